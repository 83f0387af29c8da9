/*
 * Orders strings by length, longest first, and breaks ties by natural String order. So "abc" comes
 * before "ab", and "ab" comes before "ac".
 */
package app.text.shaping;

import java.util.Comparator;

public class LongestFirstComparator implements Comparator<String> {
    @Override
    public int compare(String o1, String o2) {
        if(o2.length() > o1.length())
            return 1;
        if(o1.length() > o2.length())
            return -1;
        return (o1.compareTo(o2));
    }
}
