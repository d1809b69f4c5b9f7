/*
 * Drives an air conditioner's control screen: a circular wheel and plus/minus buttons set a target
 * temperature from 16 to 30, and taps cycle fan speed, cycle mode and toggle power. Outside beta
 * mode each action sends a command through CommandSender, and the screen changes only after a
 * successful device reply. That reply, or a status push from DeviceStore or WscClient, becomes a
 * message to uiHandler, which alone changes powerState and the power icon. In beta mode the same
 * handler messages are posted at once, so only the screen changes. The fragment subscribes to
 * DeviceStore when shown and unsubscribes when hidden or its view is destroyed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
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
 * Implements ChangeListener so DeviceStore can deliver status strings to onChangedListener while
 * the fragment is subscribed.
 */
@SuppressLint({"NewApi", "InflateParams", "HandlerLeak", "ClickableViewAccessibility"})
public class AirConditionerFragment extends Fragment implements ChangeListener {
    private SeekCircle seekCircle;
    private TextView progressText;
    private TextView nowText;
    private ImageView powerSwitch;
    private ImageView addButton;
    private ImageView minusButton;
    private ImageView speedImage;
    private ImageView modeIcon;
    private TextView speedText;
    private TextView modeText;
    private LinearLayout speedLayout;
    private LinearLayout modeLayout;
    private ImageView modeImage;
    private TextView degreeText1;
    private TextView degreeText2;
    // 0 means off and 1 means on; it is written only inside uiHandler, and the power click
    // branches on it.
    private int powerState = 0; // 当前开关状态
    // Stays within minTemp..maxTemp, because raiseTemp, lowerTemp and the wheel listener all clamp
    // or scale into that range.
    private int targetTemp = 16; // 目标温度
    private int maxTemp = 30; // 最高温度
    private int minTemp = 16; // 最低温度
    // Holds the mode to request on the next tap, not the one shown; MSG_CHANGE_STYLE shows this
    // index and then advances it.
    private int modeIndex = 1; // 当前模式
    // Holds the fan speed to request on the next tap; MSG_CHANGE_WINDE shows it and then advances
    // it modulo 3.
    private int speedIndex = 1; // 当前风速
    private int roomTemp = 20; // 当前室温
    // Sends the power, temperature, speed and mode commands; the reply handlers check results with
    // responseParser.
    private CommandSender controlClient = new CommandSender();
    private MessageClient responseParser = new MessageClient();
    // Reads the device id, switch state and temperatures out of pushed status strings.
    private ResponseParser statusParser = new ResponseParser();

    //数组
    String[] speedLabels;
    String[] modeLabels;
    // Kept in the same order as speedLabels, low to middle to high, so one speedIndex selects a
    // matching icon and label.
    int[] speedIcons = {
            R.drawable.low,
            R.drawable.middle,
            R.drawable.high
    }; //风速的图片

    // Order must match modeLabels and cycleMode's commands: 0 cold, 1 warm, 2 wind, 3 auto.
    int[] modeIcons = {
            R.drawable.cooling,
            R.drawable.heating,
            R.drawable.wind,
            R.drawable.auto,
    };//模式的图片
    // The raw target temperature string from the DeviceStore record, set only in loadDeviceState.
    String temperatureText;

    private String deviceId;

    // Wheel progress captured when a drag starts; MSG_PROGRESS_CHANGED puts the wheel back to it
    // if the device rejects the new temperature.
    private int lastProgress;

    // Set only around setProgress calls that come from targetTemp, so onProgressChanged does not
    // recompute targetTemp from that progress.
    private boolean updatingProgress = false;

    // Builds the view, binds the widgets and wires listeners; label arrays are built here because
    // they need the fragment's resources.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_hjkz__aic__control, null);
        speedLabels = new String[]{getResources().getString(R.string.air_low), getResources().getString(R.string.air_mid), getResources().getString(R.string.air_high)};
        modeLabels = new String[]{getResources().getString(R.string.air_cold), getResources().getString(R.string.air_warm), getResources().getString(R.string.air_wind), getResources().getString(R.string.air_auto)};

        // The device id must be passed in the arguments under "id"; every command and status
        // filter uses it.
        deviceId = getArguments().getString("id");
        seekCircle = (SeekCircle) view.findViewById(R.id.hjkz_aic_control_seekCircle); // 温度调节轮
        // The wheel starts at zero until the device state or a handler message sets the real
        // progress.
        seekCircle.setProgress(0);
        seekCircle.setOnSeekCircleChangeListener(new TemperatureSeekListener());
        progressText = (TextView) view.findViewById(R.id.hjkz_aic_control_textProgress); // 温度文字
        powerSwitch = (ImageView) view.findViewById(R.id.hjkz_aic_control_switch); // 开关
        modeImage = (ImageView) view.findViewById(R.id.hjkz_aic_control_Changeimg); // 模式
        addButton = (ImageView) view.findViewById(R.id.hjkz_aic_control_add); // 加
        minusButton = (ImageView) view.findViewById(R.id.hjkz_aic_control_del); // 减
        speedImage = (ImageView) view.findViewById(R.id.hjkz_aic_contr_img_FS); // 风速图片
        modeIcon = (ImageView) view.findViewById(R.id.hjkz_aic_contr_img_MS); // 模式图片
        speedText = (TextView) view.findViewById(R.id.hjkz_aic_contr_txt_changeFS); //风速
        modeText = (TextView) view.findViewById(R.id.hjkz_aic_contr_txt_changeMS); // 模式
        speedLayout = (LinearLayout) view.findViewById(R.id.hjkz_aic_contr_ly1); // 风速布局
        modeLayout = (LinearLayout) view.findViewById(R.id.hjkz_aic_contr_ly2); // 模式布局
        nowText = (TextView) view.findViewById(R.id.hjkz_aic_control_txt_now); // 目前室温
        degreeText1 = (TextView) view.findViewById(R.id.hjkz_aic_control_txt_degree1); // 目前室温单位
        degreeText2 = (TextView) view.findViewById(R.id.hjkz_aic_control_txt_degree2); // 调节温度中心单位

        //设置字体样式
        Typeface englishFont = Typeface.createFromAsset(getActivity().getApplicationContext()
                .getAssets(), "eng.ttf");
        Typeface degreeSymbolFont = Typeface.createFromAsset(getActivity().getApplicationContext()
                .getAssets(), "jdyr.ttf");
        // The digits use one asset font and both degree units use another.
        progressText.setTypeface(englishFont);
        degreeText1.setTypeface(degreeSymbolFont);
        degreeText2.setTypeface(degreeSymbolFont);

        // Only outside beta mode does the fragment subscribe and load real device state; in beta
        // mode the wheel is just enabled so every control works locally.
        if (!SettingsStore.getInstance().isBeta()) {
            subscribeDevice();
        } else {
            seekCircle.enabled = true;
        }

        // Shows the default target of 16 until a device temperature arrives.
        updateTempText();

        // powerState is only set inside uiHandler, so this restores the saved percentage only if
        // the handler has already marked the unit as on.
        if (powerState == 1) {
            seekCircle.setProgressFromPercentF((int) Float.parseFloat((String) SharedPrefs.getPreference("znkz", "aicPercent", "0")));
        }
        // One ControlClickListener handles speed, mode and power and tells them apart by view id.
        speedLayout.setOnClickListener(new ControlClickListener()); // 调节风速
        modeLayout.setOnClickListener(new ControlClickListener());// 调节模式
        powerSwitch.setOnClickListener(new ControlClickListener());//开关
        // Outside beta mode, a tap sends one degree more, capped at maxTemp, and changes the
        // screen only after the device accepts it.
        addButton.setOnClickListener(new View.OnClickListener() {//增加温度

            public void onClick(View v) {
                if (!SettingsStore.getInstance().isBeta() && seekCircle.enabled) {
                    // Example: a target of 29 sends 30; a target of 30 sends 30 again, and
                    // raiseTemp then shows the maximum-temperature toast.
                    int temperature = targetTemp + 1 <= maxTemp ? targetTemp + 1 : maxTemp;
                    controlClient.setTemperature(deviceId, "61", temperature + "", new ResponseCallback() { // 发送设置温度
                        @Override
                        public void onSuccess(String s) {
                            if (responseParser.isDeviceReply(s) && responseParser.isArrayResponseSuccess(s)) {
                                // raiseTemp does the actual increment on the handler thread, so
                                // targetTemp moves only after the reply.
                                AppUtils.sendEmptyMessageAsync(MSG_RAISE_TEMP, uiHandler); //通知handler去更新UI
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.i("xpf", "send error:" + e.toString());
                        }
                    });
                } else {
                    // Also reached outside beta mode when the wheel is disabled (unit off), so the
                    // number still moves locally without a command.
                    AppUtils.sendEmptyMessageAsync(MSG_RAISE_TEMP, uiHandler); // 切换成准备模式只做更改UI
                }
            }
        });
        // Minus uses a touch listener, not a click listener, so it reacts on press rather than on
        // release.
        minusButton.setOnTouchListener(new MinusTouchListener());//减少温度
        return view;
    }

    //订阅室内机广播
    private void subscribeDevice() {
        // The listener is registered before the current state is read, so changes after the
        // snapshot still arrive through onChangedListener.
        DeviceStore.getInstance().addListener(this);//订阅广播
        loadDeviceState(); // 加载设备
    }


    // Shows the device's stored state once, then registers a WscClient callback for later pushes
    // of the same kinds of fields.
    private void loadDeviceState() {
        DeviceInfo device = DeviceStore.getInstance().findDevice(deviceId); // 根据id找到设备
        // Here any switch string containing "on" counts as powered; otherwise the wheel is
        // disabled and shows zero progress.
        if (device.getSwitch().indexOf("on") != -1) { // 判断空调是否开启
            seekCircle.enabled = true; // 可控
            AppUtils.sendEmptyMessageAsync(MSG_POWERON, uiHandler); // 显示开启状态

            temperatureText = device.getTemperature(); // 获取目标温度
            Bundle bundle = new Bundle();
            Log.e("TAG", "wendu--------" + temperatureText);
            // The string is converted by DeviceUtils.parseNumber and shown through
            // MSG_SHOW_IN_TEMP, which also sets the wheel.
            bundle.putInt("temperature", DeviceUtils.parseNumber(temperatureText));
            AppUtils.sendMessageWithDataAsync(MSG_SHOW_IN_TEMP, bundle, uiHandler); // 设置温度

            // Room temperature is optional in the record; an empty value leaves the default of 20
            // and the current text untouched.
            if (!TextUtils.isEmpty(device.getOutTemperature())) {
                roomTemp = DeviceUtils.parseNumber(device.getOutTemperature());
                uiHandler.sendEmptyMessage(MSG_SHOW_TEMP);
            }
        } else {
            seekCircle.enabled = false;
            AppUtils.sendEmptyMessageAsync(MSG_POWEROFF, uiHandler);
            AppUtils.sendEmptyMessageAsync(MSG_SHOW_EMPTY_TEMP, uiHandler);
        }

        // Each response is matched against deviceId; switch, target temperature and room
        // temperature are each handled only if present.
        WscClient.setCallback(new ResponseCallback() {
            @Override
            public void onSuccess(final String response) {
                System.out.println("aic" + response);
                if (deviceId.equals(statusParser.getDeviceId(response))) {
                    if (statusParser.hasSwitch(response)) {
                        // Each field gets its own short-lived thread that only builds and sends a
                        // message; the handler does the view work.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = uiHandler.obtainMessage(MSG_CHANGE_TOGGLE);
                                Bundle bundle = new Bundle();
                                bundle.putString("switch", statusParser.getSwitchState(response));
                                message.setData(bundle);
                                uiHandler.sendMessage(message);
                            }
                        }).start();
                    }
                    if (statusParser.hasTemperature(response)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = uiHandler.obtainMessage(MSG_SHOW_IN_TEMP);
                                Bundle bundle = new Bundle();
                                // Parsed as a float and truncated toward zero, so "24.6" becomes
                                // 24.
                                bundle.putInt("temperature", (int) Float.parseFloat(statusParser.getTemperature(response)));
                                System.out.println("bund" + bundle.getInt("temperature"));
                                message.setData(bundle);
                                uiHandler.sendMessage(message);
                            }
                        }).start();
                    }
                    // roomTemp is written on the callback's thread and displayed by MSG_SHOW_TEMP
                    // on the handler's thread.
                    if (statusParser.hasOutTemperature(response)) {
                        String results = statusParser.getOutTemperature(response);
                        if (!TextUtils.isEmpty(results)) {
                            roomTemp = DeviceUtils.parseNumber(results);
                            uiHandler.sendEmptyMessage(MSG_SHOW_TEMP);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    // Message codes for uiHandler; each background path names the screen change it wants with one
    // of these.
    private final static int MSG_POWEROFF = -1;
    private final static int MSG_POWERON = 1;
    private final static int MSG_SHOW_TEMP = 2;
    private final static int MSG_SHOW_TEMP_INTER = 3;
    private final static int MSG_SHOW_TEMP_INT = 4;
    private final static int MSG_CHANGE_TOGGLE = 5;
    private final static int MSG_CHANGE_PERCENT = 6;
    private final static int MSG_LOWER_TEMP = 7;
    private final static int MSG_RAISE_TEMP = 8;
    private final static int MSG_SWITCH_OFF = 9;
    private final static int MSG_PROGRESS_CHANGED = 10;
    private final static int MSG_SHOW_AIC_TEMP = 11;
    private final static int MSG_CHANGE_STYLE = 12;
    private final static int MSG_CHANGE_WINDE = 13;
    private final static int MSG_SHOW_EMPTY_TEMP = 14;
    private final static int MSG_SHOW_IN_TEMP = 15;

    // All view and powerState changes happen here, on the looper of the thread that created the
    // fragment, so callbacks from other threads only send messages.
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_POWERON) {
                powerState = 1;
                powerSwitch.setImageResource(R.drawable.switch_on);
            } else if (msg.what == MSG_POWEROFF) {
                powerState = 0;
                powerSwitch.setImageResource(R.drawable.switch_off);
            } else if (msg.what == MSG_SHOW_TEMP) {
                // Shows the room temperature last stored in roomTemp by whichever path parsed it.
                nowText.setText(roomTemp + "");
            } else if (msg.what == MSG_SHOW_TEMP_INTER) {
                String temp = msg.getData().getString("temperature");
                seekCircle.setProgressFromPercentF((int) Float.parseFloat(temp));
            } else if (msg.what == MSG_SHOW_TEMP_INT) {
                seekCircle.setProgressFromPercentF(msg.getData().getInt("temperature"));
            } else if (msg.what == MSG_CHANGE_TOGGLE) {
                // Here only an exact "on" counts as powered; any other value shows off. The wheel
                // follows, so a unit switched elsewhere can be set here, or no longer.
                if (msg.getData().getString("switch").equals("on")) {
                    seekCircle.enabled = true;
                    powerState = 1;
                    powerSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    seekCircle.enabled = false;
                    powerState = 0;
                    powerSwitch.setImageResource(R.drawable.switch_off);
                }
            } else if (msg.what == MSG_CHANGE_PERCENT) {
                seekCircle.setProgressFromPercentF(msg.getData().getInt("percent"));
                powerSwitch.setImageResource(R.drawable.switch_on);
                powerState = 1;
            } else if (msg.what == MSG_LOWER_TEMP) {
                lowerTemp();
            } else if (msg.what == MSG_RAISE_TEMP) {
                raiseTemp();
            } else if (msg.what == MSG_SWITCH_OFF) {
                // After a confirmed power-off the wheel is disabled and emptied, so drags and
                // button taps no longer send commands.
                seekCircle.enabled = false;
                powerSwitch.setImageResource(R.drawable.switch_off);
                powerState = 0;
                seekCircle.setProgress(0);
            } else if (msg.what == MSG_PROGRESS_CHANGED) {
                // Restores the progress saved at drag start after a rejected or failed temperature
                // command.
                seekCircle.setProgressFromPercentF(lastProgress);
            } else if (msg.what == MSG_SHOW_AIC_TEMP) {
                seekCircle.enabled = true;
                // Shown as MSG_SHOW_IN_TEMP shows it: the temperature becomes the target and its
                // progress, with the listener kept from recomputing the target.
                targetTemp = msg.getData().getInt("temperature");
                updateTempText();
                updatingProgress = true;
                seekCircle.setProgress(Math.round(((targetTemp - minTemp) * 100 / (float) (maxTemp - minTemp)) * 1.5f));
                updatingProgress = false;
                powerState = 1;
                powerSwitch.setImageResource(R.drawable.switch_on);
            } else if (msg.what == MSG_CHANGE_STYLE) {
                // Saves and shows the mode just confirmed, then advances so the next tap requests
                // the following one; after auto (3) it wraps to cold (0).
                SharedPrefs.putPreference("znkz", "aicMode", modeIndex);
                seekCircle.applyStyle(modeIndex);
                modeIcon.setImageResource(modeIcons[modeIndex]);
                modeImage.setImageResource(modeIcons[modeIndex]);
                modeText.setText(modeLabels[modeIndex]);
                modeIndex++;
                if (modeIndex == 4) {
                    modeIndex = 0;
                }
            } else if (msg.what == MSG_CHANGE_WINDE) {
                // Saves and shows the confirmed speed, then advances; after high (2) it wraps to
                // low (0).
                SharedPrefs.putPreference("znkz", "aicSpeed", speedIndex);
                speedImage.setImageResource(speedIcons[speedIndex]);
                speedText.setText(speedLabels[speedIndex]);
                speedIndex++;
                if (speedIndex == 3) {
                    speedIndex = 0;
                }
            } else if (msg.what == MSG_SHOW_EMPTY_TEMP) {
                seekCircle.setProgress(0);
            } else if (msg.what == MSG_SHOW_IN_TEMP) {
                targetTemp = msg.getData().getInt("temperature");
                updateTempText();
                // Example: target 23 gives (7 × 100 / 14) × 1.5 = 75, so the wheel is set to 75.
                float per = ((targetTemp - minTemp) * 100 / (float) (maxTemp - minTemp)) * 1.5f;
                updatingProgress = true;
                seekCircle.setProgress(Math.round(per));
                updatingProgress = false;

            }
        }
    };


    // Outside beta mode it sends the command for speedIndex only when the wheel is enabled, and
    // the screen follows in MSG_CHANGE_WINDE; with the wheel disabled nothing happens.
    private void cycleSpeed() {
        if (speedIndex == 0) {
            if (!SettingsStore.getInstance().isBeta()) {
                if (seekCircle.enabled) {
                    controlClient.speedLow(deviceId, "61", speedCallback);
                }
            } else {
                // In beta mode the icon, label and index change at once, the same steps
                // MSG_CHANGE_WINDE does, minus the saved preference.
                speedImage.setImageResource(speedIcons[speedIndex]);
                speedText.setText(speedLabels[speedIndex]);
                speedIndex++;

                if (speedIndex == 3) {
                    speedIndex = 0;
                }
            }
        } else if (speedIndex == 1) {
            if (!SettingsStore.getInstance().isBeta()) {
                if (seekCircle.enabled) {
                    controlClient.speedMid(deviceId, "61", speedCallback);
                }
            } else {
                speedImage.setImageResource(speedIcons[speedIndex]);
                speedText.setText(speedLabels[speedIndex]);
                speedIndex++;
                if (speedIndex == 3) {
                    speedIndex = 0;
                }
            }
        } else if (speedIndex == 2) {
            if (!SettingsStore.getInstance().isBeta()) {
                if (seekCircle.enabled) {
                    controlClient.speedHigh(deviceId, "61", speedCallback);
                }
            } else {
                speedImage.setImageResource(speedIcons[speedIndex]);
                speedText.setText(speedLabels[speedIndex]);
                speedIndex++;
                if (speedIndex == 3) {
                    speedIndex = 0;
                }
            }
        }
    }

    // Same pattern as cycleSpeed across four modes; the wheel style follows the mode once the
    // change is confirmed, or at once in beta mode.
    private void cycleMode() {
        if (modeIndex == 0) {
            if (!SettingsStore.getInstance().isBeta()) {
                if (seekCircle.enabled) {
                    controlClient.cold(deviceId, "61", modeCallback);
                }
            } else {
                // In beta mode the wheel style, both mode icons and the label change at once,
                // without saving the mode preference.
                seekCircle.applyStyle(modeIndex);
                modeIcon.setImageResource(modeIcons[modeIndex]);
                modeImage.setImageResource(modeIcons[modeIndex]);
                modeText.setText(modeLabels[modeIndex]);
                modeIndex++;

                if (modeIndex == 4) {
                    modeIndex = 0;
                }
            }
        } else if (modeIndex == 1) {
            if (!SettingsStore.getInstance().isBeta()) {
                if (seekCircle.enabled) {
                    controlClient.warm(deviceId, "61", modeCallback);
                }
            } else {
                seekCircle.applyStyle(modeIndex);
                modeIcon.setImageResource(modeIcons[modeIndex]);
                modeImage.setImageResource(modeIcons[modeIndex]);
                modeText.setText(modeLabels[modeIndex]);
                modeIndex++;
                if (modeIndex == 4) {
                    modeIndex = 0;
                }
            }
        } else if (modeIndex == 2) {
            if (!SettingsStore.getInstance().isBeta()) {
                if (seekCircle.enabled) {
                    controlClient.wind(deviceId, "61", modeCallback);
                }
            } else {
                seekCircle.applyStyle(modeIndex);
                modeIcon.setImageResource(modeIcons[modeIndex]);
                modeImage.setImageResource(modeIcons[modeIndex]);
                modeText.setText(modeLabels[modeIndex]);
                modeIndex++;
                if (modeIndex == 4) {
                    modeIndex = 0;
                }
            }
        } else if (modeIndex == 3) {
            if (!SettingsStore.getInstance().isBeta()) {
                if (seekCircle.enabled) {
                    controlClient.auto(deviceId, "61", modeCallback);
                }
            } else {
                seekCircle.applyStyle(modeIndex);
                modeIcon.setImageResource(modeIcons[modeIndex]);
                modeImage.setImageResource(modeIcons[modeIndex]);
                modeText.setText(modeLabels[modeIndex]);

                modeIndex++;

                if (modeIndex == 4) {
                    modeIndex = 0;
                }
            }
        }
    }

    // Called only from uiHandler after a confirmed raise or in beta mode; it moves the stored
    // target and the wheel by one degree.
    private void raiseTemp() {
        targetTemp++;
        // At the top of the range targetTemp is put back to maxTemp and only a toast is shown; the
        // text and wheel are left unchanged.
        if (targetTemp > maxTemp) {
            targetTemp = maxTemp;
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_tempurature) + maxTemp + "℃",
                    Toast.LENGTH_SHORT).show();
        } else {
            updateTempText();

            // Uses the same progress formula as MSG_SHOW_IN_TEMP; the flag keeps the wheel
            // listener from recomputing targetTemp.
            float per = ((targetTemp - minTemp) * 100 / (float) (maxTemp - minTemp)) * 1.5f;
            updatingProgress = true;
            seekCircle.setProgress(Math.round(per));
            updatingProgress = false;
        }
    }

    //减温
    private void lowerTemp() {
        // Mirror of raiseTemp: below minTemp it goes back to 16 with a toast, otherwise it updates
        // the text and the wheel.
        targetTemp--;
        if (targetTemp < minTemp) {
            targetTemp = minTemp;
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_min_tempurature) + minTemp + "℃",
                    Toast.LENGTH_SHORT).show();
        } else {
            updateTempText();
            float per = ((targetTemp - minTemp) * 100 / (float) (maxTemp - minTemp)) * 1.5f;
            updatingProgress = true;
            seekCircle.setProgress(Math.round(per));
            updatingProgress = false;
        }
    }

    // 更新当前调节到的温度
    private void updateTempText() {
        // Skips the update when the views are not bound yet, since handler messages can arrive
        // before or after the view exists.
        if (progressText != null && seekCircle != null) {
            String tempString = "<h7 style='font-weight: lighter'>" + targetTemp
                    + "</h7>";
            progressText.setText(Html.fromHtml(tempString));
        }
    }

    // Has its own MessageClient. It needs both a device reply and success before the speed UI
    // changes.
    private ResponseCallback speedCallback = new ResponseCallback() {
        MessageClient checker = new MessageClient();

        @Override
        public void onSuccess(String response) {
            if (checker.isDeviceReply(response)) {
                System.out.println(checker.isArrayResponseSuccess(response));
                if (checker.isArrayResponseSuccess(response)) {
                    // Only the handler moves speedIndex, so a failed reply leaves the same speed
                    // to be requested on the next tap.
                    AppUtils.sendEmptyMessageAsync(MSG_CHANGE_WINDE, uiHandler);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            System.err.println(e.getMessage());
        }
    };

    // Has its own MessageClient. It needs both a device reply and success before the mode UI
    // changes.
    private ResponseCallback modeCallback = new ResponseCallback() {
        MessageClient checker = new MessageClient();

        @Override
        public void onSuccess(String response) {
            if (checker.isDeviceReply(response)) {
                System.out.println(checker.isArrayResponseSuccess(response));
                if (checker.isArrayResponseSuccess(response)) {
                    // Only the handler moves modeIndex, so a failed reply leaves the same mode to
                    // be requested on the next tap.
                    AppUtils.sendEmptyMessageAsync(MSG_CHANGE_STYLE, uiHandler);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            System.err.println(e.getMessage());
        }
    };

    // Speed and mode taps go to cycleSpeed and cycleMode; the power tap chooses on or off from
    // powerState.
    class ControlClickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.hjkz_aic_contr_ly1:
                    cycleSpeed();
                    break;
                case R.id.hjkz_aic_contr_ly2:
                    cycleMode();
                    break;
                case R.id.hjkz_aic_control_switch:

                    // powerState 0 sends power-on; any other value sends power-off.
                    if (powerState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            controlClient.onCommandResult(deviceId, "61", new ResponseCallback() { // 发送开机命令
                                @Override
                                public void onSuccess(String response) {
                                    // On confirmation the wheel is enabled, the unit is marked on
                                    // and the target from the DeviceStore record is shown through
                                    // MSG_SHOW_AIC_TEMP.
                                    if (responseParser.isArrayResponseSuccess(response)) {
                                        // Target temperature comes from the DeviceStore record,
                                        // not from the reply. Float.parseFloat throws if it is
                                        // null or not numeric.
                                        int temperature = (int) Float.parseFloat(DeviceStore.getInstance().findDevice(deviceId).getTemperature());
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("temperature", temperature);
                                        AppUtils.sendMessageWithDataAsync(MSG_SHOW_AIC_TEMP, bundle, uiHandler); // 显示目标温度
                                    }
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                        } else {
                            // In beta mode only the icon and powerState change; the wheel stays
                            // enabled as set in onCreateView.
                            AppUtils.sendEmptyMessageAsync(MSG_POWERON, uiHandler);
                        }
                    } else {
                        if (!SettingsStore.getInstance().isBeta()) {
                            controlClient.onStatusResult(deviceId, "61", new ResponseCallback() { // 发送关机命令
                                @Override
                                public void onSuccess(String response) {
                                    // Power-off needs both a device reply and success before
                                    // MSG_SWITCH_OFF disables and empties the wheel.
                                    if (responseParser.isDeviceReply(response) && responseParser.isArrayResponseSuccess(response)) {
                                        AppUtils.sendEmptyMessageAsync(MSG_SWITCH_OFF, uiHandler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                        } else {
                            // In beta mode only the icon and powerState change, so the wheel and
                            // buttons keep working locally.
                            AppUtils.sendEmptyMessageAsync(MSG_POWEROFF, uiHandler);
                        }
                    }
                    break;
            }
        }
    }

    // Maps wheel progress to a target temperature while dragging, sends it when the drag ends, and
    // restores the old progress if the device rejects it.
    class TemperatureSeekListener implements SeekCircle.OnSeekCircleChangeListener {
        @Override
        public void onProgressChanged(SeekCircle seekCircle, int progress, boolean fromUser) {

            if (!updatingProgress) {
                // Example: progress 50 gives 14 × 50 / 100 + 16 = 23; 0 gives 16 and 100 gives 30.
                targetTemp = (int) Math.round(((maxTemp - minTemp) * progress) / (double) 100 + minTemp);
                Log.i("TAG", "temp------>" + targetTemp);
                updateTempText();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekCircle seekCircle) {
            // Saved before any progress changes so a rejected value can be undone.
            lastProgress = seekCircle.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekCircle seekCircle) {
            // Nothing is sent in beta mode or while the unit is off; the wheel then keeps the
            // dragged value with no undo.
            if (!SettingsStore.getInstance().isBeta() && seekCircle.enabled) {
                controlClient.setTemperature(deviceId, "61", targetTemp + "", new ResponseCallback() { // 发送设置温度
                    @Override
                    public void onSuccess(String response) {
                        if (responseParser.isDeviceReply(response)) {
                            if (responseParser.isArrayResponseSuccess(response)) {
                                System.out.println("空调设置温度成功:" + response);
                            } else {
                                // The device replied but rejected the value, so the progress saved
                                // at touch start is restored. A transport error restores it too.
                                AppUtils.sendEmptyMessageAsync(MSG_PROGRESS_CHANGED, uiHandler);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        System.out.println("空调设置温度失败:" + e.getMessage());
                        AppUtils.sendEmptyMessageAsync(MSG_PROGRESS_CHANGED, uiHandler);
                    }
                });
            }
        }
    }

    // Mirror of the plus button for lowering the temperature, run on touch-down.
    class MinusTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN acts, so one press sends one command no matter how many move or up
            // events follow.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!SettingsStore.getInstance().isBeta() && seekCircle.enabled) {
                    // Example: a target of 17 sends 16; a target of 16 sends 16 again, and
                    // lowerTemp then shows the minimum-temperature toast.
                    int temperature = targetTemp - 1 >= minTemp ? targetTemp - 1 : minTemp;
                    controlClient.setTemperature(deviceId, "61", temperature + "", new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            if (responseParser.isDeviceReply(response) && responseParser.isArrayResponseSuccess(response)) {
                                AppUtils.sendEmptyMessageAsync(MSG_LOWER_TEMP, uiHandler);
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                } else {
                    AppUtils.sendEmptyMessageAsync(MSG_LOWER_TEMP, uiHandler);
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }

    }

    // Subscription follows visibility: showing re-reads the id and reloads state, hiding
    // unsubscribes.
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-read on each show, so arguments that change between shows point the controls at
            // the new device.
            deviceId = getArguments().getString("id");
            System.out.println("id" + deviceId);
            if (!SettingsStore.getInstance().isBeta()) {
                subscribeDevice();
            }
        } else {
            // Hidden fragments stop getting DeviceStore updates; the WscClient callback set in
            // loadDeviceState is not removed here.
            DeviceStore.getInstance().removeListener(this);//取消订阅广播
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before the view goes away so DeviceStore stops calling into widgets that
        // are no longer on screen.
        DeviceStore.getInstance().removeListener(this);
        super.onDestroyView();
    }

    // Handles DeviceStore pushes like the WscClient callback but sends messages directly, with no
    // extra threads.
    @Override
    public void onChangedListener(String result) {
        // Status for other devices is ignored; deviceId must be set, as it is in onCreateView,
        // before the first call.
        if (deviceId.equals(statusParser.getDeviceId(result))) {
            if (statusParser.hasSwitch(result)) {
                Message message = uiHandler.obtainMessage(MSG_CHANGE_TOGGLE);
                Bundle bundle = new Bundle();
                bundle.putString("switch", statusParser.getSwitchState(result));
                message.setData(bundle);
                uiHandler.sendMessage(message);
            }
            if (statusParser.hasTemperature(result)) {
                Message message = uiHandler.obtainMessage(MSG_SHOW_IN_TEMP);
                Bundle bundle = new Bundle();
                // Uses DeviceUtils.parseNumber here, where the WscClient path uses
                // Float.parseFloat with truncation.
                bundle.putInt("temperature", DeviceUtils.parseNumber(statusParser.getTemperature(result)));
                System.out.println("bund" + bundle.getInt("temperature"));
                message.setData(bundle);
                uiHandler.sendMessage(message);
            }
            if (statusParser.hasOutTemperature(result)) {
                String results = statusParser.getOutTemperature(result);
                if (!TextUtils.isEmpty(results)) {
                    roomTemp = DeviceUtils.parseNumber(results);
                    uiHandler.sendEmptyMessage(MSG_SHOW_TEMP);
                }
            }
        }
    }
}
