package app.compat;

import android.view.View;

import app.compat.animation.ViewTransformAnimation;

/**
 * View property setters that also work before Honeycomb.
 * <p>
 * On Honeycomb or above, calls simply forward to {@link View}'s versions. Below
 * Honeycomb, the values are applied through an animation transform.
 * <p>
 * Only alpha and X translation are supported.
 */
public final class ViewPropertyCompat {

  /**
   * Sets the alpha of a view. 1.0 is opaque.
   */
  public static void setAlphaCompat(View view, float alpha) {
    // isPreHoneycomb is fixed at class load, so one path is taken for the life of the process.
    if(ViewTransformAnimation.isPreHoneycomb)
      ViewTransformAnimation.getOrCreate(view).setAlpha(alpha);
    else
      HoneycombImpl.setAlpha(view, alpha);
  }

  /**
   * Sets the X-translation of a view, in pixels.
   */
  public static void setTranslationXCompat(View view, float x) {
    if(ViewTransformAnimation.isPreHoneycomb)
      ViewTransformAnimation.getOrCreate(view).setTranslationX(x);
    else
      HoneycombImpl.setTranslationX(view, x);
  }

  /**
   * Calls to the {@link View} property setters added in Honeycomb.
   */
  private static final class HoneycombImpl {
    /**
     * Only reached when isPreHoneycomb is false, since these View setters exist only from
     * Honeycomb on.
     */
    static void setAlpha(View v, float alpha) { v.setAlpha(alpha); }
    static void setTranslationX(View v, float x) { v.setTranslationX(x); }

  }
}
