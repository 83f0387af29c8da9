package com.obtalin.apps.btsufhestimation.Utility;

import android.content.Context;

/**
 * Writes digits as Persian digits (U+06F0 to U+06F9) when the chosen language is not English.
 */
public class Localizer {
    private final SettingsManager settings;

    public Localizer(Context context) {
        settings = new SettingsManager(context);
    }

    public String localize(String text) {
        if (settings.isEnglish())
            return text;

        StringBuilder localized = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            localized.append(c >= '0' && c <= '9' ? (char) ('\u06F0' + (c - '0')) : c);
        }
        return localized.toString();
    }
}
