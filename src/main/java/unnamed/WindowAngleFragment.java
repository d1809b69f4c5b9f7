/*
 * Shows a full seek circle that drives one device either by opening percentage or by blade angle,
 * chosen with a radio group, and passes each change to the shared DeviceCommandManager. Two fields
 * hold the positions: progress for percent and angle in slider units. The mode field decides which
 * one the circle, the plus and minus buttons and the label act on. Stepping and finishing a drag
 * in angle mode send degrees, the slider value times 1.8 rounded. When the host activity's toggle
 * shows the close-operation text, finished drags and steps are also sent at once through a
 * CommandSender. The host must implement OnAngleListener, bound in onAttach and called to close
 * the panel.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.colorcircle.SeekCircle;

import com.garsavo.app.R;

@SuppressLint({"NewApi", "InflateParams", "ClickableViewAccessibility"})
public class WindowAngleFragment extends Fragment {

    private SeekCircle seekCircle;//圈圈
    private TextView valueText;//百分数文本
    // Percent position used when mode is 0; steps change it by 5 and a drag overwrites it from the
    // circle.
    private int progress;//百分数进度
    // Angle in slider units, not degrees: 100 here means 180°. Used when mode is 1.
    private int angle;//角度进度
    private ImageView addButton;//加按钮
    private ImageView minusButton;//减按钮
    private TextView titleText;//标题文本
    private Button cancelButton;//取消按钮
    private Button okButton;//提交按钮
    private RadioGroup modeGroup;//模式组
    // Host activity cast in onAttach, set before onCreateView runs.
    private OnAngleListener listener;
    private String deviceId;
    private TextView unitText;
    private CommandSender commandSender = new CommandSender();

    /** The lower limit shown in the minimum toast. */
    private int minLimit = 0;

    /** The mode of the control view: 0 for percentage, 1 for angle. */
    private int mode = 0;

    /** The operation button. */
    private TextView operationButton;

    /**
     * The angle update and callback listener.
     */

    public interface OnAngleListener {
        void onAngleChanged(int angle);
    }
    @Override
    public View onCreateView(LayoutInflater factory, ViewGroup group, Bundle icicle) {
        View view = factory.inflate(R.layout.activity_qjms__custom__bywindow, null);

        // Found in the activity's layout, so the host's content view must already hold this id;
        // its clicks go to ClickListener.
        operationButton = (TextView) getActivity().findViewById(R.id.qjms_txt_ok);

        unitText = (TextView)view.findViewById(R.id.qjms_custom_window_txt_degree2);
        seekCircle = (SeekCircle)view.findViewById(R.id.qjms_custom_window_seekCircle);
        valueText = (TextView)view.findViewById(R.id.qjms_custom_window_textProgress);
        addButton = (ImageView)view.findViewById(R.id.qjms_custom_window_add);
        minusButton = (ImageView)view.findViewById(R.id.qjms_custom_window_del);
        titleText = (TextView)view.findViewById(R.id.qjms_custom_window_title);
        cancelButton = (Button)view.findViewById(R.id.qjms_custom_window_cancle);
        okButton = (Button)view.findViewById(R.id.qjms_custom_window_ok);
        // The default working style is percentage.
        RadioButton cl = (RadioButton) view.findViewById(R.id.qjms_custom_window_rgp_cl);
        // Checked before the mode listener is attached, so no mode switch fires here; mode already
        // starts at 0.
        cl.setChecked(true);
        modeGroup = (RadioGroup) view.findViewById(R.id.qjms_custom_window_rgp);

        seekCircle.enabled = true;

        okButton.setOnClickListener(new ClickListener());

        cancelButton.setOnClickListener(new ClickListener());

        operationButton.setOnClickListener(new ClickListener());

        seekCircle.setOnSeekCircleChangeListener(new SeekCircleChangeListener());
        modeGroup.setOnCheckedChangeListener(new ModeChangeListener());
        // Touch listeners rather than click listeners, so a step happens as soon as the finger
        // goes down.
        addButton.setOnTouchListener(new UpTouchListener());
        minusButton.setOnTouchListener(new DownTouchListener());


        String curtainTitle = getArguments().getString("pos");
        deviceId = getArguments().getString("deviceid");

        // For a rejected device, commands are cleared and the host is told with 2111, while the
        // title, font and toggle text stay unset; the listeners above are already attached by this
        // point.
        if (!DeviceCommandManager.getInstance().selectDevice(deviceId)){
            DeviceCommandManager.getInstance().clearCommands();

            listener.onAngleChanged(2111);
            return view;
        }

        titleText.setText(curtainTitle);
        Typeface fontFace = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),"eng.ttf");
        valueText.setTypeface(fontFace);

        operationButton.setText(getResources().getString(R.string.profile_operation));

        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without OnAngleListener fails at attach time with a ClassCastException naming
            // the activity.
            listener = (OnAngleListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + "**** must implement OnArticleSelectedListener");
        }
    }

    /**
     * 按下加
     */
    private void stepUp() {
        // Percent mode. Example: 98 becomes 103, the toast fires and 100 goes to the manager and
        // sender, while the circle is set from the field.
        if (mode == 0) {
            progress += 5;
            int realProgress = progress;
            if(realProgress > 100) {
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_max_process) + "100%", Toast.LENGTH_SHORT);
                toast.show();
                realProgress = 100;
            }

            DeviceCommandManager.getInstance().stepUp(deviceId, realProgress);
            if (operationButton.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                commandSender.stepUp(deviceId, "61", "" + realProgress, new ResponseCallback() {
                    @Override
                    public void onSuccess(String body) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
            seekCircle.setProgressFromPercent(progress);
        }
        else {
            // Angle mode: a slider step of 5 is 9°. Example: angle 100 becomes 105, round(189.0)
            // gives 189, which is capped to 180 with a toast.
            angle += 5;
            int realAngle = (int)Math.round(angle * 1.8);
            if(realAngle > 180) {
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_max_angle) + "180°", Toast.LENGTH_SHORT);
                toast.show();
                realAngle = 180;
            }

            DeviceCommandManager.getInstance().bladeStepUp(deviceId, realAngle);
            if (operationButton.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                commandSender.bladeStepUp(deviceId, "61", "" + realAngle, new ResponseCallback() {
                    @Override
                    public void onSuccess(String body) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
            seekCircle.setProgressFromPercent(angle);
        }
    }
    class UpTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            // Acts only on ACTION_DOWN, so each press makes one step; returning false leaves the
            // event to the view's own handling.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                stepUp();
            }
            return false;
        }
    }

    /**
     * 按下减
     */
    private void stepDown() {
        // Works out the candidate in the current mode's unit first, so one clamp and one toast
        // serve both modes.
        int realProgress;
        if (mode == 0) {
            progress -= 5;
            realProgress = progress;
        }
        else {
            angle -= 5;
            // Example: angle 2 becomes -3, round(-5.4) gives -5, so the toast fires and 0 is sent.
            realProgress = (int)Math.round(angle * 1.8);
        }
        if(realProgress < 0 ) {
            // The same toast text is used in both modes, with the unit of the current mode.
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_min_angle) + minLimit + (mode == 0 ? "%" : "°"), Toast.LENGTH_SHORT);
            toast.show();
            realProgress = 0;
        }

        // Routes to percent or blade commands by mode; the circle is set from the field, not from
        // the clamped value.
        if (mode == 0) {
            DeviceCommandManager.getInstance().stepDown(deviceId, realProgress);
            if (operationButton.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                commandSender.stepDown(deviceId, "61", "" + realProgress, new ResponseCallback() {
                    @Override
                    public void onSuccess(String body) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
            seekCircle.setProgressFromPercent(progress);
        }
        else {
            DeviceCommandManager.getInstance().bladeStepDown(deviceId, realProgress);
            if (operationButton.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                commandSender.bladeStepDown(deviceId, "61", "" + realProgress, new ResponseCallback() {
                    @Override
                    public void onSuccess(String body) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
            seekCircle.setProgressFromPercent(angle);
        }
    }
    class DownTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            // Same press-only stepping as UpTouchListener, in the other direction.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                stepDown();
            }
            return false;
        }
    }
    // 取消或者完成
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Also handles the activity's toggle id. Cancel clears queued commands before both
            // panel buttons notify the host with 2111.
            switch (v.getId()) {
                case R.id.qjms_custom_window_cancle:
                    DeviceCommandManager.getInstance().clearCommands();
                    // cancel falls through to close the panel as well
                case R.id.qjms_custom_window_ok:
                    listener.onAngleChanged(2111);
                    break;

                case R.id.qjms_txt_ok:
                    // The toggle's text is its state: the close-operation text turns on immediate
                    // sends throughout this class, and a beta SettingsStore keeps it off and shows
                    // a toast instead.
                    if (operationButton.getText().equals(getResources().getString(R.string.profile_operation))) {
                        if (!SettingsStore.getInstance().isBeta()) {
                            operationButton.setText(getResources().getString(R.string.profile_close_operation));
                        } else {
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.alarm_no_regist));
                        }
                    } else {
                        operationButton.setText(getResources().getString(R.string.profile_operation));
                    }

                    break;
            }
        }
    }

    // Shows progress in percent mode or degrees in angle mode, e.g. angle 50 shows 90; does
    // nothing until both views exist.
    private void refreshLabel() {
        if (valueText != null && seekCircle != null){
            if (mode == 0) {
                String content;
                content = "<h7 style='font-weight: lighter'>" + progress + "</h7>";
                valueText.setText(Html.fromHtml(content));
            }
            else {
                String content;
                content = "<h7 style='font-weight: lighter'>" + (int)Math.round(angle * 1.8) + "</h7>";
                valueText.setText(Html.fromHtml(content));
            }
        }
    }

    /** This is a interactive listener for the position seek circle. **/
    class SeekCircleChangeListener implements SeekCircle.OnSeekCircleChangeListener {

        @Override
        public void onStartTrackingTouch(SeekCircle seekCircle) {
        }
        @Override
        public void onProgressChanged(SeekCircle seekCircle, int p, boolean fromUser) {
            if (mode == 0) {
                // Percent mode stores the circle's value in progress but passes the callback's p
                // to the manager.
                progress = seekCircle.getProgress();
                DeviceCommandManager.getInstance().setPercent(deviceId, p);
            }
            else {
                // Angle mode stores slider units; the manager gets them unscaled here, while the
                // stop handler sends degrees.
                angle = seekCircle.getProgress();
                DeviceCommandManager.getInstance().setBladeAngle(deviceId, angle);
            }
            refreshLabel();
        }

        @Override
        public void onStopTrackingTouch(SeekCircle seekCircle) {
            // Sends only after the finger lifts and only while the toggle shows close-operation;
            // neither response branch acts on the result.
            if (mode == 0) {
                if (operationButton.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                    commandSender.setPercent(deviceId, "61", "" + seekCircle.getProgress(), new ResponseCallback() {
                        @Override
                        public void onSuccess(String body) {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            }
            else {
                if (operationButton.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                    // Converts slider units to degrees before sending, e.g. 50 becomes 90.
                    commandSender.setBladeAngle(deviceId, "61", "" + (int)Math.round(seekCircle.getProgress() * 1.8), new ResponseCallback() {
                        @Override
                        public void onSuccess(String body) {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            }
        }
    }

    /** Switches between percentage and angle mode. **/
    class ModeChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // Each mode keeps its own stored position, so switching restores the circle to that
            // mode's last value rather than carrying over the other one.
            switch (id){
                case R.id.qjms_custom_window_rgp_cl:
                    // Also changes the unit shown next to the value.
                    unitText.setText("%");mode = 0;
                    seekCircle.setProgressFromPercentF(progress);
                    break;
                case R.id.qjms_custom_window_rgp_sy:
                    unitText.setText("°");
                    mode = 1;
                    seekCircle.setProgressFromPercentF(angle);
                    break;
            }
        }
    }

}
