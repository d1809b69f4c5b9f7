/*
 * A DVD remote-control screen for one device, whose id comes from the fragment arguments. Each
 * button press goes through ButtonClickListener. That listener either sends a command through
 * remoteRequester and posts a numbered message to handler once the reply passes responseParser's
 * checks, or, in beta mode, posts that message at once without contacting the device. handler is
 * the only place that changes the power, play and mute icons and the switchState, dvdState and
 * voiceOn fields that the next press reads. Outside beta mode, onStart registers with DeviceStore
 * and loads the current switch state, and onStop unregisters.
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
 * Lint is silenced for the Handler created as an anonymous inner class, for API-level checks, and
 * for inflating the layout with a null parent.
 */
@SuppressLint({ "NewApi", "HandlerLeak", "InflateParams" })
public class DvdControlFragment2 extends Fragment implements ChangeListener {

    /**
     * 关
     */
    private ImageView jdmt_media_dvd_close;
    /**
     * 开始
     */
    private ImageView jdmt_media_dvd_play;
    /**
     * 退
     */
    private Button jdmt_media_dvd_tui;
    /**
     * 进
     */
    private Button jdmt_media_dvd_jin;
    /**
     * 静音
     */
    private ImageView jdmt_media_dvd_nov;

    // Arrow-pad buttons: up and down send volume commands, while left and right send rewind and
    // forward.
    private Button jdmt_dvd_up;
    private Button jdmt_dvd_down;
    private Button jdmt_dvd_left;
    private Button jdmt_dvd_right;

    // Holds 1 while the power icon shows on and 0 while it shows off. Only handler writes it
    // (messages 0, 2 and 3), and the next power press reads it to choose between the two commands.
    private int switchState;

    // 控制dvd开停的状态
    private int dvdState;
    // Sends every device command; each call passes deviceId and the same "61" argument.
    private CommandSender remoteRequester = new CommandSender();
    // Checks command replies: isDeviceReply, and for most commands also isArrayResponseSuccess,
    // must hold before the UI changes.
    private MessageClient responseParser = new MessageClient();
    // Reads the device id and switch state out of status pushes, which lets messages for other
    // devices be dropped.
    private ResponseParser statusParser = new ResponseParser();
    // 默认为正常播放状态
    private boolean voiceOn = true;
    // Set from the "id" argument in onCreateView. Every command and every status filter compares
    // against it, so it must be set before any click or status callback arrives.
    private String deviceId;
    // The Handler is bound to the thread that builds the fragment, so network callbacks can hand
    // UI updates back to that thread. Message codes: 0 sets power from the "switch" bundle value,
    // 1 toggles mute, 2 and 3 force power on and off, 4 and 5 show play and stop, and 6 forces
    // sound on.
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bundle bundle = msg.getData();
                String state = bundle.getString("switch");
                // Only the exact string "on" counts as on. Anything else, including the "off" that
                // refreshState substitutes for a missing state, shows the off icon.
                if (state.equals("on")) {
                    jdmt_media_dvd_close.setImageResource(R.drawable.switch_on);
                    switchState = 1;
                } else {
                    jdmt_media_dvd_close.setImageResource(R.drawable.switch_off);
                    switchState = 0;
                }
            } else if (msg.what == 1) {
                // This is a toggle rather than a set, because the mute command carries no target
                // state. Each confirmed press flips the icon: for example, voiceOn true shows the
                // off icon and becomes false.
                if (voiceOn) {
                    jdmt_media_dvd_nov.setImageResource(R.drawable.tv_voice_off);
                    voiceOn = false;
                } else {
                    jdmt_media_dvd_nov.setImageResource(R.drawable.tv_voice_on);
                    voiceOn = true;
                }
            } else if (msg.what == 2) {
                jdmt_media_dvd_close.setImageResource(R.drawable.switch_on);
                switchState = 1;
            } else if (msg.what == 3) {
                jdmt_media_dvd_close.setImageResource(R.drawable.switch_off);
                switchState = 0;
            } else if (msg.what == 4) {
                // dvdState 1 means playing, so the next play press sends pause.
                jdmt_media_dvd_play.setImageResource(R.drawable.dvd_play);
                dvdState = 1;
            } else if (msg.what == 5) {
                jdmt_media_dvd_play.setImageResource(R.drawable.dvd_stop);
                dvdState = 0;
            } else if (msg.what == 6) {
                jdmt_media_dvd_nov.setImageResource(R.drawable.tv_voice_on);
                voiceOn = true;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated with no parent, so the layout's root layout params are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.three_dvd, null);
        // getArguments() must carry an "id" string; the fragment has no other way to learn which
        // device it controls.
        deviceId = getArguments().getString("id");

        jdmt_media_dvd_close = (ImageView) rootView
                .findViewById(R.id.jdmt_media_dvd_close);

        jdmt_media_dvd_play = (ImageView) rootView
                .findViewById(R.id.jdmt_media_dvd_play);

        jdmt_media_dvd_tui = (Button) rootView
                .findViewById(R.id.jdmt_media_dvd_tui);

        jdmt_media_dvd_jin = (Button) rootView
                .findViewById(R.id.jdmt_media_dvd_jin);

        jdmt_media_dvd_nov = (ImageView) rootView
                .findViewById(R.id.jdmt_media_dvd_nov);

        jdmt_dvd_up = (Button) rootView.findViewById(R.id.jdmt_dvd_up);
        jdmt_dvd_down = (Button) rootView.findViewById(R.id.jdmt_dvd_down);

        jdmt_dvd_left = (Button) rootView.findViewById(R.id.jdmt_dvd_left);
        jdmt_dvd_right = (Button) rootView.findViewById(R.id.jdmt_dvd_right);

        // Each view gets its own listener instance. The listeners hold no state, so they all act
        // through the outer fields.
        jdmt_media_dvd_close.setOnClickListener(new ButtonClickListener());
        jdmt_media_dvd_play.setOnClickListener(new ButtonClickListener());
        jdmt_media_dvd_tui.setOnClickListener(new ButtonClickListener());
        jdmt_media_dvd_jin.setOnClickListener(new ButtonClickListener());
        jdmt_media_dvd_nov.setOnClickListener(new ButtonClickListener());
        jdmt_dvd_up.setOnClickListener(new ButtonClickListener());
        jdmt_dvd_down.setOnClickListener(new ButtonClickListener());
        jdmt_dvd_left.setOnClickListener(new ButtonClickListener());
        jdmt_dvd_right.setOnClickListener(new ButtonClickListener());

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // In beta mode the fragment never listens for device changes. The fields keep their
        // defaults (switchState 0, dvdState 0, voiceOn true) until buttons are pressed.
        if (!SettingsStore.getInstance().isBeta()) {
            subscribe();
        }
    }

    // The listener is registered before the current state is read, so a change that arrives
    // between the two still reaches onChangedListener.
    private void subscribe() {
        DeviceStore.getInstance().addListener(this);
        refreshState();
    }

    // Two sources feed the power icon: the cached "switch" entry in DeviceStore, and later pushes
    // delivered through WscClient's callback. Both go through handler message 0, so the icon is
    // always changed on the handler's thread.
    private void refreshState() {
        // findDevice must return a device for deviceId; the states map of that device is read by
        // the key "switch".
        String state = DeviceStore.getInstance().findDevice(deviceId)
                .getStates().get("switch");
        // A missing or empty state is treated as "off". For example, a device with no "switch"
        // entry shows the off icon and gets switchState 0.
        if (state == null || state.equals("")) {
            state = "off";
        }
        Bundle bundle = new Bundle();
        bundle.putString("switch", state);
        AppUtils.sendMessageWithDataAsync(0, bundle, handler);
        WscClient.setCallback(new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Pushes for other devices are ignored.
                if (!deviceId.equals(statusParser.getDeviceId(response))) {
                    return;
                }
                // Only responses that carry a switch field update the icon; other status pushes
                // for this device are dropped.
                if (statusParser.hasSwitch(response)) {
                    Bundle bundle = new Bundle();
                    String switchState = statusParser
                            .getSwitchState(response);
                    bundle.putString("switch", switchState);
                    AppUtils.sendMessageWithDataAsync(0, bundle, handler);
                }

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void onStop() {
        // Unregisters in every case, including beta mode, where onStart never registered.
        super.onStop();
        DeviceStore.getInstance().removeListener(this);
    }

    // Routes a click by view id to one device command; the reply decides whether handler receives
    // the matching message.
    class ButtonClickListener implements View.OnClickListener {

        private ButtonClickListener() {
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id) {
            case R.id.jdmt_media_dvd_close:
                // switchState 0 means the device is currently off, so this branch asks it to turn
                // on and posts 2 when the reply succeeds.
                if (switchState == 0) {
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteRequester.onCommandResult(deviceId,
                                "61", new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        if (responseParser
                                                .isDeviceReply(response)
                                                && responseParser
                                                        .isArrayResponseSuccess(response)) {

                                            AppUtils.sendEmptyMessageAsync(2,
                                                    handler);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }
                                });
                    } else {

                        // Beta mode shows the new state without sending anything.
                        AppUtils.sendEmptyMessageAsync(2, handler);
                    }
                } else {
                    // The device is currently on, so a confirmed reply posts 3 and the icon
                    // switches to off.
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteRequester.onStatusResult(deviceId,
                                "61", new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        if (responseParser
                                                .isDeviceReply(response)
                                                && responseParser
                                                        .isArrayResponseSuccess(response)) {

                                            AppUtils.sendEmptyMessageAsync(3,
                                                    handler);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }
                                });
                    } else {

                        AppUtils.sendEmptyMessageAsync(3, handler);
                    }
                }
                break;
            case R.id.jdmt_media_dvd_play:
                // Play and pause toggle on dvdState. Unlike power and mute, a reply here only
                // needs isDeviceReply to count as confirmed.
                if (dvdState == 0) {
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteRequester.play(deviceId, "61",
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        if (responseParser
                                                .isDeviceReply(response)) {

                                            AppUtils.sendEmptyMessageAsync(4,
                                                    handler);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // A failure is only logged; dvdState and the icon stay as
                                        // they were.
                                        System.out.println("播放失败" + e);
                                    }
                                });
                    } else {

                        AppUtils.sendEmptyMessageAsync(4, handler);
                    }
                } else {
                    if (!SettingsStore.getInstance().isBeta()) {
                        remoteRequester.pause(deviceId, "61",
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        if (responseParser
                                                .isDeviceReply(response)) {

                                            AppUtils.sendEmptyMessageAsync(5,
                                                    handler);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        System.out
                                                .println("pasue失败" + e.getMessage());
                                    }
                                });
                    } else {

                        AppUtils.sendEmptyMessageAsync(5, handler);
                    }
                }
                break;

            case R.id.jdmt_media_dvd_nov:
                // Mute has no on/off variant. Message 1 flips voiceOn, so the icon follows the
                // count of confirmed presses.
                if (!SettingsStore.getInstance().isBeta()) {
                    remoteRequester.mute(deviceId, "61",
                            new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    if (responseParser.isDeviceReply(response)
                                            && responseParser
                                                    .isArrayResponseSuccess(response)) {

                                        AppUtils.sendEmptyMessageAsync(1,
                                                handler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                } else {

                    AppUtils.sendEmptyMessageAsync(1, handler);
                }
                break;

            // Forward and rewind only send their commands: the replies are ignored and nothing
            // changes on screen. In beta mode these buttons do nothing.
            case R.id.jdmt_media_dvd_jin:
                if (!SettingsStore.getInstance().isBeta()) {
                    remoteRequester.forward(deviceId, "61",
                            new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                }
                break;
            case R.id.jdmt_media_dvd_tui:
                if (!SettingsStore.getInstance().isBeta()) {
                    remoteRequester.rewind(deviceId, "61",
                            new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                }
                break;
            // Both volume buttons end in message 6, which shows the sound-on icon and sets voiceOn
            // to true whatever its previous value.
            case R.id.jdmt_dvd_up:// 声音放大
                if (!SettingsStore.getInstance().isBeta()) {
                    remoteRequester.volUp(deviceId, "61",
                            new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    if (responseParser.isDeviceReply(response)
                                            && responseParser
                                                    .isArrayResponseSuccess(response)) {
                                        AppUtils.sendEmptyMessageAsync(6,
                                                handler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                } else {

                    AppUtils.sendEmptyMessageAsync(6, handler);
                }
                break;
            case R.id.jdmt_dvd_down:// 声音缩小
                if (!SettingsStore.getInstance().isBeta()) {
                    remoteRequester.volDown(deviceId, "61",
                            new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    if (responseParser.isDeviceReply(response)
                                            && responseParser
                                                    .isArrayResponseSuccess(response)) {

                                        AppUtils.sendEmptyMessageAsync(6,
                                                handler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                } else {

                    AppUtils.sendEmptyMessageAsync(6, handler);
                }
                break;
            // The left and right pad buttons repeat rewind and forward. Their replies are checked,
            // but the result is not used, so no UI change follows.
            case R.id.jdmt_dvd_left:

                if (!SettingsStore.getInstance().isBeta()) {
                    remoteRequester.rewind(deviceId, "61",
                            new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    if (responseParser.isDeviceReply(response)) {
                                        responseParser
                                                .isArrayResponseSuccess(response);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                }

                break;
            case R.id.jdmt_dvd_right:
                if (!SettingsStore.getInstance().isBeta()) {
                    remoteRequester.forward(deviceId, "61",
                            new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    if (responseParser.isDeviceReply(response)) {
                                        responseParser
                                                .isArrayResponseSuccess(response);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                }
                break;

            default:
                break;
            }

        }

    }

    @Override
    public void onChangedListener(String response) {
        if (deviceId.equals(statusParser.getDeviceId(response))) {
            refreshState();
        }
    }
}
