/*
 * Renders per-zone result lists into a PDF file on a background thread and then offers to open it.
 * onPreExecute shows a progress dialog, doInBackground runs calculate, and onPostExecute dismisses
 * the dialog and, if the file exists, shows a confirm dialog whose button hands the file to a PDF
 * viewer. calculate names the file, writes a header block, a column header row at the top of each
 * page, one six-cell row per zone with tinted cells for out-of-range values, and after the last
 * row a summary and a note, while PageFooterEvent prints the page number. The steps share the
 * fileName field and read the static MainActivity.settings and ResultActivity fields throughout.
 */
package com.obtalin.apps.btsufhestimation.Utility;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import com.obtalin.apps.btsufhestimation.MainActivity;
import com.obtalin.apps.btsufhestimation.R;
import com.obtalin.apps.btsufhestimation.ResultActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

/**
 * Used as a raw type, so parameters and result are Object; doInBackground ignores its arguments
 * and always returns null.
 */
public class SaveResultTask extends AsyncTask {
    /**
     * The context is kept for the whole task to build strings, dialogs and the viewer intent after
     * the background work; the lint warning about holding it is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    /**
     * Created in the constructor, so the font assets are read on the thread that creates the task,
     * before execute.
     */
    private FontLoader fontLoader;
    private ProgressDialog progressDialog;
    /**
     * Set and, on any failure, deleted by calculate.
     */
    private File pdfFile;
    /**
     * Totals arrive as text and are parsed with Double.valueOf only when the summary is written;
     * non-numeric text throws there and is handled by calculate's catch.
     */
    private String flowRateSum, pipeLengthSum, inputTempAverage;
    private Localizer localizer;

    /**
     * Written by calculate on the background thread and read in onPostExecute; AsyncTask runs
     * these in that order, so the name built here is the one looked up afterwards.
     */
    private String fileName;

    /**
     * The five lists are parallel: entry i of each belongs to zone i. zoneNames.size() sets the
     * row count, so every other list needs at least that many entries.
     */
    private List<String> zoneNames;
    private List<String> pipeLengths;
    private List<String> flowRates;
    private List<String> inputTemps;
    private List<String> floorTemps;

    public SaveResultTask(Context context, List<String> zoneNames, List<String> pipeLengths, List<String> flowRates,
                          List<String> inputTemps, List<String> floorTemps, String flowRateSum, String pipeLengthSum,
                          String inputTempAverage) {
        this.context = context;
        this.zoneNames = zoneNames;
        this.pipeLengths = pipeLengths;
        this.flowRates = flowRates;
        this.inputTemps = inputTemps;
        this.floorTemps = floorTemps;

        this.fontLoader = new FontLoader(context);
        this.flowRateSum = flowRateSum;
        this.pipeLengthSum = pipeLengthSum;
        this.inputTempAverage = inputTempAverage;

        // Every string placed in the PDF, including numbers, passes through this localizer.
        this.localizer = new Localizer(context);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // All PDF building and file writing runs here, off the main thread.
        calculate();
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        // The dialog was created in onPreExecute, which always runs before this method.
        progressDialog.dismiss();
        // The existence check is how success shows: calculate deletes the file when it throws, so
        // a failed run ends with no dialog.
        File file = new File(ResultActivity.storageDir, fileName);
        if (file.exists()) {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.confirm_dialog);
            // Clears the window's default background so only the layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
            TextView message = dialog.findViewById(R.id.message_tv);
            Button okBtn = dialog.findViewById(R.id.yes_bt);
            Button cancelBtn = dialog.findViewById(R.id.cancel_bt);

            dialogTitle.setText(context.getString(R.string.file_save_title));
            // Each text view and button picks the typeface by the language setting, the same
            // choice made for the PDF.
            dialogTitle.setTypeface(MainActivity.settings.isEnglish() ?
                    fontLoader.getEnglishFont() : fontLoader.getPersianFont());
            // Message is the saved text, the file name, a closing quote, a line break and the open
            // prompt.
            message.setText(context.getString(R.string.file_save_message) +
                    fileName + "'\n" + context.getString(R.string.open_file_message));
            message.setTypeface(MainActivity.settings.isEnglish() ?
                    fontLoader.getEnglishFont() : fontLoader.getPersianFont());

            okBtn.setText(context.getString(R.string.open_btn));
            okBtn.setTypeface(MainActivity.settings.isEnglish() ?
                    fontLoader.getEnglishFont() : fontLoader.getPersianFont());

            cancelBtn.setTypeface(MainActivity.settings.isEnglish() ?
                    fontLoader.getEnglishFont() : fontLoader.getPersianFont());
            dialog.show();

            // Listeners are attached after show; clicks arrive later on the same thread, so they
            // are in place in time.
            cancelBtn.setOnClickListener(view -> dialog.dismiss());

            okBtn.setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets the viewer start even when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The file becomes a content URI under the authority "<package name>.provider";
                // FileProvider throws IllegalArgumentException if no provider with that authority
                // covers the storage directory.
                Uri uri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".provider", file);
                intent.setDataAndType(uri, "application/pdf");
                // Grants the receiving viewer read access to that content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                dialog.dismiss();
                // The dialog is dismissed first, then the chosen viewer is launched.
                context.startActivity(intent);
            });
        }
    }

    @Override
    protected void onPreExecute() {
        // Indeterminate dialog (the true argument) shown on the main thread before the background
        // work starts.
        progressDialog = ProgressDialog.show(context, context.getString(R.string.printing_title),
                context.getString(R.string.print_message), true);
        progressDialog.show();
    }

    /**
     * Builds the whole PDF synchronously. Rows are numbered from 1; before rows 1, 34, 72 and so
     * on a column header row is added, and after rows 33, 71, 109 and so on, and after the last
     * row, the pending row table is added and a new page begins. Any exception aborts and removes
     * the file.
     */
    private void calculate() {
        // Three sizes per script: 32 bold for the title, 20 bold for column headers, summary and
        // footer, 18 regular for row values; each cell picks one by the language setting.
        Font englishReport = new Font(fontLoader.getPdfEnglishFont(), 32F, Font.BOLD);
        Font englishSubtitleReport = new Font(fontLoader.getPdfEnglishFont(), 20F, Font.BOLD);
        Font englishNormal = new Font(fontLoader.getPdfEnglishFont(), 18F);

        Font persianReport = new Font(fontLoader.getPdfPersianFont(), 32F, Font.BOLD);
        Font persianSubtitleReport = new Font(fontLoader.getPdfPersianFont(), 20F, Font.BOLD);
        Font persianNormal = new Font(fontLoader.getPdfPersianFont(), 18F);

        // Only the last four digits are used in the name, so two reports saved on the same day
        // differ; e.g. a millisecond string ending in "12345" adds "-2345".
        String milliseconds = String.valueOf(System.currentTimeMillis());

        if (MainActivity.settings.isEnglish()) {
            // Locale.ENGLISH keeps the formatted date independent of the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ResultActivity.DATE_FORMAT, Locale.ENGLISH);
            fileName = simpleDateFormat.format(System.currentTimeMillis()) + "-" +
                    milliseconds.substring(milliseconds.length() - 4) + ".pdf";
        } else {
            // The other branch uses the PersianDate library's current date formatted with the
            // pattern "y-m-d".
            PersianDate persianDate = new PersianDate();
            String calendarName = new PersianDateFormat("y-m-d").format(persianDate);
            fileName = calendarName + "-" + milliseconds.substring(milliseconds.length() - 4) + ".pdf";
        }

        // The path is storageDir plus "/" plus the name; onPostExecute rebuilds the same File from
        // those two parts to test for it.
        pdfFile = new File(ResultActivity.storageDir + "/" + fileName);
        // A new Document keeps its default margins; only its page size is changed below.
        Document pdfDocument = new Document();

        // Custom page of 1500 by 2115 points with its origin at the bottom left; the footer is
        // centered at half this width.
        Rectangle pageSize = new Rectangle(0F, 0F, 1500F, 2115F);
        pdfDocument.setPageSize(pageSize);


        try {
            Log.e("PDFCreator", "PDF Path: " + ResultActivity.storageDir);

            // The file is created here. A later failure closes and deletes it in the catch below,
            // so onPostExecute offers nothing to open.
            PdfWriter pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(pdfFile));
            // The LTR or RTL choice made here is repeated on every table and text cell below; only
            // numeric value cells are fixed to LTR.
            pdfWriter.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);

            // The document must be opened after the writer is attached and before anything is
            // added.
            pdfDocument.open();

            // Three-column header row with relative widths 30, 40 and 30: empty outer cells and
            // the title in the middle, each at least 150 points tall.
            PdfPTable headerTable = new PdfPTable(3);
            // 100 percent makes the table span the full width between the margins.
            headerTable.setWidthPercentage(100F);
            float[] headerCellsWidth = new float[]{30, 40, 30};
            headerTable.setWidths(headerCellsWidth);
            headerTable.setHorizontalAlignment(Element.ALIGN_CENTER);
            headerTable.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);

            PdfPCell logoView = new PdfPCell();
            logoView.setMinimumHeight(150F);
            logoView.setRunDirection(MainActivity.settings.isEnglish() ?
                    PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
            logoView.setBorder(Rectangle.NO_BORDER);
            // An empty phrase keeps the cell in place with no content, so the title stays in the
            // middle column.
            logoView.addElement(new Phrase(""));
            headerTable.addCell(logoView);

            Phrase titleRep = new Phrase();
            titleRep.setFont(MainActivity.settings.isEnglish() ? englishReport : persianReport);
            // Title and subtitle resources joined by a line break, both in the 32-point bold font
            // set on the phrase just above.
            titleRep.add(context.getString(R.string.app_name_title) + "\n" + context.getString(R.string.app_name_subtitle));
            PdfPCell titleTxt = new PdfPCell(titleRep);
            titleTxt.setBorder(Rectangle.NO_BORDER);
            titleTxt.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
            titleTxt.setHorizontalAlignment(Element.ALIGN_CENTER);
            titleTxt.setVerticalAlignment(Element.ALIGN_MIDDLE);
            // Leading is 20 fixed plus 1 times the font size, so 20 + 32 = 52 points between the
            // two title lines.
            titleTxt.setLeading(20F, 1F);
            titleTxt.setMinimumHeight(150F);
            headerTable.addCell(titleTxt);

            PdfPCell infoView = new PdfPCell();
            infoView.setMinimumHeight(150F);
            infoView.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
            infoView.setBorder(Rectangle.NO_BORDER);
            infoView.addElement(new Phrase(""));
            headerTable.addCell(infoView);

            // The three-column header row is nested in the single cell of a one-column table, so
            // the header block goes into the document as one element.
            PdfPTable headersTable = new PdfPTable(1);
            headersTable.setWidthPercentage(100F);
            headersTable.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
            headersTable.setHorizontalAlignment(Element.ALIGN_CENTER);

            PdfPCell headerColumn = new PdfPCell();
            headerColumn.setColspan(1);
            headerColumn.addElement(headerTable);
            headersTable.addCell(headerColumn);

            pdfDocument.add(headersTable);

            // This table is replaced at position 1 by the header branch before any row is added.
            PdfPTable resultTable = new PdfPTable(6);
            resultTable.setWidthPercentage(100F);

            // The non-English widths are the English ones in reverse order, so the same column
            // order is mirrored for right-to-left pages.
            float[] columnsWidth = MainActivity.settings.isEnglish() ?
                    new float[]{7, 30, 18, 15, 15, 15} : new float[]{15, 15, 15, 18, 30, 7};
            resultTable.setWidths(columnsWidth);
            resultTable.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);

            // Registered before any page ends; onEndPage prints whatever text the latest setText
            // left, and each page break below sets that text just before newPage.
            PageFooterEvent footerEvent = new PageFooterEvent();
            pdfWriter.setPageEvent(footerEvent);

            // One pass per zone; position is 1-based and lists are read at position - 1. An empty
            // zoneNames skips the loop, leaving only the header block, with no footer text ever
            // set.
            for (int position = 1; position <= zoneNames.size(); position++) {
                // A new column header row opens the first page and every following page
                if (position == 1 || position == 34 || (position - 34) % 38 == 0) {
                    // Fires for positions 1, 34, 72, 110 and so on, each one past a page break
                    // position, so every page starts with this header row followed by a fresh row
                    // table.
                    PdfPTable tableHeader = new PdfPTable(6);
                    tableHeader.setWidthPercentage(100F);
                    tableHeader.setWidths(columnsWidth);
                    tableHeader.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);

                    PdfPCell rowNumberTitle = new PdfPCell(new Phrase(context.getString(R.string.row_number),
                            MainActivity.settings.isEnglish() ? englishSubtitleReport :
                                    persianSubtitleReport));
                    rowNumberTitle.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                    rowNumberTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    rowNumberTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    rowNumberTitle.setMinimumHeight(90F);
                    // Black at alpha 20 of 255, a light gray shading shared by column headers and
                    // the summary.
                    rowNumberTitle.setBackgroundColor(new BaseColor(0, 0, 0, 20));
                    tableHeader.addCell(rowNumberTitle);

                    PdfPCell zoneTitle = new PdfPCell(new Phrase(context.getString(
                            R.string.zone), MainActivity.settings.isEnglish() ? englishSubtitleReport :
                            persianSubtitleReport));
                    zoneTitle.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                    zoneTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    zoneTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    zoneTitle.setMinimumHeight(90F);
                    zoneTitle.setBackgroundColor(new BaseColor(0, 0, 0, 20));
                    tableHeader.addCell(zoneTitle);

                    PdfPCell pipeLengthTitle = new PdfPCell(new Phrase(context.getString(
                            R.string.pipe_length), MainActivity.settings.isEnglish() ?
                            englishSubtitleReport : persianSubtitleReport));
                    pipeLengthTitle.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                    pipeLengthTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pipeLengthTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pipeLengthTitle.setMinimumHeight(90F);
                    pipeLengthTitle.setBackgroundColor(new BaseColor(0, 0, 0, 20));
                    tableHeader.addCell(pipeLengthTitle);

                    // The unit line below the label is chosen by isUsUnit; the same pattern is
                    // used for both temperature headers.
                    PdfPCell flowRateTitle = new PdfPCell(new Phrase(context.getString(R.string.flow_rate) + "\n"
                            + context.getString(MainActivity.settings.isUsUnit() ?
                            R.string.flowrate_us : R.string.flowrate_si),
                            MainActivity.settings.isEnglish() ? englishSubtitleReport :
                                    persianSubtitleReport));
                    // 15 fixed plus 1 times the 20-point size gives 35 points between the label
                    // and unit lines.
                    flowRateTitle.setLeading(15F, 1F);
                    flowRateTitle.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                    flowRateTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    flowRateTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    flowRateTitle.setMinimumHeight(90F);
                    flowRateTitle.setBackgroundColor(new BaseColor(0, 0, 0, 20));
                    tableHeader.addCell(flowRateTitle);

                    PdfPCell inputTempTitle = new PdfPCell(new Phrase(context.getString(R.string.input_temp) + "\n" +
                            context.getString(MainActivity.settings.isUsUnit() ?
                                    R.string.temp_us : R.string.temp_si),
                            MainActivity.settings.isEnglish() ? englishSubtitleReport :
                                    persianSubtitleReport));
                    inputTempTitle.setLeading(15F, 1F);
                    inputTempTitle.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                    inputTempTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    inputTempTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    inputTempTitle.setMinimumHeight(90F);
                    inputTempTitle.setBackgroundColor(new BaseColor(0, 0, 0, 20));
                    tableHeader.addCell(inputTempTitle);

                    PdfPCell floorTempTitle = new PdfPCell(new Phrase(context.getString(R.string.floor_temp) + "\n" +
                            context.getString(MainActivity.settings.isUsUnit() ?
                                    R.string.temp_us : R.string.temp_si),
                            MainActivity.settings.isEnglish() ? englishSubtitleReport :
                                    persianSubtitleReport));
                    floorTempTitle.setLeading(15F, 1F);
                    floorTempTitle.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                    floorTempTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    floorTempTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    floorTempTitle.setMinimumHeight(90F);
                    floorTempTitle.setBackgroundColor(new BaseColor(0, 0, 0, 20));
                    tableHeader.addCell(floorTempTitle);
                    // Added straight to the document so it sits above the rows of this page.
                    pdfDocument.add(tableHeader);

                    // Fresh row table for this page; the previous page's rows were already added
                    // to the document at the last break.
                    resultTable = new PdfPTable(6);
                    resultTable.setWidthPercentage(100F);
                    resultTable.setWidths(columnsWidth);
                    resultTable.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                }

                // The row number is the 1-based position, e.g. position 34 shows "34", passed
                // through localize like every other value.
                PdfPCell rowNumberValue = new PdfPCell(new Phrase(localizer.localize(String.valueOf(position)),
                        MainActivity.settings.isEnglish() ? englishNormal : persianNormal));
                rowNumberValue.setMinimumHeight(50F);
                rowNumberValue.setRowspan(1);
                rowNumberValue.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                rowNumberValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                rowNumberValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                resultTable.addCell(rowNumberValue);

                // Zone names are printed as given, through localize, with the page's run
                // direction.
                PdfPCell zoneValue = new PdfPCell(new Phrase(localizer.localize((zoneNames.get(position - 1))),
                        MainActivity.settings.isEnglish() ? englishNormal : persianNormal));
                zoneValue.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                zoneValue.setMinimumHeight(50F);
                zoneValue.setRowspan(1);
                zoneValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                zoneValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                resultTable.addCell(zoneValue);

                // Formatting with Locale.ENGLISH gives a dot decimal separator before localize;
                // e.g. "12.3" becomes "12.30". Double.valueOf throws NumberFormatException on
                // non-numeric text.
                PdfPCell pipeLengthValue = new PdfPCell(new Phrase(localizer.localize((String.format(Locale.ENGLISH, "%.2f",
                        Double.valueOf(pipeLengths.get(position - 1))))),
                        MainActivity.settings.isEnglish() ? englishNormal : persianNormal));
                // Numeric cells are always LTR so digits and the decimal point keep their order on
                // right-to-left pages.
                pipeLengthValue.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                pipeLengthValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                pipeLengthValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pipeLengthValue.setPaddingLeft(10F);
                pipeLengthValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pipeLengthValue.setMinimumHeight(50F);
                resultTable.addCell(pipeLengthValue);

                // Flow rates get three decimals, the other numeric columns two.
                PdfPCell flowRateValue = new PdfPCell(new Phrase((localizer.localize(String.format(Locale.ENGLISH, "%.3f",
                        Double.valueOf(flowRates.get(position - 1))))),
                        MainActivity.settings.isEnglish() ? englishNormal : persianNormal));
                flowRateValue.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                flowRateValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                flowRateValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                flowRateValue.setMinimumHeight(50F);

                // The flow rate limit depends on two flags: with default units 1.0 (US) or 3.78
                // (SI), otherwise 2.0 or 7.57. Only a strictly greater value tints the cell red at
                // alpha 80; e.g. SI default: 3.78 stays plain, 3.79 turns red.
                if (ResultActivity.isDefaultUnits) {
                    if (Double.valueOf(flowRates.get(position - 1)) >
                            (MainActivity.settings.isUsUnit() ? 1.0 : 3.78)) {
                        flowRateValue.setBackgroundColor(new BaseColor(255, 0, 0, 80));
                    }
                } else {
                    if (Double.valueOf(flowRates.get(position - 1)) >
                            (MainActivity.settings.isUsUnit() ? 2.0 : 7.57)) {
                        flowRateValue.setBackgroundColor(new BaseColor(255, 0, 0, 80));
                    }
                }
                resultTable.addCell(flowRateValue);

                PdfPCell inputTempValue = new PdfPCell(new Phrase((localizer.localize(String.format(Locale.ENGLISH, "%.2f",
                        Double.valueOf(inputTemps.get(position - 1))))),
                        MainActivity.settings.isEnglish() ? englishNormal : persianNormal));
                inputTempValue.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                inputTempValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                inputTempValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                inputTempValue.setMinimumHeight(50F);

                // Input temperature above 131 (US) or 55 (SI) is red, below 95 or 35 is yellow,
                // and values in between, the bounds included, stay untinted; e.g. SI 34.9 is
                // yellow.
                if (Double.valueOf(inputTemps.get(position - 1)) >
                        (MainActivity.settings.isUsUnit() ? 131.0 : 55.0)) {
                    inputTempValue.setBackgroundColor(new BaseColor(255, 0, 0, 80));
                } else if (Double.valueOf(inputTemps.get(position - 1)) <
                        (MainActivity.settings.isUsUnit() ? 95.0 : 35.0)) {
                    inputTempValue.setBackgroundColor(new BaseColor(255, 255, 0, 80));
                }
                resultTable.addCell(inputTempValue);

                PdfPCell floorTempValue = new PdfPCell(new Phrase((localizer.localize(String.format(Locale.ENGLISH, "%.2f",
                        Double.valueOf(floorTemps.get(position - 1))))),
                        MainActivity.settings.isEnglish() ? englishNormal : persianNormal));
                floorTempValue.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                floorTempValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                floorTempValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                floorTempValue.setMinimumHeight(50F);

                // The red test must come first, since any value over 30 (SI) also passes the
                // orange test over 27. SI example: 31 red, 28.5 orange, 27 plain, 22.9 yellow; US
                // bounds are 86, 81 and 74.
                if (Double.valueOf(floorTemps.get(position - 1)) >
                        (MainActivity.settings.isUsUnit() ? 86.0 : 30.0)) {
                    floorTempValue.setBackgroundColor(new BaseColor(255, 0, 0, 80));
                } else if (Double.valueOf(floorTemps.get(position - 1)) >
                        (MainActivity.settings.isUsUnit() ? 81.0 : 27.0)) {
                    floorTempValue.setBackgroundColor(new BaseColor(243, 112, 33, 80));
                } else if (Double.valueOf(floorTemps.get(position - 1)) <
                        (MainActivity.settings.isUsUnit() ? 74.0 : 23.0)) {
                    floorTempValue.setBackgroundColor(new BaseColor(255, 255, 0, 80));
                }
                resultTable.addCell(floorTempValue);

                // The first page holds 33 rows, each following page 38
                if (position == 33 || ((position - 33) % 38) == 0 || position == zoneNames.size()) {
                    // Reached after positions 33, 71, 109 and so on and after the last zone;
                    // (position - 33) % 38 is zero at 33 and negative for earlier positions, so
                    // the first break is at 33.
                    if (position == zoneNames.size()) {
                        // Last page only: a two-column table holding the summary on one side and
                        // the calculation note on the other, widths 60/40 swapped to 40/60 for
                        // right-to-left pages.
                        PdfPTable actionTable = new PdfPTable(2);

                        actionTable.setWidthPercentage(100F);
                        actionTable.setWidths(MainActivity.settings.isEnglish() ?
                                new float[]{60, 40} : new float[]{40, 60});
                        actionTable.setRunDirection(MainActivity.settings.isEnglish() ?
                                PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);

                        // Three-column summary: a row of shaded titles followed by a row of shaded
                        // values, filled cell by cell in that order.
                        PdfPTable summaryTable = new PdfPTable(3);
                        summaryTable.setWidthPercentage(100F);
                        summaryTable.setWidths(MainActivity.settings.isEnglish() ?
                                new float[]{30, 35, 30} : new float[]{30, 35, 30});
                        summaryTable.setRunDirection(MainActivity.settings.isEnglish() ?
                                PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);

                        PdfPCell pipeLengthSumTitle = new PdfPCell(new Phrase(context.getString(R.string.pipe_lengh_sum)
                                , MainActivity.settings.isEnglish() ? englishSubtitleReport :
                                persianSubtitleReport));
                        pipeLengthSumTitle.setRunDirection(MainActivity.settings.isEnglish() ?
                                PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                        pipeLengthSumTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                        pipeLengthSumTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        pipeLengthSumTitle.setMinimumHeight(80F);
                        pipeLengthSumTitle.setBackgroundColor(new BaseColor(0, 0, 0, 20));
                        pipeLengthSumTitle.setLeading(15F, 1F);
                        summaryTable.addCell(pipeLengthSumTitle);

                        PdfPCell flowRateSumTitle = new PdfPCell(new Phrase(context.getString(R.string.flow_rate_sum),
                                MainActivity.settings.isEnglish() ? englishSubtitleReport
                                        : persianSubtitleReport));
                        flowRateSumTitle.setRunDirection(MainActivity.settings.isEnglish() ?
                                PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                        flowRateSumTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                        flowRateSumTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        flowRateSumTitle.setMinimumHeight(80F);
                        flowRateSumTitle.setBackgroundColor(new BaseColor(0, 0, 0, 20));
                        flowRateSumTitle.setLeading(15F, 1F);
                        summaryTable.addCell(flowRateSumTitle);

                        PdfPCell inputTempSumTitle = new PdfPCell(new Phrase(context.getString(
                                R.string.input_temp_average),
                                MainActivity.settings.isEnglish() ? englishSubtitleReport :
                                        persianSubtitleReport));
                        inputTempSumTitle.setRunDirection(MainActivity.settings.isEnglish() ?
                                PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                        inputTempSumTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                        inputTempSumTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        inputTempSumTitle.setMinimumHeight(80F);
                        inputTempSumTitle.setBackgroundColor(new BaseColor(0, 0, 0, 20));
                        inputTempSumTitle.setLeading(15F, 1F);
                        summaryTable.addCell(inputTempSumTitle);

                        // The font is set on the phrase before the text is added, so the added
                        // text takes that font.
                        Phrase pipeLengthSumStr = new Phrase();
                        pipeLengthSumStr.setFont(MainActivity.settings.isEnglish() ?
                                englishSubtitleReport : persianSubtitleReport);
                        // Totals are formatted like the rows: two decimals for pipe length and the
                        // temperature average, three for flow rate.
                        pipeLengthSumStr.add(localizer.localize(String.format(Locale.ENGLISH, "%.2f"
                                , Double.valueOf(pipeLengthSum))));
                        PdfPCell pipeLengthSumValue = new PdfPCell(pipeLengthSumStr);
                        pipeLengthSumValue.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                        pipeLengthSumValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                        pipeLengthSumValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        pipeLengthSumValue.setMinimumHeight(80F);
                        pipeLengthSumValue.setBackgroundColor(new BaseColor(0, 0, 0, 20));
                        pipeLengthSumValue.setLeading(15F, 1F);
                        summaryTable.addCell(pipeLengthSumValue);

                        Phrase flowRateSumStr = new Phrase();
                        flowRateSumStr.setFont(MainActivity.settings.isEnglish() ?
                                englishSubtitleReport : persianSubtitleReport);
                        flowRateSumStr.add(localizer.localize(String.format(Locale.ENGLISH, "%.3f",
                                Double.valueOf(flowRateSum))));
                        PdfPCell flowRateSumValue = new PdfPCell(flowRateSumStr);
                        flowRateSumValue.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                        flowRateSumValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                        flowRateSumValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        flowRateSumValue.setMinimumHeight(80F);
                        flowRateSumValue.setBackgroundColor(new BaseColor(0, 0, 0, 20));
                        flowRateSumValue.setLeading(15F, 1F);
                        summaryTable.addCell(flowRateSumValue);

                        Phrase inputTempSumStr = new Phrase();
                        inputTempSumStr.setFont(MainActivity.settings.isEnglish() ? englishSubtitleReport : persianSubtitleReport);
                        inputTempSumStr.add(localizer.localize(String.format(Locale.ENGLISH, "%.2f", Double.valueOf(inputTempAverage))));
                        PdfPCell inputTempSumValue = new PdfPCell(inputTempSumStr);
                        inputTempSumValue.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                        inputTempSumValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                        inputTempSumValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        inputTempSumValue.setMinimumHeight(80F);

                        inputTempSumValue.setBackgroundColor(new BaseColor(0, 0, 0, 20));
                        inputTempSumValue.setLeading(15F, 1F);
                        summaryTable.addCell(inputTempSumValue);

                        // The summary table is nested in one cell of the two-column table.
                        PdfPCell rowSummary = new PdfPCell();
                        rowSummary.setColspan(1);
                        rowSummary.addElement(summaryTable);
                        actionTable.addCell(rowSummary);

                        PdfPTable commentTable = new PdfPTable(1);
                        commentTable.setWidthPercentage(100F);
                        commentTable.setWidths(new float[]{100});
                        commentTable.setRunDirection(MainActivity.settings.isEnglish() ?
                                PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);

                        // The note text is followed by "16" or "20", chosen by
                        // ResultActivity.isDefaultUnits and passed through localize.
                        PdfPCell calculationComment = new PdfPCell(new Phrase(context.getString(R.string.pdf_calculation_description)
                                + localizer.localize(ResultActivity.isDefaultUnits ? "16" : "20"), MainActivity.settings.isEnglish() ?
                                englishSubtitleReport : persianSubtitleReport));
                        calculationComment.setRunDirection(MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL);
                        calculationComment.setHorizontalAlignment(Element.ALIGN_LEFT);
                        calculationComment.setVerticalAlignment(Element.ALIGN_TOP);
                        // Left and top aligned, at least 160 points tall, with a fully transparent
                        // (alpha 0) background and 10 points of top padding.
                        calculationComment.setMinimumHeight(160F);
                        calculationComment.setBackgroundColor(new BaseColor(0, 0, 0, 0));
                        calculationComment.setLeading(15F, 1F);
                        calculationComment.setPaddingTop(10F);
                        commentTable.addCell(calculationComment);

                        PdfPCell rowComment = new PdfPCell();
                        rowComment.setColspan(1);
                        rowComment.addElement(commentTable);
                        actionTable.addCell(rowComment);

                        // Rows go in before the summary table, so the summary follows the last
                        // rows.
                        pdfDocument.add(resultTable);
                        pdfDocument.add(actionTable);
                        // Footer reads "page X of Y". X is 1 at position 33, else ceil((position -
                        // 33) / 38) + 1; Y is 1 for up to 33 zones, else ceil((size - 33) / 38) +
                        // 1. With 80 zones the last page gives X = ceil(47 / 38) + 1 = 3 and Y =
                        // 3; with 20 zones ceil(-13 / 38) is -0.0, so X = 1.
                        footerEvent.setText(new Phrase(localizer.localize(String.format(context.getString(R.string.page) +
                                        " %s " + context.getString(R.string.of_page) + " %s", position == 33 ? 1 :
                                        (int) (Math.ceil((position - 33) / 38.0) + 1.0),
                                (zoneNames.size() <= 33 ? 1 :
                                        (int) Math.ceil((zoneNames.size() - 33) / 38.0) + 1)))
                                , MainActivity.settings.isEnglish() ? englishSubtitleReport : persianSubtitleReport));
                        // newPage ends the current page, which calls onEndPage with the text just
                        // set.
                        pdfDocument.newPage();

                    } else {
                        // Intermediate page: only its rows are added, no summary.
                        pdfDocument.add(resultTable);
                        // Same page formula as above; e.g. position 71 gives ceil(38 / 38) + 1 =
                        // 2.
                        footerEvent.setText(new Phrase(localizer.localize(String.format(context.getString(R.string.page) +
                                        " %s " + context.getString(R.string.of_page) + " %s", position == 33 ? 1 :
                                        (int) (Math.ceil((position - 33) / 38.0) + 1.0),
                                (zoneNames.size() <= 33 ? 1 :
                                        (int) Math.ceil((zoneNames.size() - 33) / 38.0) + 1)))
                                , MainActivity.settings.isEnglish() ? englishSubtitleReport : persianSubtitleReport));
                        pdfDocument.newPage();
                    }
                }
            }
            // Closing finishes the PDF and closes the file stream, so the file is complete before
            // onPostExecute checks it.
            pdfDocument.close();
        } catch (Exception exception) {
            // This also catches NumberFormatException from an entry that is not numeric and
            // IndexOutOfBoundsException from a list shorter than zoneNames. It prints them, closes
            // the document's stream and deletes the unfinished file.
            exception.printStackTrace();
            try {
                pdfDocument.close();
            } catch (Exception closeException) {
                closeException.printStackTrace();
            }
            pdfFile.delete();
        }
    }

    /*Handling pdf footer*/
    private class PageFooterEvent extends PdfPageEventHelper {
        /**
         * Holds the latest footer phrase; null until the first setText.
         */
        Phrase text;

        void setText(Phrase text) {
            this.text = text;
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            // Called once for each finished page; draws the text unrotated at the horizontal
            // center (750 on the 1500-point page), 20 points above the bottom edge, in the
            // direction given by the language setting.
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_MIDDLE,
                    this.text,
                    (document.getPageSize().getWidth() / 2.0F),
                    20.0F,
                    0.0F, MainActivity.settings.isEnglish() ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL, 0);

        }
    }
}
