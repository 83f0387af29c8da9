package app.text.shaping;

import com.itextpdf.text.pdf.Glyph;

import java.util.List;

/**
 * Moves each trailing sign in front of the glyph that precedes it.
 * <p>
 * Subclasses tell via {@link #getTrailingSigns} which glyphs to move.
 */
abstract class ContextualSubstitution implements SubstitutionFeature {

    @Override
    public void substitute(List<Glyph> glyphs) {
        for(int i=0; i<glyphs.size(); i++) {
            Glyph baseSign = glyphs.get(i);
            Glyph toReplace = nextGlyph(glyphs, i);
            // A trailing sign at index 0 has no glyph before it and stays in place.
            if (toReplace != null && getTrailingSigns().contains(toReplace.chars)) {
                glyphs.set(i, toReplace);
                // With the loop step, i moves past the base, so it is not checked again and each
                // pair is swapped once.
                glyphs.set(++i, baseSign);
            }
        }
    }

    private Glyph nextGlyph(List<Glyph> glyphs, int i) {
        if(i+1 < glyphs.size())
            return glyphs.get(i+1);
        return null;
    }

    /**
     * The signs that are moved in front of the preceding glyph.
     */
    abstract List<String> getTrailingSigns();
}
