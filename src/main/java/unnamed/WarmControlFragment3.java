/*
 * A floor-heating control screen that shows and changes one device's target temperature, power
 * switch and heating mode. When the "isbeta" preference is false, it loads the device state from
 * DeviceStore and listens for changes through DeviceStore and the WscClient callback. In that case
 * it sends commands through CommandSender and changes the screen only after MessageClient accepts
 * the reply. When the preference is true or absent, presses change the screen directly. Every
 * screen update goes through the handler by message code, so listeners and reply callbacks only
 * set fields and post a code.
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

import java.util.Map;

/**
 * 地暖温度控制
 */
@SuppressLint({"NewApi", "HandlerLeak", "InflateParams", "ClickableViewAccessibility"})
public class WarmControlFragment3 extends Fragment implements ChangeListener {
    // 1 while the switch is shown as on, 0 while off; it decides whether a switch tap sends the
    // power-on or the power-off command.
    private int powerState = 0;
    private String deviceId;
    private int maxTemp = 30;
    private int minTemp = 20;
    // Static, so every instance of this class shares it; it holds the shown temperature in whole
    // degrees and is written by the seek listener, the plus and minus steps and incoming device
    // states.
    public static int currentTemp = 20;
    // Static like currentTemp; 0, 1 and 2 are set by messages 11, 12 and 13 and saved under
    // "warmMode", which refreshMode reads back.
    public static int warmMode = 0;
    private TextView tempText;
    private SeekCircle seekCircle;
    private LinearLayout energySaveLayout, antiFreezeLayout, runLayout;
    private ImageView switchImage; // 开关
    private ImageView modeImage;   // 模式选择
    private ImageView addButton, delButton;
    private TextView degree1Text, degree2Text, nowText;
    // Set to true around each setProgress made by this class, so SeekListener.onProgressChanged
    // does not recompute currentTemp from that progress.
    private boolean progressUpdating = false;
    // Progress captured when a drag starts; message 7 puts the circle back to it when the device
    // rejects the new temperature or the command fails.
    private int touchProgress;
    private int outdoorTemp = 0; // 室外温度
    // Shared by every command path; no state changes until responseChecker has accepted the reply
    // in the matching onSuccess.
    private CommandSender deviceController = new CommandSender();
    private MessageClient responseChecker = new MessageClient();
    private ResponseParser statusParser = new ResponseParser();
    // Set in onStop so that onStart registers again only after a real stop; the first onStart
    // after onCreateView skips this because onCreateView has already registered.
    private boolean listenerStopped = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.three_warm_control, null);
        // The fragment must be created with an arguments bundle holding "id"; every device lookup,
        // command and push filter uses this id.
        deviceId = getArguments().getString("id");
        seekCircle = (SeekCircle) view.findViewById(R.id.hjkz_warm_control_seekCircle);
        seekCircle.setOnSeekCircleChangeListener(new SeekListener());
        tempText = (TextView) view.findViewById(R.id.hjkz_warm_control_textProgress);
        antiFreezeLayout = (LinearLayout) view.findViewById(R.id.hjkz_warm_control_lFD);  // 防冻模式
        energySaveLayout = (LinearLayout) view.findViewById(R.id.hjkz_warm_control_lJN);  // 节能模式
        runLayout = (LinearLayout) view.findViewById(R.id.hjkz_warm_control_lYX);         // 运行模式
        switchImage = (ImageView) view.findViewById(R.id.hjkz_warm_control_switch);       // 开关按钮
        modeImage = (ImageView) view.findViewById(R.id.hjkz_warm_control_Changeimg);      // 模式选择
        addButton = (ImageView) view.findViewById(R.id.hjkz_warm_control_add);            // 增加温度
        delButton = (ImageView) view.findViewById(R.id.hjkz_warm_control_del);            // 降低温度
        degree1Text = (TextView) view.findViewById(R.id.hjkz_warm_control_txt_degree1);
        degree2Text = (TextView) view.findViewById(R.id.hjkz_warm_control_txt_degree2);
        nowText = (TextView) view.findViewById(R.id.hjkz_warm_control_txt_now);           // 室外温度

        // Both fonts are loaded from the app assets each time the view is created.
        Typeface eTypeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "eng.ttf");
        tempText.setTypeface(eTypeface);
        Typeface typeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "jdyr.ttf");
        degree1Text.setTypeface(typeface);
        degree2Text.setTypeface(typeface);

        // The preference defaults to true, so without a stored "isbeta" value the screen works
        // locally and never contacts the device.
        boolean isBeta = (boolean)SharedPrefs.getPreference("config", "isbeta", true);
        if (!isBeta) {
            registerListener();
        } else {
            // In local mode the enabled flag is raised at once, because no device state will set
            // it.
            seekCircle.enabled = true;
        }
        seekCircle.applyStyle(3);
        // The saved progress is applied only when powerState is already 1 at this point;
        // "warmPercent" is the string written by onStopTrackingTouch, and "0" is used when it is
        // absent.
        if (powerState == 1) {
            String percentStr = (String) SharedPrefs
                    .getPreference("znkz", "warmPercent", "0");
            seekCircle.setProgressFromPercentF(Integer.parseInt(percentStr));
        }

        // In local mode the mode icon keeps its layout default instead of the saved mode.
        if (!isBeta) {
            refreshMode();
        }
        updateTempText();

        energySaveLayout.setOnClickListener(new ModeClickListener());
        runLayout.setOnClickListener(new ModeClickListener());
        antiFreezeLayout.setOnClickListener(new ModeClickListener());
        switchImage.setOnClickListener(new ModeClickListener());
        addButton.setOnTouchListener(new IncreaseTouchListener());
        delButton.setOnTouchListener(new DecreaseTouchListener());
        // This call is separate from the enabled field that the command paths check before
        // sending.
        seekCircle.setEnabled(false);
        return view;
    }

    // Registers for DeviceStore change callbacks and then loads the device's stored state; onStop
    // removes the registration.
    private void registerListener() {
        DeviceStore.getInstance().addListener(this);
        syncStatus();
    }

    // Shows the mode saved by messages 11 to 13; any stored value other than 0 or 1 shows the run
    // icon.
    private void refreshMode() {
        int mode = (int)SharedPrefs.getPreference("znkz", "warmMode", 0);
        if (mode == 0) {
            modeImage.setImageResource(R.drawable.insulation_selected);
        } else if (mode == 1) {
            modeImage.setImageResource(R.drawable.leaf_selected);
        } else {
            modeImage.setImageResource(R.drawable.run_selected);
        }
    }

    @SuppressWarnings("Duplicates")
    private void syncStatus() {
        // The stored state map of this device must hold a "switch" entry; "temperature" and
        // "outTemperature" are parsed only when the switch reads "on".
        Map<String, String> deviceStatus = DeviceStore.getInstance().findDevice(deviceId).getStates();
        // With the switch on, message 2 shows the switch as on, 15 redraws the indoor temperature
        // and progress, and 14 redraws the outdoor value; otherwise message 3 clears the progress
        // and shows the switch as off.
        if (deviceStatus.get("switch").equals("on")) {
            seekCircle.enabled = true;
            AppUtils.sendEmptyMessageAsync(2, handler);   // 开关
            // 当前温度
            String temp = deviceStatus.get("temperature");
            Log.e("TAG","地暖温度-->:" + temp);
            currentTemp = DeviceUtils.parseNumber(temp);
            handler.sendEmptyMessage(15);
            String temp2 = deviceStatus.get("outTemperature");
            outdoorTemp = DeviceUtils.parseNumber(temp2);
            handler.sendEmptyMessage(14);

        } else {
            seekCircle.enabled = false;
            AppUtils.sendEmptyMessageAsync(3, handler);
        }

        // Installs the push callback after the initial snapshot; its handling matches
        // onChangedListener line for line.
        WscClient.setCallback(new ResponseCallback() {
            @Override
            public void onSuccess(String message) {
                // 推送消息是否针对当前设备
                if (deviceId.equals(statusParser.getDeviceId(message))) {
                    // 是否推送开关状态,如果检测到开关状态的变化,则修改相应的图标
                    if (statusParser.hasSwitch(message)) {
                        // The switch text travels in the message bundle because message 4 handles
                        // both on and off.
                        Message msg = handler.obtainMessage(4);
                        Bundle b = new Bundle();
                        b.putString("switch", statusParser.getSwitchState(message));
                        msg.setData(b);
                        handler.sendMessage(msg);
                    }
                    // 是否推送当前温度,如果检测到温度的变化,则刷新当前温度
                    if (statusParser.hasTemperature(message)) {
                        currentTemp = DeviceUtils.parseNumber(statusParser.getTemperature(message));
                        handler.sendEmptyMessage(15);
                    }
                    // 是否推送室外温度,如果检测到室外温度的变化,则刷新当前室外温度
                    if (statusParser.hasOutTemperature(message)) {
                        String temp = statusParser.getOutTemperature(message);
                        // Empty outdoor readings are skipped, so the last shown outdoor value
                        // stays.
                        if (!TextUtils.isEmpty(temp)) {
                            outdoorTemp = DeviceUtils.parseNumber(temp);
                            handler.sendEmptyMessage(14);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    // Applies every screen change by message code on the looper of the thread that created the
    // fragment, so callbacks from other threads reach the views only through these messages.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 0 and 1 expect a "percent" int in the message bundle.
            if (msg.what == 0) {
                seekCircle.setProgressFromPercentF(msg.getData().getInt("percent"));
            } else if (msg.what == 1) {
                seekCircle.setProgressFromPercentF(msg.getData().getInt("percent"));
            } else if (msg.what == 2) {    // 开启电源
                powerState = 1;
                switchImage.setImageResource(R.drawable.switch_on);
            } else if (msg.what == 3) {    // 关闭电源
                // Codes 3 and 6 both power off: progress goes to 0 and the enabled flag is
                // cleared, so the plus, minus, drag and mode commands stop sending; 3 is posted
                // locally and from the initial state, 6 after a device reply.
                seekCircle.setProgress(0);
                seekCircle.enabled = false;
                powerState = 0;
                switchImage.setImageResource(R.drawable.switch_off);
            } else if (msg.what == 4) {    // 推送消息 处理开关
                // A pushed "off" clears the progress but leaves enabled unchanged, unlike
                // cases 3 and 6.
                if (msg.getData().getString("switch").equals("on")) {
                    powerState = 1;
                    switchImage.setImageResource(R.drawable.switch_on);
                } else {
                    powerState = 0;
                    switchImage.setImageResource(R.drawable.switch_off);
                    seekCircle.setProgress(0);
                }
            } else if (msg.what == 5) {       // 开启电源
                // Codes 2 and 5 show power on without touching the enabled flag.
                switchImage.setImageResource(R.drawable.switch_on);
                powerState = 1;
            } else if (msg.what == 6) {       // 命令回复消息关闭电源
                seekCircle.setProgress(0);
                seekCircle.enabled = false;
                switchImage.setImageResource(R.drawable.switch_off);
                powerState = 0;
            } else if (msg.what == 7) {       // 处理SeekBar温度回弹到拖动开始时的温度
                // touchProgress holds the raw value from getProgress and is applied here through
                // setProgressFromPercentF.
                seekCircle.setProgressFromPercentF(touchProgress);
            } else if (msg.what == 8) {       // 降低温度
                decreaseTemp();
            } else if (msg.what == 9) {       // 增加温度
                increaseTemp();
            } else if (msg.what == 10) {      // 命令回复消息，开启电源后，将SeekBar enable设置为1
                // Only this code raises the enabled flag after a device reply, so after a power-on
                // from this screen the other commands can be sent again.
                seekCircle.enabled = true;
                powerState = 1;
                switchImage.setImageResource(R.drawable.switch_on);
            } else if (msg.what == 11) {        // 防冻模式
                warmMode = 0;
                modeImage.setImageResource(R.drawable.insulation_selected);
                SharedPrefs.putPreference("znkz", "warmMode", warmMode);
            } else if (msg.what == 12) {        // 节能模式
                warmMode = 1;
                modeImage.setImageResource(R.drawable.leaf_selected);
                SharedPrefs.putPreference("znkz", "warmMode", warmMode);
            } else if (msg.what == 13) {        // 运行模式
                warmMode = 2;
                modeImage.setImageResource(R.drawable.run_selected);
                SharedPrefs.putPreference("znkz", "warmMode", warmMode);
            } else if (msg.what == 14) {       // 更新当前室外温度
                // The outdoor value is shown as a bare integer.
                nowText.setText(outdoorTemp + "");
            } else if (msg.what == 15) {       // 更新当前室内温度和刷新SeekBar进度
                updateTempText();
                // Maps the temperature to progress as (currentTemp - minTemp) * 100 / (maxTemp -
                // minTemp) * 1.5; with the range 20 to 30, 25 gives 5 * 100 / 10 * 1.5 = 75 and 30
                // gives 150.
                double degree = currentTemp - minTemp;
                double max = maxTemp - minTemp;
                progressUpdating = true;
                seekCircle.setProgress(Math.round((float) (degree * 100 / max * 1.5)));
                progressUpdating = false;
            }
        }
    };

    /**
     * 增加温度
     */
    private void increaseTemp() {
        // Increments first and checks afterwards: at 30 with maxTemp 30 the value becomes 31,
        // fails the check and is set back to 30, and only the toast is shown, with no redraw.
        currentTemp++;
        if (currentTemp <= maxTemp) {
            updateTempText();
            double degree = currentTemp - minTemp;
            double max = maxTemp - minTemp;
            progressUpdating = true;
            seekCircle.setProgress(Math.round((float) (degree * 100 / max * 1.5)));
            progressUpdating = false;
        } else {
            currentTemp = maxTemp;
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.alarm_tempurature) + maxTemp + "℃",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 减小温度
     */
    private void decreaseTemp() {
        // Mirrors increaseTemp: at 20 the value drops to 19, is reset to minTemp 20 and the
        // minimum toast is shown.
        currentTemp--;
        if (currentTemp >= minTemp) {
            updateTempText();
            double degree = currentTemp - minTemp;
            double max = maxTemp - minTemp;
            progressUpdating = true;
            seekCircle.setProgress(Math.round((float) (degree * 100 / max * 1.5)));
            progressUpdating = false;
        } else {
            currentTemp = minTemp;
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.alarm_min_tempurature) + minTemp + "℃",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新温度文本框
     */
    private void updateTempText() {
        // Does nothing until onCreateView has bound both views.
        if (tempText != null && seekCircle != null) {
            String temp = "<h7 style='font-weight: lighter'>" + currentTemp + "</h7>";
            tempText.setText(Html.fromHtml(temp));
        }
    }

    // 温度增量SeekCircle响应监听
    class SeekListener implements SeekCircle.OnSeekCircleChangeListener {
        @Override
        public void onProgressChanged(SeekCircle seekCircle, int progress, boolean fromUser) {
            // Outside this class's own redraws, the temperature is taken from the progress as
            // progress * (maxTemp - minTemp) / 100 + minTemp, rounded: progress 50 with the range
            // 20 to 30 gives 25.
            if (!progressUpdating) {
                currentTemp = (int) Math.round(progress * (maxTemp - minTemp) / 100d + minTemp);
                updateTempText();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekCircle seekCircle) {
            // Saved so that a rejected drag can be rolled back by message 7.
            touchProgress = seekCircle.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekCircle seekCircle) {
            // The preference is read again on each release, so a changed setting takes effect
            // without recreating the view.
            boolean isBeta = (boolean)SharedPrefs.getPreference("config", "isbeta", true);
            if (!isBeta) {
                if (seekCircle.enabled) {
                    // Sends currentTemp as onProgressChanged left it during the drag; nothing is
                    // sent while the enabled flag is false.
                    deviceController.setTemperature(deviceId, "61", currentTemp + "", new ResponseCallback() {
                        @Override
                        public void onSuccess(String message) {
                            System.out.println("进度条设置温度成功:" + message);
                            if (responseChecker.isDeviceReply(message)) {
                                if (responseChecker.isArrayResponseSuccess(message)) {
                                    // Stores the circle's progress as it is when the reply
                                    // arrives, not necessarily the value that was sent. It is
                                    // stored as a string because onCreateView reads it back with
                                    // Integer.parseInt.
                                    SharedPrefs.putPreference("znkz", "warmPercent", WarmControlFragment3.this.seekCircle.getProgress() + "");
                                } else {
                                    // A device reply that reports failure rolls the circle back to
                                    // where the drag started; replies that are not device replies
                                    // are ignored.
                                    handler.sendEmptyMessage(7);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            System.out.println("进度条设置温度失败:" + e.getMessage());
                            // A transport error also rolls the circle back.
                            handler.sendEmptyMessage(7);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops DeviceStore change callbacks while the fragment is not visible.
        DeviceStore.getInstance().removeListener(this);
        listenerStopped = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering again also calls syncStatus, so the screen reloads the device's stored state
        // after each restart.
        if (listenerStopped) {
            listenerStopped = false;
            boolean isBeta = (boolean)SharedPrefs.getPreference("config", "isbeta", true);
            if (!isBeta) {
                registerListener();
            }
        }
    }

    // 增加温度
    class IncreaseTouchListener implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            // Acts on ACTION_DOWN only, so each press sends one step however long it is held.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                boolean isBeta = (boolean)SharedPrefs.getPreference("config", "isbeta", true);
                if (!isBeta && seekCircle.enabled) {
                    // Sends the next degree, capped at maxTemp; the local value changes only
                    // through message 9 after a successful reply, and increaseTemp then applies
                    // the same cap and toast.
                    deviceController.setTemperature(deviceId, "61", (currentTemp + 1) <= maxTemp ? (currentTemp + 1) + "" : maxTemp + "", new ResponseCallback() {
                        @Override
                        public void onSuccess(String message) {
                            if (responseChecker.isDeviceReply(message)) {
                                if (responseChecker.isArrayResponseSuccess(message)) {
                                    AppUtils.sendEmptyMessageAsync(9, handler);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                } else if (isBeta) {
                    // Without device control, the step is applied locally right away and still
                    // limited by increaseTemp. With the device off, nothing happens.
                    AppUtils.sendEmptyMessageAsync(9, handler);
                }
            }
            // Returning false leaves the touch event unconsumed.
            return false;
        }
    }

    // 降低温度
    class DecreaseTouchListener implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                boolean isBeta = (boolean)SharedPrefs.getPreference("config", "isbeta", true);
                if (!isBeta && seekCircle.enabled) {
                    // Works like the plus button with the floor at minTemp: the command carries
                    // the larger of currentTemp - 1 and minTemp, and message 8 lowers the local
                    // value only after a successful reply.
                    deviceController.setTemperature(deviceId, "61", (currentTemp - 1) >= minTemp ? (currentTemp - 1) + "" : minTemp + "", new ResponseCallback() {
                        @Override
                        public void onSuccess(String data) {
                            if (responseChecker.isDeviceReply(data)) {
                                if (responseChecker.isArrayResponseSuccess(data)) {
                                    AppUtils.sendEmptyMessageAsync(8, handler);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
                } else if (isBeta) {
                    // currentTemp below still holds the value from before this step: from 21 the
                    // check sees 20 and shows the toast, while a press at 20 leaves the toast to
                    // decreaseTemp, which resets the value to 20.
                    AppUtils.sendEmptyMessageAsync(8, handler);
                    // This toast is shown only when this press brings the temperature down to the
                    // minimum.
                    if (currentTemp - 1 == minTemp) {
                        Toast.makeText(getActivity().getApplicationContext(),
                                getResources().getString(R.string.alarm_min_tempurature) + minTemp + "℃",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
            return false;
        }
    }

    /**
     * 模式选择
     */
    class ModeClickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                // A tap on the switch chooses the command from powerState, not from the enabled
                // flag.
                case R.id.hjkz_warm_control_switch:
                    // powerState 0 means off, so a tap turns the device on. On success, 10 is
                    // queued before 15 so the switch and control state are set before the
                    // temperature and progress are redrawn. Only a successful device reply counts.
                    if (powerState == 0) {
                        boolean isBeta = (boolean)SharedPrefs.getPreference(
                                "config", "isbeta", true);
                        if (!isBeta) {
                            deviceController.onCommandResult(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    if (responseChecker.isDeviceReply(data)
                                            && responseChecker.isArrayResponseSuccess(data)) {
                                        AppUtils.sendEmptyMessageAsync(10, handler);
                                        AppUtils.sendEmptyMessageAsync(15, handler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                        } else {
                            AppUtils.sendEmptyMessageAsync(2, handler);
                        }
                    } else {
                        boolean isBeta = (boolean)SharedPrefs
                                .getPreference("config", "isbeta", true);
                        if (!isBeta) {
                            // Power-off path: a successful device reply posts 6, which clears the
                            // progress and the enabled flag; the local path posts 3 with the same
                            // effect.
                            deviceController.onStatusResult(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    if(responseChecker.isDeviceReply(data)){
                                        if(responseChecker.isArrayResponseSuccess(data)){
                                            // The message is posted from a new thread, but the
                                            // handler still applies it on its own looper.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    handler.sendEmptyMessage(6);
                                                }
                                            }).start();
                                        }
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
                case R.id.hjkz_warm_control_lFD:
                    boolean isBeta1 = (boolean)SharedPrefs
                            .getPreference("config", "isbeta", true);
                    if (!isBeta1) {
                        if (seekCircle.enabled) {
                            // Each mode command carries currentTemp and is sent only while the
                            // enabled flag is set; a valid reply posts 11, 12 or 13, which also
                            // saves warmMode, and local mode posts the same code at once.
                            deviceController.antifreeze(deviceId, "61", currentTemp + "", new ResponseCallback() {
                                @Override
                                public void onSuccess(String message) {
                                    // Only the reply's validity is checked before the mode is
                                    // applied, not isArrayResponseSuccess.
                                    if (responseChecker.isDeviceReply(message)) {
                                        System.out.println("防冻" + message);
                                        AppUtils.sendEmptyMessageAsync(11, handler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                        }
                    } else {
                        AppUtils.sendEmptyMessageAsync(11, handler);
                    }
                    break;
                case R.id.hjkz_warm_control_lJN:
                    boolean isBeta2 = (boolean)SharedPrefs.getPreference(
                            "config", "isbeta", true);
                    if (!isBeta2) {
                        if (seekCircle.enabled) {
                            deviceController.economize(deviceId, "61", currentTemp + "", new ResponseCallback() {
                                @Override
                                public void onSuccess(String message) {
                                    if (responseChecker.isDeviceReply(message)) {
                                        AppUtils.sendEmptyMessageAsync(12, handler);
                                        System.out.println("节能" + message);
                                    }
                                }
                                @Override
                                public void onError(Exception e) {
                                }
                            });
                        }
                    } else {
                        AppUtils.sendEmptyMessageAsync(12, handler);
                    }
                    break;
                case R.id.hjkz_warm_control_lYX:
                    boolean isBeta3 = (boolean)SharedPrefs.getPreference(
                            "config", "isbeta", true);
                    if (!isBeta3) {
                        if (seekCircle.enabled) {
                            deviceController.run2(deviceId, "61", currentTemp + "", new ResponseCallback() {
                                @Override
                                public void onSuccess(String message) {
                                    if (responseChecker.isDeviceReply(message)) {
                                        AppUtils.sendEmptyMessageAsync(13, handler);
                                        System.out.println("运行" + message);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                        }
                    } else {
                        AppUtils.sendEmptyMessageAsync(13, handler);
                    }
                    break;
            }
        }
    }

    /**
     * 数据变化监听
     */
    @Override
    public void onChangedListener(String deviceInfo) {
        // Called by DeviceStore after registerListener; information about other device ids is
        // ignored.
        if (deviceId.equals(statusParser.getDeviceId(deviceInfo))) {
            if (statusParser.hasSwitch(deviceInfo)) {
                Message msg = handler.obtainMessage(4);
                Bundle b = new Bundle();
                b.putString("switch", statusParser.getSwitchState(deviceInfo));
                msg.setData(b);
                handler.sendMessage(msg);
            }
            if (statusParser.hasTemperature(deviceInfo)) {
                // currentTemp is written on the calling thread, and only the redraw goes through
                // message 15.
                currentTemp = DeviceUtils.parseNumber(statusParser.getTemperature(deviceInfo));
                handler.sendEmptyMessage(15);
            }
            if (statusParser.hasOutTemperature(deviceInfo)) {
                String temp = statusParser.getOutTemperature(deviceInfo);
                if (!TextUtils.isEmpty(temp)) {
                    outdoorTemp = DeviceUtils.parseNumber(temp);
                    handler.sendEmptyMessage(14);
                }
            }
        }
    }
}
