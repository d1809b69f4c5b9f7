package com.garsavo.app.three;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.garsavo.app.AppHost;
import com.garsavo.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Supplier;

import standin.GatewayServer;
import unnamed.DeviceInfo;
import unnamed.DeviceStore;
import unnamed.SettingsStore;
import unnamed.SharedPrefs;
import unnamed.WscClient;

import static com.garsavo.app.intelligent.ControlPagesTest.background;
import static com.garsavo.app.intelligent.ControlPagesTest.choose;
import static com.garsavo.app.intelligent.ControlPagesTest.drag;
import static com.garsavo.app.intelligent.ControlPagesTest.image;
import static com.garsavo.app.intelligent.ControlPagesTest.listen;
import static com.garsavo.app.intelligent.ControlPagesTest.mark;
import static com.garsavo.app.intelligent.ControlPagesTest.press;
import static com.garsavo.app.intelligent.ControlPagesTest.sent;
import static com.garsavo.app.intelligent.ControlPagesTest.settle;
import static com.garsavo.app.intelligent.ControlPagesTest.take;
import static com.garsavo.app.intelligent.ControlPagesTest.tap;
import static com.garsavo.app.intelligent.ControlPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The control pages the 3D view's devices popup opens, behind the licence: each action reaches the gateway and comes back onto the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class Pages3DTest {
    /**
     * Name of the device whose page page() opened last; it prefixes every expected command, and
     * each new page() call replaces it, so assertions after a second page() refer to the new
     * device.
     */
    private String id;
    /**
     * The 3D screen from the first page() call in a test; later calls reuse it while it is not
     * finishing and only reopen the popup and row.
     */
    private Activity view;

    @Before
    public void setUp() throws Exception {
        // Must run first: it resets the stores and the gateway and connects the websocket before
        // listen() is called.
        View3DTest.behindTheLicence();
        listen();
    }

    @After
    public void tearDown() {
        // Finishing the screen and closing the socket keeps one test's activity and connection
        // from reaching into the next.
        if (AppHost.current != null && !AppHost.current.isFinishing()) AppHost.current.finish();
        WscClient.closeSocket();
    }

    @Test
    public void dimmerStepsAndDragSendPercent() {
        // The gateway holds percent 40 before the page opens, so the page starts at 40; the
        // assertions fix a step of 5: add 40→45, the drag lands on 50, del 50→45.
        page("2", "on,", "percent,40");
        shows("40", () -> text("jcss_light_control1_tv"));
        tap("jcss_light_control1_add");
        assertEquals(id + ",percent,45", sent());
        shows("45", () -> text("jcss_light_control1_tv"));
        drag("jcss_light_control1_hsc", 0, 0.6);
        assertEquals(id + ",percent,50", sent());
        shows("50", () -> text("jcss_light_control1_tv"));
        tap("jcss_light_control1_del");
        assertEquals(id + ",percent,45", sent());
    }

    @Test
    public void colourLightSwitchesAndSendsPresetAndPickedColours() {
        page("3", "on,", "RGB,255 0 0");
        // With the light on, the switch button shows kai; after the off command it shows guan.
        shows(R.drawable.kai, () -> image("jcss_light_control_off"));
        tap("jcss_light_control_rb2");
        assertEquals(id + ",RGB,26 25 253", sent());
        tap("jcss_light_control_del"); // a step down the half circle: less of the preset's saturation
        assertTrue(sent(), sent().startsWith(id + ",RGB,") && !sent().endsWith(",RGB,26 25 253"));
        // Counting the 12003 messages before take() processes the status push shows that the page
        // does not send its preset again on receiving that push.
        int sent = GatewayServer.received("12003").size();
        take();
        assertEquals("the page sends its preset again on the status push", sent, GatewayServer.received("12003").size());
        drag("jcss_light_control_color", 180, 1.0);
        assertTrue(sent(), sent().startsWith(id + ",RGB,"));
        tap("jcss_light_control_off");
        assertEquals(id + ",off,", sent());
        shows(R.drawable.guan, () -> image("jcss_light_control_off"));
    }

    @Test
    public void floodLightUsesItsPresetsCommonAndSwitch() {
        // The flood light's first preset is read from the "znkz" preferences under "crb1Color", so
        // storing "10 20 30" before the page opens makes rb1 send exactly that colour.
        RuntimeEnvironment.getApplication().getSharedPreferences("znkz", 0).edit().putString("crb1Color", "10 20 30").commit();
        page("4", "on,", "RGB,255 0 0");
        tap("jcss_light_control2_rb1");
        assertEquals(id + ",RGB,10 20 30", sent());
        tap("jcss_light_control2_right");
        assertEquals(id + ",common,", sent());
        shows(R.drawable.light_right, () -> background("jcss_light_control2_right"));
        tap("jcss_light_control2_off");
        assertEquals(id + ",off,", sent());
    }

    @Test
    public void blindsGoUpStopAndClose() {
        page("5");
        // Each pair is a button suffix and the action it must send; after each tap the tapped
        // label must take the highlight colour 0xFFF48005.
        String[][] steps = {{"open", "up"}, {"stop", "stop"}, {"close", "close"}};
        for (String[] step : steps) {
            tap("three_tv_" + step[0]);
            assertEquals(id + "," + step[1] + ",", sent());
            shows(0xFFF48005, () -> ((TextView) AppHost.find("three_tv_" + step[0])).getCurrentTextColor());
        }
    }

    @Test
    public void curtainPagesMoveStepBladesAndTheArrowsWalkThem() {
        // Starting at percent 30, add sends stepUp,35 and the drag sends percent,25, which the
        // gateway then stores. The right arrow walks WindowControlFragment2,
        // SwitchControlFragment, WindowControlFragment2, then ThreeAngleSwitchFragment, where it
        // is hidden; the left arrow goes back one step.
        page("6", "percent,30");
        shows("30", () -> text("jcss_window_control_textProgress"));
        press("jcss_window_control_add");
        assertEquals(id + ",stepUp,35", sent());
        drag("jcss_window_control_seekCircle", 90, 0.88);
        assertEquals(id + ",percent,25", sent());
        assertEquals("25", GatewayServer.state(id).optString("percent"));
        tap("jcss_window_control_of_open");
        assertEquals(id + ",up,", sent());
        shows("100", () -> text("jcss_window_control_textProgress"));
        AppHost.tap("three_right");
        // The 600 ms idle lets the fragment swap finish before page() reads the container.
        AppHost.idle(600);
        assertTrue(page() instanceof unnamed.SwitchControlFragment);
        AppHost.tap("three_right");
        AppHost.idle(600);
        assertTrue(page() instanceof unnamed.WindowControlFragment2);
        press("jcss_window_control_add");
        assertTrue(sent(), sent().startsWith(id + ",stepUp,")); // the curtain mode it shows checked
        drag("jcss_window_control_seekCircle", 90, 0.88);
        assertTrue(sent(), sent().startsWith(id + ",percent,"));
        AppHost.tap("three_right");
        AppHost.idle(600);
        assertTrue(page() instanceof unnamed.ThreeAngleSwitchFragment);
        assertEquals(View.GONE, AppHost.find("three_right").getVisibility());
        tap("three_tv_open");
        assertEquals(id + ",bladeOpen,", sent());
        tap("three_tv_close");
        assertEquals(id + ",bladeClose,", sent());
        AppHost.tap("three_left");
        AppHost.idle(600);
        assertTrue(page() instanceof unnamed.WindowControlFragment2);
    }

    @Test
    public void waterHeaterSwitchesHeatsAndItsModePageChangesMode() {
        // page("10") sets only "off", so the switch tap must send on; the assertions expect the
        // first add to send temperature,1.
        page("10");
        tap("hjkz_calorifiter_control_switch");
        assertEquals(id + ",on,", sent());
        shows(R.drawable.switch_on, () -> image("hjkz_calorifiter_control_switch"));
        press("hjkz_calorifiter_control_add");
        assertEquals(id + ",temperature,1", sent());
        tap("hjkz_calorifier_control_lJR");
        assertEquals(id + ",fastHeat,", sent());
        AppHost.tap("three_right");
        AppHost.idle(600);
        assertTrue(page() instanceof unnamed.WaterModeFragment);
        tap("hjkz_calorifier_control_lJN");
        assertEquals(id + ",efficient,", sent());
        shows(R.drawable.leaf_selected, () -> image("three_water_mode"));
        // calMode must end as 1 even though the mode page was left before the gateway's reply
        // arrived.
        leaveBeforeTheReply("hjkz_calorifier_control_lJR");
        shows(1, () -> SharedPrefs.getPreference("znkz", "calMode", 0));
    }

    @Test
    public void airConditionerSwitchesStepsTemperatureAndItsModePageCyclesSpeedAndMode() {
        // From temperature 24, add sends tempUp,25. Only prefixes are checked for del and the mode
        // page, because the next speed or mode depends on the device's current value.
        page("11", "on,", "temperature,24");
        shows("24", () -> text("hjkz_aic_control_textProgress"));
        tap("hjkz_aic_control_add");
        assertEquals(id + ",tempUp,25", sent());
        tap("hjkz_aic_control_del");
        assertTrue(sent(), sent().startsWith(id + ",tempDown,"));
        tap("hjkz_aic_control_switch");
        assertEquals(id + ",off,", sent());
        shows(R.drawable.switch_off, () -> image("hjkz_aic_control_switch"));
        AppHost.tap("three_right");
        AppHost.idle(600);
        assertTrue(page() instanceof unnamed.AirModeFragment);
        tap("hjkz_aic_contr_ly1");
        assertTrue(sent(), sent().startsWith(id + ",speed"));
        tap("hjkz_aic_contr_ly2");
        assertTrue(sent(), sent().matches(id + ",(cold|warm|wind|auto),"));
    }

    @Test
    public void freshAirSwitchesAndSpeedsAndItsModePageShowsTheReadingsGrid() {
        page("12");
        tap("hjkz_wind_control_switch");
        assertEquals(id + ",on,", sent());
        shows(R.drawable.switch_on, () -> image("hjkz_wind_control_switch"));
        tap("hjkz_wind_control_img_leftup");
        assertEquals(id + ",speedHigh,", sent());
        AppHost.tap("three_right");
        AppHost.idle(600);
        assertTrue(page() instanceof unnamed.WindModeFragment);
        // The grid must be measured and laid out by hand, or findViewByPosition finds no row; the
        // bounds are 1000 by 4000 px at most.
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) AppHost.find("three_wind_gv");
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        // Thirteen readings; the first row carries the wind_temp label and the ℃ unit.
        assertEquals(13, grid.getAdapter().getItemCount());
        View first = grid.getLayoutManager().findViewByPosition(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wind_temp), ((TextView) first.findViewById(R.id.item_hjkz_wind_contr_t1)).getText().toString());
        assertEquals("℃", ((TextView) first.findViewById(R.id.item_hjkz_wind_contr_t3)).getText().toString());
    }

    @Test
    public void floorHeatingSwitchesAndItsModePageChangesMode() {
        page("13", "on,", "temperature,20");
        press("hjkz_warm_control_add");
        assertTrue(sent(), sent().startsWith(id + ",temperature,"));
        tap("hjkz_warm_control_switch");
        assertEquals(id + ",off,", sent());
        shows(R.drawable.switch_off, () -> image("hjkz_warm_control_switch"));
        AppHost.tap("three_right");
        AppHost.idle(600);
        assertTrue(page() instanceof unnamed.WarmModeFragment);
        tap("hjkz_warm_control_lFD");
        assertEquals(id + ",antifreeze,", sent());
        tap("hjkz_warm_control_lYX");
        assertEquals(id + ",run,", sent());
        shows(R.drawable.run_selected, () -> image("three_warm_mode"));
        leaveBeforeTheReply("hjkz_warm_control_lFD");
        // Passing 2 as the default makes the check fail if warmMode was never written; 0 is
        // expected after leaving during the antifreeze tap.
        shows(0, () -> SharedPrefs.getPreference("znkz", "warmMode", 2));
    }

    @Test
    public void floorHeatingFollowsItsDeviceAfterTheAppComesBack() {
        page("13", "on,", "temperature,20");
        // Taking the screen through a full pause-to-resume cycle checks that the page still sends
        // commands (20+1 gives 21) and still follows gateway changes (25) afterwards.
        AppHost.controller(view).pause().stop().restart().start().resume();
        press("hjkz_warm_control_add");
        assertEquals(id + ",temperature,21", sent());
        GatewayServer.operate(id, "temperature", "25");
        shows("25", () -> text("hjkz_warm_control_textProgress"));
    }

    @Test
    public void musicDvdAndTvSendTheirKeys() {
        page("14");
        tap("jdmt_media_bgmusic_close");
        assertEquals(id + ",on,", sent());
        tap("jdmt_media_bgmusic_play");
        assertEquals(id + ",pause,", sent()); // as the code says: the first press pauses, showing the stop icon
        shows(R.drawable.dvd_stop, () -> image("jdmt_media_bgmusic_play"));
        tap("jdmt_media_bgmusic_play");
        assertEquals(id + ",play,", sent());
        tap("jdmt_bgmusic_right");
        assertEquals(id + ",volUp,", sent());
        AppHost.tap("jdmt_media_bgmusic_eq");
        // The choice must send eq,SOFT, and tv_choose must keep "DVD SOFT" after the device's
        // status returns.
        choose(2);
        assertEquals(id + ",eq,SOFT", sent());
        assertEquals("DVD SOFT", text("tv_choose")); // still after the device's status came back

        // Reuses the open screen; page() reopens the popup and sets id to the DVD device.
        page("15");
        tap("jdmt_media_dvd_play");
        assertEquals(id + ",play,", sent());
        shows(R.drawable.dvd_play, () -> image("jdmt_media_dvd_play"));
        tap("jdmt_media_dvd_nov");
        assertEquals(id + ",mute,", sent());
        tap("jdmt_media_dvd_jin");
        assertEquals(id + ",forward,", sent());

        page("16");
        tap("jdmt_media_tv_close");
        assertEquals(id + ",on,", sent());
        String[][] steps = {{"jdmt_media_tv_cat", "menu"}, {"jdmt_media_NumUp", "chUp"}, {"jdmt_media_VolumeDown", "volDown"}, {"jdmt_media_left", "left"}};
        for (String[] step : steps) {
            tap(step[0]);
            assertEquals(id + "," + step[1] + ",", sent());
        }
    }

    @Test
    public void musicPlayPressedTwiceStillPausesAfterwards() {
        page("14");
        tap("jdmt_media_bgmusic_close");
        tap("jdmt_media_bgmusic_play");
        assertEquals(id + ",pause,", sent());
        // Two taps without waiting, then settle(before) and take() process every reply that
        // arrives after the mark; the page must end on play and still pause on the next tap.
        int before = mark();
        AppHost.tap("jdmt_media_bgmusic_play");
        AppHost.tap("jdmt_media_bgmusic_play");
        settle(before);
        take();
        assertEquals(id + ",play,", sent());
        tap("jdmt_media_bgmusic_play");
        assertEquals(id + ",pause,", sent());
    }

    @Test
    public void aPageLeftNoLongerFollowsItsDevice() {
        page("2", "on,", "percent,40");
        TextView shown = (TextView) AppHost.find("jcss_light_control1_tv");
        AppHost.tap("back");
        AppHost.idle(600);
        GatewayServer.operate(id, "percent", "70");
        // Polls for up to 400 × 50 ms = 20 s until the store sees 70, so the old TextView keeping
        // 40 proves the closed page stopped following the device.
        for (int i = 0; i < 400 && !"70".equals(DeviceStore.getInstance().findDevice(id).getPercent()); i++) AppHost.idle(50);
        take();
        assertEquals("40", shown.getText().toString());
    }

    @Test
    public void trialPagesChangeAtOnceAndSendNothing() {
        // In beta mode, a tap must change the label at once and add no 12003 message.
        SettingsStore.getInstance().setBeta(true);
        page("5");
        int sent = GatewayServer.received("12003").size();
        AppHost.tap("three_tv_close");
        AppHost.idle(300);
        shows(0xFFF48005, () -> ((TextView) AppHost.find("three_tv_close")).getCurrentTextColor());
        assertEquals(sent, GatewayServer.received("12003").size());
    }

    /** Sets the device's state at the gateway ("action,value"...), opens the 3D view, its devices popup and the device's row; returns the page shown. */
    private Fragment page(String code, String... state) {
        // The device's index r is also used as its popup row, so this relies on the popup listing
        // devices in store order.
        List<DeviceInfo> devices = DeviceStore.getInstance().getDevices();
        for (int r = 0; r < devices.size(); r++) {
            // The code is matched against getRoom(); the first matching device wins.
            if (!code.equals(devices.get(r).getRoom())) continue;
            id = devices.get(r).getName();
            // Switching the device off first clears what earlier steps left. Each change is split
            // at its first comma: "percent,40" gives ("percent","40"), "on," gives ("on",""), and
            // "RGB,255 0 0" keeps its value whole.
            GatewayServer.operate(id, "off", "");
            for (String change : state) GatewayServer.operate(id, change.split(",")[0], change.split(",", 2)[1]);
            AppHost.idle(300);
            if (view == null || view.isFinishing()) view = View3DTest.open();
            // Long-pressing the device through the bridge opens the devices popup only when no
            // popup is already open.
            if (AppHost.popups().isEmpty()) AppHost.tap("js:ncp.jsCallJava:" + id + ",longPress");
            AppHost.idle(300);
            View3DTest.row(r).performClick();
            AppHost.idle(600);
            assertEquals(View.VISIBLE, AppHost.find("fl_container").getVisibility());
            assertNotNull(page());
            return page();
        }
        // Reached only when no device's room equals the code.
        throw new AssertionError("the demo config has no device of type " + code);
    }

    /** Taps a mode and goes back to the control page before the gateway's reply reaches the mode page. */
    private void leaveBeforeTheReply(String mode) {
        // mark() comes before both taps so that settle(before) waits for the replies they cause.
        int before = mark();
        AppHost.tap(mode);
        AppHost.tap("three_left");
        // Runs the back navigation at once, so the mode page is gone before the reply arrives.
        view.getFragmentManager().executePendingTransactions();
        settle(before);
    }

    private Fragment page() {
        return view.getFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Waits (a few seconds at most) until the page shows what is expected, then checks it. */
    private static void shows(Object expected, Supplier<Object> shown) {
        // Up to 40 take() rounds; the final assertEquals reports the last value shown when the
        // page never catches up. Integer expectations compare equal to boxed ints.
        for (int i = 0; i < 40 && !expected.equals(shown.get()); i++) take();
        assertEquals(expected, shown.get());
    }
}
