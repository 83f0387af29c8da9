/*
 * Rewrites a Bengali glyph run: each two-part vowel sign U+09CB or U+09CC becomes its two parts,
 * and then the inherited pass swaps each of the three listed signs with the glyph before it.
 * Glyphs that are missing from the character map are built from the code-point table.
 */
package app.text.shaping;

import com.itextpdf.text.pdf.Glyph;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Splits the two-part vowel signs U+09CB and U+09CC into their parts, then
 * moves the signs in {@link #getTrailingSigns} in front of their base glyph.
 */
public class BengaliVowelSplitter extends ContextualSubstitution {
    private final Map<String, Glyph> glyphsByChar;

    private final Map<Integer, int[]> glyphInfo;

    private final static String[] vowelSigns = { "\u09bf", "\u09c7", "\u09c8" };

    public BengaliVowelSplitter(Map<Integer, int[]> glyphInfo, Map<String, Glyph> glyphsByChar) {
        this.glyphInfo = glyphInfo;
        this.glyphsByChar = glyphsByChar;
    }

    @Override
    public void substitute(List<Glyph> glyphs) {
        // The list grows inside the loop. After a split, g+1 holds the right part, which matches
        // neither test and is passed over.
        for (int g = 0; g < glyphs.size(); g++) {
            Glyph glyph = glyphs.get(g);
            if(glyph.chars.equals("\u09cb")) {
                replaceWithPair(g, glyphs, '\u09C7', '\u09BE');
            } else if(glyph.chars.equals("\u09cc")) {
                replaceWithPair(g, glyphs, '\u09C7', '\u09D7');
            }
        }
        // This runs after the splits so the new U+09C7 is reordered. For example, base, U+09CB
        // becomes U+09C7, base, U+09BE.
        super.substitute(glyphs);
    }

    private void replaceWithPair(int g, List<Glyph> glyphs, char char1, char char2) {
        Glyph toReplace1 = glyphFor(char1);
        Glyph toReplace2 = glyphFor(char2);
        glyphs.set(g, toReplace1);
        glyphs.add(g + 1, toReplace2);
    }

    private Glyph glyphFor(char charCode) {
        Glyph result = glyphsByChar.get(String.valueOf(charCode));
        if(result != null) {
            return result;
        } else {
            int[] info = glyphInfo.get((int) charCode);
            return new Glyph(info[0], info[1], String.valueOf(charCode));
        }
    }

    @Override
    public List<String> getTrailingSigns() {
        return Arrays.asList(vowelSigns);
    }
}
