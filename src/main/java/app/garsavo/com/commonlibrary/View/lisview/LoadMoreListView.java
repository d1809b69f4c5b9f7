/*
 * Shows a footer and asks a listener for more rows when the list stops scrolling with its last row
 * in view. onScroll records the visible range and onScrollStateChanged checks it. The loading flag
 * blocks further requests until onLoadComplete hides the footer again.
 */
package app.garsavo.com.commonlibrary.View.lisview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garsavo.app.R;

public class LoadMoreListView  extends ListView implements AbsListView.OnScrollListener {
	private LayoutInflater inflater;
	private View footerView;
	private int lastVisibleIndex;
	private int totalItemCount;
	private boolean loading;
	private OnLoadMoreListener loadMoreListener;

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	public LoadMoreListView(Context context) {
		super(context);
		initFooter(context);
	}

	@SuppressLint("InflateParams")
	private void initFooter(Context context) {
		inflater = LayoutInflater.from(context);
		// 初始化底部布局
		footerView = inflater.inflate(R.layout.listview_footer,null, false);
		// Hidden until a load starts.
		footerView.setVisibility(View.GONE);
		this.addFooterView(footerView);
		// The list is its own scroll listener; setting another one replaces it and stops the
		// load-more check.
		this.setOnScrollListener(this);		//为ListView添加滑动监听
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// One past the last visible position: with 21 items, first 15 and 6 visible gives 21,
		// equal to the total, which means the end is showing.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//当最后一个item可见时
		if (totalItemCount == lastVisibleIndex && scrollState == SCROLL_STATE_IDLE) {
			Log.v("isLoading", "yes");
			if (!loading) {		//防止重复加载数据
				loading = true;
				footerView.setVisibility(View.VISIBLE);
				// A listener must be set before the end of the list is reached.
				loadMoreListener.onLoadMore();
			}
		}
	}

	/**
	 * 设置加载更多监听器
	 * @param loadListen
	 */
	public void setLoadMoreListen(OnLoadMoreListener loadListen) {
		this.loadMoreListener = loadListen;
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	//当加载完成时调用
	public void onLoadComplete() {
		footerView.setVisibility(View.GONE);
		loading = false;
	}
}
