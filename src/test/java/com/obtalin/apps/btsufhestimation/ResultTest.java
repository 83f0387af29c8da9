/*
 * Covers the results screen, reached by typing zones on the main screen and tapping calculate, and
 * the PDF report its save menu writes. Helpers build the screen in either language, read text and
 * background colours out of the recycler rows, grant storage permissions and pump the main looper
 * until the confirm dialog shows, then read the PDF back with iText's text extractor. Tests check
 * the totals, the flow-rate marks, the result code on leaving, saving with and without
 * permissions, page splitting and the Persian file name.
 */
package com.obtalin.apps.btsufhestimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 7 and 8: the results screen and its PDF report. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Before
    public void defaultCalculation() {
        // The calculation-switch test sets this static flag to false; setting it back before every
        // test keeps the default calculation for the others.
        ResultActivity.isDefaultUnits = true;
    }

    /** Starts the app in the given language, types the zones in and opens their results. */
    private static ResultActivity results(boolean english, String[]... zones) {
        MainActivity main = AppLauncher.startMainScreenWithoutIntro();
        // English needs a second start after the menu switch so the zones are typed into a main
        // screen built in the new language.
        if (english) {
            shadowOf(main).clickMenuItem(R.id.action_language);
            main = AppLauncher.startMainScreenWithoutIntro();
        }
        for (String[] zone : zones)
            AppLauncher.addZone(main, zone);
        main.findViewById(R.id.calculate_btn).performClick();
        return AppLauncher.follow(main, ResultActivity.class);
    }

    private static String[][] zones(int count) {
        String[][] zones = new String[count][];
        for (int i = 0; i < count; i++)
            zones[i] = new String[]{"Zone" + (i + 1), "10", "0.5", "45", "78"};
        return zones;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static TextView cell(ResultActivity result, int row, int id) {
        RecyclerView list = result.findViewById(R.id.result_recycler);
        // getChildAt indexes the rows the recycler has laid out, which is enough for the one or
        // two rows these tests read.
        return list.getChildAt(row).findViewById(id);
    }

    private static int mark(TextView cell) {
        // Row marks are ColorDrawable backgrounds; the ARGB int returned carries the alpha in its
        // top byte.
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    /** Taps save with the storage permissions granted and waits for the confirm dialog. */
    private static File save(ResultActivity result) {
        // Both storage permissions are granted before the tap, since save without them only shows
        // a toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(result).clickMenuItem(R.id.action_save);
        // Save may finish later, so the loop idles the main looper until the latest dialog has a
        // yes_bt button, failing after 60 seconds of wall time.
        long end = System.currentTimeMillis() + 60000;
        while (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.yes_bt) == null) {
            assertTrue("no confirm dialog", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The check for a single file needs the storage folder to hold nothing from earlier saves.
        File[] files = ResultActivity.storageDir.listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    private static String[] pages(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        String[] pages = new String[reader.getNumberOfPages()];
        for (int i = 0; i < pages.length; i++)
            pages[i] = PdfTextExtractor.getTextFromPage(reader, i + 1);
        reader.close();
        return pages;
    }

    @Test
    public void resultsShowEveryZoneAndTheTotalsInPersianDigits() {
        ResultActivity result = results(false, new String[]{"Kitchen", "10", "1.2", "40", "25"},
                new String[]{"Hall", "20.5", "0.8", "45", "28"});
        // Totals for Kitchen and Hall: pipe length 10 + 20.5 = 30.50, flow rate 1.2 + 0.8 = 2.000,
        // inlet temperature (40 + 45) / 2 = 42.50, all in Persian digits, with two decimals for
        // lengths and temperatures and three for flow rates.
        assertEquals("۳۰.۵۰", text(result, R.id.pipe_length_sum_tv));
        assertEquals("۲.۰۰۰", text(result, R.id.flow_rate_sum_tv));
        assertEquals("۴۲.۵۰", text(result, R.id.input_temp_average_tv));
        assertEquals("ft", text(result, R.id.pipe_length_unit_tv));
        // Both rows are laid out, and row 1 is Hall, the second zone added.
        assertEquals(2, ((RecyclerView) result.findViewById(R.id.result_recycler)).getChildCount());
        assertEquals("Hall", cell(result, 1, R.id.row_zone_name_tv).getText().toString());
        assertEquals("۲۰.۵۰", cell(result, 1, R.id.row_pipe_length_tv).getText().toString());
        assertEquals("۰.۸۰۰", cell(result, 1, R.id.row_flow_rate_tv).getText().toString());
    }

    @Test
    public void theCalculationSwitchRedrawsTheFlowRateMarks() {
        ResultActivity result = results(true, new String[]{"Kitchen", "10", "1.5", "40", "78"});
        TextView flowRate = cell(result, 0, R.id.row_flow_rate_tv);
        assertEquals("1.500", flowRate.getText().toString());
        // red >>> 24 takes the alpha byte of the background; the flow-rate cell for 1.5 L/min at a
        // floor temperature of 78 is marked with alpha 80.
        int red = mark(flowRate);
        assertEquals(80, red >>> 24);

        ((SwitchCompat) result.findViewById(R.id.calculation_sw)).setChecked(true);
        // Idling lets the redraw started by the switch run; afterwards the flag is false and the
        // same cell's colour is 0, fully transparent, so it carries no mark.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ResultActivity.isDefaultUnits);
        assertEquals(0, mark(cell(result, 0, R.id.row_flow_rate_tv)));
    }

    @Test
    public void backAndUpReturnOk() {
        ResultActivity result = results(true, new String[]{"Kitchen", "10", "1.5", "40", "78"});
        // Up and back both finish the screen with RESULT_OK.
        shadowOf(result).clickMenuItem(android.R.id.home);
        assertTrue(result.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());

        result = results(true, new String[]{"Kitchen", "10", "1.5", "40", "78"});
        result.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
    }

    @Test
    public void saveWithoutTheStoragePermissionsOnlyShowsTheToast() {
        ResultActivity result = results(true, new String[]{"Kitchen", "10", "1.5", "40", "78"});
        // Without the permissions save shows permission_err; after idling there is still no dialog
        // and no file.
        shadowOf(result).clickMenuItem(R.id.action_save);
        assertEquals(result.getString(R.string.permission_err), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, ResultActivity.storageDir.listFiles().length);
    }

    @Test
    public void saveWritesTheReportAndOpenSendsItToAViewer() throws Exception {
        ResultActivity result = results(true, new String[]{"Kitchen", "10", "1.2", "40", "25"},
                new String[]{"Hall", "20.5", "0.8", "45", "28"});
        File pdf = save(result);
        // In English the name starts with a Gregorian 20xx year, then month and day, then four
        // more digits.
        assertTrue(pdf.getName().matches("20\\d\\d-\\d\\d-\\d\\d-\\d{4}\\.pdf"));
        assertTrue(ResultActivity.storageDir.getPath().endsWith("UFH System Files"));

        String[] pages = pages(pdf);
        assertEquals(1, pages.length);
        // The page must hold both zone names, Hall's row values, the same totals as the Persian
        // test (30.50, 2.000, 42.50) in ASCII digits, the page footer and two fixed labels.
        for (String expected : new String[]{"Kitchen", "Hall", "20.50", "0.800", "45.00", "28.00",
                "30.50", "2.000", "42.50", "Page 1 of 1", "Calculated for pipe DN16", "Input temp. average"})
            assertTrue(expected + " in " + pages[0], pages[0].contains(expected));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog names the file; yes must start an ACTION_VIEW for a PDF through a
        // content URI of the app's provider with read permission granted, and close the dialog.
        assertTrue(((TextView) dialog.findViewById(R.id.message_tv)).getText().toString().contains(pdf.getName()));
        dialog.findViewById(R.id.yes_bt).performClick();
        Intent view = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.obtalin.apps.btsufhestimation.provider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fortyZonesFillTwoPagesWithHeadersAndFooters() throws Exception {
        // Forty zones split 33 on the first page and 7 on the second; "Page n of 2" appears on
        // both pages.
        String[] pages = pages(save(results(true, zones(40))));
        assertEquals(2, pages.length);
        assertTrue(pages[0].contains("Zone33") && !pages[0].contains("Zone34"));
        assertTrue(pages[0].contains("Page 1 of 2") && pages[1].contains("Page 2 of 2"));
        // Page 2 repeats the column header ("Pipe length"), while the totals block ("Pipe length
        // sum") appears only after the last row.
        assertTrue(pages[1].contains("Pipe length") && pages[1].contains("Zone40"));
        assertFalse(pages[0].contains("Pipe length sum"));
        assertTrue(pages[1].contains("Pipe length sum"));
    }

    @Test
    public void inPersianTheReportIsNamedByThePersianCalendarWithPersianDigits() throws Exception {
        File pdf = save(results(false, new String[]{"Kitchen", "10", "1.2", "40", "25"}));
        // In Persian the file name uses a 14xx year from the Persian calendar.
        assertTrue(pdf.getName(), pdf.getName().matches("14\\d\\d-\\d\\d-\\d\\d-\\d{4}\\.pdf"));
        String page = pages(pdf)[0];
        // Page digits are Persian, so the inlet temperature 40 shows with Persian digits and never
        // as "40.00".
        assertTrue(page, page.contains("Kitchen") && page.contains("۴") && !page.contains("40.00"));
    }
}
