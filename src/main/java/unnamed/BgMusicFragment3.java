/*
 * A control panel for one background-music device, chosen by the "id" fragment argument, that
 * sends commands and mirrors the device's power, play, source and EQ state. Presses on twelve
 * controls all go to one id-switching listener, which calls CommandSender with the id and "61"
 * (plus a source or preset name for those two commands) and checks replies with MessageClient.
 * Screen updates come back as numbered messages to eventHandler, which sets the power and play
 * icons, the source and preset text, powerState, playState and which controls are enabled. Outside
 * beta mode the view loads state on creation, and between onStart and onStop it reloads whenever
 * DeviceStore reports a change for this id. In beta mode no commands are sent, and the power and
 * play buttons post their messages directly.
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

import java.util.Map;

import com.garsavo.app.R;

/**
 * Quiets lint for newer-API calls, for the anonymous Handler that holds a reference to this
 * fragment, and for inflating with a null parent.
 */
@SuppressLint({"NewApi", "HandlerLeak", "InflateParams"})
public class BgMusicFragment3 extends Fragment implements ChangeListener {

    // Sources offered by the source dialog. The dialog index maps straight into this array, and
    // the chosen string is sent as is to selectSource and shown on screen.
    private String[] list = new String[] { "DVD", "FM", "MP3", "AUX", "FM2",
            "IPOD", "NET_RADIO", "CLOUD MUSIC" };
    // EQ presets offered by the preset dialog. The chosen name is sent to setEq and shown after
    // the source name.
    private String[] eq = new String[] { "NORMAL", "POP", "SOFT", "CLASSIC",
            "JAZZ", "ROCK" };

    // The first source and first preset are the starting selection, so the text reads "DVD NORMAL"
    // until another is chosen.
    private String nnn = this.list[0];
    private String mmm = this.eq[0];
    // Read once in onCreateView from the arguments. It goes into every command and is compared
    // with the device id of each incoming message, so a missing "id" makes those comparisons throw
    // NullPointerException.
    private String id;
    // Shows the source and preset separated by a space. It is cleared while the power state is
    // off.
    private TextView tv_choose;
    // Opens the source dialog.
    private ImageView jdmt_media_bgmusic_root;
    // Opens the preset dialog.
    private ImageView jdmt_media_bgmusic_eq;
    // Power toggle. Its image shows switch_on or switch_off, and it is left out of
    // setControlsEnabled so it still works while everything else is disabled.
    private ImageView jdmt_media_bgmusic_close;
    // Play/pause toggle. Its image is dvd_stop after a pause reply and dvd_play after a play
    // reply.
    private ImageView jdmt_media_bgmusic_play;

    // Made long-clickable below, but this class gives it no click or long-click listener.
    private LinearLayout jdmt_media_bgmusic_l1;

    // Sends the next command, as jdmt_bgmusic_down does.
    private Button jdmt_media_bgmusic_Next;
    // Sends the previous command, as jdmt_bgmusic_up does.
    private Button jdmt_media_bgmusic_prev;
    // Sends the rewind command.
    private Button jdmt_media_bgmusic_tui;
    // Sends the forward command.
    private Button jdmt_media_bgmusic_jin;
    private Button jdmt_bgmusic_up;
    private Button jdmt_bgmusic_down;
    // Sends volDown.
    private Button jdmt_bgmusic_left;
    // Sends volUp.
    private Button jdmt_bgmusic_right;

    // Sends the device commands; each one takes the device id and a callback for the reply.
    private CommandSender api = new CommandSender();
    // Each confirmed reply must pass both isDeviceReply and isArrayResponseSuccess before power or
    // play changes are posted.
    private MessageClient checker = new MessageClient();
    // Pulls the device id and the switch value out of raw incoming messages.
    private ResponseParser parser = new ResponseParser();

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup,
                             Bundle paramBundle) {
        // Inflated with no parent, so the view is attached only when the framework takes the
        // returned view.
        View localView = paramLayoutInflater.inflate(
                R.layout.three_music, null);

        // getArguments() must be non-null here, or this line throws.
        this.id = getArguments().getString("id");

        this.tv_choose = ((TextView) localView
                .findViewById(R.id.tv_choose));
        // Shows the defaults until the first what-0 message replaces or clears the text.
        this.tv_choose.setText(nnn + " " + mmm);
        this.jdmt_media_bgmusic_eq = ((ImageView) localView
                .findViewById(R.id.jdmt_media_bgmusic_eq));
        this.jdmt_media_bgmusic_root = ((ImageView) localView
                .findViewById(R.id.jdmt_media_bgmusic_root));
        this.jdmt_media_bgmusic_close = ((ImageView) localView
                .findViewById(R.id.jdmt_media_bgmusic_close));
        this.jdmt_media_bgmusic_play = ((ImageView) localView
                .findViewById(R.id.jdmt_media_bgmusic_play));

        this.jdmt_media_bgmusic_l1 = ((LinearLayout) localView
                .findViewById(R.id.jdmt_media_bgmusic_l1));
        this.jdmt_media_bgmusic_Next = ((Button) localView
                .findViewById(R.id.jdmt_media_bgmusic_Next));
        this.jdmt_media_bgmusic_prev = ((Button) localView
                .findViewById(R.id.jdmt_media_bgmusic_prev));
        this.jdmt_media_bgmusic_tui = ((Button) localView
                .findViewById(R.id.jdmt_media_bgmusic_tui));
        this.jdmt_media_bgmusic_jin = ((Button) localView
                .findViewById(R.id.jdmt_media_bgmusic_jin));
        this.jdmt_bgmusic_up = ((Button) localView
                .findViewById(R.id.jdmt_bgmusic_up));
        this.jdmt_bgmusic_down = ((Button) localView
                .findViewById(R.id.jdmt_bgmusic_down));
        this.jdmt_bgmusic_left = ((Button) localView
                .findViewById(R.id.jdmt_bgmusic_left));
        this.jdmt_bgmusic_right = ((Button) localView
                .findViewById(R.id.jdmt_bgmusic_right));

        // Only the flag is set; no long-click handler is installed in this class.
        jdmt_media_bgmusic_l1.setLongClickable(true);

        // Each control gets its own listener instance. The listener keeps no state and acts on the
        // view id alone, so which instance handles a press makes no difference.
        jdmt_media_bgmusic_root
                .setOnClickListener(new BgMusicFragment3.ButtonClickListener());
        jdmt_media_bgmusic_eq
                .setOnClickListener(new BgMusicFragment3.ButtonClickListener());
        jdmt_media_bgmusic_close
                .setOnClickListener(new BgMusicFragment3.ButtonClickListener());
        jdmt_media_bgmusic_play
                .setOnClickListener(new BgMusicFragment3.ButtonClickListener());

        jdmt_media_bgmusic_Next
                .setOnClickListener(new BgMusicFragment3.ButtonClickListener());
        jdmt_media_bgmusic_tui
                .setOnClickListener(new BgMusicFragment3.ButtonClickListener());
        jdmt_media_bgmusic_jin
                .setOnClickListener(new BgMusicFragment3.ButtonClickListener());
        jdmt_media_bgmusic_prev
                .setOnClickListener(new BgMusicFragment3.ButtonClickListener());
        jdmt_bgmusic_up
                .setOnClickListener(new BgMusicFragment3.ButtonClickListener());
        jdmt_bgmusic_down
                .setOnClickListener(new BgMusicFragment3.ButtonClickListener());
        jdmt_bgmusic_left
                .setOnClickListener(new BgMusicFragment3.ButtonClickListener());
        jdmt_bgmusic_right
                .setOnClickListener(new BgMusicFragment3.ButtonClickListener());

        // In beta mode no state is loaded, so the controls keep their layout-defined enabled state
        // and powerState starts at 0. The first power press then posts message 3.
        if (!SettingsStore.getInstance().isBeta()) {
            refresh();
        }

        return localView;
    }

    // Covers eleven controls: every clickable control except the power toggle, so the user can
    // always turn the device back on.
    private void setControlsEnabled(boolean enabled) {
        jdmt_media_bgmusic_root.setEnabled(enabled);
        jdmt_media_bgmusic_eq.setEnabled(enabled);
        jdmt_media_bgmusic_play.setEnabled(enabled);
        jdmt_media_bgmusic_Next.setEnabled(enabled);
        jdmt_media_bgmusic_prev.setEnabled(enabled);
        jdmt_media_bgmusic_jin.setEnabled(enabled);
        jdmt_media_bgmusic_tui.setEnabled(enabled);
        jdmt_bgmusic_up.setEnabled(enabled);
        jdmt_bgmusic_down.setEnabled(enabled);
        jdmt_bgmusic_left.setEnabled(enabled);
        jdmt_bgmusic_right.setEnabled(enabled);
    }

    // Only delegates to loadState, which both posts the current state and installs the reply
    // callback.
    private void refresh() {
        // Bring screen up to date
        loadState();
    }

    // Posts a state built from the stored device, then registers a callback for later state
    // replies. Only the switch value comes from the device; root and eq are the source and EQ
    // chosen on this page.
    // findDevice must return a device for id, or getAttributes throws.
    private void loadState() {
        // 获取指定的设备
        DeviceInfo d = DeviceStore.getInstance().findDevice(id);
        // Uses the device's cached state map, so the first screen shows the last known switch
        // value before any live reply arrives.
        Map<String, String> attrs = d.getStates();
        String switchState = attrs.get("switch");
        Bundle bundle = new Bundle();
        String root = nnn;
        bundle.putString("root", root);
        String eq = mmm;
        bundle.putString("eq", eq);
        // A device with no "switch" entry, or an empty one, is treated as "off": controls are
        // disabled and the text is cleared. The handler therefore never receives a null switch
        // from here.
        if ((switchState == null) || switchState.equals("")) {
            switchState = "off";
        }
        bundle.putString("switch", switchState);
        // Message 0 carries root, eq and switch. The handler reads all three.
        AppUtils.sendMessageWithDataAsync(0, bundle, eventHandler);

        // Installed on each loadState call. The callback captures this fragment and reads nnn and
        // mmm when each reply arrives, not when it was installed.
        WscClient.setCallback(new ResponseCallback() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(String message) {
                // 接收到刷新信息后，解析开关状态并通知界面
                if (!id.equals(parser.getDeviceId(message))) {
                    return;
                }
                Bundle bundle = new Bundle();
                String root = nnn;
                bundle.putString("root", root);
                String eq = mmm;
                bundle.putString("eq", eq);
                // Applies the same rule as loadState: a null or empty switch value becomes "off".
                // The parser is called up to three times on the same message.
                String bgmusicswitch = (parser
                        .getSwitchState(message) != null)
                        && !parser.getSwitchState(message)
                        .equals("") ? parser
                        .getSwitchState(message) : "off";
                // Only "switch" comes from the device. Root and eq are whatever this page
                // currently has selected.
                bundle.putString("switch", bgmusicswitch);
                AppUtils.sendMessageWithDataAsync(0, bundle, eventHandler);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listening is skipped in beta mode, so onChangedListener never fires there.
        if (!SettingsStore.getInstance().isBeta()) {
            DeviceStore.getInstance().addListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removed even in beta mode, when it was never added.
        DeviceStore.getInstance().removeListener(this);
    }

    // DeviceStore calls this for every change it reports. Only messages whose parsed device id
    // equals this page's id trigger a full reload and a new what-0 message.
    @Override
    public void onChangedListener(String message) {
        if (id.equals(parser.getDeviceId(message))) {
            loadState();
        }
    }

    // Created with the no-argument constructor, so it runs on the looper of the thread that builds
    // the fragment. Codes: 0 is a full state bundle, 1 is paused, 2 is playing, 3 is power on and
    // 4 is power off. Other codes, such as the 5 and 6 posted after source and preset replies,
    // match no branch and change nothing.
    private Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bundle bundle = msg.getData();
                String str = bundle.getString("switch");
                // Only the exact string "on" counts as powered. Any other value, such as "ON" or
                // "off", takes the off branch.
                if (str.equals("on")) {
                    jdmt_media_bgmusic_close.setImageResource(R.drawable.switch_on);
                    // Shows the bundle's root and eq joined by a space, for example "DVD" and
                    // "NORMAL" give "DVD NORMAL". Going off clears the text instead.
                    tv_choose.setText(bundle.getString("root") + " "
                            + bundle.getString("eq"));
                    powerState = 1;
                    setControlsEnabled(true);
                } else {
                    jdmt_media_bgmusic_close.setImageResource(R.drawable.switch_off);
                    tv_choose.setText("");
                    powerState = 0;
                    setControlsEnabled(false);
                }
            } else if (msg.what == 1) {
                jdmt_media_bgmusic_play.setImageResource(R.drawable.dvd_stop);
                playState = 1;
            } else if (msg.what == 2) {
                jdmt_media_bgmusic_play.setImageResource(R.drawable.dvd_play);
                playState = 0;
            } else if (msg.what == 3) {
                // Unlike message 0, message 3 leaves tv_choose as it is, so text cleared by an
                // earlier off state stays empty until a what-0 message or a dialog choice sets it
                // again.
                jdmt_media_bgmusic_close.setImageResource(R.drawable.switch_on);
                powerState = 1;
                setControlsEnabled(true);
            } else if (msg.what == 4) {
                // Unlike message 0, message 4 does not clear tv_choose.
                jdmt_media_bgmusic_close.setImageResource(R.drawable.switch_off);
                powerState = 0;
                setControlsEnabled(false);
            }
        }
    };
    // 1 means on and 0 means off, starting at 0. It is set only by the handler and read by the
    // power button to choose between onCommandResult and onStatusResult.
    private int powerState;
    // playState is set to 1 on message 1 and to 0 on message 2. Starting from 0, a press
    // sends pause and message 1 makes it 1; the next press sends play and message 2 brings it back
    // to 0.
    private int playState;

    // One class handles every control in this page. It switches on the clicked view's id and
    // ignores ids it does not know.
    class ButtonClickListener implements View.OnClickListener {
        private ButtonClickListener() {
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The reply is checked, but no message is posted, so nothing on screen changes
                // after next.
                case R.id.jdmt_media_bgmusic_Next: {
                    if (!SettingsStore.getInstance().isBeta()) {
                        api.next(
                                id,
                                "61",
                                new ResponseCallback() {
                                    public void onError(Exception e) {
                                    }

                                    public void onSuccess(String message) {
                                        if (checker
                                                .isDeviceReply(message)) {
                                            checker.isArrayResponseSuccess(message);
                                        }
                                    }
                                });
                        break;
                    }
                    break;
                }
                case R.id.jdmt_media_bgmusic_root: {
                    // The dialog lists the entries of list in order, and which is an index into
                    // that same array.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setItems(list,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The selection and text change right away, before and
                                    // regardless of the device's reply. A failed selectSource
                                    // leaves the new name on screen.
                                    nnn = list[which];
                                    tv_choose.setText(nnn + " " + mmm);
                                    if (!SettingsStore.getInstance().isBeta()) {
                                        // Sends the source name itself, for example "FM2". Unlike
                                        // the other commands, no "61" is passed here.
                                        api.selectSource(
                                                id,
                                                nnn,
                                                new ResponseCallback() {
                                                    public void onError(
                                                            Exception e) {
                                                    }

                                                    public void onSuccess(
                                                            String message) {
                                                        if (checker
                                                                .isDeviceReply(message)
                                                                && checker
                                                                .isArrayResponseSuccess(message)) {
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString(
                                                                    "root",
                                                                    nnn
                                                                            + "/");
                                                            // Posted only after both checks pass. Code 5 has no
                                                            // branch in eventHandler.
                                                            AppUtils.sendEmptyMessageAsync(5,
                                                                    eventHandler);
                                                        }
                                                    }
                                                });
                                    }

                                    // Dismissed whether or not a command was sent. The reply is
                                    // handled later in the callback.
                                    dialog.dismiss();
                                }

                            });

                    AlertDialog alert = builder.create();
                    // Touching outside closes the dialog with nothing chosen, so nnn and the text
                    // keep their old values.
                    alert.setCanceledOnTouchOutside(true);
                    alert.show();

                    break;
                }

                case R.id.jdmt_media_bgmusic_eq: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    // Same flow as the source dialog, over the eq array.
                    builder.setItems(eq, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stored before the command, so a later what-0 message reports this
                            // preset even if setEq failed.
                            mmm = eq[which];
                            tv_choose.setText(nnn + " " + mmm);
                            if (!SettingsStore.getInstance().isBeta()) {
                                // Sends "61" and the preset name, for example "JAZZ".
                                api.setEq(id, "61", mmm,
                                        new ResponseCallback() {
                                            public void onError(Exception e) {
                                            }

                                            public void onSuccess(String message) {
                                                if (checker
                                                        .isDeviceReply(message)
                                                        && checker
                                                        .isArrayResponseSuccess(message)) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("eq",
                                                            mmm + "/");
                                                    // Code 6 has no branch in eventHandler.
                                                    AppUtils.sendEmptyMessageAsync(6,
                                                            eventHandler);
                                                }
                                            }
                                        });
                            }

                            dialog.dismiss();
                        }

                    });

                    AlertDialog alert = builder.create();

                    alert.setCanceledOnTouchOutside(true);
                    alert.show();

                    break;
                }
                case R.id.jdmt_media_bgmusic_close: {
                    // With powerState 0, a confirmed reply posts 3, which sets powerState to 1 and
                    // enables the controls. The next press then takes the onStatusResult path and,
                    // once confirmed, posts 4. onError does nothing, so a failed command leaves
                    // the icon and powerState unchanged.
                    if (powerState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            api.onCommandResult(
                                    id,
                                    "61",
                                    new ResponseCallback() {
                                        public void onError(Exception e) {
                                        }

                                        public void onSuccess(String message) {
                                            if (checker
                                                    .isDeviceReply(message)
                                                    && checker
                                                    .isArrayResponseSuccess(message)) {
                                                // The bundle built here is not attached to the
                                                // posted message. The handler's 3 branch reads no
                                                // data.
                                                Bundle bundle = new Bundle();
                                                bundle.putString("switch", "on");
                                                AppUtils.sendEmptyMessageAsync(3,
                                                        eventHandler);
                                            }
                                        }
                                    });
                        } else {
                            // Beta mode flips the toggle locally with no command.
                            AppUtils.sendEmptyMessageAsync(3, eventHandler);
                        }
                    } else if (!SettingsStore.getInstance().isBeta()) {
                        // Reached only when powerState is 1. A confirmed reply posts 4, which
                        // disables every control except this toggle.
                        api.onStatusResult(
                                id,
                                "61",
                                new ResponseCallback() {
                                    public void onError(Exception e) {
                                    }

                                    public void onSuccess(String message) {
                                        if (checker
                                                .isDeviceReply(message)
                                                && checker
                                                .isArrayResponseSuccess(message)) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("switch", "off");
                                            AppUtils.sendEmptyMessageAsync(4,
                                                    eventHandler);
                                        }
                                    }
                                });
                    } else {
                        // Beta mode turns power off locally.
                        AppUtils.sendEmptyMessageAsync(4, eventHandler);
                    }
                    break;
                }
                case R.id.jdmt_media_bgmusic_play: {
                    // At playState 0 the pause command is sent. A reply must pass both checks
                    // before message 1 is posted, as in the play branch below before message 2.
                    if (playState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            api.pause(
                                    id,
                                    "61",
                                    new ResponseCallback() {
                                        public void onError(Exception e) {
                                        }

                                        public void onSuccess(String message) {
                                            if (checker
                                                    .isDeviceReply(message)
                                                    && checker
                                                    .isArrayResponseSuccess(message)) {
                                                AppUtils.sendEmptyMessageAsync(1,
                                                        eventHandler);
                                            }
                                        }
                                    });
                        } else {
                            // Beta mode moves to the paused state locally.
                            AppUtils.sendEmptyMessageAsync(1, eventHandler);
                        }
                    } else if (!SettingsStore.getInstance().isBeta()) {
                        api.play(id, "61", new ResponseCallback() {
                            public void onError(
                                    Exception e) {
                            }

                            public void onSuccess(
                                    String message) {
                                if (checker
                                        .isDeviceReply(message)
                                        && checker
                                        .isArrayResponseSuccess(message)) {
                                    AppUtils.sendEmptyMessageAsync(2,
                                            eventHandler);
                                }
                            }
                        });
                    } else {
                        // Beta mode returns to the playing state locally.
                        AppUtils.sendEmptyMessageAsync(2, eventHandler);
                    }
                    break;
                }
                // Only the reply checks run; the screen does not change.
                case R.id.jdmt_media_bgmusic_prev: {
                    if (!SettingsStore.getInstance().isBeta()) {
                        api.previous(
                                id,
                                "61",
                                new ResponseCallback() {
                                    public void onError(Exception e) {
                                    }

                                    public void onSuccess(String message) {
                                        if (checker
                                                .isDeviceReply(message)) {
                                            checker.isArrayResponseSuccess(message);
                                        }
                                    }
                                });
                    }

                    break;
                }
                // Sends forward; the reply is checked but posts no message.
                case R.id.jdmt_media_bgmusic_jin: {

                    if (!SettingsStore.getInstance().isBeta()) {
                        api.forward(
                                id,
                                "61",
                                new ResponseCallback() {
                                    public void onError(Exception e) {
                                    }

                                    public void onSuccess(String message) {
                                        if (checker
                                                .isDeviceReply(message)) {
                                            checker.isArrayResponseSuccess(message);
                                        }
                                    }
                                });
                    }
                    break;

                }
                // Sends rewind; the reply is checked but posts no message.
                case R.id.jdmt_media_bgmusic_tui: {

                    if (!SettingsStore.getInstance().isBeta()) {
                        api.rewind(
                                id,
                                "61",
                                new ResponseCallback() {
                                    public void onError(Exception e) {
                                    }

                                    public void onSuccess(String message) {
                                        if (checker
                                                .isDeviceReply(message)) {
                                            checker.isArrayResponseSuccess(message);
                                        }
                                    }
                                });
                    }
                    break;
                }
                // Sends the same previous command as the prev button.
                case R.id.jdmt_bgmusic_up: {
                    if (!SettingsStore.getInstance().isBeta()) {
                        api.previous(
                                id,
                                "61",
                                new ResponseCallback() {
                                    public void onError(Exception e) {
                                    }

                                    public void onSuccess(String message) {
                                        if (checker
                                                .isDeviceReply(message)) {
                                            checker.isArrayResponseSuccess(message);
                                        }
                                    }
                                });
                    }
                    break;
                }
                // Sends the same next command as the Next button.
                case R.id.jdmt_bgmusic_down: {
                    if (!SettingsStore.getInstance().isBeta()) {
                        api.next(
                                id,
                                "61",
                                new ResponseCallback() {
                                    public void onError(Exception e) {
                                    }

                                    public void onSuccess(String message) {
                                        if (checker
                                                .isDeviceReply(message)) {
                                            checker.isArrayResponseSuccess(message);
                                        }
                                    }
                                });
                    }
                    break;
                }
                // Lowers volume; no volume level is tracked or shown on this page.
                case R.id.jdmt_bgmusic_left: {
                    if (!SettingsStore.getInstance().isBeta()) {
                        api.volDown(
                                id,
                                "61",
                                new ResponseCallback() {
                                    public void onError(Exception e) {
                                    }

                                    public void onSuccess(String message) {
                                        if (checker
                                                .isDeviceReply(message)) {
                                            checker.isArrayResponseSuccess(message);
                                        }
                                    }
                                });
                    }
                    break;
                }
                // Raises volume; as with volDown, the screen does not change.
                case R.id.jdmt_bgmusic_right: {
                    if (!SettingsStore.getInstance().isBeta()) {
                        api.volUp(id, "61", new ResponseCallback() {
                            public void onError(
                                    Exception e) {
                            }

                            public void onSuccess(
                                    String message) {
                                if (checker
                                        .isDeviceReply(message)) {
                                    checker.isArrayResponseSuccess(message);
                                }
                            }
                        });
                    }
                    break;
                }
                // Reached for the long-clickable layout or any other view whose listener is this
                // class, and does nothing.
                default:
                    break;
            }

        }
    }
}
