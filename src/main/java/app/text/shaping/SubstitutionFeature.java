package app.text.shaping;

import com.itextpdf.text.pdf.Glyph;

import java.util.List;

/**
 * Implementations change the given list in place, so it must be mutable.
 */
public interface SubstitutionFeature {
    /**
     * Runs the substitution on these glyphs, rewriting the list as needed.
     */
    public void substitute(List<Glyph> glyphs);
}
