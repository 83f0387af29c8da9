/*
 * Binds each zone's five values, held as parallel string lists indexed by position, to a row of
 * text views. The name is shown as it is, pipe length and temperatures to two decimals and flow
 * rate to three, all formatted with English digits and then passed through the shared localizer.
 * The static mark methods choose a translucent background from thresholds that depend on
 * MainActivity.settings and, for flow rate, ResultActivity.isDefaultUnits, so those statics must
 * be set before binding. getItemCount counts only zoneNames, so every other list must be at least
 * as long.
 */
package com.obtalin.apps.btsufhestimation.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalin.apps.btsufhestimation.MainActivity;
import com.obtalin.apps.btsufhestimation.R;
import com.obtalin.apps.btsufhestimation.ResultActivity;

import java.util.List;
import java.util.Locale;

/**
 * One row per zone, its values formatted and marked as the PDF report marks them.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ZoneHolder> {
    /**
     * An alpha of 80 out of 255 leaves each mark about 31% opaque over the row.
     */
    static final int RED = Color.argb(80, 255, 0, 0);
    static final int ORANGE = Color.argb(80, 243, 112, 33);
    static final int YELLOW = Color.argb(80, 255, 255, 0);

    private final Context context;
    private final List<String> zoneNames;
    private final List<String> pipeLengths;
    private final List<String> flowRates;
    private final List<String> inputTemps;
    private final List<String> floorTemps;
    private final Typeface typeface;

    public ResultAdapter(Context context, List<String> zoneNames, List<String> pipeLengths, List<String> flowRates,
                         List<String> inputTemps, List<String> floorTemps) {
        this.context = context;
        this.zoneNames = zoneNames;
        this.pipeLengths = pipeLengths;
        this.flowRates = flowRates;
        this.inputTemps = inputTemps;
        this.floorTemps = floorTemps;
        this.typeface = MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface();
    }

    /**
     * Flow rates above 1.0 (US) or 3.78 (SI) are marked, or above 2.0 and 7.57 once the switch
     * has cleared ResultActivity.isDefaultUnits.
     */
    static int flowRateMark(double flowRate) {
        boolean us = MainActivity.settings.isUsUnit();
        // Example in US units with isDefaultUnits true: the limit is 1.0, and since the test is
        // strict, 1.0 stays transparent while 1.01 turns red.
        double limit = ResultActivity.isDefaultUnits ? (us ? 1.0 : 3.78) : (us ? 2.0 : 7.57);
        return flowRate > limit ? RED : Color.TRANSPARENT;
    }

    static int inputTempMark(double inputTemp) {
        boolean us = MainActivity.settings.isUsUnit();
        // Above the upper bound is red and below the lower bound yellow, and both bounds
        // themselves pass. 131 °F and 95 °F equal 55 °C and 35 °C.
        if (inputTemp > (us ? 131.0 : 55.0))
            return RED;
        return inputTemp < (us ? 95.0 : 35.0) ? YELLOW : Color.TRANSPARENT;
    }

    static int floorTempMark(double floorTemp) {
        boolean us = MainActivity.settings.isUsUnit();
        // Checked top down, so the first match wins. In SI, 28.5 fails the red test (above 30) and
        // passes the orange one (above 27), so it returns ORANGE. 23 up to 27 inclusive stays
        // transparent.
        if (floorTemp > (us ? 86.0 : 30.0))
            return RED;
        if (floorTemp > (us ? 81.0 : 27.0))
            return ORANGE;
        return floorTemp < (us ? 74.0 : 23.0) ? YELLOW : Color.TRANSPARENT;
    }

    @Override
    public ZoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ZoneHolder(LayoutInflater.from(context).inflate(R.layout.result_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ZoneHolder holder, int position) {
        // Each string must parse as a number, or binding throws NumberFormatException.
        double flowRate = Double.valueOf(flowRates.get(position));
        double inputTemp = Double.valueOf(inputTemps.get(position));
        double floorTemp = Double.valueOf(floorTemps.get(position));
        show(holder.zoneName, zoneNames.get(position), Color.TRANSPARENT);
        // Locale.ENGLISH forces a dot separator and ASCII digits, so any conversion of the digits
        // is left to localize.
        show(holder.pipeLength, String.format(Locale.ENGLISH, "%.2f", Double.valueOf(pipeLengths.get(position))), Color.TRANSPARENT);
        // The mark uses the unrounded value. A US flow of 1.0004 with default units is shown as
        // 1.000 yet marked red.
        show(holder.flowRate, String.format(Locale.ENGLISH, "%.3f", flowRate), flowRateMark(flowRate));
        show(holder.inputTemp, String.format(Locale.ENGLISH, "%.2f", inputTemp), inputTempMark(inputTemp));
        show(holder.floorTemp, String.format(Locale.ENGLISH, "%.2f", floorTemp), floorTempMark(floorTemp));
    }

    private void show(TextView view, String text, int mark) {
        view.setTypeface(typeface);
        view.setText(MainActivity.localizer.localize(text));
        view.setBackgroundColor(mark);
    }

    @Override
    public int getItemCount() {
        return zoneNames.size();
    }

    /**
     * Looks up the five text views once per inflated row, so binding needs no findViewById.
     */
    static class ZoneHolder extends RecyclerView.ViewHolder {
        final TextView zoneName, pipeLength, flowRate, inputTemp, floorTemp;

        ZoneHolder(View row) {
            super(row);
            zoneName = row.findViewById(R.id.row_zone_name_tv);
            pipeLength = row.findViewById(R.id.row_pipe_length_tv);
            flowRate = row.findViewById(R.id.row_flow_rate_tv);
            inputTemp = row.findViewById(R.id.row_input_temp_tv);
            floorTemp = row.findViewById(R.id.row_floor_temp_tv);
        }
    }
}
