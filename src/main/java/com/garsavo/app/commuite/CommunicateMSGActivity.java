/*
 * Shows a paged list of community messages with pull-to-refresh and load-more. Each load runs two
 * chained requests: a count request, then, only if it succeeds, a request for the current page
 * whose rows are appended to messages and redrawn on the UI thread. Swipe and load-more each post
 * a delayed message to handler4, which resets or advances page before loading again. A failed
 * request steps page back one. Tapping a row sets its state to 1 and opens Setting_Message_Webview
 * with the row's url.
 */
package com.garsavo.app.commuite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.View.lisview.LoadMoreListView;
import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.SettingsStore;
import unnamed.CommunityApi;
import unnamed.HttpClient;
import unnamed.AppUtils;
import unnamed.MessageClient;
import unnamed.SkinManager;

@SuppressLint({ "HandlerLeak", "InlinedApi", "InflateParams" })
public class CommunicateMSGActivity extends BaseActivity {
	private LoadMoreListView listView;
	private SwipeRefreshLayout refreshLayout;
	// Rows as maps with keys time, title, state, content and url; the adapter reads this list
	// directly, so every change needs notifyDataSetChanged.
	private List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
	private MessageAdapter adapter;
	private MessageClient messageStore = new MessageClient();
	private TextView noDataView;
	// 1-based page number sent with the message request: reset to 1 on refresh, incremented on
	// load-more and stepped back after a failed request.
	private int page = 1;
	// Created during construction on the main thread, so handleMessage runs on the UI thread; what
	// 0 refreshes, 1 loads the next page and 3 only redraws.
	private Handler handler4= new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Emptying the list before page 1 is fetched keeps the new rows from being
				// appended after the old ones.
				messages.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				reload();
				// The spinner stops once the request is sent, not when the rows arrive.
				if (refreshLayout.isShown()) {
					refreshLayout.setRefreshing(false);
				}
			} else if (msg.what == 1) {
				// For example page 1 becomes 2, so reload requests page "2" and its rows are
				// appended after page 1.
				page++;
				reload();
				listView.onLoadComplete();
			} else if (msg.what == 3) {
				adapter.notifyDataSetChanged();
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_communicate__msg);
		listView = (LoadMoreListView) findViewById(R.id.commute_lv);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.commute_swip);
		TextView tvTitle = (TextView) findViewById(R.id.commute_title);
		noDataView = (TextView) findViewById(R.id.message_no_data);
		if (AppUtils.isEnglishConfigured(this.getApplicationContext())) {
			tvTitle.setText(AppUtils.translateText(tvTitle.getText()
					.toString()));
		}

		// 加载数据
		reload();
		listView.setCacheColorHint(0);
		View bottomView = LayoutInflater.from(CommunicateMSGActivity.this)
				.inflate(R.layout.listview_footer, null, false);
		// Adding a footer before setAdapter makes the ListView wrap the adapter for headers and
		// footers; removing it right after leaves no footer visible.
		listView.addFooterView(bottomView);
		listView.setDividerHeight(0);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.removeFooterView(bottomView);
		listView.setOnItemClickListener(new ItemClickListener());
		if (SettingsStore.getInstance().isBeta())
			noDataView.setVisibility(View.VISIBLE);

		refreshLayout
				.setColorScheme(android.R.color.holo_blue_light,
						android.R.color.holo_red_light,
						android.R.color.holo_orange_light,
						android.R.color.holo_green_light);

		listView.setLoadMoreListen(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The 1500 ms delay runs before the page step and reload happen.
				handler4
						.sendEmptyMessageDelayed(1, 1500);
			}
		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				handler4
						.sendEmptyMessageDelayed(0, 1500);
			}
		});

	}

	private void reload() {
		fetchNotices();
	}

	class ViewHolder {
		TextView timeView;// 时间
		TextView titleView;// 标题
		TextView contentView;// 内容
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		// 单击事件
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row map is changed in place, so the redraw sees the new state.
			messages.get(position).put("state", 1);
			adapter.notifyDataSetChanged();
			Intent intent = new Intent(CommunicateMSGActivity.this,
					Setting_Message_Webview.class);
			intent.putExtra("msg", "社区消息");
			// The title extra is fixed text; the webview screen shows it as its title.
			intent.putExtra("url", (String) messages.get(position).get("url"));
			startActivity(intent);
		}
	}

	class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;

			if (convertView == null) {
				view = View.inflate(getApplicationContext(),
						R.layout.item_communicate_lv, null);
				holder = new ViewHolder();
				holder.timeView = (TextView) view
						.findViewById(R.id.item_communicate_time);
				holder.contentView = (TextView) view
						.findViewById(R.id.item_communicate_content);
				holder.titleView = (TextView) view
						.findViewById(R.id.item_communicate_title);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			Map<String, Object> map = messages
					.get(position);

			// Each of time, content and title must be present and non-null, or toString throws.
			holder.timeView.setText(map.get("time").toString());
			holder.contentView.setText(map.get("content").toString());
			holder.titleView.setText(map.get("title").toString());
			return view;
		}
	}

	private void fetchNotices() {
		// Captured so the error handler can tell whether page has moved since this request began.
		final int requestedPage = page;
		CommunityApi.requestCommunityCount("2", new HttpClient.Callback() {
			@Override
			public void onSuccess(JSONObject data) {
				// fetchMessages is reached only from here, so a failed count request loads no
				// page.
				messageStore.parseCount(data.toString());
				fetchMessages();
			}

			@Override
			public void onError(int code) {
				// Example: load-more moves page from 2 to 3 and the request fails; page is still
				// 3, so it goes back to 2 and the next load-more asks for 3 again. Page 1 is never
				// decremented, and a page changed meanwhile is left alone.
				if (page == requestedPage && requestedPage > 1) {
					page--;
				}
			}
		});
	}

	// Only time, title, state, content and url are copied into each new row map. Rows are appended to
	// messages here, and only the redraw is posted to the UI thread.
	private void fetchMessages() {
		final int requestedPage = page;
		CommunityApi.requestCommunityMessages("2", String.valueOf(page), new HttpClient.Callback() {
			@Override
			public void onSuccess(JSONObject data) {
				String dataStr = data.toString();
				List<Map<String, Object>> response = messageStore
						.parseNotifications(dataStr);
				// A null parse leaves the list and the display unchanged.
				if (response == null)
					return;
				for (int i = 0; i < response.size(); i++) {
					Map<String, Object> temp = new HashMap<String, Object>();
					temp.put("time", response.get(i).get("time"));
					temp.put("title", response.get(i).get("title"));
					temp.put("state", response.get(i).get("state"));
					temp.put("content", response.get(i).get("content"));
					temp.put("url", response.get(i).get("url"));
					messages.add(temp);
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onError(int code) {
				if (page == requestedPage && requestedPage > 1) {
					page--;
				}
			}
		});
	}

	public void Back(View view) {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		setTheme(new SkinManager(this).getThemeName());
	}
}
