/*
 * Controls one motorised curtain either by percent position or by blade angle, chosen with a radio
 * group. The mode field (0 percent, 1 angle) decides which commands go out and how the seek circle
 * maps to the shared angle value. Input comes from the seek circle, the plus and minus buttons,
 * and the open/stop/close and blade open/close views. Each of these sends a CommandSender call for
 * deviceId unless SettingsStore reports beta. Command results and device pushes from DeviceStore,
 * which arrive through onChangedListener, become numbered messages, and the handler applies them
 * to the views and the state flags. The DeviceStore listener is added in loadDeviceState and
 * removed when the view is hidden or destroyed.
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

import android.util.Log;

@SuppressLint({"NewApi", "HandlerLeak", "InflateParams", "ClickableViewAccessibility"})
public class WindowControlFragment extends Fragment implements ChangeListener {

    private String deviceId;
    // The value shown and sent: a percent in mode 0, degrees in mode 1. increaseAngle and
    // decreaseAngle keep it between 0 and maxAngle.
    private int angle;
    // ModeCheckListener sets this to 100 in percent mode and 180 in angle mode. It bounds the step
    // methods and scales seek progress in angle mode.
    private int maxAngle = 100;
    // Offset used in the progress formulas; no code here assigns it, so it stays 0.
    private int minAngle = 0;
    // The seek progress captured when a drag starts, so that message 9 can put the circle back if
    // the device rejects the new value.
    private int savedProgress;
    // Flags that are 1 while the matching label shows as selected. Handler messages 2 to 4 set
    // exactly one of them to 1; tapping the selected label again resets it to 0 locally.
    int openState;
    int stopState;
    int closeState;
    // The same toggle scheme for the blade open and close layouts, kept separate from the three
    // flags above.
    int openCurtainState;
    int closeCurtainState;
    // 0 is percent mode and 1 is angle mode. It starts at 0 to match the percent radio button
    // checked in onCreateView.
    private int mode = 0;
    // True only while this code sets the seek progress itself, so that SeekChangeListener does not
    // recompute angle from that progress.
    private boolean suppressSeek = false;
    // Suffix for the limit toasts and for degreeText; it is switched together with mode.
    private String unit = "%";

    private SeekCircle seekCircle;
    private TextView progressText;
    private RadioGroup modeGroup;
    private TextView degreeText;
    private TextView openText;
    private TextView stopText;
    private TextView closeText;
    private CommandSender deviceController = new CommandSender();
    private MessageClient resultChecker = new MessageClient();
    private ImageView addButton, delButton;
    private LinearLayout angleLayout, percentLayout;
    private LinearLayout openCurtainLayout, closeCurtainLayout;
    // Extracts the device id, percent and angle from the raw strings pushed to onChangedListener.
    private ResponseParser messageParser = new ResponseParser();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_jcss__window_control, null);
        // Requires fragment arguments with an "id" entry; onHiddenChanged reads the same entry
        // again whenever the fragment is shown.
        deviceId = getArguments().getString("id");

        seekCircle = (SeekCircle) rootView.findViewById(R.id.jcss_window_control_seekCircle);
        seekCircle.setOnSeekCircleChangeListener(new SeekChangeListener());
        progressText = (TextView) rootView.findViewById(R.id.jcss_window_control_textProgress);

        addButton = (ImageView) rootView.findViewById(R.id.jcss_window_control_add);
        delButton = (ImageView) rootView.findViewById(R.id.jcss_window_control_del);
        openText = (TextView) rootView.findViewById(R.id.jcss_window_control_of_open);
        closeText = (TextView) rootView.findViewById(R.id.jcss_window_control_of_close);
        stopText = (TextView) rootView.findViewById(R.id.jcss_window_control_of_stop);

        degreeText = (TextView) rootView.findViewById(R.id.jcss_window_control_txt_degree2);
        percentLayout = (LinearLayout) rootView.findViewById(R.id.jcss_window_control_cl);
        angleLayout = (LinearLayout) rootView.findViewById(R.id.jcss_window_control_sy);
        openCurtainLayout = (LinearLayout) rootView.findViewById(R.id.jcss_window_control_lOpen);
        closeCurtainLayout = (LinearLayout) rootView.findViewById(R.id.jcss_window_control_lClose);

        RadioButton rgpCl = (RadioButton) rootView.findViewById(R.id.jcss_window_control_rgp_cl); // 百分比radio
        // Checked before the change listener is attached in the next step, so this does not fire
        // ModeCheckListener and mode keeps its initial 0.
        rgpCl.setChecked(true);

        modeGroup = (RadioGroup) rootView.findViewById(R.id.jcss_window_control_rgp); // 模式选择
        modeGroup.setOnCheckedChangeListener(new ModeCheckListener());

        // Each view gets its own listener instance, but all of them read and write the fragment's
        // shared state flags.
        openText.setOnClickListener(new ControlClickListener());
        stopText.setOnClickListener(new ControlClickListener());
        closeText.setOnClickListener(new ControlClickListener());
        openCurtainLayout.setOnClickListener(new ControlClickListener());
        closeCurtainLayout.setOnClickListener(new ControlClickListener());

        // Loads eng.ttf from the app assets each time the view is created; if the asset is
        // missing, createFromAsset throws.
        Typeface font = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "eng.ttf");
        progressText.setTypeface(font);
        seekCircle.enabled = true;

        // In beta mode the stored device state is not read and no DeviceStore listener is added,
        // so the circle keeps its defaults.
        if (!SettingsStore.getInstance().isBeta()) {
            loadDeviceState();
        }
        // Shows the current angle before any async message arrives: 0 on first creation, or
        // whatever value the fragment already holds.
        updateAngleText();
        // Touch listeners are used instead of click listeners so that the step is sent on finger
        // down; see their onTouch.
        addButton.setOnTouchListener(new IncreaseTouchListener());
        delButton.setOnTouchListener(new DecreaseTouchListener());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with addListener in loadDeviceState, so DeviceStore stops calling
        // onChangedListener once the views are gone.
        DeviceStore.getInstance().removeListener(this);
        super.onDestroyView();
    }

    /**
     * 找到设备并读取设备状态
     */
    private void loadDeviceState() {
        // Registers for device updates, then posts the stored value for the current mode: what 7
        // with the percent or what 8 with the angle. The device must exist. Nothing is posted if
        // its value is empty; otherwise the value must parse as a float. The fraction is dropped,
        // so "37.8" becomes 37.
        DeviceStore.getInstance().addListener(this);
        DeviceInfo device = DeviceStore.getInstance().findDevice(deviceId);
        // Reads mode at call time; after a mode switch, ModeCheckListener posts the other stored
        // value itself.
        if (mode == 0) {
            if (TextUtils.isEmpty(device.getPercent())) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("percent", (int) Float.parseFloat(device.getPercent()));
            AppUtils.sendMessageWithDataAsync(7, bundle, handler);
        } else {
            if (TextUtils.isEmpty(device.getAngle())) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("percent", (int) Float.parseFloat(device.getAngle()));
            AppUtils.sendMessageWithDataAsync(8, bundle, handler);
        }
    }

    /**
     * 增大角度
     */
    private void increaseAngle() {
        // Runs only from handler message 0, that is, after the device accepted the step or in beta
        // mode.
        angle += 5;

        // Clamps before the circle is updated; for example, angle 98 in percent mode becomes 103,
        // is clamped to 100, and a toast shows the limit followed by unit.
        if (angle > maxAngle) {
            angle = maxAngle;
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_max_angle) + maxAngle + unit, Toast.LENGTH_SHORT).show();
        }

        // In angle mode the circle progress is (angle - minAngle) * 100 / (maxAngle - minAngle) *
        // 1.5; angle 90 with maxAngle 180 gives 50 * 1.5 = 75.
        if (mode == 1) { // 角度模式
            updateAngleText();
            // Without this flag, a callback reporting progress 75 would set angle to round(75 *
            // 180 / 100) = 135 instead of keeping 90.
            suppressSeek = true;
            seekCircle.setProgress(Math.round((float) ((angle - minAngle) * 100.0 / (maxAngle - minAngle) * 1.5)));
            suppressSeek = false;
        } else {
            // Percent mode does not set suppressSeek or call updateAngleText here; the text
            // changes only if the circle reports the new progress back through SeekChangeListener.
            seekCircle.setProgressFromPercent(angle); // 百分比模式
        }
    }

    /**
     * 减小角度
     */
    private void decreaseAngle() {
        // Runs only from handler message 1, after the device accepted the step or in beta mode.
        angle -= 5;

        // Floors at the literal 0, which equals minAngle because minAngle is never reassigned.
        if (angle < 0) {
            angle = 0;
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_min_angle) + minAngle + unit, Toast.LENGTH_SHORT).show();
        }

        if (mode == 1) {
            updateAngleText();
            suppressSeek = true;
            seekCircle.setProgress(Math.round((float) ((angle - minAngle) * 100.0 / (maxAngle - minAngle) * 1.5)));
            suppressSeek = false;
        } else {
            // Percent mode calls setProgressFromPercentD here, while increaseAngle calls
            // setProgressFromPercent; as there, the text updates only through the circle's
            // callback.
            seekCircle.setProgressFromPercentD(angle);
        }
    }

    /**
     * 角度变化显示内容
     */
    private void updateAngleText() {
        // Skips the update when it is called before onCreateView has found the views.
        if (progressText != null && seekCircle != null) {
            // Only the number is put into the text; the unit is shown separately in degreeText.
            String htmlText = "<h7 style='font-weight: lighter'>" + angle + "</h7>";
            progressText.setText(Html.fromHtml(htmlText));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, re-reads the id from the arguments and, outside beta, reloads the
        // stored state; that also re-adds the listener removed on hide.
        if (!hidden) {

            deviceId = getArguments().getString("id");
            System.out.println("id" + deviceId);

            if (!SettingsStore.getInstance().isBeta()) {
                loadDeviceState();
            }
        } else {
            // Stops receiving device pushes while the fragment is hidden.
            DeviceStore.getInstance().removeListener(this);
        }
    }

    @Override
    public void onChangedListener(String msg) {
        // A message equal to "updatelist" is skipped; any other is parsed and applied only if its
        // device id matches deviceId.
        if (!msg.equals("updatelist")) {
            if (deviceId.equals(messageParser.getDeviceId(msg))) {
                // Mode decides which field is read, so a push that carries only the other field
                // changes nothing.
                if (mode == 1) { // 窗帘角度模式
                    String angle = messageParser.getAngle(msg);
                    Log.e("TAG", "angle2:" + angle);
                    if (!TextUtils.isEmpty(angle)) {
                        // Posted straight to the handler, unlike the percent branch, which goes
                        // through AppUtils.
                        Message m = handler.obtainMessage(8);
                        Bundle bundle = new Bundle();
                        // The fraction is dropped, so "45.9" becomes 45; a non-numeric angle makes
                        // parseFloat throw NumberFormatException here.
                        bundle.putInt("percent", (int) Float.parseFloat(angle));
                        m.setData(bundle);
                        handler.sendMessage(m);
                    }
                } else {
                    if (messageParser.hasPercent(msg)) {
                        Bundle bundle = new Bundle();
                        // An empty percent falls back to "20" before parsing, so "" sends 20 and
                        // "62.5" sends 62.
                        bundle.putInt("percent", (int) Float.parseFloat(messageParser.getPercent(msg).equals("") || messageParser.getPercent(msg).equals(null) ? "20" : messageParser.getPercent(msg)));
                        AppUtils.sendMessageWithDataAsync(7, bundle, handler);
                    }
                }
            }
        }
    }

    // Bound to the looper of the thread that creates the fragment. Every view change caused by
    // device replies goes through here: 0 and 1 step, 2 to 4 open/stop/close highlight, 5 and 6
    // blade highlight, 7 percent, 8 angle, 9 restore, 10 refresh text.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 值增加5
                case 0:
                    WindowControlFragment.this.increaseAngle();
                    break;
                // 值减少5
                case 1:
                    WindowControlFragment.this.decreaseAngle();
                    break;
                // 电动窗帘开启选中状态
                case 2:
                    // Open becomes selected, with orange text and the selected background, while
                    // stop and close turn grey; the flags then mark open as the only active
                    // control.
                    openText.setBackgroundResource(R.drawable.open_selected);
                    stopText.setBackgroundResource(R.drawable.stop_unselected);
                    closeText.setBackgroundResource(R.drawable.close_unselected);
                    stopText.setTextColor(Color.rgb(188, 188, 188));
                    closeText.setTextColor(Color.rgb(188, 188, 188));
                    openText.setTextColor(Color.rgb(244, 128, 5));
                    openState = 1;
                    stopState = 0;
                    closeState = 0;
                    break;
                // 电动窗帘停止选中状态
                case 3:
                    stopText.setBackgroundResource(R.drawable.stop_selected);
                    openText.setBackgroundResource(R.drawable.open_unselected);
                    closeText.setBackgroundResource(R.drawable.close_unselected);
                    openText.setTextColor(Color.rgb(188, 188, 188));
                    closeText.setTextColor(Color.rgb(188, 188, 188));
                    stopText.setTextColor(Color.rgb(244, 128, 5));
                    stopState = 1;
                    openState = 0;
                    closeState = 0;
                    break;
                // 电动窗帘关闭选中状态
                case 4:
                    closeText.setTextColor(Color.rgb(244, 128, 5));
                    closeText.setBackgroundResource(R.drawable.close_selected);
                    stopText.setBackgroundResource(R.drawable.stop_unselected);
                    openText.setBackgroundResource(R.drawable.open_unselected);
                    stopText.setTextColor(Color.rgb(188, 188, 188));
                    openText.setTextColor(Color.rgb(188, 188, 188));
                    closeState = 1;
                    openState = 0;
                    stopState = 0;
                    break;
                // 扇叶全开选中状态
                case 5:
                    // Blade highlights are independent of open/stop/close; only the two blade
                    // flags change.
                    openCurtainLayout.setBackgroundResource(R.drawable.open_curtain_selected);
                    closeCurtainLayout.setBackgroundResource(R.drawable.close_curtain_unselected);
                    openCurtainState = 1;
                    closeCurtainState = 0;
                    break;
                // 扇叶全关选中状态
                case 6:
                    closeCurtainLayout.setBackgroundResource(R.drawable.close_curtain_selected);
                    openCurtainLayout.setBackgroundResource(R.drawable.open_curtain_unselected);
                    closeCurtainState = 1;
                    openCurtainState = 0;
                    break;
                case 7: {// 显示百分比
                    // Message 7 also forces the percent layout to be visible, including when it
                    // comes from loadDeviceState at startup.
                    percentLayout.setVisibility(View.VISIBLE);
                    angleLayout.setVisibility(View.GONE);
                    // The key "percent" is used for both percent and angle messages.
                    int percent = msg.getData().getInt("percent");
                    // angle is not set here; it changes only if the circle reports the new
                    // progress through SeekChangeListener, and updateAngleText then shows whatever
                    // angle holds.
                    seekCircle.setProgressFromPercent(percent);
                    WindowControlFragment.this.updateAngleText();
                    break;
                }
                case 8: {// 显示角度
                    // Angle mode sets angle first, then maps degrees to a percent by dividing by
                    // 1.8, so 90 gives 50 and 180 gives 100; the flag keeps the callback from
                    // recomputing angle.
                    angle = msg.getData().getInt("percent");
                    updateAngleText();
                    suppressSeek = true;
                    seekCircle.setProgressFromPercent((int) Math.round(angle / 1.8));
                    suppressSeek = false;
                    break;
                }
                case 9: // 还原
                    // Returns the circle to the progress saved at drag start; angle follows only
                    // through the callback.
                    seekCircle.setProgressFromPercent(savedProgress);
                    break;
                // Only refreshes the text from the current angle; this class does not post this
                // message anywhere.
                case 10:
                    updateAngleText();
                    break;
            }
        }
    };

    // Keeps angle in step with the circle during a drag, and sends the final value when the finger
    // lifts.
    class SeekChangeListener implements SeekCircle.OnSeekCircleChangeListener {

        @Override
        public void onProgressChanged(SeekCircle seekCircle, int progress, boolean fromUser) {
            // fromUser is not consulted; suppressSeek alone decides whether a progress change
            // updates angle.
            if (!suppressSeek) {
                if (mode == 1) {
                    // Scales progress by (maxAngle - minAngle) / 100; progress 50 with maxAngle
                    // 180 gives round(50 * 180 / 100.0 + 0) = 90.
                    angle = (int) (Math.round((progress * (maxAngle - minAngle)) / 100.0 + minAngle));
                } else {
                    // Percent mode uses the progress directly as the percent.
                    angle = progress;
                }
                updateAngleText();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekCircle seekCircle) {
            // Saved before the drag so that a rejected command can restore it through message 9.
            savedProgress = seekCircle.getProgress(); // 还原
        }

        @Override
        public void onStopTrackingTouch(SeekCircle seekCircle) {
            // Sends angle as set by the last onProgressChanged; in beta nothing is sent and
            // nothing is restored.
            if (!SettingsStore.getInstance().isBeta()) {
                if (mode == 0) {
                    deviceController.setPercent(deviceId, "61", angle + "", new ResponseCallback() {

                        @Override
                        public void onSuccess(String response) {
                            // Restores only when the reply is recognised as a device reply but is
                            // not a success; other replies and errors leave the new position in
                            // place.
                            if (resultChecker.isDeviceReply(response)) {
                                if (!resultChecker.isArrayResponseSuccess(response)) {
                                    // 还原
                                    AppUtils.sendEmptyMessageAsync(9, handler);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
                } else {
                    deviceController.setBladeAngle(deviceId, "61", angle + "", new ResponseCallback() {

                        @Override
                        public void onSuccess(String response) {
                            if (resultChecker.isDeviceReply(response)) {
                                if (!resultChecker.isArrayResponseSuccess(response)) {
                                    // 还原
                                    AppUtils.sendEmptyMessageAsync(9, handler);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
                }
            }
        }
    }

    /**
     * 百分比/角度模式切换
     */
    class ModeCheckListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each branch resets maxAngle and unit first, because increaseAngle, the seek mapping
            // and the toasts all read them.
            switch (checkedId) {
                case R.id.jcss_window_control_rgp_cl:
                    mode = 0;
                    maxAngle = 100;
                    unit = "%";
                    degreeText.setText(unit);
                    percentLayout.setVisibility(View.VISIBLE);
                    angleLayout.setVisibility(View.GONE);
                    // 显示百分比
                    DeviceInfo device = DeviceStore.getInstance().findDevice(deviceId);
                    // Unlike loadDeviceState, this also runs in beta mode; findDevice must return
                    // a device, or getPercent throws.
                    if (TextUtils.isEmpty(device.getPercent())) {
                        break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("percent", (int) Float.parseFloat(device.getPercent()));
                    AppUtils.sendMessageWithDataAsync(7, bundle, handler);
                    break;
                case R.id.jcss_window_control_rgp_sy:
                    // Angle mode widens the range to 180; angle keeps its old value until message
                    // 8 or the circle updates it.
                    mode = 1;
                    maxAngle = 180;
                    unit = "°";
                    degreeText.setText(unit);
                    angleLayout.setVisibility(View.VISIBLE);
                    percentLayout.setVisibility(View.GONE);
                    // 显示角度
                    DeviceInfo device2 = DeviceStore.getInstance().findDevice(deviceId);
                    // An empty stored angle leaves the circle and the text as they were after the
                    // layout swap.
                    if (TextUtils.isEmpty(device2.getAngle())) {
                        break;
                    }
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("percent", (int) Float.parseFloat(device2.getAngle()));
                    AppUtils.sendMessageWithDataAsync(8, bundle2, handler);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 开、停、关及扇叶开关设置
     */
    class ControlClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each control toggles. When its flag is 0, a command is sent and the highlight waits
            // for a successful reply. When its flag is 1, the highlight is cleared locally and
            // nothing is sent.
            switch (v.getId()) {
                case R.id.jcss_window_control_of_open:
                    if (openState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            deviceController.onPlanResult(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (resultChecker.isArrayResponseSuccess(response)) {
                                        AppUtils.sendEmptyMessageAsync(2, handler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    // A failure is only printed; the flags and views stay as they
                                    // were.
                                    System.out.println("失败开" + e.getMessage());
                                }
                            });
                        } else {
                            AppUtils.sendEmptyMessageAsync(2, handler);
                        }
                    } else {
                        openText.setTextColor(Color.rgb(188, 188, 188));
                        openText.setBackgroundResource(R.drawable.open_unselected);
                        openState = 0;
                    }
                    break;
                case R.id.jcss_window_control_of_stop:
                    if (stopState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            deviceController.stop(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (resultChecker.isArrayResponseSuccess(response)) {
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
                        stopText.setTextColor(Color.rgb(188, 188, 188));
                        stopText.setBackgroundResource(R.drawable.stop_unselected);
                        stopState = 0;
                    }
                    break;
                case R.id.jcss_window_control_of_close:
                    if (closeState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            deviceController.close(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (resultChecker.isArrayResponseSuccess(response)) {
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
                        closeText.setTextColor(Color.rgb(188, 188, 188));
                        closeText.setBackgroundResource(R.drawable.close_unselected);
                        closeState = 0;
                    }
                    break;
                // The blade controls change only layout backgrounds, not text colour.
                case R.id.jcss_window_control_lOpen:
                    if (openCurtainState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            deviceController.bladeOpen(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (resultChecker.isArrayResponseSuccess(response)) {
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
                        openCurtainLayout.setBackgroundResource(R.drawable.open_curtain_unselected);
                        openCurtainState = 0;
                    }
                    break;
                case R.id.jcss_window_control_lClose:
                    if (closeCurtainState == 0) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            deviceController.bladeClose(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (resultChecker.isArrayResponseSuccess(response)) {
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
                        closeCurtainLayout.setBackgroundResource(R.drawable.close_curtain_unselected);
                        closeCurtainState = 0;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 步进加
     */
    class IncreaseTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts on finger down only, so holding the button sends one step.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mode == 0) {
                    if (!SettingsStore.getInstance().isBeta()) {
                        // Sends the target value angle + 5, so 40 sends "45"; angle itself is
                        // raised by message 0 only after the reply passes, and increaseAngle then
                        // clamps it.
                        deviceController.stepUp(deviceId, "61", (angle + 5) + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                if (resultChecker.isArrayResponseSuccess(response)) {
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
                        // Angle mode uses the blade step command with the same target rule.
                        deviceController.bladeStepUp(deviceId, "61", (angle + 5) + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                if (resultChecker.isArrayResponseSuccess(response)) {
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
            // Returns false, so the touch is not consumed and the view's normal touch handling
            // still runs.
            return false;
        }

    }

    /**
     * 步进减
     */
    class DecreaseTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Mirrors IncreaseTouchListener: it sends angle - 5 as the target, so 40 sends "35",
            // and message 1 lowers angle after success.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mode == 0) {
                    if (!SettingsStore.getInstance().isBeta()) {
                        deviceController.stepDown(deviceId, "61", (angle - 5) + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                System.out.println("步进减成功：" + response);
                                if (resultChecker.isArrayResponseSuccess(response)) {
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
                    if (!SettingsStore.getInstance().isBeta()) {
                        deviceController.bladeStepDown(deviceId, "61", (angle - 5) + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                if (resultChecker.isArrayResponseSuccess(response)) {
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
            // As in the increase listener, the event is left unconsumed.
            return false;
        }

    }
}
