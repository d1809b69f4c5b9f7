/*
 * Remote-controls one DVD device, identified by the "id" argument, and mirrors its state in icons.
 * Clicks call remoteApi with "61"; when responseValidator accepts the reply, the callback posts a
 * numbered message to messageHandler, and only the handler changes icons and the state fields that
 * later clicks read. In beta mode no command is sent and the same message is posted directly, so
 * the UI toggles locally. Outside beta the fragment listens to DeviceStore and sets a WscClient
 * callback, both feeding message 0 with the switch status; the DeviceStore listener is removed
 * when hidden or when the view is destroyed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.garsavo.app.R;

import java.util.List;

/**
 * Implements ChangeListener so DeviceStore can call onChangedListener when a device changes.
 */
@SuppressLint({ "NewApi", "HandlerLeak", "InflateParams" })
public class DvdControlFragment extends Fragment implements ChangeListener {
	// 0关，1开
	private int currentSwitchState ;
	// 0未播放，1播放中
	private int dvdState ;

	private ImageView switchImage;
	private ImageView dvdImage;
	private ImageView voiceImage;

	private Button tuiButton;
	private Button jinButton;

	private Button upButton;
	private Button downButton;
	private Button leftButton;
	private Button rightButton;

	// Compared against DeviceInfo names in refreshState and against ids parsed from pushed
	// payloads; onCreateView and onHiddenChanged set it before either can run.
	private String deviceId;
	// remoteApi issues the per-button calls, responseValidator decides whether a reply updates the
	// UI, and statusParser extracts the device id, message kind and switch state from payloads.
	private CommandSender remoteApi = new CommandSender();
	private MessageClient responseValidator = new MessageClient();
	private ResponseParser statusParser = new ResponseParser();

	// voiceOn starts true and changes only on messages 1 and 6, so it tracks the local icon rather than
	// the device.
	private boolean voiceOn = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.activity_jdmt__media__dvd, null);
		deviceId = getArguments().getString("id");
		switchImage = (ImageView) view.findViewById(R.id.jdmt_media_dvd_close);
		dvdImage = (ImageView) view.findViewById(R.id.jdmt_media_dvd_play);
		voiceImage = (ImageView) view.findViewById(R.id.jdmt_media_dvd_nov);

		tuiButton = (Button) view.findViewById(R.id.jdmt_media_dvd_tui);
		jinButton = (Button) view.findViewById(R.id.jdmt_media_dvd_jin);

		upButton = (Button) view.findViewById(R.id.jdmt_dvd_up);
		downButton = (Button) view.findViewById(R.id.jdmt_dvd_down);
		leftButton = (Button) view.findViewById(R.id.jdmt_dvd_left);
		rightButton = (Button) view.findViewById(R.id.jdmt_dvd_right);

		// Each view gets its own listener instance; they hold no state and onClick dispatches by
		// view id.
		switchImage.setOnClickListener(new DvdClickListener());
		dvdImage.setOnClickListener(new DvdClickListener());
		tuiButton.setOnClickListener(new DvdClickListener());
		jinButton.setOnClickListener(new DvdClickListener());
		voiceImage.setOnClickListener(new DvdClickListener());

		upButton.setOnClickListener(new DvdClickListener());
		downButton.setOnClickListener(new DvdClickListener());
		leftButton.setOnClickListener(new DvdClickListener());
		rightButton.setOnClickListener(new DvdClickListener());

		// In beta mode nothing is subscribed, so the icons keep their layout defaults until clicks
		// change them.
		if (!SettingsStore.getInstance().isBeta()) {
			subscribe();
		}

		return view;
	}

	private void subscribe() {

		// Registers for DeviceStore changes and immediately posts the current switch state, so the
		// icon is right before any change arrives.
		DeviceStore.getInstance().addListener(this);
		refreshState();

	}

	private void refreshState() {
		// Every device whose name equals deviceId posts message 0; a null or empty switch value is
		// sent as "off".
		List<DeviceInfo> list = DeviceStore.getInstance().getDevices();
		for (int i = 0; i < list.size(); i++) {
			if (deviceId.equals(list.get(i).getName())) {
				String status = list.get(i).getSwitch();
				Bundle data = new Bundle();
				if (status == null || status.equals("")) {
					status = "off";
				}

				data.putString("switch", status);
				AppUtils.sendMessageWithDataAsync(0, data, messageHandler);

			}
		}

		// 监听回路状态
		WscClient.setCallback(new ResponseCallback() {

			@Override
			public void onSuccess(String payLoad) {
				if (deviceId.equals(statusParser.getDeviceId(payLoad))) {
					if (statusParser.isStatusMessage(payLoad)) {
						String status = statusParser.getSwitchState(payLoad);
						Bundle data = new Bundle();
						data.putString("switch", status);
						AppUtils.sendMessageWithDataAsync(0, data,
								messageHandler);

					}
				}
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}

	// The switch and play buttons choose their command from currentSwitchState and dvdState, which
	// change only when the handler processes the reply message, so a second click before that
	// repeats the same command.
	class DvdClickListener implements View.OnClickListener {

		private DvdClickListener() {
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.jdmt_media_dvd_close:
				// 控制开关
				if (currentSwitchState == 0) {
					// With the switch off, onCommandResult is sent and a successful array reply
					// posts message 2 (switch on); otherwise onStatusResult is sent and success
					// posts message 3 (switch off).
					if (!SettingsStore.getInstance().isBeta()) {
						remoteApi.onCommandResult(deviceId, "61",
								new ResponseCallback() {

									@Override
									public void onSuccess(String payLoad) {
										if (responseValidator.isDeviceReply(payLoad)) {
											if (responseValidator
													.isArrayResponseSuccess(payLoad)) {
												AppUtils.sendEmptyMessageAsync(
														2, messageHandler);
											}

										}

									}

									@Override
									public void onError(Exception e) {
									}
								});
					} else {
						AppUtils.sendEmptyMessageAsync(2, messageHandler);
					}

				} else {
					if (!SettingsStore.getInstance().isBeta()) {
						remoteApi.onStatusResult(deviceId, "61",
								new ResponseCallback() {

									@Override
									public void onSuccess(String payLoad) {
										if (responseValidator.isDeviceReply(payLoad)) {
											if (responseValidator
													.isArrayResponseSuccess(payLoad)) {
												AppUtils.sendEmptyMessageAsync(
														3, messageHandler);
											}

										}
									}

									@Override
									public void onError(Exception e) {

									}
								});
					} else {
						AppUtils.sendEmptyMessageAsync(3, messageHandler);
					}

				}

				break;

			case R.id.jdmt_media_dvd_play:
				// dvdState 0 sends play and message 4 (stop icon, dvdState 1); dvdState 1 sends
				// pause and message 5.
				if (dvdState == 0) {
					if (!SettingsStore.getInstance().isBeta()) {
						remoteApi.play(deviceId, "61",
								new ResponseCallback() {

									@Override
									public void onSuccess(String payLoad) {
										// Play and pause update the UI on any valid response. The
										// switch, mute and arrow cases also require isArrayResponseSuccess.
										if (responseValidator.isDeviceReply(payLoad)) {
											AppUtils.sendEmptyMessageAsync(4,
													messageHandler);
										}
									}

									@Override
									public void onError(Exception e) {
										System.out.println("播放失败" + e);

									}
								});
					} else {
						AppUtils.sendEmptyMessageAsync(4, messageHandler);
					}

				} else {
					if (!SettingsStore.getInstance().isBeta()) {
						remoteApi.pause(deviceId, "61",
								new ResponseCallback() {

									@Override
									public void onSuccess(String payLoad) {
										if (responseValidator.isDeviceReply(payLoad)) {
											AppUtils.sendEmptyMessageAsync(5,
													messageHandler);
										}

									}

									@Override
									public void onError(Exception e) {
										System.out.println("pasue失败"
												+ e.getMessage());

									}
								});
					} else {
						AppUtils.sendEmptyMessageAsync(5, messageHandler);
					}

				}

				break;

			case R.id.jdmt_media_dvd_jin:
				// Forward and rewind post no message, so they change no UI state, and in beta mode
				// they do nothing.
				if (!SettingsStore.getInstance().isBeta()) {
					remoteApi.forward(deviceId, "61",
							new ResponseCallback() {

								@Override
								public void onSuccess(String payLoad) {
								}

								@Override
								public void onError(Exception e) {
								}
							});
				}
				break;

			case R.id.jdmt_media_dvd_tui:
				if (!SettingsStore.getInstance().isBeta()) {
					remoteApi.rewind(deviceId, "61",
							new ResponseCallback() {

								@Override
								public void onSuccess(String payLoad) {
								}

								@Override
								public void onError(Exception e) {
								}
							});
				}
				break;

			case R.id.jdmt_media_dvd_nov:
				if (!SettingsStore.getInstance().isBeta()) {
					// Mute success posts message 1, which flips voiceOn and the icon rather than
					// reading the device's state from the reply.
					remoteApi.mute(deviceId, "61",
							new ResponseCallback() {

								@Override
								public void onSuccess(String payLoad) {
									if (responseValidator.isDeviceReply(payLoad)) {
										if (responseValidator.isArrayResponseSuccess(payLoad)) {
											AppUtils.sendEmptyMessageAsync(1,
													messageHandler);
										}
									}
								}

								@Override
								public void onError(Exception e) {
								}
							});
				} else {
					AppUtils.sendEmptyMessageAsync(1, messageHandler);
				}

				break;
			case R.id.jdmt_dvd_up:
				// Up and down post no message in either mode, so they change no UI state.
				if (!SettingsStore.getInstance().isBeta()) {
					remoteApi.up(deviceId, "61",
							new ResponseCallback() {

								@Override
								public void onSuccess(String payLoad) {
									if (responseValidator.isDeviceReply(payLoad)) {
										responseValidator.isArrayResponseSuccess(payLoad);
									}

								}

								@Override
								public void onError(Exception e) {
								}
							});
				}
				break;
			case R.id.jdmt_dvd_down:
				if (!SettingsStore.getInstance().isBeta()) {
					remoteApi.down(deviceId, "61",
							new ResponseCallback() {

								@Override
								public void onSuccess(String payLoad) {
									if (responseValidator.isDeviceReply(payLoad)) {
										responseValidator.isArrayResponseSuccess(payLoad);
									}
								}

								@Override
								public void onError(Exception e) {
								}
							});
				}
				break;
			case R.id.jdmt_dvd_left:
				if (!SettingsStore.getInstance().isBeta()) {
					remoteApi.left(deviceId, "61",
							new ResponseCallback() {

								@Override
								public void onSuccess(String payLoad) {
									if (responseValidator.isDeviceReply(payLoad)) {
										if (responseValidator
												.isArrayResponseSuccess(payLoad)) {
											// Message 6 resets the voice icon to on and sets voiceOn
											// to match.
											AppUtils.sendEmptyMessageAsync(6,
													messageHandler);
										}

									}
								}

								@Override
								public void onError(Exception e) {
								}
							});
				} else {
					AppUtils.sendEmptyMessageAsync(6, messageHandler);
				}

				break;
			case R.id.jdmt_dvd_right:
				// Right is handled like left: message 6 on a successful reply, or directly in beta
				// mode.
				if (!SettingsStore.getInstance().isBeta()) {
					remoteApi.right(deviceId, "61",
							new ResponseCallback() {

								@Override
								public void onSuccess(String payLoad) {
									if (responseValidator.isDeviceReply(payLoad)) {
										if (responseValidator
												.isArrayResponseSuccess(payLoad)) {
											AppUtils.sendEmptyMessageAsync(6,
													messageHandler);
										}

									}
								}

								@Override
								public void onError(Exception e) {
								}
							});
				} else {
					AppUtils.sendEmptyMessageAsync(6, messageHandler);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When shown, the id is read again and subscribe runs, which also re-posts the current
		// switch state; when hidden, only the DeviceStore listener is removed.
		if (!hidden) {
			deviceId = getArguments().getString("id");
			if (!SettingsStore.getInstance().isBeta()) {
				subscribe();
			}
		} else {
			DeviceStore.getInstance().removeListener(this);
		}
	}

	@Override
	public void onDestroyView() {
		// Removing the listener here stops DeviceStore from triggering refreshState for this
		// fragment once its view is destroyed.
		DeviceStore.getInstance().removeListener(this);
		super.onDestroyView();
	}

	@Override
	public void onChangedListener(String payLoad) {
		// Changes for other devices are ignored; a match re-reads the whole device list instead of
		// using this payload.
		if (deviceId.equals(statusParser.getDeviceId(payLoad))) {
			refreshState();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message codes: 0 switch state from data ("on" means on, any other value off), 1
			// toggle voice, 2 and 3 switch on and off, 4 and 5 playing and stopped, 6 voice on.
			if (msg.what == 0 ) {
				String status = msg.getData().getString("switch");
				if (status.equals("on")) {

					switchImage.setImageResource(R.drawable.switch_on);
					currentSwitchState = 1;
				} else {
					switchImage.setImageResource(R.drawable.switch_off);
					currentSwitchState = 0;
				}
			}else if(msg.what == 1){
				// 发送指令成功后更改界面状态
				if (voiceOn) {
					voiceImage.setImageResource(R.drawable.tv_voice_off);
					voiceOn = false;
				} else {
					voiceImage.setImageResource(R.drawable.tv_voice_on);
					voiceOn = true;
				}
			}else if(msg.what == 2){
				switchImage.setImageResource(R.drawable.switch_on);
				currentSwitchState = 1;
			}else if(msg.what == 3){
				switchImage.setImageResource(R.drawable.switch_off);
				currentSwitchState = 0;
			}else if(msg.what == 4){
				// Message 4 marks playback as started, so the icon becomes stop and the next click
				// sends pause.
				dvdImage.setImageResource(R.drawable.dvd_stop);
				dvdState = 1;
			}else if(msg.what == 5){
				dvdImage.setImageResource(R.drawable.dvd_play);
				dvdState = 0;
			}else if(msg.what == 6){
				voiceImage.setImageResource(R.drawable.tv_voice_on);
				voiceOn = true;
			}

		};

	};

}
