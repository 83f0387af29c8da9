// Stand-in for the Persian date library, which no registry here serves: formats a PersianDate
// with a pattern in which y is the year, m the two-digit month and d the two-digit day.
package saman.zamani.persiandate;

import java.util.Locale;

public class PersianDateFormat {
    private final String pattern;

    public PersianDateFormat(String pattern) {
        this.pattern = pattern;
    }

    public String format(PersianDate date) {
        StringBuilder out = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == 'y') out.append(date.year());
            else if (c == 'm') out.append(String.format(Locale.ENGLISH, "%02d", date.month()));
            else if (c == 'd') out.append(String.format(Locale.ENGLISH, "%02d", date.day()));
            else out.append(c);
        }
        return out.toString();
    }
}
