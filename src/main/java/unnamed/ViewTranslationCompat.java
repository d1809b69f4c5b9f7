/*
 * Gets and sets a view's X and Y translation on any API level: before API 11 through a
 * TransformAnimation attached to the view, otherwise through the View methods wrapped by
 * LegacyImpl.
 */
package unnamed;

import android.view.View;

public final class ViewTranslationCompat {
	public static float getTranslationX(View view) {
		if (TransformAnimation.IS_PRE_HONEYCOMB) {
			// get attaches a new TransformAnimation when the view has a different one, so even
			// reading can replace the view's current animation.
			return TransformAnimation.get(view).getTranslationX();
		} else {
			return LegacyImpl.getTranslationX(view);
		}
	}

	public static void setTranslationX(View view, float translationX) {
		if (TransformAnimation.IS_PRE_HONEYCOMB) {
			TransformAnimation.get(view).setTranslationX(translationX);
		} else {
			LegacyImpl.setTranslationX(view, translationX);
		}
	}

	public static float getTranslationY(View view) {
		if (TransformAnimation.IS_PRE_HONEYCOMB) {
			return TransformAnimation.get(view).getTranslationY();
		} else {
			return LegacyImpl.getTranslationY(view);
		}
	}

	public static void setTranslationY(View view, float translationY) {
		if (TransformAnimation.IS_PRE_HONEYCOMB) {
			TransformAnimation.get(view).setTranslationY(translationY);
		} else {
			LegacyImpl.setTranslationY(view, translationY);
		}
	}

	/**
	 * Calls View's translation getters and setters, which exist only from API 11, so it is reached
	 * only when IS_PRE_HONEYCOMB is false.
	 */
	static final class LegacyImpl {
		static float getTranslationX(View view) {
			return view.getTranslationX();
		}

		static void setTranslationX(View view, float translationX) {
			view.setTranslationX(translationX);

		}

		static float getTranslationY(View view) {
			return view.getTranslationY();
		}

		static void setTranslationY(View view, float translationY) {
			view.setTranslationY(translationY);
		}
	}
}
