/*
 * Drives a curtain's control screen: a seek circle and plus/minus buttons set either the curtain
 * position (0 to 100) or the blade angle (0 to 180, shown on the circle as angle/1.8), and
 * open/stop/close and blade open/close buttons send one-shot commands. Touch and click listeners
 * send commands through controller and, on a successful reply or in beta mode, post a what code to
 * handler, which then updates progress, the circle, the text and the highlight flags. State pushed
 * from DeviceStore arrives in onChangedListener between onStart and onStop and goes to the same
 * handler. The updating flag keeps circle values set by code from being written back into
 * progress.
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

/**
 * 窗帘设置界面
 */
@SuppressLint({ "NewApi", "HandlerLeak", "InflateParams", "ClickableViewAccessibility" })
public class CurtainControlFragment extends Fragment implements ChangeListener {

    // Set from code only through setProgressFromPercent: with progress in mode 0 and
    // round(progress/1.8) in mode 1. ProgressSeekListener maps its value back into progress.
    private SeekCircle seekCircle;
    // Shows progress rather than the circle's value, so in mode 1 it reads degrees.
    private TextView progressText;
    private ImageView addButton;
    private ImageView delButton;
    private TextView openButton;
    private TextView stopButton;
    private TextView closeButton;
    private TextView degreeText;
    // Each of these five flags is 1 while its button is highlighted and 0 otherwise. The handler
    // sets them after a successful command, and ButtonClickListener clears them when a highlighted
    // button is tapped again. Messages 2 to 4 set one of openState, stopState and closeState and
    // zero the other two; messages 5 and 6 do the same for the blade pair.
    int openState;
    int stopState;
    int closeState;
    int openCurtainState;
    int closeCurtainState;
    private LinearLayout openCurtainLayout;
    private LinearLayout closeCurtainLayout;

    private String deviceId;

    // Value the screen works in: curtain percent in mode 0, blade angle in degrees in mode 1. Step
    // commands send it plus or minus 5, and increaseProgress and decreaseProgress clamp it to
    // 0..100 or 0..180.
    private int progress;

    // Only used in warning text. The clamp limits are written inline in increaseProgress and
    // decreaseProgress.
    private int maxProgress = 100;

    private int minProgress = 0;

    private RadioGroup modeGroup;

    // 0：窗帘位置，1：扇叶角度
    private int mode = 0;

    private LinearLayout modeClLayout;

    private LinearLayout modeSyLayout;

    // Sends the movement, step, set-percent and set-angle commands for deviceId. Each call takes a
    // ResponseCallback.
    private CommandSender controller = new CommandSender();

    // resultChecker tests command replies and sends the status request on a mode change.
    // dataParser reads the id, percent and angle from pushed and status data.
    private MessageClient resultChecker = new MessageClient();
    private ResponseParser dataParser = new ResponseParser();

    // Circle position when a drag starts. Message 9 puts the circle back there if the final set
    // command fails.
    private int pendingProgress;

    // 程序设置进度时不回写 progress
    private boolean updating = false;

    // A no-argument Handler binds to the Looper of the thread that creates the fragment, so
    // command callbacks post here instead of touching views. Codes: 0 and 1 step, 2 to 4 highlight
    // open/stop/close, 5 and 6 highlight the blade pair, 7 puts a raw percent on the circle, 8
    // takes a blade angle, 9 restores the drag start, 10 refreshes the text only.
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Moves only the circle and leaves progress alone. updating is not set here, so if
                // the circle reports the change, ProgressSeekListener writes it into progress.
                case 7:
                    int degreeA = msg.getData().getInt("percent");
                    seekCircle.setProgressFromPercent(degreeA);
                    refreshProgressText();
                    break;
                // Stores the angle first and then scales it for the circle. For example, 91 sets
                // the circle to round(50.56) = 51. updating is held true around the set so the
                // listener does not replace 91 with round(51*1.8) = 92.
                case 8:
                    progress = msg.getData().getInt("percent");
                    refreshProgressText();
                    updating = true;
                    seekCircle.setProgressFromPercent((int) Math.round(progress / 1.8));
                    updating = false;
                    break;
                case 0:// 步进加
                    increaseProgress();
                    break;
                case 1:// 步进减
                    decreaseProgress();
                    break;
                // Highlights open and clears stop and close, so after any of messages 2 to 4 only
                // one of the three flags is 1.
                case 2:// 开
                    openButton.setBackgroundResource(R.drawable.open_selected);
                    stopButton.setBackgroundResource(R.drawable.stop_unselected);
                    closeButton.setBackgroundResource(R.drawable.close_unselected);
                    stopButton.setTextColor(Color.rgb(188, 188, 188));
                    closeButton.setTextColor(Color.rgb(188, 188, 188));
                    openButton.setTextColor(Color.rgb(244, 128, 5));
                    openState = 1;
                    stopState = 0;
                    closeState = 0;
                    break;
                case 3:// 停
                    stopButton.setBackgroundResource(R.drawable.stop_selected);
                    openButton.setBackgroundResource(R.drawable.open_unselected);
                    closeButton.setBackgroundResource(R.drawable.close_unselected);
                    openButton.setTextColor(Color.rgb(188, 188, 188));
                    closeButton.setTextColor(Color.rgb(188, 188, 188));
                    stopButton.setTextColor(Color.rgb(244, 128, 5));
                    stopState = 1;
                    openState = 0;
                    closeState = 0;
                    break;
                case 4:// 关
                    closeButton.setTextColor(Color.rgb(244, 128, 5));
                    closeButton.setBackgroundResource(R.drawable.close_selected);
                    stopButton.setBackgroundResource(R.drawable.stop_unselected);
                    openButton.setBackgroundResource(R.drawable.open_unselected);
                    stopButton.setTextColor(Color.rgb(188, 188, 188));
                    openButton.setTextColor(Color.rgb(188, 188, 188));
                    closeState = 1;
                    openState = 0;
                    stopState = 0;
                    break;
                // Blade pair: highlighting one clears the other.
                case 5:// 打开
                    openCurtainLayout.setBackgroundResource(R.drawable.open_curtain_selected);
                    closeCurtainLayout.setBackgroundResource(R.drawable.close_curtain_unselected);
                    openCurtainState = 1;
                    closeCurtainState = 0;
                    break;
                case 6:// 关闭
                    closeCurtainLayout.setBackgroundResource(R.drawable.close_curtain_selected);
                    openCurtainLayout.setBackgroundResource(R.drawable.open_curtain_unselected);
                    closeCurtainState = 1;
                    openCurtainState = 0;
                    break;
                // Rolls the circle back to where the last drag began. updating is not set, so
                // progress changes only if the circle's listener reports the move.
                case 9:
                    seekCircle.setProgressFromPercent(pendingProgress);
                    break;
                case 10:
                    refreshProgressText();
                    break;
            }
        }
    };


    // Minus button. On press it asks the device to step down by 5, as a curtain step in mode 0 or
    // a blade step in mode 1, and applies the step locally only after an array-success reply. In
    // beta it steps locally at once. Returning false leaves the touch unconsumed.
    private class DecreaseTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mode == 0) {
                    if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true)) {
                        // The target is computed from progress at press time. The local step and
                        // clamp wait for message 1, which runs decreaseProgress on the handler.
                        controller.stepDown(deviceId, "61", (progress - 5) + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                System.out.println("步进减成功：" + data);
                                // Only a reply that passes isArrayResponseSuccess steps locally.
                                // onError just logs, so progress and the circle stay where they
                                // were.
                                if (resultChecker.isArrayResponseSuccess(data)) {
                                    AppUtils.sendEmptyMessageAsync(1, handler);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                System.out.println("步进减失败：" + e);
                            }
                        });
                    } else {
                        AppUtils.sendEmptyMessageAsync(1, handler);
                    }
                } else {
                    if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true)) {
                        controller.bladeStepDown(deviceId, "61", (progress - 5) + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                if (resultChecker.isArrayResponseSuccess(data)) {
                                    AppUtils.sendEmptyMessageAsync(1, handler);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                System.out.println("扇叶步进减失败：" + e);
                            }
                        });
                    } else {
                        AppUtils.sendEmptyMessageAsync(1, handler);
                    }
                }
            }
            return false;
        }
    }

    // Plus button, the mirror of DecreaseTouchListener with +5 and message 0. Here beta mode is
    // read from SettingsStore instead of the shared preference.
    private class IncreaseTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mode == 0) {
                    if (!SettingsStore.getInstance().isBeta()) {
                        // progress is read when the button is pressed. The +5 is applied only when
                        // message 0 later runs increaseProgress.
                        controller.stepUp(deviceId, "61", (progress + 5) + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                if (resultChecker.isArrayResponseSuccess(data)) {
                                    AppUtils.sendEmptyMessageAsync(0, handler);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                System.out.println("步进加失败：" + e.getMessage());
                            }
                        });
                    } else {
                        AppUtils.sendEmptyMessageAsync(0, handler);
                    }
                } else {
                    if (!SettingsStore.getInstance().isBeta()) {
                        controller.bladeStepUp(deviceId, "61", (progress + 5) + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                if (resultChecker.isArrayResponseSuccess(data)) {
                                    AppUtils.sendEmptyMessageAsync(0, handler);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                System.out.println("扇叶步进加失败：" + e.getMessage());
                            }
                        });
                    } else {
                        AppUtils.sendEmptyMessageAsync(0, handler);
                    }
                }
            }
            return false;
        }
    }

    // Builds the view and wires every listener. Outside beta it then loads the stored percent onto
    // the circle.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.three_curtain_circle, null);

        // getArguments() must be non-null and hold the device id under "id". onChangedListener
        // calls deviceId.equals, so a missing id fails there.
        deviceId = getArguments().getString("id");

        seekCircle = (SeekCircle) view.findViewById(R.id.jcss_window_control_seekCircle);
        // The seek listener is attached before any value is set from code, so later sets rely on
        // the updating flag to avoid write-back.
        seekCircle.setOnSeekCircleChangeListener(new ProgressSeekListener());
        progressText = (TextView) view.findViewById(R.id.jcss_window_control_textProgress);
        addButton = (ImageView) view.findViewById(R.id.jcss_window_control_add);
        delButton = (ImageView) view.findViewById(R.id.jcss_window_control_del);
        openButton = (TextView) view.findViewById(R.id.jcss_window_control_of_open);
        closeButton = (TextView) view.findViewById(R.id.jcss_window_control_of_close);
        stopButton = (TextView) view.findViewById(R.id.jcss_window_control_of_stop);
        degreeText = (TextView) view.findViewById(R.id.jcss_window_control_txt_degree2);

        degreeText.setText("°");

        modeClLayout = (LinearLayout) view.findViewById(R.id.jcss_window_control_cl);
        modeSyLayout = (LinearLayout) view.findViewById(R.id.jcss_window_control_sy);
        openCurtainLayout = (LinearLayout) view.findViewById(R.id.jcss_window_control_lOpen);
        closeCurtainLayout = (LinearLayout) view.findViewById(R.id.jcss_window_control_lClose);
        RadioButton rbR = (RadioButton) view.findViewById(R.id.jcss_window_control_rgp_cl);
        // This is checked before ModeCheckListener is attached, so the initial selection sends no
        // status request and takes no step.
        rbR.setChecked(true);
        modeGroup = (RadioGroup) view.findViewById(R.id.jcss_window_control_rgp);
        modeGroup.setOnCheckedChangeListener(new ModeCheckListener());

        openButton.setOnClickListener(new ButtonClickListener());
        stopButton.setOnClickListener(new ButtonClickListener());
        closeButton.setOnClickListener(new ButtonClickListener());
        openCurtainLayout.setOnClickListener(new ButtonClickListener());
        closeCurtainLayout.setOnClickListener(new ButtonClickListener());

        // The font is loaded from the app's assets each time the view is created. A missing
        // eng.ttf makes createFromAsset fail here.
        Typeface mFace = Typeface.createFromAsset(this.getActivity().getApplicationContext()
                .getAssets(), "eng.ttf");
        progressText.setTypeface(mFace);
        seekCircle.enabled = true;
        // In beta no stored state is read, and progress keeps its current value, which is 0 on a
        // new fragment.
        if (!SettingsStore.getInstance().isBeta()) {
            loadProgress();
        }
        // loadProgress only posts message 7, which moves the circle, so the text shown here is
        // progress as it stands.
        refreshProgressText();
        // Step buttons act on ACTION_DOWN in touch listeners, so each press steps once, on press
        // rather than on release.
        addButton.setOnTouchListener(new IncreaseTouchListener());
        delButton.setOnTouchListener(new DecreaseTouchListener());
        return view;
    }

    // 注册监听并从设备信息中获取当前进度
    private void loadProgress() {
        // The listener is registered in onStart and removed in onStop.
        Map<String, String> controls = DeviceStore.getInstance().findDevice(deviceId).getStates();
        Bundle data = new Bundle();
        // Integer.parseInt throws NumberFormatException if the device has no "percent" state or it
        // is not a whole number, and onCreateView then fails. The value goes to message 7, so only
        // the circle moves.
        data.putInt("percent", Integer.parseInt(controls.get("percent")));
        AppUtils.sendMessageWithDataAsync(7, data, handler);
    }

    // 步进加
    private void increaseProgress() {
        // In mode 1 at 178: 183 is clamped to 180 with a warning, and the circle gets round(100.0)
        // = 100. In mode 0 at 98: 103 becomes 100.
        progress += 5;

        if (progress > (mode == 1 ? 180 : 100)) {
            progress = mode == 1 ? 180 : 100;
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.alarm_max_process) + maxProgress + "°",
                    Toast.LENGTH_SHORT).show();
        }
        // updating is true only across the circle set, so the listener ignores this change and
        // does not replace progress with the rounded circle value times 1.8.
        updating = true;
        seekCircle.setProgressFromPercent(mode == 1 ? (int) Math.round(progress / 1.8) : progress);
        updating = false;
        refreshProgressText();
    }

    // 步进减
    private void decreaseProgress() {
        // The floor is 0 in both modes. For example, 3 - 5 = -2 becomes 0 with a warning.
        progress -= 5;

        if (progress < 0) {
            progress = 0;
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.alarm_min_process) + minProgress + "°",
                    Toast.LENGTH_SHORT).show();
        }
        updating = true;
        seekCircle.setProgressFromPercent(mode == 1 ? (int) Math.round(progress / 1.8) : progress);
        updating = false;
        refreshProgressText();
    }

    // Maps circle values back to progress. The parameter named progress shadows the field, so the
    // field is reached through CurtainControlFragment.this.
    private class ProgressSeekListener implements SeekCircle.OnSeekCircleChangeListener {

        @Override
        public void onProgressChanged(SeekCircle seekCircle, int progress, boolean fromUser) {
            if (!updating) {
                // In mode 1, circle 50 becomes round(90.0) = 90 degrees and circle 51 becomes
                // round(91.8) = 92.
                if (mode == 1) {
                    CurtainControlFragment.this.progress = (int) Math.round(progress * 1.8);
                } else {
                    CurtainControlFragment.this.progress = progress;
                }
                refreshProgressText();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekCircle seekCircle) {
            // Saved so that message 9 can put the circle back if the set command fails.
            pendingProgress = seekCircle.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekCircle seekCircle) {
            // This sends progress as it stands at release: the curtain's percent in mode 0, the
            // blades' angle in mode 1. A missing "isbeta" preference counts as beta and sends
            // nothing.
            if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true)) {
                ResponseCallback callback = new ResponseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // A device reply that is not a success reverts the circle, and so does
                        // onError.
                        if (resultChecker.isDeviceReply(data)) {
                            if (!resultChecker.isArrayResponseSuccess(data)) {
                                // 设置失败，设置进度条
                                AppUtils.sendEmptyMessageAsync(9, handler);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        AppUtils.sendEmptyMessageAsync(9, handler);
                    }
                };
                // One callback serves both commands, so a failure of either restores the circle to
                // pendingProgress.
                if (mode == 0) {
                    controller.setPercent(deviceId, "61", progress + "", callback);
                } else {
                    controller.setBladeAngle(deviceId, "61", progress + "", callback);
                }
            }
        }

    }


    // 居中显示调整进度
    private void refreshProgressText() {
        // The guard lets handler messages call this before onCreateView has assigned the views.
        if (progressText != null && seekCircle != null) {
            // Shows progress rather than the circle value, so mode 1 shows degrees.
            String text = "<h7 style='font-weight: lighter'>" + progress + "</h7>";
            progressText.setText(Html.fromHtml(text));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside beta the fragment subscribes to device updates, and each update arrives in
        // onChangedListener.
        if (!SettingsStore.getInstance().isBeta()) {
            DeviceStore.getInstance().addListener(this);
        }
    }

    // 销毁观察者
    @Override
    public void onStop() {
        super.onStop();
        // This pairs with addListener in onStart. Reports stop arriving once the fragment is
        // stopped.
        DeviceStore.getInstance().removeListener(this);
    }

    // 更新的方法
    @Override
    public void onChangedListener(String data) {
        // 判断返回的设备id和当前id一致
        if (deviceId.equals(dataParser.getDeviceId(data))) {
            // The field read follows the current mode: mode 1 reads only the angle, mode 0 only
            // the percent. An update carrying the other quantity changes nothing.
            if (mode == 1) {
                String angle = dataParser.getAngle(data);
                Log.e("TAG", "angle:" + angle);
                if (!TextUtils.isEmpty(angle)) {
                    // Sent with handler.sendMessage rather than through AppUtils. Message 8 stores
                    // the angle in progress and scales it for the circle.
                    Message msg = handler.obtainMessage(8);
                    Bundle b = new Bundle();
                    b.putInt("percent", Integer.parseInt(angle));
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            }else {
                if (dataParser.hasPercent(data)) {
                    Bundle b = new Bundle();
                    String percent;
                    // An empty percent is shown as 20. The value goes to message 7, so the circle
                    // moves and progress is left as it was.
                    if (dataParser.getPercent(data).equals("")||dataParser.getPercent(data).equals(null)){
                        percent ="20";
                    }else
                    {
                        percent = dataParser.getPercent(data);
                    }
                    b.putInt("percent", Integer.parseInt(percent));
                    AppUtils.sendMessageWithDataAsync(7, b, handler);
                }
            }
        }
    }

    // A mode switch keeps the number in progress and reads it in the new unit. The up-then-down
    // step pair clamps it to the new range and redraws the circle and the text.
    private class ModeCheckListener implements RadioGroup.OnCheckedChangeListener {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.jcss_window_control_rgp_cl:
                    mode = 0;
                    // Example: coming from mode 1 at 150, +5 gives 155, which is clamped to 100
                    // with a warning, and -5 then leaves 95. At 60 the pair changes nothing but
                    // the redraw.
                    increaseProgress();
                    decreaseProgress();
                    if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true)) {
                        // The status reply (12002) carries the current position. A non-empty position
                        // is shown raw via message 7.
                        resultChecker.sendCommand(deviceId, new ResponseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                // Message 7 moves only the circle, so progress keeps the value
                                // left by the step pair until another update. A non-numeric
                                // position makes parseInt throw.
                                String positon = dataParser.getMessagePosition(data);
                                if (positon != null && !positon.equals("")) {
                                    Bundle b = new Bundle();
                                    b.putInt("percent", Integer.parseInt(positon));
                                    AppUtils.sendMessageWithDataAsync(7, b, handler);
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }

                    break;
                case R.id.jcss_window_control_rgp_sy:
                    mode = 1;
                    // Example: coming from mode 0 at 100, +5 gives 105 and -5 gives 100 again, and
                    // the circle becomes round(55.6) = 56.
                    increaseProgress();
                    decreaseProgress();
                    if (!SettingsStore.getInstance().isBeta()) {
                        // The status reply (12002) carries the blade angle. It is posted as message 8
                        // so it is stored and scaled to the circle.
                        resultChecker.sendCommand(deviceId, new ResponseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                String angle = dataParser.getMessageAngle(data);
                                if (angle != null && !angle.equals("")) {
                                    Bundle b = new Bundle();
                                    b.putInt("percent", Integer.parseInt(angle));
                                    AppUtils.sendMessageWithDataAsync(8, b, handler);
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

    // Each of the five buttons toggles. While its flag is 0, a tap sends the command, and the
    // highlight waits for an array-success reply or comes at once in beta. While its flag is 1, a
    // tap only clears the highlight locally and sends nothing.
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.jcss_window_control_of_open:
                    // 窗帘上
                    if (openState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            controller.up(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    // onError only logs, so the flag stays 0 and the next tap
                                    // sends the command again.
                                    if (resultChecker.isArrayResponseSuccess(data)) {
                                        AppUtils.sendEmptyMessageAsync(2, handler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    System.out.println("失败开" + e.getMessage());
                                }
                            });
                        } else {
                            AppUtils.sendEmptyMessageAsync(2, handler);
                        }
                    } else {
                        // Clearing the highlight is local. openState returns to 0 without touching
                        // the other two flags.
                        openButton.setTextColor(Color.rgb(188, 188, 188));
                        openButton.setBackgroundResource(R.drawable.open_unselected);
                        openState = 0;
                    }
                    break;
                case R.id.jcss_window_control_of_close:
                    // 窗帘下
                    if (closeState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            controller.close(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    if (resultChecker.isArrayResponseSuccess(data)) {
                                        AppUtils.sendEmptyMessageAsync(4, handler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    System.out.println("失败关" + e.getMessage());
                                }
                            });
                        } else {
                            AppUtils.sendEmptyMessageAsync(4, handler);
                        }
                    } else {
                        closeButton.setTextColor(Color.rgb(188, 188, 188));
                        closeButton.setBackgroundResource(R.drawable.close_unselected);
                        closeState = 0;
                    }
                    break;
                case R.id.jcss_window_control_of_stop:
                    // 窗帘停
                    if (stopState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            controller.stop(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    if (resultChecker.isArrayResponseSuccess(data)) {
                                        AppUtils.sendEmptyMessageAsync(3, handler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    System.out.println("失败停" + e.getMessage());
                                }
                            });
                        } else {
                            AppUtils.sendEmptyMessageAsync(3, handler);
                        }
                    } else {
                        stopButton.setTextColor(Color.rgb(188, 188, 188));
                        stopButton.setBackgroundResource(R.drawable.stop_unselected);
                        stopState = 0;
                    }
                    break;
                case R.id.jcss_window_control_lOpen:
                    // 打开
                    if (openCurtainState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            controller.bladeOpen(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    if (resultChecker.isArrayResponseSuccess(data)) {
                                        AppUtils.sendEmptyMessageAsync(5, handler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    System.out.println("失败扇叶开" + e.getMessage());
                                }
                            });
                        } else {
                            AppUtils.sendEmptyMessageAsync(5, handler);
                        }
                    } else {
                        openCurtainLayout
                                .setBackgroundResource(R.drawable.open_curtain_unselected);
                        openCurtainState = 0;
                    }
                    break;
                case R.id.jcss_window_control_lClose:
                    // 关闭
                    if (closeCurtainState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            controller.bladeClose(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    if (resultChecker.isArrayResponseSuccess(data)) {
                                        AppUtils.sendEmptyMessageAsync(6, handler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    System.out.println("失败扇叶关" + e.getMessage());
                                }
                            });

                        } else {
                            AppUtils.sendEmptyMessageAsync(6, handler);
                        }

                    } else {
                        closeCurtainLayout
                                .setBackgroundResource(R.drawable.close_curtain_unselected);
                        closeCurtainState = 0;
                    }
                    break;
            }
        }
    }

}
