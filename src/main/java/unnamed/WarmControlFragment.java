/*
 * Drives a heating-device control screen: a seek circle and plus/minus buttons set a target
 * temperature between minTemp and maxTemp, three mode views pick a mode, and a switch turns the
 * device on or off. Outside beta mode each user action sends a command through deviceControlApi
 * and changes the screen only once controlResponseParser accepts the reply; in beta mode the same
 * change is posted at once. Every screen change goes through handler by message number, so the
 * network callbacks only set fields and post messages. Status pushed through DeviceStore or
 * WscClient updates the switch, target and current temperature the same way.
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

@SuppressLint({"NewApi", "HandlerLeak","InflateParams", "ClickableViewAccessibility" })
public class WarmControlFragment extends Fragment implements ChangeListener {

	private SeekCircle seekCircle;
	private TextView tempText;
	private LinearLayout freezeLayout, economyLayout, runLayout;
	private ImageView switchButton, modeImage, addButton, minusButton;;
	private TextView minTempText, maxTempText, currentTempText;
	// Chooses which command the switch view sends: 0 sends the turn-on request, anything else the
	// turn-off request.
	private int switchState = 0; // 0=off, 1=on
	// targetTemp is the value shown and sent; with the defaults the range is 20 to 30, a span of
	// 10 that every percent conversion divides by.
	private int targetTemp = 20, maxTemp = 30, minTemp = 20;
	// Set while the code moves the circle itself, so onProgressChanged returns early instead of
	// recomputing targetTemp from that progress.
	private boolean updatingProgress = false;
	private String deviceId;
	private int currentTemp = 0;
	// Progress captured when a drag starts; message 7 puts the circle back to it when the device
	// rejects the new temperature.
	private int lastProgress;
	private CommandSender deviceControlApi = new CommandSender();;
	private MessageClient controlResponseParser = new MessageClient();;
	private ResponseParser deviceStatusParser = new ResponseParser();;

	// One listener serves the three mode views and the switch, picking the action by view id.
	class ModeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hjkz_warm_control_lYX:
				if (SettingsStore.getInstance().isBeta()) {
					AppUtils.sendEmptyMessageAsync(13, handler);
				} else {
					// The public enabled field, set from device status and messages 3, 6 and 10,
					// is what gates every command here; when it is false outside beta mode the tap
					// does nothing.
					if (seekCircle.enabled) {
						// The mode icon and the stored warmMode change only when message 13
						// arrives, which needs a reply that isDeviceReply accepts.
						deviceControlApi.run2(deviceId, "61", targetTemp + "",
								new ResponseCallback() {

									@Override
									public void onSuccess(String response) {
										if (controlResponseParser
												.isDeviceReply(response)) {
											AppUtils.sendEmptyMessageAsync(13,
													handler);
											System.out.println("运行" + response);
										}
									}

									@Override
									public void onError(Exception ex) {

									}
								});
					}
				}
				break;
			case R.id.hjkz_warm_control_lFD:
				if (SettingsStore.getInstance().isBeta()) {
					AppUtils.sendEmptyMessageAsync(11, handler);
				} else {
					if (seekCircle.enabled) {
						deviceControlApi.antifreeze(deviceId, "61",
								targetTemp + "", new ResponseCallback() {

									@Override
									public void onSuccess(String response) {
										if (controlResponseParser
												.isDeviceReply(response)) {
											System.out.println("防冻" + response);
											AppUtils.sendEmptyMessageAsync(11,
													handler);
										}
									}

									@Override
									public void onError(Exception ex) {

									}
								});
					}
				}
				break;
			case R.id.hjkz_warm_control_lJN:
				if (SettingsStore.getInstance().isBeta()) {
					AppUtils.sendEmptyMessageAsync(12, handler);
				} else {
					if (seekCircle.enabled) {
						deviceControlApi.economize(deviceId, "61", targetTemp
								+ "", new ResponseCallback() {

							@Override
							public void onSuccess(String response) {
								if (controlResponseParser
										.isDeviceReply(response)) {
									AppUtils.sendEmptyMessageAsync(12, handler);
									System.out.println("节能" + response);

								}
							}

							@Override
							public void onError(Exception ex) {

							}
						});
					}
				}
				break;
			case R.id.hjkz_warm_control_switch:
				// Turning on sends message 10 and then 15, and turning off message 6, each after both
				// reply checks.
				if (switchState == 0) {
					if (SettingsStore.getInstance().isBeta()) {
						AppUtils.sendEmptyMessageAsync(2, handler);
					} else {
						// Turning on needs both reply checks to pass; message 10 enables the
						// circle and message 15 redraws the stored targetTemp.
						deviceControlApi.onCommandResult(deviceId, "61",
								new ResponseCallback() {

									@Override
									public void onSuccess(String response) {
										if (controlResponseParser
												.isDeviceReply(response)
												&& controlResponseParser
														.isArrayResponseSuccess(response)) {
											AppUtils.sendEmptyMessageAsync(10,
													handler);

											AppUtils.sendEmptyMessageAsync(15,
													handler);
										}
									}

									@Override
									public void onError(Exception ex) {

									}
								});
					}
				} else {
					if (SettingsStore.getInstance().isBeta()) {
						AppUtils.sendEmptyMessageAsync(3, handler);
					} else {
						deviceControlApi.onStatusResult(deviceId, "61",
								new ResponseCallback() {

									@Override
									public void onSuccess(String response) {
										if (controlResponseParser
												.isDeviceReply(response)
												&& controlResponseParser
														.isArrayResponseSuccess(response)) {
											// Message 6 is sent from a new thread, but handler
											// still runs it on the looper it was built on.
											new Thread(new Runnable() {
												@Override
												public void run() {
													handler.sendEmptyMessage(6);
												}
											}).start();
										}
									}

									@Override
									public void onError(Exception ex) {

									}
								});
					}
				}
				break;
			}
		}
	}

	class SeekCircleListener implements
			SeekCircle.OnSeekCircleChangeListener {
		@Override
		public void onProgressChanged(SeekCircle seekCircle,
				final int percent, boolean fromUser) {
			// Ignores progress set by messages 15, 8 and 9, which already hold the right
			// targetTemp.
			if (updatingProgress) {
				return;
			}
			double tempRangeD = maxTemp - minTemp;
			double percentD = percent;

			// Maps 0–100 percent linearly onto the range: 50 percent gives 20 + 50 * 10 / 100 =
			// 25.
			targetTemp = (int) Math.round(minTemp + ((percentD * tempRangeD)
					/ 100));
			updateTempText();
		}

		@Override
		public void onStartTrackingTouch(SeekCircle seekCircle) {
			// Saved before the drag changes anything, so a rejected setting can be rolled back.
			lastProgress = seekCircle.getProgress();
		}

		@Override
		public void onStopTrackingTouch(final SeekCircle seekCircle) {
			// The command goes out only when the finger lifts, carrying the last targetTemp
			// computed during the drag.
			if (!SettingsStore.getInstance().isBeta() && seekCircle.enabled) {
				deviceControlApi.setTemperature(deviceId, "61", targetTemp
						+ "", new ResponseCallback() {
					@Override
					public void onSuccess(String response) {
						System.out.println("进度条设置温度成功:" + response);
						if (controlResponseParser.isDeviceReply(response)) {
							if (controlResponseParser
									.isArrayResponseSuccess(response)) {
								// Stores the integer percent of the range: targetTemp 25 gives (25
								// - 20) * 100 / 10 = 50, written as the string "50" that
								// onCreateView parses.
								SharedPrefs.putPreference("znkz", "warmPercent", (targetTemp - minTemp) * 100 / (maxTemp - minTemp) + "");
							} else {
								// A reply that fails the array check, like an error below, rolls
								// the circle back through message 7.
								handler.sendEmptyMessage(7);
							}
						}
					}
					@Override
					public void onError(Exception ex) {
						System.out.println("进度条设置温度失败:" + ex.getMessage());
						handler.sendEmptyMessage(7);
					}

				});
			}
		}
	}

	class IncreaseTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acts only on the press, not on move or release, so one touch is one step.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!SettingsStore.getInstance().isBeta() && seekCircle.enabled) {
					// Sends one above the target, capped at maxTemp; targetTemp itself moves only
					// when message 9 runs increaseTemp.
					deviceControlApi.setTemperature(deviceId, "61",
							((targetTemp + 1 <= maxTemp ? targetTemp + 1
									: maxTemp) + ""), new ResponseCallback() {

								@Override
								public void onSuccess(String response) {
									if (controlResponseParser
											.isDeviceReply(response)
											&& controlResponseParser
													.isArrayResponseSuccess(response)) {
										AppUtils.sendEmptyMessageAsync(9,
												handler);
									}
								}

								@Override
								public void onError(Exception ex) {

								}
							});
				} else if (SettingsStore.getInstance().isBeta()) {
					AppUtils.sendEmptyMessageAsync(9, handler);
				}
			}
			// Returning false leaves the touch unconsumed for the view's other handling.
			return false;
		}

	}

	class DecreaseTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!SettingsStore.getInstance().isBeta() && seekCircle.enabled) {
					// Sends the previous value, floored at minTemp. targetTemp changes only
					// through message 8 after a confirmed reply, or at once in beta mode.
					deviceControlApi.setTemperature(deviceId, "61",
							((targetTemp - 1 >= minTemp ? targetTemp - 1
									: minTemp) + ""), new ResponseCallback() {

								@Override
								public void onSuccess(String response) {
									if (controlResponseParser
											.isDeviceReply(response)
											&& controlResponseParser
													.isArrayResponseSuccess(response)) {
										AppUtils.sendEmptyMessageAsync(8,
												handler);
									}
								}

								@Override
								public void onError(Exception ex) {

								}
							});
				} else if (SettingsStore.getInstance().isBeta()) {
					AppUtils.sendEmptyMessageAsync(8, handler);
					// Warns when this step lands exactly on the minimum, for example 21 down to
					// 20; decreaseTemp warns again if the value would go below it.
					if (targetTemp - 1 == minTemp)
					Toast.makeText(
							getActivity().getApplicationContext(),
							getResources().getString(
									R.string.alarm_min_tempurature)
									+ minTemp + "℃", Toast.LENGTH_SHORT)
							.show();
				}
			}
			return false;
		}

	}

	// Built with no Looper argument, so it runs on the thread that creates the fragment; all view
	// and field updates by number happen here.
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages 0 and 1 move the circle to the "percent" value in the message bundle.
			if (msg.what == 0) {
				seekCircle
						.setProgressFromPercentF(msg.getData().getInt(
								"percent"));
			} else if (msg.what == 1) {
				seekCircle
						.setProgressFromPercentF(msg.getData().getInt(
								"percent"));
			} else if (msg.what == 2) {
				// Marks the switch on without enabling the circle; refreshStatus sets enabled
				// itself before sending this.
				switchState = 1;
				switchButton.setImageResource(R.drawable.switch_on);
			} else if (msg.what == 3) {
				// Messages 3 and 6 both reset the circle, disable commands and show the switch as
				// off.
				seekCircle.setProgress(0);
				seekCircle.enabled = false;
				switchState = 0;
				switchButton.setImageResource(R.drawable.switch_off);
			} else if (msg.what == 4) {
				// Carries the switch state pushed for this device; any value other than "on" is
				// treated as off and clears the circle.
				String state = msg.getData().getString("switch");
				if (state.equals("on")) {
					switchState = 1;
					switchButton.setImageResource(R.drawable.switch_on);
				} else {
					switchState = 0;
					switchButton.setImageResource(R.drawable.switch_off);
					seekCircle.setProgress(0);
				}
			} else if (msg.what == 5) {
				switchButton.setImageResource(R.drawable.switch_on);
				switchState = 1;
			} else if (msg.what == 6) {
				seekCircle.setProgress(0);
				seekCircle.enabled = false;
				switchButton.setImageResource(R.drawable.switch_off);
				switchState = 0;
			} else if (msg.what == 7) {
				// Passes the raw progress saved at drag start to the percent setter.
				seekCircle.setProgressFromPercentF(lastProgress);
			} else if (msg.what == 8) {
				decreaseTemp();
			} else if (msg.what == 9) {
				increaseTemp();
			} else if (msg.what == 10) {
				// Follows a confirmed turn-on, so the circle starts accepting commands again.
				seekCircle.enabled = true;
				switchState = 1;
				switchButton.setImageResource(R.drawable.switch_on);
			} else if (msg.what == 11) {
				modeImage.setImageResource(R.drawable.insulation_selected);
				// Messages 11, 12 and 13 store warmMode 0, 1 and 2, the same values updateModeIcon
				// reads back.
				SharedPrefs.putPreference(
						"znkz",
						"warmMode", 0);
			} else if (msg.what == 12) {
				modeImage.setImageResource(R.drawable.leaf_selected);
				SharedPrefs.putPreference(
						"znkz",
						"warmMode", 1);
			} else if (msg.what == 13) {
				modeImage.setImageResource(R.drawable.run_selected);
				SharedPrefs.putPreference(
						"znkz",
						"warmMode", 2);
			} else if (msg.what == 14) {
				currentTempText.setText("" + currentTemp);
			} else if (msg.what == 15) {
				updateTempText();
				// map the target temperature onto the circle's progress scale
				double tempOffsetD = targetTemp - minTemp;
				double tempRangeD = maxTemp - minTemp;
				updatingProgress = true;
				// With 20 to 30, a target of 25 gives round(5 * 100 / 10 * 1.5) = 75 and 30 gives
				// 150, so this scale differs from the 0–100 percent used in onProgressChanged.
				seekCircle.setProgress(Math.round((float) (tempOffsetD * 100.0
						/ tempRangeD * 1.5)));
				updatingProgress = false;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_hjkz__warm__control,
				null);
		// The device id must be in the arguments under "id"; every command and status filter uses
		// it.
		deviceId = getArguments().getString("id");
		seekCircle = (SeekCircle) view
				.findViewById(R.id.hjkz_warm_control_seekCircle);
		seekCircle.setOnSeekCircleChangeListener(new SeekCircleListener());
		tempText = (TextView) view
				.findViewById(R.id.hjkz_warm_control_textProgress);
		freezeLayout = (LinearLayout) view
				.findViewById(R.id.hjkz_warm_control_lFD);
		economyLayout = (LinearLayout) view
				.findViewById(R.id.hjkz_warm_control_lJN);
		runLayout = (LinearLayout) view
				.findViewById(R.id.hjkz_warm_control_lYX);
		switchButton = (ImageView) view
				.findViewById(R.id.hjkz_warm_control_switch);
		modeImage = (ImageView) view
				.findViewById(R.id.hjkz_warm_control_Changeimg);
		addButton = (ImageView) view.findViewById(R.id.hjkz_warm_control_add);
		minusButton = (ImageView) view.findViewById(R.id.hjkz_warm_control_del);
		minTempText = (TextView) view
				.findViewById(R.id.hjkz_warm_control_txt_degree1);
		maxTempText = (TextView) view
				.findViewById(R.id.hjkz_warm_control_txt_degree2);
		currentTempText = (TextView) view
				.findViewById(R.id.hjkz_warm_control_txt_now);
		Typeface facea = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),
				"eng.ttf");
		tempText.setTypeface(facea);
		Typeface face = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),
				"jdyr.ttf");
		minTempText.setTypeface(face);
		maxTempText.setTypeface(face);
		// In beta mode no status is subscribed and the circle accepts input at once.
		if (!SettingsStore.getInstance().isBeta()) {
			subscribeStatus();
		} else {
			seekCircle.enabled = true;

		}
		seekCircle.applyStyle(3);
		// switchState can already be 1 only when this view is recreated on the same instance; then
		// the saved percent string is parsed back, for example "50" to 50.
		if (switchState == 1) {
			seekCircle.setProgressFromPercentF(
					(int) Float.parseFloat((String) SharedPrefs.getPreference(
							"znkz",
							"warmPercent", "0")));
		}
		if (!SettingsStore.getInstance().isBeta()) {
			updateModeIcon();
		}
		updateTempText();

		ModeClickListener modeButtonListener = new ModeClickListener();
		economyLayout.setOnClickListener(modeButtonListener);
		runLayout.setOnClickListener(modeButtonListener);
		freezeLayout.setOnClickListener(modeButtonListener);
		switchButton.setOnClickListener(modeButtonListener);
		addButton.setOnTouchListener(new IncreaseTouchListener());
		minusButton.setOnTouchListener(new DecreaseTouchListener());
		// This disables the view itself; the listeners here still decide on the separate enabled
		// field.
		seekCircle.setEnabled(false);
		return view;
	}

	// Registers for pushed status before reading the stored device state, so changes after the
	// read still arrive.
	private void subscribeStatus() {
		DeviceStore.getInstance().addListener(this);
		refreshStatus();
	}

	@Override
	public void onDestroyView() {
		// Unregisters before the view goes away so pushed status no longer reaches handler and the
		// destroyed views.
		DeviceStore.getInstance().removeListener(WarmControlFragment.this);
		super.onDestroyView();
	}

	private void updateModeIcon() {
		// Reads warmMode with a default of 0, so with nothing stored the first icon is shown; any
		// value above 1 shows the third icon.
		if ((Integer) SharedPrefs.getPreference("znkz", "warmMode", 0) == 0) {
			modeImage.setImageResource(R.drawable.insulation_selected);
		} else if ((Integer) SharedPrefs.getPreference("znkz", "warmMode", 0) == 1) {
			modeImage.setImageResource(R.drawable.leaf_selected);
		} else {
			modeImage.setImageResource(R.drawable.run_selected);
		}
	}

	private void refreshStatus() {
		// The device must already be in DeviceStore under deviceId; its switch string decides
		// whether the circle starts enabled.
		DeviceInfo device = DeviceStore.getInstance().findDevice(deviceId);
		if (device.getSwitch().equals("on")) {
			seekCircle.enabled = true;
			AppUtils.sendEmptyMessageAsync(2, handler);
			String temperature = device.getTemperature();
			Log.e("TAG", "地暖温度-->:" + temperature);
			// targetTemp is assigned here, then message 15 redraws text and circle from it on the
			// handler thread.
			targetTemp = DeviceUtils.parseNumber(temperature);
			handler.sendEmptyMessage(15);
			currentTemp = DeviceUtils.parseNumber(device.getOutTemperature());
			handler.sendEmptyMessage(14);
		} else {
			seekCircle.enabled = false;
			AppUtils.sendEmptyMessageAsync(3, handler);
		}
		// Installs a status callback that does the same work as onChangedListener for replies from
		// WscClient.
		WscClient.setCallback(new ResponseCallback() {

			@Override
			public void onSuccess(String response) {
				// Responses for other device ids are ignored entirely.
				if (deviceId.equals(deviceStatusParser.getDeviceId(response))) {
					if (deviceStatusParser.hasSwitch(response)) {
						Message msg = handler.obtainMessage(4);
						Bundle bundle = new Bundle();
						bundle.putString("switch",
								deviceStatusParser.getSwitchState(response));
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
					if (deviceStatusParser.hasTemperature(response)) {
						targetTemp = DeviceUtils
								.parseNumber(deviceStatusParser
										.getTemperature(response));
						handler.sendEmptyMessage(15);
					}
					if (deviceStatusParser.hasOutTemperature(response)) {
						String outTemperature = deviceStatusParser
								.getOutTemperature(response);
						if (!TextUtils.isEmpty(outTemperature)) {
							currentTemp = DeviceUtils
									.parseNumber(outTemperature);
							handler.sendEmptyMessage(14);
						}
					}
				}
			}

			@Override
			public void onError(Exception ex) {

			}
		});
	}

	private void increaseTemp() {
		targetTemp += 1;
		// The step is applied first and undone above the cap: at 30 it becomes 31, fails the
		// check, is reset to 30 and a warning shows.
		if (targetTemp <= maxTemp) {
			updateTempText();

			// Same progress scale as message 15: a new target of 26 gives round(6 * 100 / 10 *
			// 1.5) = 90.
			double tempOffsetD = targetTemp - minTemp;
			double tempRangeD = maxTemp - minTemp;
			updatingProgress = true;
			seekCircle.setProgress(Math.round((float) (tempOffsetD * 100.0
					/ tempRangeD * 1.5)));
			updatingProgress = false;
		} else {
			targetTemp = maxTemp;
			Toast.makeText(
					getActivity().getApplicationContext(),
					getResources().getString(R.string.alarm_tempurature)
							+ maxTemp + "℃", Toast.LENGTH_SHORT).show();
		}
	}

	private void decreaseTemp() {
		targetTemp -= 1;
		// Mirrors increaseTemp: at 20 the step to 19 fails, targetTemp returns to 20 and the
		// minimum warning shows.
		if (targetTemp >= minTemp) {
			updateTempText();

			double tempOffsetD = targetTemp - minTemp;
			double tempRangeD = maxTemp - minTemp;
			updatingProgress = true;
			seekCircle.setProgress(Math.round((float) (tempOffsetD * 100.0
					/ tempRangeD * 1.5)));
			updatingProgress = false;
		} else {
			targetTemp = minTemp;
			Toast.makeText(
					getActivity().getApplicationContext(),
					getResources().getString(R.string.alarm_min_tempurature)
							+ minTemp + "℃", Toast.LENGTH_SHORT).show();
		}
	}

	private void updateTempText() {
		// Does nothing until onCreateView has assigned both views, since drag events or messages
		// may call it earlier.
		if (tempText != null && seekCircle != null) {
			String txt = "<h7 style='font-weight: lighter'>" + targetTemp
					+ "</h7>";
			// The target is wrapped in markup and rendered through Html.fromHtml rather than set
			// as plain text.
			tempText.setText(Html.fromHtml(txt));
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again re-reads the id and resubscribes; hiding it stops pushed
		// status.
		if (!hidden) {
			deviceId = getArguments().getString("id");
			System.out.println("id" + deviceId);
			if (!SettingsStore.getInstance().isBeta()) {
				subscribeStatus();
			}
		} else {
			DeviceStore.getInstance().removeListener(
					WarmControlFragment.this);
		}
	}

	@Override
	public void onChangedListener(String response) {
		// Pushed status for another device is dropped; each present field posts its own message.
		if (deviceId.equals(deviceStatusParser.getDeviceId(response))) {
			if (deviceStatusParser.hasSwitch(response)) {
				Message msg = handler.obtainMessage(4);
				Bundle bundle = new Bundle();
				bundle.putString("switch",
						deviceStatusParser.getSwitchState(response));
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
			if (deviceStatusParser.hasTemperature(response)) {
				targetTemp = DeviceUtils.parseNumber(deviceStatusParser
						.getTemperature(response));
				handler.sendEmptyMessage(15);
			}
			if (deviceStatusParser.hasOutTemperature(response)) {
				String outTemperature = deviceStatusParser
						.getOutTemperature(response);
				// An empty outside temperature is skipped so currentTemp keeps its last value.
				if (!TextUtils.isEmpty(outTemperature)) {
					currentTemp = DeviceUtils.parseNumber(outTemperature);
					handler.sendEmptyMessage(14);
				}
			}
		}
	}
}
