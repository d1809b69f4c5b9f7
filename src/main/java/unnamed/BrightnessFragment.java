/*
 * Shows a half-circle brightness control for one device, named in the fragment arguments, and
 * passes each change to the shared DeviceCommandManager. Dragging the circle and clicking the plus
 * and minus icons all write the shared progress field, so a step starts from wherever the last
 * drag or click left it. When the host activity's toggle button shows the close-operation text,
 * each finished drag or step is also sent at once through a CommandSender. The host must implement
 * OnBrightnessListener, which is bound in onAttach and told to close the panel through
 * onBrightnessChanged.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.halfcircle.HalfSeekCircle;

import com.garsavo.app.R;

@SuppressLint({"NewApi", "InflateParams"})
public class BrightnessFragment   extends Fragment {
    private HalfSeekCircle seekCircle;
    private TextView valueText;
    // Last position from a drag or a plus or minus step; it starts at 0, so a first plus click
    // yields 5. Only the steps clamp it to 0..100.
    public int progress;
    // Host activity cast in onAttach, which runs before onCreateView, so it is set by the time the
    // view is built.
    private OnBrightnessListener listener;
    private String deviceId;
    private CommandSender commandSender = new CommandSender();

    /** The operation toggle button of the host activity. */
    private TextView operationButton;

    /**
     * Callback implemented by the host activity.
     */
    public interface OnBrightnessListener {
        void onBrightnessChanged(int data);
    }
    @Override
    public View onCreateView(LayoutInflater factory, ViewGroup group, Bundle icicle) {
        View view = factory.inflate(R.layout.activity_qjms__custom__light, null);

        // Looked up in the activity's layout rather than the inflated view, so the host must
        // already have a content view that holds this id.
        operationButton = (TextView) getActivity().findViewById(R.id.qjms_txt_ok);

        seekCircle = (HalfSeekCircle) view.findViewById(R.id.qjms_custom_nlight_hsc);
        valueText = (TextView)view.findViewById(R.id.qjms_custom_nlight_tv);
        ImageView downIcon = (ImageView) view.findViewById(R.id.qjms_custom_nlight_del);
        ImageView upIcon = (ImageView) view.findViewById(R.id.qjms_custom_nlight_add);
        Button cancelButton = (Button)view.findViewById(R.id.qjms_custom_nlight_cancle);
        Button okButton = (Button)view.findViewById(R.id.qjms_custom_nlight_ok);
        TextView titleText = (TextView)view.findViewById(R.id.qjms_custom_nlight_title);
        okButton.setOnClickListener(new ButtonClickListener());
        cancelButton.setOnClickListener(new ButtonClickListener());
        upIcon.setOnClickListener(new PlusClickListener());
        downIcon.setOnClickListener(new MinusClickListener());

        Typeface fontFace = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),"eng.ttf");
        valueText.setTypeface(fontFace);

        seekCircle.enabled = true;
        seekCircle.setOnSeekCircleChangeListener(new BrightnessSeekListener());

        // getArguments() must be non-null; 'pos' becomes the title and 'deviceid' keys every
        // manager and sender call.
        String brightnessTitle = getArguments().getString("pos");
        titleText.setText(brightnessTitle);
        deviceId = getArguments().getString("deviceid");

        // If the manager rejects the device, queued commands are dropped and the host is told with
        // 2111 straight away; the toggle's text and click handler are then left untouched.
        if (!DeviceCommandManager.getInstance().selectDevice(deviceId)) {
            DeviceCommandManager.getInstance().clearCommands();

            listener.onBrightnessChanged(2111);
            return view;
        }

        operationButton.setText(getResources().getString(R.string.profile_operation));

        operationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's text is its state, and every send checks it; switching to
                // close-operation is refused with a toast when SettingsStore reports beta.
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



    /** This is a interactive listener for the brightness seek circle. **/
    class BrightnessSeekListener implements HalfSeekCircle.OnSeekCircleChangeListener {

        @Override
        public void onSeekStart(HalfSeekCircle seekCircle) {

        }

        @Override
        public void onProgressChanged(HalfSeekCircle seekCircle, int p, boolean fromUser) {
            // Stores the raw value before the clamp, so only the label and the manager see the
            // bounded number, e.g. p = 120 shows and sends 100.
            progress = p;
            if (valueText != null && BrightnessFragment.this.seekCircle != null){
                int data = p;
                if (data > 100) data = 100;
                if (data < 0) data = 0;


                String content;
                content = "<h7 style='font-weight: lighter'>" + data + "</h7>";

                DeviceCommandManager.getInstance().setPercent(deviceId, data);
                valueText.setText(Html.fromHtml(content));

            }
        }

        @Override
        public void onSeekStop(HalfSeekCircle seekCircle) {
            // Resyncs progress from the circle, then sends its value as a decimal string with the
            // fixed code "61"; neither response branch acts on the result.
            progress = seekCircle.getProgress();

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
    }

    /**
     * The minus button listener.
     */
    class MinusClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {

            // Example: 3 becomes -2 and is clamped to 0. The manager is updated before the sender,
            // and the circle is moved last.
            progress -= 5;

            if(progress < 0) {
                progress = 0;
            }
            DeviceCommandManager.getInstance().stepDown(deviceId, progress);

            if (operationButton.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                commandSender.stepDown(deviceId, "61", "" + progress, new ResponseCallback() {
                    @Override
                    public void onSuccess(String body) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
            seekCircle.setProgressIfEnabled(progress);
        }
    }

    /**
     * The plus button listener.
     */
    class PlusClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {

            // Example: 97 becomes 102 and is clamped to 100 with a toast; at 100 every further
            // click shows the toast again.
            progress += 5;
            if(progress > 100) {
                progress = 100;
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_max_bright) + "100", Toast.LENGTH_SHORT);
                toast.show();
            }
            DeviceCommandManager.getInstance().stepUp(deviceId, progress);


            if (operationButton.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                commandSender.stepUp(deviceId, "61", "" + progress, new ResponseCallback() {
                    @Override
                    public void onSuccess(String body) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
            seekCircle.setProgressIfEnabled(progress);
        }
    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Cancel first clears the manager's queued commands; both buttons then notify the host
            // with 2111, and other ids are ignored.
            switch (arg0.getId()) {
                case R.id.qjms_custom_nlight_cancle:
                    DeviceCommandManager.getInstance().clearCommands();
                    // cancel falls through to close the panel as well
                case R.id.qjms_custom_nlight_ok:
                    listener.onBrightnessChanged(2111);
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without OnBrightnessListener fails at attach time with a ClassCastException
            // naming the activity.
            listener = (OnBrightnessListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "**** must implement OnArticleSelectedListener");
        }
    }

}
