/*
 * Runs a curtain control screen for one device in two modes. In control mode the circle and the
 * +/- buttons set the curtain's position as a percent; in blade mode they set the blades' angle
 * between minAngle and maxAngle degrees. Turning a control on, stepping or dragging sends a
 * command through CommandSender, and the screen changes only after a reply passes the check, when
 * the callback posts a numbered message that uiHandler's handleMessage applies. Device reports
 * arrive through the WscClient callback set in refreshAngle and through onChangedListener from
 * DeviceStore, and both feed messages 7 and 8. The angle field is the value behind the text, the
 * circle and the step and drag commands, and the mode field decides how it is read. When
 * SettingsStore reports beta, no commands go out and the messages are posted at once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.colorcircle.SeekCircle;

import com.garsavo.app.R;

import java.util.Map;

import android.util.Log;

@SuppressLint({"NewApi", "HandlerLeak", "InflateParams", "ClickableViewAccessibility"})
public class WindowControlFragment2 extends Fragment implements ChangeListener {
    // Each of these five flags is 1 while its control is shown highlighted and 0 otherwise;
    // uiHandler cases 2 to 6 set them after a successful reply, and ControlClickListener clears
    // them on a second tap without sending anything.
    int openState;//开的状态值
    int stopState;//停的状态值
    int closeState;//关的状态值
    int openCurtainState;//扇叶开的状态值
    int closeCurtainState;//扇叶关的状态值
    private TextView openButton;//开的按钮
    private TextView stopButton;//停的按钮
    private TextView closeButton;//关的按钮
    private TextView unitText;// 单位文本框
    private LinearLayout controlLayout;//控制按钮组件
    private LinearLayout shadeLayout;//百叶窗扇叶组件
    private LinearLayout openCurtainLayout;//扇叶开组件
    private LinearLayout closeCurtainLayout;//扇叶关组件
    private RadioGroup modeGroup;//RadioGroup组件（切换组件）
    private TextView progressText;//文字文本框
    private ImageView addButton;//加的按钮
    private ImageView delButton;//减的按钮
    private SeekCircle seekCircle;//圆形进度条
    // Bounds in degrees; stepUp and stepDown clamp angle to them in both modes, and SeekListener
    // maps circle progress 0..100 onto this range in blade mode.
    private int maxAngle = 180;//百叶窗最大角度
    private int minAngle = 0;//百叶窗最小角度
    // Read by the step, drag and refresh paths to choose between percent and angle handling; only
    // ModeChangeListener changes it.
    private int mode = 0;//模式（0控制模式，1扇叶模式）
    private String deviceId;//设备编号
    // Shared value behind the text, the circle and the step and drag commands: a percent in
    // control mode and degrees in blade mode.
    private int angle;
    // Raw circle progress captured when a drag starts, so message 9 can restore it.
    private int savedProgress;
    // commander sends device commands, responseValidator checks replies and also sends the mode
    // query, and responseParser pulls fields out of replies and reports.
    private CommandSender commander = new CommandSender();
    private MessageClient responseValidator = new MessageClient();//消息响应
    private ResponseParser responseParser = new ResponseParser();//消息响应解析
    // Set true only around programmatic circle updates so that, if SeekCircle reports the change,
    // SeekListener does not recompute angle from the rounded progress and overwrite the exact
    // value just set.
    private boolean updatingProgress = false;//修改进度
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.three_curtain_circle, null);
        // The fragment needs an "id" argument; every command and every report filter uses this
        // device id.
        deviceId = getArguments().getString("id");
        seekCircle = (SeekCircle) view.findViewById(R.id.jcss_window_control_seekCircle);
        seekCircle.setOnSeekCircleChangeListener(new SeekListener());
        progressText = (TextView) view.findViewById(R.id.jcss_window_control_textProgress);
        addButton = (ImageView) view.findViewById(R.id.jcss_window_control_add);
        delButton = (ImageView) view.findViewById(R.id.jcss_window_control_del);
        openButton = (TextView) view.findViewById(R.id.jcss_window_control_of_open);
        closeButton = (TextView) view.findViewById(R.id.jcss_window_control_of_close);
        stopButton = (TextView) view.findViewById(R.id.jcss_window_control_of_stop);
        unitText = (TextView) view.findViewById(R.id.jcss_window_control_txt_degree2);
        controlLayout = (LinearLayout) view.findViewById(R.id.jcss_window_control_cl);
        shadeLayout = (LinearLayout) view.findViewById(R.id.jcss_window_control_sy);
        openCurtainLayout = (LinearLayout) view.findViewById(R.id.jcss_window_control_lOpen);
        closeCurtainLayout = (LinearLayout) view.findViewById(R.id.jcss_window_control_lClose);
        RadioButton controlButton = (RadioButton) view.findViewById(R.id.jcss_window_control_rgp_cl);
        // Checked before the mode listener is attached below, so this initial check does not run
        // ModeChangeListener.
        controlButton.setChecked(true);
        modeGroup = (RadioGroup) view.findViewById(R.id.jcss_window_control_rgp);
        modeGroup.setOnCheckedChangeListener(new ModeChangeListener());

        openButton.setOnClickListener(new ControlClickListener());
        stopButton.setOnClickListener(new ControlClickListener());
        closeButton.setOnClickListener(new ControlClickListener());
        openCurtainLayout.setOnClickListener(new ControlClickListener());
        closeCurtainLayout.setOnClickListener(new ControlClickListener());
        //设置字体
        Typeface fontType = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "eng.ttf");
        progressText.setTypeface(fontType);
        seekCircle.enabled = true;
        // Outside beta, this seeds the display from the stored device state and starts listening
        // for reports; the seed goes through uiHandler as message 8, while updateProgressText here
        // shows the angle field as it stands.
        if (!SettingsStore.getInstance().isBeta()) {
            refreshAngle();
        }
        updateProgressText();
        // Touch listeners rather than click listeners: they act on ACTION_DOWN and return false.
        addButton.setOnTouchListener(new PlusTouchListener());
        delButton.setOnTouchListener(new MinusTouchListener());
        return view;
    }
    // Reads the stored "angle" state of the device, falling back to "0" when it is absent or
    // empty, and posts it as message 8, which shows it in degrees and sets the circle to that
    // value over 1.8; for example a stored 90 gives 50 percent. It then replaces the WscClient
    // callback, so each reply is routed by the mode at the moment it arrives. A non-numeric stored
    // value makes Integer.parseInt throw here.
    private void refreshAngle() {
        // Registration happens on every refresh; onHiddenChanged and onDestroyView remove it.
        DeviceStore.getInstance().addListener(this);//注册Listener
        Map<String, String> properties = DeviceStore.getInstance().findDevice(deviceId).getStates();
        Bundle bundle = new Bundle();
        String percent = "0";
        if ((properties.get("angle") != null) && !properties.get("angle").equals("")) {
            percent = properties.get("angle");
        }
        bundle.putInt("percent", Integer.parseInt(percent));
        AppUtils.sendMessageWithDataAsync(8, bundle, uiHandler);
        WscClient.setCallback(new ResponseCallback() {
            @Override
            public void onSuccess(final String response) {
                // Control mode takes the percent from the reply, defaulting to "20" when it is
                // empty, and shows it with message 7; blade mode takes the angle, also defaulting
                // to "20", and posts message 8 from a new thread.
                if (mode == 0) {
                    if (responseParser.hasPercent(response)) {
                        Bundle bundle = new Bundle();
                        String percent = "20";
                        if (!responseParser.getPercent(response).equals("") && !responseParser.getPercent(response).equals(null)) {
                            percent = responseParser.getPercent(response);
                        }
                        bundle.putInt("percent", Integer.parseInt(percent));
                        AppUtils.sendMessageWithDataAsync(7, bundle, uiHandler);
                    }
                } else {
                    if (responseParser.hasAngle(response)) {
                        // The message is built on a separate thread but handled by uiHandler, so
                        // the views are changed in handleMessage.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = uiHandler.obtainMessage(8);
                                Bundle bundle = new Bundle();
                                String angle = "20";
                                if (!responseParser.getAngle(response).equals("")) {
                                    angle = responseParser.getAngle(response);
                                }
                                bundle.putInt("percent", Integer.parseInt(angle));
                                message.setData(bundle);
                                uiHandler.sendMessage(message);
                            }
                        }).start();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
    // Cases 0 and 1 apply a confirmed step, cases 2 to 4 highlight one of open, stop and close and
    // clear the other two, 5 and 6 do the same for the blade pair, 7 shows a percent, 8 shows an
    // angle in degrees, 9 puts the circle back after a rejected drag, and 10 redraws the text.
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // step up
                    stepUp();
                    break;
                case 1: // step down
                    stepDown();
                    break;
                case 2: // open all
                    openButton.setBackgroundResource(R.drawable.open_selected);
                    stopButton.setBackgroundResource(R.drawable.stop_unselected);
                    closeButton.setBackgroundResource(R.drawable.close_unselected);
                    // Grey marks the idle buttons and orange the selected one.
                    stopButton.setTextColor(Color.rgb(188, 188, 188));
                    closeButton.setTextColor(Color.rgb(188, 188, 188));
                    openButton.setTextColor(Color.rgb(244, 128, 5));
                    // Exactly one of the three flags is left at 1, so the next tap on this button
                    // takes the toggle-off path.
                    openState = 1;
                    stopState = closeState = 0;
                    break;
                case 3: // stop
                    stopButton.setBackgroundResource(R.drawable.stop_selected);
                    openButton.setBackgroundResource(R.drawable.open_unselected);
                    closeButton.setBackgroundResource(R.drawable.close_unselected);
                    openButton.setTextColor(Color.rgb(188, 188, 188));
                    closeButton.setTextColor(Color.rgb(188, 188, 188));
                    stopButton.setTextColor(Color.rgb(244, 128, 5));
                    stopState = 1;
                    openState = closeState = 0;
                    break;
                case 4: // close all
                    closeButton.setTextColor(Color.rgb(244, 128, 5));
                    closeButton.setBackgroundResource(R.drawable.close_selected);
                    stopButton.setBackgroundResource(R.drawable.stop_unselected);
                    openButton.setBackgroundResource(R.drawable.open_unselected);
                    stopButton.setTextColor(Color.rgb(188, 188, 188));
                    openButton.setTextColor(Color.rgb(188, 188, 188));
                    closeState = 1;
                    openState = stopState = 0;
                    break;
                case 5:// curtain open
                    openCurtainLayout.setBackgroundResource(R.drawable.open_curtain_selected);
                    closeCurtainLayout.setBackgroundResource(R.drawable.close_curtain_unselected);
                    openCurtainState = 1;
                    closeCurtainState = 0;
                    break;
                case 6:// curtain close
                    closeCurtainLayout.setBackgroundResource(R.drawable.close_curtain_selected);
                    openCurtainLayout.setBackgroundResource(R.drawable.open_curtain_unselected);
                    closeCurtainState = 1;
                    openCurtainState = 0;
                    break;
                case 7:
                    // The value is a percent and goes straight to the circle; the text shows the
                    // angle field, which this case leaves unchanged.
                    int percent = msg.getData().getInt("percent");
                    seekCircle.setProgressFromPercent(percent);
                    updateProgressText();
                    // The unit label follows the mode at the time the message is handled, not the
                    // kind of value the message carries.
                    if (mode == 1)
                        unitText.setText("。");
                    else
                        unitText.setText("%");
                    break;
                case 8:
                    // Stores the degrees and maps them to circle percent by dividing by 1.8, so
                    // 0..180 becomes 0..100; for example 45 becomes round(25.0) = 25 and 91
                    // becomes round(50.56) = 51.
                    angle = msg.getData().getInt("percent");
                    updateProgressText();
                    // Without the guard, a progress callback in blade mode would turn 91 into
                    // progress 51 and back into round(180*51/100) = round(91.8) = 92.
                    updatingProgress = true;
                    seekCircle.setProgressFromPercent((int) Math.round((double) angle / 1.8));
                    updatingProgress = false;
                    if (mode == 1)
                        unitText.setText("。");
                    else
                        unitText.setText("%");
                    break;
                case 9: // change back
                    // savedProgress holds the raw progress from onStartTrackingTouch and is passed
                    // back here as a percent.
                    seekCircle.setProgressFromPercent(savedProgress);
                    break;
                case 10:
                    updateProgressText();
                    break;
            }
        }
    };
    // Turns circle progress into angle while the user drags, and sends the result once on release.
    class SeekListener implements SeekCircle.OnSeekCircleChangeListener {
        @Override
        public void onProgressChanged(SeekCircle seekCircle, int progress, boolean fromUser) {
            if (!updatingProgress) {
                // Blade mode scales progress 0..100 onto minAngle..maxAngle; for example progress
                // 37 gives round(180*37/100) = round(66.6) = 67. Control mode uses the progress
                // directly as the percent.
                if (mode == 1)
                    angle = (int) Math.round((maxAngle - minAngle) * progress / 100d + minAngle);
                else
                    angle = progress;
                updateProgressText();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekCircle seekCircle) {
            // Remembered so that message 9 can put the circle back if the device rejects the value
            // sent on release.
            savedProgress = seekCircle.getProgress();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onStopTrackingTouch(SeekCircle seekCircle) {
            if (!SettingsStore.getInstance().isBeta()) {
                // The command goes out once per drag, on release, with the last angle computed in
                // onProgressChanged: as the curtain's percent in control mode, as the blades'
                // angle in blade mode.
                ResponseCallback callback = new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The circle is rolled back only for a device reply that reports failure;
                        // other replies and transport errors leave the dragged position in place.
                        if (responseValidator.isDeviceReply(response) && !responseValidator.isArrayResponseSuccess(response)) {
                            AppUtils.sendEmptyMessageAsync(9, uiHandler);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                };
                if (mode == 0) {
                    commander.setPercent(deviceId, "61", angle + "", callback);
                } else {
                    commander.setBladeAngle(deviceId, "61", angle + "", callback);
                }
            }
        }
    }
    // On press, asks the device to move to 5 above the current angle, as a percent in control mode
    // or a blade angle in blade mode. The local step runs only after isArrayResponseSuccess
    // accepts the reply, or at once in beta. Returning false leaves the event unconsumed.
    class PlusTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mode == 0) {//0控制，1扇叶
                    if (!SettingsStore.getInstance().isBeta()) {
                        // The target is not clamped here, so at 178 the command carries 183, while
                        // stepUp caps the local angle at 180.
                        commander.stepUp(deviceId, "61", angle + 5 + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // Only an accepted reply moves the local angle; a failure leaves
                                // the angle and the display unchanged and is printed.
                                if (responseValidator.isArrayResponseSuccess(response)) {
                                    AppUtils.sendEmptyMessageAsync(0, uiHandler);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                System.out.println("步进加失败：" + e.getMessage());
                            }
                        });
                    } else {
                        AppUtils.sendEmptyMessageAsync(0, uiHandler);
                    }
                } else {
                    if (!SettingsStore.getInstance().isBeta()) {
                        commander.bladeStepUp(deviceId, "61", angle + 5 + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                if (responseValidator.isArrayResponseSuccess(response)) {
                                    AppUtils.sendEmptyMessageAsync(0, uiHandler);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                System.out.println("扇叶步进加失败：" + e.getMessage());
                            }
                        });
                    } else {
                        AppUtils.sendEmptyMessageAsync(0, uiHandler);
                    }
                }
            }
            return false;
        }
    }
    // Works like PlusTouchListener with angle - 5 and message 1; at angle 0 the command carries
    // -5, while stepDown holds the local value at minAngle.
    class MinusTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mode == 0) {//0控制，1扇叶
                    if (!SettingsStore.getInstance().isBeta()) {
                        commander.stepDown(deviceId, "61", angle - 5 + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("步进减成功：" + response);
                                if (responseValidator.isArrayResponseSuccess(response)) {
                                    AppUtils.sendEmptyMessageAsync(1, uiHandler);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                System.out.println("步进减失败：" + e);
                            }
                        });
                    } else {
                        AppUtils.sendEmptyMessageAsync(1, uiHandler);
                    }
                } else {
                    if (!SettingsStore.getInstance().isBeta()) {
                        commander.bladeStepDown(deviceId, "61", angle - 5 + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                if (responseValidator.isArrayResponseSuccess(response)) {
                                    AppUtils.sendEmptyMessageAsync(1, uiHandler);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                System.out.println("扇叶步进减失败：" + e);
                            }
                        });
                    } else {
                        AppUtils.sendEmptyMessageAsync(1, uiHandler);
                    }
                }
            }
            return false;
        }
    }
    // Switches mode, then calls stepUp followed by stepDown to redraw the circle under the new
    // mode while mostly keeping angle: 40 goes to 45 and back to 40, but 178 ends at 175 because
    // stepUp caps at 180 first. Any angle above 175 also shows the maximum toast.
    class ModeChangeListener implements RadioGroup.OnCheckedChangeListener {
        @SuppressLint("LongLogTag")
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.jcss_window_control_rgp_cl://控制模式
                    mode = 0;
                    stepUp();
                    stepDown();
                    if (!SettingsStore.getInstance().isBeta()) {
                        // Then queries the device and shows its reported position as a percent
                        // through message 7; a missing or empty value leaves the display as it is.
                        responseValidator.sendCommand(deviceId, new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                String percent = responseParser.getMessagePosition(response);
                                if ((percent != null) && !percent.equals("")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("percent", Integer.parseInt(percent));
                                    AppUtils.sendMessageWithDataAsync(7, bundle, uiHandler);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
                    }
                    break;
                case R.id.jcss_window_control_rgp_sy://扇叶模式
                    mode = 1;
                    stepUp();
                    stepDown();
                    if (!SettingsStore.getInstance().isBeta()) {
                        // The same query in blade mode, but the reported angle goes through
                        // message 8 and is shown in degrees.
                        responseValidator.sendCommand(deviceId, new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                String angle = responseParser.getMessageAngle(response);
                                if ((angle != null) && !angle.equals("")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("percent", Integer.parseInt(angle));
                                    AppUtils.sendMessageWithDataAsync(8, bundle, uiHandler);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
                    }
                    break;
            }
        }
    }
    // Adds 5 to angle and caps it at maxAngle with a toast. In blade mode the circle is set under
    // the updatingProgress guard to 1.5 times the angle's share of the range; for example 60
    // degrees gives round(100*60/180*1.5) = 50. In control mode angle goes to the circle as a
    // percent, without the guard.
    private void stepUp() {  // set the angle of plus
        angle += 5;
        if (angle > maxAngle) {
            angle = maxAngle;
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_max_process) + maxAngle + "°", Toast.LENGTH_SHORT).show();
        }
        if (mode == 1) {
            updateProgressText();
            updatingProgress = true;
            seekCircle.setProgress(Math.round((float) (100d * (angle - minAngle) / (maxAngle - minAngle) * 1.5)));
            updatingProgress = false;
        } else
            seekCircle.setProgressFromPercent(angle);
    }
    // Subtracts 5 and floors at minAngle with a toast, then redraws the circle the same way stepUp
    // does; for example 3 becomes 0 and the minimum toast is shown.
    private void stepDown() {// set the angle of minus
        angle -= 5;
        if (angle < minAngle) {
            angle = minAngle;
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_min_process) + minAngle + "°", Toast.LENGTH_SHORT).show();
        }
        if (mode == 1) {
            updateProgressText();
            updatingProgress = true;
            seekCircle.setProgress(Math.round((float) ((100d * (angle - minAngle) / (maxAngle - minAngle)) * 1.5)));
            updatingProgress = false;
        } else
            seekCircle.setProgressFromPercent(angle);

    }
    // Each of the five controls toggles. When its flag is 0, the matching command is sent, and the
    // highlight appears through uiHandler only after a successful reply, or at once in beta. When
    // the flag is 1, the highlight and the flag are cleared locally and no command is sent.
    class ControlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.jcss_window_control_of_open:
                    if (openState == 0) {//未被点击
                        if (!SettingsStore.getInstance().isBeta()) {
                            commander.onPlanResult(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (responseValidator.isArrayResponseSuccess(response)) {
                                        AppUtils.sendEmptyMessageAsync(2, uiHandler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    System.out.println("失败开" + e.getMessage());
                                }
                            });
                        } else {
                            AppUtils.sendEmptyMessageAsync(2, uiHandler);
                        }
                    } else {//被点击
                        openButton.setTextColor(Color.rgb(188, 188, 188));
                        openButton.setBackgroundResource(R.drawable.open_unselected);
                        openState = 0;
                    }
                    break;
                case R.id.jcss_window_control_of_stop:
                    if (stopState == 0) {//未被点击
                        if (!SettingsStore.getInstance().isBeta()) {
                            commander.stop(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (responseValidator.isArrayResponseSuccess(response))
                                        AppUtils.sendEmptyMessageAsync(3, uiHandler);
                                }

                                @Override
                                public void onError(Exception e) {
                                    System.out.println("失败停" + e.getMessage());
                                }
                            });
                        } else
                            AppUtils.sendEmptyMessageAsync(3, uiHandler);
                    } else {//被点击
                        stopButton.setTextColor(Color.rgb(188, 188, 188));
                        stopButton.setBackgroundResource(R.drawable.stop_unselected);
                        stopState = 0;
                    }
                    break;
                case R.id.jcss_window_control_of_close:
                    if (closeState == 0) {//未被点击
                        if (!SettingsStore.getInstance().isBeta()) {
                            commander.close(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (responseValidator.isArrayResponseSuccess(response))
                                        AppUtils.sendEmptyMessageAsync(4, uiHandler);
                                }

                                @Override
                                public void onError(Exception e) {
                                    System.out.println("失败关" + e.getMessage());
                                }
                            });
                        } else {
                            AppUtils.sendEmptyMessageAsync(4, uiHandler);
                        }

                    } else {
                        closeButton.setTextColor(Color.rgb(188, 188, 188));
                        closeButton.setBackgroundResource(R.drawable.close_unselected);
                        closeState = 0;
                    }
                    break;
                // The blade pair works like the main buttons but only swaps backgrounds, with no
                // text colour.
                case R.id.jcss_window_control_lOpen:
                    if (openCurtainState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            commander.bladeOpen(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (responseValidator.isArrayResponseSuccess(response)) {
                                        AppUtils.sendEmptyMessageAsync(5, uiHandler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    System.out.println("失败扇叶开" + e.getMessage());
                                }
                            });
                        } else {
                            AppUtils.sendEmptyMessageAsync(5, uiHandler);
                        }
                    } else {
                        openCurtainLayout.setBackgroundResource(R.drawable.open_curtain_unselected);
                        openCurtainState = 0;
                    }
                    break;
                case R.id.jcss_window_control_lClose://扇叶
                    if (closeCurtainState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            commander.bladeClose(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (responseValidator.isArrayResponseSuccess(response)) {
                                        AppUtils.sendEmptyMessageAsync(6, uiHandler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    System.out.println("失败扇叶关" + e.getMessage());
                                }
                            });
                        } else {
                            AppUtils.sendEmptyMessageAsync(6, uiHandler);
                        }
                    } else {
                        closeCurtainLayout.setBackgroundResource(R.drawable.close_curtain_unselected);
                        closeCurtainState = 0;
                    }
                    break;
            }
        }
    }
    // Renders angle as HTML into the text view; the null checks make a call before onCreateView
    // has bound both views do nothing.
    private void updateProgressText() {
        if (progressText != null && seekCircle != null) {
            String text = "<h7 style='font-weight: lighter'>" + angle + "</h7>";
            progressText.setText(Html.fromHtml(text));
        }
    }
    // When the fragment is shown again, this re-reads the device id from the arguments and,
    // outside beta, re-seeds the display and the report callback; when it is hidden, it stops
    // taking DeviceStore reports.
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            deviceId = getArguments().getString("id");
            System.out.println("id" + deviceId);
            if (!SettingsStore.getInstance().isBeta()) {
                refreshAngle();
            }
        } else {
            DeviceStore.getInstance().removeListener(this);
        }
    }
    // Unregisters so DeviceStore stops calling this fragment once its views are gone.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DeviceStore.getInstance().removeListener(this);
    }
    // Handles DeviceStore reports and ignores those for other devices. In blade mode it posts the
    // reported angle as message 8. In control mode it posts the percent as message 7, defaulting
    // to "20" when it is empty. It only builds messages and leaves the view changes to uiHandler.
    @Override
    public void onChangedListener(final String log) {
        if (deviceId.equals(responseParser.getDeviceId(log))) {
            if (mode == 1) {
                String angle = responseParser.getAngle(log);
                Log.e("TAG", "angle:" + angle);
                if (!TextUtils.isEmpty(angle)) {
                    Message message = uiHandler.obtainMessage(8);
                    Bundle bundle = new Bundle();
                    bundle.putInt("percent", Integer.parseInt(angle));
                    message.setData(bundle);
                    uiHandler.sendMessage(message);
                }
            } else {
                if (responseParser.hasPercent(log)) {
                    Bundle bundle = new Bundle();
                    String percent = "20";
                    if (!responseParser.getPercent(log).equals("") && !responseParser.getPercent(log).equals(null)) {
                        percent = responseParser.getPercent(log);
                    }
                    bundle.putInt("percent", Integer.parseInt(percent));
                    AppUtils.sendMessageWithDataAsync(7, bundle, uiHandler);
                }
            }
        }
    }
}
