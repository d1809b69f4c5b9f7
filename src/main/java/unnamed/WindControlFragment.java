/*
 * Runs the environment page of one device: a fan switch, a speed circle with plus and minus
 * buttons, a mode button that cycles low, middle and high, and a horizontal list of 13 sensor
 * readings with labels and units. refreshDevice copies the device's switch state and readings from
 * DeviceStore into values and rebuilds the list, and it runs again whenever DeviceStore reports a
 * change for this device. Switch and mode clicks send commands with code "61" through
 * CommandSender. After a successful device reply they post message codes that the handler turns
 * into view changes, so switchState, windMode and windSpeed are shared between the listeners and
 * the handler. In beta mode the same codes are posted without any command.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.View.colorcircle.SeekCircle;
import app.garsavo.com.commonlibrary.View.lisview.HorizontalListView;

import com.garsavo.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 环境控制
 * 
 *         风速控制
 * 
 */
@SuppressLint({ "NewApi", "HandlerLeak", "InflateParams", "WorldReadableFiles", "ClickableViewAccessibility" })
public class WindControlFragment extends Fragment implements ChangeListener {

	// 0 means off and 1 means on. SwitchClickListener picks the on or off command from this value,
	// and messages 1 to 5 keep it in step with the switch image.
	private int switchState = 0;// 开关 0 默认关
	private HorizontalListView windList;
	private SeekCircle seekCircle;
	private ImageView centerImage;
	private ImageView switchView;
	private ImageView modeButton;
	private ImageView addButton;
	private ImageView minusButton;
	// Tracks the circle's progress and the plus and minus steps. It is saved under "wind_fs" when
	// the fan turns off and sent back as the percent when the fan turns on.
	private int windSpeed;// 风速
	private String deviceId;
	private String[] labels;
	// One slot per label, in the same order as labels and units; readings the device lacks stay 0.
	private float[] values = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private String[] units = new String[] { "℃", "%", "mg/m3", "mg/m3", "mg/m3", "%", "mg/m3", "μg/m3", "mg/m3", "mg/m3", "mg/m3", "mg/m3", "mg/m3" };
	// 风大小信息 T1,T2（改数据），T3
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private WindAdapter adapter;
	// The mode now shown: 0 low, 1 middle, 2 high. A mode click stores the mode being left, so
	// onCreateView shows the mode after the stored one.
	private int windMode = 0;// 模式
	private CommandSender commandSender = new CommandSender();
	private MessageClient resultChecker = new MessageClient();
	private ResponseParser messageParser = new ResponseParser();
	// Message codes: 1 and 3 ("on") show the switch as on and enable the circle. 2 shows it off
	// and zeroes progress. 4 turns on at the "percent" in the bundle. 5 turns off and saves the
	// speed. 6, 7 and 8 show the low, middle and high images and re-enable the mode button, 9
	// re-enables it alone.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				switchState = 1;
				switchView.setImageResource(R.drawable.switch_on);
				seekCircle.enabled = true;
			} else if (msg.what == 2) {
				seekCircle.setProgress(0);
				switchState = 0;
				switchView.setImageResource(R.drawable.switch_off);
				seekCircle.enabled = false;
			} else if (msg.what == 3) {
				Bundle data = msg.getData();
				// This local variable shadows the field, which is why the code below uses the
				// qualified WindControlFragment.this.
				String switchState = data.getString("switch");
				if (switchState.equals("on")) {
					WindControlFragment.this.switchState = 1;
					switchView.setImageResource(R.drawable.switch_on);
					seekCircle.enabled = true;
				} else {
					WindControlFragment.this.switchState = 0;
					switchView.setImageResource(R.drawable.switch_off);
					seekCircle.enabled = false;
				}
			} else if (msg.what == 4) {
				switchView.setImageResource(R.drawable.switch_on);
				Bundle bundle = msg.getData();
				int percent = bundle.getInt("percent");
				seekCircle.setProgressFromPercent(percent);
				switchState = 1;
				seekCircle.enabled = true;
			} else if (msg.what == 5) {
				switchView.setImageResource(R.drawable.switch_off);
				// 保存现在风速
				SharedPreferences.Editor editor = switchView.getContext().getSharedPreferences("hjkz", Context.MODE_PRIVATE).edit();
				// Stored before the circle is zeroed, so the speed in use at switch-off is the one
				// the next switch-on restores.
				editor.putInt("wind_fs", windSpeed);
				editor.commit();
				seekCircle.setProgressFromPercentD(0);
				switchState = 0;
				seekCircle.enabled = false;
			} else if (msg.what == 6) {
				centerImage.setImageResource(R.drawable.new_wind_low);
				modeButton.setEnabled(true);
			} else if (msg.what == 7) {
				centerImage.setImageResource(R.drawable.new_wind_middle);
				modeButton.setEnabled(true);
			} else if (msg.what == 8) {
				centerImage.setImageResource(R.drawable.new_wind_high);
				modeButton.setEnabled(true);
			} else if (msg.what == 9) {
				// The mode change failed: the image stays and the button takes clicks again.
				modeButton.setEnabled(true);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_hjkz__wind__control, null);
		// The labels need resources, so they are built here. Their order must match values and
		// units, and buildItems reads them, so buildItems can only run after this line.
		labels = new String[] { getResources().getString(R.string.wind_temp), getResources().getString(R.string.wind_humidity), getResources().getString(R.string.wind_formaldehyde), getResources().getString(R.string.wind_benzene), "CO", "CO2", "O3", "PM2.5", "PM10", getResources().getString(R.string.wind_nitrogen), getResources().getString(R.string.wind_ammonia), "TVOC",
				getResources().getString(R.string.wind_methane) };
		deviceId = getArguments().getString("id");
		seekCircle = (SeekCircle) view.findViewById(R.id.hjkz_wind_control_seekCircle);
		seekCircle.setOnSeekCircleChangeListener(new SpeedSeekListener());
		seekCircle.enabled = true;
		switchView = (ImageView) view.findViewById(R.id.hjkz_wind_control_switch);
		centerImage = (ImageView) view.findViewById(R.id.hjkz_wind_control_center);
		modeButton = (ImageView) view.findViewById(R.id.hjkz_wind_control_img_leftup);
		addButton = (ImageView) view.findViewById(R.id.hjkz_wind_control_add);
		minusButton = (ImageView) view.findViewById(R.id.hjkz_wind_control_del);
		// Outside beta mode the device state is read now, before the adapter exists; refreshDevice
		// then skips the adapter, and buildItems below picks up the values.
		if (!SettingsStore.getInstance().isBeta()) {
			registerListener();
		} else {
			seekCircle.enabled = true;
		}
		seekCircle.applyStyle(3);
		switchView.setOnClickListener(new SwitchClickListener());
		// The speed steps fire on touch down, not on click.
		addButton.setOnTouchListener(new PlusTouchListener());
		minusButton.setOnTouchListener(new MinusTouchListener());
		modeButton.setOnClickListener(new ModeClickListener());
		buildItems();
		windList = (HorizontalListView) view.findViewById(R.id.hjkz_wind_control_lv);
		adapter = new WindAdapter();
		windList.setAdapter(adapter);
		// The stored value is the mode left on the last click, and the view shows the mode after
		// it: 0 shows middle, 1 high, 2 low. With nothing stored, the default 0 gives middle; any
		// other value leaves windMode at 0 and keeps the layout's own image.
		if (((Integer) SharedPrefs.getPreference("znkz", "windMode", 0)) == 0) {
			centerImage.setImageResource(R.drawable.new_wind_middle);
			windMode = 1;
		} else if (((Integer) SharedPrefs.getPreference("znkz", "windMode", 0)) == 1) {
			centerImage.setImageResource(R.drawable.new_wind_high);
			windMode = 2;
		} else if (((Integer) SharedPrefs.getPreference("znkz", "windMode", 0)) == 2) {
			centerImage.setImageResource(R.drawable.new_wind_low);
			windMode = 0;
		}
		return view;
	}

	/**
	 * 加载该设备状态
	 */
	private void registerListener() {
		// This runs again on each change for this device, and each run sets the WscClient callback
		// again through refreshDevice.
		DeviceStore.getInstance().addListener(this);
		refreshDevice();
	}

	/**
	 * 刷新数据
	 */
	private void refreshDevice() {
		// The device must already be known to DeviceStore; the result is used without a check.
		DeviceInfo device2 = DeviceStore.getInstance().findDevice(deviceId);
		// The switch state is applied asynchronously by messages 1 and 2; message 2 also zeroes
		// the circle.
		if (device2.getSwitch().equals("on")) {
			seekCircle.enabled = true;
			AppUtils.sendEmptyMessageAsync(1, handler);
		} else {
			seekCircle.enabled = false;
			AppUtils.sendEmptyMessageAsync(2, handler);
		}
		System.out.println("device state:" + device2.getStates());
		// Each reading that is present is parsed with Float.valueOf into its label's slot; a
		// non-numeric string throws NumberFormatException out of refreshDevice.
		if (device2.hasTemperature()) {
			float temperature = Float.valueOf(device2.getTemperature());
			values[0] = temperature;
		}
		if (device2.hasHumidity()) {
			float humidity = Float.valueOf(device2.getHumidity());
			values[1] = humidity;
		}
		if (device2.hasHcho()) {
			float jq = Float.valueOf(device2.getHcho());
			values[2] = jq;
		}
		if (device2.hasC6h6()) {
			float bz = Float.valueOf(device2.getC6h6());
			values[3] = bz;
		}
		if (device2.hasCo()) {// CO
			float co = Float.valueOf(device2.getCo());
			values[4] = co;
		}
		if (device2.hasCo2()) {// CO2
			float co2 = Float.valueOf(device2.getCo2());
			values[5] = co2;
		}
		if (device2.hasO3()) {// O3
			float o3 = Float.valueOf(device2.getO3());
			values[6] = o3;
		}
		if (device2.hasPm25()) {
			float pm25 = Float.valueOf(device2.getPm25());
			values[7] = pm25;
		}
		if (device2.hasPm10()) {
			float pm10 = Float.valueOf(device2.getPm10());
			values[8] = pm10;
		}
		if (device2.hasN2()) {
			float dx = Float.valueOf(device2.getN2());
			values[9] = dx;
		}
		if (device2.hasNh3()) {
			float an = Float.valueOf(device2.getNh3());
			values[10] = an;
		}
		if (device2.hasTovc()) {
			float tvoc = Float.valueOf(device2.getTovc());
			values[11] = tvoc;
		}
		if (device2.hasCh4()) {
			float jw = Float.valueOf(device2.getCh4());
			values[12] = jw;
		}
		if (items != null) {
			items.clear();
			buildItems();
		}
		System.out.println(Arrays.toString(values));
		// adapter is still null on the first call from onCreateView, because registerListener runs
		// before the adapter is created.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// 结果监听
		WscClient.setCallback(new ResponseCallback() {
			@Override
			public void onSuccess(String result) {
				// A reply for this device sets only the switch state, through message 3 with its
				// "switch" string; only "on" counts as on.
				if (deviceId.equals(messageParser.getDeviceId(result))) {
					Message msg = handler.obtainMessage(3);
					Bundle data = new Bundle();
					data.putString("switch", messageParser.getSwitchState(result));
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}

	/**
	 * 构造列表数据
	 */
	private void buildItems() {
		// Builds one map per label, keyed "what", "degree" and "danwei" as WindAdapter reads them.
		// degree is a boxed float, so a missing reading shows as "0.0".
		if (items != null) {
			items.clear();
		}
		int i = 0;
		for (i = 0; i < labels.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("what", labels[i]);
			map.put("degree", values[i]);
			map.put("danwei", units[i]);
			items.add(map);
		}
	}

	/**
	 * 调整空调风速 +
	 */
	private void increaseSpeed() {
		// Example: 97 becomes 102 and is clamped to 100 before the circle is set.
		windSpeed += 5;
		if (windSpeed > 100) {
			windSpeed = 100;
		}
		seekCircle.setProgressFromPercent(windSpeed);
	}

	/**
	 * 调整空调风速 -
	 */
	private void decreaseSpeed() {
		// Example: 3 becomes -2 and is raised to 0.
		windSpeed -= 5;
		if (windSpeed < 0) {
			windSpeed = 0;
		}
		seekCircle.setProgressFromPercent(windSpeed);
	}

	/**
	 * Fragment显示状态变化 事件
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Unlike onCreateView, a beta-mode fragment does nothing when shown again. Hiding
		// unregisters, so no reload runs while the fragment is hidden.
		if (!hidden) {
			deviceId = getArguments().getString("id");
			if (!SettingsStore.getInstance().isBeta()) {
				registerListener();
			}
		} else {
			DeviceStore.getInstance().removeListener(this);
		}
	}

	@Override
	public void onDestroyView() {
		DeviceStore.getInstance().removeListener(this);
		super.onDestroyView();
	}

	/**
	 * 设备的属性状态 变化事件
	 */
	@Override
	public void onChangedListener(String device) {
		// "updatelist" notices are skipped; other notices reload only for this fragment's device.
		if (!device.equals("updatelist")) {
			if (deviceId.equals(messageParser.getDeviceId(device))) {
				registerListener();
			}
		}
	}

	class WindAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "NewApi", "ViewHolder" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored; each row shows the
			// label, value and unit from items.
			View view = View.inflate(getActivity().getApplicationContext(), R.layout.item_hjkz_wind_control_lv, null);
			Map<String, Object> map = items.get(position);
			((TextView) (view.findViewById(R.id.item_hjkz_wind_contr_t1))).setText(map.get("what").toString());
			((TextView) (view.findViewById(R.id.item_hjkz_wind_contr_t2))).setText(map.get("degree").toString());
			((TextView) (view.findViewById(R.id.item_hjkz_wind_contr_t3))).setText(map.get("danwei").toString());
			return view;
		}

	}

	class SpeedSeekListener implements SeekCircle.OnSeekCircleChangeListener {

		@Override
		public void onProgressChanged(SeekCircle seekCircle, int progress, boolean bool) {
			// windSpeed follows every reported progress; the start and stop tracking events are
			// not used.
			windSpeed = progress;
		}

		@Override
		public void onStartTrackingTouch(SeekCircle seekCircle) {
		}

		@Override
		public void onStopTrackingTouch(SeekCircle seekCircle) {
		}

	}

	class MinusTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acting only on ACTION_DOWN gives one step per press; returning false lets the view's
			// own touch handling run as well.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				decreaseSpeed();
			}
			return false;
		}

	}

	class PlusTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				increaseSpeed();
			}
			return false;
		}

	}

	class SwitchClickListener implements View.OnClickListener {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.hjkz_wind_control_switch) {
				// Turning on reads the speed saved at the last switch-off (0 if none). After a
				// successful device reply it posts message 4 to restore that speed. savedSpeed is
				// final so the callback can capture it.
				if (switchState == 0) {
					SharedPreferences preferences = getActivity().getSharedPreferences("hjkz", Context.MODE_PRIVATE);
					final int savedSpeed = preferences.getInt("wind_fs", 0);
					if (!SettingsStore.getInstance().isBeta()) {
						// 发送
						commandSender.onCommandResult(deviceId, "61", new ResponseCallback() {
							@Override
							public void onSuccess(String result) {
								if (resultChecker.isDeviceReply(result)) {
									if (resultChecker.isArrayResponseSuccess(result)) {
										Bundle bundle = new Bundle();
										bundle.putInt("percent", savedSpeed);
										AppUtils.sendMessageWithDataAsync(4, bundle, handler);
									}
								}
							}

							@Override
							public void onError(Exception exception) {
							}
						});
					} else {
						// Beta mode shows the switch as on, without a command and without
						// restoring the saved speed.
						AppUtils.sendEmptyMessageAsync(1, handler);
					}
				} else {
					// Turning off posts message 5 after a successful reply, which saves windSpeed
					// and zeroes the circle. Errors are ignored, so the switch keeps its state.
					if (!SettingsStore.getInstance().isBeta()) {
						commandSender.onStatusResult(deviceId, "61", new ResponseCallback() {
							@Override
							public void onSuccess(String result) {
								if (resultChecker.isDeviceReply(result)) {
									if (resultChecker.isArrayResponseSuccess(result)) {
										AppUtils.sendEmptyMessageAsync(5, handler);
									}
								}
							}

							@Override
							public void onError(Exception exception) {
							}
						});
					} else {
						AppUtils.sendEmptyMessageAsync(2, handler);
					}
				}
			}
		}

	}

	class ModeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The mode being left is stored before any reply arrives; onCreateView maps this
			// stored value to the next mode.
			SharedPrefs.putPreference("znkz", "windMode", windMode);
			// Disabled until message 6, 7, 8 or (on failure) 9 arrives, so a second click cannot be
			// sent while windMode still holds the old mode.
			modeButton.setEnabled(false);
			// The modes cycle as follows: 0 sends speedMid and posts 7, 1 sends speedHigh and
			// posts 8, and 2 sends speedLow and posts 6. windMode advances only after a successful
			// reply; an unsuccessful reply or an error posts 9 and the mode stays. A reply that is
			// not a device reply posts nothing.
			if (windMode == 0) {
				if (!SettingsStore.getInstance().isBeta()) {
					commandSender.speedMid(deviceId, "61", new ResponseCallback() {

						@Override
						public void onSuccess(String result) {
							if (resultChecker.isDeviceReply(result)) {
								if (resultChecker.isArrayResponseSuccess(result)) {
									AppUtils.sendEmptyMessageAsync(7, handler);
									windMode++;
								} else {
									AppUtils.sendEmptyMessageAsync(9, handler);
								}
							}
						}

						@Override
						public void onError(Exception exception) {
							AppUtils.sendEmptyMessageAsync(9, handler);
						}

					});
				} else {
					// Beta mode advances the mode at once, without a command.
					AppUtils.sendEmptyMessageAsync(7, handler);
					windMode++;
				}
			} else if (windMode == 1) {
				if (!SettingsStore.getInstance().isBeta()) {
					commandSender.speedHigh(deviceId, "61", new ResponseCallback() {

						@Override
						public void onSuccess(String result) {
							if (resultChecker.isDeviceReply(result)) {
								if (resultChecker.isArrayResponseSuccess(result)) {
									AppUtils.sendEmptyMessageAsync(8, handler);
									windMode++;
								} else {
									AppUtils.sendEmptyMessageAsync(9, handler);
								}
							}
						}

						@Override
						public void onError(Exception exception) {
							AppUtils.sendEmptyMessageAsync(9, handler);
						}

					});
				} else {
					AppUtils.sendEmptyMessageAsync(8, handler);
					windMode++;
				}
			} else if (windMode == 2) {
				if (!SettingsStore.getInstance().isBeta()) {
					commandSender.speedLow(deviceId, "61", new ResponseCallback() {

						@Override
						public void onSuccess(String result) {
							if (resultChecker.isDeviceReply(result)) {
								if (resultChecker.isArrayResponseSuccess(result)) {
									AppUtils.sendEmptyMessageAsync(6, handler);
									windMode = 0;
								} else {
									AppUtils.sendEmptyMessageAsync(9, handler);
								}
							}
						}

						@Override
						public void onError(Exception exception) {
							AppUtils.sendEmptyMessageAsync(9, handler);
						}

					});
				} else {
					AppUtils.sendEmptyMessageAsync(6, handler);
					windMode = 0;
				}

			}
		}

	}

}
