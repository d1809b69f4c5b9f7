package com.garsavo.app.three;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garsavo.app.AppHost;
import com.garsavo.app.R;
import com.garsavo.app.Standins;
import com.garsavo.app.intelligent.InlligentControlActivity;
import com.garsavo.app.profile.ProfilesActivity;
import com.garsavo.app.setting.SettingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.CloudServer;
import standin.GatewayServer;
import unnamed.AppConfig;
import unnamed.AppController;
import unnamed.AppPaths;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.DeviceStore;
import unnamed.LightControlFragment4;
import unnamed.SettingsStore;
import unnamed.StoragePaths;
import unnamed.WscClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 3D house view behind the licence: the page, its bridge `ncp` (called here as the page would call
 * it), the leaf menu, the devices and rooms popups, and what reaches the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = View3DTest.Page.class)
public class View3DTest {
    /**
     * Fixed licence and uuid; the same values are saved as licence, uuid, app id and app secret,
     * and registered with the cloud and the gateway.
     */
    private static final String LIS = "VIEW3DTEST0123456789AB", UUID = "view3d-test-uuid";
    private final Application app = RuntimeEnvironment.getApplication();

    /** What the page is given: every script the view runs in it. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        /**
         * Static, so it collects scripts from every WebView; behindTheLicence() and some tests
         * clear it before the checks that read it.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            super.loadUrl(url);
            // Removes the 11-character "javascript:" prefix, so the recorded script starts with
            // the call, as pushed() expects.
            if (url.startsWith("javascript:")) scripts.add(url.substring(11));
        }

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            // The first 11 characters are removed here too, so both paths record scripts in the
            // same form.
            scripts.add(script.substring(11));
        }
    }

    @Before
    public void setUp() throws Exception {
        behindTheLicence();
    }

    /** The stand-ins, the demo configuration, and what a bound licence gives the panel. */
    static void behindTheLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Standins.provision();
        GatewayServer.reset(); // the gateway is shared: a test begins with the config's devices as they come
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the panel's SD card
        // Resetting the singletons makes each test rebuild the device and settings stores from the
        // config below.
        AppHost.reset(DeviceStore.class, "instance");
        AppHost.reset(SettingsStore.class, "instance");
        try (InputStream in = app.getAssets().open("config.json")) {
            // The "\A" delimiter reads the whole asset as one token, the full config text.
            AppConfig.setToken(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        DeviceManager.reloadDevices();
        AppPaths.basePath = StoragePaths.threeDDir;
        Page.scripts.clear();
        // What a bound licence gives the panel: its licence and uuid known to the cloud and the gateway, beta off, the gateway link up.
        SettingsStore.getInstance().saveLis(LIS);
        SettingsStore.getInstance().saveUuid(UUID);
        SettingsStore.getInstance().setBeta(false);
        AppConfig.setAppId(LIS);
        AppConfig.setAppSecret(UUID);
        CloudServer.knowPanel(UUID, LIS);
        GatewayServer.bind(LIS, UUID);
        AppConfig.setWebsocketUrl("ws://127.0.0.1:" + GatewayServer.start(0));
        AppController.getInstance(); // made on the main thread at start, before the gateway's first message
        assertTrue(WscClient.connect());
        // Devices 1001 and 1005 start off, so tapping them must send on and open.
        for (String id : new String[]{"1001", "1005"}) GatewayServer.operate(id, "off", "");
    }

    @After
    public void tearDown() {
        if (AppHost.current != null && !AppHost.current.isFinishing()) AppHost.current.finish();
        WscClient.closeSocket();
    }

    @Test
    public void showsTheDownloadedHouseAndPushesEachDevicesState() throws Exception {
        AppHost.start(new Intent(app, SettingActivity.class));
        // waitFor() polls for up to 20 s.
        assertTrue(waitFor(() -> AppHost.find("setting_home_3d").getVisibility() == View.VISIBLE));
        AppHost.tap("setting_home_3d");
        AppHost.tap("positiveButton");
        // The download is complete when villa.html is on disk and the progress dialog has closed.
        assertTrue(waitFor(() -> new File(StoragePaths.threeDDir, "obj2/villa.html").exists() && AppHost.dialog() == null));
        AppHost.start(new Intent(app, InlligentControlActivity.class));
        AppHost.tap("tv_3d");
        Activity view = AppHost.follow(1000);
        assertTrue(view instanceof Activity3D);
        assertEquals("file:///" + StoragePaths.threeDDir + "obj2/villa.html", web().getLastLoadedUrl());
        assertNotNull(AppHost.dialog());
        // The loading dialog is gone after 10.5 s, and by then every device's state must have been
        // pushed into the page.
        AppHost.idle(10500);
        assertNull(AppHost.dialog());
        assertEquals(16, DeviceStore.getInstance().getDevices().size());
        for (DeviceInfo d : DeviceStore.getInstance().getDevices()) assertTrue(d.getId(), pushed(d.getId(), d.isEnabled()));
    }

    @Test
    public void tappingAFloorOpensItsPageAndTappingADeviceSwitchesIt() {
        open();
        // Floor objects load room pages: f1 gives room1.html, and f2_wall still loads room2.html.
        AppHost.tap("js:ncp.jsCallJava:f1,tap");
        AppHost.idle(300);
        assertTrue(web().getLastLoadedUrl().endsWith("3d/obj2/room1.html"));
        AppHost.tap("js:ncp.jsCallJava:f2_wall,tap");
        AppHost.idle(300);
        assertTrue(web().getLastLoadedUrl().endsWith("3d/obj2/room2.html"));

        Page.scripts.clear();
        act("js:ncp.jsCallJava:1001,tap", "1001,on,");
        assertTrue(pushed("1001", true));
        assertEquals("on", GatewayServer.state("1001").optString("switch"));
        act("js:ncp.jsCallJava:1005,tap", "1005,open,");
        int sent = GatewayServer.received("12003").size();
        AppHost.tap("js:ncp.jsCallJava:sky,tap"); // an object that is no device
        AppHost.idle(600);
        assertEquals(sent, GatewayServer.received("12003").size());
    }

    @Test
    public void tappingADeviceWithNoSwitchCommandLeavesItsState() {
        open();
        boolean on = DeviceManager.findDeviceById2("1006").isEnabled(); // 卧室百叶窗: its type has no on/off command in the 3D view
        Page.scripts.clear();
        int sent = GatewayServer.received("12003").size();
        AppHost.tap("js:ncp.jsCallJava:1006,tap");
        AppHost.idle(600);
        assertEquals(sent, GatewayServer.received("12003").size());
        assertEquals(on, DeviceManager.findDeviceById2("1006").isEnabled());
        // Leaving the state unchanged also means no script pushed the opposite state.
        assertFalse(pushed("1006", !on));
    }

    @Test
    public void longPressOpensTheDevicesPopup() {
        open();
        AppHost.tap("js:ncp.jsCallJava:1003,longPress");
        AppHost.idle(300);
        assertEquals(16, rows("recycler_left_menu").getAdapter().getItemCount());
        assertEquals(View.VISIBLE, AppHost.find("left_menu_close").getVisibility());
    }

    @Test
    public void leafMenuOpensDevicesRoomsProfilesAndCloses() {
        Activity view = open();
        AppHost.tap("img_leaf");
        assertEquals(View.VISIBLE, AppHost.find("rl_menu").getVisibility());
        RecyclerView menu = rows("recycler_main_menu");
        assertEquals(app.getString(R.string.three_devices), ((TextView) menu.getChildAt(0).findViewById(R.id.menu_tv)).getText().toString());
        // Screenshots are taken only under native graphics, where views really draw.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) AppHost.shot("Activity3D-menu");
        // Main menu rows: 0 devices (16 rows), 1 rooms (4 rows), 2 starts ProfilesActivity, 3
        // finishes the screen.
        AppHost.tap("row:recycler_main_menu:0");
        assertEquals(View.GONE, AppHost.find("rl_menu").getVisibility());
        assertEquals(16, rows("recycler_left_menu").getAdapter().getItemCount());
        AppHost.tap("back");
        AppHost.tap("img_leaf");
        AppHost.tap("row:recycler_main_menu:1");
        assertEquals(4, rows("recycler_left_menu").getAdapter().getItemCount());
        AppHost.tap("back");
        AppHost.tap("img_leaf");
        AppHost.tap("row:recycler_main_menu:2");
        assertEquals(ProfilesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AppHost.tap("img_leaf");
        AppHost.tap("row:recycler_main_menu:3");
        assertTrue(view.isFinishing());
    }

    @Test
    public void devicesPopupSwitchesOpensTheDoorWithItsPasswordAndOpensAControlPage() {
        Activity view = open();
        AppHost.tap("js:ncp.jsCallJava:x,longPress");
        AppHost.idle(300);
        // Row 0 is device 1001; its toggle sends on with msgid 102 and shows checked after the
        // reply.
        ToggleButton light = (ToggleButton) row(0).findViewById(R.id.tbt_device_switch);
        assertFalse(light.isChecked());
        act(light, "1001,on,");
        assertTrue(light.isChecked());
        assertEquals("102", last().optString("msgid"));

        View door = row(7).findViewById(R.id.bt_device_key);
        int sent = GatewayServer.received("12003").size();
        // An empty or wrong code shows the error toast and sends nothing.
        for (String wrong : new String[]{"", "1234"}) {
            door.performClick();
            AppHost.tap("type:number:" + wrong);
            AppHost.tap("positiveButton");
            assertEquals("密码错误！", AppHost.latestToast());
        }
        assertEquals(sent, GatewayServer.received("12003").size());
        door.performClick();
        AppHost.tap("type:number:01008"); // the code compares the entry with the device's code
        act("positiveButton", "1008,open,");

        // Row 1 opens device 1002's control page in the side container.
        row(1).performClick();
        AppHost.idle(300);
        assertEquals(View.VISIBLE, AppHost.find("fl_container").getVisibility());
        assertTrue(view.getFragmentManager().findFragmentById(R.id.fl_container) instanceof LightControlFragment4);
        assertEquals("1002", view.getFragmentManager().findFragmentById(R.id.fl_container).getArguments().getString("id"));
    }

    @Test
    public void roomsPopupListsTheRoomsAndLoadsARoomsPage() {
        open();
        AppHost.tap("img_leaf");
        AppHost.tap("row:recycler_main_menu:1");
        RecyclerView rooms = rows("recycler_left_menu");
        // Rows show floor and room name together; tapping row 2 loads room2.html.
        assertEquals("一楼 客厅", ((TextView) rooms.getChildAt(0).findViewById(R.id.tv_room_name)).getText().toString());
        AppHost.tap("row:recycler_left_menu:2");
        AppHost.idle(300);
        assertTrue(web().getLastLoadedUrl().endsWith("3d/obj2/room2.html"));
        AppHost.tap("row:recycler_left_menu:3"); // the pack has pages for the first three rooms only
        AppHost.idle(300);
        assertTrue(web().getLastLoadedUrl().endsWith("3d/obj2/room2.html"));
    }

    @Test
    public void aStatusPushUpdatesThePopupRowAndThePage() {
        open();
        AppHost.tap("js:ncp.jsCallJava:x,longPress");
        AppHost.idle(300);
        Page.scripts.clear();
        GatewayServer.operate("1001", "on", "");
        // A gateway-side change must reach both the popup row and the page without any tap.
        assertTrue(waitFor(() -> ((ToggleButton) row(0).findViewById(R.id.tbt_device_switch)).isChecked()));
        assertTrue(pushed("1001", true));
    }

    @Test
    public void backClosesThePopupAndThePanelThenTheScreen() {
        Activity view = open();
        AppHost.tap("js:ncp.jsCallJava:x,longPress");
        AppHost.idle(300);
        row(1).performClick();
        AppHost.idle(300);
        // The first back closes the popup and the panel but keeps the screen; only the second back
        // finishes it.
        AppHost.tap("back");
        assertTrue(AppHost.popups().isEmpty());
        assertEquals(View.GONE, AppHost.find("fl_container").getVisibility());
        assertEquals(View.GONE, AppHost.find("left_menu_close").getVisibility());
        assertFalse(view.isFinishing());
        AppHost.tap("back");
        assertTrue(view.isFinishing());
    }

    /** The 3D view over the pack Settings unzipped into the 3D folder, its page loaded and the states pushed. */
    static Activity open() {
        try {
            // The four pages are copied from the stub pack into the 3D folder's obj2, with
            // REPLACE_EXISTING so that repeated calls overwrite them.
            for (String page : new String[]{"villa", "room0", "room1", "room2"}) {
                File to = new File(StoragePaths.threeDDir, "obj2/" + page + ".html");
                to.getParentFile().mkdirs();
                Files.copy(new File("stubs/standin/pack3d/obj2/" + page + ".html").toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Activity view = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Activity3D.class));
        // The same 10.5 s wait as after a download, so the loading dialog has closed and the
        // states have been pushed.
        AppHost.idle(10500);
        return view;
    }

    private static ShadowWebView web() {
        return shadowOf((WebView) AppHost.find("webView_3d"));
    }

    /** Whether the view pushed this state of a device into the page. */
    private static boolean pushed(String id, boolean on) {
        // Checks only the id and the on/off value; the third argument of switchToOn is not
        // compared.
        for (String script : Page.scripts) if (script.startsWith("switchToOn('" + id + "','" + on + "','")) return true;
        return false;
    }

    private static RecyclerView rows(String idName) {
        RecyclerView list = (RecyclerView) AppHost.find(idName);
        // Rows exist only once laid out; allowing four screen heights lets every row of these
        // lists be placed so findViewByPosition and getChildAt find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(AppHost.WIDTH, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(AppHost.HEIGHT * 4, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list;
    }

    static View row(int n) {
        return rows("recycler_left_menu").getLayoutManager().findViewByPosition(n);
    }

    /** Taps (a view, or a tap form of AppHost) and waits until the command reached the gateway and its reply came back. */
    private static void act(Object what, String command) {
        // Counts before the tap, waits for a new 12003 message, checks that the last one carries
        // the command, then idles 600 ms so the reply is handled.
        int before = GatewayServer.received("12003").size();
        if (what instanceof View) ((View) what).performClick();
        else AppHost.tap((String) what);
        assertTrue(command, waitFor(() -> GatewayServer.received("12003").size() > before));
        assertEquals(command, last().optString("command"));
        AppHost.idle(600);
    }

    private static JSONObject last() {
        List<JSONObject> list = GatewayServer.received("12003");
        return list.get(list.size() - 1);
    }

    static boolean waitFor(BooleanSupplier done) {
        // Polls every 100 ms for at most 20 s and returns a final check, so a condition met right
        // at the deadline still passes.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) AppHost.idle(100);
        return done.getAsBoolean();
    }
}
