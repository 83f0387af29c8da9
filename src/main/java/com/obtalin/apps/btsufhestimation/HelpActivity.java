/*
 * Shows help as an accordion. onCreate applies the saved language and fonts, makes the toolbar the
 * support action bar, and builds nine group titles. Each title maps to a one-item list holding the
 * path of a bundled HTML page. The adapter for the animated expandable list receives both. The
 * group click listener keeps at most one group open and animates every collapse and expand itself.
 */
package com.obtalin.apps.btsufhestimation;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obtalin.apps.btsufhestimation.Adapter.AnimatedExpandableListView;
import com.obtalin.apps.btsufhestimation.Adapter.HelpListAdapter;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HelpActivity extends AppCompatActivity {
    /**
     * Holds this activity as the Context given to the adapter. It is set in onCreate.
     */
    Context activity;


    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar is handled as Back. Returning true marks the event as handled.
        Crashlytics.log("HelpActivity: onSupportNavigateUp");
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.log("HelpActivity: onCreate");
        setContentView(R.layout.help_activity);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        ((TextView) findViewById(R.id.toolbar_title)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getLatinTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.toolbar_title)).setTextColor(Color.WHITE);

        activity = this;
        /*
        for changing language
         */
        Locale locale = new Locale(MainActivity.settings.getLanguage());
        // This must run before the getString calls below so the toolbar title and the group titles
        // come from the chosen language's resources.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.help);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_left);
        // This replaces the whole option mask with only DISPLAY_HOME_AS_UP, which overrides the
        // show-home flag set above.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);

        // The insertion order sets the group order. Titles at index 0 to 8 are paired with detail
        // lists 1 to 9 further down.
        List<String> expListTitle = new ArrayList<>();
        expListTitle.add(getString(R.string.app_intro_title));
        expListTitle.add(getString(R.string.app_cal_method_title));
        expListTitle.add(getString(R.string.app_functionality_title));
        expListTitle.add(getString(R.string.app_change_lang_title));
        expListTitle.add(getString(R.string.app_change_unit_title));
        expListTitle.add(getString(R.string.app_add_zone_title));
        expListTitle.add(getString(R.string.app_clear_title));
        expListTitle.add(getString(R.string.app_cal_total_title));
        expListTitle.add(getString(R.string.app_result_report_title));

        // Each detail list holds one asset URL, chosen as English or local by isEnglish. It
        // becomes the single child of its group.
        List<String> expListDetail_1 = new ArrayList<>();
        expListDetail_1.add("file:///android_asset/htmls/" + (MainActivity.settings.isEnglish() ? "tutorial_1_en.html" : "tutorial_1.html"));

        List<String> expListDetail_2 = new ArrayList<>();
        expListDetail_2.add("file:///android_asset/htmls/" + (MainActivity.settings.isEnglish() ? "tutorial_2_en.html" : "tutorial_2.html"));

        List<String> expListDetail_3 = new ArrayList<>();
        expListDetail_3.add("file:///android_asset/htmls/" + (MainActivity.settings.isEnglish() ? "tutorial_3_en.html" : "tutorial_3.html"));

        List<String> expListDetail_4 = new ArrayList<>();
        expListDetail_4.add("file:///android_asset/htmls/" + (MainActivity.settings.isEnglish() ? "tutorial_4_en.html" : "tutorial_4.html"));

        List<String> expListDetail_5 = new ArrayList<>();
        expListDetail_5.add("file:///android_asset/htmls/" + (MainActivity.settings.isEnglish() ? "tutorial_5_en.html" : "tutorial_5.html"));

        List<String> expListDetail_6 = new ArrayList<>();
        expListDetail_6.add("file:///android_asset/htmls/" + (MainActivity.settings.isEnglish() ? "tutorial_6_en.html" : "tutorial_6.html"));

        List<String> expListDetail_7 = new ArrayList<>();
        expListDetail_7.add("file:///android_asset/htmls/" + (MainActivity.settings.isEnglish() ? "tutorial_7_en.html" : "tutorial_7.html"));

        List<String> expListDetail_8 = new ArrayList<>();
        expListDetail_8.add("file:///android_asset/htmls/" + (MainActivity.settings.isEnglish() ? "tutorial_8_en.html" : "tutorial_8.html"));

        List<String> expListDetail_9 = new ArrayList<>();
        expListDetail_9.add("file:///android_asset/htmls/" + (MainActivity.settings.isEnglish() ? "tutorial_9_en.html" : "tutorial_9.html"));


        // The map is keyed by title text. If two titles translate to the same string, the later
        // put replaces the earlier page list.
        HashMap<String, List<String>> expListDetail = new HashMap<>();
        expListDetail.put(expListTitle.get(0), expListDetail_1);
        expListDetail.put(expListTitle.get(1), expListDetail_2);
        expListDetail.put(expListTitle.get(2), expListDetail_3);
        expListDetail.put(expListTitle.get(3), expListDetail_4);
        expListDetail.put(expListTitle.get(4), expListDetail_5);
        expListDetail.put(expListTitle.get(5), expListDetail_6);
        expListDetail.put(expListTitle.get(6), expListDetail_7);
        expListDetail.put(expListTitle.get(7), expListDetail_8);
        expListDetail.put(expListTitle.get(8), expListDetail_9);

        // The adapter is given this activity as context, the ordered titles, and the title-keyed
        // page lists.
        HelpListAdapter expListAdapter = new HelpListAdapter(activity, expListTitle, expListDetail, null);
        final AnimatedExpandableListView expList = (AnimatedExpandableListView) findViewById(R.id.help_exp_list);
        // The group indicator drawable is chosen by the same isEnglish flag as the pages.
        expList.setGroupIndicator(MainActivity.settings.isEnglish() ? getResources().getDrawable(R.drawable.exp_list_indicator_en) : getResources().getDrawable(R.drawable.exp_list_indicator));
        expList.setAdapter(expListAdapter);

        expList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Crashlytics.log("MainActivity: onCreate: expList: setOnGroupClickListener");
                // Collapses every other expanded group first. For example, with group 2 open, a
                // tap on group 5 collapses 2 and then expands 5.
                for (int i = 0; i < expList.getExpandableListAdapter().getGroupCount(); i++) {
                    if (expList.isGroupExpanded(i) && i != groupPosition) {
                        expList.collapseGroupWithAnimation(i);
                    }
                }
                // A tap on a group that is already open closes it.
                if (expList.isGroupExpanded(groupPosition))
                    expList.collapseGroupWithAnimation(groupPosition);
                else {
                    expList.expandGroupWithAnimation(groupPosition);
                }
                // Returning true marks the click as handled, so the list's own non-animated expand
                // or collapse does not also run.
                return true;
            }
        });

    }
}
