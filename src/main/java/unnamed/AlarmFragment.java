/*
 * Shows a control panel for one device with open, close and stop buttons, a circular seek control
 * and plus/minus steppers, and passes each action to DeviceCommandManager for the device id given
 * in the fragment arguments. When the host activity's operation button shows the
 * profile_close_operation text, each action is also sent through a CommandSender with "61", whose
 * callbacks do nothing. The host activity must implement CallbackListener. onAttach stores it, and
 * ok, cancel and a failed device selection report code 2111 through it. The progress field is
 * shared by the steppers and the seek listener, and deviceType "7" skips the percent and step
 * commands.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.colorcircle.SeekCircle;

import com.garsavo.app.R;

@SuppressLint({"NewApi", "ClickableViewAccessibility", "InflateParams"})
public class AlarmFragment extends Fragment {
    private SeekCircle seekCircle;
    private TextView progressText;
    private TextView openButton;
    private TextView closeButton;
    private TextView stopButton;
    // Toggle flags for the open, close and stop buttons. With 0, the next tap selects that button
    // and sends its command; with 1, the next tap only deselects it. Each flag changes only
    // through its own button, so selecting close leaves openState as it was.
    int openState;
    int closeState;
    int stopState;
    // Current percent, kept between 0 and 100 by the steppers. The steppers move it in steps of 5,
    // and the seek listener overwrites it with the control's value.
    public int progress;
    // The host activity, cast in onAttach. It receives onResult(2111) from ok, from cancel and
    // from a failed device selection.
    private CallbackListener listener;
    // Belongs to the host activity's layout, not this fragment's view. Its text works as a mode
    // switch that decides whether CommandSender calls are made.
    private TextView operationButton;
    private String deviceId;
    // Type id of the selected device. The value "7" suppresses the percent and step commands.
    private String deviceType;
    private CommandSender commander = new CommandSender();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The parent is passed as null, so the inflated view is not attached here; the framework
        // adds the returned view itself.
        View view = inflater.inflate(R.layout.activity_qjms__custom__window,
                null);
        // Looked up on the activity, so the activity's layout must already contain qjms_txt_ok
        // when onCreateView runs.
        operationButton = (TextView) getActivity().findViewById(R.id.qjms_txt_ok);
        seekCircle = (SeekCircle) view
                .findViewById(R.id.qjms_custom_window_seekCircled);
        progressText = (TextView) view
                .findViewById(R.id.qjms_custom_window_textProgress);
        ImageView del = (ImageView) view.findViewById(R.id.qjms_custom_window_del);
        ImageView add = (ImageView) view.findViewById(R.id.qjms_custom_window_add);
        openButton = (TextView) view
                .findViewById(R.id.qjms_custom_window_of_open);
        closeButton = (TextView) view
                .findViewById(R.id.qjms_custom_window_of_close);
        stopButton = (TextView) view
                .findViewById(R.id.qjms_custom_window_of_stop);
        Button cancle = (Button) view.findViewById(R.id.qjms_custom_window_cancle);
        Button ok = (Button) view.findViewById(R.id.qjms_custom_window_ok);
        TextView pos = (TextView) view.findViewById(R.id.qjms_custom_window_title);
        // Hidden during setup and made visible again in onResume.
        seekCircle.setVisibility(View.GONE);
        // 确定和取消设置事件
        ok.setOnClickListener(new ButtonClickListener());
        cancle.setOnClickListener(new ButtonClickListener());
        // A single ButtonClickListener class serves all five buttons by switching on the view id.
        openButton.setOnClickListener(new ButtonClickListener());
        closeButton.setOnClickListener(new ButtonClickListener());
        stopButton.setOnClickListener(new ButtonClickListener());

        // 设置圆形滑动器的监听器
        seekCircle
                .setOnSeekCircleChangeListener(new SeekChangeListener());
        // 设置加法器的listener
        add.setOnTouchListener(new IncreaseTouchListener());
        // 设置减法器的listener
        del.setOnTouchListener(new DecreaseTouchListener());
        // 激活滑动器
        seekCircle.enabled = true;
        // 显示这是第几个窗帘
        String posString = getArguments().getString("pos");
        pos.setText(posString);
        // Both "pos" and "deviceid" are read directly from getArguments(), so the fragment must be
        // created with those arguments set.
        deviceId = getArguments().getString("deviceid");
        // 选择默认操作的设备
        if (!DeviceCommandManager.getInstance().selectDevice(deviceId)) {
            // If the device cannot be selected, queued commands are dropped, the host gets 2111,
            // and the rest of the setup below is skipped.
            DeviceCommandManager.getInstance().clearCommands();
            listener.onResult(2111);
            return view;
        }
        // 设置字体类型为eng
        Typeface typeFace = Typeface.createFromAsset(getActivity()
                .getApplicationContext().getAssets(), "eng.ttf");
        progressText.setTypeface(typeFace);
        // deviceType is only looked up after selectDevice has succeeded.
        deviceType = DeviceManager.findDeviceById(deviceId).getType3Id();

        // Each new view starts with the operation button showing profile_operation, so
        // CommandSender calls are off until the user toggles it.
        operationButton.setText(getResources().getString(R.string.profile_operation));
        operationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going from profile_operation to profile_close_operation is allowed only outside
                // beta; in beta a toast is shown and the text stays. Any other text switches back
                // to profile_operation.
                if (operationButton.getText().equals(getResources().getString(R.string.profile_operation))) {
                    if (!SettingsStore.getInstance().isBeta()) {
                        operationButton.setText(getResources().getString(R.string.profile_close_operation));
                    } else {
                        AppUtils.showToast(getActivity(), getResources().getString(R.string.alarm_no_regist));
                    }
                } else {
                    operationButton.setText(getResources().getString(R.string.profile_operation));
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        try {
            // If the activity does not implement CallbackListener, the cast fails and the
            // exception is thrown again with the activity's name in the message.
            listener = (CallbackListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "**** must implement OnArticleSelectedListener");
        }
    }

    /**
     * 监听按钮 除了ok，cancle有回调函数外，其余的都是与SDK交互
     */
    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.qjms_custom_window_ok:
                    // Ok reports 2111 without clearing, so queued commands stay; cancel clears
                    // them before reporting.
                    listener.onResult(2111);
                    break;
                case R.id.qjms_custom_window_cancle:
                    DeviceCommandManager.getInstance().clearCommands();
                    listener.onResult(2111);
                    break;
                case R.id.qjms_custom_window_of_open:
                    // The first tap selects open, paints close and stop as unselected and sends
                    // openCover. A tap while openState is 1 only unpaints open and sends nothing.
                    // For example, after tapping open and then close, openState is still 1, so the
                    // next tap on open takes the else branch.
                    if (openState == 0) {
                        openState = 1;
                        openButton
                                .setBackgroundResource(R.drawable.open_selected);
                        stopButton.setBackgroundResource(R.drawable.stop_unselected);
                        closeButton
                                .setBackgroundResource(R.drawable.close_unselected);
                        DeviceCommandManager.getInstance().openCover(deviceId);
                        // The command goes to CommandSender only when the operation button shows
                        // profile_close_operation. Open uses onPlanResult here, while close and
                        // stop use close and stop.
                        if (operationButton.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                            commander.onPlanResult(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onError(Exception e) {

                                }

                                @Override
                                public void onSuccess(String res) {

                                }
                            });
                        }
                    } else {
                        openButton
                                .setBackgroundResource(R.drawable.open_unselected);
                        openState = 0;
                    }

                    break;
                case R.id.qjms_custom_window_of_close:
                    // Same toggle pattern as open, using closeState and closeCover.
                    if (closeState == 0) {
                        closeState = 1;
                        openButton
                                .setBackgroundResource(R.drawable.open_unselected);
                        stopButton.setBackgroundResource(R.drawable.stop_unselected);
                        closeButton
                                .setBackgroundResource(R.drawable.close_selected);
                        DeviceCommandManager.getInstance().closeCover(deviceId);
                        if (operationButton.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                            commander.close(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onError(Exception e) {

                                }

                                @Override
                                public void onSuccess(String res) {

                                }
                            });
                        }
                    } else {
                        closeButton
                                .setBackgroundResource(R.drawable.close_unselected);
                        closeState = 0;
                    }
                    break;
                case R.id.qjms_custom_window_of_stop:
                    // Same toggle pattern as open, using stopState and stopCover.
                    if (stopState == 0) {
                        stopState = 1;
                        openButton
                                .setBackgroundResource(R.drawable.open_unselected);
                        stopButton.setBackgroundResource(R.drawable.stop_selected);
                        closeButton
                                .setBackgroundResource(R.drawable.close_unselected);
                        DeviceCommandManager.getInstance().stopCover(deviceId);
                        if (operationButton.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                            commander.stop(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onError(Exception e) {

                                }

                                @Override
                                public void onSuccess(String res) {

                                }
                            });
                        }
                    } else {
                        stopButton.setBackgroundResource(R.drawable.stop_unselected);
                        stopState = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 回调
    public interface CallbackListener {
        /**
         * Implemented by the host activity. This fragment only ever passes 2111.
         */
        public void onResult(int requestCode);
    }

    class IncreaseTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is counted, so each press adds one step of 5 however long it is
            // held. The method returns false, so the event is not consumed. Example: 98 + 5 = 103,
            // which is clamped to 100 and shows the maximum toast.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                progress += 5;
                if (progress > 100) {
                    progress = 100;
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_max_process) + "100%",
                            Toast.LENGTH_SHORT).show();
                }
                // For type "7", only the seek circle is updated. For other types, the already
                // clamped value is sent.
                if (!deviceType.equals("7")) {
                    DeviceCommandManager.getInstance().stepUp(deviceId, progress);
                    if (operationButton.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                        commander.stepUp(deviceId, "61", progress + "", new ResponseCallback() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onSuccess(String res) {

                            }
                        });
                    }
                }
                seekCircle.setProgressFromPercent(progress);
            }
            return false;
        }

    }

    class DecreaseTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Mirror of the increase listener. Example: 3 - 5 = -2, which is clamped to 0 and
                // shows the minimum toast.
                progress -= 5;
                if (progress < 0) {
                    progress = 0;
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_min_process) + "0%",
                            Toast.LENGTH_SHORT).show();
                }
                // The device is only stepped for types other than "7"; the seek circle is updated
                // in every case.
                if (!deviceType.equals("7")) {
                    DeviceCommandManager.getInstance().stepDown(deviceId, progress);
                    if (operationButton.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                        commander.stepDown(deviceId, "61", progress + "", new ResponseCallback() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onSuccess(String res) {

                            }
                        });
                    }
                }
                seekCircle.setProgressFromPercent(progress);
            }
            return false;
        }
    }

    /**
     * 监听圆形滑动器 1. 当滑动时，显示当前进度 2. 更新progress 3. 通知SDK调节幅度
     */
    class SeekChangeListener implements SeekCircle.OnSeekCircleChangeListener {
        @Override
        public void onProgressChanged(SeekCircle seekCircle, int progresss,
                                      boolean fromUser) {
            // Overwrites the shared progress, so the steppers continue from wherever the control
            // was dragged.
            progress = progresss;
            System.out.println("seek on change" + progresss);
            if (progressText != null && seekCircle != null) {
                String pro_String = "<h7 style='font-weight: lighter'>"
                        + progresss + "</h7>";
                if (!deviceType.equals("7")) {
                    // DeviceCommandManager gets every intermediate value while dragging, whereas
                    // CommandSender only gets the final value in onStopTrackingTouch.
                    DeviceCommandManager.getInstance().setPercent(deviceId, progresss);
                }
                progressText.setText(Html.fromHtml(pro_String));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekCircle seekCircle) {
            if (!deviceType.equals("7")) {
                if (operationButton.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                    // Sends the control's progress at release time as a string, only when the
                    // operation button shows profile_close_operation.
                    commander.setPercent(deviceId, "61", seekCircle.getProgress() + "", new ResponseCallback() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onSuccess(String res) {

                        }
                    });
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekCircle seekCircle) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the hiding done in onCreateView, so the control only becomes visible once the
        // fragment is resumed.
        seekCircle.setVisibility(View.VISIBLE);
    }
}
