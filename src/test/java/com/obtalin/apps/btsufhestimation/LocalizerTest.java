/*
 * Checks that the shared localizer swaps ASCII digits for Persian ones while the language is
 * Persian, leaving letters and punctuation as they are.
 */
package com.obtalin.apps.btsufhestimation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: digits follow the language. */
@RunWith(RobolectricTestRunner.class)
public class LocalizerTest {

    @Test
    public void persianDigitsUnlessTheLanguageIsEnglish() {
        MainActivity main = AppLauncher.startMainScreen();
        assertEquals("DN۱۶: ۰۱۲۳۴۵۶۷۸۹.", MainActivity.localizer.localize("DN16: 0123456789."));

        // The language item switches to English; the main screen is started again before the
        // static localizer is read back.
        shadowOf(main).clickMenuItem(R.id.action_language);
        AppLauncher.startMainScreen();
        assertEquals("DN16: 0123456789.", MainActivity.localizer.localize("DN16: 0123456789."));
    }
}
