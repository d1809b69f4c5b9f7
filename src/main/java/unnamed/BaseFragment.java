/*
 * A fragment base whose subclasses build their view inside onInitView and hand it over through
 * setRootView. onCreateView stores the inflater and container first, so onInitView can use them,
 * then returns that view. onDestroyView clears all three references. getAppContext returns null
 * until onCreate has run.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	private Context appContext;
	private View rootView;

	protected LayoutInflater inflater;
	private ViewGroup container;

	protected BaseFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getActivity().getApplicationContext();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		onInitView(savedInstanceState);

		// If onInitView never calls setRootView, the view that Fragment builds by default is
		// returned instead.
		return rootView == null ? super.onCreateView(inflater, container,
				savedInstanceState) : rootView;
	}

	/**
	 * 1.create your root view 2.setRootView
	 * 
	 * @see #setRootView(View)
	 * @param savedInstanceState
	 */
	protected void onInitView(Bundle savedInstanceState) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
		container = null;
		inflater = null;
	}

	public Context getAppContext() {
		return appContext;
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	public View getRootView() {
		return rootView;
	}
}
