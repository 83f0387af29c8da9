/*
 * Exercises the intro: a ViewPager of fourteen fragment pages, a row of thirteen dots of which one
 * is lit, and next, skip and done buttons. In Persian the adapter holds the pages in reverse, so
 * the pager starts at its last index and next moves it down; in English it starts at 0 and moves
 * up. The dots count in reading order in both languages. The tests also cover the last screen's
 * buttons, closing by swiping past it, rebuilding after recreate, and closing through skip or
 * done.
 */
package com.obtalin.apps.btsufhestimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obtalin.apps.btsufhestimation.screens.FirstPageFragment;
import com.obtalin.apps.btsufhestimation.screens.Screen12Fragment;
import com.obtalin.apps.btsufhestimation.screens.Screen13Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 4: the intro pages. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * The intro comes only from startMainScreen, which leaves its launch pending; English needs
     * the menu switch and a second start.
     */
    private static WelcomeActivity intro(boolean english) {
        MainActivity main = AppLauncher.startMainScreen();
        if (english) {
            shadowOf(main).clickMenuItem(R.id.action_language);
            main = AppLauncher.startMainScreen();
        }
        return AppLauncher.follow(main, WelcomeActivity.class);
    }

    /** The index of the one lit dot. */
    private static int litDot(WelcomeActivity intro) {
        LinearLayout circles = intro.findViewById(R.id.circles);
        assertEquals(13, circles.getChildCount());
        // Builds the SRC_ATOP filter a lit dot carries and compares it by equals against each
        // dot's filter.
        PorterDuffColorFilter lit = new PorterDuffColorFilter(intro.getColor(R.color.text_selected), PorterDuff.Mode.SRC_ATOP);
        int found = -1;
        for (int i = 0; i < 13; i++) {
            if (lit.equals(((ImageView) circles.getChildAt(i)).getColorFilter())) {
                // Fails if a second dot is lit; -1 is returned when none is.
                assertEquals(-1, found);
                found = i;
            }
        }
        return found;
    }

    @Test
    public void inPersianTheFourteenPagesRunInReverseAndNextMovesOnInReadingOrder() {
        WelcomeActivity intro = intro(false);
        ViewPager pager = intro.findViewById(R.id.pager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(14, pages.getCount());
        // In Persian, pager index 13 holds FirstPageFragment and index 0 Screen13Fragment;
        // starting at 13 lights dot 0, so dot number = 13 − pager index.
        assertEquals(13, pager.getCurrentItem());
        assertTrue(pages.getItem(13) instanceof FirstPageFragment);
        assertTrue(pages.getItem(0) instanceof Screen13Fragment);
        assertEquals(0, litDot(intro));

        intro.findViewById(R.id.btn_next).performClick();
        // Next lowers the Persian pager index: 13 to 12, and the lit dot moves from 0 to 1.
        assertEquals(12, pager.getCurrentItem());
        assertEquals(1, litDot(intro));
    }

    @Test
    public void inEnglishTheLastScreenOffersDoneAndSwipingPastItCloses() {
        WelcomeActivity intro = intro(true);
        ViewPager pager = intro.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(12) instanceof Screen12Fragment);
        intro.findViewById(R.id.btn_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, litDot(intro));

        // Index 12 is the last screen; there done shows and next and skip are gone. Moving to
        // index 13, one past it, finishes the intro.
        pager.setCurrentItem(12);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.done).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.btn_skip).getVisibility());
        assertFalse(intro.isFinishing());
        pager.setCurrentItem(13);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void thePagesAreBuiltAgainWhenTheSystemRecreatesTheIntro() {
        MainActivity main = AppLauncher.startMainScreen();
        // The Intent the main screen started is handed to buildActivity so the intro gets the same
        // extras; recreate then destroys and rebuilds it.
        ActivityController<WelcomeActivity> controller =
                Robolectric.buildActivity(WelcomeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        controller.get().findViewById(R.id.btn_next).performClick();
        controller.recreate();
        WelcomeActivity intro = controller.get();
        // After recreate the pager is back at 12, where next had moved it from the Persian start
        // at 13, and the checkbox is still ticked.
        assertEquals(12, ((ViewPager) intro.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(((CheckBox) intro.findViewById(R.id.show_chk)).isChecked());
    }

    @Test
    public void skipAndDoneClose() {
        WelcomeActivity intro = intro(false);
        // Skip and done each finish the intro; a fresh intro is opened for the second check.
        intro.findViewById(R.id.btn_skip).performClick();
        assertTrue(intro.isFinishing());

        intro = intro(false);
        intro.findViewById(R.id.done).performClick();
        assertTrue(intro.isFinishing());
    }
}
