/*
 * Shows one alarm, passed in as a JSON array in the "message" extra, without a live count, so the
 * count label is hidden. onCreate fills in the level, device name, code description, detail and
 * location from the first element of the extra. The single watch button sends a msgtype 12009
 * message with the alarm's id through WscClient and closes the screen without waiting for the
 * reply.
 */
package com.garsavo.app.alarm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garsavo.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.WscClient;
import unnamed.MessageClient;
import unnamed.ResponseCallback;
import unnamed.DeviceManager;
import unnamed.Device;
import unnamed.SkinManager;

/**
 * 报警提示框
 */
@SuppressLint({ "HandlerLeak", "InlinedApi" })
public class AlarmHintActivity2 extends Activity {

	// Checks the reply to markWatched; a success is only logged.
	private MessageClient responseChecker = new MessageClient();

	// 报警级别
	private TextView levelView;

	// Colour per level, indexed by the level minus one like levelKeys and levelNames, so the three
	// arrays must share order and length.
	private int[] levelColors = { Color.BLUE, Color.YELLOW,
			Color.parseColor("#f48005"), Color.RED };

	private String[] levelKeys = { "inform", "warning", "major", "critical" };

	// Filled in onCreate from string resources, once they can be read.
	private String[] levelNames;

	// 报警总数
	private TextView numView;

	// 报警设备名称
	private TextView nameView;

	// 报警代码翻译
	private TextView typeView;

	// 报警信息
	private TextView msgView;

	// 查看按钮
	private Button watchButton;

	private TextView positionView;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			numView.setText(msg.getData().getString("num"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		levelNames = new String[] { getResources().getString(R.string.alarm_notify),
				getResources().getString(R.string.alarm_warn), getResources().getString(R.string.alarm_important),
				getResources().getString(R.string.alarm_serious) };
		// On API 19 and up the status bar is made translucent.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// The theme is set before setContentView so that the inflated views use it.
		SkinManager skin = new SkinManager(this);
		int themeId = skin.getThemeName();
		this.setTheme(themeId);
		this.setContentView(R.layout.activity_alarm_hint2);
		bindViews();
		loadAlarmDetail();
		watchButton.setOnClickListener(new WatchClickListener());
		// No count is loaded here, so the label is hidden but still takes up its space in the
		// layout.
		numView.setVisibility(View.INVISIBLE);
	}

	// Reads only the first alarm of the array. A missing key or bad level throws into the catch,
	// which leaves the later fields as laid out.
	private void loadAlarmDetail() {
		Intent intent = getIntent();
		String message = intent.getStringExtra("message");
		String deviceId, name, detail;
		String code;
		try {
			JSONArray jsonarray = new JSONArray(message);
			JSONObject json = jsonarray.getJSONObject(0);
			deviceId = json.getString("deviceid");
			name = json.getString("name");
			code = json.getString("code");
			String level = json.getString("level");
			detail = json.getString("detail");
			showLevel(level);
			nameView.setText(name);
			showCode(code);
			msgView.setText(detail);
			Device device = DeviceManager.findDevice(deviceId);
			if (device != null) {
				String text = DeviceManager.getLocationText(
						device.getRoomId(), device.getHomeId());
				positionView.setText(text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// An empty code, or a code with no description in the current language, leaves typeView
	// unchanged.
	private void showCode(String code) {
		if (!TextUtils.isEmpty(code)) {
			// 根据语言显示报警代码对应的描述，没有对应描述时保持原样
			if (AppUtils.isEnglishConfigured(this)) {
				String content = AppUtils.getAlarmDescriptionEnglish(code);
				if (!TextUtils.isEmpty(content)) {
					typeView.setText(content);
				}
			} else {
				String content = AppUtils.getAlarmDescription(code);
				if (!TextUtils.isEmpty(content)) {
					typeView.setText(content);
				}
			}
		}
	}

	/**
	 * 故障等级，共分为4级：通知、警告、重要、严重
	 */
	private void showLevel(String levelKey) {
		// For example, level "1" gives index 0, blue text and "inform" in English, and "4" gives
		// index 3 and red. A non-digit level leaves the view as laid out.
		if (TextUtils.isDigitsOnly(levelKey)) {
			int level = Integer.parseInt(levelKey) - 1;
			levelView.setTextColor(levelColors[level]);
			if (AppUtils.isEnglishConfigured(this)) {
				levelView.setText(levelKeys[level]);
			} else {
				levelView.setText(levelNames[level]);
			}
		}
	}

	private void bindViews() {
		levelView = (TextView) findViewById(R.id.alarm_hint_level);
		numView = (TextView) findViewById(R.id.alarm_hint_num);
		nameView = (TextView) findViewById(R.id.alarm_hint_name);
		typeView = (TextView) findViewById(R.id.alarm_hint_type);
		msgView = (TextView) findViewById(R.id.alarm_hint_msg);
		positionView = (TextView) findViewById(R.id.alarm_hint_position);
		watchButton = (Button) findViewById(R.id.alarm_hint_watch);
	}

	// Builds a two-level envelope. The outer object holds the app secret as "uuid" and a "content"
	// string. That string holds JSON with os, msgid "61", version, the app id as "lis", msgtype
	// "12009" and the alarm's "id" as "command". If the extra cannot be parsed, nothing is sent.
	private void markWatched() {
		JSONObject jsoncontent = new JSONObject();
		JSONObject jsonParam = new JSONObject();
		try {
			Intent intent = getIntent();
			String message = intent.getStringExtra("message");
			JSONArray array = new JSONArray(message);
			JSONObject json = array.getJSONObject(0);
			String id = json.getString("id");
			
			jsoncontent.put("os", "android");
			jsoncontent.put("msgid", "61");
			jsoncontent.put("ver", "1.0");
			jsoncontent.put("lis", AppConfig.getAppId());
			jsoncontent.put("command", id);
			jsoncontent.put("msgtype", "12009");
			jsonParam.put("uuid", AppConfig.getAppSecret());
			jsonParam.put("content", jsoncontent.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// The reply is only checked and logged, and onError is ignored, so nothing on screen
		// reflects a failed send.
		WscClient.send(jsonParam, new ResponseCallback() {

			@Override
			public void onSuccess(String result) {
				if (responseChecker.isMessageSuccess(result)) {
					System.out.println("**********onsuccess");
				}
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}

	class WatchClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.alarm_hint_watch:
				// The request is sent and the activity finishes at once, so the callback may run
				// after the screen is gone.
				markWatched();
				finish();
				break;
			default:
				break;
			}
		}
	}

}
