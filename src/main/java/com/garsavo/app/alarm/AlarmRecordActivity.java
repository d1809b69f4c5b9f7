/*
 * Lists alarms fetched from the server and lets the user open one in AlarmHintActivity. loadAlarms
 * and loadNewAlarms both send a msgtype 12008 request: the first from lastid "0", the second from
 * the "newalarmid" saved in preferences. Each reply replaces alarms, and buildAlarmList then
 * appends a row map to alarmList for every alarm whose device is known locally, saving each row's
 * id as the new "newalarmid". Pull-to-refresh and load-more post delayed messages to handler3,
 * which either clears and reloads (what 1) or fetches newer alarms (what 2). AlarmAdapter draws
 * alarmList, and tapping a row passes that row's raw alarm on.
 */
package com.garsavo.app.alarm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.View.lisview.LoadMoreListView;
import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.WscClient;
import unnamed.DeviceInfo;
import unnamed.MessageClient;
import unnamed.ResponseCallback;
import unnamed.DeviceManager;
import unnamed.SharedPrefs;
import unnamed.SkinManager;

/**
 * 未处理的报警列表
 */
@SuppressLint({ "InflateParams", "HandlerLeak", "ViewHolder" })
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AlarmRecordActivity extends BaseActivity {

	// List with a load-more hook; reaching the end posts handler3 what 2.
	private LoadMoreListView listView;

	private AlarmAdapter adapter;

	private int skinType;

	// Row data. Each map holds "pos" (location, model and level text), "time", "type" (1 to 4, for
	// the circle) and "alarm" (the raw alarm JSON text). buildAlarmList only appends to it; only a
	// refresh clears it.
	private List<Map<String, Object>> alarmList = new ArrayList<Map<String, Object>>();

	// Indexed by the level value minus one ("1" green ... "4" pink). The value picks the row's circle in getView.
	private int[] levelTypes = { 1, 2, 3, 4, 1, 2, 3, 4, 1, 2 };

	// Lets loadNewAlarms keep only non-empty alarm replies.
	private MessageClient responseChecker = new MessageClient();
	private SwipeRefreshLayout refreshLayout;
	// Raw alarms of the last load; each row keeps its own alarm for the click.
	protected JSONArray alarms;

	/**
	 * 创建
	 */
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		// Requested before setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_alarm_record);
		bindViews();
		skinType = (Integer) SharedPrefs.getPreference(
				"skinSetting", "skin_type", 0);

		// The request is asynchronous; rows are appended later on the UI thread by buildAlarmList.
		loadAlarms();
		listView.setOnItemClickListener(new RecordItemClickListener());
		// The footer is added before setAdapter and removed right after, so the list wraps the
		// adapter for footers. Older Android versions accept later footers only if one was present
		// when setAdapter ran.
		View foot = LayoutInflater.from(this).inflate(
				R.layout.listview_footer, null, false);
		listView.addFooterView(foot);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0);
		adapter = new AlarmAdapter();
		listView.setAdapter(adapter);
		listView.removeFooterView(foot);
		// Four colours that the refresh spinner cycles through.
		refreshLayout.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		listView.setLoadMoreListen(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// After 1.5 seconds, handler3 fetches alarms newer than the saved id.
				handler3.sendEmptyMessageDelayed(2, 1500);
			}
		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// After 1.5 seconds, handler3 clears the rows and reloads from the start.
				handler3.sendEmptyMessageDelayed(1, 1500);
			}
		});

	}

	/**
	 * 加载全部报警消息
	 */
	private void loadAlarms() {
		// command is the JSON text {type "0", lastid "0"}, nested as a string inside content,
		// which is itself a string inside the outer object next to the app secret as uuid. lastid
		// "0" asks for alarms from the beginning. A JSONException is only logged, and the partly
		// built object is still sent.
		JSONObject jsoncontent = new JSONObject();
		JSONObject jsoncontentall = new JSONObject();
		JSONObject jsonParam = new JSONObject();
		try {
			jsoncontent.put("type", "0");
			jsoncontent.put("lastid", "0");
			jsoncontentall.put("os", "android");
			jsoncontentall.put("msgid", "61");
			jsoncontentall.put("ver", "1.0");
			jsoncontentall.put("lis", AppConfig.getAppId());
			jsoncontentall.put("command", jsoncontent.toString());
			jsoncontentall.put("msgtype", "12008");
			jsonParam.put("uuid", AppConfig.getAppSecret());
			jsonParam.put("content", jsoncontentall.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		WscClient.send(jsonParam, new ResponseCallback() {

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String result) {
				try {
					// The reply is unwrapped in layers: the "content" string is parsed as JSON,
					// then its "message" string is parsed as the alarm array. Any parse failure is
					// only logged and leaves the list as it was.
					JSONObject json = new JSONObject(result);
					String content = json.getString("content");
					JSONObject jo = new JSONObject(content);
					String jsonArray = jo.getString("message");
					JSONArray array = new JSONArray(jsonArray);
					if (!array.equals("")) {
						// The array is re-parsed from its text, so the UI thread gets its own
						// instance to store in alarms.
						final JSONArray loaded = new JSONArray(array.toString());
						runOnUiThread(() -> {
							alarms = loaded;
							buildAlarmList();
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}

	// Appends one row per alarm whose device is known locally, and skips the others. Callers clear
	// alarmList first when reloading. Runs on the UI thread.
	private void buildAlarmList() {
		try {
			for (int i = 0; i < alarms.length(); i++) {
				String pos = "";
				// An alarm whose device is not found locally, or has no device object, produces no
				// row.
				DeviceInfo deviceInfo = DeviceManager
						.findDeviceById2(alarms.getJSONObject(i).getString("deviceid"));
				if (deviceInfo != null && deviceInfo.getDevice() != null) {
					pos = DeviceManager.getLocationText(deviceInfo.getDevice().getRoomId(), deviceInfo.getDevice().getHomeId());
					String equipmentName = deviceInfo.getModel();
					String levelStr = "";
					int type = 1;
					String level = alarms.getJSONObject(i).getString("level");
					// Levels "1" to "4" pick levelTypes[0] to levelTypes[3] and the matching level
					// text. Any other value keeps type 1 and an empty level text.
					switch (level) {
					case "1":
						type = levelTypes[0];
						levelStr = getResources().getString(R.string.alarm_level_one);
						break;
					case "2":
						type = levelTypes[1];
						levelStr = getResources().getString(R.string.alarm_level_two);
						break;
					case "3":
						type = levelTypes[2];
						levelStr = getResources().getString(R.string.alarm_level_three);
						break;
					case "4":
						type = levelTypes[3];
						levelStr = getResources().getString(R.string.alarm_level_four);
						break;
					default:
						break;
					}
					String time = alarms.getJSONObject(i).getString("raisetime");
					// Overwritten for every kept row, so after the loop it holds the id of the
					// last kept alarm, which loadNewAlarms sends as lastid.
					SharedPrefs.putPreference(
							"message", "newalarmid", alarms.getJSONObject(i)
									.getString("id"));
					Map<String, Object> itemMap = new HashMap<String, Object>();
					// Joins location, model and level text with spaces, leaving out an empty
					// location or a null model. Location "R1", model "M2" and level text "L3" give
					// "R1 M2 L3"; with no location the result is "M2 L3".
					if (pos.equals("")) {
						if (equipmentName != null) {
							levelStr = equipmentName + " " + levelStr;
						}
						itemMap.put("pos", levelStr);
					} else {
						if (equipmentName == null) {
							pos = pos + " " + levelStr;
						} else {
							pos = pos + " " + equipmentName + " " + levelStr;
						}
						itemMap.put("pos", pos);
					}
					itemMap.put("time", time);
					itemMap.put("type", type);
					// Kept as raw text so the click listener can hand this exact alarm to
					// AlarmHintActivity.
					itemMap.put("alarm", alarms.getString(i));
					alarmList.add(itemMap);
				}
			}
			// The list is redrawn once, after all rows are added (on the UI thread, as ListView requires).
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			// An exception on any alarm ends the loop before notifyDataSetChanged. Rows already
			// appended stay in alarmList and show on the next redraw.
			e.printStackTrace();
		}
	}

	// Sends the same request as loadAlarms, except that lastid is the saved "newalarmid" (default
	// "0") and os and version come from AppConfig fields.
	private void loadNewAlarms() {
		JSONObject jsoncontent = new JSONObject();
		JSONObject jsoncontentall = new JSONObject();
		JSONObject jsonParam = new JSONObject();
		try {
			jsoncontent.put("type", "0");
			jsoncontent.put("lastid", SharedPrefs.getPreference(
					"message", "newalarmid", "0"));
			jsoncontentall.put("os", AppConfig.platform);
			jsoncontentall.put("msgid", "61");
			jsoncontentall.put("ver", AppConfig.versionName);
			jsoncontentall.put("lis", AppConfig.getAppId());
			jsoncontentall.put("command", jsoncontent.toString());
			jsoncontentall.put("msgtype", "12008");
			jsonParam.put("uuid", AppConfig.getAppSecret());
			jsonParam.put("content", jsoncontentall.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		WscClient.send(jsonParam, new ResponseCallback() {

			@Override
			public void onSuccess(String result) {
				// Only alarm replies with a non-empty message are handled; all others are dropped
				// without notice.
				if (responseChecker.isAlarmReply(result)
						&& !responseChecker.isMessageEmpty(result)) {
					String lastalarm = "";
					int length;
					try {
						JSONObject json = new JSONObject(result);
						String content = json.getString("content");
						JSONObject jo = new JSONObject(content);
						String jsonArray = jo.getString("message");
						JSONArray array = new JSONArray(jsonArray);
						// lastalarm is the text of the last alarm and length the number received;
						// both are posted to handler3 below.
						lastalarm = array.getString(array.length() - 1);
						length = array.length();
						// Rows are appended, not replaced, so newer alarms go after the ones
						// already shown.
						runOnUiThread(() -> {
							alarms = array;
							buildAlarmList();
						});
					} catch (JSONException e) {
						e.printStackTrace();
						// If parsing fails, the count sent is 0 and lastalarm stays empty, but the
						// message is still posted.
						length = 0;
					}
					Bundle data = new Bundle();
					data.putString("message", lastalarm);
					data.putString("num", length + "");
					AppUtils
							.sendMessageWithDataAsync(0, data,handler3);
				}
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}

	// Created on the main thread, so every branch runs there and may touch the list. what 0
	// redraws, what 1 handles pull-to-refresh and what 2 handles load-more.
	private Handler handler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				adapter.notifyDataSetChanged();
			} else if (msg.what == 1) {
				alarmList.clear();
				adapter.notifyDataSetChanged();
				loadAlarms();
				// The spinner stops as soon as the request is sent, not when its reply arrives.
				if (refreshLayout.isShown()) {
					refreshLayout.setRefreshing(false);
				}

			} else if (msg.what == 2) {
				// Rows for this request arrive later through buildAlarmList, while the load-more
				// indicator is cleared now.
				loadNewAlarms();
				adapter.notifyDataSetChanged();
				listView.onLoadComplete();
			}
		};
	};

	private void bindViews() {
		listView = (LoadMoreListView) findViewById(R.id.alarm_record_undeallv);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.alarm_record_swipe);
	}

	/**
	 * 重新获得焦点
	 */
	@Override
	public void onResume() {
		super.onResume();
		SkinManager skin = new SkinManager(this);
		int themeId = skin.getThemeName();
		this.setTheme(themeId);
	}

	/**
	 * 返回按钮点击事件
	 */
	public void Back(View v) {
		finish();
	}

	class AlarmAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return alarmList.size();
		}

		@Override
		public Object getItem(int position) {
			return alarmList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(),
					R.layout.item_alarm_deal, null);
			Map<String, Object> itemMap = alarmList.get(position);
			TextView positionTextView = (TextView) view
					.findViewById(R.id.item_alarm_deal_position);
			TextView timeTextView = (TextView) view
					.findViewById(R.id.item_alarm_deal_time);
			ImageView levelImageView = (ImageView) view
					.findViewById(R.id.item_alarm_deal_img);
			positionTextView.setText(itemMap.get("pos").toString());
			timeTextView.setText(itemMap.get("time").toString());
			// Type 1 to 4 picks the green, yellow, orange or level_pickcircle drawable; any other
			// type leaves the layout's background. For example, level "3" stores levelTypes[2] = 3
			// and gets the orange circle.
			if (Integer.parseInt(itemMap.get("type").toString()) == 1) {
				levelImageView.setBackgroundResource(R.drawable.level_greencircle);
			} else if (Integer.parseInt(itemMap.get("type").toString()) == 2) {
				levelImageView.setBackgroundResource(R.drawable.level_yellowcircle);
			} else if (Integer.parseInt(itemMap.get("type").toString()) == 3) {
				levelImageView.setBackgroundResource(R.drawable.level_orangecircle);
			} else if (Integer.parseInt(itemMap.get("type").toString()) == 4) {
				levelImageView.setBackgroundResource(R.drawable.level_pickcircle);
			}
			return view;
		}
	}

	// Wraps the row's alarm in a one-element array, the shape AlarmHintActivity reads from its
	// "message" extra. "num" carries the size of the last loaded array, not the number of rows.
	class RecordItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(AlarmRecordActivity.this,
					AlarmHintActivity.class);
			try {
				JSONObject json = new JSONObject((String) alarmList.get(position).get("alarm"));
				JSONArray array = new JSONArray();
				array.put(json);
				intent.putExtra("message", array.toString());
				intent.putExtra("num", alarms.length() + "");
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
