/*
 * Fetches the gateway's messages with MessageSender and lists each one's title, time and content.
 * The reply's content field is itself a JSON string, and its message field is a JSON array string.
 * Each entry becomes a row map on the callback's thread. The rows are then added to the shared
 * list on the UI thread before the adapter is notified. A tap picks the next screen by whether the
 * row has a url.
 */
package com.garsavo.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MessageSender;
import unnamed.ResponseCallback;

/**
 * The message list of the Message row: the messages the gateway holds (12008, as MainActivity asks
 * for them). A row with a url opens it in Setting_Message_Webview, any other row opens
 * Setting_Message_DetailActivity with its title, time and content.
 */
public class Setting_MessageActivity extends BaseActivity {
	/**
	 * The adapter's backing list. It is changed only on the UI thread, and each change is followed
	 * by notifyDataSetChanged.
	 */
	private final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting__message);
		ListView listView = (ListView) findViewById(R.id.set_mes_lv);
		adapter = new SimpleAdapter(this, messages, R.layout.item_communicate_lv, new String[] { "title", "time", "content" },
				new int[] { R.id.item_communicate_title, R.id.item_communicate_time, R.id.item_communicate_content });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> m = messages.get(position);
				Intent intent;
				// optString gives an empty string for a missing url, so an entry without one opens
				// the detail screen.
				if (TextUtils.isEmpty(m.get("url"))) {
					intent = new Intent(Setting_MessageActivity.this, Setting_Message_DetailActivity.class);
					// The detail screen's heading is this screen's own title text, not the
					// message's title.
					intent.putExtra("title", ((TextView) findViewById(R.id.set_mes_title)).getText().toString());
					intent.putExtra("txttitle", m.get("title"));
					intent.putExtra("txttime", m.get("time"));
					intent.putExtra("txtcontent", m.get("content"));
				} else {
					intent = new Intent(Setting_MessageActivity.this, Setting_Message_Webview.class);
					intent.putExtra("msg", m.get("title"));
					intent.putExtra("url", m.get("url"));
				}
				startActivity(intent);
			}
		});
		new MessageSender().requestMessages("61", new ResponseCallback() {
			@Override
			public void onSuccess(String response) {
				// Rows are gathered apart from messages, so the list the adapter reads is touched
				// only inside the UI runnable.
				final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				try {
					String content = new JSONObject(response).getString("content");
					JSONArray array = new JSONArray(new JSONObject(content).getString("message"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						Map<String, String> m = new HashMap<String, String>();
						// Each field takes the first key present: name over title, raisetime over
						// time, detail over content. For example, {"title":"Notice"} gives title
						// Notice with empty time and content.
						m.put("title", o.optString("name", o.optString("title")));
						m.put("time", o.optString("raisetime", o.optString("time")));
						m.put("content", o.optString("detail", o.optString("content")));
						m.put("url", o.optString("url"));
						rows.add(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						messages.addAll(rows);
						// The empty-state view follows the whole list, not just this batch.
						findViewById(R.id.set_mes_no_data).setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}

	public void Back(View view) {
		finish();
	}
}
