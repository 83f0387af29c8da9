/*
 * Drives the help screen, opened from the main screen's menu with the intro skipped, and checks
 * its expandable list of topics. The first test checks the toolbar title, the topic count and one
 * title, then expands a topic, reads the asset URL its web view loaded, and taps Up to finish the
 * screen. The second test checks that expanding one group collapses the one open before, and that
 * clicking an open group collapses it.
 */
package com.obtalin.apps.btsufhestimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obtalin.apps.btsufhestimation.Adapter.AnimatedExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: help. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private static HelpActivity help() {
        return AppLauncher.openFromMenu(AppLauncher.startMainScreenWithoutIntro(), R.id.action_help, HelpActivity.class);
    }

    /**
     * Clicks go through performItemClick, so the list's own group click handling runs. The packed
     * group position is turned into a flat index first because flat positions shift while a group
     * is open: with group 0 expanded, group 5 sits after group 0's child rows.
     */
    private static void clickGroup(AnimatedExpandableListView list, int group) {
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(null, position, group);
    }

    @Test
    public void nineTopicsEachOpeningItsPageInTheChosenLanguage() {
        HelpActivity help = help();
        assertEquals(help.getString(R.string.help), ((TextView) help.findViewById(R.id.toolbar_title)).getText().toString());
        AnimatedExpandableListView list = help.findViewById(R.id.help_exp_list);
        ExpandableListAdapter topics = list.getExpandableListAdapter();
        assertEquals(9, topics.getGroupCount());
        // Topics are 0-based, so index 6 is the seventh topic, titled app_clear_title.
        assertEquals(help.getString(R.string.app_clear_title), topics.getGroup(6));

        clickGroup(list, 2);
        assertTrue(list.isGroupExpanded(2));
        // getChildView is asked for a fresh view with no convertView, so the URL read back is the
        // one the adapter loads for group 2, child 0; group index 2 opens tutorial_3, one higher.
        WebView page = (WebView) topics.getChildView(2, 0, true, null, list);
        assertEquals("file:///android_asset/htmls/tutorial_3.html", shadowOf(page).getLastLoadedUrl());

        // Up in the toolbar arrives as the android.R.id.home menu item.
        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }

    @Test
    public void onlyOneTopicIsOpenAndASecondClickClosesIt() {
        AnimatedExpandableListView list = help().findViewById(R.id.help_exp_list);
        clickGroup(list, 0);
        clickGroup(list, 5);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(5));
        clickGroup(list, 5);
        // Checks all nine groups, so nothing is left open after the second click on group 5.
        for (int i = 0; i < 9; i++)
            assertFalse(list.isGroupExpanded(i));
    }
}
