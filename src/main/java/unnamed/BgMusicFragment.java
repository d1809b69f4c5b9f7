/*
 * Drives a background-music device screen, identified by the "id" argument, and sends the device
 * commands when its icons and buttons are clicked. Each click goes through CommandSender with the
 * fixed target "61". Replies are checked with MessageClient, and success posts a numeric message
 * to the handler, which updates the icons, the status text and the enabled state of the controls.
 * In beta mode (SettingsStore.isBeta()) no command is sent and the message is posted at once.
 * Outside beta mode the fragment registers with DeviceStore as a ChangeListener while it is
 * visible and reads the switch state from DeviceStore's list and from WscClient replies.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavo.app.R;

import java.util.List;

//背景音乐
@SuppressLint({ "NewApi", "HandlerLeak", "InflateParams" })
public class BgMusicFragment extends Fragment implements ChangeListener {
	// Set from the "id" argument; it is matched against DeviceInfo.getName() and
	// ResponseParser.getDeviceId(response) so that only this device's updates reach the UI.
	private String deviceId;
	// 0 means off and 1 means on; only handler messages 0, 3 and 4 write it. The switch icon uses
	// it to choose between the turn-on and turn-off command.
	private int powerState;
	private TextView statusText;
	private ImageView eqIcon;
	private ImageView rootIcon;
	private ImageView switchIcon;
	private ImageView playIcon;
	private LinearLayout controlLayout;
	private Button nextButton;
	private Button prevButton;
	private Button forwardButton;
	private Button rewindButton;
	private Button upButton;
	private Button downButton;
	private Button leftButton;
	private Button rightButton;
	// Dialog items for the source picker; the chosen string itself, not its index, is passed to
	// source().
	private String[] sourceNames = new String[] { "DVD", "FM", "MP3", "AUX",
			"FM2", "IPOD", "NET_RADIO", "CLOUD MUSIC" };
	// Dialog items for the EQ picker; the chosen string is passed to setEq().
	private String[] eqNames = new String[] { "NORMAL", "POP", "SOFT",
			"CLASSIC", "JAZZ", "ROCK" };
	// Defaults to the first entries, so the status text starts as "DVD NORMAL".
	private String currentSource = sourceNames[0];
	private String currentEq = eqNames[0];
	// 0 makes the play icon send play, and 1 makes it send pause; only handler messages 1 and 2
	// change it.
	private int playState;
	private CommandSender controlApi = new CommandSender();
	private MessageClient responseChecker = new MessageClient();
	private ResponseParser deviceStore = new ResponseParser();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params from the container are not applied to the
		// root view.
		View view = inflater.inflate(R.layout.activity_jdmt__media_bg_music,
				null);
		// Requires arguments holding "id"; deviceId is later the receiver of equals(), so a
		// missing value would fail there.
		this.deviceId = getArguments().getString("id");

		statusText = (TextView) view.findViewById(R.id.tv_choose);
		// Shown before any device state arrives; message 0 later either rewrites it or clears it.
		statusText.setText(currentSource + " " + currentEq);

		eqIcon = (ImageView) view.findViewById(R.id.jdmt_media_bgmusic_eq);
		rootIcon = (ImageView) view.findViewById(R.id.jdmt_media_bgmusic_root);
		switchIcon = (ImageView) view
				.findViewById(R.id.jdmt_media_bgmusic_close);
		playIcon = (ImageView) view.findViewById(R.id.jdmt_media_bgmusic_play);
		controlLayout = (LinearLayout) view
				.findViewById(R.id.jdmt_media_bgmusic_l1);
		nextButton = (Button) view.findViewById(R.id.jdmt_media_bgmusic_Next);
		prevButton = (Button) view.findViewById(R.id.jdmt_media_bgmusic_prev);
		rewindButton = (Button) view.findViewById(R.id.jdmt_media_bgmusic_tui);
		forwardButton = (Button) view.findViewById(R.id.jdmt_media_bgmusic_jin);
		upButton = (Button) view.findViewById(R.id.jdmt_bgmusic_up);
		downButton = (Button) view.findViewById(R.id.jdmt_bgmusic_down);
		leftButton = (Button) view.findViewById(R.id.jdmt_bgmusic_left);
		rightButton = (Button) view.findViewById(R.id.jdmt_bgmusic_right);
		controlLayout.setLongClickable(true);

		// Each view gets its own ControlClickListener instance, and onClick tells them apart by
		// view id, so adding a control needs both a listener here and a case there.
		rootIcon.setOnClickListener(new ControlClickListener());
		eqIcon.setOnClickListener(new ControlClickListener());
		switchIcon.setOnClickListener(new ControlClickListener());
		playIcon.setOnClickListener(new ControlClickListener());
		nextButton.setOnClickListener(new ControlClickListener());
		rewindButton.setOnClickListener(new ControlClickListener());
		forwardButton.setOnClickListener(new ControlClickListener());
		prevButton.setOnClickListener(new ControlClickListener());
		upButton.setOnClickListener(new ControlClickListener());
		downButton.setOnClickListener(new ControlClickListener());
		leftButton.setOnClickListener(new ControlClickListener());
		rightButton.setOnClickListener(new ControlClickListener());

		// In beta mode nothing is registered or loaded, so powerState stays 0 and the controls
		// keep their layout state until the switch icon is tapped.
		if (!SettingsStore.getInstance().isBeta()) {
			registerListener();
		}

		return view;
	}

	// Maps each control's view id to one device command; all commands carry deviceId and "61", and
	// callbacks ignore errors.
	class ControlClickListener implements View.OnClickListener {

		private ControlClickListener() {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.jdmt_media_bgmusic_Next:
				if (!SettingsStore.getInstance().isBeta()) {
					// Sends next; this case posts no handler message, so the UI does not change.
					controlApi.next(deviceId, "61",
							new ResponseCallback() {
								@Override
								public void onSuccess(String response) {
									if (responseChecker
											.isDeviceReply(response)) {
										responseChecker
												.isArrayResponseSuccess(response);
									}
								}

								@Override
								public void onError(Exception error) {
								}
							});
				}
				break;
			case R.id.jdmt_media_bgmusic_prev:
				if (!SettingsStore.getInstance().isBeta()) {
					controlApi.previous(deviceId, "61",
							new ResponseCallback() {
								@Override
								public void onSuccess(String response) {
									if (responseChecker
											.isDeviceReply(response)) {
										responseChecker
												.isArrayResponseSuccess(response);
									}
								}

								@Override
								public void onError(Exception error) {
								}
							});
				}
				break;
			case R.id.jdmt_media_bgmusic_close:
				// When off (0), sends the turn-on command (onCommandResult); a reply that passes
				// both checks posts message 3, which sets powerState to 1, so the next tap sends
				// the turn-off command.
				if (powerState == 0) {
					if (!SettingsStore.getInstance().isBeta()) {
						controlApi.onCommandResult(deviceId,
								"61", new ResponseCallback() {
									@Override
									public void onSuccess(String response) {
										if (responseChecker
												.isDeviceReply(response)
												&& responseChecker
														.isArrayResponseSuccess(response)) {
											Bundle bundle = new Bundle();
											bundle.putString("switch", "on");
											AppUtils.sendEmptyMessageAsync(3,
													handler);
										}
									}

									@Override
									public void onError(Exception error) {
									}
								});
					} else {
						AppUtils.sendEmptyMessageAsync(3, handler);
					}

				} else {
					// When on, sends the turn-off command (onStatusResult); success posts message
					// 4, which disables the other controls and sets powerState back to 0.
					if (!SettingsStore.getInstance().isBeta()) {
						controlApi.onStatusResult(deviceId,
								"61", new ResponseCallback() {
									@Override
									public void onSuccess(String response) {
										if (responseChecker
												.isDeviceReply(response)
												&& responseChecker
														.isArrayResponseSuccess(response)) {
											Bundle bundle = new Bundle();
											bundle.putString("switch", "off");
											AppUtils.sendEmptyMessageAsync(4,
													handler);
										}
									}

									@Override
									public void onError(Exception error) {
									}
								});
					} else {
						AppUtils.sendEmptyMessageAsync(4, handler);
					}
				}
				break;
			case R.id.jdmt_media_bgmusic_eq:
				// The EQ choice is applied to currentEq and the status text right away, before the
				// device replies; message 5 only redraws the same text on success.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setItems(eqNames, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						currentEq = eqNames[which];
						statusText.setText(currentSource + " " + currentEq);

						if (!SettingsStore.getInstance().isBeta()) {
							controlApi.setEq(deviceId, "61",
									currentEq, new ResponseCallback() {
										@Override
										public void onSuccess(String response) {
											if (responseChecker
													.isDeviceReply(response)
													&& responseChecker
															.isArrayResponseSuccess(response)) {
												handler.sendEmptyMessage(5);
											}
										}

										@Override
										public void onError(Exception error) {
										}
									});
						} else {
							handler.sendEmptyMessage(5);
						}

						// The dialog is dismissed at once and does not wait for the asynchronous
						// reply.
						dialog.dismiss();
					}
				});
				AlertDialog eqDlg = builder.create();
				eqDlg.setCanceledOnTouchOutside(true);
				eqDlg.show();

				break;
			case R.id.jdmt_media_bgmusic_root:
				AlertDialog.Builder rootBulder = new AlertDialog.Builder(
						getActivity());
				// Unlike the EQ picker, the source choice updates currentSource but not the text;
				// the text changes only through message 5, after a successful reply, or at once in
				// beta mode.
				rootBulder.setItems(sourceNames,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								currentSource = sourceNames[which];
								if (!SettingsStore.getInstance().isBeta()) {
									controlApi
											.source(
													deviceId,
													"61",
													currentSource,
													new ResponseCallback() {
														@Override
														public void onSuccess(
																String response) {
															if (responseChecker
																	.isDeviceReply(response)
																	&& responseChecker
																			.isArrayResponseSuccess(response)) {
																handler.sendEmptyMessage(5);
															}
														}

														@Override
														public void onError(
																Exception error) {
														}
													});
								} else {
									handler.sendEmptyMessage(5);
								}

								dialog.dismiss();
							}
						});
				AlertDialog rootDlg = rootBulder.create();
				rootDlg.setCanceledOnTouchOutside(true);
				rootDlg.show();
				break;
			case R.id.jdmt_media_bgmusic_jin:
				if (!SettingsStore.getInstance().isBeta()) {
					// Sends forward; this case posts no handler message.
					controlApi.forward(deviceId, "61",
							new ResponseCallback() {
								@Override
								public void onSuccess(String response) {
									if (responseChecker.isDeviceReply(response)) {
										responseChecker
												.isArrayResponseSuccess(response);
									}
								}

								@Override
								public void onError(Exception error) {
								}
							});
				}
				break;
			case R.id.jdmt_media_bgmusic_play:
				// With playState 0 it sends play, and any device reply posts message 1 without the
				// array-success check; pause below needs both checks before posting message 2.
				if (playState == 0) {
					if (!SettingsStore.getInstance().isBeta()) {
						controlApi.play(deviceId, "61",
								new ResponseCallback() {
									@Override
									public void onSuccess(String response) {
										if (responseChecker
												.isDeviceReply(response)) {
											AppUtils.sendEmptyMessageAsync(1,
													handler);
										}
									}

									@Override
									public void onError(Exception error) {
									}
								});
					} else {
						AppUtils.sendEmptyMessageAsync(1, handler);
					}
				} else {
					if (!SettingsStore.getInstance().isBeta()) {
						controlApi.pause(deviceId, "61",
								new ResponseCallback() {
									@Override
									public void onSuccess(String response) {
										if (responseChecker
												.isDeviceReply(response)
												&& responseChecker
														.isArrayResponseSuccess(response)) {
											AppUtils.sendEmptyMessageAsync(2,
													handler);
										}
									}

									@Override
									public void onError(Exception error) {
									}
								});
					} else {
						AppUtils.sendEmptyMessageAsync(2, handler);
					}

				}
				break;
			case R.id.jdmt_media_bgmusic_tui:
				if (!SettingsStore.getInstance().isBeta()) {
					// Sends rewind; this case posts no handler message.
					controlApi.rewind(deviceId, "61",
							new ResponseCallback() {
								@Override
								public void onSuccess(String response) {
									if (responseChecker.isDeviceReply(response)) {
										responseChecker
												.isArrayResponseSuccess(response);
									}
								}

								@Override
								public void onError(Exception error) {
								}
							});
				}
				break;
			// The up button sends the same previous command as the prev button, and down sends
			// next.
			case R.id.jdmt_bgmusic_up:
				if (!SettingsStore.getInstance().isBeta()) {
					controlApi.previous(deviceId, "61",
							new ResponseCallback() {
								@Override
								public void onSuccess(String response) {
									if (responseChecker.isDeviceReply(response)) {
										responseChecker
												.isArrayResponseSuccess(response);
									}
								}

								@Override
								public void onError(Exception error) {
								}
							});
				}
				break;

			case R.id.jdmt_bgmusic_down:
				if (!SettingsStore.getInstance().isBeta()) {
					controlApi.next(deviceId, "61",
							new ResponseCallback() {
								@Override
								public void onSuccess(String response) {
									if (responseChecker.isDeviceReply(response)) {
										responseChecker
												.isArrayResponseSuccess(response);
									}
								}

								@Override
								public void onError(Exception error) {
								}
							});
				}
				break;
			case R.id.jdmt_bgmusic_left:
				if (!SettingsStore.getInstance().isBeta()) {
					// Left lowers the volume and right raises it; neither changes the UI.
					controlApi.volDown(deviceId, "61",
							new ResponseCallback() {
								@Override
								public void onSuccess(String response) {
									if (responseChecker.isDeviceReply(response)) {
										responseChecker
												.isArrayResponseSuccess(response);
									}
								}

								@Override
								public void onError(Exception error) {
								}
							});
				}
				break;
			case R.id.jdmt_bgmusic_right:
				if (!SettingsStore.getInstance().isBeta()) {
					controlApi.volUp(deviceId, "61",
							new ResponseCallback() {
								@Override
								public void onSuccess(String response) {
									if (responseChecker.isDeviceReply(response)) {
										responseChecker
												.isArrayResponseSuccess(response);
									}
								}

								@Override
								public void onError(Exception error) {
								}
							});
				}
				break;
			}
		}
	}

	// The switch icon is left out so the power can still be toggled while the other controls are
	// disabled.
	private void setControlsEnabled(boolean enabled) {
		rootIcon.setEnabled(enabled);
		eqIcon.setEnabled(enabled);
		playIcon.setEnabled(enabled);
		nextButton.setEnabled(enabled);
		prevButton.setEnabled(enabled);
		forwardButton.setEnabled(enabled);
		rewindButton.setEnabled(enabled);
		upButton.setEnabled(enabled);
		downButton.setEnabled(enabled);
		leftButton.setEnabled(enabled);
		rightButton.setEnabled(enabled);
	}

	// Registers for DeviceStore changes and then loads the current state at once, so the screen
	// does not wait for the first change event.
	private void registerListener() {
		DeviceStore.getInstance().addListener(this);
		loadDeviceState();
	}

	// Scans the cached device list for entries whose name equals deviceId and posts message 0 with
	// each match's switch state. It then sets a WscClient callback that does the same for live
	// replies about this device.
	private void loadDeviceState() {
		List<DeviceInfo> deviceList = DeviceStore.getInstance().getDevices();
		for (int i = 0; i < deviceList.size(); i++) {
			// 查找当前设备的开关状态
			if (deviceId.equals(deviceList.get(i).getName())) {
				String switchState = deviceList.get(i).getSwitch();
				Bundle bundle = new Bundle();
				// A null or empty switch value becomes "off"; the handler calls equals() on this
				// value, and an unknown state is shown as powered off.
				if(switchState == null || switchState.equals("")){
					switchState = "off";
				}
				bundle.putString("switch", switchState);
				// 再用handler发送消息，并更新UI
				AppUtils.sendMessageWithDataAsync(0, bundle, handler);
			}
		}

		// 调用WscClient接口,来获取设备返回的控制状态值
		WscClient.setCallback(new ResponseCallback() {
			@Override
			public void onSuccess(String response) {
				// 判断返回到deviceId和点进当前页面的设备Id是否相同
				if (deviceId.equals(deviceStore.getDeviceId(response))) {
					Bundle bundle = new Bundle();
					String switchState = deviceStore.getSwitchState(response);
					if(switchState == null || switchState.equals("")){
						switchState = "off";
					}
					bundle.putString("switch", switchState);
					AppUtils.sendMessageWithDataAsync(0, bundle, handler);
				}
			}

			@Override
			public void onError(Exception error) {
			}
		});
	}
	// 消息处理，处理UI更新
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the exact string "on" counts as powered; any other value takes the off branch,
			// which clears the status text and disables the controls.
			if (msg.what == 0) {
				String switchState = msg.getData().getString("switch");
				if (switchState.equals("on")) {
					switchIcon.setImageResource(R.drawable.switch_on);
					statusText.setText(currentSource + " " + currentEq);
					powerState = 1;
					setControlsEnabled(true);
				} else {
					switchIcon.setImageResource(R.drawable.switch_off);
					statusText.setText("");
					powerState = 0;
					setControlsEnabled(false);
				}
			} else if (msg.what == 1) {
				// After play, the icon shows stop and playState becomes 1, so the next tap sends
				// pause.
				playIcon.setImageResource(R.drawable.dvd_stop);
				playState = 1;
			} else if (msg.what == 2) {
				// After pause, the icon shows play and playState becomes 0, so the next tap sends
				// play again.
				playIcon.setImageResource(R.drawable.dvd_play);
				playState = 0;
			} else if (msg.what == 3) {
				// Unlike message 0, messages 3 and 4 do not touch the status text; it keeps its
				// last value.
				switchIcon.setImageResource(R.drawable.switch_on);
				powerState = 1;
				setControlsEnabled(true);
			} else if (msg.what == 4) {
				switchIcon.setImageResource(R.drawable.switch_off);
				powerState = 0;
				setControlsEnabled(false);
			} else if (msg.what == 5) {
				statusText.setText(currentSource + " " + currentEq);
			}
		}
	};

	// When the fragment is shown again, deviceId is re-read and state is reloaded; when it is
	// hidden, the listener is removed so updates stop arriving.
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// 先判断是否Fragment是否被隐藏
		if (!hidden) {
			// 和之前的设备id绑定
			this.deviceId = getArguments().getString("id");

			// The beta check matches onCreateView, so beta mode never registers a listener.
			if (!SettingsStore.getInstance().isBeta()) {
				registerListener();
			}
		} else {
			DeviceStore.getInstance().removeListener(this);
		}
	}

	@Override
	public void onDestroyView() {
		// The listener is removed before the views go away, so later DeviceStore events cannot
		// reach destroyed views.
		DeviceStore.getInstance().removeListener(this);
		super.onDestroyView();
	}

	// Change events for other devices are ignored. A match reloads the full state, which re-reads
	// the list and sets the WscClient callback again.
	@Override
	public void onChangedListener(String response) {
		if (deviceId.equals(deviceStore.getDeviceId(response))) {
			loadDeviceState();
		}
	}
}
