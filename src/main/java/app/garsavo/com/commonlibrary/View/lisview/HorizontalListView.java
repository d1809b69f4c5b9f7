/*
 * Keeps every adapter item as a live child, rebuilding them all on any data change, with no view
 * recycling. Children are measured at their natural width and placed left to right, shifted by
 * offsetX. Horizontal scroll gestures change offsetX within the content's width and request a new
 * layout.
 */
package app.garsavo.com.commonlibrary.View.lisview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表: 适配器的每一项从左到右排成一行, 手指左右拖动滚动。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int offsetX;
	/**
	 * Total width of all children, computed in onLayout and used by scrollByOffset to bound the
	 * scroll.
	 */
	private int contentWidth;
	private final GestureDetector gestureDetector;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reload();
		}

		@Override
		public void onInvalidated() {
			reload();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what lets the detector receive the following move
				// events and report scrolls.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// The gesture detector's dx is the previous x minus the current x, so a swipe to
				// the left gives a positive dx and moves the content left.
				scrollByOffset((int) dx);
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer is moved to the new adapter so the old one no longer triggers reloads here.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		// A new adapter always starts scrolled to its first item.
		offsetX = 0;
		reload();
	}

	private void reload() {
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// A null convertView is passed, so a fresh view is created for each item on every
				// reload.
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				// Children are added without triggering layout each time; the single requestLayout
				// below covers them all.
				addViewInLayout(child, -1, params != null ? params
						: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		// Children get whatever width they ask for, while their height is capped at the inner
		// height unless the parent leaves height unspecified.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Worked example: three 100 px children, paddingLeft 10 and offsetX 50. Layout starts at
		// -40 and ends at 260, so contentWidth is 260 + 50 - 10 = 300.
		int left = getPaddingLeft() - offsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		contentWidth = left + offsetX - getPaddingLeft();
	}

	private void scrollByOffset(int dx) {
		// With contentWidth 300 and an inner width of 200, maxOffset is 100, so offsetX stays
		// within 0..100. Content narrower than the view gives maxOffset 0, which means no
		// scrolling.
		int maxOffset = Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
		offsetX = Math.max(0, Math.min(maxOffset, offsetX + dx));
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public View getSelectedView() {
		// No selection is kept, so there is no selected view and setSelection is ignored.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}
}
