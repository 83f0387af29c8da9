/*
 * Shows a fixed tutorial page. onCreateView inflates the screen-13 layout without attaching it,
 * because the fragment manager adds the returned view to the container itself. No text or typeface
 * is set in code, so everything shown comes from the layout.
 */
package com.obtalin.apps.btsufhestimation.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obtalin.apps.btsufhestimation.R;
import com.obtalin.apps.btsufhestimation.Utility.SettingsManager;

public class Screen13Fragment extends Fragment {

    private Context context;

    public static Screen13Fragment newInstance(Context ctx) {
        Screen13Fragment pane = new Screen13Fragment();
        pane.context = ctx;
        new SettingsManager(pane.context);
        return pane;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_screen13, container, false);

        return root;
    }
}
