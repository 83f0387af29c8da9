/*
 * Loads two font files from the app's assets once, as Android Typefaces for on-screen text and as
 * iText BaseFonts for PDF output, and hands them out through getters that each write a Crashlytics
 * log line. The PDF fonts are created inside one try block, so either of them can be left null.
 */
package com.obtalin.apps.btsufhestimation.Utility;

import android.content.Context;
import android.graphics.Typeface;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.BaseFont;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

public class FontLoader {

    private Typeface persianFont;
    private Typeface englishFont;
    /**
     * Both PDF fonts start as null and stay null if creation below throws; their getters then
     * return null.
     */
    private BaseFont pdfPersianFont = null;
    private BaseFont pdfEnglishFont = null;

    public FontLoader(Context context) {

        Crashlytics.log("FontsHelper");

        persianFont = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile_Medium.ttf");

        englishFont = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.ttf");

        Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile_Medium.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/roboto.ttf");


        try {
            // Identity-H encoding with embedding set to true, so any glyph in the font can be
            // written and the font data is embedded in the generated PDF.
            pdfPersianFont = BaseFont.createFont("assets/fonts/IRANSansMobile_Medium.ttf", "Identity-H", true);
            BaseFont.createFont("assets/fonts/IRANSansMobile_Medium.ttf", "Identity-H", true);


            // Reached only if the first PDF font loaded; an exception there skips this line too.
            pdfEnglishFont = BaseFont.createFont("assets/fonts/roboto.ttf", "Identity-H", true);
            BaseFont.createFont("assets/fonts/roboto.ttf", "Identity-H", true);

        } catch (DocumentException | IOException e) {
            // Errors are only printed, so construction still completes with whatever fonts were
            // created.
            e.printStackTrace();
        }
    }

    public Typeface getEnglishFont() {
        Crashlytics.log("FontsHelper: getEnglishFont");
        return englishFont;
    }

    public BaseFont getPdfEnglishFont() {
        Crashlytics.log("FontsHelper: getPDFEnglishFont");
        return pdfEnglishFont;
    }

    public BaseFont getPdfPersianFont() {
        Crashlytics.log("FontsHelper: getPDFPersianFont");
        return pdfPersianFont;
    }

    public Typeface getPersianFont() {
        Crashlytics.log("FontsHelper: getPersianFont");
        return persianFont;
    }

    /**
     * The three alias getters delegate, so each also writes the log line of the getter it calls.
     */
    public Typeface getEnglishTypeface() {
        return getEnglishFont();
    }

    public Typeface getLatinTypeface() {
        return getEnglishFont();
    }

    public Typeface getLocalTypeface() {
        return getPersianFont();
    }
}
