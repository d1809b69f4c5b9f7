/*
 * Exercises the scene screen of ProfilesActivity against GatewayServer over a websocket. Each test
 * reads back either the last gateway message of a type, through last(), or the scene items the app
 * records, through DeviceCommandManager.buildCommand(). devicePage walks into one device's scene
 * page with live sending turned on. sentAndRecorded then checks that the live command, written as
 * comma-separated fields, and the recorded item, written with semicolons and a lower-cased action,
 * both appear. Scenes that must already exist are created through seed, which uses the app's own
 * scene model.
 */
package com.garsavo.app.profile;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsavo.app.AppHost;
import com.garsavo.app.Standins;
import com.garsavo.app.R;
import com.garsavo.app.intelligent.ControlPagesTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Scanner;

import standin.GatewayServer;
import unnamed.AppConfig;
import unnamed.AppController;
import unnamed.DeviceCommandManager;
import unnamed.DeviceManager;
import unnamed.ProfileAddCallback;
import unnamed.SettingsStore;
import unnamed.WscClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The scene screen behind the licence: system scenes, and custom scenes made, edited, run and deleted on the gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ScenesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Standins.provision();
        // The DeviceCommandManager singleton is dropped so that devices and items recorded by an
        // earlier test do not show up in buildCommand().
        AppHost.reset(DeviceCommandManager.class, "instance");
        try (InputStream in = app.getAssets().open("config.json")) {
            AppConfig.setToken(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        // Devices are reloaded before the gateway link exists, so the device groups the pages list
        // come from the loaded configuration.
        DeviceManager.reloadDevices();
        // Port 0 lets the server pick a free port; the returned port is kept, and the websocket
        // URL below is built from it.
        int port = GatewayServer.start(0);
        GatewayServer.reset();
        AppConfig.setAppId("SCENETST");
        AppConfig.setAppSecret("scenes-test-secret");
        // The gateway is bound to the same id and secret the app is given, so the app's messages
        // are accepted.
        GatewayServer.bind("SCENETST", "scenes-test-secret");
        AppConfig.setWebsocketUrl("ws://127.0.0.1:" + port);
        SettingsStore.getInstance().setBeta(false);
        // Made on the main thread, as the app's start does before any gateway message arrives.
        AppController.getInstance();
        // The connection must be up before the activity opens, so its first requests reach the
        // gateway.
        assertTrue(WscClient.connect());
        AppHost.start(new Intent(app, ProfilesActivity.class));
    }

    @After
    public void tearDown() {
        WscClient.closeSocket();
    }

    @Test
    public void systemSceneListRunsTheTappedScene() throws Exception {
        ListView list = (ListView) AppHost.find("qjms_contex_lv");
        // Two system scenes are listed. Tapping row 1 must send a type 12007 message whose command
        // is "102".
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("系统模式2", text(row("qjms_contex_lv", 1), R.id.item_qjms_contex_txt_chi));
        tap("row:qjms_contex_lv:1");
        AppHost.idle(500);
        assertEquals("102", last("12007").getString("command"));
    }

    @Test
    public void tabsSwitchAndBothBacksStepBackThroughThePages() {
        assertTrue(shown("qjms_contex_lv"));
        tap("qjms_lCustom");
        assertTrue(shown("qjms_custom_lv") && !shown("qjms_contex_lv"));
        // From a device page, each back steps out one level: device page, device list, group list,
        // then the scene editor, which holds the one device switched on.
        devicePage(0, 1);
        tap("back");
        assertTrue(shown("item_qjms_custom_control_door_lv"));
        tap("back");
        assertTrue(shown("qjms_custom_control_listview"));
        tap("back");
        AppHost.idle(500);
        assertTrue(shown("qjms_custom_control_edtName"));
        assertEquals(1, ((ListView) AppHost.find("qjms_custom_control_lv")).getAdapter().getCount());
        // A tap at a fixed screen point leaves the editor for the custom list; a final back then
        // finishes the activity.
        tap("xy:30,28");
        assertTrue(shown("qjms_custom_lv"));
        tap("back");
        assertTrue(AppHost.current.isFinishing());
    }

    @Test
    public void trialModeRunsNoSceneAndSaysSo() {
        // With the beta flag on, a system scene tap only raises the not-registered toast. The
        // custom list stays empty and no type 12007 or 12010 message reaches the gateway.
        SettingsStore.getInstance().setBeta(true);
        tap("row:qjms_contex_lv:0");
        assertEquals(app.getString(R.string.alarm_no_regist), AppHost.latestToast());
        tap("qjms_lCustom");
        assertEquals(0, ((ListView) AppHost.find("qjms_custom_lv")).getAdapter().getCount());
        assertTrue(GatewayServer.received("12007").isEmpty() && GatewayServer.received("12010").isEmpty());
    }

    @Test
    public void customSceneIsListedSwipesOpenAndRuns() throws Exception {
        seed("起床", "0 7 * * * *");
        tap("qjms_lCustom");
        AppHost.idle(1000);
        View r = row("qjms_custom_lv", rowOf("qjms_custom_lv", "起床"));
        // A leftward drag of 100 px reveals the row's second layout, and a rightward drag hides it
        // again.
        swipe(r, -100);
        assertEquals(View.VISIBLE, r.findViewById(R.id.item_qjms_custom_l2).getVisibility());
        swipe(r, 100);
        assertEquals(View.GONE, r.findViewById(R.id.item_qjms_custom_l2).getVisibility());
        // A plain click runs the scene, whose one item switches device 1001 on, as the gateway
        // state shows.
        r.performClick();
        AppHost.idle(1000);
        assertEquals("on", GatewayServer.state("1001").getString("switch"));
    }

    @Test
    public void saveStopsAtTheCodesOwnChecks() {
        tap("qjms_lCustom");
        tap("qjms_custom_add");
        // Save checks the name first and then that a device is chosen; neither failure sends a
        // type 12004 message.
        tap("qjms_txt_ok");
        assertEquals(app.getString(R.string.profile_scenename), AppHost.latestToast());
        ((EditText) AppHost.find("qjms_custom_control_edtName")).setText("晚安");
        tap("qjms_txt_ok");
        assertEquals(app.getString(R.string.profile_nondev_fail), AppHost.latestToast());
        assertTrue(GatewayServer.received("12004").isEmpty());
    }

    @Test
    public void newSceneWithADeviceIsSavedAndListed() throws Exception {
        tap("qjms_lCustom");
        tap("qjms_custom_add");
        ((EditText) AppHost.find("qjms_custom_control_edtName")).setText("晚安!");
        tap("qjms_custom_control_add");
        // Group row 0 holds the dimmer as device row 1, whose row shows id 1002.
        tap("row:qjms_custom_control_listview:0");
        AppHost.idle(500);
        View dimmer = row("item_qjms_custom_control_door_lv", 1);
        assertEquals("1002", text(dimmer, R.id.item_qjms_custom_control_listview_lv_txtBlack));
        // With live sending on, the switch click is sent at once as a type 12003 command and also
        // recorded.
        tap("qjms_txt_ok");
        dimmer.findViewById(R.id.item_qjms_custom_control_listview_lv_tb).performClick();
        AppHost.idle(500);
        assertEquals("1002,on,", last("12003").getString("command"));
        tap("row:item_qjms_custom_control_door_lv:1");
        // Add, then OK, on the dimmer page records two more items, a step up of 5 and a percent of
        // 5, both kept in the saved items.
        tap("qjms_custom_nlight_add");
        tap("qjms_custom_nlight_ok");
        assertTrue(shown("item_qjms_custom_control_door_lv"));
        tap("qjms_custom_control_door_back");
        tap("qjms_custom_control_back");
        AppHost.idle(500);
        assertEquals(1, ((ListView) AppHost.find("qjms_custom_control_lv")).getAdapter().getCount());
        // Day 1 in the repeat popup shows as "周一" and becomes 1 in the fifth cron field.
        repeatOn(1);
        assertEquals("周一", ((TextView) AppHost.find("qjms_custom_control_edtComment")).getText().toString());
        tap("qjms_custom_control_edtTime");
        View hours = AppHost.find("hour_pv");
        // step is one fifth of the picker's height, so the drag moves the hour wheel by one row.
        float y = hours.getHeight() / 2f, step = hours.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - step, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - step, 0));
        tap("qjms_custom_control_ok");
        assertEquals("下午08:30", ((TextView) AppHost.find("qjms_custom_control_edtTime")).getText().toString());
        tap("qjms_txt_ok");
        AppHost.idle(1000);
        JSONObject sent = new JSONObject(last("12004").getString("command"));
        assertEquals("晚安", sent.getString("name"));
        // Fields here: minute 30, hour 20, then 1 as the weekday.
        assertEquals("30 20 * * 1 *", sent.getString("cron"));
        // Items are joined by "|", each written as device;action;value; an empty value still keeps
        // its trailing ";".
        assertEquals("1002;on;|1002;stepup;5|1002;percent;5", sent.getString("items"));
        AppHost.idle(1000);
        assertTrue(rowOf("qjms_custom_lv", "晚安") >= 0);
    }

    @Test
    public void noonIsSavedAsHourTwelve() throws Exception {
        tap("qjms_lCustom");
        tap("qjms_custom_add");
        ((EditText) AppHost.find("qjms_custom_control_edtName")).setText("午间");
        tap("qjms_custom_control_add");
        tap("row:qjms_custom_control_listview:0");
        AppHost.idle(500);
        row("item_qjms_custom_control_door_lv", 0).findViewById(R.id.item_qjms_custom_control_listview_lv_tb).performClick();
        tap("qjms_custom_control_door_back");
        tap("qjms_custom_control_back");
        AppHost.idle(500);
        repeatOn(1);
        tap("qjms_custom_control_edtTime");
        View hours = AppHost.find("hour_pv");
        float y = hours.getHeight() / 2f, step = hours.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // A drag of five rows lands the hour on noon, which shows as "下午12:30" and is saved as
        // hour 12 in the cron string.
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - 5 * step, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - 5 * step, 0));
        tap("qjms_custom_control_ok");
        assertEquals("下午12:30", ((TextView) AppHost.find("qjms_custom_control_edtTime")).getText().toString());
        tap("qjms_txt_ok");
        AppHost.idle(1000);
        assertEquals("30 12 * * 1 *", new JSONObject(last("12004").getString("command")).getString("cron"));
    }

    @Test
    public void editSendsTheChangeAndDeleteLeavesTheOtherRowsRight() throws Exception {
        seed("起床", "0 7 * * * *");
        seed("睡觉", "0 22 * * * *");
        tap("qjms_lCustom");
        AppHost.idle(1000);
        int at = rowOf("qjms_custom_lv", "起床");
        row("qjms_custom_lv", at).findViewById(R.id.item_qjms_custom_edit).performClick();
        // The edit button loads the scene into the editor; its all-stars cron shows as "每天".
        AppHost.idle(1500);
        assertEquals("起床", ((EditText) AppHost.find("qjms_custom_control_edtName")).getText().toString());
        assertEquals("每天", ((TextView) AppHost.find("qjms_custom_control_edtComment")).getText().toString());
        ((EditText) AppHost.find("qjms_custom_control_edtName")).setText("早起");
        tap("qjms_txt_ok");
        AppHost.idle(1000);
        JSONObject sent = new JSONObject(last("12005").getString("command"));
        // The edit must name the scene by the command of the first type 12011 message the gateway
        // received; the delete below sends that same value.
        String first = GatewayServer.received("12011").get(0).getString("command");
        assertEquals(first, sent.getString("id"));
        assertEquals("早起", sent.getString("name"));
        assertEquals("0 7 * * * *", sent.getString("cron"));
        assertEquals("1001;on;", sent.getString("items"));

        AppHost.idle(1000);
        // After the edit the renamed scene keeps its row.
        assertEquals(at, rowOf("qjms_custom_lv", "早起"));
        row("qjms_custom_lv", at).findViewById(R.id.item_qjms_custom_del).performClick();
        AppHost.idle(1000);
        assertEquals(first, last("12006").getString("command"));
        // After the delete, the row at that position shows the other scene. Clicking it must run a
        // scene other than the deleted one, so rows and scene ids moved together.
        assertEquals("睡觉", text(row("qjms_custom_lv", at), R.id.item_qjms_custom_txt_chi));
        row("qjms_custom_lv", at).performClick();
        AppHost.idle(500);
        assertTrue(!first.equals(last("12007").getString("command")));
    }

    @Test
    public void dimmerPageSendsStepsLiveAndCancelDropsThem() throws Exception {
        devicePage(0, 1);
        tap("qjms_custom_nlight_add");
        sentAndRecorded("1002,stepUp,5", "1002;stepup;5");
        // Cancel leaves the dimmer page for the device list and drops the step recorded on it,
        // leaving only the switch-on item.
        tap("qjms_custom_nlight_cancle");
        assertTrue(shown("item_qjms_custom_control_door_lv"));
        assertEquals("1002;on;", DeviceCommandManager.getInstance().buildCommand());
    }

    @Test
    public void curtainPageOpensAndType7BlindsTakeNoSteps() throws Exception {
        devicePage(1, 0);
        tap("qjms_custom_window_of_open");
        sentAndRecorded("1005,open,", "1005;open;");
        tap("qjms_custom_window_ok");
        // Device row 2 of the curtain group, 1007, is switched on and its page opened.
        row("item_qjms_custom_control_door_lv", 2).findViewById(R.id.item_qjms_custom_control_listview_lv_tb).performClick();
        AppHost.idle(300);
        tap("row:item_qjms_custom_control_door_lv:2");
        press("qjms_custom_window_add");
        // The add press on 1007's page records nothing, so its only item is the switch-on.
        assertEquals("1005;on;|1005;open;|1007;on;", DeviceCommandManager.getInstance().buildCommand());
    }

    @Test
    public void bladePageStepsPositionAndAngle() throws Exception {
        devicePage(1, 1);
        press("qjms_custom_window_add");
        sentAndRecorded("1006,stepUp,5", "1006;stepup;5");
        // The radio button moves the add control from position steps to blade-angle steps, sent as
        // bladeStepUp.
        tap("qjms_custom_window_rgp_sy");
        press("qjms_custom_window_add");
        sentAndRecorded("1006,bladeStepUp,9", "1006;bladestepup;9");
        // Drags the circular seek control; 90 and 0.88 are passed to ControlPagesTest.drag.
        ControlPagesTest.drag("qjms_custom_window_seekCircle", 90, 0.88);
        sentAndRecorded("1006,bladeAngle,45", "1006;bladeangel;45"); // a quarter of the dial is 45°, sent and recorded alike
    }

    @Test
    public void floorHeatingPageRuns() throws Exception {
        devicePage(7, 0);
        tap("qjms_custom_warm_control_btnYX");
        sentAndRecorded("1013,run,", "1013;run;");
    }

    @Test
    public void tvPageChangesChannel() throws Exception {
        devicePage(9, 1);
        tap("qjms_custom_tv_NumDown");
        sentAndRecorded("1016,chDown,", "1016;chdown;");
    }

    @Test
    public void colourLightPageSwitchesOn() throws Exception {
        devicePage(0, 2);
        tap("qjms_custom_light_off");
        sentAndRecorded("1003,on,", "1003;on;");
    }

    @Test
    public void waterHeaterPageSavesEnergy() throws Exception {
        devicePage(4, 0);
        tap("qjms_custom_calorifier_control_lJN");
        sentAndRecorded("1010,efficient,", "1010;efficient;");
    }

    @Test
    public void airConditionerPageCyclesFanSpeed() throws Exception {
        devicePage(5, 0);
        tap("hjkz_aic_contr_ly1");
        sentAndRecorded("1011,speedMid,", "1011;speedmid;");
    }

    @Test
    public void airConditionerPageStopsAtTheTopSetpoint() throws Exception {
        devicePage(5, 0);
        // Sixteen presses push the setpoint to its top. Both the sent value and the shown value
        // stay at 30, and the recorded action is tempup.
        for (int i = 0; i < 16; i++) press("qjms_custom_aic_add");
        sentAndRecorded("1011,temperature,30", "1011;tempup;30");
        assertEquals("30", ((TextView) AppHost.find("qjms_custom_aic_textProgress")).getText().toString());
    }

    @Test
    public void freshAirPageCyclesSpeed() throws Exception {
        devicePage(6, 0);
        tap("qjms_custom_wind_center");
        sentAndRecorded("1012,speedMid,", "1012;speedmid;");
    }

    @Test
    public void bgMusicPageSendsTheChosenSource() throws Exception {
        devicePage(8, 0);
        tap("qjms_custom_bgm_root");
        ((AlertDialog) AppHost.dialog()).getListView().performItemClick(null, 1, 1);
        sentAndRecorded("1014,source,FM", "1014;source;FM");
    }

    @Test
    public void dvdPagePlays() throws Exception {
        devicePage(9, 0);
        tap("qjms_custom_dvd_play");
        sentAndRecorded("1015,play,", "1015;play;");
    }

    /** Opens the scene page of a device (group row, device row), switched on in a new scene, with live sending on. */
    private static void devicePage(int group, int device) {
        tap("qjms_lCustom");
        tap("qjms_custom_add");
        tap("qjms_custom_control_add");
        tap("row:qjms_custom_control_listview:" + group);
        AppHost.idle(500);
        row("item_qjms_custom_control_door_lv", device).findViewById(R.id.item_qjms_custom_control_listview_lv_tb).performClick();
        AppHost.idle(300);
        tap("row:item_qjms_custom_control_door_lv:" + device);
        tap("qjms_txt_ok");
        // The OK button's label changes to "关闭实操" once live sending is on; the device pages rely
        // on this.
        assertEquals("关闭实操", ((TextView) AppHost.find("qjms_txt_ok")).getText().toString());
    }

    private static boolean shown(String id) {
        // Unlike MusicSession's version, this lets a missing view's lookup failure end the test.
        return AppHost.find(id).isShown();
    }

    private static void swipe(View v, float dx) {
        long t = SystemClock.uptimeMillis();
        // A drag along y 10, from x 200 to 200 + dx, over 100 ms; a negative dx drags left.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200 + dx, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200 + dx, 10, 0));
    }

    private static void press(String id) {
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, and no up, so only controls that act on touch down respond; a
        // click listener never fires.
        AppHost.find(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppHost.idle(300);
    }

    private static void sentAndRecorded(String command, String item) throws Exception {
        // Gives the live command time to reach the gateway before the last type 12003 message is
        // read.
        AppHost.idle(500);
        assertEquals(command, last("12003").getString("command"));
        String recorded = DeviceCommandManager.getInstance().buildCommand();
        // The recorded string is the failure message, so a mismatch shows every recorded item.
        assertTrue(recorded, recorded.contains(item));
    }

    private static void tap(String what) {
        AppHost.tap(what);
        AppHost.idle(300);
    }

    private static View row(String list, int n) {
        ListView lv = (ListView) AppHost.find(list);
        // The list is measured and laid out at most screen size so its child views exist without a
        // real window pass.
        lv.measure(View.MeasureSpec.makeMeasureSpec(AppHost.WIDTH, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(AppHost.HEIGHT, View.MeasureSpec.AT_MOST));
        lv.layout(0, 0, lv.getMeasuredWidth(), lv.getMeasuredHeight());
        // Child index is relative to the first visible position; getChildAt returns null for a row
        // not laid out.
        return lv.getChildAt(n - lv.getFirstVisiblePosition());
    }

    private static int rowOf(String list, String name) {
        // Returns the first row whose name matches, or -1 when none does; each lookup lays the
        // list out again.
        int n = ((ListView) AppHost.find(list)).getAdapter().getCount();
        for (int i = 0; i < n; i++) {
            if (name.equals(text(row(list, i), R.id.item_qjms_custom_txt_chi))) return i;
        }
        return -1;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static JSONObject last(String msgtype) {
        // Waits up to 30 × 100 ms for a first message of the type, then returns the latest. If
        // none arrives, get(-1) throws.
        for (int i = 0; i < 30 && GatewayServer.received(msgtype).isEmpty(); i++) AppHost.idle(100);
        List<JSONObject> l = GatewayServer.received(msgtype);
        return l.get(l.size() - 1);
    }

    /** Checks one row (day code) of the repeat popup and closes it with its arrow. */
    private static void repeatOn(int day) throws Exception {
        tap("qjms_custom_control_edtComment");
        // The popup is reached by reflection: the activity's sceneFragment field, then that
        // object's weekdayPopup field.
        Field f = ProfilesActivity.class.getDeclaredField("sceneFragment");
        f.setAccessible(true);
        Object editor = f.get(AppHost.current);
        Field p = editor.getClass().getDeclaredField("weekdayPopup");
        p.setAccessible(true);
        View content = ((PopupWindow) p.get(editor)).getContentView();
        // The popup content is laid out at screen size so the weekday list has child rows to
        // click; the day argument is a child index.
        content.measure(View.MeasureSpec.makeMeasureSpec(AppHost.WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(AppHost.HEIGHT, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, AppHost.WIDTH, AppHost.HEIGHT);
        ListView days = content.findViewById(R.id.weekday_lv);
        ((CheckBox) days.getChildAt(day).findViewById(R.id.item_qjms_custom_pop_cb)).performClick();
        content.findViewById(R.id.weekday_down).performClick();
    }

    /** A scene on the gateway with device 1001 switched on, saved through the app's own scene model. */
    private static void seed(String name, String cron) {
        DeviceCommandManager m = DeviceCommandManager.getInstance();
        // The device list is fetched first and then device 1001 is added and switched on; the
        // scene saved below holds those items.
        m.getItemList();
        m.addDevice("1001");
        m.setDeviceSwitch("1001", true);
        AppHost.idle(200);
        // A one-element array lets the anonymous callback set a flag the enclosing method can
        // read.
        final boolean[] done = new boolean[1];
        m.addProfile(cron, name, new ProfileAddCallback() {
            @Override
            public void onSuccess(String response) {
                done[0] = true;
            }

            @Override
            public void onFailure(String error) {
                done[0] = true;
            }
        });
        // Success and failure both end the wait, which lasts at most 40 × 100 ms. A scene not
        // saved shows up only when the test looks for its row.
        for (int i = 0; i < 40 && !done[0]; i++) AppHost.idle(100);
    }
}
