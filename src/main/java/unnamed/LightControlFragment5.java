/*
 * Android fragment that controls one colored light. A half-circle seek control sets the second HSV
 * component of the current color, and that color is sent to the device. Five radio buttons hold
 * user-editable preset colors, kept in SharedPrefs as "R G B" strings. A color picker sets a free
 * color, and a button toggles power. Device commands go through CommandSender, and their replies
 * become integer `what` codes posted to uiHandler, which applies the view changes. When the
 * "isbeta" preference is false, the fragment mirrors device state from DeviceStore and WscClient
 * pushes; otherwise the controls change only the screen.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.colorcircle.ColorPickerView;

import com.garsavo.app.R;
import com.garsavo.app.three.view.HalfSeekCircle;

import java.util.Map;

/**
 * 彩灯的控制页面
 */
@SuppressLint({"NewApi", "HandlerLeak", "InflateParams", "ClickableViewAccessibility"})
public class LightControlFragment5 extends Fragment implements ChangeListener {

    /** 设备ID */
    private String deviceId;

    // Progress the circle had when a drag began. Message 16 puts it back when the command sent at
    // the end of the drag is refused by the device or fails.
    private int lastProgress;
    // Progress applied by message 0. This class never assigns it, so within the shown code it
    // keeps the int default of 0.
    int defaultProgress;

    /** 最大亮度为100 */
    private int maxBrightness = 100;

    /** 最小亮度为0 */
    private int minBrightness = 0;

    /** 亮度修改和控制呼出 */
    private CommandSender commander = new CommandSender();
    // Classifies replies to commander's calls. Each command callback tests isDeviceReply and/or
    // isArrayResponseSuccess on it before posting anything to uiHandler.
    private MessageClient responseChecker = new MessageClient();
    // Extracts the device id and the RGB text from push messages and from DeviceStore change ids,
    // so that traffic for other devices can be ignored.
    private ResponseParser messageParser = new ResponseParser();

    /** 环形进度盘 */
    private HalfSeekCircle brightnessCircle;

    /** 灯的开启或者关闭 */
    private ImageView powerButton;

    /** 增加或者减少亮度 */
    private ImageView addButton, delButton;

    /** 等的颜色拾取器 */
    private ColorPickerView colorPicker;

    /** 当前的亮度和当前颜色所对应的HSV数值 */
    private int brightness;
    // Three-element HSV array that picker releases, preset selection and the +/- buttons rebuild
    // colors from. It starts as three zeros and is replaced by reference rather than copied into.
    // After a device sync with a custom color it is the same array object as lastHsv.
    private float[] selectedHsv = new float[3];

    /** 记录上一次的亮度和颜色数 */
    float[] lastHsv;

    // 对应于色彩的模式状态
    // {-1: 初始状态, 0. 手势切换, 1.预设颜色1（暖黄）, 2.预设颜色2（蓝色）,
    // 3.预设颜色3（橙色）, 4.预设颜色4（白色）,5.预设颜色5（黑色）,
    // 6.设置RGB模式
    private int colorMode = -1;

    /** 重定义色彩模式 */
    private RadioGroup colorModeGroup;

    /** 5种色彩选择按钮 */
    private RadioButton modeButton1, modeButton2, modeButton3, modeButton4,
            modeButton5;

    /** 0-灯关闭 1-灯打开 */
    private int powerState;

    /** 5组icon显示 */
    private ImageView modeIcon1, modeIcon2, modeIcon3, modeIcon4, modeIcon5;

    // Builds the view and wires every listener. It chooses between two start-up paths using the
    // "isbeta" preference. Outside beta, the device state is read from DeviceStore and pushed into
    // the views through uiHandler. In beta, the circle is made seekable and no device is
    // contacted. The preset button colors are loaded in both paths.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params of the XML root are not resolved
        // against container.
        View rootView = inflater.inflate(R.layout.three_color_light, null);
        // 获取标志设备的ID号
        deviceId = getArguments().getString("id");

        // 初始化控件
        brightnessCircle = (HalfSeekCircle) rootView.findViewById(R.id.three_jcss_light_control_hsc);
        // BrightnessListener keeps the brightness field in step with the circle and sends the
        // rescaled color when a drag ends.
        brightnessCircle.setOnSeekCircleChangeListener(new BrightnessListener());
        // The add, delete and power buttons are plain ImageViews. Their click listeners are
        // attached further down, after the state sync.
        addButton = (ImageView) rootView.findViewById(R.id.jcss_light_control_add);
        delButton = (ImageView) rootView.findViewById(R.id.jcss_light_control_del);
        powerButton = (ImageView) rootView.findViewById(R.id.jcss_light_control_off);
        // Radio group of the five preset buttons. Its check listener fires for user taps and for
        // the setChecked calls made by uiHandler messages 2–6.
        colorModeGroup = (RadioGroup) rootView.findViewById(R.id.jcss_light_control_rgpCol);
        colorPicker = (ColorPickerView) rootView.findViewById(R.id.jcss_light_control_color);
        // Marker icons for the five presets. Messages 8–12 show exactly one of them, and message 7
        // hides all five.
        modeIcon1 = (ImageView) rootView.findViewById(R.id.jcss_light_i1);
        modeIcon2 = (ImageView) rootView.findViewById(R.id.jcss_light_i2);
        modeIcon3 = (ImageView) rootView.findViewById(R.id.jcss_light_i3);
        modeIcon4 = (ImageView) rootView.findViewById(R.id.jcss_light_i4);
        modeIcon5 = (ImageView) rootView.findViewById(R.id.jcss_light_i5);

        // 初始化按钮
        modeButton1 = (RadioButton) rootView.findViewById(R.id.jcss_light_control_rb1);
        modeButton2 = (RadioButton) rootView.findViewById(R.id.jcss_light_control_rb2);
        modeButton3 = (RadioButton) rootView.findViewById(R.id.jcss_light_control_rb3);
        modeButton4 = (RadioButton) rootView.findViewById(R.id.jcss_light_control_rb4);
        modeButton5 = (RadioButton) rootView.findViewById(R.id.jcss_light_control_rb5);
        // The preference is cast straight to boolean, and an unset flag defaults to true, meaning
        // beta. Every action in this class reads the flag again, so a changed flag takes effect on
        // the next tap without recreating the fragment.
        boolean isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
        if(!isbeta){
            //如果是正式版，就要与设备进行状态的同步
            syncDeviceState();
        }else{
            //如果是测试版本，就不不需要同步设备
            brightnessCircle.seekable = true;
        }
        //加载自定义RGB按钮背景色，此处的色值来自SharePreferences
        loadSavedColors();
        // 增加亮度按钮监听
        addButton.setOnClickListener(new IncreaseClickListener());
        // 减小亮度按钮监听
        delButton.setOnClickListener(new DecreaseClickListener());
        // 灯的开/关
        powerButton.setOnClickListener(new PowerClickListener());
        // 切换色彩组
        colorModeGroup.setOnCheckedChangeListener(new ColorModeCheckListener());
        // 颜色拾取器的用户交互
        colorPicker.setOnTouchListener(new PickerTouchListener());
        return rootView;
    }


    /**
     * 初始化5个按钮的背景
     * SharedPreferences中存放的是rgb的值
     */
    private void loadSavedColors() {
        // Each preset is stored under its own key in the "znkz" store as space-separated decimal
        // "R G B" text. The same five defaults are repeated in syncDeviceState and in the power-on
        // callback, so a default changed here must be changed there as well.
        String spc1 = (String) SharedPrefs.getPreference("znkz", "nrb1Color", "255 168 0");
        String spc2 = (String) SharedPrefs.getPreference("znkz", "nrb2Color", "26 25 253");
        String spc3 = (String) SharedPrefs.getPreference("znkz", "nrb3Color", "223 76 32");
        String spc4 = (String) SharedPrefs.getPreference("znkz", "nrb4Color", "255 255 255");
        String spc5 = (String) SharedPrefs.getPreference("znkz", "nrb5Color", "0 0 0");

        // Splits on the first and the last space. For "255 168 0", indexOf gives 3 and lastIndexOf
        // gives 7, so the pieces are "255", " 168" and " 0", and trim() strips their leading
        // spaces. With one space the middle piece is empty and parseInt throws
        // NumberFormatException; with no space, substring receives -1 and throws
        // StringIndexOutOfBoundsException.
        int r1 = Integer.parseInt(spc1.substring(0, spc1.indexOf(" ")).trim());
        int g1 = Integer.parseInt(spc1.substring(spc1.indexOf(" "), spc1.lastIndexOf(" ")).trim());
        int b1 = Integer.parseInt(spc1.substring(spc1.lastIndexOf(" "), spc1.length()).trim());

        // Same split for preset 2. For "26 25 253", indexOf is 2 and lastIndexOf is 5, which gives
        // 26, 25 and 253.
        int r2 = Integer.parseInt(spc2.substring(0, spc2.indexOf(" ")).trim());
        int g2 = Integer.parseInt(spc2.substring(spc2.indexOf(" "), spc2.lastIndexOf(" ")).trim());
        int b2 = Integer.parseInt(spc2.substring(spc2.lastIndexOf(" "), spc2.length()).trim());

        int r3 = Integer.parseInt(spc3.substring(0, spc3.indexOf(" ")).trim());
        int g3 = Integer.parseInt(spc3.substring(spc3.indexOf(" "), spc3.lastIndexOf(" ")).trim());
        int b3 = Integer.parseInt(spc3.substring(spc3.lastIndexOf(" "), spc3.length()).trim());

        int r4 = Integer.parseInt(spc4.substring(0, spc4.indexOf(" ")).trim());
        int g4 = Integer.parseInt(spc4.substring(spc4.indexOf(" "), spc4.lastIndexOf(" ")).trim());
        int b4 = Integer.parseInt(spc4.substring(spc4.lastIndexOf(" "), spc4.length()).trim());

        int r5 = Integer.parseInt(spc5.substring(0, spc5.indexOf(" ")).trim());
        int g5 = Integer.parseInt(spc5.substring(spc5.indexOf(" "), spc5.lastIndexOf(" ")).trim());
        int b5 = Integer.parseInt(spc5.substring(spc5.lastIndexOf(" "), spc5.length()).trim());

        // Color.rgb gives full alpha. The seek and check listeners later read this background back
        // through ColorUtils.getBackgroundColor, so the button background is the working copy of
        // each preset color.
        modeButton1.setBackgroundColor(Color.rgb(r1, g1, b1));
        modeButton2.setBackgroundColor(Color.rgb(r2, g2, b2));
        modeButton3.setBackgroundColor(Color.rgb(r3, g3, b3));
        modeButton4.setBackgroundColor(Color.rgb(r4, g4, b4));
        modeButton5.setBackgroundColor(Color.rgb(r5, g5, b5));

    }

    /**
     * 发送预设颜色消息，附带环形进度盘的渐变起止色
     */
    private void sendPresetMessage(int what, int red, int green, int blue) {
        // Builds the circle's gradient ends from the color's hue and third HSV component, with the
        // second component forced to 0 for the start and to 1 for the end.
        Bundle data = new Bundle();
        float[] hsv = ColorUtils.rgbToHsv(red, green, blue);
        data.putIntArray("startRGB", ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]));
        data.putIntArray("endRGB", ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]));
        // `what` 2–6 stand for preset buttons 1–5. The handler sets progress 100, applies this
        // gradient and checks the matching radio button.
        AppUtils.sendMessageWithDataAsync(what, data, uiHandler);
    }

    /**
     * 同步设备状态
     * 根据设备的状态显示相应信息
     */
    private void syncDeviceState() {
        // Registers this fragment for DeviceStore changes each time it is called. onStart also
        // registers, and onStop removes the registration.
        DeviceStore.getInstance().addListener(this);
        // Reads this device's stored state map. Only the "switch" and "RGB" keys are used here.
        Map<String, String> infoMap = DeviceStore.getInstance().findDevice(deviceId).getStates();
        // Only the exact text "on" counts as on. Any other value takes the off branch, which makes
        // the circle unseekable and posts message 17.
        if (infoMap.get("switch").equals("on")) {
            brightnessCircle.seekable = true;
            // Message 18 makes the circle seekable, sets powerState to 1 and shows the on icon.
            AppUtils.sendEmptyMessageAsync(18, uiHandler);
            //如果设备处于开启状态，则需要根据设备返回的RGB值，定位与之匹配的按钮
            //匹配方式为如果与自定义RGB按钮的RGB值相等，则认为该按钮被选中
            String rgbState = infoMap.get("RGB");
            // The device RGB uses the same "R G B" text format as the stored presets and is split
            // the same way.
            int r = Integer.parseInt(rgbState.substring(0, rgbState.indexOf(" ")).trim());
            int g = Integer.parseInt(rgbState.substring(rgbState.indexOf(" "), rgbState.lastIndexOf(" ")).trim());
            int b = Integer.parseInt(rgbState.substring(rgbState.lastIndexOf(" "), rgbState.length()).trim());

            System.out.println("界面rgb r" + r + "  g" + g + "  b" + b);

            //加载自定义RGB，此处的色值来自SharePreferences
            String spc1 = (String) SharedPrefs.getPreference("znkz", "nrb1Color", "255 168 0");
            String spc2 = (String) SharedPrefs.getPreference("znkz", "nrb2Color", "26 25 253");
            String spc3 = (String) SharedPrefs.getPreference("znkz", "nrb3Color", "223 76 32");
            String spc4 = (String) SharedPrefs.getPreference("znkz", "nrb4Color", "255 255 255");
            String spc5 = (String) SharedPrefs.getPreference("znkz", "nrb5Color", "0 0 0");

            // The stored presets are parsed again here rather than read from the button
            // backgrounds. A color just picked and saved by message 15 is therefore matched
            // against the saved text.
            int r1 = Integer.parseInt(spc1.substring(0, spc1.indexOf(" ")).trim());
            int g1 = Integer.parseInt(spc1.substring(spc1.indexOf(" "), spc1.lastIndexOf(" ")).trim());
            int b1 = Integer.parseInt(spc1.substring(spc1.lastIndexOf(" "), spc1.length()).trim());

            int r2 = Integer.parseInt(spc2.substring(0, spc2.indexOf(" ")).trim());
            int g2 = Integer.parseInt(spc2.substring(spc2.indexOf(" "), spc2.lastIndexOf(" ")).trim());
            int b2 = Integer.parseInt(spc2.substring(spc2.lastIndexOf(" "), spc2.length()).trim());

            int r3 = Integer.parseInt(spc3.substring(0, spc3.indexOf(" ")).trim());
            int g3 = Integer.parseInt(spc3.substring(spc3.indexOf(" "), spc3.lastIndexOf(" ")).trim());
            int b3 = Integer.parseInt(spc3.substring(spc3.lastIndexOf(" "), spc3.length()).trim());

            int r4 = Integer.parseInt(spc4.substring(0, spc4.indexOf(" ")).trim());
            int g4 = Integer.parseInt(spc4.substring(spc4.indexOf(" "), spc4.lastIndexOf(" ")).trim());
            int b4 = Integer.parseInt(spc4.substring(spc4.lastIndexOf(" "), spc4.length()).trim());

            int r5 = Integer.parseInt(spc5.substring(0, spc5.indexOf(" ")).trim());
            int g5 = Integer.parseInt(spc5.substring(spc5.indexOf(" "), spc5.lastIndexOf(" ")).trim());
            int b5 = Integer.parseInt(spc5.substring(spc5.lastIndexOf(" "), spc5.length()).trim());

            // Matching is exact equality against each stored preset, tested in button order. If
            // two presets hold the same color, the lower-numbered button is the one that gets
            // checked.
            if (r == r1 && g == g1 && b == b1) {//自定义按钮1被选中
                Bundle data = new Bundle();
                float[] hsv = ColorUtils.rgbToHsv(r1, g1, b1);
                int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                data.putIntArray("startRGB", start);
                data.putIntArray("endRGB", end);
                // `what` 2 stands for preset 1. Checking modeButton1 in the handler also fires
                // ColorModeCheckListener when the button was not already checked. That listener
                // sets colorMode 1 and, outside beta with a seekable circle, sends the preset back
                // to the device and posts message 8.
                AppUtils.sendMessageWithDataAsync(2,data,uiHandler);
            } else if (r == r2 && g == g2 && b == b2) {//自定义按钮2选中
                Bundle data = new Bundle();
                float[] hsv = ColorUtils.rgbToHsv(r2, g2, b2);
                int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                data.putIntArray("startRGB", start);
                data.putIntArray("endRGB", end);
                // Same as the branch above, for preset 2 and `what` 3.
                AppUtils.sendMessageWithDataAsync(3,data,uiHandler);
            } else if (r == r3 && g == g3 && b == b3) {//自定义按钮3选中
                Bundle data = new Bundle();
                float[] hsv = ColorUtils.rgbToHsv(r3, g3, b3);
                int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                data.putIntArray("startRGB", start);
                data.putIntArray("endRGB", end);
                // Preset 3, `what` 4.
                AppUtils.sendMessageWithDataAsync(4,data,uiHandler);
            } else if (r == r4 && g == g4 && b == b4) {//自定义按钮4选中
                Bundle data = new Bundle();
                float[] hsv = ColorUtils.rgbToHsv(r4, g4, b4);
                int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                data.putIntArray("startRGB", start);
                data.putIntArray("endRGB", end);
                // Preset 4, `what` 5.
                AppUtils.sendMessageWithDataAsync(5,data,uiHandler);
            } else if (r == r5 && g == g5 && b == b5) {//自定义按钮5选中
                Bundle data = new Bundle();
                float[] hsv = ColorUtils.rgbToHsv(r5, g5, b5);
                int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                data.putIntArray("startRGB", start);
                data.putIntArray("endRGB", end);
                // Preset 5, `what` 6.
                AppUtils.sendMessageWithDataAsync(6,data,uiHandler);
            } else {

                // 初始化模式
                Message msg = uiHandler.obtainMessage(7);
                Bundle data = new Bundle();

                System.out.println("获取到的rgb  r" + r + "  g" + g + "   b" + b);
                // 计算比率，用于刷新seekbar
                lastHsv = ColorUtils.rgbToHsv(r, g, b);
                // selectedHsv now refers to the same array as lastHsv, so the +/- buttons build
                // their colors from the device color too.
                selectedHsv = lastHsv;
                System.out.println("hvv" + lastHsv[0] + " "+ lastHsv[1]+" "+lastHsv[2]);
                int[] start = ColorUtils.hsvToRgb(lastHsv[0], (float) 0, lastHsv[2]);
                int[] end = ColorUtils.hsvToRgb(lastHsv[0], (float) 1, lastHsv[2]);
                System.out.println("hsv"+lastHsv[1]);
                System.out.println("获star"+start[0]+" "+start[1]+" "+start[2]);
                System.out.println("获end"+end[0]+" "+end[1]+" "+end[2]);
                int[] rgb=ColorUtils.hsvToRgb(lastHsv[0], lastHsv[1], lastHsv[2]);
                System.out.println(rgb[0]+" "+rgb[1]+" "+rgb[2]);

                // colorMode is set to 6 only together with an assignment to lastHsv, here and in
                // the two other custom branches. This keeps lastHsv non-null whenever seek case 6
                // runs.
                colorMode = 6;
                data.putIntArray("startRGB", start);
                data.putIntArray("endRGB", end);
                // percent is the second HSV component scaled to 0–100 and rounded, so 0.736
                // becomes 74. The push callback below truncates instead and would give 73 for the
                // same value.
                data.putInt("percent", Math.round(lastHsv[1] * 100));
                msg.setData(data);
                // Sent directly with uiHandler.sendMessage, not through AppUtils like the preset
                // branches.
                uiHandler.sendMessage(msg);

            }
        } else {
            // Light off: the circle stops accepting drags, and message 17 sets progress 0,
            // powerState 0 and the off icon.
            brightnessCircle.seekable = false;
            uiHandler.sendEmptyMessage(17);
        }
        // Installs a WscClient callback on every sync, so a DeviceStore change for this device
        // (onChangedListener) installs it again.
        WscClient.setCallback(new ResponseCallback() {

            @Override
            public void onSuccess(final String response) {

                // equals is called on this fragment's deviceId, so a push whose parsed id is null
                // simply fails the test.
                if (deviceId.equals(messageParser.getDeviceId(response))) {
                    //只要指令发到了当前发送的deviceid，就可以进行操作
                    if (messageParser.hasRgb(response)) {
                        //只处理带RGB属性的反馈
                        System.out.println("界面收到了反馈*********************");

                        // Same "R G B" split as the stored presets. For "223 76 32" the result is
                        // red 223, green 76 and blue 32.
                        String colorBack = messageParser.getRgb(response);
                        int red = Integer.parseInt(colorBack.substring(0, colorBack.indexOf(" ")).trim());
                        int green = Integer
                                .parseInt(colorBack.substring(colorBack.indexOf(" "),
                                        colorBack.lastIndexOf(" ")).trim());
                        int blue = Integer
                                .parseInt(colorBack.substring(colorBack.lastIndexOf(" "), colorBack.length()).trim());

                        System.out.println("获取的red" + red + "   blue" + blue + "    green" + green);

                        // These comparisons use the fixed default preset values rather than the
                        // ones stored in SharedPrefs. A preset the user has recolored is therefore
                        // not matched here and falls through to the custom branch.
                        if (red == 255 && green == 168 && blue == 0) {
                            sendPresetMessage(2, red, green, blue);
                        } else if (red == 26 && green == 25 && blue == 253) {
                            sendPresetMessage(3, red, green, blue);
                        } else if (red == 223 && green == 76 && blue == 32) {
                            // This is the only branch that also calls selectColorScheme(2) on the
                            // circle directly before posting. The handler for `what` 4 then sets
                            // scheme 5.
                            brightnessCircle.selectColorScheme(2);
                            sendPresetMessage(4, red, green, blue);
                        } else if (red == 255 && green == 255 && blue == 255) {
                            sendPresetMessage(5, red, green, blue);
                        } else if (red == 0&& green == 0 && blue == 0) {
                            sendPresetMessage(6, red, green, blue);
                        } else {
                            // Custom color from a push: same display as the custom branch of
                            // syncDeviceState, but selectedHsv is left unchanged, so the +/-
                            // buttons keep their previous hue.
                            Message msg = uiHandler.obtainMessage(7);
                            Bundle data = new Bundle();
                            lastHsv = ColorUtils.rgbToHsv(red, green, blue);
                            int[] start = ColorUtils.hsvToRgb(lastHsv[0], (float) 0, lastHsv[2]);
                            int[] end = ColorUtils.hsvToRgb(lastHsv[0], (float) 1, lastHsv[2]);
                            System.out.println("hsv"+lastHsv[1]);
                            System.out.println("获star"+start[0]+" "+start[1]+" "+start[2]);
                            System.out.println("获end"+end[0]+" "+end[1]+" "+end[2]);
                            colorMode = 6;
                            data.putIntArray("startRGB", start);
                            data.putIntArray("endRGB", end);
                            // Truncates rather than rounds. A second component of 0.736 gives
                            // percent 73 here but 74 in syncDeviceState.
                            data.putInt("percent", (int) (lastHsv[1] * 100));
                            msg.setData(data);
                            uiHandler.sendMessage(msg);
                        }
                    }
                }
            }

            // Push errors are dropped, and the screen keeps its last state.
            @Override
            public void onError(Exception error) {
            }

        });
    }


    /**
     * 类发来的消息要刷新界面
     */
    private Handler uiHandler = new Handler() {
        // View updates triggered by commands, pushes and syncs arrive here, keyed by msg.what: 0–1
        // set progress, 2–6 show a device-reported preset and check its button, 7 shows a custom
        // device color, 8–12 show a user-chosen preset, 13/14 step brightness, 15 saves a picked
        // color, 16 restores the pre-drag progress, 17/18 show off/on, 20 zeroes progress. Any
        // other `what` changes nothing. The no-argument Handler constructor binds it to the looper
        // of the thread that builds the fragment.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Applies defaultProgress.
                brightnessCircle.setProgress(defaultProgress);
            } else if (msg.what == 1) {
                Bundle b = msg.getData();
                // Reads an int under "progress". Bundle.getInt returns 0 when the key is absent.
                int bns = b.getInt("progress");
                brightnessCircle.setProgress(bns);
            } else if (msg.what == 2) {
                // Device-reported presets are shown at full progress 100 before the gradient ends
                // are applied.
                brightnessCircle.setProgress(100);
                brightnessCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                brightnessCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                // Most color updates in this class end by selecting scheme 5. The only other
                // scheme value used is 2, in the push callback.
                brightnessCircle.selectColorScheme(5);
                // If modeButton1 was not already checked, this check fires ColorModeCheckListener,
                // which sets colorMode 1. Outside beta with a seekable circle, that listener also
                // sends the preset color to the device and posts message 8.
                modeButton1.setChecked(true);
            } else if (msg.what == 3) {
                brightnessCircle.setProgress(100);
                brightnessCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                brightnessCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                brightnessCircle.selectColorScheme(5);
                // Same as `what` 2, for preset button 2.
                modeButton2.setChecked(true);
            } else if (msg.what == 4) {
                brightnessCircle.setProgress(100);
                brightnessCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                brightnessCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                brightnessCircle.selectColorScheme(5);
                // Same, for preset button 3.
                modeButton3.setChecked(true);
            } else if (msg.what == 5) {
                brightnessCircle.setProgress(100);
                brightnessCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                brightnessCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                brightnessCircle.selectColorScheme(5);
                // Same, for preset button 4.
                modeButton4.setChecked(true);
            } else if (msg.what == 6) {
                brightnessCircle.setProgress(100);
                brightnessCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                brightnessCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                brightnessCircle.selectColorScheme(5);
                // Same, for preset button 5.
                modeButton5.setChecked(true);
            } else if (msg.what == 7) {// 初始化
                // Custom device color: the gradient comes from the sender's startRGB/endRGB pair,
                // and the progress comes from its percent value.
                int[] startColors = msg.getData().getIntArray("startRGB");
                int[] endColors = msg.getData().getIntArray("endRGB");
                // percent is the device color's second HSV component on a 0–100 scale, so the
                // circle opens where the device color already sits.
                brightnessCircle.setProgress(msg.getData().getInt("percent"));
                brightnessCircle.setStartRgb(startColors);
                brightnessCircle.applyEndRgb(endColors);
                brightnessCircle.selectColorScheme(5);
                // A RadioGroup reports its checked button again when that button is unchecked, and
                // the listener would send that preset again (and again on each status push). The
                // group is cleared with its listener off, so it reports nothing and no id is kept.
                colorModeGroup.setOnCheckedChangeListener(null);
                colorModeGroup.clearCheck();
                modeButton1.setChecked(false);
                modeButton2.setChecked(false);
                modeButton3.setChecked(false);
                modeButton4.setChecked(false);
                modeButton5.setChecked(false);
                // A new listener instance is attached. ColorModeCheckListener has no fields, so it
                // behaves the same as the one removed above.
                colorModeGroup.setOnCheckedChangeListener(new ColorModeCheckListener());
                //灭掉全部图标
                modeIcon5.setVisibility(View.INVISIBLE);
                modeIcon2.setVisibility(View.INVISIBLE);
                modeIcon3.setVisibility(View.INVISIBLE);
                modeIcon4.setVisibility(View.INVISIBLE);
                modeIcon1.setVisibility(View.INVISIBLE);
            } else if (msg.what == 8) {
                // 纯色模式1下的样式
                modeIcon2.setVisibility(View.INVISIBLE);
                modeIcon3.setVisibility(View.INVISIBLE);
                modeIcon4.setVisibility(View.INVISIBLE);
                modeIcon5.setVisibility(View.INVISIBLE);
                // Exactly one icon ends up visible, the one for preset 1. Messages 9–12 do the
                // same for icons 2–5.
                modeIcon1.setVisibility(View.VISIBLE);

                // User-chosen presets are shown at full progress with setProgressDirect, whereas
                // device-reported ones (2–6) use setProgress.
                brightnessCircle.setProgressDirect(100);
                brightnessCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                brightnessCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                brightnessCircle.selectColorScheme(5);
            } else if (msg.what == 9) {
                // 纯色模式2下的样式
                modeIcon1.setVisibility(View.INVISIBLE);
                modeIcon3.setVisibility(View.INVISIBLE);
                modeIcon4.setVisibility(View.INVISIBLE);
                modeIcon5.setVisibility(View.INVISIBLE);
                // Preset 2 marker only.
                modeIcon2.setVisibility(View.VISIBLE);

                brightnessCircle.setProgressDirect(100);
                brightnessCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                brightnessCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                brightnessCircle.selectColorScheme(5);
            } else if (msg.what == 10) {
                // 纯色模式3下的样式
                modeIcon2.setVisibility(View.INVISIBLE);
                modeIcon1.setVisibility(View.INVISIBLE);
                modeIcon4.setVisibility(View.INVISIBLE);
                modeIcon5.setVisibility(View.INVISIBLE);
                // Preset 3 marker only.
                modeIcon3.setVisibility(View.VISIBLE);

                brightnessCircle.setProgressDirect(100);
                brightnessCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                brightnessCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                brightnessCircle.selectColorScheme(5);
            } else if (msg.what == 11) {
                // 纯色模式4下的样式
                modeIcon2.setVisibility(View.INVISIBLE);
                modeIcon3.setVisibility(View.INVISIBLE);
                modeIcon1.setVisibility(View.INVISIBLE);
                modeIcon5.setVisibility(View.INVISIBLE);

                // Preset 4 marker only.
                modeIcon4.setVisibility(View.VISIBLE);
                brightnessCircle.setProgressDirect(100);
                brightnessCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                brightnessCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                brightnessCircle.selectColorScheme(5);
            } else if (msg.what == 12) {
                // 纯色模式5下的样式
                modeIcon2.setVisibility(View.INVISIBLE);
                modeIcon3.setVisibility(View.INVISIBLE);
                modeIcon4.setVisibility(View.INVISIBLE);
                modeIcon1.setVisibility(View.INVISIBLE);

                // Preset 5 marker only.
                modeIcon5.setVisibility(View.VISIBLE);
                brightnessCircle.setProgressDirect(100);
                brightnessCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                brightnessCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                brightnessCircle.selectColorScheme(5);
            } else if (msg.what == 13) {
                // `what` 13 arrives after the device confirms a + step, or at once in beta or with
                // the light off. The brightness field is changed only here, never in the click
                // handler itself.
                increaseBrightness();
            } else if (msg.what == 14) {
                // `what` 14 is the − step, posted under the same conditions as 13.
                decreaseBrightness();
            } else if (msg.what == 15) {
                // Reads the start color under "starRGB", the key that PickerTouchListener writes,
                // while other messages use "startRGB". It also uses applyStartRgb, whereas the
                // other branches use setStartRgb.
                brightnessCircle.applyStartRgb(msg.getData().getIntArray("starRGB"));
                brightnessCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                brightnessCircle.selectColorScheme(5);
                // The picked color is saved into whichever preset button is checked first in
                // button order. It is stored in the "r g b" format that loadSavedColors parses and
                // shown as that button's background. If no button is checked, for example after
                // message 7 cleared the group, only the gradient changes.
                if (modeButton1.isChecked()) {
                    // The picker channels are joined with single spaces, so r=12, g=200 and b=7
                    // are stored as "12 200 7", which the first/last-space split reads back as 12,
                    // 200 and 7.
                    SharedPrefs.putPreference("znkz", "nrb1Color",
                            msg.getData().getInt("r") + " " + msg.getData().getInt("g") + " " + msg.getData().getInt("b"));
                    modeButton1.setBackgroundColor(Color.rgb(msg.getData().getInt("r"),
                            msg.getData().getInt("g"),
                            msg.getData().getInt("b")));
                } else if (modeButton2.isChecked()) {
                    SharedPrefs.putPreference("znkz", "nrb2Color",
                            msg.getData().getInt("r") + " " + msg.getData().getInt("g") + " " + msg.getData().getInt("b"));
                    modeButton2.setBackgroundColor(Color.rgb(msg.getData().getInt("r"),
                            msg.getData().getInt("g"),
                            msg.getData().getInt("b")));
                } else if (modeButton3.isChecked()) {
                    SharedPrefs.putPreference("znkz", "nrb3Color",
                            msg.getData().getInt("r") + " " + msg.getData().getInt("g") + " " + msg.getData().getInt("b"));
                    modeButton3.setBackgroundColor(Color.rgb(msg.getData().getInt("r"),
                            msg.getData().getInt("g"),
                            msg.getData().getInt("b")));
                } else if (modeButton4.isChecked()) {
                    SharedPrefs.putPreference("znkz", "nrb4Color",
                            msg.getData().getInt("r") + " " + msg.getData().getInt("g") + " " + msg.getData().getInt("b"));
                    modeButton4.setBackgroundColor(Color.rgb(msg.getData().getInt("r"),
                            msg.getData().getInt("g"),
                            msg.getData().getInt("b")));
                } else if (modeButton5.isChecked()) {
                    SharedPrefs.putPreference("znkz", "nrb5Color",
                            msg.getData().getInt("r") + " " + msg.getData().getInt("g") + " " + msg.getData().getInt("b"));
                    modeButton5.setBackgroundColor(Color.rgb(msg.getData().getInt("r"),
                            msg.getData().getInt("g"),
                            msg.getData().getInt("b")));
                }


            } else if (msg.what == 16) {
                // Rolls the circle back to the progress captured in onSeekStart after a refused or
                // failed drag command.
                brightnessCircle.setProgressDirect(lastProgress);
            } else if (msg.what == 17) {
                // 设置为关闭状态
                brightnessCircle.seekable = false;
                // Off state: the circle is emptied and stops accepting drags.
                brightnessCircle.setProgress(0);
                // powerState decides what the next tap on powerButton requests: 0 asks to turn on,
                // any other value asks to turn off.
                powerState = 0;
                powerButton.setImageResource(R.drawable.guan);
            } else if (msg.what == 18) {
                // 设置为开启状态
                brightnessCircle.seekable = true;
                // On state: the progress is not changed here. Any color message sent along with it
                // sets the progress.
                powerState = 1;
                powerButton.setImageResource(R.drawable.kai);
            } else if (msg.what == 20) {
                // Posted when the device rejects a preset chosen from the radio group, which drops
                // the circle to 0.
                brightnessCircle.setProgressDirect(0);
            }
        }

    };

    /**
     * 增加亮度
     */
    private void increaseBrightness() {
        // Runs only from message 13. It steps by 5 and caps at 100. IncreaseClickListener already
        // refuses any step past maxBrightness, so from 96 or above the click shows its own toast
        // and this cap is normally not reached.
        brightness = brightness + 5;
        if (brightness > 100) {
            brightness = 100;
            // The toast text is the string resource followed by maxBrightness and "°", for example
            // the max message plus "100°".
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.alarm_max_color) + maxBrightness +"°",
                    Toast.LENGTH_SHORT).show();
        }
        // Pushes the stepped value into the circle.
        brightnessCircle.setSeekableProgress(brightness);
    }

    /**
     * 减少亮度
     */
    private void decreaseBrightness() {
        // Runs only from message 14. It steps down by 5 and floors at 0, with a toast when the
        // floor is hit.
        brightness = brightness - 5;
        if (brightness < 0) {
            brightness = 0;
            // The toast shows the min message followed by minBrightness and "°".
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.alarm_min_color) + minBrightness + "°",
                    Toast.LENGTH_SHORT).show();
        }
        // Pushes the stepped value into the circle.
        brightnessCircle.setSeekableProgress(brightness);
    }

    /**
     * 获取颜色拾取器的范围
     */
    public static RectF getPickerRect(ColorPickerView pickerView) {
        // Screen-space bounds of the picker: left and top come from getLocationOnScreen, and right
        // and bottom add the view's size. A view at (40, 300) sized 600×600 gives (40, 300, 640,
        // 900). Before layout the size is 0, so the rectangle is empty.
        int[] pickerLocation = new int[2];
        pickerView.getLocationOnScreen(pickerLocation);
        return new RectF(pickerLocation[0], pickerLocation[1], pickerLocation[0]
                + pickerView.getWidth(), pickerLocation[1] + pickerView.getHeight());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for DeviceStore changes only outside beta, using the same flag and default as
        // onCreateView.
        if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true)) {
            DeviceStore.getInstance().addListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters without checking the flag, so the beta path also calls removeListener.
        DeviceStore.getInstance().removeListener(this);
    }

    /**
     * 重写亮度属性
     */
    class BrightnessListener implements HalfSeekCircle.OnSeekCircleChangeListener {

        /**
         * Keeps brightness equal to the circle's progress whatever the fromUser flag is, so the
         * +/- buttons step from the value the circle last reported.
         */
        @Override
        public void onSeekChanged(HalfSeekCircle seekBar, int progress,
                                  boolean fromUser) {
            brightness = progress;
        }

        @Override
        public void onSeekStart(HalfSeekCircle seekBar) {
            // Snapshot taken before the drag changes anything, so that message 16 can restore it.
            lastProgress = seekBar.getProgress();
        }

        @Override
        public void onSeekStop(HalfSeekCircle seekBar) {
            // In beta, a drag changes only the screen and no command is sent.
            boolean isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
            if(!isbeta){
                // All three channels at -1 with no mode set yet are taken to mean no color has
                // been chosen, and preset 1 is used.
                if (colorMode == -1 && colorPicker.getRed() == -1 && colorPicker.getGreen() == -1
                        && colorPicker.getBlue() == -1) { // 初始化模式
                    colorMode = 1;
                }
                // The device color keeps the chosen hue and third HSV component and sets the
                // second component to progress/100, so progress 40 gives 0.4. With colorMode -1
                // and a picked color, or any value outside 0–6, the switch takes default and
                // nothing is sent.
                switch (colorMode) {
                    case 0: // 拾取模式，直接连续划换（自定义模式）
                        // Case 0 rescales the HSV array saved by the last picker release or preset
                        // choice.
                        int[] mrgb = ColorUtils.hsvToRgb(selectedHsv[0],
                                (float) (seekBar.getProgress()) / 100, selectedHsv[2]);
                        // setRgb takes the channels as decimal strings. Every command in this
                        // class passes the same literal "61" unchanged.
                        commander.setRgb(deviceId, "61",
                                mrgb[0] + "", mrgb[1] + "", mrgb[2] + "", new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        // Only a device reply without array success, or a
                                        // transport error, rolls the circle back via message 16. A
                                        // successful or non-device reply leaves the dragged
                                        // position in place.
                                        if (responseChecker
                                                .isDeviceReply(response)
                                                && !responseChecker
                                                .isArrayResponseSuccess(response)) {
                                            AppUtils.sendEmptyMessageAsync(16, uiHandler);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        AppUtils.sendEmptyMessageAsync(16, uiHandler);
                                    }
                                }
                        );

                        break;
                    case 1:// 预设颜色1-暖黄色#FFA800
                        // Uses the color currently shown on modeButton1.
                        int[] btnRgb1 = ColorUtils.colorToRgb(ColorUtils.getBackgroundColor(modeButton1));
                        // The preset's hue and third component are kept and only the second
                        // component is replaced by the circle's position.
                        float[] h1 = ColorUtils.rgbToHsv(btnRgb1[0], btnRgb1[1], btnRgb1[2]);
                        float[] selectedHsv1 = new float[]{
                                h1[0], (float) (seekBar.getProgress()) / 100, h1[2]
                        };
                        // The rebuilt color is what is sent. At progress 100 the second component
                        // is 1.0, whatever the preset itself had.
                        int[] rgb1 = ColorUtils.hsvToRgb(selectedHsv1[0], selectedHsv1[1], selectedHsv1[2]);
                        commander.setRgb(deviceId, "61",
                                rgb1[0] + "", rgb1[1] + "", rgb1[2] + "", new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        if (responseChecker
                                                .isDeviceReply(response)
                                                && !responseChecker
                                                .isArrayResponseSuccess(response)) {
                                            AppUtils.sendEmptyMessageAsync(16, uiHandler);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        AppUtils.sendEmptyMessageAsync(16, uiHandler);
                                    }
                                }
                        );

                        break;
                    case 2:// 预设颜色2-蓝色#1A19FD
                        // Preset 2 is read from modeButton2's background, so a recolor saved by
                        // message 15 applies on the next drag.
                        int[] btnRgb2 = ColorUtils.colorToRgb(ColorUtils.getBackgroundColor(modeButton2));
                        float[] h2 = ColorUtils.rgbToHsv(btnRgb2[0], btnRgb2[1], btnRgb2[2]);
                        float[] selectedHsv2 = new float[]{
                                h2[0], (float) (seekBar.getProgress()) / 100, h2[2]
                        };
                        int[] rgb2 = ColorUtils.hsvToRgb(selectedHsv2[0], selectedHsv2[1], selectedHsv2[2]);
                        commander.setRgb(deviceId, "61",
                                rgb2[0] + "", rgb2[1] + "", rgb2[2] + "", new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        if (responseChecker
                                                .isDeviceReply(response)
                                                && !responseChecker
                                                .isArrayResponseSuccess(response)) {
                                            AppUtils.sendEmptyMessageAsync(16, uiHandler);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        AppUtils.sendEmptyMessageAsync(16, uiHandler);
                                    }
                                }
                        );

                        break;
                    case 3: // 预设颜色3-橙色#DF4C20
                        // Preset 3, built the same way from modeButton3.
                        int[] btnRgb3 = ColorUtils.colorToRgb(ColorUtils.getBackgroundColor(modeButton3));
                        float[] h3 = ColorUtils.rgbToHsv(btnRgb3[0], btnRgb3[1], btnRgb3[2]);
                        float[] selectedHsv3 = new float[]{
                                h3[0], (float) (seekBar.getProgress()) / 100, h3[2]
                        };
                        int[] rgb3 = ColorUtils.hsvToRgb(selectedHsv3[0], selectedHsv3[1], selectedHsv3[2]);
                        commander.setRgb(deviceId, "61",
                                rgb3[0] + "", rgb3[1] + "", rgb3[2] + "", new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        if (responseChecker
                                                .isDeviceReply(response)
                                                && !responseChecker
                                                .isArrayResponseSuccess(response)) {
                                            AppUtils.sendEmptyMessageAsync(16, uiHandler);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        AppUtils.sendEmptyMessageAsync(16, uiHandler);
                                    }
                                }
                        );

                        break;
                    case 4: // 预设颜色4-白色#FFFFFF
                        // Preset 4, built the same way from modeButton4.
                        int[] btnRgb4 = ColorUtils.colorToRgb(ColorUtils.getBackgroundColor(modeButton4));
                        float[] h4 = ColorUtils.rgbToHsv(btnRgb4[0], btnRgb4[1], btnRgb4[2]);
                        float[] selectedHsv4 = new float[]{
                                h4[0], (float) (seekBar.getProgress()) / 100, h4[2]
                        };
                        int[] rgb4 = ColorUtils.hsvToRgb(selectedHsv4[0], selectedHsv4[1], selectedHsv4[2]);
                        commander.setRgb(deviceId, "61",
                                rgb4[0] + "", rgb4[1] + "", rgb4[2] + "", new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        if (responseChecker
                                                .isDeviceReply(response)
                                                && !responseChecker
                                                .isArrayResponseSuccess(response)) {
                                            AppUtils.sendEmptyMessageAsync(16, uiHandler);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        AppUtils.sendEmptyMessageAsync(16, uiHandler);
                                    }
                                }
                        );

                        break;
                    case 5: // 预设颜色5-黑色#000000
                        // Preset 5, built the same way from modeButton5.
                        int[] btnRgb5 = ColorUtils.colorToRgb(ColorUtils.getBackgroundColor(modeButton5));
                        float[] h5 = ColorUtils.rgbToHsv(btnRgb5[0], btnRgb5[1], btnRgb5[2]);
                        float[] selectedHsv5 = new float[]{
                                h5[0], (float) (seekBar.getProgress()) / 100, h5[2]
                        };
                        int[] rgb5 = ColorUtils.hsvToRgb(selectedHsv5[0], selectedHsv5[1], selectedHsv5[2]);
                        commander.setRgb(deviceId, "61",
                                rgb5[0] + "", rgb5[1] + "", rgb5[2] + "", new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        if (responseChecker
                                                .isDeviceReply(response)
                                                && !responseChecker
                                                .isArrayResponseSuccess(response)) {
                                            AppUtils.sendEmptyMessageAsync(16, uiHandler);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        AppUtils.sendEmptyMessageAsync(16, uiHandler);
                                    }
                                }
                        );

                        break;
                    case 6: // 自定义模式，自定义RGB数值
                        // lastHsv is assigned in each of the three places that set colorMode to 6,
                        // so it is non-null whenever this case runs.
                        int[] crgb = ColorUtils.hsvToRgb(lastHsv[0],
                                (float) (seekBar.getProgress()) / 100, lastHsv[2]);
                        commander.setRgb(deviceId, "61",
                                crgb[0] + "", crgb[1] + "", crgb[2] + "", new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        if (responseChecker
                                                .isDeviceReply(response)
                                                && !responseChecker
                                                .isArrayResponseSuccess(response)) {
                                            AppUtils.sendEmptyMessageAsync(16, uiHandler);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        AppUtils.sendEmptyMessageAsync(16, uiHandler);
                                    }
                                }
                        );

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 减少亮度
     */
    class DecreaseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Debug print of the HSV array the step will use.
            System.out.println("del" + selectedHsv[0] + "  " + selectedHsv[1] + "  " + selectedHsv[2]);
            // The guard tests the brightness field: at brightness 3, 3−5 is below 0, so the min
            // toast is shown and nothing is sent.
            if (brightness - 5 < 0) {
                Toast.makeText(getActivity().getApplicationContext(),
                        getResources().getString(R.string.alarm_min_color) + minBrightness + "°",
                        Toast.LENGTH_SHORT).show();
            } else {
                // The color uses the circle's current progress minus 5, so progress 60 gives a
                // second component of 0.55.
                int[] rgb = ColorUtils.hsvToRgb(selectedHsv[0], (float) (0.01 * (brightnessCircle.getProgress() - 5)), selectedHsv[2]);

                boolean isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
                // Outside beta and with a seekable circle, the UI steps only after a device reply
                // that reports array success; errors and other replies change nothing. Otherwise
                // message 14 is posted at once, so the circle still moves in beta or with the
                // light off.
                if(!isbeta && brightnessCircle.seekable) {
                    commander.setRgb(deviceId, "61",
                            rgb[0] + "", rgb[1] + "", rgb[2] + "", new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    if (responseChecker
                                            .isDeviceReply(response)
                                            && responseChecker
                                            .isArrayResponseSuccess(response)) {
                                        // Message 14 runs decreaseBrightness on the handler's
                                        // thread.
                                        AppUtils.sendEmptyMessageAsync(14, uiHandler);
                                    }
                                }

                                @Override
                                public void onError(Exception error) {

                                }
                            }
                    );
                }else{
                    AppUtils.sendEmptyMessageAsync(14,uiHandler);
                }
            }
        }

    }

    /**
     * 增加亮度
     */
    class IncreaseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            System.out.println("add" + selectedHsv[0] + "  " + selectedHsv[1] + "  " + selectedHsv[2]);

            // brightness 95 allows a step to 100. At 96 the step would reach 101, which exceeds
            // maxBrightness, so only the toast is shown.
            if (brightness + 5 > maxBrightness) {
                Toast.makeText(getActivity().getApplicationContext(),
                        getResources().getString(R.string.alarm_max_color) + maxBrightness + "°",
                        Toast.LENGTH_SHORT).show();
            } else {
                // The color uses brightness plus 5, so 60 gives a second component of 0.65, with
                // the hue and third component taken from selectedHsv.
                int[] rgb = ColorUtils.hsvToRgb(selectedHsv[0], (float) (0.01 * (brightness + 5)), selectedHsv[2]);
                boolean isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
                if(!isbeta && brightnessCircle.seekable) {//当前组件可以被使用，并且不是测试版本，可以发送消息
                    commander.setRgb(deviceId, "61",
                            rgb[0] + "", rgb[1] + "", rgb[2] + "", new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    if (responseChecker
                                            .isDeviceReply(response)
                                            && responseChecker
                                            .isArrayResponseSuccess(response)) {
                                        // Message 13 applies the step only after the device
                                        // confirms it.
                                        AppUtils.sendEmptyMessageAsync(13, uiHandler);
                                    }
                                }

                                @Override
                                public void onError(Exception error) {

                                }

                            });
                }else {
                    // In beta, or with the circle not seekable, the step is applied without any
                    // command.
                    AppUtils.sendEmptyMessageAsync(13, uiHandler);
                }
            }
        }
    }

    /**
     * 选择颜色模式
     */
    class ColorModeCheckListener implements RadioGroup.OnCheckedChangeListener {

        /**
         * Each case sets colorMode to the button number, takes the button's current background as
         * the preset color, makes it selectedHsv, and posts 8–12 to show it. Outside beta, when
         * the circle is not seekable, both the display and the command are skipped but colorMode
         * still changes. The color is sent as stored, not scaled by the circle's progress.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            int[] rgb;
            // A cleared group reports -1, and that id, like any unknown one, takes default and
            // changes nothing.
            switch (checkedId) {
                case R.id.jcss_light_control_rb1: // 预设颜色1-暖黄色#FFA800
                    colorMode = 1;
                    // isbeta is declared in this case and only reassigned in the later ones. Java
                    // switch cases share one block scope, so cases 2–5 reuse this variable.
                    boolean isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
                    if(!isbeta) {
                        if(brightnessCircle.seekable) {
                            // The preset comes from the button background that loadSavedColors or
                            // message 15 set, not from SharedPrefs.
                            rgb = ColorUtils
                                    .toRgbArray(ColorUtils.getBackgroundColor(modeButton1));
                            Bundle data = new Bundle();
                            float[] hsv = ColorUtils.rgbToHsv(rgb[0], rgb[1], rgb[2]);
                            // The +/- buttons now step this preset's hue.
                            selectedHsv = hsv;
                            int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                            int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                            data.putIntArray("startRGB", start);
                            data.putIntArray("endRGB", end);
                            // Message 8 shows progress 100 and icon 1 before the command is sent,
                            // so the screen does not wait for the reply.
                            AppUtils.sendMessageWithDataAsync(8,data,uiHandler);
                            commander.setRgb(deviceId, "61",
                                    rgb[0] + "", rgb[1] + "", rgb[2] + "", new ResponseCallback() {

                                        @Override
                                        public void onSuccess(String response) {
                                            // A device reply without array success posts 20 and
                                            // drops the circle to 0. Errors are ignored, and a
                                            // successful reply leaves the display from message 8.
                                            if (responseChecker
                                                    .isDeviceReply(response)
                                                    && !responseChecker
                                                    .isArrayResponseSuccess(response)) {
                                                AppUtils.sendEmptyMessageAsync(20, uiHandler);
                                            }
                                        }

                                        @Override
                                        public void onError(Exception error) {

                                        }
                                    }
                            );
                        }
                    }else{
                        // Beta path: same display update, with no command.
                        rgb = ColorUtils
                                .toRgbArray(ColorUtils.getBackgroundColor(modeButton1));
                        Bundle data = new Bundle();
                        float[] hsv = ColorUtils.rgbToHsv(rgb[0], rgb[1], rgb[2]);
                        selectedHsv = hsv;
                        int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                        int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                        data.putIntArray("startRGB", start);
                        data.putIntArray("endRGB", end);
                        AppUtils.sendMessageWithDataAsync(8,data,uiHandler);
                    }
                    break;
                case R.id.jcss_light_control_rb2: // 预设颜色2-蓝色#1A19FD
                    colorMode = 2;
                    // Reuses the variable declared in case 1.
                    isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
                    if(!isbeta) {
                        if(brightnessCircle.seekable) {
                            rgb = ColorUtils
                                    .toRgbArray(ColorUtils.getBackgroundColor(modeButton2));
                            Bundle data = new Bundle();
                            float[] hsv = ColorUtils.rgbToHsv(rgb[0], rgb[1], rgb[2]);
                            selectedHsv = hsv;
                            int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                            int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                            data.putIntArray("startRGB", start);
                            data.putIntArray("endRGB", end);
                            // Message 9 shows icon 2 at full progress.
                            AppUtils.sendMessageWithDataAsync(9,data,uiHandler);
                            commander.setRgb(deviceId, "61",
                                    rgb[0] + "", rgb[1] + "", rgb[2] + "", new ResponseCallback() {

                                        @Override
                                        public void onSuccess(String response) {
                                            if (responseChecker
                                                    .isDeviceReply(response)
                                                    && !responseChecker
                                                    .isArrayResponseSuccess(response)) {
                                                AppUtils.sendEmptyMessageAsync(20, uiHandler);
                                            }
                                        }

                                        @Override
                                        public void onError(Exception error) {

                                        }
                                    }
                            );
                        }
                    }else{
                        rgb = ColorUtils
                                .toRgbArray(ColorUtils.getBackgroundColor(modeButton2));
                        Bundle data = new Bundle();
                        float[] hsv = ColorUtils.rgbToHsv(rgb[0], rgb[1], rgb[2]);
                        selectedHsv = hsv;
                        int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                        int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                        data.putIntArray("startRGB", start);
                        data.putIntArray("endRGB", end);
                        AppUtils.sendMessageWithDataAsync(9,data,uiHandler);
                    }
                    break;
                case R.id.jcss_light_control_rb3: // 预设颜色3-橙色#DF4C20
                    colorMode = 3;
                    isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
                    if(!isbeta) {
                        if(brightnessCircle.seekable) {
                            rgb = ColorUtils
                                    .toRgbArray(ColorUtils.getBackgroundColor(modeButton3));
                            Bundle data = new Bundle();
                            float[] hsv = ColorUtils.rgbToHsv(rgb[0], rgb[1], rgb[2]);
                            selectedHsv = hsv;
                            int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                            int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                            data.putIntArray("startRGB", start);
                            data.putIntArray("endRGB", end);
                            // Message 10 shows icon 3.
                            AppUtils.sendMessageWithDataAsync(10,data,uiHandler);
                            commander.setRgb(deviceId, "61",
                                    rgb[0] + "", rgb[1] + "", rgb[2] + "", new ResponseCallback() {

                                        @Override
                                        public void onSuccess(String response) {
                                            if (responseChecker
                                                    .isDeviceReply(response)
                                                    && !responseChecker
                                                    .isArrayResponseSuccess(response)) {
                                                AppUtils.sendEmptyMessageAsync(20, uiHandler);
                                            }
                                        }

                                        @Override
                                        public void onError(Exception error) {
                                        }
                                    }
                            );
                        }
                    }else{
                        rgb = ColorUtils
                                .toRgbArray(ColorUtils.getBackgroundColor(modeButton3));
                        Bundle data = new Bundle();
                        float[] hsv = ColorUtils.rgbToHsv(rgb[0], rgb[1], rgb[2]);
                        selectedHsv = hsv;
                        int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                        int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                        data.putIntArray("startRGB", start);
                        data.putIntArray("endRGB", end);
                        AppUtils.sendMessageWithDataAsync(10,data,uiHandler);
                    }
                    break;
                case R.id.jcss_light_control_rb4: // 预设颜色4-白色#FFFFFF
                    colorMode = 4;
                    isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
                    if(!isbeta) {
                        if(brightnessCircle.seekable) {
                            rgb = ColorUtils
                                    .toRgbArray(ColorUtils.getBackgroundColor(modeButton4));
                            Bundle data = new Bundle();
                            float[] hsv = ColorUtils.rgbToHsv(rgb[0], rgb[1], rgb[2]);
                            selectedHsv = hsv;
                            int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                            int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                            data.putIntArray("startRGB", start);
                            data.putIntArray("endRGB", end);
                            // Message 11 shows icon 4.
                            AppUtils.sendMessageWithDataAsync(11,data,uiHandler);
                            commander.setRgb(deviceId, "61",
                                    rgb[0] + "", rgb[1] + "", rgb[2] + "", new ResponseCallback() {

                                        @Override
                                        public void onSuccess(String response) {
                                            // Debug print of the device reply for preset 4.
                                            System.out.println("white" + response);
                                            if (responseChecker
                                                    .isDeviceReply(response)
                                                    && !responseChecker
                                                    .isArrayResponseSuccess(response)) {
                                                AppUtils.sendEmptyMessageAsync(20, uiHandler);
                                            }
                                        }

                                        @Override
                                        public void onError(Exception error) {

                                        }
                                    }
                            );
                        }
                    }else{
                        rgb = ColorUtils
                                .toRgbArray(ColorUtils.getBackgroundColor(modeButton4));
                        Bundle data = new Bundle();
                        float[] hsv = ColorUtils.rgbToHsv(rgb[0], rgb[1], rgb[2]);
                        selectedHsv = hsv;
                        int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                        int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                        data.putIntArray("startRGB", start);
                        data.putIntArray("endRGB", end);
                        AppUtils.sendMessageWithDataAsync(11,data,uiHandler);
                    }

                    break;
                case R.id.jcss_light_control_rb5: // 预设颜色5-黑色#000000
                    colorMode = 5;
                    isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
                    if(!isbeta) {
                        if(brightnessCircle.seekable) {
                            rgb = ColorUtils
                                    .toRgbArray(ColorUtils.getBackgroundColor(modeButton5));
                            Bundle data = new Bundle();
                            float[] hsv = ColorUtils.rgbToHsv(rgb[0], rgb[1], rgb[2]);
                            selectedHsv = hsv;
                            int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                            int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                            data.putIntArray("startRGB", start);
                            data.putIntArray("endRGB", end);
                            // Message 12 shows icon 5.
                            AppUtils.sendMessageWithDataAsync(12,data,uiHandler);
                            commander.setRgb(deviceId, "61",
                                    rgb[0] + "", rgb[1] + "", rgb[2] + "", new ResponseCallback() {

                                        @Override
                                        public void onSuccess(String response) {
                                            // Debug print of the device reply for preset 5.
                                            System.out.println("black" + response);
                                            if (responseChecker
                                                    .isDeviceReply(response)
                                                    && !responseChecker
                                                    .isArrayResponseSuccess(response)) {
                                                AppUtils.sendEmptyMessageAsync(20, uiHandler);
                                            }
                                        }

                                        @Override
                                        public void onError(Exception error) {
                                        }
                                    }
                            );
                        }
                    }else{
                        rgb = ColorUtils
                                .toRgbArray(ColorUtils.getBackgroundColor(modeButton5));
                        Bundle data = new Bundle();
                        float[] hsv = ColorUtils.rgbToHsv(rgb[0], rgb[1], rgb[2]);
                        selectedHsv = hsv;
                        int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                        int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                        data.putIntArray("startRGB", start);
                        data.putIntArray("endRGB", end);
                        AppUtils.sendMessageWithDataAsync(12,data,uiHandler);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 灯的开/关
     */
    class PowerClickListener implements View.OnClickListener {

        /**
         * The switch on the view id ties this listener to powerButton, and any other view takes
         * default. Outside beta, the icon and the seekable flag change only when the reply reports
         * array success. In beta they change immediately.
         */
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.jcss_light_control_off:
                    // powerState 0 means the screen shows the light as off, so this tap asks for
                    // it to be turned on.
                    if (powerState == 0) {
                        boolean isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
                        if(!isbeta) {
                            // onCommandResult is the call made when turning on, and onStatusResult
                            // when turning off; both pass the same "61" literal.
                            commander.onCommandResult(deviceId, "61", new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    System.out.println("开" + response);
                                    // Unlike the color commands, this check does not test
                                    // isDeviceReply, only array success.
                                    if (responseChecker.isArrayResponseSuccess(response)) {
                                        // The on state is shown first, and then the last color
                                        // recorded for the device is restored.
                                        AppUtils.sendEmptyMessageAsync(18, uiHandler);
                                        //根据设备记录的RGB值来判断要恢复哪个颜色的状态
                                        //匹配方式为如果与自定义RGB按钮的RGB值相等，则认为该按钮被选中
                                        String rgbState = DeviceStore.getInstance().findDevice(deviceId).getStates().get("RGB");
                                        // The color comes from DeviceStore's stored state when the
                                        // reply arrives, not from the reply, and is split with the
                                        // same first/last-space rule.
                                        int r = Integer.parseInt(rgbState.substring(0, rgbState.indexOf(" ")).trim());
                                        int g = Integer.parseInt(rgbState.substring(rgbState.indexOf(" "), rgbState.lastIndexOf(" ")).trim());
                                        int b = Integer.parseInt(rgbState.substring(rgbState.lastIndexOf(" "), rgbState.length()).trim());

                                        //加载自定义RGB，此处的色值来自SharePreferences
                                        String spc1 = (String) SharedPrefs.getPreference("znkz", "nrb1Color", "255 168 0");
                                        String spc2 = (String) SharedPrefs.getPreference("znkz", "nrb2Color", "26 25 253");
                                        String spc3 = (String) SharedPrefs.getPreference("znkz", "nrb3Color", "223 76 32");
                                        String spc4 = (String) SharedPrefs.getPreference("znkz", "nrb4Color", "255 255 255");
                                        String spc5 = (String) SharedPrefs.getPreference("znkz", "nrb5Color", "0 0 0");

                                        // Same stored-preset parse as in syncDeviceState, done
                                        // again for each reply.
                                        int r1 = Integer.parseInt(spc1.substring(0, spc1.indexOf(" ")).trim());
                                        int g1 = Integer.parseInt(spc1.substring(spc1.indexOf(" "), spc1.lastIndexOf(" ")).trim());
                                        int b1 = Integer.parseInt(spc1.substring(spc1.lastIndexOf(" "), spc1.length()).trim());

                                        int r2 = Integer.parseInt(spc2.substring(0, spc2.indexOf(" ")).trim());
                                        int g2 = Integer.parseInt(spc2.substring(spc2.indexOf(" "), spc2.lastIndexOf(" ")).trim());
                                        int b2 = Integer.parseInt(spc2.substring(spc2.lastIndexOf(" "), spc2.length()).trim());

                                        int r3 = Integer.parseInt(spc3.substring(0, spc3.indexOf(" ")).trim());
                                        int g3 = Integer.parseInt(spc3.substring(spc3.indexOf(" "), spc3.lastIndexOf(" ")).trim());
                                        int b3 = Integer.parseInt(spc3.substring(spc3.lastIndexOf(" "), spc3.length()).trim());

                                        int r4 = Integer.parseInt(spc4.substring(0, spc4.indexOf(" ")).trim());
                                        int g4 = Integer.parseInt(spc4.substring(spc4.indexOf(" "), spc4.lastIndexOf(" ")).trim());
                                        int b4 = Integer.parseInt(spc4.substring(spc4.lastIndexOf(" "), spc4.length()).trim());

                                        int r5 = Integer.parseInt(spc5.substring(0, spc5.indexOf(" ")).trim());
                                        int g5 = Integer.parseInt(spc5.substring(spc5.indexOf(" "), spc5.lastIndexOf(" ")).trim());
                                        int b5 = Integer.parseInt(spc5.substring(spc5.lastIndexOf(" "), spc5.length()).trim());

                                        // Same button-order equality match as in syncDeviceState:
                                        // a matching preset is checked through messages 2–6, and
                                        // anything else becomes custom.
                                        if (r == r1 && g == g1 && b == b1) {//自定义按钮1被选中
                                            Bundle data = new Bundle();
                                            float[] hsv = ColorUtils.rgbToHsv(r1, g1, b1);
                                            int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                                            int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                                            data.putIntArray("startRGB", start);
                                            data.putIntArray("endRGB", end);
                                            AppUtils.sendMessageWithDataAsync(2,data,uiHandler);
                                        } else if (r == r2 && g == g2 && b == b2) {//自定义按钮2选中
                                            Bundle data = new Bundle();
                                            float[] hsv = ColorUtils.rgbToHsv(r2, g2, b2);
                                            int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                                            int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                                            data.putIntArray("startRGB", start);
                                            data.putIntArray("endRGB", end);
                                            AppUtils.sendMessageWithDataAsync(3,data,uiHandler);
                                        } else if (r == r3 && g == g3 && b == b3) {//自定义按钮3选中
                                            Bundle data = new Bundle();
                                            float[] hsv = ColorUtils.rgbToHsv(r3, g3, b3);
                                            int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                                            int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                                            data.putIntArray("startRGB", start);
                                            data.putIntArray("endRGB", end);
                                            AppUtils.sendMessageWithDataAsync(4,data,uiHandler);
                                        } else if (r == r4 && g == g4 && b == b4) {//自定义按钮4选中
                                            Bundle data = new Bundle();
                                            float[] hsv = ColorUtils.rgbToHsv(r4, g4, b4);
                                            int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                                            int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                                            data.putIntArray("startRGB", start);
                                            data.putIntArray("endRGB", end);
                                            AppUtils.sendMessageWithDataAsync(5,data,uiHandler);
                                        } else if (r == r5 && g == g5 && b == b5) {//自定义按钮5选中
                                            Bundle data = new Bundle();
                                            float[] hsv = ColorUtils.rgbToHsv(r5, g5, b5);
                                            int[] start = ColorUtils.hsvToRgb(hsv[0], (float) 0, hsv[2]);
                                            int[] end = ColorUtils.hsvToRgb(hsv[0], (float) 1, hsv[2]);
                                            data.putIntArray("startRGB", start);
                                            data.putIntArray("endRGB", end);
                                            AppUtils.sendMessageWithDataAsync(6,data,uiHandler);
                                        } else {
                                            // Custom color on power-on: colorMode 6, and lastHsv
                                            // and selectedHsv both point to the device color.
                                            Message msg = uiHandler.obtainMessage(7);
                                            Bundle data = new Bundle();

                                            System.out.println("获取到的rgb  r" + r + "  g" + g + "   b" + b);

                                            // 计算比率，用于刷新seekbar
                                            lastHsv = ColorUtils.rgbToHsv(r, g, b);
                                            selectedHsv = lastHsv;
                                            System.out.println("hvv" + lastHsv[0] + " " + lastHsv[1] + " " + lastHsv[2]);
                                            int[] start = ColorUtils.hsvToRgb(lastHsv[0], (float) 0, lastHsv[2]);
                                            int[] end = ColorUtils.hsvToRgb(lastHsv[0], (float) 1, lastHsv[2]);
                                            System.out.println("hsv" + lastHsv[1]);
                                            System.out.println("获star" + start[0] + " " + start[1] + " " + start[2]);
                                            System.out.println("获end" + end[0] + " " + end[1] + " " + end[2]);
                                            int[] rgb = ColorUtils.hsvToRgb(lastHsv[0], lastHsv[1], lastHsv[2]);
                                            System.out.println(rgb[0] + " " + rgb[1] + " " + rgb[2]);

                                            colorMode = 6;
                                            data.putIntArray("startRGB", start);
                                            data.putIntArray("endRGB", end);
                                            // Rounded to the nearest percent, as in
                                            // syncDeviceState.
                                            data.putInt("percent", Math.round(lastHsv[1] * 100));
                                            msg.setData(data);
                                            uiHandler.sendMessage(msg);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception error) {

                                }
                            });
                        }else{
                            // In beta the on state is shown without a command or a color restore.
                            AppUtils.sendEmptyMessageAsync(18, uiHandler);
                        }
                    } else {
                        // Any powerState other than 0 is treated as on, so this tap asks for off.
                        boolean isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
                        if(!isbeta) {
                            commander.onStatusResult(deviceId, "61", new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    System.out.println("关" + response);
                                    // Only a reply that reports array success shows the off state
                                    // through message 17.
                                    if (responseChecker.isArrayResponseSuccess(response)) {
                                        AppUtils.sendEmptyMessageAsync(17, uiHandler);
                                    }
                                }

                                @Override
                                public void onError(Exception error) {

                                }
                            });
                        }else{
                            // In beta the off state is shown without a command.
                            AppUtils.sendEmptyMessageAsync(17, uiHandler);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 颜色拾取器的用户交互监听
     */
    class PickerTouchListener implements View.OnTouchListener {

        RectF pickerBounds = getPickerRect(colorPicker);

        /**
         * Returns false so the picker view's own touch handling still runs after this listener.
         * Every event, including moves, sets colorMode to 0, so the next drag end on the circle
         * rescales the picker color.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            colorMode = 0; // 切换为拾取色彩模式
            float x;
            float y;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The raw screen coordinates of the touch are applied to the picker view
                    // itself through setX and setY.
                    x = event.getRawX();
                    y = event.getRawY();
                    colorPicker.setX(x);
                    colorPicker.setY(y);
                    break;
                case MotionEvent.ACTION_UP:
                    x = event.getRawX();
                    y = event.getRawY();
                    // The picker's channels are read at release. selectedHsv is replaced, so the
                    // +/- buttons and seek case 0 use this color from now on.
                    selectedHsv = ColorUtils.rgbToHsv(colorPicker.getRed(), colorPicker.getGreen(), colorPicker.getBlue());
                    // The sent color has its second component at the current progress, so 80 gives
                    // 0.8. rgb0 and rgb1 are the gradient ends at 0 and 1. They are final so the
                    // anonymous callback can capture them.
                    final int[] rgb = ColorUtils.hsvToRgb(selectedHsv[0], (float) (0.01 * brightnessCircle.getProgress()), selectedHsv[2]);
                    final int[] rgb0 = ColorUtils.hsvToRgb(selectedHsv[0], (float) 0, selectedHsv[2]);
                    final int[] rgb1 = ColorUtils.hsvToRgb(selectedHsv[0], (float) 1, selectedHsv[2]);
                    boolean isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
                    // Outside beta with a seekable circle, message 15 is posted only after a
                    // device reply with array success. Otherwise it is posted at once.
                    if(!isbeta && brightnessCircle.seekable) {
                        commander.setRgb(deviceId, "61",
                                rgb[0] + "", rgb[1] + "", rgb[2] + "", new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        // Errors and unsuccessful replies leave the preset buttons
                                        // and the gradient unchanged.
                                        if (responseChecker
                                                .isDeviceReply(response)
                                                && responseChecker
                                                .isArrayResponseSuccess(response)) {
                                            Bundle data = new Bundle();
                                            data.putIntArray("starRGB", rgb0);
                                            data.putIntArray("endRGB", rgb1);
                                            // The channels saved into the preset are read from the
                                            // picker when the reply arrives, not at release. They
                                            // are the picker's own values, not the progress-scaled
                                            // color that was sent.
                                            data.putInt("r", colorPicker.getRed());
                                            data.putInt("g", colorPicker.getGreen());
                                            data.putInt("b", colorPicker.getBlue());
                                            AppUtils.sendMessageWithDataAsync(15,data,uiHandler);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception error) {

                                    }

                                });
                    }else{
                        // Beta or light off: the picked color is saved into the checked preset
                        // without any command.
                        Bundle data = new Bundle();
                        data.putIntArray("starRGB", rgb0);
                        data.putIntArray("endRGB", rgb1);
                        data.putInt("r", colorPicker.getRed());
                        data.putInt("g", colorPicker.getGreen());
                        data.putInt("b", colorPicker.getBlue());
                        AppUtils.sendMessageWithDataAsync(15,data,uiHandler);
                    }

                    // The picker view is moved to the release point as well.
                    colorPicker.setX(x);
                    colorPicker.setY(y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While moving, the picker view follows the raw touch position.
                    x = event.getRawX();
                    y = event.getRawY();
                    colorPicker.setX(x);
                    colorPicker.setY(y);
                    break;
                default:
                    break;
            }
            // Not consuming the event leaves any further handling to the picker view.
            return false;
        }
    }

    @Override
    public void onChangedListener(String deviceId) {
        // DeviceStore passes a string that is run through messageParser.getDeviceId before the
        // comparison. A match runs the whole sync again, including a fresh WscClient callback and
        // DeviceStore registration.
        if (this.deviceId.equals(messageParser.getDeviceId(deviceId))) {
            syncDeviceState();
        }
    }
}
