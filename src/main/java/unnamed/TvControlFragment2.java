/*
 * Shows a remote-control screen for one TV device and sends each key press to it through
 * CommandSender, always with the device id and the code "61". In normal mode, confirmed replies
 * post numbered messages to switchHandler, which alone updates switchState, voiceOn and the power
 * and mute button images. In beta mode no listener is registered, and the power and mute keys post
 * those messages directly without contacting the device. Outside beta mode, DeviceStore change
 * events for this device re-read its cached "switch" state. They also install a WscClient
 * callback, so pushed replies update the power button too.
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

/**
 * 电视控制界面
 */
@SuppressLint({ "NewApi", "HandlerLeak", "InflateParams" })
public class TvControlFragment2 extends Fragment implements
		ChangeListener {

	// Read from the "id" argument in onCreateView; it is the target of every command and the
	// filter for incoming messages, and deviceId.equals in the callbacks needs it to be non-null.
	private String deviceId;

	/** 电视按钮 ：关闭，菜单，返回，源切换，静音，上键，下键，左键，右键 */
	private Button closeButton, catButton, turnButton, circleButton,
			voiceButton,upButton,downButton,leftButton,rightButton;
	/** 数字上调整,数字下调整,音量上调整,音量下调整 **/
	private ImageView numUpView,numDownView,volumeUpView,volumeDownView;

	/** 0表示off，1表示on */
	private int switchState = 0;

	/** 遥控器Api **/
	private CommandSender remoteApi = new CommandSender();

	// Checks command replies: isDeviceReply first, then isArrayResponseSuccess, before a reply may
	// change the screen.
	private MessageClient responseChecker = new MessageClient();

	/** 静音状态 **/
	private boolean voiceOn = true;

	// Pulls the device id and the switch value out of JSON messages from DeviceStore events and
	// WscClient pushes.
	private ResponseParser messageParser = new ResponseParser();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent; onCreateView returns it and the framework
		// attaches it.
		View rootView = inflater.inflate(R.layout.three_tv, null);

		// Precondition: the fragment must be created with an arguments bundle, or getArguments()
		// returns null here.
		deviceId = getArguments().getString("id");

		closeButton = (Button) rootView.findViewById(R.id.jdmt_media_tv_close);
		catButton = (Button) rootView.findViewById(R.id.jdmt_media_tv_cat);
		circleButton = (Button) rootView
				.findViewById(R.id.jdmt_media_tv_circle);
		turnButton = (Button) rootView.findViewById(R.id.jdmt_media_tv_turn);
		voiceButton = (Button) rootView.findViewById(R.id.jdmt_media_tv_voice);
		numUpView = (ImageView) rootView.findViewById(R.id.jdmt_media_NumUp);
		numDownView = (ImageView) rootView.findViewById(R.id.jdmt_media_NumDown);
		volumeUpView = (ImageView) rootView.findViewById(R.id.jdmt_media_VolumeUp);
		volumeDownView = (ImageView) rootView.findViewById(R.id.jdmt_media_VolumeDown);
		upButton = (Button) rootView.findViewById(R.id.jdmt_media_up);
		downButton = (Button) rootView.findViewById(R.id.jdmt_media_down);
		leftButton = (Button) rootView.findViewById(R.id.jdmt_media_left);
		rightButton = (Button) rootView.findViewById(R.id.jdmt_media_right);
		// Every view gets its own listener instance, but all share one onClick that dispatches on
		// the view id.
		upButton.setOnClickListener(new ButtonClickListener());
		downButton.setOnClickListener(new ButtonClickListener());
		leftButton.setOnClickListener(new ButtonClickListener());
		rightButton.setOnClickListener(new ButtonClickListener());
		closeButton.setOnClickListener(new ButtonClickListener());
		voiceButton.setOnClickListener(new ButtonClickListener());
		catButton.setOnClickListener(new ButtonClickListener());
		turnButton.setOnClickListener(new ButtonClickListener());
		voiceButton.setOnClickListener(new ButtonClickListener());
		circleButton.setOnClickListener(new ButtonClickListener());
		numUpView.setOnClickListener(new ButtonClickListener());
		numDownView.setOnClickListener(new ButtonClickListener());
		volumeUpView.setOnClickListener(new ButtonClickListener());
		volumeDownView.setOnClickListener(new ButtonClickListener());

		// In beta mode nothing listens for device state, so the power and mute images change only
		// through local clicks.
		if (!SettingsStore.getInstance().isBeta()) {
			registerListener();
		}

		return rootView;
	}

	// Subscribes to DeviceStore first, then pulls the current state once so the power button is
	// correct before any change event arrives.
	private void registerListener() {
		DeviceStore.getInstance().addListener(this);

		refreshSwitchState();
	}

	// findDevice must return a device for deviceId, and its states map should hold "switch"; the
	// handler calls equals on that value.
	private void refreshSwitchState() {
		DeviceInfo device = DeviceStore.getInstance().findDevice(deviceId);

		String switchString = device.getStates().get("switch");
		Bundle bundle = new Bundle();
		bundle.putString("switch", switchString);
		// State goes through switchHandler as message 0 instead of touching views here, so all
		// view and field updates run on the handler's thread.
		AppUtils.sendMessageWithDataAsync(0, bundle, switchHandler);

		ResponseCallback callback = new ResponseCallback() {

			@Override
			public void onSuccess(String jsonResult) {
				// Pushes for other devices, or without a switch field, are ignored. Example: a
				// reply for this id with switch "on" posts message 0 and the button shows on.
				if (deviceId.equals(messageParser.getDeviceId(jsonResult)) && messageParser.hasSwitch(jsonResult)) {

					Bundle bundle = new Bundle();
					String switchState = messageParser
							.getSwitchState(jsonResult);
					bundle.putString("switch", switchState);
					AppUtils.sendMessageWithDataAsync(0, bundle, switchHandler);
				}
			}

			@Override
			public void onError(Exception exception) {

			}
		};
		// Runs on every refresh, so each change event for this device installs a fresh callback on
		// WscClient.
		WscClient.setCallback(callback);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-subscribes after onStop removed the listener, so change events resume when the
		// fragment is visible again.
		if (!SettingsStore.getInstance().isBeta()) {
			DeviceStore.getInstance().addListener(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Undoes the addListener from registerListener and onStart.
		DeviceStore.getInstance().removeListener(this);
	}

	@Override
	public void onChangedListener(String msgJson) {
		// Events for other device ids are dropped; for this one the state is re-read from
		// DeviceStore, not from msgJson.
		String id = messageParser.getDeviceId(msgJson);
		if (deviceId.equals(id)) {
			refreshSwitchState();
		}
	}

	// Maps each key to one CommandSender call; only the power, mute and volume keys ever change
	// the screen.
	class ButtonClickListener implements android.view.View.OnClickListener {

		private ButtonClickListener() {
		}

		@Override
		public void onClick(View view) {
			switch(view.getId()){
			//点击关按钮
			case R.id.jdmt_media_tv_close:
				//如果出于关闭状态
				if(switchState == 0){
					//点击切换到开
					if(SettingsStore.getInstance().isBeta()){
						// Beta mode shows "on" at once with message 1, without sending anything.
						AppUtils.sendEmptyMessageAsync(1,switchHandler);
					}else{
						remoteApi.onCommandResult(deviceId, "61", new ResponseCallback(){

							@Override
							public void onSuccess(String jsonResult) {
								System.out.println("打开"+jsonResult);
								// Only a device reply that also passes the array success check
								// turns the button on. Example: switchState 0, click, confirmed
								// reply, message 1, switchState becomes 1 with image switch_on.
								if(responseChecker.isDeviceReply(jsonResult) && responseChecker.isArrayResponseSuccess(jsonResult)){
									AppUtils.sendEmptyMessageAsync(1,switchHandler);
								}
							}

							@Override
							public void onError(Exception e) {
								System.out.println("打开失败"+e.getMessage());
							}
							
						});
					}
				}else{
					//否则点击切换到关
					if(SettingsStore.getInstance().isBeta()){
						AppUtils.sendEmptyMessageAsync(2,switchHandler);
					}else{
						// The off path sends through onStatusResult; a confirmed reply posts
						// message 2, which sets switchState 0 and the off image.
						remoteApi.onStatusResult(deviceId, "61", new ResponseCallback(){

							@Override
							public void onSuccess(String jsonResult) {
								System.out.println("关闭"+jsonResult);
								// Turning off needs the same two checks before the button changes
								// to off.
								if(responseChecker.isDeviceReply(jsonResult) && responseChecker.isArrayResponseSuccess(jsonResult)){
									AppUtils.sendEmptyMessageAsync(2,switchHandler);
								}
							}

							@Override
							public void onError(Exception e) {
								System.out.println("关闭失败"+e.getMessage());
							}
						});
					}
				}
				break;
				//点击菜单按钮
			case R.id.jdmt_media_tv_cat:
				// The menu key is sent in both modes, unlike the other keys; its reply is only
				// printed.
				remoteApi.menu(deviceId, "61", new ResponseCallback(){

					@Override
					public void onSuccess(String jsonResult) {
						System.out.println("菜单"+jsonResult);
					}

					@Override
					public void onError(Exception exception) {
					}
					
				});
				break;
				//点击回转按钮
			case R.id.jdmt_media_tv_turn:
				if(!SettingsStore.getInstance().isBeta()){
					
					remoteApi.Back(deviceId, "61", new ResponseCallback(){

						@Override
						public void onSuccess(String jsonResult) {
							System.out.println("返回"+jsonResult);
							// The success check's result is not used, so navigation-style keys
							// such as back leave the screen unchanged.
							if(responseChecker.isDeviceReply(jsonResult)){
								responseChecker.isArrayResponseSuccess(jsonResult);
							}
						}

						@Override
						public void onError(Exception exception) {
						}
						
					});
				}
				break;
				//点击圆按钮
			case R.id.jdmt_media_tv_circle:
				if(!SettingsStore.getInstance().isBeta()){
					
					remoteApi.selectSource(deviceId, "61", new ResponseCallback(){

						@Override
						public void onSuccess(String jsonResult) {
							System.out.println("源切换"+jsonResult);
							if(responseChecker.isDeviceReply(jsonResult)){
								responseChecker.isArrayResponseSuccess(jsonResult);
							}
						}

						@Override
						public void onError(Exception exception) {
						}
						
					});
				}
				break;
				//点击音量按钮
			case R.id.jdmt_media_tv_voice:
				// Mute in beta mode flips the icon locally through message 3.
				if(SettingsStore.getInstance().isBeta()){
						AppUtils.sendEmptyMessageAsync(3,switchHandler);
					
				}else{
					remoteApi.mute(deviceId, "61", new ResponseCallback(){

						@Override
						public void onSuccess(String jsonResult) {
							System.out.println("静音"+jsonResult);
							if(responseChecker.isDeviceReply(jsonResult)){
								if(responseChecker.isArrayResponseSuccess(jsonResult)){
									// Message 3 toggles rather than sets, so the icon follows the
									// count of confirmed mute replies, starting from voiceOn true.
									AppUtils.sendEmptyMessageAsync(3,switchHandler);
								}
							}
						}

						@Override
						public void onError(Exception exception) {
						}
						
					});
				}
				break;
				//点击数字上调整
			case R.id.jdmt_media_NumUp:
				if(!SettingsStore.getInstance().isBeta()){
					
					remoteApi.chUp(deviceId, "61", new ResponseCallback(){

						@Override
						public void onSuccess(String jsonResult) {
							System.out.println("节目+"+jsonResult);
							if(responseChecker.isDeviceReply(jsonResult)){
								responseChecker.isArrayResponseSuccess(jsonResult);
							}
						}

						@Override
						public void onError(Exception exception) {
							System.out.println("节目+失败"+exception.getMessage());
						}
					});
				}
				break;
				//点击数字下调整
			case R.id.jdmt_media_NumDown:
				if(!SettingsStore.getInstance().isBeta()){
					
					remoteApi.chDown(deviceId, "61", new ResponseCallback(){

						@Override
						public void onSuccess(String jsonResult) {
							System.out.println("节目-"+jsonResult);
							if(responseChecker.isDeviceReply(jsonResult)){
								responseChecker.isArrayResponseSuccess(jsonResult);
							}
						}

						@Override
						public void onError(Exception exception) {
							System.out.println("节目-失败"+exception.getMessage());
						}
					});
				}
				break;
				//音量上调整
			case R.id.jdmt_media_VolumeUp:
				if(!SettingsStore.getInstance().isBeta()){
					
					remoteApi.volUp(deviceId, "61", new ResponseCallback(){

						@Override
						public void onSuccess(String jsonResult) {
							System.out.println("音量+"+jsonResult);
							if(responseChecker.isDeviceReply(jsonResult)){
								if(responseChecker.isArrayResponseSuccess(jsonResult)){
									// A confirmed volume change posts message 4, which clears any
									// muted look on the mute button.
									AppUtils.sendEmptyMessageAsync(4,switchHandler);
								}
							}
						}

						@Override
						public void onError(Exception exception) {
							System.out.println("音量+失败"+exception.getMessage());
						}
					});
				}
				break;
				//音量下调整
			case R.id.jdmt_media_VolumeDown:
				if(!SettingsStore.getInstance().isBeta()){
					
					remoteApi.volDown(deviceId, "61", new ResponseCallback(){

						@Override
						public void onSuccess(String jsonResult) {
							System.out.println("音量-"+jsonResult);
							if(responseChecker.isDeviceReply(jsonResult)){
								if(responseChecker.isArrayResponseSuccess(jsonResult)){
									// Volume down also posts message 4, so either volume key ends
									// the muted display.
									AppUtils.sendEmptyMessageAsync(4,switchHandler);
								}
							}
						}

						@Override
						public void onError(Exception exception) {
							System.out.println("音量-失败"+exception.getMessage());
						}
					});
				}	
				break;
				//点击往上的按钮
			case R.id.jdmt_media_up:
				if(!SettingsStore.getInstance().isBeta()){
					
					remoteApi.up(deviceId, "61", new ResponseCallback(){

						@Override
						public void onSuccess(String jsonResult) {
							System.out.println("up"+jsonResult);
							if(responseChecker.isDeviceReply(jsonResult)){
								responseChecker.isArrayResponseSuccess(jsonResult);
							}
						}

						@Override
						public void onError(Exception exception) {
						}
					});
				}
				break;
				//点击往下的按钮
			case R.id.jdmt_media_down:
				if(!SettingsStore.getInstance().isBeta()){
					
					remoteApi.down(deviceId, "61", new ResponseCallback(){

						@Override
						public void onSuccess(String jsonResult) {
							System.out.println("bottom"+jsonResult);
							if(responseChecker.isDeviceReply(jsonResult)){
								// This key's reply is checked with isSuccessResult instead of
								// isArrayResponseSuccess, and the result is not used either way.
								responseChecker.isSuccessResult(jsonResult);
							}
						}

						@Override
						public void onError(Exception exception) {
						}
					});
				}
				break;
				//点击往左按钮
			case R.id.jdmt_media_left:
				if(!SettingsStore.getInstance().isBeta()){
					remoteApi.left(deviceId, "61", new ResponseCallback(){

						@Override
						public void onSuccess(String jsonResult) {
							System.out.println("left"+jsonResult);
							if(responseChecker.isDeviceReply(jsonResult)){
								responseChecker.isArrayResponseSuccess(jsonResult);
							}
						}

						@Override
						public void onError(Exception exception) {
						}
					});
				}
				break;
				//点击往右按钮
			case R.id.jdmt_media_right:
				if(!SettingsStore.getInstance().isBeta()){
					remoteApi.right(deviceId, "61", new ResponseCallback(){


						@Override
						public void onSuccess(String jsonResult) {
							System.out.println("right"+jsonResult);
							if(responseChecker.isDeviceReply(jsonResult)){
								responseChecker.isArrayResponseSuccess(jsonResult);
							}
						}

						@Override
						public void onError(Exception exception) {
						}
					});
				}
				break;

			}
		}

	}

	// Message codes: 0 carries a "switch" string in its data, 1 forces on, 2 forces off, 3 toggles
	// mute, 4 forces voice on. switchState and voiceOn are written only here, on this handler's
	// thread.
	private Handler switchHandler = new Handler() {
        @Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) { 

			    // Message 0 must carry the "switch" key; a null value here would fail on equals.
			    String switchString = msg.getData().getString(
					"switch");
			// Any value other than exactly "on" counts as off. Example: "off" or "standby" gives
			// switchState 0 and the switch_off image.
			if (switchString.equals("on")) {
				switchState = 1;
				closeButton.setBackgroundResource(R.drawable.switch_on);
			} else {
				switchState  = 0;
				closeButton.setBackgroundResource(R.drawable.switch_off);
			}
		}else if(msg.what == 1){
				closeButton.setBackgroundResource(R.drawable.switch_on);
				switchState = 1;

		}else if(msg.what == 2){
				closeButton.setBackgroundResource(R.drawable.switch_off);
				switchState  = 0;

		}else if(msg.what == 3){
				// Flips between the two icons. Two confirmed mute replies in a row bring the icon
				// back to tv_voice_on with voiceOn true.
				if(voiceOn  == true ){
					voiceButton.setBackgroundResource(R.drawable.tv_voice_off);
					voiceOn = false;
				}else{	
					voiceButton.setBackgroundResource(R.drawable.tv_voice_on);
					voiceOn = true;
				}
		}else if(msg.what == 4){
			// Message 4 shows voice-on and sets voiceOn to match.
			voiceButton.setBackgroundResource(R.drawable.tv_voice_on);
			voiceOn = true;
		}
	}


};
}
