/*
 * Feeds an ExpandableListView with help topics. Each group row is a title from the titles list,
 * and that group's children are the URLs stored under the same title in the pages map, each loaded
 * into a WebView row. Counts and child lookups all go through the title at the group position.
 * Every title therefore needs an entry in the map, or getChildrenCount and getChild throw a
 * NullPointerException on the missing list. Recycled rows are reused as they are, and only their
 * text or URL is set again.
 */
package com.obtalin.apps.btsufhestimation.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obtalin.apps.btsufhestimation.MainActivity;
import com.obtalin.apps.btsufhestimation.R;

import java.util.HashMap;
import java.util.List;

/**
 * Help topics as groups, each topic's page (a URL) as its child, shown in a WebView.
 */
public class HelpListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> titles;
    private final HashMap<String, List<String>> pages;
    private final Typeface titleTypeface;

    /**
     * A null titleTypeface draws the titles in the chosen language's typeface.
     */
    public HelpListAdapter(Context context, List<String> titles, HashMap<String, List<String>> pages, Typeface titleTypeface) {
        this.context = context;
        this.titles = titles;
        this.pages = pages;
        // A non-null argument wins. Otherwise English settings pick the Latin typeface and any
        // other language the local one. The choice is read once here, so a later language switch
        // only shows once a new adapter is built.
        this.titleTypeface = titleTypeface != null ? titleTypeface : MainActivity.settings.isEnglish() ?
                MainActivity.fontProvider.getLatinTypeface() : MainActivity.fontProvider.getLocalTypeface();
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return pages.get(titles.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return pages.get(titles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The root of help_group_item must itself be a TextView for this cast to hold, whether the
        // row is freshly inflated or recycled.
        TextView title = (TextView) (convertView != null ? convertView :
                LayoutInflater.from(context).inflate(R.layout.help_group_item, parent, false));
        title.setTypeface(titleTypeface);
        title.setText(getGroup(groupPosition));
        return title;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The root of help_child_item must be a WebView. A recycled page is told to load its URL
        // again on every bind, even when that URL is unchanged.
        WebView page = (WebView) (convertView != null ? convertView :
                LayoutInflater.from(context).inflate(R.layout.help_child_item, parent, false));
        page.loadUrl(getChild(groupPosition, childPosition));
        return page;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
