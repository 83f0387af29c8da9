package com.obtalin.apps.btsufhestimation.Utility;

import android.content.Context;
import android.graphics.Typeface;

import c.b.b.l;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

/**
 * Loads all four fonts once, in the constructor. Each SaveResultTask builds its own instance.
 */
public class FontLoader {

    private Typeface persianFont;
    private Typeface englishFont;
    private c.b.b.y0.c_2 pdfPersianFont = null;
    private c.b.b.y0.c_2 pdfEnglishFont = null;

    public FontLoader(Context context) {

        Crashlytics.log("FontsHelper");

        persianFont = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile_Medium.ttf");

        englishFont = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.ttf");

        Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile_Medium.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/roboto.ttf");


        // If a PDF font fails to load, the exception is only printed. Its getter then returns
        // null.
        try {
            pdfPersianFont = c.b.b.y0.c_2.a("assets/fonts/IRANSansMobile_Medium.ttf", "Identity-H", true);
            c.b.b.y0.c_2.a("assets/fonts/IRANSansMobile_Medium.ttf", "Identity-H", true);


            pdfEnglishFont = c.b.b.y0.c_2.a("assets/fonts/roboto.ttf", "Identity-H", true);
            c.b.b.y0.c_2.a("assets/fonts/roboto.ttf", "Identity-H", true);

        } catch (l | IOException e) {
            e.printStackTrace();
        }
    }

    public Typeface getEnglishFont() {
        // Crashlytics.log adds a breadcrumb that appears with any later crash report.
        Crashlytics.log("FontsHelper: getEnglishFont");
        return englishFont;
    }

    public c.b.b.y0.c_2 getPdfEnglishFont() {
        Crashlytics.log("FontsHelper: getPDFEnglishFont");
        return pdfEnglishFont;
    }

    public c.b.b.y0.c_2 getPdfPersianFont() {
        Crashlytics.log("FontsHelper: getPDFPersianFont");
        return pdfPersianFont;
    }

    public Typeface getPersianFont() {
        Crashlytics.log("FontsHelper: getPersianFont");
        return persianFont;
    }
}
