/*
 * Shows tutorial page eleven: the layout is inflated, the title and body get the English or local
 * typeface according to the stored language flag, and the body gets a localized tutorial string.
 * The font provider and the localizer are static fields on MainActivity and must be set before
 * this view is built.
 */
package com.obtalin.apps.btsufhestimation.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obtalin.apps.btsufhestimation.MainActivity;
import com.obtalin.apps.btsufhestimation.R;
import com.obtalin.apps.btsufhestimation.Utility.SettingsManager;

public class Screen11Fragment extends Fragment {

    private Context context;
    private SettingsManager utility;

    /**
     * Create through this factory; after a recreate, onCreateView builds utility itself, and reads
     * it.
     */
    public static Screen11Fragment newInstance(Context ctx) {
        Screen11Fragment pane = new Screen11Fragment();
        pane.context = ctx;
        pane.utility = new SettingsManager(pane.context);
        return pane;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_screen11, container, false);
        // This runs while the fragment is attached, so getContext() can supply the context when
        // newInstance was skipped.
        if (utility == null)
            utility = new SettingsManager(getContext());

        TextView title = (TextView) root.findViewById(R.id.title);
        title.setTypeface(utility.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface(): MainActivity.fontProvider.getLocalTypeface());
        TextView text = (TextView) root.findViewById(R.id.text);
        text.setTypeface(utility.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface(): MainActivity.fontProvider.getLocalTypeface());
        // Only the body text is set in code; the title keeps its text from the layout, and the
        // tutorial11 resource passes through the localizer first.
        text.setText(MainActivity.localizer.localize(getString(R.string.tutorial11)));

        return root;
    }
}
