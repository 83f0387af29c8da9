package com.obtalin.apps.btsufhestimation.Utility;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/*** This class is used in order to change typeface of a string within a TextView ***/
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    /**
     * Applies the given {@link Typeface} to the spanned text.
     */
    public CustomTypefaceSpan(Typeface typeface) {
        // The family name given to super is never used for drawing, because both update methods
        // set the typeface directly without calling super.
        super("");
        this.typeface = typeface;
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;

        // Apply the typeface to the paint

        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // These are the style bits the paint had that the new typeface lacks, so they have to be
        // faked. For example, an old bold-italic style (3) with a plain typeface (0) gives 3,
        // which turns on both fake bold and the skew.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            // The fake flags are only ever turned on here, never cleared.
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        applyTypeface(drawState, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);

        this.typeface = typeface;
    }
}
