/*
 * A remote-control panel for one TV device, built from the layout in onCreateView and driven by a
 * single click dispatcher. Each control press first records a command through the shared
 * DeviceCommandManager; it is also sent to the server through apiClient only while the host
 * activity's status label reads profile_close_operation. Tapping that label switches between the
 * two modes, except in beta, where it shows a toast instead. Closing is always delegated to the
 * host activity, which must implement ActionListener and is captured in onAttach before
 * onCreateView runs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavo.app.R;

@SuppressLint({ "NewApi", "InflateParams" })
public class TvControlFragment extends Fragment {
	private Button voiceButton;
	// Starts true to match the tv_voice_on background set in onCreateView, and is flipped on every
	// mute press.
	public boolean voiceOn = true;
	
	private TextView statusText;
	private Button closeButton;
	// Defaults to false, so the first press of the close button takes the turn-on branch and shows
	// switch_on.
	public boolean switchOn;
	
	// Set in onAttach. onCreateView may call it at once when device selection fails, so it must
	// already be assigned by then.
	private ActionListener actionListener;

	// The int is handed to the host unchanged; every call in this class passes 2111.
	public interface ActionListener {
		void onPanelAction2(int close);
	}
	
	private String deviceId;
	
	// One sender per fragment instance, used for every remote command this panel issues.
	private CommandSender apiClient = new CommandSender();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_qjms__custom__tv, null);
		// Looked up in the host activity's view tree, not in rootView, so the activity layout must
		// contain qjms_txt_ok. Its text is the mode flag that every command handler reads.
		statusText = (TextView) this.getActivity().findViewById(R.id.qjms_txt_ok);

		// initialize
		closeButton = (Button) rootView.findViewById(R.id.qjms_custom_tv_close);
		Button catButton = (Button) rootView.findViewById(R.id.qjms_custom_tv_cat);
		Button circleButton = (Button) rootView.findViewById(R.id.qjms_custom_tv_circle);
		Button turnButton = (Button) rootView.findViewById(R.id.qjms_custom_tv_turn);
		ImageView numUpView = (ImageView) rootView.findViewById(R.id.qjms_custom_tv_NumUp);
		ImageView numDownView = (ImageView)rootView.findViewById(R.id.qjms_custom_tv_NumDown);
		voiceButton = (Button) rootView.findViewById(R.id.qjms_custom_tv_voice);
		voiceButton.setBackgroundResource(R.drawable.tv_voice_on);
		ImageView volumeUpView = (ImageView) rootView.findViewById(R.id.qjms_custom_tv_VolumeUp);
		ImageView volumeDownView = (ImageView) rootView.findViewById(R.id.qjms_custom_tv_VolumeDown);
		Button upButton = (Button) rootView.findViewById(R.id.qjms_custom_tv_up);
		Button downButton = (Button) rootView.findViewById(R.id.qjms_custom_tv_down);
		Button leftButton = (Button) rootView.findViewById(R.id.qjms_custom_tv_left);
		Button rightButton = (Button) rootView.findViewById(R.id.qjms_custom_tv_right);
		TextView playView = (TextView) rootView.findViewById(R.id.qjms_custom_tv_play);
		Button cancelButton = (Button) rootView.findViewById(R.id.qjms_custom_tv_cancle);
		Button okButton = (Button) rootView.findViewById(R.id.qjms_custom_tv_ok);
		TextView titleView = (TextView) rootView.findViewById(R.id.qjms_custom_tv_title);

		// bind listeners
		okButton.setOnClickListener(new ControlClickListener());
		cancelButton.setOnClickListener(new ControlClickListener());
		closeButton.setOnClickListener(new ControlClickListener());
		catButton.setOnClickListener(new ControlClickListener());
		circleButton.setOnClickListener(new ControlClickListener());
		turnButton.setOnClickListener(new ControlClickListener());
		numUpView.setOnClickListener(new ControlClickListener());
		numDownView.setOnClickListener(new ControlClickListener());
		voiceButton.setOnClickListener(new ControlClickListener());
		volumeUpView.setOnClickListener(new ControlClickListener());
		volumeDownView.setOnClickListener(new ControlClickListener());
		upButton.setOnClickListener(new ControlClickListener());
		downButton.setOnClickListener(new ControlClickListener());
		leftButton.setOnClickListener(new ControlClickListener());
		rightButton.setOnClickListener(new ControlClickListener());
		playView.setOnClickListener(new ControlClickListener());


		// The arguments bundle must be present and must carry "pos" (shown as the title) and
		// "deviceid", or getArguments() dereferences fail here.
		String position = this.getArguments().getString("pos");
		titleView.setText(position);
		deviceId = this.getArguments().getString("deviceid");
		// All listeners are already bound at this point, so a failed selection still leaves a
		// clickable panel while the close request goes out.
		boolean selected = DeviceCommandManager.getInstance().selectDevice(deviceId);
		if(!selected){
			// device could not be selected: close the panel
			DeviceCommandManager.getInstance().clearCommands();
			// A device that cannot be selected makes the panel clear the manager's commands and
			// ask the host to close, as Cancel does.
			actionListener.onPanelAction2(2111);
		}else{
			// The label is reset on every view creation, so each fresh panel starts with remote
			// sending switched off.
			statusText.setText( getResources().getString(R.string.profile_operation));
			statusText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				// Two-state toggle. profile_operation moves to profile_close_operation (remote
				// sending on) unless beta; any other text returns to profile_operation.
				if(statusText.getText().equals( getResources().getString(R.string.profile_operation))){
						if(!SettingsStore.getInstance().isBeta()){
							statusText.setText( getResources().getString(R.string.profile_close_operation));
						}else{
							AppUtils.showToast(getActivity(), getResources().getString(R.string.alarm_no_regist));
						}
					}else{
						statusText.setText( getResources().getString(R.string.profile_operation));
					}
				}
			});
		}

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		try {
			// Rewraps a failed cast so the host's toString appears in the message; the host must
			// implement this fragment's ActionListener.
			actionListener = (ActionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "**** must implement OnArticleSelectedListener");
		}

	}

	// Every device command follows the same two steps: call DeviceCommandManager for deviceId,
	// then, only in remote mode, call the matching apiClient method with the fixed "61" argument.
	// The callbacks are empty, so responses and errors have no effect on the panel.
	class ControlClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.qjms_custom_tv_NumDown:

				DeviceCommandManager.getInstance().channelDown(deviceId);
				// The mode check compares the label's current text each time, so a toggle takes
				// effect on the very next press.
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					apiClient.chDown(deviceId,"61",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				
				break;
			case R.id.qjms_custom_tv_NumUp:

				DeviceCommandManager.getInstance().channelUp(deviceId);
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					apiClient.chUp(deviceId,"61",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				
				break;
			case R.id.qjms_custom_tv_play:

				DeviceCommandManager.getInstance().confirm(deviceId);
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					apiClient.ok(deviceId,"61",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				
				break;
			case R.id.qjms_custom_tv_cancle:

				// Cancel calls clearCommands before asking to close; OK below closes without it.
				// That call is the only difference between the two buttons.
				DeviceCommandManager.getInstance().clearCommands();

				actionListener.onPanelAction2(2111);
				break;
			case R.id.qjms_custom_tv_ok:

				actionListener.onPanelAction2(2111);
				break;
			case R.id.qjms_custom_tv_voice:

				DeviceCommandManager.getInstance().mute(deviceId);
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					apiClient.mute(deviceId,"61",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				// The icon and voiceOn flip on every press whether or not a remote call was sent.
				// They track presses, not the device's confirmed state.
				if (voiceOn) {
					voiceButton.setBackgroundResource(R.drawable.tv_voice_off);
					voiceOn = false;
				} else {
					voiceButton.setBackgroundResource(R.drawable.tv_voice_on);
					voiceOn = true;
				}

				break;
			case R.id.qjms_custom_tv_left:

				DeviceCommandManager.getInstance().navigateLeft(deviceId);
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					apiClient.left(deviceId,"61",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				
				break;
			case R.id.qjms_custom_tv_right:

				DeviceCommandManager.getInstance().navigateRight(deviceId);
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					apiClient.right(deviceId,"61",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				
				break;
			case R.id.qjms_custom_tv_up:

				DeviceCommandManager.getInstance().navigateUp(deviceId);
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					apiClient.up(deviceId,"61",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				
				break;
			case R.id.qjms_custom_tv_down:

				DeviceCommandManager.getInstance().navigateDown(deviceId);
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					apiClient.down(deviceId,"61",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				
				break;
			case R.id.qjms_custom_tv_turn:

				// The "turn" button is wired to goBack locally and to Back remotely.
				DeviceCommandManager.getInstance().goBack(deviceId);
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					apiClient.Back(deviceId,"61",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				
				break;

			case R.id.qjms_custom_tv_VolumeDown:

				DeviceCommandManager.getInstance().volumeDown(deviceId);
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					apiClient.volDown(deviceId,"61",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				
				break;
			case R.id.qjms_custom_tv_VolumeUp:

				DeviceCommandManager.getInstance().volumeUp(deviceId);
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					apiClient.volUp(deviceId,"61",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				
				break;
			case R.id.qjms_custom_tv_close:
				// switchOn chooses the direction. From the default false, a press calls turnOn
				// (and onCommandResult remotely), sets true and shows switch_on. The next press
				// calls turnOff (and onStatusResult), sets false and shows switch_off.
				if (switchOn) {

					DeviceCommandManager.getInstance().turnOff(deviceId);
					if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
						apiClient.onStatusResult(deviceId,"61",new ResponseCallback(){

							@Override
							public void onSuccess(String response) {
							}

							@Override
							public void onError(Exception ex) {
							}
							
						});
					}
					
					switchOn = false;
					closeButton.setBackgroundResource(R.drawable.switch_off);
				} else {

					DeviceCommandManager.getInstance().turnOn(deviceId);
					if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
						apiClient.onCommandResult(deviceId,"61",new ResponseCallback(){

							@Override
							public void onSuccess(String response) {
							}

							@Override
							public void onError(Exception ex) {
							}
							
						});
					}
					
					switchOn = true;
					closeButton.setBackgroundResource(R.drawable.switch_on);
				}
				break;
			case R.id.qjms_custom_tv_cat:

				// The "cat" button maps to openMenu locally and menu remotely. The "circle" button
				// below maps to selectSource on both.
				DeviceCommandManager.getInstance().openMenu(deviceId);
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					apiClient.menu(deviceId,"61",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				
				break;
			case R.id.qjms_custom_tv_circle:

				DeviceCommandManager.getInstance().selectSource(deviceId);
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					apiClient.selectSource(deviceId,"61",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				
				break;

			default:
				// Ids without a case, including the title view, are ignored.
				break;
			}

		}
	}
}
