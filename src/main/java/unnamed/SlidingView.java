package unnamed;

import android.view.View;

/**
 * A contract for a component that supplies a slide view, its offset for a position and its length
 * for an overscroll amount. It also gives a placement Gravity and a slide callback.
 */
public interface SlidingView {
	
	enum Gravity {
		TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND;

	}

	View getSlideView();
	
	int getSlideOffset(int pos);

	int getSlideLength(int overscroll);

	Gravity getGravity();
	
	void onSlide(int pos, float weight, int offset);
}
