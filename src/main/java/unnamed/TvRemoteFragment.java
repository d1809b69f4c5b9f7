/*
 * Turns a fragment into a TV remote that sends one command per key and reflects power and mute
 * state on two buttons. onCreateView inflates the layout, reads the device id from the "id"
 * argument and gives each key view a KeyClickListener. That listener sends a CommandSender call
 * with mediaId and "61", checks the reply with MessageClient, and for power, mute and volume posts
 * a numeric code to uiHandler. uiHandler is the only place that changes powerState, voiceEnabled
 * and the two button backgrounds. Unless SettingsStore reports beta mode, the fragment registers
 * with DeviceStore and refreshes the power state on creation and each time it is shown, and it
 * unregisters when hidden or when its view is destroyed. In beta mode the power and mute keys
 * change the view locally, while the menu key still sends its command.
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
import android.widget.TextView;

import com.garsavo.app.R;

import java.util.List;

/**
 * 电视遥控界面：绑定遥控按键并发送对应指令
 */
@SuppressLint({"NewApi", "HandlerLeak", "InflateParams"})
public class TvRemoteFragment extends Fragment implements ChangeListener {
    // Sends the remote-key commands; each call in this file passes mediaId, the fixed string "61"
    // and a callback that receives the reply.
    private CommandSender remoteCommands = new CommandSender();
    // Checks command replies; callers first test isDeviceReply and only then test whether the
    // reply reports success.
    private MessageClient responseChecker = new MessageClient();
    private Button powerButton, menuButton, sourceButton, backButton, muteButton,upButton,downButton,leftButton,rightButton;
    private ImageView channelDownImage,channelUpImage,volumeUpImage,volumeDownImage;
    private TextView okText;
    // Tracks which mute icon is shown: true means the voice-on icon. Message code 3 flips it and
    // code 4 forces it back to true, so the first successful mute shows the voice-off icon.
    private boolean voiceEnabled = true;
    // Device id taken from the "id" argument. The arguments must carry it, because refreshSwitch,
    // the WscClient callback and onChangedListener all call mediaId.equals.
    private String mediaId;
    // 开关标识位，0关闭，1打开
    private int powerState = 0;


    // 返回消息解析
    private ResponseParser statusParser = new ResponseParser();

    // The layout is inflated with a null parent, so it is not attached to container here; the
    // fragment manager attaches the returned view.
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,
                             Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.activity_jdmt__media_tv, null);
        // getArguments() must be non-null here, or this line throws before any key is bound.
        mediaId = this.getArguments().getString("id");

        // Each cast must match the view type declared in the layout, or findViewById's result
        // throws ClassCastException here.
        okText = (TextView)view.findViewById(R.id.jdmt_media_ok);
        powerButton = (Button)view.findViewById(R.id.jdmt_media_tv_close);
        menuButton = (Button)view.findViewById(R.id.jdmt_media_tv_cat);
        sourceButton = (Button)view.findViewById(R.id.jdmt_media_tv_circle);
        backButton = (Button)view.findViewById(R.id.jdmt_media_tv_turn);
        muteButton = (Button)view.findViewById(R.id.jdmt_media_tv_voice);
        channelUpImage = (ImageView)view.findViewById(R.id.jdmt_media_NumUp);
        channelDownImage = (ImageView)view.findViewById(R.id.jdmt_media_NumDown);
        volumeUpImage = (ImageView)view.findViewById(R.id.jdmt_media_VolumeUp);
        volumeDownImage = (ImageView)view.findViewById(R.id.jdmt_media_VolumeDown);
        upButton = (Button)view.findViewById(R.id.jdmt_media_up);
        downButton = (Button)view.findViewById(R.id.jdmt_media_down);
        leftButton = (Button)view.findViewById(R.id.jdmt_media_left);
        rightButton = (Button)view.findViewById(R.id.jdmt_media_right);

        //监听点击事件
        okText.setOnClickListener(new KeyClickListener());
        // Every key gets its own KeyClickListener, but they all dispatch on the clicked view's id,
        // so one class serves all keys.
        upButton.setOnClickListener(new KeyClickListener());
        downButton.setOnClickListener(new KeyClickListener());
        leftButton.setOnClickListener(new KeyClickListener());
        rightButton.setOnClickListener(new KeyClickListener());

        powerButton.setOnClickListener(new KeyClickListener());
        muteButton.setOnClickListener(new KeyClickListener());
        menuButton.setOnClickListener(new KeyClickListener());
        backButton.setOnClickListener(new KeyClickListener());
        muteButton.setOnClickListener(new KeyClickListener());
        sourceButton.setOnClickListener(new KeyClickListener());
        channelUpImage.setOnClickListener(new KeyClickListener());
        channelDownImage.setOnClickListener(new KeyClickListener());
        volumeUpImage.setOnClickListener(new KeyClickListener());
        volumeDownImage.setOnClickListener(new KeyClickListener());
        // In beta mode nothing is registered, so the power button shows only the states posted by
        // local presses, never the stored device state.
        if (!SettingsStore.getInstance().isBeta()) {
            registerListener();
        }

        return view;
    }
    // Registers for device changes and at once pushes the current stored switch state, so the
    // power button is correct without waiting for a change event.
    private void registerListener(){
        DeviceStore.getInstance().addListener(this);
        refreshSwitch();
    }

    @Override
    public void onDestroyView() {
        // Removed before super so no DeviceStore change reaches refreshSwitch after the view's
        // buttons are gone.
        DeviceStore.getInstance().removeListener(this);
        super.onDestroyView();
    }

    // Posts the stored switch state of the matching device to uiHandler as code 0, then installs a
    // WscClient callback that posts later switch changes the same way. Both paths go through
    // uiHandler, so button updates run on the handler's thread and not on the caller's.
    private void refreshSwitch() {
        // 更新开关状态
        List<DeviceInfo> devices = DeviceStore.getInstance().getDevices();
        for (int i = 0; i < devices.size(); i++) {
            // The device is matched by getName(), not by a separate id field. Every device with
            // that name posts a message, and the last one the handler processes decides the
            // button.
            if (mediaId.equals(devices.get(i).getName())) {
                String switchState = devices.get(i).getSwitch();
                Bundle switchData = new Bundle();
                switchData.putString("switch", switchState);
                // Code 0 carries the raw switch string under "switch"; the handler treats only
                // "on" as on.
                AppUtils.sendMessageWithDataAsync(0, switchData, uiHandler);
            }
        }

        //设置返回消息回调
        WscClient.setCallback(new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Replies for other devices are dropped, and so are replies for this device that
                // carry no switch field.
                if (mediaId.equals(statusParser.getDeviceId(response))) {
                    if (statusParser.hasSwitch(response)) {
                        String switchState = statusParser.getSwitchState(response);
                        Bundle switchData = new Bundle();
                        switchData.putString("switch", switchState);
                        AppUtils.sendMessageWithDataAsync(0, switchData, uiHandler);
                    }
                }
            }

            // Errors from the callback are ignored, so the button keeps its last state.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    // The id is read again each time the fragment is shown, so a reused instance follows its
    // current arguments. Hiding removes this fragment from DeviceStore.
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mediaId = this.getArguments().getString("id");
            // Prints the id read for this showing.
            System.out.println("id"+mediaId);
            if (!SettingsStore.getInstance().isBeta()) {
                registerListener();
            }
        } else {
            DeviceStore.getInstance().removeListener(this);
        }
    }




    //开关状态
    private Handler uiHandler = new Handler(){
        // Message codes: 0 sets power from the "switch" string, 1 forces on, 2 forces off, 3
        // toggles the mute icon and 4 forces the voice-on icon. Any other code is ignored.
        @Override
        public void handleMessage(Message msg){
            if (msg.what == 0) { // 设备开关状态
                // Exact, case-sensitive match: "on" gives switch_on, while "ON", "off" or any
                // other string gives switch_off.
                if (msg.getData().getString("switch").equals("on")) {
                    // powerState decides which power command the next press sends, so it must
                    // change together with the icon.
                    powerState = 1;
                    powerButton.setBackgroundResource(R.drawable.switch_on);
                } else {
                    powerState = 0;
                    powerButton.setBackgroundResource(R.drawable.switch_off);
                }
            } else if (msg.what == 1) { // 已打开
                powerButton.setBackgroundResource(R.drawable.switch_on);
                powerState = 1;
            } else if (msg.what == 2) { // 已关闭
                powerButton.setBackgroundResource(R.drawable.switch_off);
                powerState = 0;
            } else if (msg.what == 3) { // 静音切换
                // The icon flips on each successful mute reply; the mute state itself is never
                // read from the reply.
                if (voiceEnabled) {
                    muteButton.setBackgroundResource(R.drawable.tv_voice_off);
                    voiceEnabled = false;
                } else {
                    muteButton.setBackgroundResource(R.drawable.tv_voice_on);
                    voiceEnabled = true;
                }
            } else if (msg.what == 4) { // 音量调节后取消静音图标
                // Shows voice-on and sets voiceEnabled to match.
                muteButton.setBackgroundResource(R.drawable.tv_voice_on);
                voiceEnabled = true;
            }
        }
    };

    // Inner class so its callbacks can reach mediaId, remoteCommands, responseChecker and
    // uiHandler of the enclosing fragment.
    class KeyClickListener implements View.OnClickListener {
        private KeyClickListener() {}

        @Override
        public void onClick(View v) {
            // Each case matches one layout id from onCreateView; ids with no case fall through to
            // default and do nothing.
            switch (v.getId()) {
                // Source key: the reply is logged and checked, but the check's result is not used
                // and no message is posted, so the view does not change.
                case R.id.jdmt_media_tv_circle://源切换
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteCommands.selectSource(mediaId, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("源切换"+response);
                                if (responseChecker.isDeviceReply(response)) {
                                    responseChecker.isArrayResponseSuccess(response);
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                    break;
                // Mute: a reply that passes both checks posts code 3. In beta mode code 3 is
                // posted at once without sending anything.
                case R.id.jdmt_media_tv_voice://静音
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteCommands.mute(mediaId, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("静音"+response);
                                if (responseChecker.isDeviceReply(response) && responseChecker.isArrayResponseSuccess(response)) {
                                    AppUtils.sendEmptyMessageAsync(3, uiHandler);
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    } else {
                        AppUtils.sendEmptyMessageAsync(3, uiHandler);
                    }
                    break;
                // Menu is sent whether or not beta mode is on, and its reply is only logged.
                case R.id.jdmt_media_tv_cat://菜单
                    remoteCommands.menu(mediaId, "61", new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            System.out.println("菜单"+response);
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                    break;
                // powerState picks the command. Example: with powerState 0, a press calls
                // onCommandResult, a passing reply posts code 1 and the handler sets powerState to
                // 1, so the next press calls onStatusResult. powerState changes only when the
                // handler runs, so two presses before the first reply both send the same command.
                case R.id.jdmt_media_tv_close://电源开关
                    if (powerState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            remoteCommands.onCommandResult(mediaId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    System.out.println("打开"+response);
                                    if (responseChecker.isDeviceReply(response)) {
                                        if (responseChecker.isArrayResponseSuccess(response)) {
                                            // The on path posts code 1 only when the reply passes
                                            // both checks. The off path below posts code 2 after
                                            // the same two checks.
                                            AppUtils.sendEmptyMessageAsync(1, uiHandler);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    // On failure only a log is printed; powerState and the icon
                                    // stay as they were.
                                    System.out.println("打开失败"+e.getMessage());
                                }
                            });
                        } else {
                            // Beta mode: posts code 1 directly, so the button turns on without a
                            // command.
                            AppUtils.sendEmptyMessageAsync(1, uiHandler);
                        }
                    } else {
                        if (!SettingsStore.getInstance().isBeta()) {
                            // Off path: the mirror of the on path, sending onStatusResult and
                            // leading to code 2 (switch_off, powerState 0).
                            remoteCommands.onStatusResult(mediaId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    System.out.println("关闭"+response);
                                    if (responseChecker.isDeviceReply(response) && responseChecker.isArrayResponseSuccess(response)) {
                                        AppUtils.sendEmptyMessageAsync(2, uiHandler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    System.out.println("关闭失败"+e.getMessage());
                                }
                            });
                        } else {
                            // Beta mode: posts code 2 directly, so the button turns off without a
                            // command.
                            AppUtils.sendEmptyMessageAsync(2, uiHandler);
                        }
                    }
                    break;
                // Back key: reply logged and checked, result unused, no view change; nothing is
                // sent in beta mode.
                case R.id.jdmt_media_tv_turn://返回
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteCommands.Back(mediaId, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("返回"+response);
                                if (responseChecker.isDeviceReply(response)) {
                                    responseChecker.isArrayResponseSuccess(response);
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                    break;
                // Channel down: like Back, plus an error log; nothing is sent in beta mode.
                case R.id.jdmt_media_NumDown://节目-
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteCommands.chDown(mediaId, "61",  new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("节目-"+response);
                                if (responseChecker.isDeviceReply(response)) {
                                    responseChecker.isArrayResponseSuccess(response);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                System.out.println("节目-失败"+e.getMessage());
                            }
                        });
                    }
                    break;
                // Channel up: same handling as channel down.
                case R.id.jdmt_media_NumUp://节目+
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteCommands.chUp(mediaId, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("节目+"+response);
                                if (responseChecker.isDeviceReply(response)) {
                                    responseChecker.isArrayResponseSuccess(response);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                System.out.println("节目+失败"+e.getMessage());
                            }
                        });
                    }
                    break;
                // Volume down: a reply that passes both checks posts code 4, which puts the
                // voice-on icon back. In beta mode nothing is sent or posted, so the mute icon
                // stays as it is.
                case R.id.jdmt_media_VolumeDown://音量-
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteCommands.volDown(mediaId, "61",  new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("音量-"+response);
                                if (responseChecker.isDeviceReply(response) && responseChecker.isArrayResponseSuccess(response)) {
                                    AppUtils.sendEmptyMessageAsync(4, uiHandler);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                System.out.println("音量-失败"+e.getMessage());
                            }
                        });
                    }
                    break;
                // Volume up: same handling as volume down, also posting code 4.
                case R.id.jdmt_media_VolumeUp://音量+
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteCommands.volUp(mediaId, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("音量+"+response);
                                if (responseChecker.isDeviceReply(response) && responseChecker.isArrayResponseSuccess(response)) {
                                    AppUtils.sendEmptyMessageAsync(4, uiHandler);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                System.out.println("音量+失败"+e.getMessage());
                            }
                        });
                    }
                    break;
                // Direction keys and OK share one pattern: send only outside beta mode, log the
                // reply, check it, post nothing.
                case R.id.jdmt_media_up://方向上
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteCommands.up(mediaId, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("up"+response);
                                if (responseChecker.isDeviceReply(response)) {
                                    responseChecker.isArrayResponseSuccess(response);
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                    break;
                // Down checks a passing device reply with isSuccessResult instead of
                // isArrayResponseSuccess; its result is unused either way.
                case R.id.jdmt_media_down://方向下
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteCommands.down(mediaId, "61",  new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("bottom"+response);
                                if (responseChecker.isDeviceReply(response)) {
                                    responseChecker.isSuccessResult(response);
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                    break;
                // Left: same pattern as Up.
                case R.id.jdmt_media_left://方向左
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteCommands.left(mediaId, "61",  new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("left"+response);
                                if (responseChecker.isDeviceReply(response)) {
                                    responseChecker.isArrayResponseSuccess(response);
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                    break;
                // Right: same pattern as Up.
                case R.id.jdmt_media_right://方向右
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteCommands.right(mediaId, "61",  new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("right"+response);
                                if (responseChecker.isDeviceReply(response)) {
                                    responseChecker.isArrayResponseSuccess(response);
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                    break;
                // OK: same pattern as Up.
                case R.id.jdmt_media_ok://OK
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteCommands.ok(mediaId, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("ok"+response);
                                if (responseChecker.isDeviceReply(response)) {
                                    responseChecker.isArrayResponseSuccess(response);
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                    break;
                // Unknown view ids do nothing.
                default:
                    break;
            }
        }

    }

    // The value passed in is run through statusParser.getDeviceId before the comparison, so it is
    // parsed like a reply message rather than used as a bare id. On a match the whole of
    // refreshSwitch runs again: the stored state is re-posted and the WscClient callback is
    // installed again.
    @Override
    public void onChangedListener(String deviceId) {
        if (mediaId.equals(statusParser.getDeviceId(deviceId))) {
            refreshSwitch();
        }
    }
}
