/*
 * Tests BengaliVowelSplitter, which replaces two-part vowel signs in a glyph list with their two
 * parts and moves certain signs in front of the glyph before them, and LongestFirstComparator. A
 * part is found either by character in glyphsByChar or by code point in glyphInfo as an id and
 * width. The helper builds one-character glyphs, runs the splitter on the list in place and joins
 * the glyphs' chars back into one string.
 */
package app.text.shaping;

import static org.junit.Assert.assertEquals;

import com.itextpdf.text.pdf.Glyph;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 10: Bengali vowel splitting and reordering, and the longest-first order. */
public class ShapingTest {
    private final Map<String, Glyph> glyphsByChar = new HashMap<>();
    private final Map<Integer, int[]> glyphInfo = new HashMap<>();

    private static Glyph glyph(String chars) {
        // The glyph code is the first character and the width 500; the assertions compare only
        // chars.
        return new Glyph(chars.charAt(0), 500, chars);
    }

    private String substitute(String... chars) {
        List<Glyph> glyphs = new ArrayList<>();
        for (String c : chars)
            glyphs.add(glyph(c));
        new BengaliVowelSplitter(glyphInfo, glyphsByChar).substitute(glyphs);
        StringBuilder out = new StringBuilder();
        for (Glyph g : glyphs)
            out.append(g.chars);
        return out.toString();
    }

    @Test
    public void twoPartVowelsSplitAndTheirFirstPartMovesBeforeTheBase() {
        glyphsByChar.put("\u09c7", new Glyph(71, 300, "\u09c7"));
        glyphsByChar.put("\u09be", new Glyph(72, 300, "\u09be"));
        // U+09CB becomes U+09C7 in front of the base and U+09BE after it, both taken from
        // glyphsByChar.
        assertEquals("\u09c7\u0995\u09be", substitute("\u0995", "\u09cb"));

        // U+09D7 is absent from glyphsByChar, so U+09CC's second part comes from glyphInfo by code
        // point.
        glyphInfo.put(0x09d7, new int[]{73, 310});
        assertEquals("\u09c7\u0995\u09d7", substitute("\u0995", "\u09cc"));
        // U+09BF and U+09C8 move too; other glyphs stay.
        assertEquals("\u09bf\u0995\u09c8\u0996\u0997", substitute("\u0995", "\u09bf", "\u0996", "\u09c8", "\u0997"));
    }

    @Test
    public void signsAtTheStartStayAndEachPairIsSwappedOnce() {
        // A sign at index 0 has no glyph before it and stays where it is.
        assertEquals("\u09bf\u0995", substitute("\u09bf", "\u0995"));
        // After the first U+09BF swaps with the base, the second one stays, so each pair is
        // swapped only once.
        assertEquals("\u09bf\u0995\u09bf", substitute("\u0995", "\u09bf", "\u09bf"));
    }

    /**
     * With both maps empty, the first part of U+09CB can't be found and the splitter throws
     * NullPointerException.
     */
    @Test(expected = NullPointerException.class)
    public void aPartInNeitherMapFails() {
        substitute("\u0995", "\u09cb");
    }

    @Test
    public void longerStringsSortFirstThenNaturalOrder() {
        // Lengths 3, 2, 2, 1, 1 come out in that order, and ties fall back to natural order, so
        // "ab" precedes "dd" and "a" precedes "b".
        List<String> strings = new ArrayList<>(Arrays.asList("b", "ccc", "a", "dd", "ab"));
        strings.sort(new LongestFirstComparator());
        assertEquals(Arrays.asList("ccc", "ab", "dd", "a", "b"), strings);
    }
}
