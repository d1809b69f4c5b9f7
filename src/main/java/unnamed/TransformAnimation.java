/*
 * Attaches to each view one instance that keeps its transformation after ending, letting devices
 * before API 11 fake View's alpha, rotation, scale and translation properties. get returns that
 * instance, creating it when missing or when the view carries another animation. Each setter
 * records the view's bounds, changes the value, then invalidates the union of old and new bounds
 * in the parent. The framework then calls applyTransformation, which rebuilds the matrix from the
 * stored values.
 */
package unnamed;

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
 * A zero-duration {@link Animation} that holds alpha, pivot, rotation, scale
 * and translation values for a view and applies them to it as a
 * transformation.
 */
public final class TransformAnimation extends Animation {
	/**
	 * Build.VERSION.SDK is the API level as a string; below 11 callers use this class instead of
	 * View's own properties.
	 */
	public static final boolean IS_PRE_HONEYCOMB = Integer.valueOf(
			Build.VERSION.SDK).intValue() < 11;

	private static final WeakHashMap<View, TransformAnimation> animators = new WeakHashMap<View, TransformAnimation>();

	public static TransformAnimation get(View view) {
		TransformAnimation animator = animators.get(view);

		// A cached instance no longer attached to its view is replaced, since only the view's
		// current animation is applied.
		if (animator == null || animator != view.getAnimation()) {
			animator = new TransformAnimation(view);
			animators.put(view, animator);
		}

		return animator;
	}

	private final Camera camera = new Camera();
	private final WeakReference<View> viewRef;

	// underlying values for properties
	private float alpha = 1.0f;
	private float pivotX;
	private float pivotY;
	private float rotation;
	private float rotationX;
	private float rotationY;
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	private float translationX;
	private float translationY;

	// helpers
	private boolean pivotSet;

	// scratch space for no-alloc intermediate computations
	private final RectF oldBounds = new RectF();
	private final RectF newBounds = new RectF();
	private final Matrix matrix = new Matrix();

	private TransformAnimation(View view) {
		// Zero duration with fill-after makes the transformation apply at once and stay after the
		// animation ends.
		this.setDuration(0);
		this.setFillAfter(true);
		view.setAnimation(this);
		// Held weakly so the animation does not keep the view alive; every use checks for null.
		viewRef = new WeakReference<View>(view);
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		// Alpha does not move the bounds, so only the view itself is invalidated.
		if (this.alpha != alpha) {
			this.alpha = alpha;

			View view = viewRef.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}

	public float getPivotX() {
		return pivotX;
	}

	public void setPivotX(float pivotX) {
		// The first call runs even if the value equals the default 0; after it both stored pivots
		// are used, so an unset pivotY counts as 0 rather than half the height.
		if (!pivotSet || this.pivotX != pivotX) {
			computeOldBounds();
			pivotSet = true;
			this.pivotX = pivotX;
			invalidateUnion();
		}
	}

	public float getPivotY() {
		return pivotY;
	}

	public void setPivotY(float pivotY) {
		if (!pivotSet || this.pivotY != pivotY) {
			computeOldBounds();
			pivotSet = true;
			this.pivotY = pivotY;
			invalidateUnion();
		}
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		if (this.rotation != rotation) {
			// Old bounds must be taken before the field changes and invalidateUnion called after,
			// so both the area left and the area entered are redrawn.
			computeOldBounds();
			this.rotation = rotation;
			invalidateUnion();
		}
	}

	public float getRotationX() {
		return rotationX;
	}

	public void setRotationX(float rotationX) {
		if (this.rotationX != rotationX) {
			computeOldBounds();
			this.rotationX = rotationX;
			invalidateUnion();
		}
	}

	public float getRotationY() {
		return rotationY;
	}

	public void setRotationY(float rotationY) {
		if (this.rotationY != rotationY) {
			computeOldBounds();
			this.rotationY = rotationY;
			invalidateUnion();
		}
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		if (this.scaleX != scaleX) {
			computeOldBounds();
			this.scaleX = scaleX;
			invalidateUnion();
		}
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		if (this.scaleY != scaleY) {
			computeOldBounds();
			this.scaleY = scaleY;
			invalidateUnion();
		}
	}

	public int getScrollX() {
		View view = viewRef.get();

		if (view == null) {
			return 0;
		}

		return view.getScrollX();
	}

	public int getScrollY() {
		View view = viewRef.get();

		if (view == null) {
			return 0;
		}

		return view.getScrollY();
	}

	public float getTranslationX() {
		return translationX;
	}

	public void setTranslationX(float translationX) {
		if (this.translationX != translationX) {
			computeOldBounds();
			this.translationX = translationX;
			invalidateUnion();
		}
	}

	public float getTranslationY() {
		return translationY;
	}

	public void setTranslationY(float translationY) {
		if (this.translationY != translationY) {
			computeOldBounds();
			this.translationY = translationY;
			invalidateUnion();
		}
	}

	public float getX() {
		View view = viewRef.get();

		if (view == null) {
			return 0f;
		}

		return view.getLeft() + translationX;
	}

	public void setX(float value) {
		View view = viewRef.get();

		if (view != null) {
			final float x = view.getLeft();
			final float dx = value - x; // Conversion to delta
			// With left 20 and value 50, translationX becomes 30.
			setTranslationX(dx);
		}
	}

	public float getY() {
		View view = viewRef.get();

		if (view == null) {
			return 0f;
		}

		return view.getTop() + translationY;
	}

	public void setY(float value) {
		View view = viewRef.get();

		if (view == null) {
			return;
		}

		final float y = view.getTop();
		final float dy = value - y; // Conversion to delta
		setTranslationY(dy);
	}

	private void computeOldBounds() {
		View view = viewRef.get();

		if (view != null) {
			computeBounds(oldBounds, view);
		}
	}

	private void invalidateUnion() {
		View view = viewRef.get();

		if (view == null || view.getParent() == null) {
			return;
		}

		RectF invalid = newBounds;
		computeBounds(invalid, view);
		invalid.union(oldBounds);

		View parent = (View) view.getParent();

		// Rounding outward with floor and ceil covers pixels the fractional bounds only partly
		// touch.
		parent.invalidate((int) Math.floor(invalid.left),
				(int) Math.floor(invalid.top), (int) Math.ceil(invalid.right),
				(int) Math.ceil(invalid.bottom));
	}

	private void computeBounds(RectF rect, View view) {
		// Starts from the view's own box in local coordinates, maps it through the current
		// transform, then shifts it by left and top into parent coordinates.
		rect.set(0, 0, view.getWidth(), view.getHeight());

		Matrix m = matrix;
		m.reset();

		buildMatrix(m, view);
		matrix.mapRect(rect);
		rect.offset(view.getLeft(), view.getTop());

		// Straighten out negative dimensions
		if (rect.right < rect.left) {
			// A negative scale such as scaleX -1 mirrors the rect, leaving right left of left.
			float f = rect.right;
			rect.right = rect.left;
			rect.left = f;
		}

		if (rect.bottom < rect.top) {
			float f = rect.top;
			rect.top = rect.bottom;
			rect.bottom = f;
		}
	}

	private void buildMatrix(Matrix m, View view) {
		final float w = view.getWidth();
		final float h = view.getHeight();

		// Without an explicit pivot the center is used, e.g. 50, 25 for a 100 by 50 view.
		final float pX = pivotSet ? pivotX : w / 2.0f;
		final float pY = pivotSet ? pivotY : h / 2.0f;

		final float rX = rotationX;
		final float rY = rotationY;
		final float rZ = rotation;

		if (rX != 0.0f || rY != 0.0f || rZ != 0.0f) {
			// Using android Camera class here for convenience
			Camera camera = this.camera;
			camera.save();
			camera.rotateX(rX);
			camera.rotateY(rY);
			// Z rotation is applied negated
			camera.rotateZ(-rZ);
			camera.getMatrix(m);
			camera.restore();
			// Camera operates upon the origin, so to rotate around a pivot we
			// do this.
			m.preTranslate(-pX, -pY);
			m.postTranslate(pX, pY);
		}

		final float sX = scaleX;
		final float sY = scaleY;

		if (sX != 1.0f || sY != 1.0f) {
			// Scale, then shift so that the pivot stays in place
			m.postScale(sX, sY);
			// Example: width 100, pivot 50, scaleX 2 maps x 50 to 100, and the shift
			// -(50/100)*(200-100) = -50 brings it back to 50.
			m.postTranslate(-(pX / w) * (w * sX - w), -(pY / h)
					* (h * sY - h));
		}

		// Translation comes last, so it is neither scaled nor rotated.
		m.postTranslate(translationX, translationY);
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		View view = viewRef.get();

		// interpolatedTime is ignored; the stored values are applied in full on every frame.
		if (view != null) {
			t.setAlpha(alpha);
			buildMatrix(t.getMatrix(), view);
		}
	}
}
