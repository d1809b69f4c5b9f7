/*
 * Shows and controls the brightness (0 to 100) of the device whose id comes in the fragment's "id"
 * argument, using a half-circle seek view, a number in its centre and plus and minus buttons.
 * Outside beta mode, dragging or stepping sends a setPercent command with code "61". A successful
 * step reply applies a 5-point step, and a failed drag rolls the circle back to where it started.
 * State comes from DeviceStore and is refreshed through its change listener and the WscClient
 * reply callback. View updates from callbacks are posted to one handler by message code.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.halfcircle.HalfSeekCircle;

import com.garsavo.app.R;

/**
 * 照明
 * 
 *   亮度
 *   
 *   使用自定义圆形seekBar
 */
@SuppressLint({ "NewApi", "InflateParams", "HandlerLeak" })
public class LightControlFragment extends Fragment implements ChangeListener {
	
	private HalfSeekCircle seekCircle;// 圆形 进度
	private TextView valueText;// 中心数值
	private ImageView addButton;
	private ImageView delButton;
	private String deviceId;
	private int maxBrightness = 100;// 最大亮度
	private int minBrightness = 0;// 最小亮度
	// Follows the circle's progress through BrightnessSeekListener and moves by 5 on each step;
	// updateText clamps it to 0..100.
	private int brightness;// 亮度[0,100]，addButton、delButton点击调整亮度值，SeekBar拖动调整亮度值
	private int savedProgress;// 进度
	private int progressBeforeDrag;// 拖动前的进度,若拖动后命令发送失败，则恢复原来进度
	private CommandSender commandSender = new CommandSender();// 命令
	private MessageClient resultChecker = new MessageClient();// 结果判断
	private ResponseParser messageParser = new ResponseParser();// 数据解析
	// Replies and worker threads only post codes here. Codes 3 and 4 apply a step that the device
	// has already accepted, or, in beta mode, a step for which no command was sent.
	private Handler handler = new Handler() {// 结果反馈
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 初始化,读取上次的值
				seekCircle.setProgressDirect(savedProgress);
			} else if (msg.what == 1) {// 有结果
				Bundle data = msg.getData();
				int percent = data.getInt("progress");
				seekCircle.setProgress(percent);
			} else if (msg.what == 3) {// +
				increaseBrightness();
			} else if (msg.what == 4) {// -
				decreaseBrightness();
			} else if (msg.what == 5) {// 拖动失败，复位
				seekCircle.setProgress(progressBeforeDrag);
			} else if (msg.what == 6) {// 初始化
				seekCircle.setProgress(0);
			}
		}
	};
	int stepSize = 1;// 亮度步进值 步长

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_jcss__light_control1, null);
		// The "id" argument must be present, because every reply and change notice is matched
		// against it.
		deviceId = getArguments().getString("id");
		seekCircle = (HalfSeekCircle) view.findViewById(R.id.jcss_light_control1_hsc);
		seekCircle.setOnSeekCircleChangeListener(new BrightnessSeekListener());
		valueText = (TextView) view.findViewById(R.id.jcss_light_control1_tv);
		addButton = (ImageView) view.findViewById(R.id.jcss_light_control1_add);
		delButton = (ImageView) view.findViewById(R.id.jcss_light_control1_del);
		addButton.setOnClickListener(new StepUpListener());
		delButton.setOnClickListener(new StepDownListener());
		// 给valueText设置字体
		Context context = getActivity().getApplicationContext();
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "eng.ttf");
		valueText.setTypeface(typeFace);
		// Beta mode skips the device state and only enables the circle, so the label starts at 0.
		if (!SettingsStore.getInstance().isBeta()) {
			loadState();// 加载状态
		} else {
			seekCircle.enabled = true;
		}
		updateText();
		return view;
	}

	/**
	 * 加载亮度
	 */
	private void loadState() {
		DeviceStore.getInstance().addListener(this);
		// findDevice's result is used without a null check, so the device must already be known to
		// DeviceStore.
		DeviceInfo device2 = DeviceStore.getInstance().findDevice(deviceId);
		// Both branches enable the circle. Only an "on" device restores its stored percent; any
		// other switch value resets the circle to 0 through message 6.
		if (device2.getSwitch().equals("on")) {
			seekCircle.enabled = true;
			String percendt = device2.getPercent();
			if (percendt.equals("") || percendt.equals(null)) {
				percendt = "0";
			}
			// The percent is parsed as a float and truncated, so "37.8" gives 37; an empty string
			// is turned into "0" first.
			savedProgress = (int) Float.parseFloat(percendt);
			handler.sendEmptyMessage(0);
		} else {
			seekCircle.enabled = true;// 设备离线没做处理
			handler.sendEmptyMessage(6);
		}
		// 成功回调
		WscClient.setCallback(new ResponseCallback() {
			@Override
			public void onSuccess(String result) {
				// Replies for other devices are ignored. The percent is truncated the same way and
				// posted with code 1.
				if (deviceId.equals(messageParser.getDeviceId(result))) {// 该设备
					Bundle data = new Bundle();
					data.putInt("progress", (int) Float.parseFloat(messageParser.getPercent(result)));
					AppUtils.sendMessageWithDataAsync(1, data, handler);
				}
			}
			@Override
			public void onError(Exception e) {
			}
		});
	}

	/**
	 * 更新中心文字
	 */
	private void updateText() {
		// The views are null before onCreateView. Out-of-range values are clamped before display,
		// so 105 shows as 100.
		if ((valueText != null) && (seekCircle != null)) {
			if (brightness > 100) {
				brightness = 100;
			}
			if (brightness < 0) {
				brightness = 0;
			}
			String format = "<h7 style='font-weight: lighter'>" + brightness + "</h7>";
			valueText.setText(Html.fromHtml(format));
		}
		return;
	}

	/**
	 * 增加亮度
	 */
	private void increaseBrightness() {
		// Example: 98 becomes 103, is clamped to maxBrightness 100, and a toast reports the limit
		// ending in "100%".
		brightness += 5;
		if (brightness > 100) {
			brightness = maxBrightness;
			Context context = getActivity().getApplicationContext();
			Toast.makeText(context, getResources().getString(R.string.alarm_max_bright) + maxBrightness + "%", Toast.LENGTH_SHORT).show();
		}
		seekCircle.setProgressIfEnabled(brightness);
	}

	/**
	 * 减少亮度
	 */
	private void decreaseBrightness() {
		// Example: 3 becomes -2, is raised to minBrightness 0, and a toast reports "0%".
		brightness -= 5;
		if (brightness < 0) {
			brightness = minBrightness;
			Context context = getActivity().getApplicationContext();
			Toast.makeText(context, getResources().getString(R.string.alarm_min_bright) + minBrightness + "%", Toast.LENGTH_SHORT).show();
		}
		seekCircle.setProgressIfEnabled(brightness);
	}

	/**
	 * Fragment显示状态变化 事件
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again reloads the id and the state; hiding it unregisters, so
		// device changes are not applied while hidden.
		if (!hidden) {
			deviceId = getArguments().getString("id");
			if (!SettingsStore.getInstance().isBeta()) {
				loadState();
			} else {
				seekCircle.enabled = true;
			}
		} else {
			DeviceStore.getInstance().removeListener(this);
		}
	}

	@Override
	public void onDestroy() {
		DeviceStore.getInstance().removeListener(this);
		super.onDestroy();
	}

	/**
	 * 设备的属性状态 变化事件
	 */
	@Override
	public void onChangedListener(String deviceState) {
		// Only changes for this fragment's device reload the state.
		if (deviceId.equals(messageParser.getDeviceId(deviceState))) {
			loadState();
		}
	}

	/**
	 * +
	 */
	class StepUpListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (!SettingsStore.getInstance().isBeta() && seekCircle.enabled == true) {
				// The target sent is the current progress plus 5, capped at 100 (97 sends 100).
				// The step is applied only after a device reply that reports array success; errors
				// are only logged.
				commandSender.setPercent(deviceId, "61", (seekCircle.getProgress() + 5 <= 100 ? seekCircle.getProgress() + 5 : 100) + "", new ResponseCallback() {
					@Override
					public void onSuccess(String str) {
						System.out.println("步进加成功：" + str);
						if (resultChecker.isDeviceReply(str)) {
							if (resultChecker.isArrayResponseSuccess(str)) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										handler.sendEmptyMessage(3);
									}
								}).start();
							}
						}
					}
					@Override
					public void onError(Exception exception) {
						System.out.println("步进加失败：" + exception.getMessage());
					}
				});
			} else {
				// In beta mode, or with the circle disabled, the step is applied locally and no
				// command is sent.
				handler.sendEmptyMessage(3);
			}
		}
	}

	/**
	 * -
	 */
	class StepDownListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (!SettingsStore.getInstance().isBeta() && seekCircle.enabled == true) {
				// The target is the progress minus 5, floored at 0 (3 sends 0). A successful reply
				// posts code 4 to apply the local step.
				commandSender.setPercent(deviceId, "61", (seekCircle.getProgress() - 5 < 0 ? 0 : seekCircle.getProgress() - 5) + "", new ResponseCallback() {
					@Override
					public void onSuccess(String str) {
						System.out.println("步进减:" + str);
						if (resultChecker.isDeviceReply(str)) {
							if (resultChecker.isArrayResponseSuccess(str)) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										handler.sendEmptyMessage(4);
									}
								}).start();
							}
						}
					}
					@Override
					public void onError(Exception exception) {
						System.out.println("步进减失败:" + exception.getMessage());
					}
				});
			} else {
				handler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * 监听seekBar的拖动状态
	 */
	class BrightnessSeekListener implements HalfSeekCircle.OnSeekCircleChangeListener {
		/**
		 * 监听seekBar的进度变化
		 */
		@Override
		public void onProgressChanged(HalfSeekCircle seekCircle, int progress, boolean fromUser) {
			// Runs for every progress change and ignores fromUser, so the label follows the circle
			// however it moved.
			brightness = progress;
			updateText();
		}

		/**
		 * seekBar开始拖动
		 */
		@Override
		public void onSeekStart(HalfSeekCircle seekCircle) {
			// Saved so that message 5 can restore this position if the command for the new one
			// fails.
			progressBeforeDrag = seekCircle.getProgress();
		}

		/**
		 * seekBar停止拖动
		 */
		@Override
		public void onSeekStop(HalfSeekCircle seekCircle) {
			// On release the final progress is sent. A device reply without success, or an error,
			// posts code 5 to roll back; any other reply changes nothing.
			if (!SettingsStore.getInstance().isBeta() && seekCircle.enabled == true) {
				commandSender.setPercent(deviceId, "61", seekCircle.getProgress() + "", new ResponseCallback() {
					@Override
					public void onSuccess(String str) {
						System.out.println("设置色素成功:" + str);
						if (resultChecker.isDeviceReply(str)) {
							if (!resultChecker.isArrayResponseSuccess(str)) {
								AppUtils.sendEmptyMessageAsync(5, handler);
							}
						}
					}
					@Override
					public void onError(Exception exception) {
						System.out.println("设置色素失败:" + exception.getMessage());
						AppUtils.sendEmptyMessageAsync(5, handler);
					}
				});
			}
		}
	}

}
