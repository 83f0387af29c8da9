/*
 * Builds the opening tutorial page: four text views get the English or local typeface chosen by
 * the stored language flag, and a checkbox both shows and edits the stored first-run flag. Fonts
 * come from the static MainActivity.fontProvider, which must already be set when the view is
 * built. The SettingsManager held in utility is the only settings object this fragment reads from
 * or writes to.
 */
package com.obtalin.apps.btsufhestimation.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obtalin.apps.btsufhestimation.MainActivity;
import com.obtalin.apps.btsufhestimation.R;
import com.obtalin.apps.btsufhestimation.Utility.SettingsManager;

public class FirstPageFragment extends Fragment {

    private Context context;
    private SettingsManager utility;

    /**
     * Create through this factory; after a recreate, onCreateView builds utility itself, and reads
     * it.
     */
    public static FirstPageFragment newInstance(Context ctx) {
        FirstPageFragment pane = new FirstPageFragment();
        pane.context = ctx;
        pane.utility = new SettingsManager(pane.context);
        return pane;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.first_page, container, false);
        // After a recreate, the framework builds the fragment without newInstance, so utility is
        // null here; the fragment is attached at this point, so getContext() can supply the
        // context.
        if (utility == null)
            utility = new SettingsManager(getContext());

        TextView showMSg = (TextView) root.findViewById(R.id.show_message);
        showMSg.setTypeface(utility.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface(): MainActivity.fontProvider.getLocalTypeface());

        TextView title = (TextView) root.findViewById(R.id.title);
        title.setTypeface(utility.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface(): MainActivity.fontProvider.getLocalTypeface());
        TextView subtitle = (TextView) root.findViewById(R.id.subtitle);
        subtitle.setTypeface(utility.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface(): MainActivity.fontProvider.getLocalTypeface());
        TextView description = (TextView) root.findViewById(R.id.description);
        description.setTypeface(utility.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface(): MainActivity.fontProvider.getLocalTypeface());
        CheckBox chk = (CheckBox) root.findViewById(R.id.show_chk);
        // The box is checked before the listener is attached, so loading the stored value does not
        // write that same value straight back.
        chk.setChecked(utility.isFirstRun());
        chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle passes the new state straight to setFirstRun; the next time this
                // view is built, the box is filled in again from isFirstRun.
                utility.setFirstRun(isChecked);
            }
        });

        return root;
    }
}
