/*
 * Drives a water-heater control screen: a circular slider and up/down arrows set a target
 * temperature, a switch turns the heater on or off, and two panels pick an energy-saving or
 * fast-heat mode. Each user action reads the "isbeta" preference, which defaults to true; in beta
 * mode the UI changes at once, otherwise a command goes out through controller and the UI changes
 * only after responseParser accepts the device's reply. Most view updates go through the handler's
 * numbered messages. Device state is read from DeviceStore in refreshState, which onStart starts
 * outside beta mode, and is then kept current by pushed WscClient messages and onChangedListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.colorcircle.SeekCircle;

import com.garsavo.app.R;

import java.util.Map;

/**
 * HandlerLeak is suppressed for the anonymous handler field, and ClickableViewAccessibility for
 * the touch listeners on the arrow images.
 */
@SuppressLint({ "NewApi", "HandlerLeak", "InflateParams", "ClickableViewAccessibility" })
public class WaterHeaterFragment extends Fragment implements ChangeListener {

	// 设置温度的控件
	private SeekCircle seekCircle;
	// 设置温度的值
	private TextView progressText;
	// 当前温度
	private TextView nowText;
	// 控件的上下箭头
	private ImageView addButton;
	private ImageView delButton;
	// 开关
	private ImageView switchImage;
	// 节能模式
	private LinearLayout leafLayout;
	// 急热模式
	private LinearLayout fireLayout;
	// 按键文字
	private TextView degreeText;
	// Shows the selected mode icon; only messages 7 and 8 change its image.
	private ImageView modeImage;
	// 是否打开 1为开启 0为关闭
	private int switchOn = 0;
	// 设置温度的最大值
	private int maxTemp = 100;
	// 设置温度的最小值
	private int minTemp = 0;
	// 当前温度
	private int outTemperature = 50;
	// 设置的温度
	private int temperature;
	// 记录当前的进度值
	private int lastProgress;
	// 接受添加的deviceId
	private String deviceId;
	// 模式（节能或急热）
	public static String changeState = "0";

	// controller sends commands, responseParser (a MessageClient) judges command replies, and
	// messageParser (a ResponseParser) reads pushed device messages; the names are used as they
	// stand.
	private CommandSender controller = new CommandSender();
	private MessageClient responseParser = new MessageClient();
	private ResponseParser messageParser = new ResponseParser();

	class CircleListener implements SeekCircle.OnSeekCircleChangeListener {

		private CircleListener() {
		}

		@Override
		public void onProgressChanged(SeekCircle seekCircle, int progress, boolean fromUser) {
			temperature = progress;

			// Maps progress 0..100 linearly onto minTemp..maxTemp; with the defaults 0 and 100,
			// progress 37 gives (37 / 100.0) * 100 + 0 = 37, which overwrites the value from the
			// line above.
			temperature = (int) (((double) progress / 100) * (maxTemp - minTemp) + minTemp);
			System.out.println("***pr" + progress);
			updateTempText();
		}

		@Override
		public void onStartTrackingTouch(SeekCircle seekCircle) {
			// Saved before the drag changes anything, so it is the value to restore on failure.
			lastProgress = seekCircle.getProgress();
		}

		@Override
		public void onStopTrackingTouch(SeekCircle seekCircle) {
			// The command goes out once, when the finger lifts, rather than on every progress
			// change, and only while the slider is enabled.
			boolean isbeta = (Boolean) SharedPrefs.getPreference("config", "isbeta", true);
			if (!isbeta) {
				if (seekCircle.enabled) {
					controller.setTemperature(deviceId, "61", temperature + "", new ResponseCallback() {

						@Override
						public void onSuccess(String result) {
							if (responseParser.isDeviceReply(result)) {
								if (responseParser.isArrayResponseSuccess(result)) {
									System.out.println("热水器设置温度成功:" + result);
									// Storing the accepted temperature lets message 13 and
									// onCreateView restore it later; the value is kept as a string
									// and parsed back with Integer.parseInt.
									SharedPrefs.putPreference("znkz", "calPercent", temperature + "");
								} else {
									// A rejected device reply restores the slider through message
									// 6; a reply that is not a device reply is ignored and the
									// slider keeps its new position.
									handler.sendEmptyMessage(6);
								}
							}

						}

						@Override
						public void onError(Exception e) {
							System.out.println("热水器设置温度失败:" + e.getMessage());
							handler.sendEmptyMessage(6);
						}
					});
				}
			}
		}

	}

	class ButtonClickListener implements View.OnClickListener {

		private ButtonClickListener() {
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();

			switch (id) {
				// Outside beta mode the mode changes only while the slider is enabled, and only
				// after a successful device reply; errors are ignored, so the old icon stays.
				case R.id.hjkz_calorifier_control_lJN:// 切换节能模式

					boolean isBeta1 = (Boolean) SharedPrefs.getPreference("config", "isbeta", true);
					if (!isBeta1) {
						if (seekCircle.enabled) {

							controller.efficient(deviceId, "61", new ResponseCallback() {
								@Override
								public void onSuccess(String result) {
									if (responseParser.isDeviceReply(result) && responseParser.isArrayResponseSuccess(result))
										AppUtils.sendEmptyMessageAsync(7, handler);
								}

								@Override
								public void onError(Exception e) {

								}
							});
						}

					} else {
						AppUtils.sendEmptyMessageAsync(7, handler);
					}
				break;
				case R.id.hjkz_calorifier_control_lJR:// 切换急热模式

					boolean isbeta = (Boolean) SharedPrefs.getPreference("config", "isbeta", true);
					if (!isbeta) {
						if (seekCircle.enabled) {
							controller.fastHeat(deviceId, "61", new ResponseCallback() {

								@Override
								public void onSuccess(String result) {
									if (responseParser.isDeviceReply(result) && responseParser.isArrayResponseSuccess(result)) {
										 AppUtils.sendEmptyMessageAsync(8, handler);
									}

								}

								@Override
								public void onError(Exception e) {

								}
							});
						}
					} else {
						 AppUtils.sendEmptyMessageAsync(8, handler);
					}

				break;

				case R.id.hjkz_calorifiter_control_switch:// 切换开关
					// Turning on and off each wait for a successful device reply. Message 13 then
					// restores the saved temperature, and message 9 resets.
					if (switchOn == 0) {
						// In beta mode no command is sent, and messages 1 and 2 toggle the switch
						// at once without touching the saved temperature.
						boolean isbeta2 = (Boolean) SharedPrefs.getPreference("config", "isbeta", true);
						if (!isbeta2) {

							controller.onCommandResult(deviceId, "61", new ResponseCallback() {
								@Override
								public void onSuccess(String result) {
									if (responseParser.isDeviceReply(result) && responseParser.isArrayResponseSuccess(result)) {
										AppUtils.sendEmptyMessageAsync(13, handler);
									}

								}

								@Override
								public void onError(Exception e) {

								}
							});
						} else {
							AppUtils.sendEmptyMessageAsync(1, handler);
						}
					} else {
						boolean isbeta3 = (Boolean) SharedPrefs.getPreference("config", "isbeta", true);
						if (!isbeta3) {

							controller.onStatusResult(deviceId, "61", new ResponseCallback() {

								@Override
								public void onSuccess(String result) {
									if (responseParser.isDeviceReply(result) && responseParser.isArrayResponseSuccess(result)) {
										 AppUtils.sendEmptyMessageAsync(9, handler);
									}

								}

								@Override
								public void onError(Exception e) {

								}
							});
						} else {
							 AppUtils.sendEmptyMessageAsync(2, handler);
						}
					}
				break;

				default:
				break;
			}

		}

	}

	class IncreaseTouchListener implements View.OnTouchListener {

		private IncreaseTouchListener() {
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				boolean isbeta = (Boolean) SharedPrefs.getPreference("config", "isbeta", true);
				if (!isbeta && seekCircle.enabled) {
					// Sends one degree above the current value, capped at 100: 99 sends "100", and
					// 100 also sends "100". The local value moves only when message 11 runs
					// increaseTemp after success.
					controller.setTemperature(deviceId, "61", (temperature + 1 <= 100 ? temperature + 1 : 100) + "", new ResponseCallback() {
						@Override
						public void onSuccess(String result) {
							if (responseParser.isDeviceReply(result) && responseParser.isArrayResponseSuccess(result)) {
								 AppUtils.sendEmptyMessageAsync(11, handler);
							}
						}

						@Override
						public void onError(Exception e) {

						}
					});
				} else if (isbeta) {
					 AppUtils.sendEmptyMessageAsync(11, handler);
				}
			}
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}

	}

	class DecreaseTouchListener implements View.OnTouchListener {

		private DecreaseTouchListener() {
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				boolean isbeta = (Boolean) SharedPrefs.getPreference("config", "isbeta", true);
				if (!isbeta && seekCircle.enabled) {
					// Mirrors the increase case: one degree lower, floored at 0, applied locally
					// through message 12 only after a successful reply.
					controller.setTemperature(deviceId, "61", (temperature - 1 >= 0 ? temperature - 1 : 0) + "", new ResponseCallback() {
						@Override
						public void onSuccess(String result) {
							if (responseParser.isDeviceReply(result) && responseParser.isArrayResponseSuccess(result)) {
								 AppUtils.sendEmptyMessageAsync(12, handler);
							}

						}

						@Override
						public void onError(Exception e) {

						}
					});
				} else if (isbeta) {
					 AppUtils.sendEmptyMessageAsync(12, handler);
				}
			}
			return false;
		}

	}

	// Created without a Looper argument, so it runs on the looper of the thread that builds the
	// fragment; command callbacks and pushed messages reach the views only through it.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 设置温度进度
				Bundle bundle = msg.getData();
				int per = bundle.getInt("percent");
				// Messages 0, 4, 6, 10 and 13 set the slider through setProgressFromPercentF,
				// while 2 and 9 set it through other SeekCircle methods.
				seekCircle.setProgressFromPercentF(per);
			} else if (msg.what == 1) {// 设置开关打开
				switchOn = 1;
				switchImage.setImageResource(R.drawable.switch_on);
				seekCircle.enabled = true;
			} else if (msg.what == 2) {// 设置开关关闭
				seekCircle.setProgress(0);
				switchOn = 0;
				switchImage.setImageResource(R.drawable.switch_off);
				seekCircle.enabled = false;
			} else if (msg.what == 3) {// 设置当前温度
				nowText.setText("" + outTemperature);
			} else if (msg.what == 4) {// 设置设置温度
				Bundle bundle = msg.getData();
				int per = bundle.getInt("temperature");
				seekCircle.setProgressFromPercentF(per);
			} else if (msg.what == 5) {// socketCallback根据回调情况改变开关
				Bundle bundle = msg.getData();
				String sWitch1 = bundle.getString("switch");
				// A bundle without a "switch" entry makes sWitch1 null and equals throws here.
				if (sWitch1.equals("on")) {
					switchOn = 1;
					switchImage.setImageResource(R.drawable.switch_on);
					seekCircle.enabled = true;
				} else {
					switchOn = 0;
					switchImage.setImageResource(R.drawable.switch_off);
					seekCircle.enabled = false;
				}
			} else if (msg.what == 6) {// 发送失败将状态恢复到改变之前
				seekCircle.setProgressFromPercentF(lastProgress);
			} else if (msg.what == 7) {// 设置节能模式 leaf为节能selected为选定
				modeImage.setImageResource(R.drawable.leaf_selected);
			} else if (msg.what == 8) {// 急热模式,fire为急热,selected为选定
				modeImage.setImageResource(R.drawable.fire_selected);
			} else if (msg.what == 9) {// 关闭：进度、开关恢复到初始值
				// Unlike message 2, this sets the slider through setProgressFromPercentE.
				seekCircle.setProgressFromPercentE(0);
				seekCircle.enabled = false;
				switchImage.setImageResource(R.drawable.switch_off);
				switchOn = 0;
			} else if (msg.what == 10) {// 设置进度（控制）
				seekCircle.enabled = true;
				Bundle bundle = msg.getData();
				int per = bundle.getInt("percent");
				seekCircle.setProgressFromPercentF(per);
				switchImage.setImageResource(R.drawable.switch_on);
				switchOn = 1;
			} else if (msg.what == 11) {// 升高温度
				increaseTemp();
			} else if (msg.what == 12) {// 降低温度
				decreaseTemp();
			} else if (msg.what == 13) {// 开启并恢复保存的温度
				switchOn = 1;
				switchImage.setImageResource(R.drawable.switch_on);
				seekCircle.enabled = true;
				// Restores the temperature stored after the last successful set; with nothing
				// stored, the default "0" gives 0.
				seekCircle.setProgressFromPercentF(Integer.parseInt((String) SharedPrefs.getPreference("znkz", "calPercent", "0")));
			}

		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.three_water_heater, null);
		// The fragment needs arguments with an "id" entry; a null getArguments() throws here.
		deviceId = getArguments().getString("id");
		// 实例化
		seekCircle = (SeekCircle) view.findViewById(R.id.hjkz_calorifier_control_seekCircle);
		// The listener is attached before progressText is looked up, which is why updateTempText
		// checks for null.
		seekCircle.setOnSeekCircleChangeListener(new CircleListener());

		progressText = (TextView) view.findViewById(R.id.hjkz_calorifier_control_textProgress);
		switchImage = (ImageView) view.findViewById(R.id.hjkz_calorifiter_control_switch);
		modeImage = (ImageView) view.findViewById(R.id.hjkz_calorifier_control_Changeimg);
		addButton = (ImageView) view.findViewById(R.id.hjkz_calorifiter_control_add);
		delButton = (ImageView) view.findViewById(R.id.hjkz_calorifiter_control_del);
		degreeText = (TextView) view.findViewById(R.id.hjkz_calorifiter_control_txt_degree2);
		leafLayout = (LinearLayout) view.findViewById(R.id.hjkz_calorifier_control_lJN);
		fireLayout = (LinearLayout) view.findViewById(R.id.hjkz_calorifier_control_lJR);
		nowText = (TextView) view.findViewById(R.id.hjkz_calorifiter_control_txt_now);
		// 设置字体
		Typeface mFace = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "eng.ttf");
		progressText.setTypeface(mFace);
		Typeface mFace2 = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "jdyr.ttf");
		degreeText.setTypeface(mFace2);

		// Beta mode skips the device store and simply enables the circle. Otherwise onStart
		// registers, and refreshState decides enabled from the device's switch state.
		boolean isbeta = (Boolean) SharedPrefs.getPreference("config", "isbeta", true);
		if (isbeta) {
			seekCircle.enabled = true;
		}

		// switchOn keeps its value if the view is rebuilt on the same instance, so a rebuilt view
		// restores the saved temperature; on a new instance the field is 0 and this is skipped.
		if (switchOn == 1) {
			seekCircle.setProgressFromPercentF(Integer.parseInt((String) SharedPrefs.getPreference("znkz", "calPercent", "0")));
		}

		updateTempText();

		leafLayout.setOnClickListener(new ButtonClickListener());
		fireLayout.setOnClickListener(new ButtonClickListener());
		switchImage.setOnClickListener(new ButtonClickListener());

		addButton.setOnTouchListener(new IncreaseTouchListener());
		delButton.setOnTouchListener(new DecreaseTouchListener());

		return view;
	}

	// Registers this fragment for DeviceStore change notifications, then pulls the current state
	// at once so the view does not wait for the first notification.
	private void registerListener() {
		DeviceStore.getInstance().addListener(this);
		refreshState();
	}

	private void refreshState() {
		// Assumes the store knows deviceId and that the state map has a "switch" entry; otherwise
		// a NullPointerException follows.
		Map<String, String> map = DeviceStore.getInstance().findDevice(deviceId).getStates();
		String sWitch = map.get("switch");
		if (sWitch.equals("on")) {
			seekCircle.enabled = true;
			// 开关打开
			AppUtils.sendEmptyMessageAsync(1, handler);
			String temp = map.get("temperature");
			Message msg = handler.obtainMessage(0);
			Bundle bundle = new Bundle();
			// DeviceUtils.parseNumber turns the stored temperature string into the percent that
			// message 0 hands to the slider.
			bundle.putInt("percent", DeviceUtils.parseNumber(temp));
			msg.setData(bundle);
			handler.sendMessage(msg);
			Log.e("Main", "热水器内温-------------------------》" + map.get("temperature"));
			Log.e("Main", "热水器外温2-------------------------》" + map.get("outTemperature"));
			outTemperature = DeviceUtils.parseNumber(map.get("outTemperature"));

			handler.sendEmptyMessage(3);
		} else {
			seekCircle.enabled = false;
			// 开关关闭
			AppUtils.sendEmptyMessageAsync(2, handler);
		}

		// 设备状态回调

		WscClient.setCallback(new ResponseCallback() {
			@Override
			public void onSuccess(String result) {

				if (deviceId.equals(messageParser.getDeviceId(result))) {

					if (messageParser.hasSwitch(result)) {
						Message msgg = handler.obtainMessage(5);
						Bundle bundlee = new Bundle();
						String sWitch = messageParser.getSwitchState(result);
						bundlee.putString("switch", sWitch);
						msgg.setData(bundlee);
						handler.sendMessage(msgg);
					}

					// Each part of a pushed message is handled separately, so one message can
					// update the switch, the target and the measured temperature together.
					if (messageParser.hasTemperature(result)) {// 设置温度
						Message msgg = handler.obtainMessage(4);
						Bundle bundlee = new Bundle();
						int temp = DeviceUtils.parseNumber(messageParser.getTemperature(result));
						bundlee.putInt("temperature", temp);
						msgg.setData(bundlee);
						handler.sendMessage(msgg);
					}

					if (messageParser.hasOutTemperature(result)) {// 外温

						Log.e("Main", "热水器外温3-------------------------》" + messageParser.getOutTemperature(result));
						outTemperature = DeviceUtils.parseNumber(messageParser.getOutTemperature(result));
						handler.sendEmptyMessage(3);
					}

				}

			}

			@Override
			public void onError(Exception e) {

			}
		});

		// The mode icon follows the shared changeState, not the device state map.
		if (changeState.equals("0")) {
			handler.sendEmptyMessage(7);
		} else {
			handler.sendEmptyMessage(8);
		}
	}

	private void increaseTemp() {
		// 100 / (maxTemp - minTemp) is integer division done before the conversion to double; with
		// the defaults it gives 1, so each step adds one degree, for example 50 becomes 51.
		double a = 100 / (maxTemp - minTemp);
		double b = temperature;
		this.temperature = (int) (b + a);
		// The ceiling is the literal 100, while the toast names maxTemp; both are 100 with the
		// defaults.
		if (temperature > 100) {
			temperature = 100;
			Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_tempurature) + maxTemp + "℃", Toast.LENGTH_SHORT).show();
		}
		seekCircle.setProgressFromPercent(temperature);
		System.out.println(temperature);
	}

	private void decreaseTemp() {
		double a = 100 / (maxTemp - minTemp);
		double b = temperature;
		// The same integer step as increaseTemp, removed instead of added; 0 stays 0 and shows the
		// minimum toast.
		this.temperature = (int) (b - a);
		if (temperature < 0) {
			temperature = 0;
			Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_min_tempurature) + minTemp + "℃", Toast.LENGTH_SHORT).show();
		}
		seekCircle.setProgressFromPercentD(temperature);
	}

	// Shows the field temperature, not the slider's raw progress.
	private void updateTempText() {
		if (progressText == null || seekCircle == null) {
			return;
		}
		System.out.println("pr" + temperature);
		String htmlString = "<h7 style='font-weight: lighter'>" + temperature + "</h7>";
		progressText.setText(Html.fromHtml(htmlString));

	}

	@Override
	public void onStart() {
		super.onStart();
		// In beta mode nothing registers with DeviceStore, so the view never receives device
		// state.
		boolean isbeta = (Boolean) SharedPrefs.getPreference("config", "isbeta", true);
		if (!isbeta) {
			registerListener();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Removes the listener even when onStart did not add it in beta mode.
		DeviceStore.getInstance().removeListener(this);
	}

	@Override
	public void onChangedListener(String device) {
		// The change notification carries a raw message; only one whose device id matches triggers
		// a full refreshState.
		if (deviceId.equals(messageParser.getDeviceId(device))) {
			refreshState();
		}
	}

}
