/*
 * Drives a heater control screen with a circular dial for the target temperature, plus and minus
 * buttons, a power switch and two mode buttons. User actions send commands through requestSender.
 * The UI changes only after responseChecker accepts the reply as a successful device reply; then a
 * numbered message is posted to handler, the one place where views and switchOn change. Device
 * state also arrives from DeviceStore change notifications, which call refreshDevice, and from
 * status strings pushed to the WscClient callback; both are filtered by deviceId. In beta mode,
 * per SettingsStore isBeta, no commands are sent and the same handler messages are posted at once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.colorcircle.SeekCircle;

import com.garsavo.app.R;

/**
 * Implements ChangeListener so that DeviceStore can call onChangedListener; registerDevice adds
 * the fragment as a listener, and it is removed on hide and in onDestroyView.
 */
@SuppressLint({ "NewApi", "HandlerLeak", "InflateParams", "ClickableViewAccessibility" })
public class CalorifierControlFragment extends Fragment implements ChangeListener {
    // Dial whose progress is a percent. Its public enabled flag gates every non-beta command
    // except power switching, and it is set both directly and through handler messages.
    private SeekCircle seekCircle;

    private ImageView switchImage;

    private ImageView modeImage;

    private ImageView addButton;

    private ImageView subButton;

    private TextView textProgress;

    private TextView textNow;

    private TextView degreeText;

    private LinearLayout fireModeLayout;

    private LinearLayout leafModeLayout;

    /**
     * 开关状态：1,打开；0，关闭。
     */
    private int switchOn = 0;

    /**
     * 热水器最小温度。
     */
    private int minTemp = 0;

    /**
     * 热水器最大温度。
     */
    private int maxTemp = 100;

    /**
     * 设备外温度。
     */
    private int targetTemp = 50;

    /**
     * 当前设置温度。
     */
    private int temperature;

    /**
     * 用于拖动调节温度后请求失败回滚。
     */
    private int lastProgress;

    /**
     * 热水器ID。
     */
    private String deviceId;

    // Sends the set-temperature, mode and power commands for deviceId. Each call passes the
    // literal "61" and reports back through a ResponseCallback.
    private CommandSender requestSender = new CommandSender();

    // Judges command replies: a reply changes the UI only when isDeviceReply and
    // isArrayResponseSuccess both hold.
    private MessageClient responseChecker = new MessageClient();

    // Pulls the device id, switch state, temperature and outside temperature out of pushed status
    // strings and DeviceStore notification messages.
    private ResponseParser statusParser = new ResponseParser();

    // Built with the no-argument Handler constructor, so it runs on the looper of the thread that
    // creates the fragment. Network callbacks post here instead of touching views. Message codes:
    // 0 and 4 set the dial from a bundle int, 1, 2 and 5 turn power on or off, 3 shows targetTemp,
    // 6 rolls back, 7 and 8 pick a mode, 9, 10 and 13 combine power and dial changes, 11 and 12
    // step the temperature.
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // 设置当前温度UI显示。
                seekCircle.setProgressFromPercent(msg.getData().getInt("percent"));
            } else if (msg.what == 1) {
                // 设置开关打开UI显示。
                switchOn = 1;
                switchImage.setImageResource(R.drawable.switch_on);
                // Message 1 leaves the dial progress alone; refreshDevice pairs it with message 0,
                // which sets the percent.
                seekCircle.enabled = true;
            } else if (msg.what == 2) {
                // 设置开关关闭UI显示。
                seekCircle.setProgress(0);
                switchOn = 0;
                switchImage.setImageResource(R.drawable.switch_off);
                seekCircle.enabled = false;
            } else if (msg.what == 3) {
                // 设置外温度UI显示
                textNow.setText("" + targetTemp);
            } else if (msg.what == 4) {
                // Message 4 carries a pushed temperature under "temperature" and, like message 0,
                // applies it to the dial as a percent.
                seekCircle.setProgressFromPercent(msg.getData().getInt("temperature"));
            } else if (msg.what == 5) {
                // Only the push callback sends message 5, and it always puts "switch". Any value
                // other than "on" takes the off branch.
                if ((msg.getData().getString("switch")).equals("on")) {
                    switchOn = 1;
                    switchImage.setImageResource(R.drawable.switch_on);
                    seekCircle.enabled = true;
                } else {
                    switchOn = 0;
                    switchImage.setImageResource(R.drawable.switch_off);
                    seekCircle.enabled = false;
                }
            } else if (msg.what == 6) {
                // 设置进度条值为上一次旧数据。
                seekCircle.setProgressFromPercent(lastProgress);
            } else if (msg.what == 7) {
                // The chosen mode is saved in the "znkz" preferences as calMode, 0 for leaf and 1
                // for fire.
                modeImage.setImageResource(R.drawable.leaf_selected);
                SharedPrefs.putPreference("znkz", "calMode", 0);
            } else if (msg.what == 8) {
                modeImage.setImageResource(R.drawable.fire_selected);
                SharedPrefs.putPreference("znkz", "calMode", 1);
            } else if (msg.what == 9) {
                // Posted after the device confirms power-off. It clears the dial through
                // setProgressFromPercentE and then disables it.
                seekCircle.setProgressFromPercentE(0);
                seekCircle.enabled = false;
                switchImage.setImageResource(R.drawable.switch_off);
                switchOn = 0;
            } else if (msg.what == 10) {
                seekCircle.enabled = true;
                seekCircle.setProgressFromPercent(msg.getData().getInt("percent"));
                switchImage.setImageResource(R.drawable.switch_on);
                switchOn = 1;
            } else if (msg.what == 11) {
                // Messages 11 and 12 move the dial only after the device has accepted the stepped
                // value, or at once in beta mode.
                raiseTemperature();
            } else if (msg.what == 12) {
                lowerTemperature();
            } else if (msg.what == 13) {
                switchOn = 1;
                switchImage.setImageResource(R.drawable.switch_on);
                seekCircle.enabled = true;
                // calPercent is stored as a string written from an int. Parsing it as a float and
                // truncating accepts both "42" and "42.0". "0" is the default when nothing was
                // saved.
                int percent = (int) Float.parseFloat((String) SharedPrefs.getPreference(
                        "znkz", "calPercent", "0"));
                seekCircle.setProgressFromPercent(percent);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.activity_hjkz__calorifier__control, null);
        // The fragment must be created with arguments that hold "id". Every device lookup, command
        // and status filter uses this value.
        deviceId = getArguments().getString("id");

        seekCircle = (SeekCircle) view.findViewById(R.id.hjkz_calorifier_control_seekCircle);
        seekCircle.setOnSeekCircleChangeListener(new CircleChangeListener());

        textProgress = (TextView) view.findViewById(R.id.hjkz_calorifier_control_textProgress);
        switchImage = (ImageView) view.findViewById(R.id.hjkz_calorifiter_control_switch);
        modeImage = (ImageView) view.findViewById(R.id.hjkz_calorifier_control_Changeimg);
        addButton = (ImageView) view.findViewById(R.id.hjkz_calorifiter_control_add);
        subButton = (ImageView) view.findViewById(R.id.hjkz_calorifiter_control_del);
        textNow = (TextView) view.findViewById(R.id.hjkz_calorifiter_control_txt_now);
        degreeText = (TextView) view.findViewById(R.id.hjkz_calorifiter_control_txt_degree2);
        leafModeLayout = (LinearLayout) view.findViewById(R.id.hjkz_calorifier_control_lJN);
        fireModeLayout = (LinearLayout) view.findViewById(R.id.hjkz_calorifier_control_lJR);

        Typeface tfBig = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "eng.ttf");
        textProgress.setTypeface(tfBig);
        Typeface tfMid = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "jdyr.ttf");
        degreeText.setTypeface(tfMid);
        // 获取设备状态
        if (!SettingsStore.getInstance().isBeta()) {
            // In normal mode the dial state comes from the device. In beta mode no device is
            // contacted and the dial is simply enabled so the controls respond.
            registerDevice();
        } else {
            seekCircle.enabled = true;
        }

        // 设置已存储百分比
        if (switchOn == 1) {
            // switchOn changes only inside handleMessage, which runs after this method returns.
            // This branch therefore sees the value left by messages handled earlier; on a new
            // fragment that value is 0.
            int percent = (int) Float.parseFloat((String) SharedPrefs.getPreference(
                    "znkz", "calPercent", "0"));
            seekCircle.setProgressFromPercent(percent);
        }

        // Shows temperature as it stands now, 0 on a new fragment, until the dial reports
        // progress.
        updateTemperatureText();

        // 模式改变
        leafModeLayout.setOnClickListener(new ModeClickListener());
        // One ModeClickListener class serves both mode layouts and the switch, and tells them
        // apart by view id.
        fireModeLayout.setOnClickListener(new ModeClickListener());

        // 开关
        switchImage.setOnClickListener(new ModeClickListener());

        // 加热
        addButton.setOnTouchListener(new IncreaseTouchListener());

        // 冷却
        subButton.setOnTouchListener(new DecreaseTouchListener());

        return view;
    }

    // The listener is added before refreshDevice reads DeviceStore, so a change notified after
    // that read still triggers another refresh.
    private void registerDevice() {
        // 注册事件
        DeviceStore.getInstance().addListener(this);
        // 刷新数据
        refreshDevice();
    }

    // Reads the cached DeviceInfo for deviceId, turns its state into handler messages, then
    // installs the push callback.
    private void refreshDevice() {
        DeviceInfo info = DeviceStore.getInstance().findDevice(deviceId);
        // enabled is set here at once, before the queued message 1 or 2 is handled, so commands
        // are gated by the new state without waiting for the UI update.
        if (info.getSwitch().equals("on")) {
            seekCircle.enabled = true;
            AppUtils.sendEmptyMessageAsync(1, handler);

            String progress = info.getTemperature();
            Message msg = handler.obtainMessage(0);
            Bundle data = new Bundle();
            // DeviceUtils.parseNumber turns the reported temperature string into an int, which
            // message 0 applies as the dial percent.
            data.putInt("percent", DeviceUtils.parseNumber(progress));
            msg.setData(data);
            handler.sendMessage(msg);

            // targetTemp is written here, off the handler, and read inside it by message 3. Only
            // the on branch updates it, so when the heater is off textNow keeps its last text.
            targetTemp = DeviceUtils.parseNumber(info.getOutTemperature());
            handler.sendEmptyMessage(3);
        } else {
            seekCircle.enabled = false;
            AppUtils.sendEmptyMessageAsync(2, handler);
        }

        // 监听设备上报的状态
        WscClient.setCallback(new ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                if (deviceId.equals(statusParser.getDeviceId(response))) {
                    if (statusParser.hasSwitch(response)) {
                        Message msg = handler.obtainMessage(5);
                        Bundle data = new Bundle();
                        data.putString("switch", statusParser.getSwitchState(response));
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }

                    if (statusParser.hasTemperature(response)) {
                        Message msg = handler.obtainMessage(4);
                        Bundle data = new Bundle();
                        data.putInt("temperature", DeviceUtils.parseNumber(statusParser.getTemperature(response)));
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }

                    if (statusParser.hasOutTemperature(response)) {
                        // 外温度
                        Log.e("Main", "热水器外温3-------------------------》" + statusParser.getOutTemperature(response));
                        targetTemp = DeviceUtils.parseNumber(statusParser.getOutTemperature(response));
                        handler.sendEmptyMessage(3);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void raiseTemperature() {
        // maxTemp - minTemp is an int, so 100 / 100 is integer division giving 1 before it widens
        // to double. temperature is then treated as a percent capped at 100; with minTemp 0 and
        // maxTemp 100, degrees and percent are the same number. Example: 99 becomes 100; the next
        // press gives 101, which is clamped to 100 with a toast naming maxTemp.
        double average = 100 / (maxTemp - minTemp);
        temperature = (int) (temperature + average);
        if (temperature > 100) {
            temperature = 100;
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.alarm_tempurature) + maxTemp + "℃", Toast.LENGTH_SHORT).show();
        }
        seekCircle.setProgressFromPercent(temperature);
        System.out.println(temperature);
    }

    // Mirrors raiseTemperature: 1 becomes 0, and 0 becomes -1, which is clamped to 0 with a toast
    // naming minTemp. The dial is set through setProgressFromPercentD.
    private void lowerTemperature() {
        double average = 100 / (maxTemp - minTemp);
        temperature = (int) (temperature - average);
        if (temperature < 0) {
            temperature = 0;
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.alarm_min_tempurature) + minTemp + "℃", Toast.LENGTH_SHORT).show();
        }
        seekCircle.setProgressFromPercentD(temperature);
    }

    private void updateTemperatureText() {
        // Guards against calls made before onCreateView has looked up the views. Each call wraps
        // the current temperature in markup and renders it with Html.fromHtml.
        if (textProgress != null && seekCircle != null) {
            System.out.println("pr" + temperature);
            String temp = "<h7 style='font-weight: lighter'>" + temperature + "</h7>";
            textProgress.setText(Html.fromHtml(temp));
        }
    }

    // 页面显示时重新获取设备状态，隐藏时注销监听。
    @Override
    public void onHiddenChanged(boolean hidden) {
        // On show, the id is read again from the arguments and, outside beta mode, the device is
        // registered again. On hide, only the DeviceStore listener is removed; the WscClient
        // callback is not touched here.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            deviceId = getArguments().getString("id");
            System.out.println("id" + deviceId);
            // 获取设备状态
            if (!SettingsStore.getInstance().isBeta()) {
                registerDevice();
            }
        } else {
            DeviceStore.getInstance().removeListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the listener first stops DeviceStore from calling refreshDevice, which works on
        // this view's widgets.
        DeviceStore.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onChangedListener(String message) {
        // Notifications for any device arrive here; a refresh runs only when the parsed id matches
        // deviceId.
        if (deviceId.equals(statusParser.getDeviceId(message))) {
            refreshDevice();
        }
    }

    // Progress changes recompute temperature live. The start of a drag saves the old progress, and
    // its end sends the final temperature.
    class CircleChangeListener implements SeekCircle.OnSeekCircleChangeListener {

        @Override
        public void onProgressChanged(SeekCircle seekCircle, int progress, boolean fromUser) {
            temperature = progress;
            double range = maxTemp - minTemp;
            // Maps percent to degrees. With range 100 and progress 40: 100 * 0.4 + 0 = 40. With
            // minTemp 20 and maxTemp 80, the same progress gives 60 * 0.4 + 20 = 44; the cast
            // truncates toward zero.
            temperature = (int) (range * (progress / 100.0) + minTemp);
            System.out.println("***pr" + progress);
            updateTemperatureText();
        }

        @Override
        public void onStartTrackingTouch(SeekCircle seekCircle) {
            // Saved so that message 6 can put the dial back if the set-temperature command does
            // not succeed.
            lastProgress = seekCircle.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekCircle seekCircle) {
            // In beta mode, or while the dial is disabled, nothing is sent and the dial stays
            // where it was dropped.
            if(!SettingsStore.getInstance().isBeta()) {
                if (seekCircle.enabled) {
                    // Sends temperature in degrees as a decimal string. On success the same number
                    // is saved as calPercent, which onCreateView and message 13 later feed back to
                    // the dial as a percent.
                    requestSender.setTemperature(deviceId, "61", temperature + "", new ResponseCallback() {

                        @Override
                        public void onSuccess(String response) {
                            if (responseChecker.isDeviceReply(response)) {
                                if (responseChecker.isArrayResponseSuccess(response)) {
                                    System.out.println("热水器设置温度成功:" + response);
                                    SharedPrefs.putPreference("znkz",
                                            "calPercent", "" + temperature);
                                } else {
                                    // The device answered but reported failure, so the dial goes
                                    // back to the percent saved when the drag started, as on
                                    // onError. A reply that is not a device reply leaves the dial
                                    // where the user dropped it.
                                    handler.sendEmptyMessage(6);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            System.out.println("热水器设置温度失败:" + e.getMessage());
                            handler.sendEmptyMessage(6);
                        }
                    });
                }
            }
        }
    }

    // Outside beta mode, every branch waits for a successful device reply before changing the UI.
    // A failed reply or an error leaves the UI as it was and posts no message.
    class ModeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.hjkz_calorifier_control_lJN:
                    if(!SettingsStore.getInstance().isBeta()) {
                        // Mode clicks are ignored while the dial is disabled, that is, while the
                        // heater shows as off. The leaf layout sends efficient and, on success,
                        // message 7.
                        if (seekCircle.enabled) {
                            requestSender.efficient(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (responseChecker.isDeviceReply(response)) {
                                        if (responseChecker.isArrayResponseSuccess(response)) {
                                            AppUtils.sendEmptyMessageAsync(7, handler);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                        }
                    } else {
                        AppUtils.sendEmptyMessageAsync(7, handler);
                    }
                    break;
                case R.id.hjkz_calorifier_control_lJR:
                    if(!SettingsStore.getInstance().isBeta()) {
                        if (seekCircle.enabled) {
                            // The fire layout sends fastHeat; only a successful device reply posts
                            // message 8.
                            requestSender.fastHeat(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (responseChecker.isDeviceReply(response)) {
                                        if (responseChecker.isArrayResponseSuccess(response)) {
                                            AppUtils.sendEmptyMessageAsync(8, handler);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                        }
                    } else {
                        AppUtils.sendEmptyMessageAsync(8, handler);
                    }
                    break;
                case R.id.hjkz_calorifiter_control_switch:
                    // switchOn chooses the direction. At 0, power-on goes out through
                    // onCommandResult, and success posts message 13, which restores the saved
                    // percent. Otherwise onStatusResult is sent, and success posts message 9. In
                    // beta mode, message 1 or 2 is posted directly, and neither restores the saved
                    // percent. The switch responds whether or not the dial is enabled.
                    if (switchOn == 0) {
                        if(!SettingsStore.getInstance().isBeta()) {
                            // 发送开机命令更新UI
                            requestSender.onCommandResult(deviceId, "61", new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    // A confirmed device reply switches the UI on and restores
                                    // the stored percent.
                                    if (responseChecker.isDeviceReply(response)) {
                                        if (responseChecker.isArrayResponseSuccess(response)) {
                                            AppUtils.sendEmptyMessageAsync(13, handler);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                        } else {
                            AppUtils.sendEmptyMessageAsync(1, handler);
                        }
                    } else {
                        if(!SettingsStore.getInstance().isBeta()) {
                            // 发送关机命令更新UI
                            requestSender.onStatusResult(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (responseChecker.isDeviceReply(response)) {
                                        if (responseChecker.isArrayResponseSuccess(response)) {
                                            AppUtils.sendEmptyMessageAsync(9, handler);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                        } else {
                            AppUtils.sendEmptyMessageAsync(2, handler);
                        }
                    }
            }
        }
    }

    class IncreaseTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN acts, so a press sends one command however long it is held.
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 发送设置温度命令
                if (!SettingsStore.getInstance().isBeta() && seekCircle.enabled) {
                    // Asks for temperature + 1 capped at 100, so 100 stays 100. On success,
                    // message 11 runs raiseTemperature, which moves the dial by its own step.
                    requestSender.setTemperature(deviceId, "61",
                            (temperature + 1 <= 100 ? temperature + 1 : 100) + "", new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    if (responseChecker.isDeviceReply(response)) {
                                        if (responseChecker.isArrayResponseSuccess(response)) {
                                            AppUtils.sendEmptyMessageAsync(11, handler);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                } else if (SettingsStore.getInstance().isBeta()) {
                    // In beta mode the step is applied at once. Outside beta mode with the dial
                    // disabled, a press does nothing.
                    AppUtils.sendEmptyMessageAsync(11, handler);
                }

            }

            return false;
        }
    }

    class DecreaseTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 发送设置温度命令
                if (!SettingsStore.getInstance().isBeta() && seekCircle.enabled) {
                    // Asks for temperature - 1 floored at 0, so 0 stays 0. A successful reply
                    // posts message 12, which runs lowerTemperature.
                    requestSender.setTemperature(deviceId, "61", (temperature - 1 >= 0 ? temperature - 1 : 0) + "",
                            new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    if (responseChecker.isDeviceReply(response)) {
                                        if (responseChecker.isArrayResponseSuccess(response)) {
                                            AppUtils.sendEmptyMessageAsync(12, handler);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                } else if (SettingsStore.getInstance().isBeta()) {
                    AppUtils.sendEmptyMessageAsync(12, handler);
                }
            }
            return false;
        }
    }

}
