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

import c.b.b.h;
import c.b.b.h0;
import c.b.b.i0;
import c.b.b.k;
import c.b.b.m;
import c.b.b.p;
import c.b.b.y0.l;
import c.b.b.y0.l2;
import c.b.b.y0.p2;
import c.b.b.y0.t3;
import c.b.b.y0.y2;

import com.obtalin.apps.btsufhestimation.MainActivity;
import com.obtalin.apps.btsufhestimation.R;
import com.obtalin.apps.btsufhestimation.ResultActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Runs calculate() off the main thread to write a PDF report to ResultActivity.storageDir. A
 * progress dialog shows while it runs, and afterwards the user is asked whether to open the file.
 * The four value lists are read by index, so each needs at least zoneNames.size() entries. Their
 * entries must parse with Double.valueOf.
 */
public class SaveResultTask extends AsyncTask {
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private FontLoader fontLoader;
    private ProgressDialog progressDialog;
    private File pdfFile;
    private String flowRateSum, pipeLengthSum, inputTempAverage;
    private Localizer localizer;

    private String fileName;

    private List<String> zoneNames;
    private List<String> pipeLengths;
    private List<String> flowRates;
    private List<String> inputTemps;
    private List<String> floorTemps;

    /**
     * FontLoader loads every font from assets in its own constructor, so building this task does
     * that work on the calling thread.
     */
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

        this.localizer = new Localizer(context);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        calculate();
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        progressDialog.dismiss();
        File file = new File(ResultActivity.storageDir, fileName);
        if (file.exists()) {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.confirm_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
            TextView message = dialog.findViewById(R.id.message_tv);
            Button okBtn = dialog.findViewById(R.id.yes_bt);
            Button cancelBtn = dialog.findViewById(R.id.cancel_bt);

            dialogTitle.setText(context.getString(R.string.file_save_title));
            dialogTitle.setTypeface(MainActivity.settings.isEnglish() ?
                    fontLoader.getEnglishFont() : fontLoader.getPersianFont());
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

            cancelBtn.setOnClickListener(view -> dialog.dismiss());

            okBtn.setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // setFlags replaces every flag, so it must run before addFlags below or the read
                // grant would be wiped. NEW_TASK lets startActivity work when context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The authority must match the FileProvider declared in the manifest. Otherwise
                // getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".provider", file);
                intent.setDataAndType(uri, "application/pdf");
                // Without this grant the receiving app cannot read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                dialog.dismiss();
                context.startActivity(intent);
            });
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, context.getString(R.string.printing_title),
                context.getString(R.string.print_message), true);
        progressDialog.show();
    }

    /**
     * Writes the header, then the zone rows in page-sized batches, then the summary and note after
     * the last row. Any exception lands in the catch at the bottom. If zoneNames is empty the loop
     * never runs and only the header is written before close.
     */
    private void calculate() {
        p englishReport = new p(fontLoader.getPdfEnglishFont(), 32F, 1);
        p englishSubtitleReport = new p(fontLoader.getPdfEnglishFont(), 20F, 1);
        p englishNormal = new p(fontLoader.getPdfEnglishFont(), 18F);

        p persianReport = new p(fontLoader.getPdfPersianFont(), 32F, 1);
        p persianSubtitleReport = new p(fontLoader.getPdfPersianFont(), 20F, 1);
        p persianNormal = new p(fontLoader.getPdfPersianFont(), 18F);

        // The last four digits of the epoch millis keep reports saved on the same day from sharing
        // a name. For example, a millis value ending in 1234567 gives "-4567.pdf".
        String milliseconds = String.valueOf(System.currentTimeMillis());

        if (MainActivity.settings.isEnglish()) {
            // Locale.ENGLISH keeps the digits in the file name Latin whatever the device locale
            // is.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ResultActivity.DATE_FORMAT, Locale.ENGLISH);
            fileName = simpleDateFormat.format(System.currentTimeMillis()) + "-" +
                    milliseconds.substring(milliseconds.length() - 4) + ".pdf";
        } else {
            e.a.a.a_2 persianDate = new e.a.a.a_2();
            String calendarName = new e.a.a.b_2("y-m-d").a(persianDate);
            fileName = calendarName + "-" + milliseconds.substring(milliseconds.length() - 4) + ".pdf";
        }

        pdfFile = new File(ResultActivity.storageDir + "/" + fileName);
        k pdfDocument = new k();

        i0 pageSize = new i0(0F, 0F, 1500F, 2115F);
        pdfDocument.a(pageSize);


        try {
            Log.e("PDFCreator", "PDF Path: " + ResultActivity.storageDir);

            // The file is created here. From this point a later failure still leaves a file on
            // disk, and onPostExecute will offer to open it.
            t3 pdfWriter = t3.a(pdfDocument, new FileOutputStream(pdfFile));
            pdfWriter.b(MainActivity.settings.isEnglish() ? 2 : 3);
            h header = new h("2");
            header.a(5F);

            pdfDocument.a();

            // Three columns of 30/40/30. The blank logoView and infoView cells sit on either side
            // of the title cell.
            p2 headerTable = new p2(3);
            headerTable.d(100F);
            float[] headerCellsWidth = new float[]{30, 40, 30};
            headerTable.a(headerCellsWidth);
            headerTable.f(1);
            headerTable.g(MainActivity.settings.isEnglish() ? 2 : 3);

            l2 logoView = new l2();
            logoView.m(150F);
            logoView.g(MainActivity.settings.isEnglish() ?
                    2 : 3);
            logoView.b(0);
            logoView.a((m) new h0(""));
            headerTable.a(logoView);

            h0 titleRep = new h0();
            titleRep.a(MainActivity.settings.isEnglish() ? englishReport : persianReport);
            titleRep.a(context.getString(R.string.app_name_title) + "\n" + context.getString(R.string.app_name_subtitle));
            l2 titleTxt = new l2(titleRep);
            titleTxt.b(0);
            titleTxt.g(MainActivity.settings.isEnglish() ? 2 : 3);
            titleTxt.e(1);
            titleTxt.h(5);
            titleTxt.a(20F, 1F);
            titleTxt.m(150F);
            headerTable.a(titleTxt);

            l2 infoView = new l2();
            infoView.m(150F);
            infoView.g(MainActivity.settings.isEnglish() ? 2 : 3);
            infoView.b(0);
            infoView.a((m) new h0(""));
            headerTable.a(infoView);

            // A one-column wrapper whose single cell holds headerTable.
            p2 headersTable = new p2(1);
            headersTable.d(100F);
            headersTable.g(MainActivity.settings.isEnglish() ? 2 : 3);
            headersTable.f(1);

            l2 headerColumn = new l2();
            headerColumn.d(1);
            headerColumn.a(headerTable);
            headersTable.a(headerColumn);

            pdfDocument.a(headersTable);

            p2 resultTable = new p2(6);
            resultTable.d(100F);

            // The Persian widths are the English list reversed, so the narrow 7 width moves to the
            // other end in the Persian layout.
            float[] columnsWidth = MainActivity.settings.isEnglish() ?
                    new float[]{7, 30, 18, 15, 15, 15} : new float[]{15, 15, 15, 18, 30, 7};
            resultTable.a(columnsWidth);
            resultTable.g(MainActivity.settings.isEnglish() ? 2 : 3);

            // Registered once. Its text is replaced before each page ends below.
            PageFooterEvent footerEvent = new PageFooterEvent();
            pdfWriter.a(footerEvent);

            // position is 1-based and every list is read at position - 1.
            for (int position = 1; position <= zoneNames.size(); position++) {
                // A new column header row opens the first page and every following page
                if (position == 1 || position == 34 || (position - 34) % 38 == 0) {
                    // Header rows start at positions 1, 34, 72, 110 and so on. Position 34 is also
                    // caught by the modulo test.
                    p2 tableHeader = new p2(6);
                    tableHeader.d(100F);
                    tableHeader.a(columnsWidth);
                    tableHeader.g(MainActivity.settings.isEnglish() ? 2 : 3);

                    l2 rowNumberTitle = new l2(new h0(context.getString(R.string.row_number),
                            MainActivity.settings.isEnglish() ? englishSubtitleReport :
                                    persianSubtitleReport));
                    rowNumberTitle.g(MainActivity.settings.isEnglish() ? 2 : 3);
                    rowNumberTitle.e(1);
                    rowNumberTitle.h(5);
                    rowNumberTitle.m(90F);
                    rowNumberTitle.a(new c.b.b.e_2(0, 0, 0, 20));
                    tableHeader.a(rowNumberTitle);

                    l2 zoneTitle = new l2(new h0(context.getString(
                            R.string.zone), MainActivity.settings.isEnglish() ? englishSubtitleReport :
                            persianSubtitleReport));
                    zoneTitle.g(MainActivity.settings.isEnglish() ? 2 : 3);
                    zoneTitle.e(1);
                    zoneTitle.h(5);
                    zoneTitle.m(90F);
                    zoneTitle.a(new c.b.b.e_2(0, 0, 0, 20));
                    tableHeader.a(zoneTitle);

                    l2 pipeLengthTitle = new l2(new h0(context.getString(
                            R.string.pipe_length), MainActivity.settings.isEnglish() ?
                            englishSubtitleReport : persianSubtitleReport));
                    pipeLengthTitle.g(MainActivity.settings.isEnglish() ? 2 : 3);
                    pipeLengthTitle.e(1);
                    pipeLengthTitle.h(5);
                    pipeLengthTitle.m(90F);
                    pipeLengthTitle.a(new c.b.b.e_2(0, 0, 0, 20));
                    tableHeader.a(pipeLengthTitle);

                    l2 flowRateTitle = new l2(new h0(context.getString(R.string.flow_rate) + "\n"
                            + context.getString(MainActivity.settings.isUsUnit() ?
                            R.string.flowrate_us : R.string.flowrate_si),
                            MainActivity.settings.isEnglish() ? englishSubtitleReport :
                                    persianSubtitleReport));
                    flowRateTitle.a(15F, 1F);
                    flowRateTitle.g(MainActivity.settings.isEnglish() ? 2 : 3);
                    flowRateTitle.e(1);
                    flowRateTitle.h(5);
                    flowRateTitle.m(90F);
                    flowRateTitle.a(new c.b.b.e_2(0, 0, 0, 20));
                    tableHeader.a(flowRateTitle);

                    l2 inputTempTitle = new l2(new h0(context.getString(R.string.input_temp) + "\n" +
                            context.getString(MainActivity.settings.isUsUnit() ?
                                    R.string.temp_us : R.string.temp_si),
                            MainActivity.settings.isEnglish() ? englishSubtitleReport :
                                    persianSubtitleReport));
                    inputTempTitle.a(15F, 1F);
                    inputTempTitle.g(MainActivity.settings.isEnglish() ? 2 : 3);
                    inputTempTitle.e(1);
                    inputTempTitle.h(5);
                    inputTempTitle.m(90F);
                    inputTempTitle.a(new c.b.b.e_2(0, 0, 0, 20));
                    tableHeader.a(inputTempTitle);

                    l2 floorTempTitle = new l2(new h0(context.getString(R.string.floor_temp) + "\n" +
                            context.getString(MainActivity.settings.isUsUnit() ?
                                    R.string.temp_us : R.string.temp_si),
                            MainActivity.settings.isEnglish() ? englishSubtitleReport :
                                    persianSubtitleReport));
                    floorTempTitle.a(15F, 1F);
                    floorTempTitle.g(MainActivity.settings.isEnglish() ? 2 : 3);
                    floorTempTitle.e(1);
                    floorTempTitle.h(5);
                    floorTempTitle.m(90F);
                    floorTempTitle.a(new c.b.b.e_2(0, 0, 0, 20));
                    tableHeader.a(floorTempTitle);
                    pdfDocument.a(tableHeader);

                    // Each page starts a fresh resultTable. The previous one was already added
                    // when its page was flushed, so rows are never written twice.
                    resultTable = new p2(6);
                    resultTable.d(100F);
                    resultTable.a(columnsWidth);
                    resultTable.g(MainActivity.settings.isEnglish() ? 2 : 3);
                }

                l2 rowNumberValue = new l2(new h0(localizer.localize(String.valueOf(position)),
                        MainActivity.settings.isEnglish() ? englishNormal : persianNormal));
                rowNumberValue.m(50F);
                rowNumberValue.f(1);
                rowNumberValue.g(MainActivity.settings.isEnglish() ? 2 : 3);
                rowNumberValue.e(1);
                rowNumberValue.h(5);
                resultTable.a(rowNumberValue);

                l2 zoneValue = new l2(new h0(localizer.localize((zoneNames.get(position - 1))),
                        MainActivity.settings.isEnglish() ? englishNormal : persianNormal));
                zoneValue.g(MainActivity.settings.isEnglish() ? 2 : 3);
                zoneValue.m(50F);
                zoneValue.f(1);
                zoneValue.e(1);
                zoneValue.h(5);
                resultTable.a(zoneValue);

                l2 pipeLengthValue = new l2(new h0(localizer.localize((String.format(Locale.ENGLISH, "%.2f",
                        Double.valueOf(pipeLengths.get(position - 1))))),
                        MainActivity.settings.isEnglish() ? englishNormal : persianNormal));
                pipeLengthValue.g(2);
                pipeLengthValue.e(1);
                pipeLengthValue.h(5);
                pipeLengthValue.n(10F);
                pipeLengthValue.h(5);
                pipeLengthValue.m(50F);
                resultTable.a(pipeLengthValue);

                l2 flowRateValue = new l2(new h0((localizer.localize(String.format(Locale.ENGLISH, "%.3f",
                        Double.valueOf(flowRates.get(position - 1))))),
                        MainActivity.settings.isEnglish() ? englishNormal : persianNormal));
                flowRateValue.g(2);
                flowRateValue.e(1);
                flowRateValue.h(5);
                flowRateValue.m(50F);

                // Flow rates above 1.0 (US) or 3.78 (SI) are marked. When isDefaultUnits is false
                // the limits are 2.0 and 7.57. The same switch picks the 16 or 20 in the closing
                // note.
                if (ResultActivity.isDefaultUnits) {
                    if (Double.valueOf(flowRates.get(position - 1)) >
                            (MainActivity.settings.isUsUnit() ? 1.0 : 3.78)) {
                        flowRateValue.a(new c.b.b.e_2(255, 0, 0, 80));
                    }
                } else {
                    if (Double.valueOf(flowRates.get(position - 1)) >
                            (MainActivity.settings.isUsUnit() ? 2.0 : 7.57)) {
                        flowRateValue.a(new c.b.b.e_2(255, 0, 0, 80));
                    }
                }
                resultTable.a(flowRateValue);

                l2 inputTempValue = new l2(new h0((localizer.localize(String.format(Locale.ENGLISH, "%.2f",
                        Double.valueOf(inputTemps.get(position - 1))))),
                        MainActivity.settings.isEnglish() ? englishNormal : persianNormal));
                inputTempValue.g(2);
                inputTempValue.e(1);
                inputTempValue.h(5);
                inputTempValue.m(50F);

                // Values above 131/55 and values below 95/35 get different markings. Anything in
                // between is left plain.
                if (Double.valueOf(inputTemps.get(position - 1)) >
                        (MainActivity.settings.isUsUnit() ? 131.0 : 55.0)) {
                    inputTempValue.a(new c.b.b.e_2(255, 0, 0, 80));
                } else if (Double.valueOf(inputTemps.get(position - 1)) <
                        (MainActivity.settings.isUsUnit() ? 95.0 : 35.0)) {
                    inputTempValue.a(new c.b.b.e_2(255, 255, 0, 80));
                }
                resultTable.a(inputTempValue);

                l2 floorTempValue = new l2(new h0((localizer.localize(String.format(Locale.ENGLISH, "%.2f",
                        Double.valueOf(floorTemps.get(position - 1))))),
                        MainActivity.settings.isEnglish() ? englishNormal : persianNormal));
                floorTempValue.g(2);
                floorTempValue.e(1);
                floorTempValue.h(5);
                floorTempValue.m(50F);

                // These checks must stay in this order. Checking against 81/27 first would catch
                // every value over 86/30 and give it the weaker marking. Values from 74/23 to
                // 81/27 inclusive stay unmarked.
                if (Double.valueOf(floorTemps.get(position - 1)) >
                        (MainActivity.settings.isUsUnit() ? 86.0 : 30.0)) {
                    floorTempValue.a(new c.b.b.e_2(255, 0, 0, 80));
                } else if (Double.valueOf(floorTemps.get(position - 1)) >
                        (MainActivity.settings.isUsUnit() ? 81.0 : 27.0)) {
                    floorTempValue.a(new c.b.b.e_2(243, 112, 33, 80));
                } else if (Double.valueOf(floorTemps.get(position - 1)) <
                        (MainActivity.settings.isUsUnit() ? 74.0 : 23.0)) {
                    floorTempValue.a(new c.b.b.e_2(255, 255, 0, 80));
                }
                resultTable.a(floorTempValue);

                // The first page holds 33 rows, each following page 38
                if (position == 33 || ((position - 33) % 38) == 0 || position == zoneNames.size()) {
                    // Pages are flushed at positions 33, 71, 109 and so on, and at the last row.
                    // If the last row also falls on a boundary, this branch wins, so the summary
                    // stays on that page.
                    if (position == zoneNames.size()) {
                        p2 actionTable = new p2(2);

                        actionTable.d(100F);
                        actionTable.a(MainActivity.settings.isEnglish() ?
                                new float[]{60, 40} : new float[]{40, 60});
                        actionTable.g(MainActivity.settings.isEnglish() ?
                                2 : 3);

                        p2 summaryTable = new p2(3);
                        summaryTable.d(100F);
                        // Both branches give the same widths. Only the direction argument differs
                        // by language.
                        summaryTable.a(MainActivity.settings.isEnglish() ?
                                new float[]{30, 35, 30} : new float[]{30, 35, 30});
                        summaryTable.g(MainActivity.settings.isEnglish() ?
                                2 : 3);

                        l2 pipeLengthSumTitle = new l2(new h0(context.getString(R.string.pipe_lengh_sum)
                                , MainActivity.settings.isEnglish() ? englishSubtitleReport :
                                persianSubtitleReport));
                        pipeLengthSumTitle.g(MainActivity.settings.isEnglish() ?
                                2 : 3);
                        pipeLengthSumTitle.e(1);
                        pipeLengthSumTitle.h(5);
                        pipeLengthSumTitle.m(80F);
                        pipeLengthSumTitle.a(new c.b.b.e_2(0, 0, 0, 20));
                        pipeLengthSumTitle.a(15F, 1F);
                        summaryTable.a(pipeLengthSumTitle);

                        l2 flowRateSumTitle = new l2(new h0(context.getString(R.string.flow_rate_sum),
                                MainActivity.settings.isEnglish() ? englishSubtitleReport
                                        : persianSubtitleReport));
                        flowRateSumTitle.g(MainActivity.settings.isEnglish() ?
                                2 : 3);
                        flowRateSumTitle.e(1);
                        flowRateSumTitle.h(5);
                        flowRateSumTitle.m(80F);
                        flowRateSumTitle.a(new c.b.b.e_2(0, 0, 0, 20));
                        flowRateSumTitle.a(15F, 1F);
                        summaryTable.a(flowRateSumTitle);

                        l2 inputTempSumTitle = new l2(new h0(context.getString(
                                R.string.input_temp_average),
                                MainActivity.settings.isEnglish() ? englishSubtitleReport :
                                        persianSubtitleReport));
                        inputTempSumTitle.g(MainActivity.settings.isEnglish() ?
                                2 : 3);
                        inputTempSumTitle.e(1);
                        inputTempSumTitle.h(5);
                        inputTempSumTitle.m(80F);
                        inputTempSumTitle.a(new c.b.b.e_2(0, 0, 0, 20));
                        inputTempSumTitle.a(15F, 1F);
                        summaryTable.a(inputTempSumTitle);

                        h0 pipeLengthSumStr = new h0();
                        pipeLengthSumStr.a(MainActivity.settings.isEnglish() ?
                                englishSubtitleReport : persianSubtitleReport);
                        pipeLengthSumStr.a(localizer.localize(String.format(Locale.ENGLISH, "%.2f"
                                , Double.valueOf(pipeLengthSum))));
                        l2 pipeLengthSumValue = new l2(pipeLengthSumStr);
                        pipeLengthSumValue.g(2);
                        pipeLengthSumValue.e(1);
                        pipeLengthSumValue.h(5);
                        pipeLengthSumValue.m(80F);
                        pipeLengthSumValue.a(new c.b.b.e_2(0, 0, 0, 20));
                        pipeLengthSumValue.a(15F, 1F);
                        summaryTable.a(pipeLengthSumValue);

                        h0 flowRateSumStr = new h0();
                        flowRateSumStr.a(MainActivity.settings.isEnglish() ?
                                englishSubtitleReport : persianSubtitleReport);
                        flowRateSumStr.a(localizer.localize(String.format(Locale.ENGLISH, "%.3f",
                                Double.valueOf(flowRateSum))));
                        l2 flowRateSumValue = new l2(flowRateSumStr);
                        flowRateSumValue.g(2);
                        flowRateSumValue.e(1);
                        flowRateSumValue.h(5);
                        flowRateSumValue.m(80F);
                        flowRateSumValue.a(new c.b.b.e_2(0, 0, 0, 20));
                        flowRateSumValue.a(15F, 1F);
                        summaryTable.a(flowRateSumValue);

                        h0 inputTempSumStr = new h0();
                        inputTempSumStr.a(MainActivity.settings.isEnglish() ? englishSubtitleReport : persianSubtitleReport);
                        inputTempSumStr.a(localizer.localize(String.format(Locale.ENGLISH, "%.2f", Double.valueOf(inputTempAverage))));
                        l2 inputTempSumValue = new l2(inputTempSumStr);
                        inputTempSumValue.g(2);
                        inputTempSumValue.e(1);
                        inputTempSumValue.h(5);
                        inputTempSumValue.m(80F);

                        inputTempSumValue.a(new c.b.b.e_2(0, 0, 0, 20));
                        inputTempSumValue.a(15F, 1F);
                        summaryTable.a(inputTempSumValue);

                        l2 rowSummary = new l2();
                        rowSummary.d(1);
                        rowSummary.a(summaryTable);
                        actionTable.a(rowSummary);

                        p2 commentTable = new p2(1);
                        commentTable.d(100F);
                        commentTable.a(new float[]{100});
                        commentTable.g(MainActivity.settings.isEnglish() ?
                                2 : 3);

                        // The appended figure follows isDefaultUnits: "16" when it is true, "20"
                        // otherwise.
                        l2 calculationComment = new l2(new h0(context.getString(R.string.pdf_calculation_description)
                                + localizer.localize(ResultActivity.isDefaultUnits ? "16" : "20"), MainActivity.settings.isEnglish() ?
                                englishSubtitleReport : persianSubtitleReport));
                        calculationComment.g(MainActivity.settings.isEnglish() ? 2 : 3);
                        calculationComment.e(0);
                        calculationComment.h(4);
                        calculationComment.m(160F);
                        calculationComment.a(new c.b.b.e_2(0, 0, 0, 0));
                        calculationComment.a(15F, 1F);
                        calculationComment.l(10F);
                        commentTable.a(calculationComment);

                        l2 rowComment = new l2();
                        rowComment.d(1);
                        rowComment.a(commentTable);
                        actionTable.a(rowComment);

                        // resultTable is added before actionTable so the summary comes after the
                        // final rows.
                        pdfDocument.a(resultTable);
                        pdfDocument.a(actionTable);
                        // Worked page numbers: position 71 gives ceil(38/38)+1 = 2, and a last row
                        // at 80 gives ceil(47/38)+1 = 3. A last row under 33, such as 10, gives
                        // ceil(-0.61)+1 = 1. The total is 1 for up to 33 rows, otherwise
                        // ceil((size-33)/38)+1. For example, 80 rows gives 3.
                        footerEvent.setText(new h0(localizer.localize(String.format(context.getString(R.string.page) +
                                        " %s " + context.getString(R.string.of_page) + " %s", position == 33 ? 1 :
                                        (int) (Math.ceil((position - 33) / 38.0) + 1.0),
                                (zoneNames.size() <= 33 ? 1 :
                                        (int) Math.ceil((zoneNames.size() - 33) / 38.0) + 1)))
                                , MainActivity.settings.isEnglish() ? englishSubtitleReport : persianSubtitleReport));
                        // setText has to run before this call, because PageFooterEvent only holds
                        // the text most recently given to it.
                        pdfDocument.b();

                    } else {
                        pdfDocument.a(resultTable);
                        footerEvent.setText(new h0(localizer.localize(String.format(context.getString(R.string.page) +
                                        " %s " + context.getString(R.string.of_page) + " %s", position == 33 ? 1 :
                                        (int) (Math.ceil((position - 33) / 38.0) + 1.0),
                                (zoneNames.size() <= 33 ? 1 :
                                        (int) Math.ceil((zoneNames.size() - 33) / 38.0) + 1)))
                                , MainActivity.settings.isEnglish() ? englishSubtitleReport : persianSubtitleReport));
                        pdfDocument.b();
                    }
                }
            }
            pdfDocument.close();
        } catch (Exception exception) {
            // This also catches NumberFormatException from an entry that is not numeric and
            // IndexOutOfBoundsException from a list shorter than zoneNames. It only prints them,
            // and the file written so far stays on disk.
            exception.printStackTrace();
        }
    }

    /*Handling pdf footer*/
    private class PageFooterEvent extends y2 {
        /**
         * Null until the first setText call. After that it keeps the last text given.
         */
        h0 text;

        void setText(h0 text) {
            this.text = text;
        }

        @Override
        public void d(t3 writer, k document) {
            l.a(writer.o(), 5,
                    this.text,
                    (document.f().E() / 2.0F),
                    20.0F,
                    0.0F, MainActivity.settings.isEnglish() ? 2 : 3, 0);

        }
    }
}
