/*
 * Drives one light's color from a screen with a half-circle slider, a color picker, five preset
 * color buttons, plus and minus steps and a power toggle. Each input builds an RGB value from a
 * hue and value plus a 0 to 100 level used as HSV saturation. When the "isbeta" preference in
 * "config" is false, that value is sent through deviceController.setRgb and the UI changes only
 * after the device's reply; when it is true, the UI changes at once and nothing is sent. Widget
 * updates that follow a reply are posted to messageHandler by message code, so they run on that
 * handler's thread. syncDeviceState reads the device's state from DeviceStore at creation, when
 * the fragment is shown, on a matching change notification and after a power command succeeds.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.colorcircle.ColorPickerView;
import app.garsavo.com.commonlibrary.View.halfcircle.HalfSeekCircle;

import com.garsavo.app.R;

/**
 * The fragment implements ChangeListener so it can register itself with DeviceStore and be called
 * back through onChangedListener. The fields below are shared by the view listeners, the network
 * callbacks and messageHandler, and each of them reads and replaces them without further
 * coordination.
 */
@SuppressLint({"NewApi","HandlerLeak","InflateParams","ClickableViewAccessibility"})
public class LightControlFragment3 extends Fragment implements ChangeListener {
    // Taken from the "id" argument in onCreateView and read again each time the fragment is shown.
    // Every setRgb call, every DeviceStore lookup and the filter in onChangedListener use it.
    private String deviceId;
    // refreshSelection shows only the indicator of the checked preset and clearSelection hides all
    // five. INVISIBLE keeps each one's space in the layout.
    private ImageView indicator1;              //五个代表模式的指示块
    private ImageView indicator2;
    private ImageView indicator3;
    private ImageView indicator4;
    private ImageView indicator5;

    // Its getRed, getGreen and getBlue values feed the color listener, the preset colors saved by
    // message 15, and the check in onSeekStop for an untouched picker.
    private ColorPickerView colorPicker;     //拾色器
    // The level as a percentage. It is multiplied by 0.01 and used as the saturation when a color
    // is built. The slider sets it, capped at 100. The plus and minus buttons move it by 5 within
    // minBrightness and maxBrightness. Any preset change resets it to maxBrightness.
    private int brightness;                  //亮度
    
    // 1 after message 18 and 0 after message 17; nothing else writes it. PowerClickListener reads
    // it to choose between the turn-on and the turn-off command, so a second tap before a reply is
    // handled sends the same command again.
    private int powerState;                  //控标识灯状态
    // The slider's progress when a drag began. Message 16 puts the circle back to this value after
    // a release whose color send failed.
    private int savedProgress;

    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;
    private RadioButton radioButton5;
    // Its public enabled flag gates every send and every setProgressIfEnabled call. Messages 17
    // and 18, the beta paths and syncDeviceState set it.
    private HalfSeekCircle seekCircle;       //渐变米灯
    
    private ImageView addButton;
    private ImageView delButton;
    private ImageView offButton;

    private RadioGroup modeRadioGroup;

    // Bounds for the plus and minus steps. For example, 98 plus 5 gives 103, which is clamped to
    // 100 and shows the max toast. 3 minus 5 gives -2, which is clamped to 0.
    private int maxBrightness = 100;         //最大亮度
    private int minBrightness = 0;           //最小亮度
    // deviceController sends the commands. responseParser checks each reply in two steps,
    // isDeviceReply and then isArrayResponseSuccess. messageParser pulls the device id out of
    // change notifications.
    private CommandSender deviceController = new CommandSender();
    private MessageClient responseParser = new MessageClient();
    private ResponseParser messageParser = new ResponseParser();

    // The color being adjusted. Index 0 is the hue and index 2 the value; both are kept when
    // brightness replaces the saturation. The picker, a preset choice and syncDeviceState replace
    // the whole array rather than editing it.
    private float[] currentHsv = new float[3];
    // The device's own color, converted in the enabled branch of syncDeviceState. It is null until
    // that branch runs, and case 6 of onSeekStop reads it.
    float[] baseHsv;
    // Read by message 0, which copies it into the circle.
    int progress;

    // Starts at -1. The picker's touch listener sets it to 0, and ModeCheckListener sets it to 1
    // to 5 for the checked preset. onSeekStop also sets it to 1 when no preset was chosen and all
    // three picker channels read -1.
    private int selectedMode = -1;
    // The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
    // each branch below runs there whatever thread posted the message. Codes 0 to 18 and 20 are
    // handled. Any other code, such as 19, matches no branch and is dropped.
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 copies the progress field into the circle.
            if (msg.what == 0) {                                                    // 设置进度
                seekCircle.setProgress(progress);

            } else if (msg.what == 1) {                                             // 设置指定进度
            	// Code 1 sets an explicit progress from the "progress" int. A missing key gives
            	// Bundle's default of 0, which empties the circle.
            	seekCircle.setProgress(msg.getData().getInt("progress"));
            
            } else if (msg.what == 2) {                                             // 预设1
                // Codes 2 to 6 each do the same work for one preset. They fill the circle to 100,
                // paint the gradient from the bundle's "startRGB" and "endRGB" arrays, call
                // applyStyleIfEnabled(5), and then check the matching radio button.
                seekCircle.setProgress(100);
                seekCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
                seekCircle.applyStyleIfEnabled(5);
                // Checking the button from code makes the RadioGroup report the change to
                // ModeCheckListener when the button was not already checked, so that listener's
                // work for the preset also runs.
                radioButton1.setChecked(true);
            } else if (msg.what == 3) {                                             // 预设2
                seekCircle.setProgress(100);
                seekCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
                seekCircle.applyStyleIfEnabled(5);
                radioButton2.setChecked(true);
            } else if (msg.what == 4) {                                             // 预设3
                seekCircle.setProgress(100);
                seekCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
                seekCircle.applyStyleIfEnabled(5);
                radioButton3.setChecked(true);
            } else if (msg.what == 5) {                                             // 预设4
                seekCircle.setProgress(100);
                seekCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
                seekCircle.applyStyleIfEnabled(5);
                radioButton4.setChecked(true);
            } else if (msg.what == 6) {                                             // 预设5
                seekCircle.setProgress(100);
                seekCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
                seekCircle.applyStyleIfEnabled(5);
                radioButton5.setChecked(true);
            } else if (msg.what == 7) {                                             // 同步设备颜色
                // Code 7 comes from syncDeviceState and shows the device's current color. The
                // gradient spans the device hue from saturation 0 to 1, and "percent" places the
                // thumb at the device's saturation.
                int[] mStartRgb = msg.getData().getIntArray("startRGB");
                int[] mEndRgb = msg.getData().getIntArray("endRGB");
                // Unlike the preset codes, the progress here comes from the device rather than a
                // fixed 100.
                seekCircle.setProgress(msg.getData().getInt("percent"));
                seekCircle.setStartColorRgb(mStartRgb);
                seekCircle.setEndColorRgbAndGet(mEndRgb);
                seekCircle.applyStyleIfEnabled(5);
            } else if (msg.what == 8) {                                             // RadioButton1
                // Codes 8 to 12 are posted by ModeCheckListener in beta mode. They repeat codes 2
                // to 6 but leave the radio buttons alone, because the user's tap has already
                // checked the right one.
                seekCircle.setProgress(100);
                seekCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
                seekCircle.applyStyleIfEnabled(5);
            } else if (msg.what == 9) {                                             // RadioButton2
                seekCircle.setProgress(100);
                seekCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
                seekCircle.applyStyleIfEnabled(5);
            } else if (msg.what == 10) {	                                        // RadioButton3   
                seekCircle.setProgress(100);
                seekCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
                seekCircle.applyStyleIfEnabled(5);
            } else if (msg.what == 11) {                                            // RadioButton4 
                seekCircle.setProgress(100);
                seekCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
                seekCircle.applyStyleIfEnabled(5);
            } else if (msg.what == 12) {                                            // RadioButton5 
                seekCircle.setProgress(100);
                seekCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
                seekCircle.applyStyleIfEnabled(5);
            } else if (msg.what == 13) {                                            // 亮度加
                // Codes 13 and 14 follow the plus and minus buttons, after a successful reply or
                // at once in beta mode. Both just push the new brightness into the circle.
                applyBrightness();
            } else if (msg.what == 14) {                                            // 亮度减
                resetBrightness();
            } else if (msg.what == 15) {                                            // 拾色器颜色更新
                // Code 15 follows a picker color change. This branch reads the start colors under
                // "starRGB", the same key the picker listener writes.
                seekCircle.setStartColorRgbAndGet(msg.getData().getIntArray("starRGB"));
                seekCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
                seekCircle.applyStyleIfEnabled(5);

                // The picked color overwrites the color of whichever preset is checked. It is
                // saved under that button's key and painted as its background, so later loads and
                // releases of the slider use it. If no preset is checked, only the circle changes.
                if (radioButton1.isChecked()) {
                    // Stored as "r g b" with single spaces, the form loadColorsFromPrefs parses.
                    // For example, 12, 200 and 7 give "12 200 7".
                    SharedPrefs.putPreference("znkz", "nrb1Color", msg.getData().getInt("r") + " " + msg.getData().getInt("g") + " " + msg.getData().getInt("b"));
                    radioButton1.setBackgroundColor(Color.rgb(msg.getData().getInt("r"), msg.getData().getInt("g"), msg.getData().getInt("b")));
                } else if (radioButton2.isChecked()) {
                    SharedPrefs.putPreference("znkz", "nrb2Color", msg.getData().getInt("r") + " " + msg.getData().getInt("g") + " " + msg.getData().getInt("b"));
                    radioButton2.setBackgroundColor(Color.rgb(msg.getData().getInt("r"), msg.getData().getInt("g"), msg.getData().getInt("b")));
                } else if (radioButton3.isChecked()) {
                    SharedPrefs.putPreference("znkz", "nrb3Color", msg.getData().getInt("r") + " " + msg.getData().getInt("g") + " " + msg.getData().getInt("b"));
                    radioButton3.setBackgroundColor(Color.rgb(msg.getData().getInt("r"), msg.getData().getInt("g"), msg.getData().getInt("b")));
                } else if (radioButton4.isChecked()) {
                    SharedPrefs.putPreference("znkz", "nrb4Color", msg.getData().getInt("r") + " " + msg.getData().getInt("g") + " " + msg.getData().getInt("b"));
                    radioButton4.setBackgroundColor(Color.rgb(msg.getData().getInt("r"), msg.getData().getInt("g"), msg.getData().getInt("b")));
                } else if (radioButton5.isChecked()) {
                    SharedPrefs.putPreference("znkz", "nrb5Color", msg.getData().getInt("r") + " " + msg.getData().getInt("g") + " " + msg.getData().getInt("b"));
                    radioButton5.setBackgroundColor(Color.rgb(msg.getData().getInt("r"), msg.getData().getInt("g"), msg.getData().getInt("b")));
                }
            } else if (msg.what == 16) {                                            // 还原进度
                // Code 16 undoes a slider drag whose color could not be applied, restoring the
                // value saved in onSeekStart.
                seekCircle.setProgress(savedProgress);
            } else if (msg.what == 17) {                                            // 标识灯-OFF
                // Code 17 shows the light as off. The circle stops accepting input and sends,
                // empties to 0, powerState becomes 0 and offButton shows R.drawable.guan.
                seekCircle.enabled = false;
                seekCircle.setProgress(0);
                powerState = 0;
                offButton.setImageResource(R.drawable.guan);
            } else if (msg.what == 18) {                                            // 标识灯-ON
                // Code 18 shows the light as on but leaves the progress as it was. A following
                // code 7 from syncDeviceState sets it.
                seekCircle.enabled = true;
                powerState = 1;
                offButton.setImageResource(R.drawable.kai);
            } else if (msg.what == 20) {
            	// Code 20 empties the circle after the device refuses a preset color in
            	// ModeCheckListener.
            	seekCircle.setProgress(0);
			}
        }
    };

    // 刷新模式选择和指示块
    private void refreshSelection() {
        // Only the preset modes 1 to 5 change the highlight. The picker mode 0 and the initial -1
        // leave the buttons and indicators as they are.
        if (!(selectedMode > 0 && selectedMode < 6)) {
            return;
        }
        // Clearing first keeps at most one button checked and one indicator visible, whatever was
        // shown before.
        clearSelection();
        
        switch (selectedMode) {
        case 1:
            indicator1.setVisibility(View.VISIBLE);
            radioButton1.setChecked(true);
            break;
        case 2:
            indicator2.setVisibility(View.VISIBLE);
            radioButton2.setChecked(true);
            break;
        case 3:
            indicator3.setVisibility(View.VISIBLE);
            radioButton3.setChecked(true);
            break;
        case 4:
            indicator4.setVisibility(View.VISIBLE);
            radioButton4.setChecked(true);
            break;
        case 5:
            indicator5.setVisibility(View.VISIBLE);
            radioButton5.setChecked(true);
            break;
        }
    }

    // 清除模式选择和指示块
    private void clearSelection() {
    	// Unchecks all five presets and hides all five indicators. refreshSelection relies on this
    	// before it marks the new choice.
    	radioButton1.setChecked(false);
        radioButton2.setChecked(false);
        radioButton3.setChecked(false);
        radioButton4.setChecked(false);
        radioButton5.setChecked(false);
        indicator5.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        indicator3.setVisibility(View.INVISIBLE);
        indicator4.setVisibility(View.INVISIBLE);
        indicator1.setVisibility(View.INVISIBLE);
    }

    // 创建视图
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflating with a null root means the root view's layout params do not come from
        // container. The "id" argument read next must be present, since getArguments() is
        // dereferenced directly.
        View rootView = inflater.inflate(
                R.layout.activity_jcss__light_control, null);

        // 获得参数
        deviceId = getArguments().getString("id");

        // R.id声明
        seekCircle = (HalfSeekCircle) rootView.findViewById(R.id.jcss_light_control_hsc);
        // The slider listener updates brightness while dragging, records the start value and sends
        // the color on release.
        seekCircle.setOnSeekCircleChangeListener(new SeekCircleListener());            //亮度条
        
        addButton = (ImageView) rootView.findViewById(R.id.jcss_light_control_add);    //增加按钮
        delButton = (ImageView) rootView.findViewById(R.id.jcss_light_control_del);    //减小按钮
        offButton = (ImageView) rootView.findViewById(R.id.jcss_light_control_off);    //标识灯
        modeRadioGroup = (RadioGroup) rootView.findViewById(R.id.jcss_light_control_rgpCol);    //预设颜色
        colorPicker = (ColorPickerView) rootView.findViewById(R.id.jcss_light_control_color);   //拾色器
        indicator1 = (ImageView) rootView.findViewById(R.id.jcss_light_i1);                     //五个指示块
        
        indicator2 = (ImageView) rootView.findViewById(R.id.jcss_light_i2);
        indicator3 = (ImageView) rootView.findViewById(R.id.jcss_light_i3);
        indicator4 = (ImageView) rootView.findViewById(R.id.jcss_light_i4);
        indicator5 = (ImageView) rootView.findViewById(R.id.jcss_light_i5);
        radioButton1 = (RadioButton) rootView.findViewById(R.id.jcss_light_control_rb1);        //预设颜色选择
        radioButton2 = (RadioButton) rootView.findViewById(R.id.jcss_light_control_rb2);
        radioButton3 = (RadioButton) rootView.findViewById(R.id.jcss_light_control_rb3);
        radioButton4 = (RadioButton) rootView.findViewById(R.id.jcss_light_control_rb4);
        radioButton5 = (RadioButton) rootView.findViewById(R.id.jcss_light_control_rb5);
        
        // 同步标识灯状态
        if ((Boolean) SharedPrefs.getPreference(
                "config", "isbeta",
                true)) {
            // In beta mode the circle is enabled at once and DeviceStore is neither read nor
            // subscribed to.
            seekCircle.enabled = true;	          
        } else {
            // Otherwise the device's stored state decides enabled or disabled, the power icon and
            // the starting color, and this fragment is registered for change notifications.
            syncDeviceState();
        }

        // This has to run after the five radio buttons are found, because it paints their
        // backgrounds from the saved preset colors.
        loadColorsFromPrefs();

        // 三个按钮的监听
        addButton.setOnClickListener(new IncreaseClickListener());
        // The plus and minus listeners share brightness and currentHsv. The power listener reads
        // powerState, which only the handler changes.
        delButton.setOnClickListener(new DecreaseClickListener());
        offButton.setOnClickListener(new PowerClickListener());

        // 五个预设颜色选择框的监听
        modeRadioGroup.setOnCheckedChangeListener(new ModeCheckListener());

        // 拾色器监听
        colorPicker.setOnTouchListener(new PickerTouchListener());
        // Runs on each picker color change. It rebuilds currentHsv from the picker's RGB and then
        // either sends the color to the device or updates the circle and the checked preset at
        // once.
        colorPicker.setmListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // The picked color becomes the color that the plus and minus buttons and case 0 of
                // onSeekStop later adjust.
                currentHsv = ColorUtils.rgbToHsv(colorPicker.getRed(),
                        colorPicker.getGreen(), colorPicker.getBlue());

                // The color to send keeps the picked hue and value but uses the slider's progress
                // as saturation. For example, progress 40 gives hsvToRgb(h, 0.4, v).
                final int[] rgb = ColorUtils
                        .hsvToRgb(currentHsv[0],
                                (float) (seekCircle.getProgress() * 0.01),
                                currentHsv[2]);

                // The gradient ends span the picked hue at saturation 0 and at saturation 1 with
                // the same value, so the circle shows the range the slider can reach.
                final int[] startRgb = ColorUtils.hsvToRgb(currentHsv[0], 0,
                        currentHsv[2]);
                final int[] endRgb = ColorUtils.hsvToRgb(currentHsv[0], 1, currentHsv[2]);

                // A send happens only outside beta mode and while the circle is enabled. The else
                // branch covers both beta mode and a disabled light in normal mode; in the second
                // case the circle still changes but the device is not told.
                if (!((Boolean) SharedPrefs.getPreference(
                        "config",
                        "isbeta", true)) && seekCircle.enabled) {

                    deviceController.setRgb(deviceId, "61", rgb[0] + "",
                            rgb[1] + "", rgb[2] + "", new ResponseCallback() {

                                @Override
                                public void onSuccess(String data) {
                                    // The circle and the checked preset change only when the reply
                                    // is a device reply that reports success. Any other reply, and
                                    // an error, leave the UI as it was.
                                    if (responseParser.isDeviceReply(data)) {
                                        if (responseParser.isArrayResponseSuccess(data)) {
                                            Bundle data2 = new Bundle();
                                            data2.putIntArray("starRGB",
                                                    startRgb);
                                            data2.putIntArray("endRGB", endRgb);
                                            data2.putInt("r",
                                                    colorPicker.getRed());
                                            data2.putInt("g",
                                                    colorPicker.getGreen());
                                            data2.putInt("b",
                                                    colorPicker.getBlue());
                                            // Posting through the handler moves the view updates
                                            // off the callback's thread.
                                            AppUtils.sendMessageWithDataAsync(
                                                    15, data2, messageHandler);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception ex) {

                                }
                            });

                } else {
                    // The same bundle as the success path, posted without waiting for any reply.
                    Bundle data2 = new Bundle();
                    data2.putIntArray("starRGB", startRgb);
                    data2.putIntArray("endRGB", endRgb);
                    data2.putInt("r", colorPicker.getRed());
                    data2.putInt("g", colorPicker.getGreen());
                    data2.putInt("b", colorPicker.getBlue());
                    AppUtils.sendMessageWithDataAsync(15, data2, messageHandler);
                }
            }
        });

        // returns
        return rootView;
    }

    // 进度条
    class SeekCircleListener implements HalfSeekCircle.OnSeekCircleChangeListener {
        /**
         * Keeps brightness in step with the slider while it moves. Values of 100 or more become
         * 100, for example 130 gives 100. Lower values are stored as they are, and nothing is sent
         * until onSeekStop.
         */
        @Override
        public void onProgressChanged(HalfSeekCircle mSeekCircle, final int progress,
                boolean fromUser) {

            if (progress >= 100) {
                brightness = 100;
            } else {
                brightness = progress;
            }

            // Logs every progress change under the "TAG" tag, including changes not made by the
            // user.
            Log.i("TAG", "seek bar on change:" + progress);
        }

        // 进度条开始
        @Override
        public void onSeekStart(HalfSeekCircle mSeekCircle) {
            // Recorded before the drag changes anything, so message 16 can restore it if the
            // release send fails.
            savedProgress = mSeekCircle.getProgress();
        }

        // 进度条停止
        @Override
        public void onSeekStop(HalfSeekCircle mSeekCircle) {
            // In beta mode a release changes nothing on the device and brightness simply keeps the
            // slider's value.
            if (!((Boolean) SharedPrefs.getPreference(
                    "config", "isbeta",
                    true))) {
                // When all three picker channels read -1 and no preset was chosen, mode 1 is
                // forced, so the first preset's color is sent.
                if (selectedMode <= 0 && colorPicker.getRed() == -1 && colorPicker.getGreen() == -1
                        && colorPicker.getBlue() == -1) {
                    selectedMode = 1;
                }

                // selectedMode picks the color sent on release. 0 is the picker color in
                // currentHsv, 1-5 are the preset buttons' colors, and 6 is baseHsv from
                // syncDeviceState. The initial -1, or any other value, matches no case and sends
                // nothing.
                switch (selectedMode) {
                case 0:
                    // Case 0 keeps the picked hue and value from currentHsv and takes brightness
                    // as the saturation. For example, brightness 25 sends hsvToRgb(h, 0.25, v).
                    final int[] rgb = ColorUtils.hsvToRgb(currentHsv[0],
                            (float) (0.01 * brightness), currentHsv[2]);

                    // Every case sends its color the same way. A failure reply or an error posts
                    // 16, while success leaves the circle where the user released it.
                    deviceController.setRgb(deviceId, "61", rgb[0] + "",
                            rgb[1] + "", rgb[2] + "", new ResponseCallback() {

                                @Override
                                public void onSuccess(String data) {
                                    if (responseParser.isDeviceReply(data)) {
                                        if (!responseParser.isArrayResponseSuccess(data)) {
                                            // A reply that reports failure posts 16, which puts
                                            // the circle back to savedProgress from onSeekStart.
                                            // onError posts 16 as well.
                                            AppUtils.sendEmptyMessageAsync(16,
                                                    messageHandler);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception ex) {
                                    AppUtils.sendEmptyMessageAsync(16,
                                            messageHandler);
                                }
                            });
                    break;
                case 1:
                	// The button's color, as saved under nrb1Color. brightness/100 replaces the
                	// saturation, so brightness 60 sends hsvToRgb(h, 0.6, v).
                	int[] btnRgb1 = ColorUtils.colorToRgb(ColorUtils.getBackgroundColor(radioButton1));
                	float[] hsv1 = ColorUtils.rgbToHsv(btnRgb1[0], btnRgb1[1], btnRgb1[2]);
                    float[] curHsv1 = new float[3];
                    curHsv1[0] = hsv1[0];
                    curHsv1[1] = (float) (brightness * 0.01);
                    curHsv1[2] = hsv1[2];

                    final int[] rgb1 = ColorUtils.hsvToRgb(curHsv1[0], curHsv1[1],
                            curHsv1[2]);
                    deviceController.setRgb(deviceId, "61", rgb1[0] + "",
                            rgb1[1] + "", rgb1[2] + "", new ResponseCallback() {

                                @Override
                                public void onSuccess(String data) {
                                    if (responseParser.isDeviceReply(data)) {
                                        if (!responseParser.isArrayResponseSuccess(data)) {
                                            AppUtils.sendEmptyMessageAsync(16,
                                                    messageHandler);

                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception ex) {
                                    AppUtils.sendEmptyMessageAsync(16,
                                            messageHandler);
                                }
                            });
                    break;
                case 2:
                	// Same as case 1, using the color of preset 2.
                	int[] btnRgb2 = ColorUtils.colorToRgb(ColorUtils.getBackgroundColor(radioButton2));
                	float[] hsv2 = ColorUtils.rgbToHsv(btnRgb2[0], btnRgb2[1], btnRgb2[2]);
                    float[] curHsv2 = new float[3];
                    curHsv2[0] = hsv2[0];
                    curHsv2[1] = (float) (brightness * 0.01);
                    curHsv2[2] = hsv2[2];

                    final int[] rgb2 = ColorUtils.hsvToRgb(curHsv2[0], curHsv2[1],
                            curHsv2[2]);
                    deviceController.setRgb(deviceId, "61", rgb2[0] + "",
                            rgb2[1] + "", rgb2[2] + "", new ResponseCallback() {

                                @Override
                                public void onSuccess(String data) {
                                    if (responseParser.isDeviceReply(data)) {
                                        if (!responseParser.isArrayResponseSuccess(data)) {
                                            AppUtils.sendEmptyMessageAsync(16,
                                                    messageHandler);

                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception ex) {
                                    AppUtils.sendEmptyMessageAsync(16,
                                            messageHandler);
                                }
                            });
                    break;
                case 3:
                	// Same as case 1, using the color of preset 3.
                	int[] btnRgb3 = ColorUtils.colorToRgb(ColorUtils.getBackgroundColor(radioButton3));
                	float[] hsv3 = ColorUtils.rgbToHsv(btnRgb3[0], btnRgb3[1], btnRgb3[2]);
                    float[] curHsv3 = new float[3];
                    curHsv3[0] = hsv3[0];
                    curHsv3[1] = (float) (brightness * 0.01);
                    curHsv3[2] = hsv3[2];

                    final int[] rgb3 = ColorUtils.hsvToRgb(curHsv3[0], curHsv3[1],
                            curHsv3[2]);
                    deviceController.setRgb(deviceId, "61", rgb3[0] + "",
                            rgb3[1] + "", rgb3[2] + "", new ResponseCallback() {

                                @Override
                                public void onSuccess(String data) {
                                    if (responseParser.isDeviceReply(data)) {
                                        if (!responseParser.isArrayResponseSuccess(data)) {
                                            AppUtils.sendEmptyMessageAsync(16,
                                                    messageHandler);

                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception ex) {
                                    AppUtils.sendEmptyMessageAsync(16,
                                            messageHandler);
                                }
                            });
                    break;
                case 4:
                	// Same as case 1, using the color of preset 4.
                	int[] btnRgb4 = ColorUtils.colorToRgb(ColorUtils.getBackgroundColor(radioButton4));
                	float[] hsv4 = ColorUtils.rgbToHsv(btnRgb4[0], btnRgb4[1], btnRgb4[2]);
                    float[] curHsv4 = new float[3];
                    curHsv4[0] = hsv4[0];
                    curHsv4[1] = (float) (brightness * 0.01);
                    curHsv4[2] = hsv4[2];

                    final int[] rgb4 = ColorUtils.hsvToRgb(curHsv4[0], curHsv4[1],
                            curHsv4[2]);
                    deviceController.setRgb(deviceId, "61", rgb4[0] + "",
                            rgb4[1] + "", rgb4[2] + "", new ResponseCallback() {

                                @Override
                                public void onSuccess(String data) {
                                    if (responseParser.isDeviceReply(data)) {
                                        if (!responseParser.isArrayResponseSuccess(data)) {
                                            AppUtils.sendEmptyMessageAsync(16,
                                                    messageHandler);

                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception ex) {
                                    AppUtils.sendEmptyMessageAsync(16,
                                            messageHandler);
                                }
                            });
                    break;
                case 5:
                	// Same as case 1, using the color of preset 5.
                	int[] btnRgb5 = ColorUtils.colorToRgb(ColorUtils.getBackgroundColor(radioButton5));
                	float[] hsv5 = ColorUtils.rgbToHsv(btnRgb5[0], btnRgb5[1], btnRgb5[2]);
                    float[] curHsv5 = new float[3];
                    curHsv5[0] = hsv5[0];
                    curHsv5[1] = (float) (brightness * 0.01);
                    curHsv5[2] = hsv5[2];

                    final int[] rgb5 = ColorUtils.hsvToRgb(curHsv5[0], curHsv5[1],
                            curHsv5[2]);
                    deviceController.setRgb(deviceId, "61", rgb5[0] + "",
                            rgb5[1] + "", rgb5[2] + "", new ResponseCallback() {

                                @Override
                                public void onSuccess(String data) {
                                    if (responseParser.isDeviceReply(data)) {
                                        if (!responseParser.isArrayResponseSuccess(data)) {
                                            AppUtils.sendEmptyMessageAsync(16,
                                                    messageHandler);

                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception ex) {
                                    AppUtils.sendEmptyMessageAsync(16,
                                            messageHandler);
                                }
                            });
                    break;
                case 6:
                    // baseHsv is set only by the enabled branch of syncDeviceState, so this case
                    // needs that branch to have run first.
                    final int[] rgb6 = ColorUtils.hsvToRgb(baseHsv[0],
                    		(float) (0.01 * brightness), baseHsv[2]);

                    deviceController.setRgb(deviceId, "61", rgb6[0] + "",
                            rgb6[1] + "", rgb6[2] + "", new ResponseCallback() {

                                @Override
                                public void onSuccess(String data) {
                                    if (responseParser.isDeviceReply(data)) {
                                        if (!responseParser.isArrayResponseSuccess(data)) {
                                            AppUtils.sendEmptyMessageAsync(16,
                                                    messageHandler);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception ex) {
                                    AppUtils.sendEmptyMessageAsync(16,
                                            messageHandler);
                                }
                            });
                    break;
                }

            }
        }
    }

    // 从配置文件读取预设
    private void loadColorsFromPrefs() {
        // Each preset is read as an "r g b" string, with a fixed default for each of the five keys
        // when nothing has been saved.
        String color1 = (String) SharedPrefs.getPreference(
                "znkz", "nrb1Color",
                "255 168 0");

        String color2 = (String) SharedPrefs.getPreference(
                "znkz", "nrb2Color",
                "26 25 253");
        String color3 = (String) SharedPrefs.getPreference(
                "znkz", "nrb3Color",
                "223 76 32");
        String color4 = (String) SharedPrefs.getPreference(
                "znkz", "nrb4Color",
                "255 255 255");
        String color5 = (String) SharedPrefs.getPreference(
                "znkz", "nrb5Color",
                "0 0 0");

        // Red is the text before the first space, green the text between the first and last space,
        // and blue the text after the last space, each trimmed and truncated from a float. For
        // example, "255 168 0" gives 255, 168 and 0. A value with no space or only one space
        // cannot be split this way and makes the substring or parseFloat call throw.
        int r1 = (int) Float.parseFloat(color1.substring(0,
                color1.indexOf(" ")).trim());
        int g1 = (int) Float.parseFloat(color1.substring(color1.indexOf(" "),
                color1.lastIndexOf(" ")).trim());
        int b1 = (int) Float.parseFloat(color1.substring(
                color1.lastIndexOf(" "), color1.length()).trim());

        int r2 = (int) Float.parseFloat(color2.substring(0,
                color2.indexOf(" ")).trim());
        int g2 = (int) Float.parseFloat(color2.substring(color2.indexOf(" "),
                color2.lastIndexOf(" ")).trim());
        int b2 = (int) Float.parseFloat(color2.substring(
                color2.lastIndexOf(" "), color2.length()).trim());

        int r3 = (int) Float.parseFloat(color3.substring(0,
                color3.indexOf(" ")).trim());
        int g3 = (int) Float.parseFloat(color3.substring(color3.indexOf(" "),
                color3.lastIndexOf(" ")).trim());
        int b3 = (int) Float.parseFloat(color3.substring(
                color3.lastIndexOf(" "), color3.length()).trim());

        int r4 = (int) Float.parseFloat(color4.substring(0,
                color4.indexOf(" ")).trim());
        int g4 = (int) Float.parseFloat(color4.substring(color4.indexOf(" "),
                color4.lastIndexOf(" ")).trim());
        int b4 = (int) Float.parseFloat(color4.substring(
                color4.lastIndexOf(" "), color4.length()).trim());

        int r5 = (int) Float.parseFloat(color5.substring(0,
                color5.indexOf(" ")).trim());
        int g5 = (int) Float.parseFloat(color5.substring(color5.indexOf(" "),
                color5.lastIndexOf(" ")).trim());
        int b5 = (int) Float.parseFloat(color5.substring(
                color5.lastIndexOf(" "), color5.length()).trim());

        // Color.rgb builds an opaque color from the three parts. These backgrounds are where the
        // preset listeners and onSeekStop read each preset's color back from.
        radioButton1.setBackgroundColor(Color.rgb(r1, g1, b1));
        radioButton2.setBackgroundColor(Color.rgb(r2, g2, b2));
        radioButton3.setBackgroundColor(Color.rgb(r3, g3, b3));
        radioButton4.setBackgroundColor(Color.rgb(r4, g4, b4));
        radioButton5.setBackgroundColor(Color.rgb(r5, g5, b5));
    }

    // 同步标识灯
    private void syncDeviceState() {
        // This runs on every resync and every show, adding this fragment as a listener each time.
        // onHiddenChanged removes it when the fragment is hidden, and onDestroy when destroyed.
        DeviceStore.getInstance().addListener(this);
        // The device looked up by deviceId is used without a null check, so the id must exist in
        // DeviceStore.
        DeviceInfo device = DeviceStore.getInstance().findDevice(deviceId);

        // An enabled device turns the circle on at once, posts 18 for the icon and powerState, and
        // then posts 7 with its current color.
        if (device.isEnabled()) {
            seekCircle.enabled = true;
            AppUtils.sendEmptyMessageAsync(18, messageHandler);

            String rgbString = device.getRgb();
            // The device's color is a space-separated "r g b" string. Each part goes through
            // parseFloat and is truncated, so "12.0 200 7" gives 12, 200 and 7.
            String[] rgb = rgbString.split(" ");
            int r = (int) Float.parseFloat(rgb[0]);
            int g = (int) Float.parseFloat(rgb[1]);
            int b = (int) Float.parseFloat(rgb[2]);

            Message msg = messageHandler.obtainMessage(7);
            Bundle data = new Bundle();
            System.out.println("获取到的rgb" + "  r" + r + "  g" + g + "   b" + b);

            // After this, baseHsv and currentHsv refer to the same array until a picker or preset
            // change assigns currentHsv a new one.
            baseHsv = ColorUtils.rgbToHsv(r, g, b);
            currentHsv = baseHsv;

            System.out.println("hvv" + baseHsv[0] + " " + baseHsv[1] + " "
                    + baseHsv[2]);
            // The gradient runs across the device's hue from saturation 0 to 1, as in the picker
            // listener.
            int[] mStartRgb = ColorUtils.hsvToRgb(baseHsv[0], 0, baseHsv[2]);
            int[] mEndRgb = ColorUtils.hsvToRgb(baseHsv[0], 1, baseHsv[2]);

            data.putIntArray("startRGB", mStartRgb);
            data.putIntArray("endRGB", mEndRgb);
            // The device's saturation becomes the thumb position. For example, 0.6 gives 60, and
            // rounding means 0.005 gives 1 rather than 0.
            data.putInt("percent", Math.round(currentHsv[1] * 100));
            msg.setData(data);
            // This message goes straight to the handler, while 18 above goes through AppUtils. The
            // handler receives both in whatever order those two routes deliver them.
            messageHandler.sendMessage(msg);
        } else {
            // A disabled device turns the circle off and posts 17, which empties it, sets
            // powerState to 0 and shows the off icon.
            seekCircle.enabled = false;
            messageHandler.sendEmptyMessage(17);
        }
    }

    // 亮度设置到米灯
    private void applyBrightness() {
        // Used by message 13. setProgressIfEnabled takes the brightness already stepped and
        // clamped by the plus button.
        seekCircle.setProgressIfEnabled(brightness);
    }

    // 减小后的亮度设置到米灯
    private void resetBrightness() {
        // Used by message 14. It does the same work as applyBrightness, with the value stepped
        // down by the minus button.
        seekCircle.setProgressIfEnabled(brightness);
    }

    // 拾色器区域
    public static RectF getPickerRect(ColorPickerView colorPicker) {
        // 截止点
        float left = 0;
        float right = 0;
        float top = 0;
        float bottom = 0;

        int[] array = new int[2];
        // getLocationOnScreen fills the array with the view's left and top in screen pixels, so
        // the rectangle is in screen coordinates.
        colorPicker.getLocationOnScreen(array);
        left = array[0];
        top = array[1];
        right = left + colorPicker.getWidth();
        bottom = top + colorPicker.getHeight();
        // For example, a 200 by 150 picker at screen point (40, 300) gives RectF(40, 300, 240,
        // 450).
        return new RectF(left, top, right, bottom);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment reads the argument again and repeats the start-up choice between
        // beta enable and syncDeviceState. Hiding it stops change notifications, so a hidden
        // fragment does not resync.
        super.onHiddenChanged(hidden);

        if (!hidden) {
            deviceId = getArguments().getString("id");
            if ((Boolean) SharedPrefs.getPreference(
                    "config", "isbeta",
                    true)) {
                seekCircle.enabled = true;
            } else {
                syncDeviceState();
            }
        } else {
            DeviceStore.getInstance().removeListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the fragment is torn down, so DeviceStore does not call back into a
        // destroyed fragment.
        DeviceStore.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onChangedListener(String data) {
        // Notifications for other devices are ignored. The comparison starts from deviceId, so
        // deviceId must be set, while a null id parsed from data simply fails to match.
        if (deviceId.equals(messageParser.getDeviceId(data))) {
            syncDeviceState();
        }
    }

    // 拾色器触摸监听
    class PickerTouchListener implements View.OnTouchListener {
        /**
         * Computed once, when onCreateView creates this listener, from where the picker sits on
         * screen at that moment.
         */
        RectF pickerRect = getPickerRect(colorPicker);

        // 就是这个方法，能够移动拾色器
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch on the picker, even one outside the three handled actions, makes a later
            // slider release send the picker color from currentHsv.
            selectedMode = 0;

            switch (event.getAction()) {
            // Touch down code
            case MotionEvent.ACTION_DOWN:
                float touchX1 = event.getRawX();
                float touchY1 = event.getRawY();

                // setX and setY place the view within its parent, while getRawX and getRawY are
                // screen coordinates. The view therefore moves to the touch point measured from
                // the screen's corner.
                colorPicker.setX(touchX1);
                colorPicker.setY(touchY1);

                break;
            // Touch drag code
            case MotionEvent.ACTION_MOVE:
                float touchX2 = event.getRawX();
                float touchY2 = event.getRawY();

                colorPicker.setX(touchX2);
                colorPicker.setY(touchY2);

                break;

            case MotionEvent.ACTION_UP:
                float touchX3 = event.getRawX();
                float touchY3 = event.getRawY();

                colorPicker.setX(touchX3);
                colorPicker.setY(touchY3);

                break;
            default:
                break;
            }
            // Returning false does not consume the event, so the picker's own touch handling still
            // runs and its color listener can fire.
            return false;
        }
    }

    // 增加亮度
    class IncreaseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            System.out.println("add" + currentHsv[0] + "  " + currentHsv[1]
                    + "  " + currentHsv[2]);
            // The step is applied before any reply, so brightness keeps the new value even when
            // the device rejects it. Only the circle waits for the reply.
            brightness = brightness + 5;

            if (brightness > maxBrightness) {
                brightness = maxBrightness;
                Toast.makeText(getActivity().getApplicationContext(),
                        getResources().getString(R.string.alarm_max_color), Toast.LENGTH_SHORT)
                        .show();
            }

            // Keeps the current hue and value and uses the stepped brightness as the saturation.
            // For example, brightness 55 gives hsvToRgb(h, 0.55, v).
            final int[] rgb = ColorUtils.hsvToRgb(currentHsv[0],
                    (float) (brightness * 0.01), currentHsv[2]);

            // Sent only outside beta mode with the circle enabled. Otherwise, including a disabled
            // light in normal mode, 13 is posted at once, and setProgressIfEnabled then decides
            // whether the circle moves.
            if (!((Boolean) SharedPrefs.getPreference(
                    "config", "isbeta",
                    true)) && seekCircle.enabled) {

                deviceController.setRgb(deviceId, "61", rgb[0] + "",
                        rgb[1] + "", rgb[2] + "", new ResponseCallback() {

                            @Override
                            public void onSuccess(String data) {
                                if (responseParser.isDeviceReply(data)) {
                                    if (responseParser
                                            .isArrayResponseSuccess(data)) {
                                        // Only a device reply that reports success moves the
                                        // circle. A failure or an error leaves the circle at its
                                        // old value while brightness has already changed.
                                        AppUtils.sendEmptyMessageAsync(13,
                                                messageHandler);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception ex) {

                            }
                        });

            } else {
                // Posted without a device round trip.
                AppUtils.sendEmptyMessageAsync(13, messageHandler);
            }

        }
    }

    // 减小亮度
    class DecreaseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            System.out.println("del" + currentHsv[0] + "  " + currentHsv[1]
                    + "  " + currentHsv[2]);

            // The step down mirrors the plus button. For example, 3 minus 5 gives -2, which
            // becomes minBrightness 0 with the min toast.
            brightness = brightness - 5;
            if (brightness < minBrightness) {
                brightness = minBrightness;
                Toast.makeText(getActivity().getApplicationContext(),
                        getResources().getString(R.string.alarm_min_color), Toast.LENGTH_SHORT)
                        .show();
            }

            final int[] rgb = ColorUtils.hsvToRgb(currentHsv[0],
                    (float) (brightness * 0.01), currentHsv[2]);

            if (!((Boolean) SharedPrefs.getPreference(
                    "config", "isbeta",
                    true)) && seekCircle.enabled) {

                deviceController.setRgb(deviceId, "61", rgb[0] + "",
                        rgb[1] + "", rgb[2] + "", new ResponseCallback() {

                            @Override
                            public void onSuccess(String data) {

                                if (responseParser.isDeviceReply(data)) {
                                    if (responseParser
                                            .isArrayResponseSuccess(data)) {
                                        AppUtils.sendEmptyMessageAsync(14,
                                                messageHandler);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception ex) {

                            }
                        });

            } else {
                AppUtils.sendEmptyMessageAsync(14, messageHandler);
            }

        }
    }

    // 模式选择监听
    class ModeCheckListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
            // Any check change resets brightness to 100, so a later slider release or plus or
            // minus step starts from full saturation unless the slider is moved first.
            brightness = maxBrightness;

            if (checkId == R.id.jcss_light_control_rb1) {                     // 模式1
                selectedMode = 1;

                // In beta mode the preset's color is taken from the button's background, becomes
                // currentHsv, and drives the gradient through message 8 without any send.
                if ((Boolean) SharedPrefs.getPreference(
                        "config",
                        "isbeta", true)) {
                    final int[] btn1RGB = ColorUtils.colorToRgb(
                            ColorUtils.getBackgroundColor(radioButton1));

                    Bundle data = new Bundle();
                    float[] mHsv = ColorUtils.rgbToHsv(btn1RGB[0], btn1RGB[1],
                            btn1RGB[2]);
                    currentHsv = mHsv;
                    int[] mStartRgb = ColorUtils.hsvToRgb(mHsv[0], 0, mHsv[2]);
                    int[] mEndRgb = ColorUtils.hsvToRgb(mHsv[0], 1, mHsv[2]);

                    data.putIntArray("startRGB", mStartRgb);
                    data.putIntArray("endRGB", mEndRgb);
                    // Message 8 fills the circle to 100 and paints the gradient but does not touch
                    // the radio buttons.
                    AppUtils.sendMessageWithDataAsync(8, data, messageHandler);
                } else {
                    // In normal mode a disabled light ignores the preset, apart from selectedMode
                    // and the brightness reset above.
                    if (seekCircle.enabled) {
                        final int[] btn1RGB = ColorUtils.colorToRgb(
                                ColorUtils.getBackgroundColor(radioButton1));

                        Bundle data = new Bundle();
                        float[] mHsv = ColorUtils.rgbToHsv(btn1RGB[0], btn1RGB[1],
                                btn1RGB[2]);
                        currentHsv = mHsv;

                        // The button's full color is sent as it is, without brightness applied.
                        // The circle is not changed on success.
                        deviceController.setRgb(deviceId, "61", btn1RGB[0] + "",
                                btn1RGB[1] + "", btn1RGB[2] + "",
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String data) {

                                        if (responseParser.isDeviceReply(data)) {
                                            if (!responseParser
                                                    .isArrayResponseSuccess(data)) {
                                                // A reply reporting failure posts 20, which empties
                                                // the circle. An error changes nothing.
                                                AppUtils.sendEmptyMessageAsync(20,
                                                        messageHandler);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Exception ex) {

                                    }
                                });
                    }
                }

            } else if (checkId == R.id.jcss_light_control_rb2) {                 // 模式2
                // Same as mode 1, with radioButton2 and message 9.
                selectedMode = 2;

                if ((Boolean) SharedPrefs.getPreference(
                        "config",
                        "isbeta", true)) {
                    final int[] btn2RGB = ColorUtils.colorToRgb(
                            ColorUtils.getBackgroundColor(radioButton2));

                    Bundle data = new Bundle();
                    float[] mHsv = ColorUtils.rgbToHsv(btn2RGB[0], btn2RGB[1],
                            btn2RGB[2]);
                    currentHsv = mHsv;
                    int[] mStartRgb = ColorUtils.hsvToRgb(mHsv[0], 0, mHsv[2]);
                    int[] mEndRgb = ColorUtils.hsvToRgb(mHsv[0], 1, mHsv[2]);

                    data.putIntArray("startRGB", mStartRgb);
                    data.putIntArray("endRGB", mEndRgb);
                    AppUtils.sendMessageWithDataAsync(9, data, messageHandler);
                } else {
                    if (seekCircle.enabled) {
                        final int[] btn2RGB = ColorUtils.colorToRgb(
                                ColorUtils.getBackgroundColor(radioButton2));

                        Bundle data = new Bundle();
                        float[] mHsv = ColorUtils.rgbToHsv(btn2RGB[0], btn2RGB[1],
                                btn2RGB[2]);
                        currentHsv = mHsv;

                        deviceController.setRgb(deviceId, "61", btn2RGB[0] + "",
                                btn2RGB[1] + "", btn2RGB[2] + "",
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String data) {

                                        if (responseParser.isDeviceReply(data)) {
                                            if (!responseParser
                                                    .isArrayResponseSuccess(data)) {
                                                AppUtils.sendEmptyMessageAsync(20,
                                                        messageHandler);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Exception ex) {

                                    }
                                });
                    }
                }

            } else if (checkId == R.id.jcss_light_control_rb3) {                   // 模式3
                // Same as mode 1, with radioButton3 and message 10.
                selectedMode = 3;
                if ((Boolean) SharedPrefs.getPreference(
                        "config",
                        "isbeta", true)) {
                    final int[] btn3RGB = ColorUtils.colorToRgb(
                            ColorUtils.getBackgroundColor(radioButton3));

                    Bundle data = new Bundle();
                    float[] mHsv = ColorUtils.rgbToHsv(btn3RGB[0], btn3RGB[1],
                            btn3RGB[2]);
                    currentHsv = mHsv;
                    int[] mStartRgb = ColorUtils.hsvToRgb(mHsv[0], 0, mHsv[2]);
                    int[] mEndRgb = ColorUtils.hsvToRgb(mHsv[0], 1, mHsv[2]);

                    data.putIntArray("startRGB", mStartRgb);
                    data.putIntArray("endRGB", mEndRgb);
                    AppUtils.sendMessageWithDataAsync(10, data, messageHandler);
                } else {
                    if (seekCircle.enabled) {
                        final int[] btn3RGB = ColorUtils.colorToRgb(
                                ColorUtils.getBackgroundColor(radioButton3));

                        Bundle data = new Bundle();
                        float[] mHsv = ColorUtils.rgbToHsv(btn3RGB[0], btn3RGB[1],
                                btn3RGB[2]);
                        currentHsv = mHsv;

                        deviceController.setRgb(deviceId, "61", btn3RGB[0] + "",
                                btn3RGB[1] + "", btn3RGB[2] + "",
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String data) {

                                        if (responseParser.isDeviceReply(data)) {
                                            if (!responseParser
                                                    .isArrayResponseSuccess(data)) {
                                                AppUtils.sendEmptyMessageAsync(20,
                                                        messageHandler);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Exception ex) {

                                    }
                                });
                    }
                }

            } else if (checkId == R.id.jcss_light_control_rb4) {                      // 模式4
                // Same as mode 1, with radioButton4 and message 11.
                selectedMode = 4;
                if ((Boolean) SharedPrefs.getPreference(
                        "config",
                        "isbeta", true)) {
                    final int[] btn4RGB = ColorUtils.colorToRgb(
                            ColorUtils.getBackgroundColor(radioButton4));
                    Bundle data = new Bundle();
                    float[] mHsv = ColorUtils.rgbToHsv(btn4RGB[0], btn4RGB[1],
                            btn4RGB[2]);
                    currentHsv = mHsv;
                    int[] mStartRgb = ColorUtils.hsvToRgb(mHsv[0], 0, mHsv[2]);
                    int[] mEndRgb = ColorUtils.hsvToRgb(mHsv[0], 1, mHsv[2]);
                    data.putIntArray("startRGB", mStartRgb);
                    data.putIntArray("endRGB", mEndRgb);
                    AppUtils.sendMessageWithDataAsync(11, data, messageHandler);
                } else {
                    if (seekCircle.enabled) {
                        final int[] btn4RGB = ColorUtils.colorToRgb(
                                ColorUtils.getBackgroundColor(radioButton4));

                        Bundle data = new Bundle();
                        float[] mHsv = ColorUtils.rgbToHsv(btn4RGB[0], btn4RGB[1],
                                btn4RGB[2]);
                        currentHsv = mHsv;

                        deviceController.setRgb(deviceId, "61", btn4RGB[0] + "",
                                btn4RGB[1] + "", btn4RGB[2] + "",
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String data) {
                                        // Logs each raw reply to standard output before it is
                                        // checked.
                                        System.out.println("white" + data);
                                        if (responseParser.isDeviceReply(data)) {
                                            if (!responseParser
                                                    .isArrayResponseSuccess(data)) {
                                                AppUtils.sendEmptyMessageAsync(20,
                                                        messageHandler);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Exception ex) {

                                    }
                                });
                    }
                }

            } else if (checkId == R.id.jcss_light_control_rb5) {                      // 模式5
                // Same as mode 1, with radioButton5 and message 12.
                selectedMode = 5;
                if ((Boolean) SharedPrefs.getPreference(
                        "config",
                        "isbeta", true)) {

                    final int[] btn5RGB = ColorUtils.colorToRgb(
                            ColorUtils.getBackgroundColor(radioButton5));
                    Bundle data = new Bundle();
                    float[] mHsv = ColorUtils.rgbToHsv(btn5RGB[0], btn5RGB[1],
                            btn5RGB[2]);
                    currentHsv = mHsv;
                    int[] mStartRgb = ColorUtils.hsvToRgb(mHsv[0], 0, mHsv[2]);
                    int[] mEndRgb = ColorUtils.hsvToRgb(mHsv[0], 1, mHsv[2]);
                    data.putIntArray("startRGB", mStartRgb);
                    data.putIntArray("endRGB", mEndRgb);
                    AppUtils.sendMessageWithDataAsync(12, data, messageHandler);
                } else {
                    if (seekCircle.enabled) {
                        final int[] btn5RGB = ColorUtils.colorToRgb(
                                ColorUtils.getBackgroundColor(radioButton5));

                        Bundle data = new Bundle();
                        float[] mHsv = ColorUtils.rgbToHsv(btn5RGB[0], btn5RGB[1],
                                btn5RGB[2]);
                        currentHsv = mHsv;

                        deviceController.setRgb(deviceId, "61", btn5RGB[0] + "",
                                btn5RGB[1] + "", btn5RGB[2] + "",
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String data) {
                                        // Logs each raw reply to standard output before it is
                                        // checked.
                                        System.out.println("black" + data);
                                        if (responseParser.isDeviceReply(data)) {
                                            if (!responseParser
                                                    .isArrayResponseSuccess(data)) {
                                                AppUtils.sendEmptyMessageAsync(20,
                                                        messageHandler);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Exception ex) {

                                    }
                                });
                    }
                }

            }
            // Runs whichever button was checked. For a preset mode it marks the matching button
            // and shows its indicator, and for mode 0 or -1 it returns at once.
            refreshSelection();
        }
    }

    // 标识灯监听
    class PowerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The listener is attached only to offButton, and the id check keeps it from acting
            // for any other view.
            if (v.getId() == R.id.jcss_light_control_off) {
                // powerState 0 means the light is shown as off, so this tap turns it on.
                if (powerState == 0) {
                    if (!((Boolean) SharedPrefs.getPreference(
                            "config",
                            "isbeta", true))) {

                        // Turning on: on a successful device reply the stored device is marked
                        // enabled, and syncDeviceState posts 18 and the current color. Any other
                        // reply, and onError, leave everything unchanged.
                        deviceController.onCommandResult(deviceId, "61",
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String data) {
                                        if (!responseParser.isDeviceReply(data)
                                                || !responseParser.isArrayResponseSuccess(data)) {
                                            return;
                                        }
                                        DeviceStore
                                                .getInstance()
                                                .findDevice(deviceId)
                                                .setEnabled(true);
                                        syncDeviceState();

                                    }

                                    @Override
                                    public void onError(Exception ex) {

                                    }
                                });
                    } else {
                        // In beta mode the tap only shows the light as on through message 18.
                        AppUtils.sendEmptyMessageAsync(18, messageHandler);
                    }


                } else {
                    // powerState 1 means the light is shown as on, so this tap turns it off.
                    if (!((Boolean) SharedPrefs.getPreference(
                            "config",
                            "isbeta", true))) {

                        // On a successful device reply the stored device is marked disabled and
                        // syncDeviceState posts 17, which empties the circle and shows the off
                        // icon. Any other reply, and an error, change nothing.
                        deviceController.onStatusResult(deviceId, "61",
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String data) {
                                        if (!responseParser.isDeviceReply(data)
                                                || !responseParser.isArrayResponseSuccess(data)) {
                                            return;
                                        }
                                        DeviceStore
                                                .getInstance()
                                                .findDevice(deviceId)
                                                .setEnabled(false);
                                        syncDeviceState();
                                    }

                                    @Override
                                    public void onError(Exception ex) {

                                    }
                                });
                    } else {
                        // In beta mode the tap only shows the light as off through message 17.
                        AppUtils.sendEmptyMessageAsync(17, messageHandler);
                    }


                }
            }
        }
    }
}
