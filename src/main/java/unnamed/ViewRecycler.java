package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * A framework for converting view into key/value caches; this supports associating a
 * {@link View} with a type and position (key) in terms of the underlying data view it's
 * representing.
 * 
 */
public class ViewRecycler {

	/** holding for the active views */
	private View[] activeViews = new View[0];
	/**
	 * Parallel to activeViews by index. -1 marks a slot emptied by scrapActiveViews.
	 */
	private int[] activeViewTypes = new int[0];
	/**
	 * Same object as scrapViews[0]. It is used directly when only one view type exists.
	 */
	private SparseArray<View> currentScrap; /* [viewTypeCount == 1] */
	private SparseArray<View>[] scrapViews;
	private int viewTypeCount;

	/** Creates a new view recycler */
	public ViewRecycler() {
	}

	/**
	 * Sets the number of view types this recycler expects to manage. This must be called before
	 * any views are pushed into this {@link ViewRecycler}.
	 * 
	 * @param viewTypeCount
	 *            The number of view types, <b>must</b> be greater than 0
	 */
	public void setViewTypeCount(int viewTypeCount) {
		// Must be called before any other method, since the scrap arrays are created only here.
		if (viewTypeCount < 1) {
			throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
		}
		@SuppressWarnings("unchecked")
		SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			scrapViews[i] = new SparseArray<View>();
		}
		this.viewTypeCount = viewTypeCount;
		this.currentScrap = scrapViews[0];
		this.scrapViews = scrapViews;
	}

	/**
	 * Returns a view for the given type and position if there is a suitable scrap {@link View}.
	 * 
	 * @param position
	 *            Position of the view to reuse
	 * @param type
	 *            View type of the wanted view
	 */
	public View getScrapView(int position, int type) {
		// With one type the type argument is ignored. Otherwise an out-of-range type yields null.
		return this.viewTypeCount == 1
			? retrieveFromScrap(this.currentScrap, position)
			: (type >= 0 && type < this.scrapViews.length)
				? retrieveFromScrap(this.scrapViews[type], position)
				: null;
	}

	@SuppressLint("NewApi")
	public void addScrapView(View view, int position, int childType) {
		// With several types, childType must be within 0..viewTypeCount-1 or the array access
		// throws.
		if (this.viewTypeCount == 1) {
			this.currentScrap.put(position, view);
		} else {
			(this.scrapViews[childType]).put(position, view);
		}
		// setAccessibilityDelegate exists only from API level 14.
		if (Build.VERSION.SDK_INT >= 14) {
			// Clear accessibility delegate
			view.setAccessibilityDelegate(null);
		}
	}
	
	/**
	 * Moves the active views into the scrap slot matching their view type, then trims the scrap.
	 */
	@SuppressLint("NewApi")
	public void scrapActiveViews() {
		final View[] activeViews = this.activeViews;
		final int[] activeViewTypes = this.activeViewTypes;
		final boolean multipleScraps = this.viewTypeCount > 1;
		SparseArray<View> scrapViews = this.currentScrap;
		// Scrap entries are keyed by the view's index in activeViews, not by adapter position.
		for (int i = activeViews.length - 1; i >= 0; i--) {
			final View victim = activeViews[i];
			if (victim != null) {
				final int whichScrap = activeViewTypes[i];
				activeViews[i] = null;
				activeViewTypes[i] = -1;
				// Views with a negative type are dropped, but their active slot is still cleared.
				if (this.isValidType(whichScrap)) {
					if (multipleScraps) {
						scrapViews = this.scrapViews[whichScrap];
					}
					scrapViews.put(i, victim);
					if (Build.VERSION.SDK_INT >= 14) {
						victim.setAccessibilityDelegate(null);
					}
				}
			}
		}
		this.trimScrap();
	}

	/**
	 * Ensures that the active and scrap views are consistent after scrapping.
	 * 
	 * @see {@link #scrapActiveViews()}
	 */
	private void trimScrap() {
		// Each type's scrap is capped at the number of active slots. With zero slots every scrap
		// entry is removed. With 5 scrapped and 3 slots, 2 are removed.
		final int maxScrap = this.activeViews.length;
		final int typeCount = this.viewTypeCount;
		final SparseArray<View>[] scrapViews = this.scrapViews;
		for (int typeIndex = 0; typeIndex < typeCount; typeIndex++) {
			final SparseArray<View> scrap = scrapViews[typeIndex];
			final int scrapCount = scrap.size();
			final int extras = scrapCount - maxScrap;
			int last = scrapCount - 1;
			for (int i = 0; i < extras; i++) {
				// SparseArray keys are sorted ascending, so this removes the highest keys first.
				scrap.remove(scrap.keyAt(last--));
			}
		}
	}

	/**
	 * Finds a scrap view of the given position.
	 * 
	 * @param scrap
	 *            The sparse array containing views to grab from
	 * 
	 * @return A view, if not found, <code>null</code>.
	 */
	/* package */static View retrieveFromScrap(SparseArray<View> scrap, int position) {
		// An exact position match is preferred. Otherwise the view with the highest key is taken,
		// e.g. keys {2,5,9} and position 4 returns the view at 9. An empty scrap returns null.
		final int count = scrap.size();
		if (count > 0) {
			// scrap contains childViews ordered by the adapter position.
			for (int i = 0; i < count; ++i) {
				final int keyAt = scrap.keyAt(i);
				final View view = scrap.get(keyAt);
				if (keyAt == position) {
					scrap.remove(keyAt);
					return view;
				}
			}
			int index = count - 1;
			final View view = scrap.valueAt(index);
			scrap.remove(scrap.keyAt(index));
			return view;
		}
		return null;
	}

	/**
	 * Subclasses can override this to keep more types out of the scrap.
	 */
	protected boolean isValidType(int viewType) {
		return viewType >= 0;
	}
}
