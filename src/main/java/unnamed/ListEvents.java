/*
 * Groups the callback interfaces used for list items: long-click, selection, change and scroll.
 * ItemAdapter supplies an item count and item views, and tells its registered ChangeListeners when
 * its data changes. A listener registered twice is held once, because observers is a set.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public interface ListEvents {
	
	public static interface ItemLongClickListener {
		public boolean onItemLongClick(View view, int pos);
	}

	public static interface ItemSelectListener {
		public void onItemSelected(View parent, int flags, int tag);
	}
	
	public static interface ChangeListener {
		public void onChanged();
	}
	
	public static interface ScrollListener {
		public void onScroll(View view, int firstVisibleItem, float visiblePercent);
	}
	
	static abstract class ItemAdapter {
		private Set<ChangeListener> observers = new HashSet<ChangeListener>();
		private boolean enabled;
		
		public boolean isEnabled() {
			return enabled;
		}
		
		public abstract int getCount();
		
		public abstract View getView(int pos, View recycle, ViewGroup parent);
		
		public void notifyChanged() {
			// Iterates the HashSet directly, so a listener must not register or unregister
			// observers from inside onChanged, or the iteration throws
			// ConcurrentModificationException.
			for (ChangeListener listener : observers)
				listener.onChanged();
		}
		
		public void registerObserver(ChangeListener listener) {
			observers.add(listener);
		}
		
		public void unregisterObserver(ChangeListener listener) {
			observers.remove(listener);
		}
	}
}
