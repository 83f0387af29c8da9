/*
 * Checks that ViewPropertyCompat's alpha and X translation setters reach the view, and that
 * ViewTransformAnimation carries the same two values into a Transformation. Under Robolectric
 * isPreHoneycomb is expected to be false, so the first test reads the values back from the view's
 * own properties. The second test goes through the animation object attached to the view.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;

import app.compat.animation.ViewTransformAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: alpha and X translation, directly and through the transform animation. */
@RunWith(RobolectricTestRunner.class)
public class ViewPropertyCompatTest {

    @Test
    public void fromHoneycombOnTheViewItselfTakesTheValues() {
        assertFalse(ViewTransformAnimation.isPreHoneycomb);
        View view = new View(RuntimeEnvironment.getApplication());
        ViewPropertyCompat.setAlphaCompat(view, 0.25f);
        ViewPropertyCompat.setTranslationXCompat(view, -40f);
        assertEquals(0.25f, view.getAlpha(), 0);
        assertEquals(-40f, view.getTranslationX(), 0);
    }

    @Test
    public void theTransformAnimationAppliesTheSameValues() {
        View view = new View(RuntimeEnvironment.getApplication());
        // getOrCreate attaches the animation to the view and returns that same instance on the
        // next call.
        ViewTransformAnimation animation = ViewTransformAnimation.getOrCreate(view);
        assertSame(animation, view.getAnimation());
        assertSame(animation, ViewTransformAnimation.getOrCreate(view));
        animation.setAlpha(0.5f);
        animation.setTranslationX(30f);

        Transformation transformation = new Transformation();
        // One call at time 0 fills the transformation. Alpha is read from it directly, and the
        // translation from the matrix's MTRANS_X entry.
        animation.getTransformation(0, transformation);
        assertEquals(0.5f, transformation.getAlpha(), 0);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0);
    }
}
