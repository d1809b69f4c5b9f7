/*
 * Tests every device control page that InfrestrutureActivity opens from a device row, against a
 * local GatewayServer reached over WscClient's websocket. setUp rebuilds the device store, listens
 * on it, loads config.json as the token, starts and binds the gateway, and connects, while
 * tearDown closes the socket. Each test calls page() to set a device's state at the gateway and
 * open its page, then works the controls through tap, press, drag or choose. Each of these takes
 * the gateway's count of "12003" messages first and then settles until a status push arrives after
 * that count. sent() then reads the last command, in the form "id,action,value".
 */
package com.garsavo.app.intelligent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavo.app.AppHost;
import com.garsavo.app.Standins;
import com.garsavo.app.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import app.garsavo.com.commonlibrary.View.lisview.HorizontalListView;
import standin.GatewayServer;
import unnamed.AppConfig;
import unnamed.ConfigParser;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.DeviceStore;
import unnamed.DeviceType;
import unnamed.SettingsStore;
import unnamed.WscClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The control pages a device row opens, behind the licence: each action reaches the gateway and the page shows its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ControlPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written by the store listener on whatever thread delivers pushes and read by settle on the
     * test thread; static, so listen() clears it for each test.
     */
    public static final AtomicInteger commandsAtLastPush = new AtomicInteger();
    /**
     * The device name chosen by page(), which every expected command starts with.
     */
    private String id;

    @Before
    public void setUp() throws Exception {
        Standins.provision();
        // Done before listen() so the listener is added to the store this test will use.
        AppHost.reset(DeviceStore.class, "instance");
        listen();
        try (InputStream in = app.getAssets().open("config.json")) {
            // The \A delimiter makes Scanner return the whole stream as one token, so the full
            // file becomes the token.
            AppConfig.setToken(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        DeviceManager.reloadDevices();
        // The port this call returns is the one the websocket URL below points to.
        int port = GatewayServer.start(0);
        GatewayServer.reset();
        AppConfig.setAppId("PAGETEST");
        AppConfig.setAppSecret("pages-test-secret");
        GatewayServer.bind("PAGETEST", "pages-test-secret");
        AppConfig.setWebsocketUrl("ws://127.0.0.1:" + port);
        // Beta mode keeps commands from the gateway (see trialPagesChangeAtOnceAndSendNothing), so
        // it is turned off for every test that expects them.
        SettingsStore.getInstance().setBeta(false);
        // Every test needs a live socket before its page opens.
        assertTrue(WscClient.connect());
    }

    @After
    public void tearDown() {
        WscClient.closeSocket();
    }

    @Test
    public void dimmerStepsAndDragSendPercent() {
        page("2", "percent,40");
        assertEquals("40", text("jcss_light_control1_tv"));
        // From 40 the add button steps by five, to 45.
        tap("jcss_light_control1_add");
        assertEquals(id + ",percent,45", sent());
        // Straight up at 60% of the dial's half-size gives 50, and the label follows the reply.
        drag("jcss_light_control1_hsc", 0, 0.6);
        assertEquals(id + ",percent,50", sent());
        assertEquals("50", text("jcss_light_control1_tv"));
        tap("jcss_light_control1_del");
        assertEquals(id + ",percent,45", sent());
    }

    @Test
    public void dimmerDraggedOnPastFullStaysFull() {
        page("2", "percent,40");
        View v = AppHost.find("jcss_light_control1_hsc");
        // The drag runs at 60% of half the dial's smaller side, as in drag().
        float r = Math.min(v.getWidth(), v.getHeight()) / 2f * 0.6f;
        int before = mark();
        float x = 0, y = 0;
        // Degrees are clockwise from the top, so 180 is straight down; going from 120 to 240
        // crosses the bottom gap between the dial's ends.
        for (int degrees : new int[]{120, 170, 200, 240}) { // near full, on through the gap at the bottom
            x = v.getWidth() / 2f + r * (float) Math.sin(Math.toRadians(degrees));
            y = v.getHeight() / 2f - r * (float) Math.cos(Math.toRadians(degrees));
            // Only the first point is a DOWN, and the rest are MOVEs of the same gesture.
            touch(v, degrees == 120 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        touch(v, MotionEvent.ACTION_UP, x, y);
        // The mark comes from before the first touch, so any command the gesture sends counts.
        settle(before);
        // Dragging on past the end must clamp to 100, not wrap to the low end.
        assertEquals(id + ",percent,100", sent());
    }

    @Test
    public void colourLightSwitchesAndSendsPresetPickerAndSaturation() {
        page("3", "RGB,255 0 0");
        // The page opens with the device on, so the switch shows R.drawable.kai until it is turned
        // off below.
        assertEquals(R.drawable.kai, image("jcss_light_control_off"));
        tap("jcss_light_control_rb2");
        assertEquals(id + ",RGB,26 25 253", sent());
        drag("jcss_light_control_color", 180, 1.0);
        assertEquals(id + ",RGB,140 26 255", sent());
        tap("jcss_light_control_del");
        assertEquals(id + ",RGB,146 38 255", sent());
        tap("jcss_light_control_off");
        assertEquals(id + ",off,", sent());
        assertEquals(R.drawable.guan, image("jcss_light_control_off"));
    }

    @Test
    public void commonModeLightUsesItsPresetsAndCommon() {
        // Saved under "crb1Color" before the page opens, so preset button rb1 sends this stored
        // colour.
        app.getSharedPreferences("znkz", 0).edit().putString("crb1Color", "10 20 30").commit();
        page("4", "RGB,255 0 0");
        tap("jcss_light_control2_rb1");
        assertEquals(id + ",RGB,10 20 30", sent());
        tap("jcss_light_control2_right");
        assertEquals(id + ",common,", sent());
        assertEquals(R.drawable.light_right, background("jcss_light_control2_right"));
    }

    @Test
    public void blindsOpenStopAndClose() {
        page("5");
        for (String action : new String[]{"open", "stop", "close"}) {
            tap("three_tv_" + action);
            assertEquals(id + "," + action + ",", sent());
            // Each tapped button turns this colour after the gateway answers.
            assertEquals(0xFFF48005, ((TextView) AppHost.find("three_tv_" + action)).getCurrentTextColor());
        }
    }

    @Test
    public void windowMovesCurtainAndBlades() {
        page("6", "percent,30");
        assertEquals("30", text("jcss_window_control_textProgress"));
        // press rather than tap because this button acts on touch; from 30 it sends stepUp with
        // 35.
        press("jcss_window_control_add");
        assertEquals(id + ",stepUp,35", sent());
        // At 90 degrees (to the right) and 88% of the half-size, the dial reads 25.
        drag("jcss_window_control_seekCircle", 90, 0.88);
        assertEquals(id + ",percent,25", sent());
        assertEquals("25", text("jcss_window_control_textProgress"));
        tap("jcss_window_control_of_open");
        assertEquals(id + ",open,", sent());
        assertEquals(R.drawable.open_selected, background("jcss_window_control_of_open"));
        // AppHost.tap rather than tap(): switching to the blades sends no command, so no push
        // would end a settle.
        AppHost.tap("jcss_window_control_rgp_sy");
        AppHost.idle(300);
        assertEquals("°", text("jcss_window_control_txt_degree2"));
        tap("jcss_window_control_lClose");
        assertEquals(id + ",bladeClose,", sent());
        assertEquals(R.drawable.close_curtain_selected, background("jcss_window_control_lClose"));
        press("jcss_window_control_del");
        // Only "id,bladeStepDown," is compared, since the value after the last comma is not fixed
        // by this test.
        assertEquals(id + ",bladeStepDown,", sent().substring(0, sent().lastIndexOf(',') + 1));
    }

    @Test
    public void windowSwitchesModeAfterAnEmptyReading() {
        page("6", "percent,30");
        // An empty percent reading reaches the page before the mode is switched to the blades and
        // back to the curtain, whose unit must still show as "%".
        GatewayServer.operate(id, "percent", "");
        AppHost.idle(300);
        AppHost.tap("jcss_window_control_rgp_sy");
        AppHost.tap("jcss_window_control_rgp_cl");
        AppHost.idle(300);
        assertEquals("%", text("jcss_window_control_txt_degree2"));
    }

    @Test
    public void waterHeaterSwitchesHeatsAndChangesMode() {
        page("10");
        tap("hjkz_calorifiter_control_switch");
        assertEquals(id + ",on,", sent());
        assertEquals(R.drawable.switch_on, image("hjkz_calorifiter_control_switch"));
        press("hjkz_calorifiter_control_add");
        assertEquals(id + ",temperature,1", sent());
        tap("hjkz_calorifier_control_lJR");
        assertEquals(id + ",fastHeat,", sent());
        assertEquals(R.drawable.fire_selected, image("hjkz_calorifier_control_Changeimg"));
        tap("hjkz_calorifier_control_lJN");
        assertEquals(id + ",efficient,", sent());
        assertEquals(R.drawable.leaf_selected, image("hjkz_calorifier_control_Changeimg"));
    }

    @Test
    public void airConditionerShowsTemperaturesAndCyclesSpeedAndMode() {
        page("11", "on,", "temperature,24");
        assertEquals("24", text("hjkz_aic_control_textProgress"));
        tap("hjkz_aic_control_add");
        assertEquals(id + ",temperature,25", sent());
        tap("hjkz_aic_contr_ly1");
        assertTrue(sent().startsWith(id + ",speed"));
        tap("hjkz_aic_contr_ly2");
        String mode = sent();
        // The mode the page cycles to depends on its current one, so any of the four is accepted.
        assertTrue(mode, mode.matches(id + ",(cold|warm|wind|auto),"));
        tap("hjkz_aic_control_switch");
        assertEquals(id + ",off,", sent());
        assertEquals(R.drawable.switch_off, image("hjkz_aic_control_switch"));
        // The unit is switched on at the gateway, not on the page; the loop waits up to 200 × 50
        // ms of idling for the switch image to follow before the dial is dragged.
        GatewayServer.operate(id, "on", ""); // switched on at the unit: the wheel turns again
        for (int i = 0; i < 200 && image("hjkz_aic_control_switch") != R.drawable.switch_on; i++) AppHost.idle(50);
        drag("hjkz_aic_control_seekCircle", 0, 0.9);
        assertTrue(sent(), sent().startsWith(id + ",temperature,"));
    }

    @Test
    public void freshAirSwitchesCyclesSpeedAndListsReadings() {
        page("12", "temperature,22");
        HorizontalListView readings = (HorizontalListView) AppHost.find("hjkz_wind_control_lv");
        // The readings list must show 13 items, the first holding the 22 degrees set in page() as
        // "22.0".
        assertEquals(13, readings.getChildCount());
        assertEquals("22.0", ((TextView) readings.getChildAt(0).findViewById(R.id.item_hjkz_wind_contr_t2)).getText().toString());
        tap("hjkz_wind_control_switch");
        assertEquals(id + ",on,", sent());
        assertEquals(R.drawable.switch_on, image("hjkz_wind_control_switch"));
        tap("hjkz_wind_control_img_leftup");
        assertEquals(id + ",speedHigh,", sent());
        assertEquals(R.drawable.new_wind_high, image("hjkz_wind_control_center"));
        tap("hjkz_wind_control_switch");
        assertEquals(id + ",off,", sent());
        assertEquals(R.drawable.switch_off, image("hjkz_wind_control_switch"));
        // With the socket closed the next mode change fails, and take() gives the failure time to
        // reach the page.
        WscClient.closeSocket();
        AppHost.tap("hjkz_wind_control_img_leftup");
        take();
        assertTrue("a failed mode change frees the button", AppHost.find("hjkz_wind_control_img_leftup").isEnabled());
    }

    @Test
    public void floorHeatingSwitchesAndChangesMode() {
        page("13", "on,", "temperature,20");
        tap("hjkz_warm_control_lFD");
        assertEquals(id + ",antifreeze,", sent());
        assertEquals(R.drawable.insulation_selected, image("hjkz_warm_control_Changeimg"));
        tap("hjkz_warm_control_lJN");
        assertEquals(id + ",economize,", sent());
        tap("hjkz_warm_control_lYX");
        assertEquals(id + ",run,", sent());
        assertEquals(R.drawable.run_selected, image("hjkz_warm_control_Changeimg"));
        press("hjkz_warm_control_add");
        assertTrue(sent().startsWith(id + ",temperature,"));
        tap("hjkz_warm_control_switch");
        assertEquals(id + ",off,", sent());
        assertEquals(R.drawable.switch_off, image("hjkz_warm_control_switch"));
    }

    @Test
    public void backgroundMusicPanelPlaysAndPicksSourceAndEq() {
        page("14");
        // Each pair is a view and the "action,value" it must send; play is tapped twice, giving
        // play and then pause.
        String[][] steps = {{"jdmt_media_bgmusic_close", "on,"}, {"jdmt_media_bgmusic_play", "play,"},
                {"jdmt_media_bgmusic_play", "pause,"}, {"jdmt_media_bgmusic_Next", "next,"}, {"jdmt_media_bgmusic_prev", "previous,"},
                {"jdmt_media_bgmusic_jin", "forward,"}, {"jdmt_media_bgmusic_tui", "rewind,"}, {"jdmt_bgmusic_right", "volUp,"},
                {"jdmt_bgmusic_left", "volDown,"}};
        for (String[] step : steps) {
            tap(step[0]);
            assertEquals(id + "," + step[1], sent());
        }
        assertEquals(R.drawable.switch_on, image("jdmt_media_bgmusic_close"));
        assertEquals(R.drawable.dvd_play, image("jdmt_media_bgmusic_play"));
        AppHost.tap("jdmt_media_bgmusic_root");
        // Item 1 of the source list sends FM and item 2 of the EQ list sends SOFT, and tv_choose
        // then shows both.
        choose(1);
        assertEquals(id + ",source,FM", sent());
        AppHost.tap("jdmt_media_bgmusic_eq");
        choose(2);
        assertEquals(id + ",eq,SOFT", sent());
        assertEquals("FM SOFT", text("tv_choose"));
    }

    @Test
    public void dvdPlaysMutesAndMoves() {
        page("15");
        tap("jdmt_media_dvd_close");
        assertEquals(id + ",on,", sent());
        assertEquals(R.drawable.switch_on, image("jdmt_media_dvd_close"));
        tap("jdmt_media_dvd_play");
        assertEquals(id + ",play,", sent());
        assertEquals(R.drawable.dvd_stop, image("jdmt_media_dvd_play"));
        tap("jdmt_media_dvd_nov");
        assertEquals(id + ",mute,", sent());
        assertEquals(R.drawable.tv_voice_off, image("jdmt_media_dvd_nov"));
        String[][] steps = {{"jdmt_media_dvd_jin", "forward"}, {"jdmt_media_dvd_tui", "rewind"}, {"jdmt_dvd_up", "up"},
                {"jdmt_dvd_down", "down"}, {"jdmt_dvd_left", "left"}, {"jdmt_dvd_right", "right"}};
        for (String[] step : steps) {
            tap(step[0]);
            assertEquals(id + "," + step[1] + ",", sent());
        }
    }

    @Test
    public void tvRemoteSendsEveryKey() {
        page("16");
        tap("jdmt_media_tv_close");
        assertEquals(id + ",on,", sent());
        assertEquals(R.drawable.switch_on, background("jdmt_media_tv_close"));
        String[][] steps = {{"jdmt_media_tv_cat", "menu"}, {"jdmt_media_tv_turn", "back"},
                {"jdmt_media_tv_circle", "source"}, {"jdmt_media_tv_voice", "mute"}, {"jdmt_media_NumUp", "chUp"},
                {"jdmt_media_NumDown", "chDown"}, {"jdmt_media_VolumeUp", "volUp"}, {"jdmt_media_VolumeDown", "volDown"},
                {"jdmt_media_up", "up"}, {"jdmt_media_down", "down"}, {"jdmt_media_left", "left"}, {"jdmt_media_right", "right"},
                {"jdmt_media_ok", "ok"}};
        for (String[] step : steps) {
            tap(step[0]);
            assertEquals(id + "," + step[1] + ",", sent());
        }
    }

    @Test
    public void aPageLeftNoLongerFollowsItsDevice() {
        page("2", "percent,40");
        // Leaves the page before the gateway moves the device to 70.
        AppHost.tap("back");
        AppHost.idle(600);
        GatewayServer.operate(id, "percent", "70");
        // Waits up to 400 × 50 ms of idling until the store itself holds 70, so the old label is
        // checked only after the change really arrived.
        for (int i = 0; i < 400 && !"70".equals(DeviceStore.getInstance().findDevice(id).getPercent()); i++) AppHost.idle(50);
        take();
        assertEquals("40", text("jcss_light_control1_tv"));
    }

    @Test
    public void aPageChangesOnlyWhenTheGatewayConfirms() {
        page("10", "on,");
        int mode = image("hjkz_calorifier_control_Changeimg");
        // With the gateway not answering, the page may send the command but must not switch its
        // image; the finally turns answering back on even when an assertion fails.
        GatewayServer.setAnswering(false);
        try {
            // Taps whichever mode the heater is not showing, so a change would be visible.
            tap(mode == R.drawable.fire_selected ? "hjkz_calorifier_control_lJN" : "hjkz_calorifier_control_lJR");
            assertTrue(sent().startsWith(id + ","));
            assertEquals(mode, image("hjkz_calorifier_control_Changeimg"));
        } finally {
            GatewayServer.setAnswering(true);
        }
    }

    @Test
    public void trialPagesChangeAtOnceAndSendNothing() {
        SettingsStore.getInstance().setBeta(true);
        page("5");
        // The count of device commands before the tap, for the check that none follow.
        int sent = GatewayServer.received("12003").size();
        // AppHost.tap rather than tap(): in trial mode no command goes out, so no push would end a
        // settle.
        AppHost.tap("three_tv_close");
        AppHost.idle(300);
        assertEquals(0xFFF48005, ((TextView) AppHost.find("three_tv_close")).getCurrentTextColor());
        assertEquals(sent, GatewayServer.received("12003").size());
    }

    /** Sets the device's state at the gateway ("action,value"...), opens its group, tab and row, and returns the page shown. */
    private Fragment page(String code, String... state) {
        // Only device types with cascade flag "1" are searched, tab by tab, and a device matches
        // when getRoom() equals the code passed in.
        List<DeviceType> types = ConfigParser.loadDeviceTypes();
        for (int g = 0; g < types.size(); g++) {
            for (int t = 0; "1".equals(types.get(g).getCascadeFlag()) && t < types.get(g).getChildren().size(); t++) {
                List<DeviceInfo> list = DeviceManager.filterDevices(types.get(g).getChildren().get(t).getDeviceIds());
                for (int r = 0; r < list.size(); r++) {
                    if (!code.equals(list.get(r).getRoom())) continue;
                    id = list.get(r).getName();
                    // Each device is first turned off and then given the listed changes, so a page
                    // starts from a known state.
                    GatewayServer.operate(id, "off", "");
                    // The first split gives the action and the split with limit 2 keeps the rest
                    // whole: "RGB,255 0 0" gives RGB and "255 0 0", and "on," gives on and "". A
                    // change with no comma throws ArrayIndexOutOfBoundsException.
                    for (String change : state) GatewayServer.operate(id, change.split(",")[0], change.split(",", 2)[1]);
                    AppHost.idle(300);
                    Activity a = AppHost.start(new Intent(app, InfrestrutureActivity.class).putExtra("location", g));
                    AppHost.idle(600);
                    // Tab buttons have ids from 100 up, so tab t is clicked as 100 + t; the first
                    // tab needs no click.
                    if (t > 0) {
                        a.findViewById(100 + t).performClick();
                        AppHost.idle(600);
                    }
                    AppHost.tap("row:jcss_list:" + r);
                    AppHost.idle(600);
                    Fragment page = a.getFragmentManager().findFragmentById(R.id.jcss_show);
                    assertNotNull(page);
                    return page;
                }
            }
        }
        // Reached only when no device in any cascading tab has this code.
        throw new AssertionError("the demo config has no device of type " + code);
    }

    /** At each status push the device store hears, notes how many commands the gateway had then received; a late reply is not a push, and a store an earlier test left is not heard. */
    public static void listen() {
        // Zero, so a count left by an earlier test cannot satisfy this test's first settle.
        commandsAtLastPush.set(0);
        DeviceStore store = DeviceStore.getInstance();
        store.addListener(message -> {
            // The count is taken when the push is heard, so settle can tell a push sent after a
            // command from one sent before it.
            if (DeviceStore.getInstance() == store && !"updatelist".equals(message)) commandsAtLastPush.set(GatewayServer.received("12003").size());
        });
    }

    /** Taps a control that sends a command and lets the gateway's reply reach the page. */
    public static void tap(String idName) {
        int before = mark();
        AppHost.tap(idName);
        settle(before);
    }

    public static int mark() {
        return GatewayServer.received("12003").size();
    }

    /** Waits until a status push reached the app after the page's command reached the gateway, so a push an earlier command brought late is not taken for it (or 10 s pass, for a slow machine). */
    public static void settle(int mark) {
        long end = System.currentTimeMillis() + 10000;
        while (commandsAtLastPush.get() <= mark && System.currentTimeMillis() < end) AppHost.idle(50);
        take();
    }

    /** Lets the threads the page starts on what it heard post to it, and the page handle that. */
    public static void take() {
        // Twelve rounds of a 20 ms sleep, which gives background threads real time, and a 100 ms
        // idle of the main looper; an interrupt is rethrown unchecked.
        for (int i = 0; i < 12; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            AppHost.idle(100);
        }
    }

    /** A finger put down and lifted on a view that acts on touch rather than click. */
    public static void press(String idName) {
        View v = AppHost.find(idName);
        int before = mark();
        // Both events land at the view's centre.
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
        settle(before);
    }

    /** Puts a finger on a dial at an angle (degrees clockwise from the top) and a part of its half-size, and lifts it there. */
    public static void drag(String idName, double degrees, double part) {
        View v = AppHost.find(idName);
        // E.g. on a 200x200 dial at 90 degrees and part 0.88: r = 88, x = 100 + 88 = 188 and y =
        // 100 − 0 = 100, the dial's right edge. Screen y grows downwards, hence the minus.
        float r = (float) (Math.min(v.getWidth(), v.getHeight()) / 2f * part);
        float x = v.getWidth() / 2f + r * (float) Math.sin(Math.toRadians(degrees));
        float y = v.getHeight() / 2f - r * (float) Math.cos(Math.toRadians(degrees));
        int before = mark();
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        settle(before);
    }

    public static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the event is recycled once
        // dispatched.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Picks an item of the list dialog the page opened. */
    public static void choose(int item) {
        AlertDialog d = (AlertDialog) AppHost.dialog();
        assertNotNull(d);
        int before = mark();
        // No item view is passed, only the position, with the same number as the id.
        d.getListView().performItemClick(null, item, item);
        settle(before);
    }

    public static String text(String idName) {
        return ((TextView) AppHost.find(idName)).getText().toString();
    }

    public static int image(String idName) {
        // Robolectric records the resource a drawable was created from, which lets tests compare
        // the image with R.drawable ids.
        return shadowOf(((ImageView) AppHost.find(idName)).getDrawable()).getCreatedFromResId();
    }

    public static int background(String idName) {
        return shadowOf(AppHost.find(idName).getBackground()).getCreatedFromResId();
    }

    /** The last device command that reached the gateway. */
    public static String sent() {
        List<JSONObject> list = GatewayServer.received("12003");
        // Fails with a message when no command has arrived at all, rather than with an index
        // error.
        assertFalse("no command reached the gateway", list.isEmpty());
        return list.get(list.size() - 1).optString("command");
    }
}
