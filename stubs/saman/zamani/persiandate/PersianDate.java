// Stand-in for the Persian date library, which no registry here serves: a date on the Persian
// (Solar Hijri) calendar, converted by the platform's ICU Persian calendar.
package saman.zamani.persiandate;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

public class PersianDate {
    private final Calendar calendar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));

    /** Today, by the wall clock. */
    public PersianDate() {
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    int year() {
        return calendar.get(Calendar.YEAR);
    }

    int month() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    int day() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
