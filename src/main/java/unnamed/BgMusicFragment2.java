/*
 * Builds a background-music control panel for one device. The device comes from the "deviceid"
 * argument and the title from "pos". Every button goes to a ControlClickListener that switches on
 * the view id and records the action with DeviceCommandManager. While the host activity's
 * qjms_txt_ok label reads the profile_close_operation string, the action is also sent at once
 * through CommandSender with a fixed "61" argument and empty callbacks. That label acts as a mode
 * flag shared with the host: onCreateView resets it and installs a tap handler that flips it.
 * onAttach must run first, because the failure path and the ok and cancel buttons report 2111
 * through ResultListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavo.app.R;

@SuppressLint({ "NewApi", "InflateParams" })
public class BgMusicFragment2 extends Fragment {

	// Shows the chosen source and effect joined by a space; both start at their first entries, so
	// the combined text would read "DVD NORMAL" before any choice.
	private TextView tv_choose;
	// Power toggle state; it starts false, so the first tap on the power image sends turnOn and
	// shows switch_on, and the next sends turnOff and shows switch_off.
	private boolean open = false;
	private ImageView bgm_play;
	// Play toggle state; it starts false, so the first tap sends play and shows dvd_play, and the
	// next sends pause and shows dvd_stop.
	private boolean play = false;
	private ImageView bgm_open;
	private String deviceid;
	private ResultListener listener;
	private TextView txt_ok;
	// Used only while the mode label reads profile_close_operation; every reply it gives is
	// dropped by the empty onSuccess and onError bodies.
	private CommandSender api = new CommandSender();
	// Items for the source picker dialog; the tapped row index selects the entry, so the order
	// here is the order shown and the value sent.
	private String[] sources = new String[] { "DVD", "FM", "MP3", "AUX", "FM2",
			"IPOD", "NET_RADIO", "CLOUD MUSIC"};
	
	private String[] effects = new String[] { "NORMAL", "POP",
			"SOFT", "CLASSIC", "JAZZ", "ROCK"};
	
	// Both current values start at index 0 of their arrays and are combined into tv_choose
	// whenever either picker changes one of them.
	String current_source = sources[0];
	String current_effect = effects[0];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		

		View view = inflater.inflate(R.layout.activity_qjms__custom__bgmusic,
				null);

		// Looked up in the activity's view tree, not in this fragment's layout, so the label
		// belongs to the host and is shared with any other fragment that sets its text or
		// listener.
		txt_ok = (TextView) getActivity().findViewById(R.id.qjms_txt_ok);
		tv_choose = (TextView) view.findViewById(R.id.tv_choose);
		final ImageView bgm_source = (ImageView) view
				.findViewById(R.id.qjms_custom_bgm_root);

		final ImageView bgm_bianhuan = (ImageView) view
				.findViewById(R.id.qjms_custom_bgm_eq);
		bgm_open = (ImageView) view.findViewById(R.id.qjms_custom_bgm_close);

		final Button bgm_up = (Button) view.findViewById(R.id.qjms_custom_bgm_up);
		final Button bgm_down = (Button) view
				.findViewById(R.id.qjms_custom_bgm_down);
		final Button bgm_left = (Button) view
				.findViewById(R.id.qjms_custom_bgm_left);
		final Button bgm_right = (Button) view
				.findViewById(R.id.qjms_custom_bgm_right);
		bgm_play = (ImageView) view.findViewById(R.id.qjms_custom_bgm_play);

		final Button bgm_pre = (Button) view.findViewById(R.id.qjms_custom_bgm_prev);
		final Button bgm_tui = (Button) view.findViewById(R.id.jdmt_media_bgm_tui);
		final Button bgm_jin = (Button) view.findViewById(R.id.qjms_custom_bgm_jin);
		final Button bgm_next = (Button) view.findViewById(R.id.qjms_custom_bgm_next);
		final Button bgm_cancel = (Button) view
				.findViewById(R.id.qjms_custom_bgm_cancle);
		final Button bgm_ok = (Button) view.findViewById(R.id.qjms_custom_bgm_ok);
		final TextView bgm_tv_name = (TextView) view
				.findViewById(R.id.qjms_custom_bgm_title);

		// Each view gets its own ControlClickListener instance; the instances hold no state, so
		// all behave the same and route by view id.
		bgm_ok.setOnClickListener(new ControlClickListener());
		bgm_cancel.setOnClickListener(new ControlClickListener());
		bgm_next.setOnClickListener(new ControlClickListener());
		bgm_jin.setOnClickListener(new ControlClickListener());
		bgm_tui.setOnClickListener(new ControlClickListener());
		bgm_pre.setOnClickListener(new ControlClickListener());
		bgm_play.setOnClickListener(new ControlClickListener());
		bgm_right.setOnClickListener(new ControlClickListener());
		bgm_left.setOnClickListener(new ControlClickListener());
		bgm_down.setOnClickListener(new ControlClickListener());
		bgm_up.setOnClickListener(new ControlClickListener());
		bgm_open.setOnClickListener(new ControlClickListener());
		bgm_bianhuan.setOnClickListener(new ControlClickListener());
		
		bgm_source.setOnClickListener(new ControlClickListener());
		// getArguments() must be non-null here, so the fragment has to be created with a Bundle
		// carrying both "pos" and "deviceid".
		String name = getArguments().getString("pos");
		bgm_tv_name.setText(name);

		String mac = getArguments().getString("deviceid");
		deviceid = mac;

		// If the device can't be selected, the panel clears commands, reports 2111 to the host at
		// once and returns the view without resetting the mode label or installing its tap
		// handler.
		if (!DeviceCommandManager.getInstance().selectDevice(mac)) {
			DeviceCommandManager.getInstance().clearCommands();
			// listener is assigned in onAttach, so this call depends on attach having happened
			// before onCreateView.
			listener.onResult5(2111);
			return view;
		}

		// The label is reset to profile_operation each time the view is built, so direct sending
		// starts off.
		txt_ok.setText(getResources().getString(R.string.profile_operation));
		
		txt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the profile_operation state a tap switches to profile_close_operation unless
				// SettingsStore reports beta, in which case it only shows the alarm_no_regist
				// toast; from any other text a tap switches back.
				if(txt_ok.getText().equals(getResources().getString(R.string.profile_operation))){
					if(!SettingsStore.getInstance().isBeta())
						txt_ok.setText(getResources().getString(R.string.profile_close_operation));
					else AppUtils.showToast(getActivity(), getResources().getString(R.string.alarm_no_regist));
				}else {
					txt_ok.setText(getResources().getString(R.string.profile_operation));
				}
			}
		});
		
		return view;
	}

	// Host callback; the activity must implement it or onAttach throws.
	public interface ResultListener {
		public void onResult5(int content);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails for a host that doesn't implement ResultListener, and the rethrown
			// ClassCastException puts the activity's toString in its message.
			listener = (ResultListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "**** must implement OnArticleSelectedListener");
		}
	}

	class ControlClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.qjms_custom_bgm_close:// 电源
				// The local flag and icon change after the commands go out, whatever the direct
				// send later reports.
				if (open) {
					DeviceCommandManager.getInstance().turnOff(deviceid);
					if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
						// Power off goes through onStatusResult while power on below goes through
						// onCommandResult, both with the same "61" argument.
						api.onStatusResult(deviceid, "61", new ResponseCallback() {
							@Override
							public void onSuccess(String msg) {
							}
							@Override
							public void onError(Exception e) {
							}
						});
					}
					open = false;
					bgm_open.setImageResource(R.drawable.switch_off);
				} else {
					DeviceCommandManager.getInstance().turnOn(deviceid);
					if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
						api.onCommandResult(deviceid, "61", new ResponseCallback() {
							@Override
							public void onSuccess(String msg) {
							}
							@Override
							public void onError(Exception e) {
							}
						});
					}
					open = true;
					bgm_open.setImageResource(R.drawable.switch_on);
				}
				break;

			// The up and down arrows reuse the previous-track and next-track commands, the same
			// ones the prev and next buttons send.
			case R.id.qjms_custom_bgm_up:// 上一曲ok
				DeviceCommandManager.getInstance().previousTrack(deviceid);
				if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					api.previous(deviceid, "61", new ResponseCallback() {
						@Override
						public void onSuccess(String msg) {
						}
						@Override
						public void onError(Exception e) {
						}
					});
				}
				break;
			case R.id.qjms_custom_bgm_down:// 下一曲ok
				DeviceCommandManager.getInstance().nextTrack(deviceid);
				if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					api.next(deviceid, "61", new ResponseCallback() {
						@Override
						public void onSuccess(String msg) {
						}
						@Override
						public void onError(Exception e) {
						}
					});
				}
				break;
			// The left arrow raises the volume and the right arrow lowers it.
			case R.id.qjms_custom_bgm_left:// 音量+ok
				DeviceCommandManager.getInstance().volumeUp(deviceid);
				if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					api.volUp(deviceid, "61", new ResponseCallback() {
						@Override
						public void onSuccess(String msg) {
						}
						@Override
						public void onError(Exception e) {
						}
					});
				}
				break;
			case R.id.qjms_custom_bgm_right:// 音量-ok
				DeviceCommandManager.getInstance().volumeDown(deviceid);
				if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					api.volDown(deviceid, "61", new ResponseCallback() {
						@Override
						public void onSuccess(String msg) {
						}
						@Override
						public void onError(Exception e) {
						}
					});
				}
				break;

			case R.id.qjms_custom_bgm_play:// 播放/暂停 ok
				if (play) {
					DeviceCommandManager.getInstance().pause(deviceid);
					if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
						api.pause(deviceid, "61", new ResponseCallback() {
							@Override
							public void onSuccess(String msg) {
							}
							@Override
							public void onError(Exception e) {
							}
						});
					}
					play = false;
					bgm_play.setImageResource(R.drawable.dvd_stop);
				} else {
					DeviceCommandManager.getInstance().play(deviceid);
					if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
						api.play(deviceid, "61", new ResponseCallback() {
							@Override
							public void onSuccess(String msg) {
							}
							@Override
							public void onError(Exception e) {
							}
						});
					}
					play = true;
					bgm_play.setImageResource(R.drawable.dvd_play);
				}

				break;

			case R.id.qjms_custom_bgm_prev: // 上一步
				DeviceCommandManager.getInstance().previousTrack(deviceid);
				if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					api.previous(deviceid, "61", new ResponseCallback() {
						@Override
						public void onSuccess(String msg) {
						}
						@Override
						public void onError(Exception e) {
						}
					});
				}
				break;

			case R.id.jdmt_media_bgm_tui: // 后退
				DeviceCommandManager.getInstance().rewind(deviceid);
				if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					api.rewind(deviceid, "61", new ResponseCallback() {
						@Override
						public void onSuccess(String msg) {
						}
						@Override
						public void onError(Exception e) {
						}
					});
				}
				break;

			case R.id.qjms_custom_bgm_jin: // 快进
				DeviceCommandManager.getInstance().fastForward(deviceid);
				if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					api.forward(deviceid, "61", new ResponseCallback() {
						@Override
						public void onSuccess(String msg) {
						}
						@Override
						public void onError(Exception e) {
						}
					});
				}
				break;

			case R.id.qjms_custom_bgm_next: // 下一曲
				DeviceCommandManager.getInstance().nextTrack(deviceid);
				if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					api.next(deviceid, "61", new ResponseCallback() {
						@Override
						public void onSuccess(String msg) {
						}
						@Override
						public void onError(Exception e) {
						}
					});
				}
				break;

			// Cancel calls clearCommands before reporting 2111, while ok reports the same 2111
			// without that call, so the two differ only in the clearing.
			case R.id.qjms_custom_bgm_cancle: // 取消
				DeviceCommandManager.getInstance().clearCommands();
				listener.onResult5(2111);
				break;

			case R.id.qjms_custom_bgm_ok:// 确定
				listener.onResult5(2111);
				break;
			case R.id.qjms_custom_bgm_root: // 来源
				AlertDialog.Builder source_builder = new AlertDialog.Builder(
						getActivity());
				source_builder.setItems(sources,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// whichButton is the tapped row index; picking the third row gives
								// index 2, current_source "MP3", and tv_choose "MP3 NORMAL" if the
								// effect was never changed.
								current_source = sources[whichButton];
								tv_choose.setText(current_source + " "
										+ current_effect);
								DeviceCommandManager.getInstance()
										.setSourceValue(deviceid,
												current_source);
								if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
									// source sends the chosen source name as the command's value.
									api.source(deviceid, "61", current_source, new ResponseCallback() {
										@Override
										public void onSuccess(String msg) {
										}
										@Override
										public void onError(Exception e) {
										}
									});
								}
								dialog.dismiss();
							}
						}).show();
				break;
			case R.id.qjms_custom_bgm_eq: // 音效
				AlertDialog.Builder equalizer_builder = new AlertDialog.Builder(
						getActivity());
				equalizer_builder.setItems(effects,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Same flow as the source picker; picking the sixth row gives
								// index 5, current_effect "ROCK", and tv_choose "DVD ROCK" when
								// the source is unchanged.
								current_effect = effects[whichButton];
								tv_choose.setText(current_source + " "
										+ current_effect);
								DeviceCommandManager
										.getInstance().setEqualizer(deviceid,
												current_effect);
								if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
									api.setEq(deviceid, "61", current_effect, new ResponseCallback() {
										@Override
										public void onSuccess(String msg) {
										}
										@Override
										public void onError(Exception e) {
										}
									});
								}
								dialog.dismiss();
							}
						}).show();
				
				break;

			default:
				break;
			}
		}

	}
}
