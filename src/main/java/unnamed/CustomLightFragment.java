/*
 * Shows a colour-light panel for one device: a colour picker sets the hue, a half-circle seek bar
 * and plus/minus buttons set brightness, and a switch turns the light on or off. Each change
 * becomes a call on DeviceCommandManager; when the host activity's qjms_txt_ok label reads
 * profile_close_operation, the same change is also sent at once through commandSender with "61".
 * The current colour is kept in hsvColor, and brightness is sent by replacing its middle component
 * with the seek progress divided by 100, then converting back to RGB. On-state and the last
 * brightness from before switching off are kept in the private preferences file "jcss".
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.colorcircle.ColorPickerView;
import app.garsavo.com.commonlibrary.View.halfcircle.HalfSeekCircle;

import com.garsavo.app.R;

@SuppressLint({"NewApi", "ClickableViewAccessibility", "WorldReadableFiles"})
public class CustomLightFragment extends Fragment {
    private ImageView switchView;
    // Mirrors the circle's progress through onProgressChanged and is stepped by 5 by the plus and
    // minus views; the step methods clamp it to 0..100.
    private int brightness;

    private HalfSeekCircle seekCircle;
    // maxBright and minBright appear only in the toast text; the clamping itself uses the literals
    // 100 and 0.
    private int maxBright = 100;
    private int minBright = 0;
    // 0 means off and 1 means on; it starts at 0, so the first switch tap runs the turn-on branch.
    private int switchOn = 0;

    private ColorPickerView colorPicker;
    // Current colour as three components from ColorUtils.rgbToHsv; components 0 and 2 are reused
    // when sending brightness, and component 1 is replaced by the progress fraction.
    private float[] hsvColor = new float[3];

    private TextView titleView;
    private Button cancelButton;
    private Button okButton;
    private ImageView increaseView;
    private ImageView decreaseView;
    private LightActionCallback callback;
    private String deviceId;
    private TextView operationView;

    // Used only when the operation label reads profile_close_operation; every response callback
    // given to it ignores both result and error.
    private CommandSender commandSender = new CommandSender();
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        View localView = paramLayoutInflater.inflate(
                R.layout.activity_qjms__custom__colorlight, null);
        // Found in the host activity's layout, so the activity must provide qjms_txt_ok before
        // this view is created.
        operationView = (TextView) getActivity().findViewById(R.id.qjms_txt_ok);

        seekCircle = (HalfSeekCircle) localView
                .findViewById(R.id.qjms_custom_light_hsc);
        // Registered before the device check, so the seek listener is attached even when the
        // method returns early below.
        seekCircle.setOnSeekCircleChangeListener(new SeekChangeListener());
        cancelButton = (Button) localView
                .findViewById(R.id.qjms_custom_light_cancle);
        okButton =  (Button) localView
                .findViewById(R.id.qjms_custom_light_ok);
        increaseView =  (ImageView) localView
                .findViewById(R.id.qjms_custom_light_add);
        decreaseView =  (ImageView) localView
                .findViewById(R.id.qjms_custom_light_del);
        switchView =  (ImageView) localView
                .findViewById(R.id.qjms_custom_light_off);
        colorPicker =  (ColorPickerView) localView
                .findViewById(R.id.qjms_custom_light_col);
        titleView =  (TextView) localView
                .findViewById(R.id.qjms_custom_light_title);
        String str = getArguments().getString("pos");
        deviceId = getArguments().getString("deviceid");
        // On failure the pending commands are cleared, the host gets 2111, and the view is
        // returned without title, initial colour, button listeners or the operation toggle.
        boolean isSuccess = DeviceCommandManager.getInstance().selectDevice(deviceId);
        if(!isSuccess) {
            DeviceCommandManager.getInstance().clearCommands();
            callback.onResult3(2111);
            return localView;
        }
        titleView.setText(str);
        // Starts the circle at 60 and the colour at RGB 255, 168, 0, so the first brightness send
        // uses that hue with 60 / 100 = 0.6 as the middle component.
        seekCircle.setProgressDirect(60);
        hsvColor = ColorUtils.rgbToHsv(255, 168, 0);
        Log.i("TAG","color light on create");
        // ok, cancel and the on/off switch share SwitchClickListener, which tells them apart by
        // view id.
        okButton.setOnClickListener(new SwitchClickListener());
        cancelButton.setOnClickListener(new SwitchClickListener());
        increaseView.setOnClickListener(new BrightnessUpListener());
        decreaseView.setOnClickListener(new BrightnessDownListener());
        switchView.setOnClickListener(new SwitchClickListener());
        colorPicker.setOnTouchListener(new ColorTouchListener());
        // Two paths send colour changes: this listener and ColorTouchListener on ACTION_UP. Both
        // rebuild the circle gradient and send the picker's raw RGB.
        colorPicker.setmListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                hsvColor = ColorUtils.rgbToHsv(colorPicker.getRed(), colorPicker.getGreen(), colorPicker.getBlue());
                // The circle gradient keeps the picked hue and third component and runs the middle
                // component from 0 at the start to 1 at the end, matching the range the seek
                // progress maps onto.
                int[] startRgb = ColorUtils.hsvToRgb( hsvColor[0],0,  hsvColor[2]);
                int[] endRgb = ColorUtils.hsvToRgb( hsvColor[0],1,  hsvColor[2]);
                seekCircle.setStartColorRgbAndGet(startRgb);
                seekCircle.setEndColorRgbAndGet(endRgb);
                seekCircle.applyStyleIfEnabled(5);
                // Both managers receive colours as decimal red, green and blue;
                // DeviceCommandManager gets them in one space-separated string, commandSender as
                // three separate strings.
                String rgb = colorPicker.getRed() + " " + colorPicker.getGreen() + " " + colorPicker.getBlue();
                Log.i("TAG","fragment ui up rgb:" + rgb);
                DeviceCommandManager.getInstance().setRgbColor(deviceId,rgb);
                if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                    commandSender.setRgb(deviceId, "61", colorPicker.getRed() + "", colorPicker.getGreen() + "", colorPicker.getBlue() + "", new ResponseCallback() {
                        @Override
                        public void onSuccess(String text) {
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
                }
            }
        });
        // Resets the shared label on every view creation, so immediate sending starts off. Tapping
        // it switches to immediate sending unless beta mode shows a toast instead; tapping again
        // switches back.
        operationView.setText(getResources().getString(R.string.profile_operation));
        operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationView.getText().equals(getResources().getString(R.string.profile_operation))) {
                    if (!SettingsStore.getInstance().isBeta()) {
                        operationView.setText(getResources().getString(R.string.profile_close_operation));
                    } else {
                        AppUtils.showToast(getActivity(), getResources().getString(R.string.alarm_no_regist));
                    }
                } else {
                    operationView.setText(getResources().getString(R.string.profile_operation));
                }
            }
        });
        return localView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // onAttach precedes onCreateView, so a host that does not implement
            // LightActionCallback fails here with a ClassCastException.
            callback = (LightActionCallback) activity; } catch
                    (ClassCastException e) {  throw new
                ClassCastException(activity.toString()+ "**** must implement OnArticleSelectedListener");
        }
    }

    // The host's only signal from this panel; every call in this code passes 2111.
    public interface LightActionCallback {
        void onResult3(int id);
    }
    // Example: brightness 97 becomes 102, is clamped to 100, and a toast shows the maximum; from
    // 90 it simply becomes 95 with no toast.
    private void increaseBrightness() {
        brightness += 5;
        if (brightness > 100) {
            brightness = 100;
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_max_bright) + maxBright + "°",
                    Toast.LENGTH_SHORT).show();
        }
        // Hands the new value to the circle; the colour sent afterwards reads the circle's
        // progress, not this field.
        seekCircle.setProgressIfEnabled(brightness);
    }

    // Example: brightness 3 becomes -2, is clamped to 0, and a toast shows the minimum; from 10 it
    // becomes 5 with no toast.
    private void decreaseBrightness() {
        brightness -= 5;
        if (brightness < 0) {
            brightness = 0;
            Toast.makeText(
                    getActivity().getApplicationContext(),
                    getResources().getString(R.string.alarm_min_bright) + minBright
                            + "°", Toast.LENGTH_SHORT).show();
        }
        seekCircle.setProgressIfEnabled(brightness);
    }
    // Tracks progress while the user drags but sends colour only on onSeekStop, so a drag produces
    // a single send when it ends.
    class SeekChangeListener implements HalfSeekCircle.OnSeekCircleChangeListener{
        @Override
        public void onSeekStart(HalfSeekCircle seekCircle) {
        }

        @Override
        public void onSeekStop(HalfSeekCircle seekCircle) {
            // Example: progress 60 gives a middle component of 0.6 with the stored hue and third
            // component, and the resulting RGB triple is sent.
            int hsv[] = ColorUtils.hsvToRgb( hsvColor[0],seekCircle.getProgress()/100f,  hsvColor[2]);
            String rgb = hsv[0] + " " + hsv[1] + " " + hsv[2];
            DeviceCommandManager.getInstance().setRgbColor(deviceId,rgb);
            if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                commandSender.setRgb(deviceId, "61", hsv[0] + "", hsv[1]+"", hsv[2]+"", new ResponseCallback() {
                    @Override
                    public void onSuccess(String text) {
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        }

        @Override
        public void onProgressChanged(HalfSeekCircle circle, int progress, boolean fromUser) {
            // brightness follows every reported progress, whatever fromUser says, so programmatic
            // progress changes also update it.
            brightness = progress;
        }
    }
    class BrightnessUpListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Steps and clamps brightness first, then reads the circle's progress, so the colour
            // sent is the value the circle holds after the step.
            increaseBrightness();
            int hsv[] = ColorUtils.hsvToRgb( hsvColor[0],seekCircle.getProgress()/100f,  hsvColor[2]);
            String rgb = hsv[0] + " " + hsv[1] + " " + hsv[2];
            DeviceCommandManager.getInstance().setRgbColor(deviceId,rgb);
            if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                commandSender.setRgb(deviceId, "61", hsv[0] + "", hsv[1]+"", hsv[2]+"", new ResponseCallback() {
                    @Override
                    public void onSuccess(String text) {
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        }
    }

    class BrightnessDownListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Same flow as the plus button but stepping down: clamp, update the circle, then send
            // the colour built from the circle's progress.
            decreaseBrightness();
            int hsv[] = ColorUtils.hsvToRgb( hsvColor[0],seekCircle.getProgress()/100f,  hsvColor[2]);
            String rgb = hsv[0] + " " + hsv[1] + " " + hsv[2];
            DeviceCommandManager.getInstance().setRgbColor(deviceId,rgb);
            if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                commandSender.setRgb(deviceId, "61", hsv[0] + "", hsv[1]+"", hsv[2]+"", new ResponseCallback() {
                    @Override
                    public void onSuccess(String text) {
                    }
                    @Override
                    public void onError(Exception e) {
                    }
                });
            }
        }
    }
    // cancel clears pending commands before notifying the host, ok notifies without clearing, and
    // the switch view toggles between on and off.
    class SwitchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.qjms_custom_light_cancle:
                    DeviceCommandManager.getInstance().clearCommands();
                    callback.onResult3(2111);
                    break;
                case R.id.qjms_custom_light_ok:
                    callback.onResult3(2111);
                    break;
                case R.id.qjms_custom_light_off:
                    // Turning on restores the brightness saved under "light_ld" (0 if none was
                    // ever saved), re-enables the circle, then sends turnOn and, in immediate
                    // mode, onCommandResult.
                    if (switchOn == 0) {
                        switchView.setImageResource(R.drawable.switch_on);
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("jcss", Context.MODE_PRIVATE);
                        int halfDimLight = sharedPreferences.getInt("light_ld", 0);
                        seekCircle.setProgressDirect(halfDimLight);
                        seekCircle.enabled = true;
                        switchOn = 1;
                        DeviceCommandManager.getInstance().turnOn(deviceId);
                        if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                            commandSender.onCommandResult(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String text) {
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                        }
                    } else {
                        switchView.setImageResource(R.drawable.switch_off);
                        // brightness is saved before the circle is reset, because
                        // onProgressChanged copies whatever progress the circle reports into
                        // brightness, and resetting first could store 0.
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("jcss", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("light_ld", brightness);
                        // commit writes synchronously and its boolean result is not checked.
                        editor.commit();
                        // After the reset the circle is disabled until the next turn-on, and
                        // turnOff plus onStatusResult are sent.
                        seekCircle.resetProgressIfEnabled(0);
                        seekCircle.enabled = false;
                        switchOn = 0;
                        DeviceCommandManager.getInstance().turnOff(deviceId);
                        if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                            commandSender.onStatusResult(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String text) {
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                        }
                    }
                    break;
            }
        }
    }
    class ColorTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN and ACTION_MOVE only move the picker view to the raw screen coordinates
            // of the touch; colour is read and sent only on ACTION_UP.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float downX = event.getRawX();
                    float downY = event.getRawY();
                    colorPicker.setX(downX);
                    colorPicker.setY(downY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    colorPicker.setX(downX);
                    colorPicker.setY(downY);
                    break;
                case MotionEvent.ACTION_UP:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    colorPicker.setX(downX);
                    colorPicker.setY(downY);
                    // Does the same work as onColorChanged: derive hsvColor from the picker's RGB,
                    // rebuild the circle gradient, and send the raw RGB to both managers.
                    hsvColor = ColorUtils.rgbToHsv(colorPicker.getRed(), colorPicker.getGreen(), colorPicker.getBlue());
                    int startRgb[] = ColorUtils.hsvToRgb( hsvColor[0],0,  hsvColor[2]);
                    int endRgb[] = ColorUtils.hsvToRgb( hsvColor[0],1,  hsvColor[2]);
                    seekCircle.setStartColorRgbAndGet(startRgb);
                    seekCircle.setEndColorRgbAndGet(endRgb);
                    seekCircle.applyStyleIfEnabled(5);
                    String rgb = colorPicker.getRed() + " " + colorPicker.getGreen() + " " + colorPicker.getBlue();
                    Log.i("TAG","fragment ui up rgb:" + rgb);
                    DeviceCommandManager.getInstance().setRgbColor(deviceId,rgb);
                    if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                        commandSender.setRgb(deviceId, "61", colorPicker.getRed() + "", colorPicker.getGreen() + "", colorPicker.getBlue() + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String text) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the picker view's own touch handling
            // still runs after this listener.
            return false;
        }
    }
}
