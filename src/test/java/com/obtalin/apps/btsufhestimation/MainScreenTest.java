/*
 * Exercises the main screen: zones added through AppLauncher.addZone, the calculate and clear
 * buttons, the language and unit menu items, the help and about-us menu entries, and the intro on
 * first start. A calculation is checked through the Intent it starts, which carries a COUNT extra
 * and a bundle whose keys end in each zone's 0-based index. Refused input is checked through
 * Robolectric's recorded toasts. Saved settings are checked by starting the main screen again and
 * reading the static MainActivity.settings.
 */
package com.obtalin.apps.btsufhestimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void twoZonesAndCalculateOpenTheResultsWithEveryValue() {
        MainActivity main = AppLauncher.startMainScreenWithoutIntro();
        AppLauncher.addZone(main, "Kitchen", "10", "1.2", "40", "25");
        AppLauncher.addZone(main, "Hall", "20.5", "0.8", "45", "28");
        main.findViewById(R.id.calculate_btn).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        // Zones are numbered in the order added, so Hall, added second, has the suffix _1 and
        // Kitchen _0.
        assertEquals(2, intent.getIntExtra("COUNT", 0));
        Bundle zones = intent.getBundleExtra("EXTRA_BUNDLE");
        assertEquals("Hall", zones.getString("ZONE_NAME_1"));
        assertEquals("20.5", zones.getString("PIPE_LENGTH_1"));
        assertEquals("0.8", zones.getString("FLOW_RATE_1"));
        assertEquals("45", zones.getString("INPUT_TEMP_1"));
        assertEquals("28", zones.getString("FLOOR_TEMP_1"));
        assertEquals("Kitchen", zones.getString("ZONE_NAME_0"));
    }

    @Test
    public void emptyOrNonNumericValuesAreRefusedAndClearEmptiesTheList() {
        MainActivity main = AppLauncher.startMainScreenWithoutIntro();
        // An empty flow rate shows the invalid_value toast and stores no zone.
        AppLauncher.addZone(main, "Kitchen", "10", "", "40", "25");
        assertEquals(main.getString(R.string.invalid_value), ShadowToast.getTextOfLatestToast());
        // A comma decimal ("1,2") and an empty zone name are refused too; each of the three
        // refused entries adds one toast.
        AppLauncher.addZone(main, "Kitchen", "10", "1,2", "40", "25");
        AppLauncher.addZone(main, "", "10", "1.2", "40", "25");
        assertEquals(3, ShadowToast.shownToastCount());

        main.findViewById(R.id.calculate_btn).performClick();
        // With no zone accepted, calculate shows no_zone and starts no activity.
        assertEquals(main.getString(R.string.no_zone), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        AppLauncher.addZone(main, "Kitchen", "10", "1.2", "40", "25");
        assertTrue(((TextView) main.findViewById(R.id.zones_tv)).getText().toString().contains("Kitchen"));
        // Clear empties both the zone text and the stored list, so the calculate tap that follows
        // starts nothing.
        main.findViewById(R.id.clear_btn).performClick();
        assertEquals("", ((TextView) main.findViewById(R.id.zones_tv)).getText().toString());
        main.findViewById(R.id.calculate_btn).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void languageAndUnitSwitchesHoldAfterTheAppStartsAgain() {
        MainActivity main = AppLauncher.startMainScreenWithoutIntro();
        // The default unit setting shows pipe length in feet.
        assertEquals("ft", ((TextView) main.findViewById(R.id.pipe_length_unit_tv)).getText().toString());
        // Each menu item toggles one setting; starting the main screen again reads both back from
        // storage.
        shadowOf(main).clickMenuItem(R.id.action_language);
        shadowOf(main).clickMenuItem(R.id.action_unit);

        main = AppLauncher.startMainScreenWithoutIntro();
        assertTrue(MainActivity.settings.isEnglish());
        assertEquals("SI", MainActivity.settings.getMeasureUnit());
        assertEquals("UFH Estimation", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("m", ((TextView) main.findViewById(R.id.pipe_length_unit_tv)).getText().toString());
        assertEquals("L/min", ((TextView) main.findViewById(R.id.flow_rate_unit_tv)).getText().toString());
        assertEquals("°C", ((TextView) main.findViewById(R.id.floor_temp_unit_tv)).getText().toString());
        // Switching language and unit leaves the first-run flag as it was.
        assertTrue(MainActivity.settings.isFirstRun());
    }

    @Test
    public void helpAndAboutUsOpenFromTheMenu() {
        MainActivity main = AppLauncher.startMainScreenWithoutIntro();
        AppLauncher.openFromMenu(main, R.id.action_help, HelpActivity.class);
        AppLauncher.openFromMenu(main, R.id.action_about_us, AboutUsActivity.class);
    }

    @Test
    public void theIntroOpensOnTheFirstStartUntilItsCheckboxIsClearedAndASwitchKeepsItCleared() {
        // Unlike the WithoutIntro start, this one leaves the intro launch pending for follow to
        // pick up.
        MainActivity main = AppLauncher.startMainScreen();
        WelcomeActivity intro = AppLauncher.follow(main, WelcomeActivity.class);
        CheckBox show = intro.findViewById(R.id.show_chk);
        assertTrue(show.isChecked());
        // Clearing the checkbox before skip is what stops the intro from opening on later starts.
        show.performClick();
        intro.findViewById(R.id.btn_skip).performClick();
        // The language switch comes after the intro closed, to check that saving the language does
        // not bring the intro back.
        shadowOf(main).clickMenuItem(R.id.action_language);

        main = AppLauncher.startMainScreen();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
