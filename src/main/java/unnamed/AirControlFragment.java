/*
 * Drives an air-conditioner control screen: a circular dial and plus/minus buttons set a target
 * temperature between 16 and 30, taps cycle fan speed and mode, and a switch toggles power. When
 * the isbeta preference is false and the dial is enabled, each action goes out through
 * CommandSender, and its reply callback posts an integer code to uiHandler, which then applies the
 * visible change. Otherwise the views change without a device round trip. Device state arrives
 * from DeviceStore listener pushes (onChangedListener) and from a WscClient callback set in
 * loadDeviceState. Both are parsed with ResponseParser and turned into the same handler codes, so
 * uiHandler is the main place where powerState, targetTemperature, speedIndex and modeIndex
 * change.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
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

// 空调控制
@SuppressLint({ "NewApi", "InflateParams", "HandlerLeak", "ClickableViewAccessibility" })
public class AirControlFragment extends Fragment implements
		ChangeListener {
	// 1 while the switch shows on, 0 while off; set by uiHandler, and the power switch click reads
	// it to choose between the on and the off command.
	private int powerState = 0;
	// Its public enabled flag gates every live command: speed, mode, temperature and plus/minus
	// send nothing while it is false.
	private SeekCircle seekCircle;
	private TextView textProgress, textNow, degreeTextOne, degreeTextTwo;
	private ImageView powerSwitch, changeImage, addButton, delButton,
			speedImage, modeImage;
	private TextView speedText, modeText;
	private LinearLayout speedLayout, modeLayout;

	// 温度
	public static int defaultModeIndex;
	// Kept within minTemperature..maxTemperature by increaseTemperature and decreaseTemperature;
	// it is what refreshTemperatureText shows and what onStopTrackingTouch sends.
	private int targetTemperature = 16;
	private int maxTemperature = 30;
	private int minTemperature = 16;
	// Raw temperature string last read from the DeviceStore snapshot in loadDeviceState.
	String currentTemperature;
	// Index of the mode the next tap will request, not of the mode shown; after each applied
	// change it advances 0→1→2→3→0, so starting at 1 the first live tap calls
	// deviceCommander.warm.
	private int modeIndex = 1;
	// Index of the speed the next tap will request; starting at 1 the first live tap calls
	// speedMid, and it wraps to 0 after 2.
	private int speedIndex = 1;
	// 室外温度
	private int outdoorTemperature = 20;
	private CommandSender deviceCommander = new CommandSender();
	// Shared by the temperature, plus/minus and power callbacks to recognise device replies and
	// successful results.
	private MessageClient responseChecker = new MessageClient();
	// Extracts device id, switch, temperature and outdoor temperature from pushed messages.
	private ResponseParser deviceStateParser = new ResponseParser();
	// Taken from the "id" argument; pushes whose parsed id differs are ignored. getArguments() is
	// null when no arguments were set, so the fragment must be created with a bundle.
	private String deviceId;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.three_air_control, null);
		// The labels need the attached activity's resources, so they are read here.
		speedLabels = new String[] {
			this.getResources().getString(R.string.air_low),
			this.getResources().getString(R.string.air_mid),
			this.getResources().getString(R.string.air_high) };
		modeLabels = new String[] { this.getResources().getString(R.string.air_cold),
			this.getResources().getString(R.string.air_warm),
			this.getResources().getString(R.string.air_wind),
			this.getResources().getString(R.string.air_auto) };
		deviceId = getArguments().getString("id");
		// 控件分别对应
		seekCircle = (SeekCircle) view
				.findViewById(R.id.hjkz_aic_control_seekCircle);
		// Starts empty until device state or a power-on message positions it.
		seekCircle.setProgress(0);
		seekCircle.setOnSeekCircleChangeListener(new SeekListener());
		textProgress = (TextView) view
				.findViewById(R.id.hjkz_aic_control_textProgress);
		powerSwitch = (ImageView) view.findViewById(R.id.hjkz_aic_control_switch);
		changeImage = (ImageView) view.findViewById(R.id.hjkz_aic_control_Changeimg);
		addButton = (ImageView) view.findViewById(R.id.hjkz_aic_control_add);
		delButton = (ImageView) view.findViewById(R.id.hjkz_aic_control_del);
		speedImage = (ImageView) view.findViewById(R.id.hjkz_aic_contr_img_FS);
		modeImage = (ImageView) view.findViewById(R.id.hjkz_aic_contr_img_MS);
		speedText = (TextView) view.findViewById(R.id.hjkz_aic_contr_txt_changeFS);
		modeText = (TextView) view.findViewById(R.id.hjkz_aic_contr_txt_changeMS);
		speedLayout = (LinearLayout) view.findViewById(R.id.hjkz_aic_contr_ly1);
		modeLayout = (LinearLayout) view.findViewById(R.id.hjkz_aic_contr_ly2);
		textNow = (TextView) view.findViewById(R.id.hjkz_aic_control_txt_now);
		degreeTextOne = (TextView) view.findViewById(R.id.hjkz_aic_control_txt_degree1);
		degreeTextTwo = (TextView) view.findViewById(R.id.hjkz_aic_control_txt_degree2);
		// 设置字体样式
		Typeface typeFace = Typeface.createFromAsset(getActivity().getApplicationContext()
				.getAssets(), "eng.ttf");
		Typeface dnyrFace = Typeface.createFromAsset(getActivity().getApplicationContext()
				.getAssets(), "jdyr.ttf");
		textProgress.setTypeface(typeFace);
		degreeTextOne.setTypeface(dnyrFace);
		degreeTextTwo.setTypeface(dnyrFace);
		// defaultModeIndex must lie in 0..3 because modeIcons has four entries.
		changeImage.setImageResource(modeIcons[defaultModeIndex]);

		// Outside beta the fragment subscribes to DeviceStore and loads the device snapshot; in
		// beta the dial is simply enabled so it can be used locally.
		if (!SettingsStore.getInstance().isBeta()) {
			this.registerListener();
		} else{
			seekCircle.enabled = true;
		}
		// 刷新温度
		refreshTemperatureText();

		// powerState starts at 0, so this restore from the "znkz"/"aicPercent" preference runs
		// only if this instance already recorded power on; the stored value must parse as an int.
		if (powerState == 1) {
			int progress = Integer
					.parseInt((String) SharedPrefs.getPreference(
							"znkz",
							"aicPercent", "0"));
			seekCircle.setProgressFromPercentF(progress);
		}
		// 各种事件监听
		speedLayout.setOnClickListener(new ControlClickListener());
		modeLayout.setOnClickListener(new ControlClickListener());
		powerSwitch.setOnClickListener(new ControlClickListener());
		// add,del绑定Touch事件
		addButton.setOnTouchListener(new IncreaseTouchListener());
		delButton.setOnTouchListener(new DecreaseTouchListener());
		return view;
	}

	// Dial progress at the start of a drag; message 10 puts it back when a setTemperature command
	// fails.
	private int lastSeekProgress;

	// Subscribes first, then reads the current snapshot, so changes pushed after the read are
	// still delivered.
	private void registerListener() {
		DeviceStore.getInstance().addListener(this);
		loadDeviceState();
	}

	@SuppressWarnings("unchecked")
	private void loadDeviceState() {
		// States map of this device; the keys read here are "switch", "temperature" and
		// "outTemperature".
		Map<String, String> state = DeviceStore.getInstance()
				.findDevice(deviceId).getStates();
		System.out.println("mapsw" + state.get("switch") + "   maptem"
				+ state.get("temperature"));
		// Substring test: any switch value containing "on" counts as on. It enables the dial,
		// posts 1 to show the switch on, then 15 with the parsed temperature to set text and dial.
		if (state.get("switch").indexOf("on") != -1) {
			seekCircle.enabled = true;
			AppUtils.sendEmptyMessageAsync(1,
					uiHandler);
			currentTemperature = state.get("temperature");
			Bundle bundle = new Bundle();
			Log.e("TAG", "wendu--------" + currentTemperature);
			bundle.putInt("temperature",
					DeviceUtils.parseNumber(currentTemperature));
			AppUtils.sendMessageWithDataAsync(
					15, bundle, uiHandler);
			// The outdoor field is written before code 2 is sent, so the handler displays the new
			// value.
			if (!TextUtils.isEmpty(state.get("outTemperature"))) {
				outdoorTemperature = DeviceUtils.parseNumber(state
						.get("outTemperature"));
				uiHandler
						.sendEmptyMessage(2);
			}
		} else {
			// Powered off: disabling the dial suppresses speed, mode and temperature commands, and
			// codes -1 and 14 show the switch off and the dial at zero.
			seekCircle.enabled = false;
			AppUtils.sendEmptyMessageAsync(-1,
					uiHandler);
			AppUtils.sendEmptyMessageAsync(
					14, uiHandler);
		}
		// Pushed results are filtered by device id. Switch and temperature changes are posted as
		// codes 5 and 15 from short worker threads, while the outdoor value is written to the
		// field on the callback's own thread before code 2 is sent.
		WscClient.setCallback(new ResponseCallback() {
			@Override
			public void onSuccess(final String result) {
				System.out.println("aic" + result);
				if (deviceId.equals(deviceStateParser.getDeviceId(result))) {
					// 这个电器的状态发现了变化
					if (deviceStateParser.hasSwitch(result)) {
						// The thread only builds and sends the message; the view change itself
						// runs in uiHandler.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Message m = uiHandler
										.obtainMessage(5);
								Bundle data = new Bundle();
								data.putString("switch",
										deviceStateParser.getSwitchState(result));
								m.setData(data);
								uiHandler.sendMessage(m);
							}
						}).start();
					}
					if (deviceStateParser.hasTemperature(result)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Message message = uiHandler
										.obtainMessage(15);
								Bundle bundle = new Bundle();
								bundle.putInt("temperature",
										DeviceUtils.parseNumber(deviceStateParser
												.getTemperature(result)));
								System.out.println("bund"
										+ bundle.getInt("temperature"));
								message.setData(bundle);
								uiHandler.sendMessage(message);
							}

						}).start();
					}
					if (deviceStateParser.hasOutTemperature(result)) {
						String outTemperature = deviceStateParser
								.getOutTemperature(result);
						if (!TextUtils.isEmpty(outTemperature)) {
							outdoorTemperature = DeviceUtils.parseNumber(outTemperature);
							uiHandler
									.sendEmptyMessage(2);
						}
					}
				}
			}

			@Override
			public void onError(Exception exception) {
			}
		});
	}

	// Live mode sends the command matching speedIndex, and the icon and label advance only when
	// message 13 confirms success. In beta the current index is shown and advanced at once. A
	// missing isbeta preference defaults to true, which counts as beta.
	private void changeSpeed() {
		if (speedIndex == 0) {
			boolean isbeta = (Boolean) SharedPrefs.getPreference(
					"config",
					"isbeta", true);
			if (!isbeta) {
				if (seekCircle.enabled) {
					deviceCommander.speedLow(deviceId, "61", speedCallback);
				}
			} else {
				speedImage.setImageResource(speedIcons[speedIndex]);
				speedText.setText(speedLabels[speedIndex]);
				speedIndex++;
				if (speedIndex == 3) {
					speedIndex = 0;
				}
			}
		} else if (speedIndex == 1) {
			boolean isbeta = (Boolean) SharedPrefs.getPreference(
					"config",
					"isbeta", true);
			if (!isbeta) {
				if (seekCircle.enabled) {
					deviceCommander.speedMid(deviceId, "61", speedCallback);
				}
			} else {
				speedImage.setImageResource(speedIcons[speedIndex]);
				speedText.setText(speedLabels[speedIndex]);
				speedIndex++;
				if (speedIndex == 3) {
					speedIndex = 0;
				}
			}
		} else if (speedIndex == 2) {
			boolean isbeta = (Boolean) SharedPrefs.getPreference(
					"config",
					"isbeta", true);
			if (!isbeta) {
				if (seekCircle.enabled) {
					deviceCommander.speedHigh(deviceId, "61", speedCallback);
				}
			} else {
				speedImage.setImageResource(speedIcons[speedIndex]);
				speedText.setText(speedLabels[speedIndex]);
				speedIndex++;
				if (speedIndex == 3) {
					speedIndex = 0;
				}
			}
		}

	}

	// Only a device reply that reports success posts 13; any other reply leaves speedIndex
	// unchanged, so the next tap retries the same speed.
	private ResponseCallback speedCallback = new ResponseCallback() {
		MessageClient checker = new MessageClient();

		@Override
		public void onSuccess(final String result) {
			if (checker.isDeviceReply(result)) {
				System.out.println(checker.isArrayResponseSuccess(result));
				if (checker.isArrayResponseSuccess(result)) {
					AppUtils.sendEmptyMessageAsync(
							13, uiHandler);
				}
			}
		}

		@Override
		public void onError(Exception exception) {
			System.err.println(exception.getMessage());
		}
	};
	// Parallel to speedLabels and indexed by speedIndex: low, middle, high.
	int[] speedIcons = { R.drawable.low, R.drawable.middle, R.drawable.high };
	String[] speedLabels;

	// Same pattern as changeSpeed over four modes; applyStyle restyles the dial for the mode, and
	// live changes are applied by message 12.
	private void changeMode() {
		if (modeIndex == 0) {
			boolean isbeta = (Boolean) SharedPrefs.getPreference(
					"config",
					"isbeta", true);
			if (!isbeta) {
				if (seekCircle.enabled) {
					deviceCommander.cold(deviceId, "61", modeCallback);
				}
			} else {
				// 设置样式
				seekCircle.applyStyle(modeIndex);
				modeImage.setImageResource(modeIcons[modeIndex]);
				changeImage.setImageResource(modeIcons[modeIndex]);
				modeText.setText(modeLabels[modeIndex]);
				modeIndex++;
				if (modeIndex == 4) {
					modeIndex = 0;
				}
			}
		} else if (modeIndex == 1) {
			boolean isbeta = (Boolean) SharedPrefs.getPreference(
					"config",
					"isbeta", true);
			if (!isbeta) {
				if (seekCircle.enabled) {
					deviceCommander.warm(deviceId, "61", modeCallback);
				}
			} else {
				// 设置样式
				seekCircle.applyStyle(modeIndex);
				modeImage.setImageResource(modeIcons[modeIndex]);
				changeImage.setImageResource(modeIcons[modeIndex]);
				modeText.setText(modeLabels[modeIndex]);
				modeIndex++;
				if (modeIndex == 4) {
					modeIndex = 0;
				}
			}
		} else if (modeIndex == 2) {
			boolean isbeta = (Boolean) SharedPrefs.getPreference(
					"config",
					"isbeta", true);
			if (!isbeta) {
				if (seekCircle.enabled) {
					deviceCommander.wind(deviceId, "61", modeCallback);
				}
			} else {
				// 设置样式
				seekCircle.applyStyle(modeIndex);
				modeImage.setImageResource(modeIcons[modeIndex]);
				changeImage.setImageResource(modeIcons[modeIndex]);
				modeText.setText(modeLabels[modeIndex]);
				modeIndex++;
				if (modeIndex == 4) {
					modeIndex = 0;
				}
			}
		} else if (modeIndex == 3) {
			boolean isbeta = (Boolean) SharedPrefs.getPreference(
					"config",
					"isbeta", true);
			if (!isbeta) {
				if (seekCircle.enabled) {
					deviceCommander.auto(deviceId, "61", modeCallback);
				}
			} else {
				// 设置样式
				seekCircle.applyStyle(modeIndex);
				modeImage.setImageResource(modeIcons[modeIndex]);
				changeImage.setImageResource(modeIcons[modeIndex]);
				modeText.setText(modeLabels[modeIndex]);
				modeIndex++;
				if (modeIndex == 4) {
					modeIndex = 0;
				}
			}
		}
	}

	// Posts 12 only for a successful device reply, so modeIndex advances only when the device
	// accepted the mode.
	private ResponseCallback modeCallback = new ResponseCallback() {
		MessageClient checker = new MessageClient();

		@Override
		public void onSuccess(final String result) {
			if (checker.isDeviceReply(result)) {
				System.out.println(checker.isArrayResponseSuccess(result));
				if (checker.isArrayResponseSuccess(result)) {
					AppUtils.sendEmptyMessageAsync(
							12, uiHandler);
				}
			}
		}

		@Override
		public void onError(Exception exception) {
			System.err.println(exception.getMessage());
		}
	};
	// Parallel to modeLabels and indexed by modeIndex or defaultModeIndex: cooling, heating, wind,
	// auto.
	int[] modeIcons = { R.drawable.cooling, R.drawable.heating,
			R.drawable.wind, R.drawable.auto };
	String[] modeLabels;

	// 程序设置拨盘进度时忽略拨盘的回调
	private boolean ignoreSeekChange = false;
	// 拨盘增加/减少温度
	private void increaseTemperature() {
		// Increments first, then checks the bound: at 30 a press makes 31, which is reset to 30
		// and a toast shows the limit. Inside the range, 23 gives progress round(7*100/14*1.5) =
		// 75.
		targetTemperature++;
		if (targetTemperature <= maxTemperature) {
			refreshTemperatureText();
			double value = targetTemperature - minTemperature;
			double range = maxTemperature - minTemperature;
			// Without the flag, the dial listener would recompute targetTemperature from the new
			// progress with its own formula and overwrite the value just set.
			ignoreSeekChange = true;
			seekCircle.setProgress(Math.round((float) (value * 100.0 / range * 1.5)));
			ignoreSeekChange = false;
		} else {
			targetTemperature = maxTemperature;
			Toast.makeText(
					getActivity().getApplicationContext(),
					this.getResources().getString(R.string.alarm_tempurature)
							+ maxTemperature + "℃", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void decreaseTemperature() {
		// Mirror of increaseTemperature: at 16 a press resets the value to 16 and shows the
		// minimum in a toast.
		targetTemperature--;
		if (targetTemperature >= minTemperature) {
			refreshTemperatureText();
			double value = targetTemperature - minTemperature;
			double range = maxTemperature - minTemperature;
			ignoreSeekChange = true;
			seekCircle.setProgress(Math.round((float) (value * 100.0 / range * 1.5)));
			ignoreSeekChange = false;
		} else {
			targetTemperature = minTemperature;
			Toast.makeText(
					getActivity().getApplicationContext(),
					this.getResources().getString(
							R.string.alarm_min_tempurature)
							+ minTemperature + "℃", Toast.LENGTH_SHORT).show();
		}
	}

	// 刷新当前显示的温度
	private void refreshTemperatureText() {
		// May run before the views are bound, so nothing is drawn until both exist.
		if (textProgress != null && seekCircle != null) {
			// The number is wrapped in markup and rendered through Html.fromHtml.
			String text = "<h7 style='font-weight: lighter'>"
					+ targetTemperature + "</h7>";
			textProgress.setText(Html.fromHtml(text));
		}
	}

	// 自定义拨盘停止滑动后发送挂起的命令
	class SeekListener implements SeekCircle.OnSeekCircleChangeListener {
		@Override
		public void onProgressChanged(SeekCircle seekCircle, int progress,
				boolean formUser) {
			// Only drags and other changes not made by this code recompute the target: progress 50
			// gives round(14*50/100.0 + 16) = 23.
			if (ignoreSeekChange == false) {
				targetTemperature = (int) Math.round((maxTemperature
						- minTemperature)
						* progress / 100.0 + minTemperature);
				Log.i("TAG", "temp------>" + targetTemperature);
				refreshTemperatureText();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekCircle seekCircle) {
			lastSeekProgress = seekCircle.getProgress();
		}

		@Override
		public void onStopTrackingTouch(SeekCircle seekCircle) {
			// The command goes out only when the drag ends, once per gesture. A failed reply or an
			// error posts 10, which restores the progress saved in onStartTrackingTouch.
			boolean isbeta = (Boolean) SharedPrefs.getPreference(
					"config",
					"isbeta", true);
			if (!isbeta) {
				if (seekCircle.enabled) {
					deviceCommander.setTemperature(deviceId, "61",
							targetTemperature + "", new ResponseCallback() {
								@Override
								public void onSuccess(String result) {
									if (responseChecker.isDeviceReply(result)) {
										if (responseChecker
												.isArrayResponseSuccess(result)) {
											System.out.println("空调设置温度成功:"
													+ result);
										} else {
											// 命令没能发送出去,恢复之前的状态
											AppUtils
													.sendEmptyMessageAsync(
															10,
															uiHandler);
										}
									}
								}

								@Override
								public void onError(Exception exception) {
									System.out.println("空调设置温度失败:"
											+ exception.getMessage());
									AppUtils.sendEmptyMessageAsync(10, uiHandler);
								}
							});
				}
			}
		}
	}

	class ControlClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view id: speed row, mode row or power switch.
			switch (v.getId()) {
			case R.id.hjkz_aic_contr_ly1:
				changeSpeed();
				break;
			case R.id.hjkz_aic_contr_ly2:
				changeMode();
				break;
			case R.id.hjkz_aic_control_switch:
				// 开启真实控制
				if (powerState == 0) {
					boolean isbeta = (Boolean) SharedPrefs.getPreference(
							
							"config",
							"isbeta", true);
					if (!isbeta) {
						// On success the temperature string stored in DeviceStore must parse as a
						// float and is truncated (24.5 gives 24). Code 11 then enables the dial,
						// positions it and shows power on.
						deviceCommander.onCommandResult(deviceId, "61",
								new ResponseCallback() {
									@Override
									public void onSuccess(String result) {
										if (responseChecker
												.isArrayResponseSuccess(result)) {
											int temperature = (int) Float
													.parseFloat(DeviceStore
															.getInstance()
															.findDevice(
																	deviceId)
															.getStates()
															.get("temperature"));
											Bundle bundle = new Bundle();
											bundle.putInt("temperature",
													temperature);
											AppUtils
													.sendMessageWithDataAsync(
															11,
															bundle, uiHandler);
										}
									}

									@Override
									public void onError(Exception exception) {
									}
								});
					} else {
						AppUtils.sendEmptyMessageAsync(
								1, uiHandler);
					}
				} else {
					boolean isbeta = (Boolean) SharedPrefs.getPreference(
							
							"config",
							"isbeta", true);
					if (!isbeta) {
						// A successful reply posts 9, which disables the dial, zeroes it and shows
						// power off.
						deviceCommander.onStatusResult(deviceId, "61",
								new ResponseCallback() {
							@Override
							public void onSuccess(String result) {
								if (responseChecker
										.isDeviceReply(result)
										&& responseChecker
												.isArrayResponseSuccess(result)) {
									AppUtils
											.sendEmptyMessageAsync(
													9,
													uiHandler);
								}
							}

							@Override
							public void onError(
									Exception exception) {
							}
						});
					} else {
						AppUtils.sendEmptyMessageAsync(
								-1, uiHandler);
					}
				}
				break;
			}
		}
	}

	// add,del Touch事件实现
	class IncreaseTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN acts. The value sent is clamped, so at 30 "30" is sent again;
			// success posts 8, which steps the local value through increaseTemperature.
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				boolean isbeta = (Boolean) SharedPrefs.getPreference(
						"config",
						"isbeta", true);
				if (!isbeta && seekCircle.enabled) {
					deviceCommander.tempUp(
							deviceId,
							"61",
							((targetTemperature + 1 <= maxTemperature) ? targetTemperature + 1
									: maxTemperature) + "",
							new ResponseCallback() {
								@Override
								public void onSuccess(String result) {
									if (responseChecker
											.isDeviceReply(result)) {
										if (responseChecker
												.isArrayResponseSuccess(result)) {
											AppUtils
													.sendEmptyMessageAsync(
															8,
															uiHandler);
										}
									}

								}

								@Override
								public void onError(Exception exception) {
								}
							});
				} else {
					AppUtils.sendEmptyMessageAsync(
							8, uiHandler);
				}
			}
			// Returning false leaves the event to the view's own touch handling.
			return false;
		}
	}

	class DecreaseTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				boolean isbeta = (Boolean) SharedPrefs.getPreference(
						"config",
						"isbeta", true);
				// Mirror of the plus button: the value sent is clamped at minTemperature, and
				// success or the local path posts 7.
				if (!isbeta && seekCircle.enabled) {
					deviceCommander.tempDown(
							deviceId,
							"61",
							((targetTemperature - 1 >= minTemperature) ? targetTemperature - 1
									: minTemperature) + "",
							new ResponseCallback() {
								@Override
								public void onSuccess(String result) {
									if (responseChecker
											.isDeviceReply(result)) {
										if (responseChecker
												.isArrayResponseSuccess(result)) {
											AppUtils
													.sendEmptyMessageAsync(
															7,
															uiHandler);
										}
									}
								}

								@Override
								public void onError(Exception exception) {
								}
							});
				} else {
					AppUtils.sendEmptyMessageAsync(
							7, uiHandler);
				}
			}
			return false;
		}
	}

	/**
	 * UI handler
	 */
	private Handler uiHandler = new Handler() {
		// Built with the no-argument Handler, so it runs on the looper of the thread that created
		// the fragment. Codes: ±1 power, 2 outdoor text, 3/4/6 dial from a percent, 5 pushed
		// switch, 7/8 temperature step, 9/11 confirmed off/on, 10 drag rollback, 12/13 confirmed
		// mode/speed, 14 dial zero, 15 pushed temperature.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// 开机
				powerState = 1;
				powerSwitch.setImageResource(R.drawable.switch_on);
			} else if (msg.what == -1) {
				// 关机
				powerState = 0;
				powerSwitch.setImageResource(R.drawable.switch_off);
			} else if (msg.what == 2) {
				// 室外温度
				textNow.setText("" + outdoorTemperature);
			} else if (msg.what == 3) {
				seekCircle.setProgressFromPercentF((int) Float
						.parseFloat(msg.getData().getString("temperature")));
			} else if (msg.what == 4) {
				seekCircle.setProgressFromPercentF(msg.getData().getInt(
						"temperature"));
			} else if (msg.what == 5) {
				// 开关状态
				String switchStatus = msg.getData().getString("switch");
				// Here only the exact string "on" shows power on; any other value shows off.
				if (switchStatus.equals("on")) {
					powerState = 1;
					powerSwitch.setImageResource(R.drawable.switch_on);
				} else {
					powerState = 0;
					powerSwitch.setImageResource(R.drawable.switch_off);
				}
			} else if (msg.what == 6) {
				seekCircle.setProgressFromPercentF(msg.getData().getInt("percent"));
				powerSwitch.setImageResource(R.drawable.switch_on);
				powerState = 1;
			} else if (msg.what == 7) {
				decreaseTemperature();
			} else if (msg.what == 8) {
				increaseTemperature();
			} else if (msg.what == 9) {
				// 关机成功
				seekCircle.enabled = false;
				powerSwitch.setImageResource(R.drawable.switch_off);
				powerState = 0;
				seekCircle.setProgress(0);
			} else if (msg.what == 10) {
				// 恢复拨盘之前的进度
				seekCircle.setProgressFromPercentF(lastSeekProgress);
			} else if (msg.what == 11) {
				// 开机成功
				seekCircle.enabled = true;
				// Same mapping as increaseTemperature: a temperature of 20 gives
				// round(4*100/14*1.5) = 43.
				seekCircle.setProgress(Math.round((float) ((msg.getData().getInt("temperature") - minTemperature) * 100.0 / (maxTemperature - minTemperature) * 1.5)));
				powerState = 1;
				powerSwitch.setImageResource(R.drawable.switch_on);
			} else if (msg.what == 12) {
				// 模式切换成功
				SharedPrefs.putPreference(
						"znkz", "aicMode", modeIndex);
				seekCircle.applyStyle(modeIndex);
				modeImage.setImageResource(modeIcons[modeIndex]);
				changeImage.setImageResource(modeIcons[modeIndex]);
				modeText.setText(modeLabels[modeIndex]);
				modeIndex++;
				if (modeIndex == 4) {
					modeIndex = 0;
				}
			} else if (msg.what == 13) {
				// 风速切换成功
				SharedPrefs.putPreference(
						"znkz", "aicSpeed", speedIndex);
				speedImage.setImageResource(speedIcons[speedIndex]);
				speedText.setText(speedLabels[speedIndex]);
				speedIndex++;
				if (speedIndex == 3) {
					speedIndex = 0;
				}
			} else if (msg.what == 14) {
				seekCircle.setProgress(0);
			} else if (msg.what == 15) {
				// 更新设定温度和拨盘
				targetTemperature = msg.getData().getInt("temperature");
				refreshTemperatureText();
				double value = targetTemperature - minTemperature;
				double range = maxTemperature - minTemperature;
				ignoreSeekChange = true;
				seekCircle.setProgress(Math.round((float) (value * 100.0 / range * 1.5)));
				ignoreSeekChange = false;
			}
		}
	};

	@Override
	public void onStart() {
		// Subscribes again when the fragment becomes visible, matching the removal in onStop.
		super.onStart();
		if (!SettingsStore.getInstance().isBeta()) {
			DeviceStore.getInstance().addListener(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unsubscribes in every mode so no pushes reach views while the fragment is stopped.
		DeviceStore.getInstance().removeListener(this);
	}

	@Override
	public void onChangedListener(String msg) {
		final String result = msg;
		if (deviceId.equals(deviceStateParser.getDeviceId(result))) {
			// 这个电器的状态发现了变化
			if (deviceStateParser.hasSwitch(result)) {
				Message m = uiHandler.obtainMessage(5);
				Bundle data = new Bundle();
				data.putString("switch", deviceStateParser.getSwitchState(msg));
				m.setData(data);
				uiHandler.sendMessage(m);
			}
			if (deviceStateParser.hasTemperature(result)) {
				Message message = uiHandler
						.obtainMessage(15);
				Bundle bundle = new Bundle();
				bundle.putInt("temperature",
						DeviceUtils.parseNumber(deviceStateParser.getTemperature(result)));
				System.out.println("bund" + bundle.getInt("temperature"));
				message.setData(bundle);
				uiHandler.sendMessage(message);
			}
			if (deviceStateParser.hasOutTemperature(result)) {
				String outTemperature = deviceStateParser
						.getOutTemperature(result);
				if (!TextUtils.isEmpty(outTemperature)) {
					outdoorTemperature = DeviceUtils.parseNumber(outTemperature);
					uiHandler
							.sendEmptyMessage(2);
				}
			}
		}
	}

}
