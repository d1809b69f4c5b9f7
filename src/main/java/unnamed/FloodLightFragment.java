/*
 * Drives a colour-saturation screen for one device, whose id comes from the "id" argument. A
 * half-circle slider sets saturation, five radio slots hold stored RGB colours, a picker view
 * supplies a custom colour, and buttons toggle power and step saturation by 5. Outside beta mode
 * (the "config"/"isbeta" preference, true when unset), most gestures first send an RGB value or
 * command through CommandSender and change the UI only after a successful reply; in beta mode the
 * UI changes directly. Device state arrives from DeviceStore and WscClient, is matched against the
 * five slots, and is shown through numbered handler messages. The mode field says whether hue and
 * value come from the picker, a slot or an unmatched device colour, and the seek, step and touch
 * listeners all read it.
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
 * UI页面
 */
@SuppressLint({"NewApi", "HandlerLeak", "InflateParams", "ClickableViewAccessibility"})
public class FloodLightFragment extends Fragment implements ChangeListener {

    // Half-circle slider whose progress, 0 to 100, is used as the HSV saturation percentage. Its
    // public seekable flag follows the power state and, outside beta, decides whether the
    // listeners send anything to the device.
    private HalfSeekCircle seekCircle;
    private ImageView offButton;
    private ImageView addButton;
    private ImageView delButton;
    private ImageView rightButton;
    // One marker per colour slot. Messages 8 to 12 each show one marker and hide the other four,
    // and message 7 hides all five.
    private ImageView indicator1;
    private ImageView indicator2;
    private ImageView indicator3;
    private ImageView indicator4;
    private ImageView indicator5;
    private RadioGroup colorGroup;
    // The five colour slots. Each button's background is the slot colour, loaded from the "znkz"
    // preferences crb1Color to crb5Color. The slot listener and onSeekStop read it back through
    // ColorUtils.getButtonColor.
    private RadioButton colorRb1;
    private RadioButton colorRb2;
    private RadioButton colorRb3;
    private RadioButton colorRb4;
    private RadioButton colorRb5;
    private ColorPickerView colorPicker;
    // Mirror of the circle's progress. onSeekChanged updates it, and increase and decrease step
    // it. The plus and minus buttons check their bounds against it before sending anything.
    private int progress;
    private String deviceId;
    // Bounds for the plus and minus steps. They are also printed in the bound toasts, followed by
    // a degree sign.
    private int maxValue = 100;
    private int minValue = 0;
    // Toggle counter for the right button. At 0 the next press sends a command and shows
    // light_right; at 1 the next press shows light_right1 again without sending anything.
    private int rightStep = 0;
    // Progress at the start of a drag. Message 17 restores it when the device rejects the colour
    // sent at the end of that drag, or the send fails.
    private int lastProgress;
    private CommandSender commander = new CommandSender();
    private MessageClient responseChecker = new MessageClient();
    private ResponseParser messageParser = new ResponseParser();
    // Hue, saturation and value of the colour last taken from a slot or the picker. It starts as
    // all zeros, so until a slot or the picker sets it, mode 0 and the step buttons outside mode 6
    // build colours from hue 0 and value 0.
    private float[] currentHsv = new float[3];
    // Source of hue and value for colours built from the slider: -1 at start, 0 after any picker
    // touch, 1 to 5 after a slot is checked, 6 after the device reports a colour that matches no
    // slot. onSeekStop switches on it, and the step buttons read the field hsv only when it is 6.
    public int mode = -1;
    // HSV of the unmatched device colour. It is assigned only in the branches that also set mode
    // to 6; locals named hsv elsewhere in this class shadow it.
    float[] hsv;
    // Power state: 0 for off, 1 for on. Only messages 18 and 19 set it, and the off button reads
    // it to choose between the on and off commands.
    private int powerState = 0;
    // Progress that message 0 applies to the circle.
    int savedProgress;

    // Inflates the layout without a parent and binds every widget. It then picks beta mode, where
    // the circle is simply made seekable, or live mode, where loadState reads the device's stored
    // state and subscribes to changes. getArguments() must hold an "id" string.
    // handler.sendEmptyMessage only queues its message, so the power message that loadState posts
    // is handled after this method returns, when slot backgrounds and listeners are already set.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.three_flood_light, null);
        deviceId = getArguments().getString("id");
        seekCircle = (HalfSeekCircle) root.findViewById(R.id.jcss_light_control2_hsc);
        seekCircle.setOnSeekCircleChangeListener(new SeekCircleListener());
        addButton = (ImageView) root.findViewById(R.id.jcss_light_control2_add);
        delButton = (ImageView) root.findViewById(R.id.jcss_light_control2_del);
        offButton = (ImageView) root.findViewById(R.id.jcss_light_control2_off);
        colorGroup = (RadioGroup) root.findViewById(R.id.jcss_light_control2_rgpCol);
        rightButton = (ImageView) root.findViewById(R.id.jcss_light_control2_right);
        colorPicker = (ColorPickerView) root.findViewById(R.id.jcss_light_control2_color);
        indicator1 = (ImageView) root.findViewById(R.id.jcss_light_control2_i1);
        indicator2 = (ImageView) root.findViewById(R.id.jcss_light_control2_i2);
        indicator3 = (ImageView) root.findViewById(R.id.jcss_light_control2_i3);
        indicator4 = (ImageView) root.findViewById(R.id.jcss_light_control2_i4);
        indicator5 = (ImageView) root.findViewById(R.id.jcss_light_control2_i5);
        colorRb1 = (RadioButton) root.findViewById(R.id.jcss_light_control2_rb1);
        colorRb2 = (RadioButton) root.findViewById(R.id.jcss_light_control2_rb2);
        colorRb3 = (RadioButton) root.findViewById(R.id.jcss_light_control2_rb3);
        colorRb4 = (RadioButton) root.findViewById(R.id.jcss_light_control2_rb4);
        colorRb5 = (RadioButton) root.findViewById(R.id.jcss_light_control2_rb5);
        // The cast unboxes the stored preference. The default true means a device whose preference
        // was never written behaves as beta, with no commands sent.
        if ((boolean) SharedPrefs.getPreference("config", "isbeta", true)) {
            seekCircle.seekable = true;
        } else {
            // Live mode: registers with DeviceStore and shows the stored power and colour.
            loadState();
        }
        // Runs in both modes, so the slot buttons show their stored colours before any slot is
        // selected or matched.
        applySavedColors();

        //添加监听器
        addButton.setOnClickListener(new IncreaseClickListener());
        // The minus button mirrors the plus button, posting message 14 instead of 13.
        delButton.setOnClickListener(new DecreaseClickListener());
        // The group listener also fires when the handler checks a slot button for a matched device
        // colour, so matching a slot also selects it.
        colorGroup.setOnCheckedChangeListener(new ColorRadioListener());
        // The right and off buttons share one listener, which branches on the clicked view's id.
        rightButton.setOnClickListener(new OptionClickListener());
        offButton.setOnClickListener(new OptionClickListener());
        // The picker's touch listener returns false, so the view's own touch handling still runs
        // after it.
        colorPicker.setOnTouchListener(new ColorTouchListener());

        return root;
    }

    // Reads each slot colour as an "R G B" string and paints its button. Red is the text before
    // the first space, green the text between the first and last space, and blue the text after
    // the last space. For "255 168 0" the spaces are at 3 and 7, giving "255", " 168" and " 0",
    // which trim to 255, 168 and 0. A stored string without two separate spaces throws from
    // substring or parseInt.
    private void applySavedColors() {
        // Defaults apply to slots that were never edited. Message 15 writes a slot's key when a
        // picker colour is committed to it.
        String crb1String = (String) SharedPrefs.getPreference("znkz", "crb1Color", "255 168 0");
        String crb2String = (String) SharedPrefs.getPreference("znkz", "crb2Color", "26 25 253");
        String crb3String = (String) SharedPrefs.getPreference("znkz", "crb3Color", "223 76 32");
        String crb4String = (String) SharedPrefs.getPreference("znkz", "crb4Color", "255 255 255");
        String crb5String = (String) SharedPrefs.getPreference("znkz", "crb5Color", "0 0 0");
        int crb1Red = Integer.parseInt(crb1String.substring(0, crb1String.indexOf(" ")).trim());
        int crb1Green = Integer.parseInt(crb1String.substring(crb1String.indexOf(" "), crb1String.lastIndexOf(" ")).trim());
        int crb1Blue = Integer.parseInt(crb1String.substring(crb1String.lastIndexOf(" "), crb1String.length()).trim());
        int crb2Red = Integer.parseInt(crb2String.substring(0, crb2String.indexOf(" ")).trim());
        int crb2Green = Integer.parseInt(crb2String.substring(crb2String.indexOf(" "), crb2String.lastIndexOf(" ")).trim());
        int crb2Blue = Integer.parseInt(crb2String.substring(crb2String.lastIndexOf(" "), crb2String.length()).trim());
        int crb3Red = Integer.parseInt(crb3String.substring(0, crb3String.indexOf(" ")).trim());
        int crb3Green = Integer.parseInt(crb3String.substring(crb3String.indexOf(" "), crb3String.lastIndexOf(" ")).trim());
        int crb3Blue = Integer.parseInt(crb3String.substring(crb3String.lastIndexOf(" "), crb3String.length()).trim());
        int crb4Red = Integer.parseInt(crb4String.substring(0, crb4String.indexOf(" ")).trim());
        int crb4Green = Integer.parseInt(crb4String.substring(crb4String.indexOf(" "), crb4String.lastIndexOf(" ")).trim());
        int crb4Blue = Integer.parseInt(crb4String.substring(crb4String.lastIndexOf(" "), crb4String.length()).trim());
        int crb5Red = Integer.parseInt(crb5String.substring(0, crb5String.indexOf(" ")).trim());
        int crb5Green = Integer.parseInt(crb5String.substring(crb5String.indexOf(" "), crb5String.lastIndexOf(" ")).trim());
        int crb5Blue = Integer.parseInt(crb5String.substring(crb5String.lastIndexOf(" "), crb5String.length()).trim());
        // Color.rgb packs the three 0 to 255 channels into an opaque colour int. The slot listener
        // and onSeekStop later pass these buttons to ColorUtils.getButtonColor to get the slot
        // colours.
        colorRb1.setBackgroundColor(Color.rgb(crb1Red, crb1Green, crb1Blue));
        colorRb2.setBackgroundColor(Color.rgb(crb2Red, crb2Green, crb2Blue));
        colorRb3.setBackgroundColor(Color.rgb(crb3Red, crb3Green, crb3Blue));
        colorRb4.setBackgroundColor(Color.rgb(crb4Red, crb4Green, crb4Blue));
        colorRb5.setBackgroundColor(Color.rgb(crb5Red, crb5Green, crb5Blue));
    }

    // Registers with DeviceStore, shows the device's stored power and colour, and sets a WscClient
    // callback that repeats the colour matching for each incoming message about this device. A
    // colour is compared with the five slot strings in order; the first exact match selects that
    // slot, and otherwise the colour is shown as a custom colour in mode 6. It runs from
    // onCreateView outside beta and from onChangedListener, so each call registers again and sets
    // the callback again.
    private void loadState() {
        DeviceStore.getInstance().addListener(this);
        Map<String, String> statusMap = DeviceStore.getInstance().findDevice(deviceId).getStates();
        // Only a "switch" value of exactly "on" counts as powered; any other value takes the off
        // branch. A map without a "switch" entry throws here.
        if (statusMap.get("switch").equals("on")) {
            seekCircle.seekable = true;
            // Message 19 marks the power as on and shows the on icon. The colour messages below
            // are queued after it.
            handler.sendEmptyMessage(19);
            String currentRgb = statusMap.get("RGB");
            // A null or empty RGB value leaves only the power state shown, with no slot selected.
            if (currentRgb != null && !currentRgb.equals("")) {
                // Same "R G B" parsing as applySavedColors; for example "26 25 253" gives 26, 25
                // and 253.
                int currentRed = Integer.parseInt(currentRgb.substring(0, currentRgb.indexOf(" ")).trim());
                int currentGreen = Integer.parseInt(currentRgb.substring(currentRgb.indexOf(" "), currentRgb.lastIndexOf(" ")).trim());
                int currentBlue = Integer.parseInt(currentRgb.substring(currentRgb.lastIndexOf(" "), currentRgb.length()).trim());
                // The slot strings are read again here, so any colour committed through message 15
                // is matched as it is now.
                String crb1String = (String) SharedPrefs.getPreference("znkz", "crb1Color", "255 168 0");
                String crb2String = (String) SharedPrefs.getPreference("znkz", "crb2Color", "26 25 253");
                String crb3String = (String) SharedPrefs.getPreference("znkz", "crb3Color", "223 76 32");
                String crb4String = (String) SharedPrefs.getPreference("znkz", "crb4Color", "255 255 255");
                String crb5String = (String) SharedPrefs.getPreference("znkz", "crb5Color", "0 0 0");
                int crb1Red = Integer.parseInt(crb1String.substring(0, crb1String.indexOf(" ")).trim());
                int crb1Green = Integer.parseInt(crb1String.substring(crb1String.indexOf(" "), crb1String.lastIndexOf(" ")).trim());
                int crb1Blue = Integer.parseInt(crb1String.substring(crb1String.lastIndexOf(" "), crb1String.length()).trim());
                int crb2Red = Integer.parseInt(crb2String.substring(0, crb2String.indexOf(" ")).trim());
                int crb2Green = Integer.parseInt(crb2String.substring(crb2String.indexOf(" "), crb2String.lastIndexOf(" ")).trim());
                int crb2Blue = Integer.parseInt(crb2String.substring(crb2String.lastIndexOf(" "), crb2String.length()).trim());
                int crb3Red = Integer.parseInt(crb3String.substring(0, crb3String.indexOf(" ")).trim());
                int crb3Green = Integer.parseInt(crb3String.substring(crb3String.indexOf(" "), crb3String.lastIndexOf(" ")).trim());
                int crb3Blue = Integer.parseInt(crb3String.substring(crb3String.lastIndexOf(" "), crb3String.length()).trim());
                int crb4Red = Integer.parseInt(crb4String.substring(0, crb4String.indexOf(" ")).trim());
                int crb4Green = Integer.parseInt(crb4String.substring(crb4String.indexOf(" "), crb4String.lastIndexOf(" ")).trim());
                int crb4Blue = Integer.parseInt(crb4String.substring(crb4String.lastIndexOf(" "), crb4String.length()).trim());
                int crb5Red = Integer.parseInt(crb5String.substring(0, crb5String.indexOf(" ")).trim());
                int crb5Green = Integer.parseInt(crb5String.substring(crb5String.indexOf(" "), crb5String.lastIndexOf(" ")).trim());
                int crb5Blue = Integer.parseInt(crb5String.substring(crb5String.lastIndexOf(" "), crb5String.length()).trim());
                // Slot 1 is tested first, so when two slots hold the same colour the
                // lower-numbered one wins. With the default slots, a device colour of 255 255 255
                // matches slot 4 and posts message 5.
                if (currentRed == crb1Red && currentGreen == crb1Green && currentBlue == crb1Blue) {
                    Bundle b = new Bundle();
                    // This local hsv shadows the field, so mode 6 state stays untouched. The start
                    // and end colours keep the slot's hue and value, with saturation 0 and 1.
                    float[] hsv = ColorUtils.rgbToHsv(crb1Red, crb1Green, crb1Blue);
                    int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                    int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                    b.putIntArray("startRGB", startRGB);
                    b.putIntArray("endRGB", endRGB);
                    // Messages 2 to 6 stand for slots 1 to 5. Each sets progress 100 and checks
                    // that slot's radio button.
                    AppUtils.sendMessageWithDataAsync(2, b, handler);
                } else if (currentRed == crb2Red && currentGreen == crb2Green && currentBlue == crb2Blue) {
                    Bundle b = new Bundle();
                    float[] hsv = ColorUtils.rgbToHsv(crb2Red, crb2Green, crb2Blue);
                    int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                    int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                    b.putIntArray("startRGB", startRGB);
                    b.putIntArray("endRGB", endRGB);
                    AppUtils.sendMessageWithDataAsync(3, b, handler);
                } else if (currentRed == crb3Red && currentGreen == crb3Green && currentBlue == crb3Blue) {
                    Bundle b = new Bundle();
                    float[] hsv = ColorUtils.rgbToHsv(crb3Red, crb3Green, crb3Blue);
                    int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                    int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                    b.putIntArray("startRGB", startRGB);
                    b.putIntArray("endRGB", endRGB);
                    AppUtils.sendMessageWithDataAsync(4, b, handler);
                } else if (currentRed == crb4Red && currentGreen == crb4Green && currentBlue == crb4Blue) {
                    Bundle b = new Bundle();
                    float[] hsv = ColorUtils.rgbToHsv(crb4Red, crb4Green, crb4Blue);
                    int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                    int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                    b.putIntArray("startRGB", startRGB);
                    b.putIntArray("endRGB", endRGB);
                    AppUtils.sendMessageWithDataAsync(5, b, handler);
                } else if (currentRed == crb5Red && currentGreen == crb5Green && currentBlue == crb5Blue) {
                    Bundle b = new Bundle();
                    float[] hsv = ColorUtils.rgbToHsv(crb5Red, crb5Green, crb5Blue);
                    int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                    int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                    b.putIntArray("startRGB", startRGB);
                    b.putIntArray("endRGB", endRGB);
                    AppUtils.sendMessageWithDataAsync(6, b, handler);

                } else {
                    // No slot matches, so the colour becomes a custom colour. Mode 6 makes the
                    // slider, the step buttons and onSeekStop take hue and value from the field
                    // hsv.
                    Message msg1 = handler.obtainMessage(7);
                    Bundle b = new Bundle();
                    // Without a type this assigns the field hsv, not a local, so the value
                    // outlives this call.
                    hsv = ColorUtils.rgbToHsv(currentRed, currentGreen, currentBlue);
                    int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                    int[]
                            endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                    System.out.println("hsv" + hsv[1]);
                    mode = 6;
                    b.putIntArray("startRGB", startRGB);
                    b.putIntArray("endRGB", endRGB);
                    // Saturation is cut to a whole percent: 0.456 becomes 45, which message 7 sets
                    // as the circle's progress.
                    b.putInt("percent", (int) (hsv[1] * 100));
                    msg1.setData(b);
                    handler.sendMessage(msg1);
                }

            }
        } else {
            // Power off. The flag is cleared here as well as in message 18, so the listeners
            // already see an unseekable circle before that message is handled.
            seekCircle.seekable = false;
            handler.sendEmptyMessage(18);
        }

        // Incoming messages are kept only when their device id equals this screen's id and they
        // carry an RGB value. Everything else is only printed.
        WscClient.setCallback(new ResponseCallback() {
            @Override
            public void onSuccess(String message) {
                System.out.println("收到的" + message);
                // Calling equals on deviceId means a null id from the parser simply compares
                // false.
                if (deviceId.equals(messageParser.getDeviceId(message))) {
                    // Only the colour is refreshed from these messages; power is not read here.
                    if (messageParser.hasRgb(message)) {
                        String currentRgb = messageParser.getRgb(message);
                        // Same "R G B" parsing as above; a value without two separate spaces
                        // throws inside this callback.
                        int currentRed = Integer.parseInt(currentRgb.substring(0, currentRgb.indexOf(" ")).trim());
                        int currentGreen = Integer.parseInt(currentRgb.substring(currentRgb.indexOf(" "), currentRgb.lastIndexOf(" ")).trim());
                        int currentBlue = Integer.parseInt(currentRgb.substring(currentRgb.lastIndexOf(" "), currentRgb.length()).trim());
                        System.out.println("red" + currentRed + "   blue" + currentBlue + "    green" + currentGreen);
                        String crb1String = (String) SharedPrefs.getPreference("znkz", "crb1Color", "255 168 0");
                        String crb2String = (String) SharedPrefs.getPreference("znkz", "crb2Color", "26 25 253");
                        String crb3String = (String) SharedPrefs.getPreference("znkz", "crb3Color", "223 76 32");
                        String crb4String = (String) SharedPrefs.getPreference("znkz", "crb4Color", "255 255 255");
                        String crb5String = (String) SharedPrefs.getPreference("znkz", "crb5Color", "0 0 0");
                        int crb1Red = Integer.parseInt(crb1String.substring(0, crb1String.indexOf(" ")).trim());
                        int crb1Green = Integer.parseInt(crb1String.substring(crb1String.indexOf(" "), crb1String.lastIndexOf(" ")).trim());
                        int crb1Blue = Integer.parseInt(crb1String.substring(crb1String.lastIndexOf(" "), crb1String.length()).trim());
                        int crb2Red = Integer.parseInt(crb2String.substring(0, crb2String.indexOf(" ")).trim());
                        int crb2Green = Integer.parseInt(crb2String.substring(crb2String.indexOf(" "), crb2String.lastIndexOf(" ")).trim());
                        int crb2Blue = Integer.parseInt(crb2String.substring(crb2String.lastIndexOf(" "), crb2String.length()).trim());
                        int crb3Red = Integer.parseInt(crb3String.substring(0, crb3String.indexOf(" ")).trim());
                        int crb3Green = Integer.parseInt(crb3String.substring(crb3String.indexOf(" "), crb3String.lastIndexOf(" ")).trim());
                        int crb3Blue = Integer.parseInt(crb3String.substring(crb3String.lastIndexOf(" "), crb3String.length()).trim());
                        int crb4Red = Integer.parseInt(crb4String.substring(0, crb4String.indexOf(" ")).trim());
                        int crb4Green = Integer.parseInt(crb4String.substring(crb4String.indexOf(" "), crb4String.lastIndexOf(" ")).trim());
                        int crb4Blue = Integer.parseInt(crb4String.substring(crb4String.lastIndexOf(" "), crb4String.length()).trim());
                        int crb5Red = Integer.parseInt(crb5String.substring(0, crb5String.indexOf(" ")).trim());
                        int crb5Green = Integer.parseInt(crb5String.substring(crb5String.indexOf(" "), crb5String.lastIndexOf(" ")).trim());
                        int crb5Blue = Integer.parseInt(crb5String.substring(crb5String.lastIndexOf(" "), crb5String.length()).trim());
                        // Same first-match-wins order over slots 1 to 5 as in the stored-state
                        // path above.
                        if (currentRed == crb1Red && currentGreen == crb1Green && currentBlue == crb1Blue) {
                            Bundle b = new Bundle();
                            // Local hsv again shadows the field, leaving the mode 6 colour as it
                            // was.
                            float[] hsv = ColorUtils.rgbToHsv(crb1Red, crb1Green, crb1Blue);
                            int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                            int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                            b.putIntArray("startRGB", startRGB);
                            b.putIntArray("endRGB", endRGB);
                            AppUtils.sendMessageWithDataAsync(2, b, handler);
                        } else if (currentRed == crb2Red && currentGreen == crb2Green && currentBlue == crb2Blue) {
                            Bundle b = new Bundle();
                            float[] hsv = ColorUtils.rgbToHsv(crb2Red, crb2Green, crb2Blue);
                            int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                            int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                            b.putIntArray("startRGB", startRGB);
                            b.putIntArray("endRGB", endRGB);
                            AppUtils.sendMessageWithDataAsync(3, b, handler);
                        } else if (currentRed == crb3Red && currentGreen == crb3Green && currentBlue == crb3Blue) {
                            Bundle b = new Bundle();
                            float[] hsv = ColorUtils.rgbToHsv(crb3Red, crb3Green, crb3Blue);
                            int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                            int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                            b.putIntArray("startRGB", startRGB);
                            b.putIntArray("endRGB", endRGB);
                            AppUtils.sendMessageWithDataAsync(4, b, handler);
                        } else if (currentRed == crb4Red && currentGreen == crb4Green && currentBlue == crb4Blue) {
                            Bundle b = new Bundle();
                            float[] hsv = ColorUtils.rgbToHsv(crb4Red, crb4Green, crb4Blue);
                            int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                            int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                            b.putIntArray("startRGB", startRGB);
                            b.putIntArray("endRGB", endRGB);
                            AppUtils.sendMessageWithDataAsync(5, b, handler);
                        } else if (currentRed == crb5Red && currentGreen == crb5Green && currentBlue == crb5Blue) {
                            Bundle b = new Bundle();
                            float[] hsv = ColorUtils.rgbToHsv(crb5Red, crb5Green, crb5Blue);
                            int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                            int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                            b.putIntArray("startRGB", startRGB);
                            b.putIntArray("endRGB", endRGB);
                            AppUtils.sendMessageWithDataAsync(6, b, handler);

                        } else {
                            // Custom colour path. hsv and mode name the fragment's fields here,
                            // since the anonymous callback declares no members with those names.
                            Message msg1 = handler.obtainMessage(7);
                            Bundle b = new Bundle();
                            hsv = ColorUtils.rgbToHsv(currentRed, currentGreen, currentBlue);
                            int[]
                                    startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                            int[]
                                    endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                            System.out.println("hsv" + hsv[1]);
                            mode = 6;
                            b.putIntArray("startRGB", startRGB);
                            b.putIntArray("endRGB", endRGB);
                            b.putInt("percent", (int) (hsv[1] * 100));
                            msg1.setData(b);
                            handler.sendMessage(msg1);
                        }
                    }
                }
            }

            // Socket errors are ignored; the UI keeps its last state.
            @Override
            public void onError(Exception exception) {

            }
        });
    }


    // Performs every widget change on this screen, chosen by msg.what. Messages 0, 1, 17 and 20
    // set progress only. Messages 2 to 6 show a matched slot and check it, 7 shows an unmatched
    // colour and clears all slots, and 8 to 12 show a chosen slot with its marker. Messages 13 and
    // 14 step the saturation, 15 commits a picker colour, 16 swaps the right button image, and 18
    // and 19 switch power off and on. The no-argument constructor binds it to the looper of the
    // thread that builds the fragment.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is tested in its own if, outside the else-if chain that follows.
            if (msg.what == 0) {
                seekCircle.setProgress(savedProgress);
            }
            if (msg.what == 1) {
                // Message 1 reads its progress from the "progress" key of the message data.
                seekCircle.setProgress(msg.getData().getInt("progress"));
            } else if (msg.what == 2) {
                // A matched slot is shown at progress 100 with the slot's colour range. Scheme 5
                // is the scheme that every colour message here selects.
                seekCircle.setProgress(100);
                seekCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                seekCircle.selectColorScheme(5);
                // setChecked fires ColorRadioListener when the check state changes. That sets mode
                // 1 and, outside beta while seekable, sends the slot colour and posts message 8.
                colorRb1.setChecked(true);
            } else if (msg.what == 3) {
                seekCircle.setProgress(100);
                seekCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                seekCircle.selectColorScheme(5);
                colorRb2.setChecked(true);
            } else if (msg.what == 4) {
                seekCircle.setProgress(100);
                seekCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                seekCircle.selectColorScheme(5);
                colorRb3.setChecked(true);
            } else if (msg.what == 5) {
                seekCircle.setProgress(100);
                seekCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                seekCircle.selectColorScheme(5);
                colorRb4.setChecked(true);
            } else if (msg.what == 6) {
                seekCircle.setProgress(100);
                seekCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                seekCircle.selectColorScheme(5);
                colorRb5.setChecked(true);

            } else if (msg.what == 7) {
                // Custom colour: the circle takes the colour's own saturation percent instead of
                // 100.
                int[] startRGB = msg.getData().getIntArray("startRGB");
                int[] endRGB = msg.getData().getIntArray("endRGB");
                seekCircle.setProgress(msg.getData().getInt("percent"));
                seekCircle.setStartRgb(startRGB);
                seekCircle.applyEndRgb(endRGB);
                seekCircle.selectColorScheme(5);
                // Unchecking every slot and hiding every marker shows that no slot is active.
                colorRb1.setChecked(false);
                colorRb2.setChecked(false);
                colorRb3.setChecked(false);
                colorRb4.setChecked(false);
                colorRb5.setChecked(false);
                indicator5.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.INVISIBLE);
                indicator4.setVisibility(View.INVISIBLE);
                indicator1.setVisibility(View.INVISIBLE);

            } else if (msg.what == 8) {
                // Messages 8 to 12 each show only the marker of slot 1 to 5 and put the circle at
                // 100 with that slot's colour range. They use setProgressDirect, where messages 2
                // to 7 use setProgress.
                indicator2.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.INVISIBLE);
                indicator4.setVisibility(View.INVISIBLE);
                indicator5.setVisibility(View.INVISIBLE);
                indicator1.setVisibility(View.VISIBLE);
                seekCircle.setProgressDirect(100);
                seekCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                seekCircle.selectColorScheme(5);
            } else if (msg.what == 9) {
                // Message 9 handles slot 2 the same way.
                indicator1.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.INVISIBLE);
                indicator4.setVisibility(View.INVISIBLE);
                indicator5.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.VISIBLE);
                seekCircle.setProgressDirect(100);
                seekCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                seekCircle.selectColorScheme(5);

            } else if (msg.what == 10) {
                // Message 10 handles slot 3.
                indicator2.setVisibility(View.INVISIBLE);
                indicator1.setVisibility(View.INVISIBLE);
                indicator4.setVisibility(View.INVISIBLE);
                indicator5.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.VISIBLE);
                seekCircle.setProgressDirect(100);
                seekCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                seekCircle.selectColorScheme(5);

            } else if (msg.what == 11) {
                // Message 11 handles slot 4.
                indicator2.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.INVISIBLE);
                indicator1.setVisibility(View.INVISIBLE);
                indicator5.setVisibility(View.INVISIBLE);
                indicator4.setVisibility(View.VISIBLE);
                seekCircle.setProgressDirect(100);
                seekCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                seekCircle.selectColorScheme(5);
            } else if (msg.what == 12) {
                // Message 12 handles slot 5.
                indicator2.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.INVISIBLE);
                indicator4.setVisibility(View.INVISIBLE);
                indicator1.setVisibility(View.INVISIBLE);
                indicator5.setVisibility(View.VISIBLE);
                seekCircle.setProgressDirect(100);
                seekCircle.setStartRgb(msg.getData().getIntArray("startRGB"));
                seekCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                seekCircle.selectColorScheme(5);
            } else if (msg.what == 13) {
                // Messages 13 and 14 arrive after a successful device reply outside beta while
                // seekable, and directly otherwise.
                increase();
            } else if (msg.what == 14) {
                decrease();
            } else if (msg.what == 15) {
                // Message 15 reads the start colour under "starRGB", the key both picker paths
                // write, so the two must stay the same. It uses applyStartRgb where the other
                // colour messages use setStartRgb.
                seekCircle.applyStartRgb(msg.getData().getIntArray("starRGB"));
                seekCircle.applyEndRgb(msg.getData().getIntArray("endRGB"));
                seekCircle.selectColorScheme(5);
                // The picker colour is saved to whichever slot is checked, as an "R G B" string
                // that the parsers read back: r 12, g 200, b 7 becomes "12 200 7". When no slot is
                // checked, nothing is saved or repainted.
                if (colorRb1.isChecked()) {
                    SharedPrefs.putPreference("znkz", "crb1Color", msg.getData().getInt("r") + " " + msg.getData().getInt("g") + " " + msg.getData().getInt("b"));
                    colorRb1.setBackgroundColor(Color.rgb(msg.getData().getInt("r"), msg.getData().getInt("g"), msg.getData().getInt("b")));
                } else if (colorRb2.isChecked()) {
                    SharedPrefs.putPreference("znkz", "crb2Color", msg.getData().getInt("r") + " " + msg.getData().getInt("g") + " " + msg.getData().getInt("b"));
                    colorRb2.setBackgroundColor(Color.rgb(msg.getData().getInt("r"), msg.getData().getInt("g"), msg.getData().getInt("b")));
                } else if (colorRb3.isChecked()) {
                    SharedPrefs.putPreference("znkz", "crb3Color", msg.getData().getInt("r") + " " + msg.getData().getInt("g") + " " + msg.getData().getInt("b"));
                    colorRb3.setBackgroundColor(Color.rgb(msg.getData().getInt("r"), msg.getData().getInt("g"), msg.getData().getInt("b")));

                } else if (colorRb4.isChecked()) {
                    SharedPrefs.putPreference("znkz", "crb4Color", msg.getData().getInt("r") + " " + msg.getData().getInt("g") + " " + msg.getData().getInt("b"));
                    colorRb4.setBackgroundColor(Color.rgb(msg.getData().getInt("r"), msg.getData().getInt("g"), msg.getData().getInt("b")));

                } else if (colorRb5.isChecked()) {
                    SharedPrefs.putPreference("znkz", "crb5Color", msg.getData().getInt("r") + " " + msg.getData().getInt("g") + " " + msg.getData().getInt("b"));
                    colorRb5.setBackgroundColor(Color.rgb(msg.getData().getInt("r"), msg.getData().getInt("g"), msg.getData().getInt("b")));

                }
            } else if (msg.what == 16) {
                // Message 16 shows the right button's pressed image, after its command succeeds or
                // directly in beta.
                rightButton.setBackgroundResource(R.drawable.light_right);
            } else if (msg.what == 17) {
                // Message 17 undoes a drag the device rejected, using the progress captured in
                // onSeekStart.
                seekCircle.setProgress(lastProgress);

            } else if (msg.what == 18) {
                // Message 18 zeroes progress, makes the circle unseekable and marks the power as
                // off.
                seekCircle.setProgress(0);
                seekCircle.seekable = false;
                powerState = 0;
                offButton.setImageResource(R.drawable.guan);
            } else if (msg.what == 19) {
                // Message 19 re-enables seeking and shows the on icon. powerState 1 makes the next
                // off-button press send the off command.
                seekCircle.seekable = true;
                powerState = 1;
                offButton.setImageResource(R.drawable.kai);
            } else if (msg.what == 20) {
                // Message 20 zeroes the circle after the device rejects a slot colour.
                seekCircle.setProgressDirect(0);
            }
        }
    };
    // 增长值
    private void increase() {
        // Steps saturation up by 5 and clamps at 100, with a toast naming maxValue: progress 98
        // steps to 103 and is clamped to 100. The result is pushed to the circle.
        progress = progress + 5;
        if (progress > 100) {
            progress = 100;
            // The toast needs the activity, so this runs only while the fragment is attached.
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_max_color) + maxValue + "°", Toast.LENGTH_SHORT).show();
        }
        seekCircle.setSeekableProgress(progress);
    }

    // 递减值
    private void decrease() {
        // Steps down by 5 and clamps at 0, with a toast naming minValue: progress 3 steps to -2
        // and is clamped to 0.
        progress = progress - 5;
        if (progress < 0) {
            progress = 0;
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_min_color) + minValue + "°", Toast.LENGTH_SHORT).show();
        }
        seekCircle.setSeekableProgress(progress);
    }

    // 颜色拾取器坐标区域
    public static RectF getPickerRect(ColorPickerView colorPicker) {
        // Builds the picker's screen rectangle from getLocationOnScreen and its current width and
        // height. Before layout both sizes are 0, which gives an empty rectangle at the view's
        // position.
        int[] viewLocation = new int[2];
        colorPicker.getLocationOnScreen(viewLocation);
        RectF pickerRect = new RectF(viewLocation[0], viewLocation[1],
                viewLocation[0] + colorPicker.getWidth(),
                viewLocation[1] + colorPicker.getHeight());
        return pickerRect;
    }

    // Outside beta, registers with DeviceStore each time the fragment starts, so device changes
    // reach onChangedListener while it is visible. Beta mode never registers.
    @Override
    public void onStart() {
        super.onStart();
        if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true)) {
            DeviceStore.getInstance().addListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The DeviceStore listener is removed here and added back in onStart outside beta.
        DeviceStore.getInstance().removeListener(this);
    }

    // DeviceStore calls this with a value that is passed through messageParser.getDeviceId before
    // it is compared with this screen's id. On a match, the whole stored state is reloaded through
    // loadState.
    @Override
    public void onChangedListener(String id) {
        if (deviceId.equals(messageParser.getDeviceId(id))) {
            loadState();
        }
    }


    /**
     * 内部类
     */
    class IncreaseClickListener implements View.OnClickListener {

        private IncreaseClickListener() {
        }

        /**
         * Plus button. It refuses a step past maxValue, builds the colour one step above the
         * circle's current progress and, outside beta while seekable, sends it; message 13 then
         * moves the UI only after the device reports success. In beta, or when the circle is not
         * seekable, message 13 is posted without sending anything.
         */
        @Override
        public void onClick(View v) {
            // The bound uses the progress field: at 96 the step to 101 is refused with a toast and
            // nothing is sent.
            if (progress + 5 > maxValue) {
                Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_max_color) + maxValue + "°", Toast.LENGTH_SHORT).show();
                return;
            }
            // The colour sent is one step ahead of the current position: progress 40 sends
            // saturation 0.45. In mode 6 hue and value come from the unmatched device colour;
            // otherwise they stay 0 until a slot or the picker sets currentHsv.
            float[] stepHsv = mode == 6 ? hsv : currentHsv;
            int[] rgb = ColorUtils.hsvToRgb(stepHsv[0], (seekCircle.getProgress() + 5) / 100.0f, stepHsv[2]);
            if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true) && seekCircle.seekable) {
                // setRgb gets the device id, the fixed "61" argument that every command on this
                // screen passes, and each channel as a decimal string.
                commander.setRgb(deviceId, "61", "" + rgb[0], "" + rgb[1], "" + rgb[2], new ResponseCallback() {
                    @Override
                    public void onSuccess(String message) {
                        // Both checks must pass. Any other reply, or an error, leaves the UI
                        // unchanged.
                        if (responseChecker.isDeviceReply(message)) {
                            if (responseChecker.isArrayResponseSuccess(message)) {
                                AppUtils.sendEmptyMessageAsync(13, handler);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                    }
                });
            } else {

                AppUtils.sendEmptyMessageAsync(13, handler);
            }


        }
    }

    // Minus-button listener; only the fragment creates it, in onCreateView.
    class DecreaseClickListener implements View.OnClickListener {

        private DecreaseClickListener() {
        }

        /**
         * Minus button, mirroring the plus button with message 14. Its bound tests the literal 0,
         * and its colour comes from the progress field rather than the circle.
         */
        @Override
        public void onClick(View v) {
            if (progress - 5 < 0) {
                Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_min_color) + minValue + "°", Toast.LENGTH_SHORT).show();
                return;
            }
            float[] stepHsv = mode == 6 ? hsv : currentHsv;
            // One step below the current progress: progress 40 sends saturation 0.35 with the
            // current hue and value.
            int[] rgb = ColorUtils.hsvToRgb(stepHsv[0], (progress - 5) / 100.0f, stepHsv[2]);
            if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true) && seekCircle.seekable) {
                commander.setRgb(deviceId, "61", "" + rgb[0], "" + rgb[1], "" + rgb[2], new ResponseCallback() {
                    @Override
                    public void onSuccess(String message) {
                        // A rejected or failed send posts nothing, so progress stays where it was.
                        if (responseChecker.isDeviceReply(message)) {
                            if (responseChecker.isArrayResponseSuccess(message)) {
                                AppUtils.sendEmptyMessageAsync(14, handler);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                    }
                });
            } else {

                AppUtils.sendEmptyMessageAsync(14, handler);
            }


        }
    }

    // Listener shared by the off and right buttons.
    class OptionClickListener implements View.OnClickListener {

        private OptionClickListener() {
        }

        /**
         * Branches on the view id. The off button sends the on or off command chosen by powerState
         * and, outside beta, changes the UI only after a successful reply. The right button
         * alternates between sending a command and restoring its image locally.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.jcss_light_control2_off:
                    // powerState 0 means off, so this press turns the device on.
                    if (powerState == 0) {
                        if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true)) {
                            // Success posts message 19 and then re-shows the stored colour. The
                            // off path below uses onStatusResult instead.
                            commander.onCommandResult(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String message) {

                                    // This callback tests only isArrayResponseSuccess, without the
                                    // isDeviceReply check the other callbacks use first.
                                    if (responseChecker.isArrayResponseSuccess(message)) {
                                        AppUtils.sendEmptyMessageAsync(19, handler);
                                        // A missing or empty RGB shows only the power state, as
                                        // in loadState. A malformed value throws here.
                                        String currentRgb = DeviceStore.getInstance().findDevice(deviceId).getStates().get("RGB");
                                        if (currentRgb == null || currentRgb.equals("")) {
                                            return;
                                        }
                                        int currentRed = Integer.parseInt(currentRgb.substring(0, currentRgb.indexOf(" ")).trim());
                                        int currentGreen = Integer.parseInt(currentRgb.substring(currentRgb.indexOf(" "), currentRgb.lastIndexOf(" ")).trim());
                                        int currentBlue = Integer.parseInt(currentRgb.substring(currentRgb.lastIndexOf(" "), currentRgb.length()).trim());
                                        // After power on, the stored colour is matched against the
                                        // slots exactly as in loadState, with the first match
                                        // winning.
                                        String crb1String = (String) SharedPrefs.getPreference("znkz", "crb1Color", "255 168 0");
                                        String crb2String = (String) SharedPrefs.getPreference("znkz", "crb2Color", "26 25 253");
                                        String crb3String = (String) SharedPrefs.getPreference("znkz", "crb3Color", "223 76 32");
                                        String crb4String = (String) SharedPrefs.getPreference("znkz", "crb4Color", "255 255 255");
                                        String crb5String = (String) SharedPrefs.getPreference("znkz", "crb5Color", "0 0 0");
                                        int crb1Red = Integer.parseInt(crb1String.substring(0, crb1String.indexOf(" ")).trim());
                                        int crb1Green = Integer.parseInt(crb1String.substring(crb1String.indexOf(" "), crb1String.lastIndexOf(" ")).trim());
                                        int crb1Blue = Integer.parseInt(crb1String.substring(crb1String.lastIndexOf(" "), crb1String.length()).trim());
                                        int crb2Red = Integer.parseInt(crb2String.substring(0, crb2String.indexOf(" ")).trim());
                                        int crb2Green = Integer.parseInt(crb2String.substring(crb2String.indexOf(" "), crb2String.lastIndexOf(" ")).trim());
                                        int crb2Blue = Integer.parseInt(crb2String.substring(crb2String.lastIndexOf(" "), crb2String.length()).trim());
                                        int crb3Red = Integer.parseInt(crb3String.substring(0, crb3String.indexOf(" ")).trim());
                                        int crb3Green = Integer.parseInt(crb3String.substring(crb3String.indexOf(" "), crb3String.lastIndexOf(" ")).trim());
                                        int crb3Blue = Integer.parseInt(crb3String.substring(crb3String.lastIndexOf(" "), crb3String.length()).trim());
                                        int crb4Red = Integer.parseInt(crb4String.substring(0, crb4String.indexOf(" ")).trim());
                                        int crb4Green = Integer.parseInt(crb4String.substring(crb4String.indexOf(" "), crb4String.lastIndexOf(" ")).trim());
                                        int crb4Blue = Integer.parseInt(crb4String.substring(crb4String.lastIndexOf(" "), crb4String.length()).trim());
                                        int crb5Red = Integer.parseInt(crb5String.substring(0, crb5String.indexOf(" ")).trim());
                                        int crb5Green = Integer.parseInt(crb5String.substring(crb5String.indexOf(" "), crb5String.lastIndexOf(" ")).trim());
                                        int crb5Blue = Integer.parseInt(crb5String.substring(crb5String.lastIndexOf(" "), crb5String.length()).trim());
                                        if (currentRed == crb1Red && currentGreen == crb1Green && currentBlue == crb1Blue) {
                                            Bundle b = new Bundle();
                                            // Local hsv shadows the field in each matched-slot
                                            // branch.
                                            float[] hsv = ColorUtils.rgbToHsv(crb1Red, crb1Green, crb1Blue);
                                            int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                                            int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                                            b.putIntArray("startRGB", startRGB);
                                            b.putIntArray("endRGB", endRGB);
                                            AppUtils.sendMessageWithDataAsync(2, b, handler);
                                        } else if (currentRed == crb2Red && currentGreen == crb2Green && currentBlue == crb2Blue) {
                                            Bundle b = new Bundle();
                                            float[] hsv = ColorUtils.rgbToHsv(crb2Red, crb2Green, crb2Blue);
                                            int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                                            int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                                            b.putIntArray("startRGB", startRGB);
                                            b.putIntArray("endRGB", endRGB);
                                            AppUtils.sendMessageWithDataAsync(3, b, handler);
                                        } else if (currentRed == crb3Red && currentGreen == crb3Green && currentBlue == crb3Blue) {
                                            Bundle b = new Bundle();
                                            float[] hsv = ColorUtils.rgbToHsv(crb3Red, crb3Green, crb3Blue);
                                            int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                                            int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                                            b.putIntArray("startRGB", startRGB);
                                            b.putIntArray("endRGB", endRGB);
                                            AppUtils.sendMessageWithDataAsync(4, b, handler);
                                        } else if (currentRed == crb4Red && currentGreen == crb4Green && currentBlue == crb4Blue) {
                                            Bundle b = new Bundle();
                                            float[] hsv = ColorUtils.rgbToHsv(crb4Red, crb4Green, crb4Blue);
                                            int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                                            int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                                            b.putIntArray("startRGB", startRGB);
                                            b.putIntArray("endRGB", endRGB);
                                            AppUtils.sendMessageWithDataAsync(5, b, handler);
                                        } else if (currentRed == crb5Red && currentGreen == crb5Green && currentBlue == crb5Blue) {
                                            Bundle b = new Bundle();
                                            float[] hsv = ColorUtils.rgbToHsv(crb5Red, crb5Green, crb5Blue);
                                            int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                                            int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                                            b.putIntArray("startRGB", startRGB);
                                            b.putIntArray("endRGB", endRGB);
                                            AppUtils.sendMessageWithDataAsync(6, b, handler);

                                        } else {
                                            // Custom colour: assigns the field hsv and mode 6, as
                                            // in loadState.
                                            Message msg1 = handler.obtainMessage(7);
                                            Bundle b = new Bundle();
                                            hsv = ColorUtils.rgbToHsv(currentRed, currentGreen, currentBlue);
                                            int[]
                                                    startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                                            int[]
                                                    endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                                            System.out.println("hsv" + hsv[1]);
                                            mode = 6;
                                            b.putIntArray("startRGB", startRGB);
                                            b.putIntArray("endRGB", endRGB);
                                            b.putInt("percent", (int) (hsv[1] * 100));
                                            msg1.setData(b);
                                            handler.sendMessage(msg1);
                                        }


                                    }

                                }

                                @Override
                                public void onError(Exception exception) {
                                }
                            });

                        } else {
                            // Beta: switches the UI on without contacting the device.
                            AppUtils.sendEmptyMessageAsync(19, handler);
                        }
                    } else {
                        // powerState 1: turning off. Success posts message 18, which zeroes the
                        // circle and blocks seeking.
                        if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true)) {
                            commander.onStatusResult(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String message) {
                                    if (responseChecker.isArrayResponseSuccess(message)) {
                                        AppUtils.sendEmptyMessageAsync(18, handler);

                                    }
                                }

                                @Override
                                public void onError(Exception exception) {
                                }
                            });
                        } else {
                            // Beta: switches the UI off without contacting the device.
                            AppUtils.sendEmptyMessageAsync(18, handler);
                        }

                    }
                    break;

                case R.id.jcss_light_control2_right:
                    // rightStep 0: send the command and, on success, show light_right and advance
                    // the counter. A rejected reply leaves rightStep at 0, so the next press tries
                    // again.
                    if (rightStep == 0) {
                        if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true) && seekCircle.seekable) {
                            commander.sendCommon(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String message) {
                                    if (responseChecker.isDeviceReply(message)) {
                                        if (responseChecker.isArrayResponseSuccess(message)) {
                                            AppUtils.sendEmptyMessageAsync(16, handler);
                                            rightStep++;
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception exception) {
                                }
                            });

                        } else {
                            // In beta, or when the circle is not seekable, the image and counter
                            // change without sending anything.
                            AppUtils.sendEmptyMessageAsync(16, handler);
                            rightStep++;
                        }
                    } else {
                        // rightStep 1: switch back locally; no command is sent in this direction.
                        rightButton.setBackgroundResource(R.drawable.light_right1);
                        rightStep--;
                    }
                    break;
            }

        }
    }

    // Slider listener that tracks progress and, when a drag ends, sends the resulting colour.
    class SeekCircleListener implements HalfSeekCircle.OnSeekCircleChangeListener {

        private SeekCircleListener() {
        }

        /**
         * Keeps the fragment's progress field matched to every change, from touch or not, so the
         * step buttons start from the shown value.
         */
        @Override
        public void onSeekChanged(HalfSeekCircle hsc, int progress, boolean fromUserTouch) {
            FloodLightFragment.this.progress = progress;

        }

        /**
         * Captures the value that message 17 restores if the device rejects the colour of this
         * drag.
         */
        @Override
        public void onSeekStart(HalfSeekCircle hsc) {
            lastProgress = hsc.getProgress();

        }

        /**
         * On release, outside beta while seekable, sends a colour whose hue and value come from
         * the source named by mode and whose saturation is the final progress. For example,
         * progress 60 with slot 2 sends slot 2's hue and value at saturation 0.6. A success
         * changes nothing in the UI, and a rejecting reply or an error restores the old progress.
         */
        @Override
        public void onSeekStop(HalfSeekCircle hsc) {
            if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true) && hsc.seekable) {
                // All three channels at -1 means the picker has produced no colour. With no slot
                // or device colour active, the drag then falls back to slot 1 mode.
                if (mode <= 0 && colorPicker.getRed() == -1 && colorPicker.getGreen() == -1 && colorPicker.getBlue() == -1) {
                    mode = 1;
                }
                // Mode -1 with a picker colour present matches no case, so nothing is sent.
                switch (mode) {
                    case 0:
                        // Mode 0: hue and value of the last picker colour, from currentHsv.
                        int[] rgb = ColorUtils.hsvToRgb(currentHsv[0], hsc.getProgress() / 100.0f, currentHsv[2]);
                        commander.setRgb(deviceId, "61", "" + rgb[0], "" + rgb[1], "" + rgb[2], new ResponseCallback() {
                            @Override
                            public void onSuccess(String message) {
                                if (responseChecker.isDeviceReply(message)) {
                                    if (!responseChecker.isArrayResponseSuccess(message)) {
                                        // The UI has already moved, so a device reply that reports
                                        // failure sends 17. That restores the progress captured in
                                        // onSeekStart. A success needs no UI change, and an error
                                        // also sends 17.
                                        AppUtils.sendEmptyMessageAsync(17, handler);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception exception) {
                                AppUtils.sendEmptyMessageAsync(17, handler);
                            }
                        });
                        break;
                    case 1:
                        // 原色
                        int[] slotRgb1 = ColorUtils.colorToRgb(ColorUtils.getButtonColor(colorRb1));
                        float[] hsv = ColorUtils.rgbToHsv(slotRgb1[0], slotRgb1[1], slotRgb1[2]);
                        float progressValue = hsc.getProgress() / 100.0f;
                        int[] rgb1 = ColorUtils.hsvToRgb(hsv[0], progressValue, hsv[2]);
                        commander.setRgb(deviceId, "61", "" + rgb1[0], "" + rgb1[1], "" + rgb1[2], new ResponseCallback() {
                            @Override
                            public void onSuccess(String message) {
                                if (responseChecker.isDeviceReply(message)) {
                                    if (!responseChecker.isArrayResponseSuccess(message)) {
                                        AppUtils.sendEmptyMessageAsync(17, handler);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception exception) {
                                AppUtils.sendEmptyMessageAsync(17, handler);
                            }
                        });
                        break;
                    case 2:
                        // 原色
                        int[] slotRgb2 = ColorUtils.colorToRgb(ColorUtils.getButtonColor(colorRb2));
                        float[] hsv1 = ColorUtils.rgbToHsv(slotRgb2[0], slotRgb2[1], slotRgb2[2]);
                        float progressValue1 = hsc.getProgress() / 100.0f;
                        int[] rgb2 = ColorUtils.hsvToRgb(hsv1[0], progressValue1, hsv1[2]);
                        commander.setRgb(deviceId, "61", "" + rgb2[0], "" + rgb2[1], "" + rgb2[2], new ResponseCallback() {
                            @Override
                            public void onSuccess(String message) {
                                if (responseChecker.isDeviceReply(message)) {
                                    if (!responseChecker.isArrayResponseSuccess(message)) {
                                        AppUtils.sendEmptyMessageAsync(17, handler);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception exception) {
                                AppUtils.sendEmptyMessageAsync(17, handler);
                            }
                        });
                        break;
                    case 3:
                        // 原色
                        int[] slotRgb3 = ColorUtils.colorToRgb(ColorUtils.getButtonColor(colorRb3));
                        float[] hsv2 = ColorUtils.rgbToHsv(slotRgb3[0], slotRgb3[1], slotRgb3[2]);
                        float progressValue2 = hsc.getProgress() / 100.0f;
                        int[] rgb3 = ColorUtils.hsvToRgb(hsv2[0], progressValue2, hsv2[2]);
                        commander.setRgb(deviceId, "61", "" + rgb3[0], "" + rgb3[1], "" + rgb3[2], new ResponseCallback() {
                            @Override
                            public void onSuccess(String message) {
                                if (responseChecker.isDeviceReply(message)) {
                                    if (!responseChecker.isArrayResponseSuccess(message)) {
                                        AppUtils.sendEmptyMessageAsync(17, handler);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception exception) {
                                AppUtils.sendEmptyMessageAsync(17, handler);
                            }
                        });
                        break;
                    case 4:
                        // 原色
                        int[] slotRgb4 = ColorUtils.colorToRgb(ColorUtils.getButtonColor(colorRb4));
                        float[] hsv3 = ColorUtils.rgbToHsv(slotRgb4[0], slotRgb4[1], slotRgb4[2]);
                        float progressValue3 = hsc.getProgress() / 100.0f;
                        int[] rgb4 = ColorUtils.hsvToRgb(hsv3[0], progressValue3, hsv3[2]);
                        commander.setRgb(deviceId, "61", "" + rgb4[0], "" + rgb4[1], "" + rgb4[2], new ResponseCallback() {
                            @Override
                            public void onSuccess(String message) {
                                if (responseChecker.isDeviceReply(message)) {
                                    if (!responseChecker.isArrayResponseSuccess(message)) {
                                        AppUtils.sendEmptyMessageAsync(17, handler);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception exception) {
                                AppUtils.sendEmptyMessageAsync(17, handler);
                            }
                        });
                        break;
                    case 5:
                        // 原色
                        int[] slotRgb5 = ColorUtils.colorToRgb(ColorUtils.getButtonColor(colorRb5));
                        float[] hsv4 = ColorUtils.rgbToHsv(slotRgb5[0], slotRgb5[1], slotRgb5[2]);
                        float progressValue4 = hsc.getProgress() / 100.0f;
                        int[] rgb5 = ColorUtils.hsvToRgb(hsv4[0], progressValue4, hsv4[2]);
                        commander.setRgb(deviceId, "61", "" + rgb5[0], "" + rgb5[1], "" + rgb5[2], new ResponseCallback() {
                            @Override
                            public void onSuccess(String message) {
                                if (responseChecker.isDeviceReply(message)) {
                                    if (!responseChecker.isArrayResponseSuccess(message)) {
                                        AppUtils.sendEmptyMessageAsync(17, handler);
                                    }

                                }
                            }

                            @Override
                            public void onError(Exception exception) {
                                AppUtils.sendEmptyMessageAsync(17, handler);
                            }
                        });
                        break;
                    case 6:
                        // The qualifier is needed because the local hsv declared in case 1 is
                        // still in scope in this shared switch block. This reads the unmatched
                        // device colour.
                        int[] rgb6 = ColorUtils.hsvToRgb(FloodLightFragment.this.hsv[0], hsc.getProgress() / 100.0f, FloodLightFragment.this.hsv[2]);
                        commander.setRgb(deviceId, "61", "" + rgb6[0], "" + rgb6[1], "" + rgb6[2], new ResponseCallback() {
                            @Override
                            public void onSuccess(String message) {
                                if (responseChecker.isDeviceReply(message)) {
                                    if (!responseChecker.isArrayResponseSuccess(message)) {
                                        AppUtils.sendEmptyMessageAsync(17, handler);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception exception) {
                                AppUtils.sendEmptyMessageAsync(17, handler);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }
    }


    // Slot radio listener: selecting a slot makes it the colour source.
    class ColorRadioListener implements RadioGroup.OnCheckedChangeListener {

        private ColorRadioListener() {
        }

        /**
         * Sets mode 1 to 5, stores the slot's HSV in currentHsv and shows the slot through
         * messages 8 to 12. Outside beta this happens only while the circle is seekable, and the
         * slot colour is also sent to the device; a rejecting reply posts 20, which zeroes the
         * circle. With power off outside beta, only mode changes.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            switch (checkedId) {
                case R.id.jcss_light_control2_rb1:
                    // mode is set before the power check, so it changes even when nothing is shown
                    // or sent.
                    mode = 1;
                    if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true)) {
                        if (seekCircle.seekable) {
                            // The slot colour is sent unchanged, not scaled by the circle's
                            // progress, while message 8 puts the circle at 100.
                            int[] originRgb = ColorUtils.colorToRgb(ColorUtils.getButtonColor(colorRb1));
                            Bundle b = new Bundle();
                            float[] hsv = ColorUtils.rgbToHsv(originRgb[0], originRgb[1], originRgb[2]);
                            // currentHsv now holds this slot's HSV, which the step buttons use for
                            // hue and value outside mode 6.
                            currentHsv = hsv;
                            int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                            int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                            b.putIntArray("startRGB", startRGB);
                            b.putIntArray("endRGB", endRGB);
                            AppUtils.sendMessageWithDataAsync(8, b, handler);
                            commander.setRgb(deviceId, "61", "" + originRgb[0], "" + originRgb[1], "" + originRgb[2], new ResponseCallback() {
                                @Override
                                public void onSuccess(String message) {
                                    System.out.println("default" + message);
                                    if (responseChecker.isDeviceReply(message)) {
                                        if (!responseChecker.isArrayResponseSuccess(message)) {
                                            // Errors are ignored; only a device reply reporting
                                            // failure zeroes the circle.
                                            AppUtils.sendEmptyMessageAsync(20, handler);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception exception) {
                                }
                            });
                        }
                    } else {
                        // Beta: the same UI update, without sending anything.
                        int[] originRgb = ColorUtils.colorToRgb(ColorUtils.getButtonColor(colorRb1));
                        Bundle b = new Bundle();
                        float[] hsv = ColorUtils.rgbToHsv(originRgb[0], originRgb[1], originRgb[2]);
                        currentHsv = hsv;
                        int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                        int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                        b.putIntArray("startRGB", startRGB);
                        b.putIntArray("endRGB", endRGB);
                        AppUtils.sendMessageWithDataAsync(8, b, handler);
                    }

                    break;
                case R.id.jcss_light_control2_rb2:
                    // Slot 2: same flow as slot 1, with message 9.
                    mode = 2;
                    if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true)) {
                        if (seekCircle.seekable) {
                            int[] originRgb = ColorUtils.colorToRgb(ColorUtils.getButtonColor(colorRb2));
                            Bundle b = new Bundle();
                            float[] hsv = ColorUtils.rgbToHsv(originRgb[0], originRgb[1], originRgb[2]);
                            currentHsv = hsv;
                            int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                            int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                            b.putIntArray("startRGB", startRGB);
                            b.putIntArray("endRGB", endRGB);
                            AppUtils.sendMessageWithDataAsync(9, b, handler);
                            commander.setRgb(deviceId, "61", "" + originRgb[0], "" + originRgb[1], "" + originRgb[2], new ResponseCallback() {
                                @Override
                                public void onSuccess(String message) {
                                    System.out.println("blue");
                                    if (responseChecker.isDeviceReply(message)) {
                                        if (!responseChecker.isArrayResponseSuccess(message)) {
                                            AppUtils.sendEmptyMessageAsync(20, handler);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception exception) {
                                }
                            });
                        }
                    } else {
                        int[] originRgb = ColorUtils.colorToRgb(ColorUtils.getButtonColor(colorRb2));
                        Bundle b = new Bundle();
                        float[] hsv = ColorUtils.rgbToHsv(originRgb[0], originRgb[1], originRgb[2]);
                        currentHsv = hsv;
                        int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                        int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                        b.putIntArray("startRGB", startRGB);
                        b.putIntArray("endRGB", endRGB);
                        AppUtils.sendMessageWithDataAsync(9, b, handler);
                    }

                    break;
                case R.id.jcss_light_control2_rb3:
                    // Slot 3: same flow, with message 10.
                    mode = 3;
                    if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true)) {
                        if (seekCircle.seekable) {
                            int[] originRgb = ColorUtils.colorToRgb(ColorUtils.getButtonColor(colorRb3));
                            Bundle b = new Bundle();
                            float[] hsv = ColorUtils.rgbToHsv(originRgb[0], originRgb[1], originRgb[2]);
                            currentHsv = hsv;
                            int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                            int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                            b.putIntArray("startRGB", startRGB);
                            b.putIntArray("endRGB", endRGB);
                            AppUtils.sendMessageWithDataAsync(10, b, handler);
                            commander.setRgb(deviceId, "61", "" + originRgb[0], "" + originRgb[1], "" + originRgb[2], new ResponseCallback() {
                                @Override
                                public void onSuccess(String message) {
                                    System.out.println("orange" + message);
                                    if (responseChecker.isDeviceReply(message)) {
                                        if (!responseChecker.isArrayResponseSuccess(message)) {
                                            AppUtils.sendEmptyMessageAsync(20, handler);

                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception exception) {
                                }
                            });
                        }
                    } else {
                        int[] originRgb = ColorUtils.colorToRgb(ColorUtils.getButtonColor(colorRb3));
                        Bundle b = new Bundle();
                        float[] hsv = ColorUtils.rgbToHsv(originRgb[0], originRgb[1], originRgb[2]);
                        currentHsv = hsv;
                        int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                        int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                        b.putIntArray("startRGB", startRGB);
                        b.putIntArray("endRGB", endRGB);
                        AppUtils.sendMessageWithDataAsync(10, b, handler);
                    }

                    break;
                case R.id.jcss_light_control2_rb4:
                    // Slot 4: same flow, with message 11.
                    mode = 4;
                    if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true)) {
                        if (seekCircle.seekable) {
                            int[] originRgb = ColorUtils.colorToRgb(ColorUtils.getButtonColor(colorRb4));
                            Bundle b = new Bundle();
                            float[] hsv = ColorUtils.rgbToHsv(originRgb[0], originRgb[1], originRgb[2]);
                            currentHsv = hsv;
                            int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                            int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                            b.putIntArray("startRGB", startRGB);
                            b.putIntArray("endRGB", endRGB);
                            AppUtils.sendMessageWithDataAsync(11, b, handler);
                            commander.setRgb(deviceId, "61", "" + originRgb[0], "" + originRgb[1], "" + originRgb[2], new ResponseCallback() {
                                @Override
                                public void onSuccess(String message) {
                                    System.out.println("white" + message);
                                    if (responseChecker.isDeviceReply(message)) {
                                        if (!responseChecker.isArrayResponseSuccess(message)) {
                                            AppUtils.sendEmptyMessageAsync(20, handler);
                                        }
                                    }

                                }

                                @Override
                                public void onError(Exception exception) {
                                }
                            });
                        }
                    } else {
                        int[] originRgb = ColorUtils.colorToRgb(ColorUtils.getButtonColor(colorRb4));
                        Bundle b = new Bundle();
                        float[] hsv = ColorUtils.rgbToHsv(originRgb[0], originRgb[1], originRgb[2]);
                        currentHsv = hsv;
                        int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                        int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                        b.putIntArray("startRGB", startRGB);
                        b.putIntArray("endRGB", endRGB);
                        AppUtils.sendMessageWithDataAsync(11, b, handler);
                    }

                    break;
                case R.id.jcss_light_control2_rb5:
                    // Slot 5: same flow, with message 12.
                    mode = 5;
                    if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true)) {
                        if (seekCircle.seekable) {
                            int[] originRgb = ColorUtils.colorToRgb(ColorUtils.getButtonColor(colorRb5));
                            Bundle b = new Bundle();
                            float[] hsv = ColorUtils.rgbToHsv(originRgb[0], originRgb[1], originRgb[2]);
                            currentHsv = hsv;
                            int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                            int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                            b.putIntArray("startRGB", startRGB);
                            b.putIntArray("endRGB", endRGB);
                            AppUtils.sendMessageWithDataAsync(12, b, handler);
                            commander.setRgb(deviceId, "61", "" + originRgb[0], "" + originRgb[1], "" + originRgb[2], new ResponseCallback() {
                                @Override
                                public void onSuccess(String message) {
                                    System.out.println("black" + message);
                                    if (responseChecker.isDeviceReply(message)) {
                                        if (!responseChecker.isArrayResponseSuccess(message)) {
                                            AppUtils.sendEmptyMessageAsync(20, handler);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception exception) {
                                }
                            });
                        }
                    } else {
                        int[] originRgb = ColorUtils.colorToRgb(ColorUtils.getButtonColor(colorRb5));
                        Bundle b = new Bundle();
                        float[] hsv = ColorUtils.rgbToHsv(originRgb[0], originRgb[1], originRgb[2]);
                        currentHsv = hsv;
                        int[] startRGB = ColorUtils.hsvToRgb(hsv[0], 0, hsv[2]);
                        int[] endRGB = ColorUtils.hsvToRgb(hsv[0], 1, hsv[2]);
                        b.putIntArray("startRGB", startRGB);
                        b.putIntArray("endRGB", endRGB);
                        AppUtils.sendMessageWithDataAsync(12, b, handler);
                    }


                    break;
                default:
                    break;
            }
        }
    }

    // Touch listener on the picker view; it commits the picked colour when the finger lifts.
    class ColorTouchListener implements View.OnTouchListener {
        /**
         * Screen rectangle of the picker, taken once when this listener is created in
         * onCreateView.
         */
        RectF pickerRect = getPickerRect(colorPicker);

        private ColorTouchListener() {
        }

        /**
         * Every event sets mode 0, so any touch makes the picker the colour source. Down and move
         * place the view at the raw screen coordinates. Up reads the picker's RGB, sends it at the
         * circle's saturation and, after a success or in beta, posts message 15 to save it into
         * the checked slot.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mode = 0;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    float x = event.getRawX(); // 相对于屏幕左边缘的距离
                    float y = event.getRawY();
                    colorPicker.setX(x);
                    colorPicker.setY(y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getRawX();
                    float moveY = event.getRawY();
                    colorPicker.setX(moveX);
                    colorPicker.setY(moveY);
                    break;
                case MotionEvent.ACTION_UP:
                    float endX = event.getRawX();
                    float endY = event.getRawY();
                    // Hue and value come from the picker, and saturation from the circle.
                    currentHsv = ColorUtils.rgbToHsv(colorPicker.getRed(), colorPicker.getGreen(), colorPicker.getBlue());
                    int[] startRGB = ColorUtils.hsvToRgb(currentHsv[0], 0, currentHsv[2]);
                    int[] endRGB = ColorUtils.hsvToRgb(currentHsv[0], 1, currentHsv[2]);
                    float hue = currentHsv[0];
                    // Progress becomes a fraction: 30 gives 0.3.
                    float saturation = (float) (seekCircle.getProgress() * 0.01);
                    float value = currentHsv[2];
                    int[] newRgb = ColorUtils.hsvToRgb(hue, saturation, value);
                    // Outside beta while seekable, the colour is sent first and saved to the slot
                    // only on a successful reply.
                    if (!(boolean) SharedPrefs.getPreference("config", "isbeta", true) && seekCircle.seekable) {
                        commander.setRgb(deviceId, "61", "" + newRgb[0], "" + newRgb[1], "" + newRgb[2], new ResponseCallback() {
                            @Override
                            public void onSuccess(String message) {
                                if (responseChecker.isDeviceReply(message)) {
                                    if (responseChecker.isArrayResponseSuccess(message)) {
                                        Bundle b = new Bundle();
                                        // "starRGB" is the key that message 15 reads.
                                        b.putIntArray("starRGB", startRGB);
                                        b.putIntArray("endRGB", endRGB);
                                        b.putInt("r", colorPicker.getRed());
                                        b.putInt("g", colorPicker.getGreen());
                                        b.putInt("b", colorPicker.getBlue());
                                        // Posted only on a successful device reply; otherwise the
                                        // slot keeps its old colour.
                                        AppUtils.sendMessageWithDataAsync(15, b, handler);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception exception) {
                            }
                        });
                    } else {
                        // Beta, or not seekable: the colour goes to message 15 without being sent.
                        Bundle b = new Bundle();
                        b.putIntArray("starRGB", startRGB);
                        b.putIntArray("endRGB", endRGB);
                        b.putInt("r", colorPicker.getRed());
                        b.putInt("g", colorPicker.getGreen());
                        b.putInt("b", colorPicker.getBlue());
                        AppUtils.sendMessageWithDataAsync(15, b, handler);
                    }

                    // 对位置进行校正
                    colorPicker.setX(endX);
                    colorPicker.setY(endY);
                    break;
                default:
                    break;
            }
            return false; // 不消费该事件
        }
    }

}
