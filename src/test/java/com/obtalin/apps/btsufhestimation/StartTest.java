/*
 * Checks the start through the splash screen and the settings row it loads. The splash must run
 * with the default locale set to English, fill its progress bar to 100, create the SQLite database
 * file and then hand over to the main screen. The settings tests read the shipped defaults
 * (Persian, US units, first run), check that a changed first-run flag survives a second start, and
 * check that null columns saved straight through SettingsStore fall back to those same defaults.
 */
package com.obtalin.apps.btsufhestimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.widget.ProgressBar;


import com.obtalin.apps.btsufhestimation.Utility.SettingsManager;
import com.obtalin.apps.btsufhestimation.database.SettingsKeys;
import com.obtalin.apps.btsufhestimation.database.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Jobs 1 and 2: the start through the splash, and the settings row. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashBuildsTheDatabaseInEnglishThenOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("en", Locale.getDefault().getLanguage());
        assertFalse(splash.isFinishing());

        // The progress bar and the database file are read only after the splash has finished its
        // work.
        AppLauncher.waitUntilFinished(splash);
        ProgressBar progressBar = splash.findViewById(R.id.progressBar);
        assertEquals(100, progressBar.getMax());
        assertEquals(100, progressBar.getProgress());
        assertTrue(splash.getDatabasePath("dbBTSUFHEstimation.sqlite").exists());
        AppLauncher.follow(splash, MainActivity.class);
    }

    @Test
    public void settingsComeFromTheShippedRowAndSetFirstRunHoldsAcrossARestart() {
        AppLauncher.startMainScreen();
        assertEquals("fa", MainActivity.settings.getLanguage());
        assertEquals("US", MainActivity.settings.getMeasureUnit());
        assertTrue(MainActivity.settings.isFirstRun());

        // Only the first-run flag changes, so language and unit must come back as shipped.
        MainActivity.settings.setFirstRun(false);
        // The second start finds the database and copies nothing over it.
        AppLauncher.startMainScreen();
        assertFalse(MainActivity.settings.isFirstRun());
        assertEquals("fa", MainActivity.settings.getLanguage());
        assertEquals("US", MainActivity.settings.getMeasureUnit());
    }

    @Test
    public void emptySettingsColumnsFallBackToPersianUsAndFirstRun() {
        ContentValues empty = new ContentValues();
        empty.putNull(SettingsKeys.languageKey);
        empty.putNull(SettingsKeys.measureUnitKey);
        empty.putNull(SettingsKeys.firstRunKey);
        // saveSettings writes the row with all three columns null; a fresh SettingsManager then
        // has to supply its defaults.
        new SettingsStore(RuntimeEnvironment.getApplication()).saveSettings(empty);

        SettingsManager settings = new SettingsManager(RuntimeEnvironment.getApplication());
        assertEquals("fa", settings.getLanguage());
        assertFalse(settings.isEnglish());
        // isUsUnit being true matches the "US" default read through getMeasureUnit in the test
        // above.
        assertTrue(settings.isUsUnit());
        assertTrue(settings.isFirstRun());
    }
}
