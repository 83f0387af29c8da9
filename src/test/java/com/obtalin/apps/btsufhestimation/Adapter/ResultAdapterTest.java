/*
 * Checks the thresholds of ResultAdapter's three mark methods at and just past each boundary, in
 * both unit systems. useUnit writes a full settings row through SettingsStore and replaces
 * MainActivity.settings, because the mark methods read that static. ResultActivity.isDefaultUnits
 * is also static and is set inside the flow-rate test, so its value carries over from one
 * assertion to the next.
 */
package com.obtalin.apps.btsufhestimation.Adapter;

import static com.obtalin.apps.btsufhestimation.Adapter.ResultAdapter.ORANGE;
import static com.obtalin.apps.btsufhestimation.Adapter.ResultAdapter.RED;
import static com.obtalin.apps.btsufhestimation.Adapter.ResultAdapter.YELLOW;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.graphics.Color;

import com.obtalin.apps.btsufhestimation.MainActivity;
import com.obtalin.apps.btsufhestimation.ResultActivity;
import com.obtalin.apps.btsufhestimation.Utility.SettingsManager;
import com.obtalin.apps.btsufhestimation.database.SettingsKeys;
import com.obtalin.apps.btsufhestimation.database.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The marking thresholds of the results rows, the same as the PDF report's. */
@RunWith(RobolectricTestRunner.class)
public class ResultAdapterTest {
    private static final int NONE = Color.TRANSPARENT;

    /**
     * Writes the whole row as MainActivity.saveSettings does, with English and a cleared first-run
     * flag. It then builds a fresh SettingsManager so that the new unit is read.
     */
    private static void useUnit(String unit) {
        ContentValues row = new ContentValues();
        row.put(SettingsKeys.languageKey, "en");
        row.put(SettingsKeys.measureUnitKey, unit);
        row.put(SettingsKeys.firstRunKey, "FALSE");
        new SettingsStore(RuntimeEnvironment.getApplication()).saveSettings(row);
        MainActivity.settings = new SettingsManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void flowRateLimitsFollowTheUnitAndThePipe() {
        useUnit("US");
        ResultActivity.isDefaultUnits = true;
        // The limit is strict: 1.0 equals the US default limit and stays unmarked, while 1.01
        // exceeds it.
        assertEquals(NONE, ResultAdapter.flowRateMark(1.0));
        assertEquals(RED, ResultAdapter.flowRateMark(1.01));
        ResultActivity.isDefaultUnits = false;
        assertEquals(NONE, ResultAdapter.flowRateMark(2.0));
        assertEquals(RED, ResultAdapter.flowRateMark(2.01));
        // isDefaultUnits is still false here, so the SI limit under test is 7.57. It flips back to
        // true below for 3.78.
        useUnit("SI");
        assertEquals(NONE, ResultAdapter.flowRateMark(7.57));
        assertEquals(RED, ResultAdapter.flowRateMark(7.58));
        ResultActivity.isDefaultUnits = true;
        assertEquals(NONE, ResultAdapter.flowRateMark(3.78));
        assertEquals(RED, ResultAdapter.flowRateMark(3.79));
    }

    @Test
    public void inputTemperaturesAboveAndBelowTheRangeAreMarkedApart() {
        useUnit("US");
        // 131.5 lies above the US upper bound of 131 and is red. 95.0 sits on the lower bound and
        // passes, while 94.9 falls below it and is yellow.
        assertEquals(RED, ResultAdapter.inputTempMark(131.5));
        assertEquals(NONE, ResultAdapter.inputTempMark(131.0));
        assertEquals(NONE, ResultAdapter.inputTempMark(95.0));
        assertEquals(YELLOW, ResultAdapter.inputTempMark(94.9));
        useUnit("SI");
        assertEquals(RED, ResultAdapter.inputTempMark(55.5));
        assertEquals(NONE, ResultAdapter.inputTempMark(35.0));
        assertEquals(YELLOW, ResultAdapter.inputTempMark(34.9));
    }

    @Test
    public void floorTemperaturesHaveTwoUpperMarksAndOneLower() {
        useUnit("US");
        assertEquals(RED, ResultAdapter.floorTempMark(86.5));
        // 86.0 is not above the red limit of 86, so it falls through to the orange check, which is
        // above 81.
        assertEquals(ORANGE, ResultAdapter.floorTempMark(86.0));
        assertEquals(ORANGE, ResultAdapter.floorTempMark(81.5));
        // 81.0 passes both upper checks and is not below 74, so it is unmarked.
        assertEquals(NONE, ResultAdapter.floorTempMark(81.0));
        assertEquals(NONE, ResultAdapter.floorTempMark(74.0));
        assertEquals(YELLOW, ResultAdapter.floorTempMark(73.9));
        useUnit("SI");
        assertEquals(RED, ResultAdapter.floorTempMark(30.5));
        // In SI, 27.5 is above 27 but not above 30, so it is orange.
        assertEquals(ORANGE, ResultAdapter.floorTempMark(27.5));
        assertEquals(NONE, ResultAdapter.floorTempMark(23.0));
        assertEquals(YELLOW, ResultAdapter.floorTempMark(22.9));
    }
}
