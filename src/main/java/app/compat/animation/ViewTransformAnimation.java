package app.compat.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Manual-control {@link Animation} subclass that holds alpha and transform
 * values for a view and applies them on every frame.
 * <p>
 * It is attached to the target view via {@link View#setAnimation(Animation)}
 * and is never started. It controls the pertinent properties directly.
 * <p>
 * Only one such animation is kept for any view.
 */
public final class ViewTransformAnimation extends Animation {
  /**
   * True below Honeycomb, where views have no alpha or translation properties.
   */
  public static final boolean isPreHoneycomb =
      Integer.valueOf(Build.VERSION.SDK) <  Build.VERSION_CODES.HONEYCOMB;

  /**
   * The animation of each view. Weak keys so that views can still be collected.
   */
  private static final WeakHashMap<View, ViewTransformAnimation> animators =
      new WeakHashMap<View, ViewTransformAnimation>();

  /**
   * The camera used for the rotation transforms.
   */
  private final Camera camera = new Camera();

  /**
   * Reused on every property change so computing bounds allocates nothing.
   */
  private final RectF oldBounds = new RectF();
  private final RectF newBounds = new RectF();
  private final Matrix scratchMatrix = new Matrix();

  // Values of parts of the transformation
  private final WeakReference<View> viewRef;
  private float alpha;
  @SuppressWarnings("unused")
  private float pivotX, pivotY;
  /**
   * When false, the pivot is the view's centre, for example (50, 20) for a 100 by 40 view.
   */
  private boolean hasPivot;
  private float translationX, translationY;
  private float scaleX, scaleY;
  private float rotationX, rotationY, rotationZ;

  /**
   * Creates a new animation that controls the given view. Sets its duration to
   * 0 and attaches this animation to its target.
   */
  private ViewTransformAnimation(View view) {
    super();
    scaleX = scaleY = alpha = 1.0f;
    setDuration(0);
    // Fill-after keeps the transformation applied after the zero-length run ends, so set values
    // stay visible.
    setFillAfter(true);
    view.setAnimation(this);

    // Weak, because a WeakHashMap value must not strongly reach its key, or the view could never
    // be collected.
    viewRef = new WeakReference<View>(view);
  }

  /**
   * Gets or create the controlling animation for the given view.
   */
  public static ViewTransformAnimation getOrCreate(View view) {
    ViewTransformAnimation ret = animators.get(view);
    // A new one is made when the view's animation was replaced; it starts from default values.
    if(ret == null || ret != view.getAnimation()) {
      // Create a new animation
      ret = new ViewTransformAnimation(view);
      animators.put(view, ret);
    }
    return ret;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    View v = viewRef.get();
    if(v != null) {
      t.setAlpha(alpha);
      applyTransform(t.getMatrix(), v);
    }
  }

  /**
   * @see View#setTranslationX(float)
   */
  public void setTranslationX(float translationX) {
    if(this.translationX != translationX) {
      // Old bounds are taken before the change so the invalidated region covers both positions.
      calculateOldBounds();
      this.translationX = translationX;
      invalidateBounds();
    }
  }

  /**
   * Sets up the old bounds, if possible.
   */
  private void calculateOldBounds() {
    View view = viewRef.get();
    if(view != null)
      calculateBounds(oldBounds, view);
  }

  /**
   * @see View#setAlpha(float)
   */
  public void setAlpha(float alpha) {
    // Alpha does not move the bounds, so invalidating the view itself is enough.
    if(this.alpha != alpha) {
      this.alpha = alpha;
      View view = viewRef.get();
      if(view != null)
        view.invalidate();
    }
  }

  /**
   * Invalidates all regions of the view that have been modified.
   */
  private void invalidateBounds() {
    View view = viewRef.get();
    if(view != null && view.getParent() != null) {
      // Edges are rounded outwards below, for example 10.4 to 20.6 becomes 10 to 21, so partly
      // covered pixels redraw.
      RectF newBounds = this.newBounds;
      calculateBounds(newBounds, view);

      // union the two: the smallest rectangle that holds the old and the
      // new bounds.
      newBounds.union(oldBounds);

      // invalidate them
      ((View)view.getParent()).invalidate(
          (int)Math.floor(newBounds.left),
          (int)Math.floor(newBounds.top),
          (int)Math.ceil(newBounds.right),
          (int)Math.ceil(newBounds.bottom));
    }

  }

  /**
   * Calculate the image bounds of the given view, with the given scratch
   * transform matrix. Results are copied into the given RectF in parent space.
   */
  private void calculateBounds(RectF into, View view) {
    into.set(0, 0, view.getWidth(), view.getHeight());
    Matrix t = scratchMatrix;
    // Needed because applyTransform only post-multiplies when there is no rotation.
    t.reset();
    applyTransform(t, view);
    t.mapRect(into);

    // Move into the parent's coordinates
    into.offset(view.getLeft(), view.getTop());

    // Swap edges that ended up in the wrong order.
    if(into.right < into.left) {
      float l = into.left;
      into.left = into.right;
      into.right = l;
    }
    if(into.bottom < into.top) {
      float t2 = into.top;
      into.top = into.bottom;
      into.bottom = t2;
    }
  }

  /**
   * Applies the compound transform defined by this object to the given view.
   * The result is dumped into the given empty matrix.
   */
  private void applyTransform(Matrix t, View view) {
    // do pivot and RXYZ.
    final float w = view.getWidth(), h = view.getHeight();
    // set up the pivot
    final float px = hasPivot ? pivotX : w / 2, py = hasPivot ? pivotY
        : h / 2;

    // rotation around the pivot
    final float rx = rotationX, ry = rotationY, rz = rotationZ;
    if(rx != 0 || ry != 0 || rz != 0) {
      Camera c = this.camera;
      c.save();
      c.rotateX(rx);
      c.rotateY(ry);
      c.rotateZ(-rz);
      c.getMatrix(t);
      // Restoring undoes the rotations so the shared camera is clean for the next call.
      c.restore();

      // Moves the pivot to the origin before rotating and back after, so rotation turns around the
      // pivot.
      t.preTranslate(-px, -py);
      t.postTranslate(px, py);
    }

    // scale around the pivot
    float sx = scaleX, sy = scaleY;
    if(sx != 1.0f || sy != 1.0f) {
      t.postScale(sx, sy);
      // Keeps the pivot fixed: with w 100, px 50 and sx 2, x 50 scales to 100 and moves back by
      // 50.
      t.postTranslate(-(px / w) * (sx * w - w), -(py / h)
          * (sy * h - h));
    }

    // translation comes last
    t.postTranslate(translationX, translationY);
  }
}
