/*
 * Shows one alarm, passed in as a JSON array in the "message" extra, and keeps a live count of
 * alarms on screen. onCreate fills in the level, device name, code description, detail and
 * location from that extra. It then starts a background thread that posts a tick (arg2 1001) to
 * handler every 1.5 seconds. handler answers each tick by calling loadAlarmCount, whose reply
 * comes back to handler as a "num" string for the count label. A count of "0" closes the screen,
 * and onDestroy clears running so the thread stops.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garsavo.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.MessageSender;
import unnamed.MessageClient;
import unnamed.ResponseCallback;
import unnamed.DeviceManager;
import unnamed.Device;
import unnamed.SkinManager;

/**
 * 报警提示框
 */
@SuppressLint({ "HandlerLeak", "InlinedApi" })
public class AlarmHintActivity extends Activity {

	// 消息确认客户端
	private MessageClient responseChecker = new MessageClient();

	// 消息发送器
	private MessageSender requestSender = new MessageSender();

	// 报警级别
	private TextView levelView;

	// Colour for each alarm level, indexed by the level value minus one. levelKeys and levelNames
	// use the same index, so all three arrays must keep four entries in the same order.
	private int[] levelColors = { Color.BLUE, Color.YELLOW,
			Color.parseColor("#f48005"), Color.RED };

	// Labels shown instead of levelNames when the app is configured for English.
	private String[] levelKeys = { "inform", "warning", "major", "critical" };

	// Localised level names, filled in onCreate once the activity's resources can be read.
	private String[] levelNames;

	// 报警总数
	private TextView numView;

	// 报警设备名称
	private TextView nameView;

	// 报警代码翻译
	private TextView typeView;

	// 报警信息
	private TextView msgView;

	// 取消按钮
	private Button cancelButton;

	// 查看按钮
	private Button watchButton;

	// Location of the alarm's device; it stays as laid out when the device is not found locally.
	private TextView positionView;

	// Translated in showCode when English is configured.
	private TextView titleView;

	// Set in onCreate before the polling thread starts and cleared in onDestroy. The thread reads
	// it after each sleep and returns once it is false.
	private boolean running;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		levelNames = new String[] { getResources().getString(R.string.alarm_notify),
				getResources().getString(R.string.alarm_warn), getResources().getString(R.string.alarm_important),
				getResources().getString(R.string.alarm_serious) };
		// Must run before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// From API 19 the status bar is made translucent.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// The theme is applied before setContentView so that the inflated views use it.
		SkinManager skin = new SkinManager(this);
		int themeId = skin.getThemeName();
		this.setTheme(themeId);
		this.setContentView(R.layout.activity_alarm_hint);
		// Views are bound before loadAlarmDetail and loadAlarmCount write into them.
		bindViews();
		loadAlarmDetail();
		loadAlarmCount();
		cancelButton.setOnClickListener(new HintClickListener());
		watchButton.setOnClickListener(new HintClickListener());
		numView.setOnClickListener(new HintClickListener());
		running = true;
		// 每1.5秒刷新一次报警数量，直到页面销毁
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Because the thread sleeps first, the first tick comes 1.5 seconds after the
				// request made in onCreate. After onDestroy, at most one more sleep passes before
				// the thread returns.
				while (true) {
					try {
						Thread.sleep(1500);
						if (!running) {
							return;
						}
						// arg2 1001 marks a polling tick, which handler tells apart from a count
						// reply.
						Message mess = new Message();
						mess.arg2 = 1001;
						handler.sendMessage(mess);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	// Asks for device status "61". A config reply carries a "content" string that is itself JSON,
	// and its "message" is the count: content {"message":"3"} posts "3" to handler. An empty
	// message, "fail" or an error posts nothing, so the label keeps its last value.
	private void loadAlarmCount() {
		requestSender.requestDeviceStatus("61",
				new ResponseCallback() {
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(String result) {
						try {
							if (responseChecker.isConfigReply(result)) {
								JSONObject job = new JSONObject(result);
								String num = job.getString("content");
								JSONObject jod = new JSONObject(num);
								num = jod.getString("message");
								if (!TextUtils.isEmpty(num)) {
									if (!num.equals("fail")) {
										Log.i("SKY", "NUM2------>" + num);
										Bundle data = new Bundle();
										data.putString("num", num);
										AppUtils.sendMessageWithDataAsync(1,
												data, handler);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println(e.toString());
						}
					}

					@Override
					public void onError(Exception e) {

					}
				});
	}

	// Only the first element of the array is read. A missing key or bad value throws into the
	// catch below, which leaves every field after the failing step as laid out.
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
			// Level "3", for example, gives index 2: colour #f48005 and the label "major" or the
			// localised name.
			showLevel(level);
			nameView.setText(name);
			showCode(code);
			msgView.setText(detail);
			// Placeholder until the first count reply arrives.
			numView.setText("...");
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

	// An empty code, or a code with no description in the current language, leaves typeView's text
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
		// The title is translated whenever English is configured, even when the code is empty.
		if (AppUtils.isEnglishConfigured(getApplicationContext())) {
			titleView.setText(AppUtils.translateText(titleView.getText().toString()));
		}
		
	}

	/**
	 * 故障等级，共分为4级：通知、警告、重要、严重
	 */
	private void showLevel(String levelKey) {
		// Level strings "1" to "4" map to indexes 0 to 3. A non-digit string leaves levelView as
		// laid out. A digit string outside 1 to 4 throws, which ends loadAlarmDetail's try block.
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

	// Must run after setContentView, since findViewById searches the inflated layout.
	private void bindViews() {
		levelView = (TextView) findViewById(R.id.alarm_hint_level);
		numView = (TextView) findViewById(R.id.alarm_hint_num);
		nameView = (TextView) findViewById(R.id.alarm_hint_name);
		typeView = (TextView) findViewById(R.id.alarm_hint_type);
		msgView = (TextView) findViewById(R.id.alarm_hint_msg);
		positionView = (TextView) findViewById(R.id.alarm_hint_position);
		watchButton = (Button) findViewById(R.id.alarm_hint_watch);
		cancelButton = (Button) findViewById(R.id.alarm_hint_cancle);
		titleView = (TextView) findViewById(R.id.alarm_hint_title);
	}

	// Sends the raw alarm extra as device command "61". The reply is only logged, and the caller
	// finishes the activity without waiting for it.
	private void watchAlarm() {
		Intent intent = getIntent();
		String message = intent.getStringExtra("message");
		requestSender.sendDeviceCommand("61", message,
				new ResponseCallback() {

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

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ticks from the polling thread reload the count; any other message is read as a count
			// reply.
			if (msg.arg2 == 1001) {
				loadAlarmCount();
			} else {
				try {
					// A missing "num" throws inside this try and is ignored. A value of "0"
					// finishes the activity, and the label below is still set.
					String num = msg.getData().getString("num");
					if (num.equals("0"))
						finish();
				} catch (Exception e) {

				}
				numView.setText(msg.getData().getString("num"));

			}
		};
	};

	// A separate instance is attached to each of the three views and picks its action by view id.
	class HintClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.alarm_hint_watch:
				watchAlarm();
				finish();
				break;
			case R.id.alarm_hint_cancle:
				finish();
				break;
			// Tapping the count opens the full alarm list and closes this hint.
			case R.id.alarm_hint_num:
				Intent intent = new Intent(AlarmHintActivity.this,
						AlarmRecordActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the polling thread stop at its next wake-up.
		running = false;
	}
}
