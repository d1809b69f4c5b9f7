/*
 * Robolectric tests of the intelligent-control screens: the group list in
 * InlligentControlActivity, the device list in InfrestrutureActivity with its row widgets, and the
 * messages WscClient sends to a local GatewayServer. The test names describe msgtype "12002" as
 * the status request, and "12003" carries commands such as "id,on,". Before each test, setUp
 * provisions the app, resets the DeviceStore, loads config.json as the token and reloads the
 * devices. Tests that need the gateway call bindLicence first, and tearDown closes the socket
 * afterwards. The slot, open, row and toggle helpers find a device by type code, open its group
 * and tab, and return its row view. The last, count and await helpers read what the gateway has
 * received.
 */
package com.garsavo.app.intelligent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garsavo.app.AppHost;
import com.garsavo.app.Standins;
import com.garsavo.app.R;
import com.garsavo.app.music.MusicActivity;
import com.garsavo.app.profile.ProfilesActivity;
import com.garsavo.app.three.Activity3D;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import standin.GatewayServer;
import unnamed.AppConfig;
import unnamed.AppController;
import unnamed.CommandSender;
import unnamed.ConfigParser;
import unnamed.Device;
import unnamed.DeviceInfo;
import unnamed.DeviceListAdapter;
import unnamed.DeviceManager;
import unnamed.DeviceStore;
import unnamed.DeviceType;
import unnamed.SettingsStore;
import unnamed.AppPaths;
import unnamed.ThreeSwitchFragment;
import unnamed.WscClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Intelligent control: device groups, the device list, its row actions and the control pages. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {
    /**
     * The Robolectric application, used to start activities, read assets and shared preferences,
     * and check which activity was started next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Standins.provision();
        // AppHost.reset is given DeviceStore's "instance" field before the devices are reloaded,
        // so a store built by an earlier test does not carry over.
        AppHost.reset(DeviceStore.class, "instance");
        try (InputStream in = app.getAssets().open("config.json")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns all of
            // config.json as one token. An empty file would throw NoSuchElementException here.
            AppConfig.setToken(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        // Must come after setToken, because the device list is rebuilt from the configuration that
        // was just set.
        DeviceManager.reloadDevices();
        // An empty base path leaves tv_3d hidden on the group screen; the 3D test below points it
        // at a pack folder to make the entry appear.
        AppPaths.basePath = "";
    }

    @After
    public void tearDown() {
        // Drops the WscClient connection so the next test's bindLicence starts from a closed
        // socket.
        WscClient.closeSocket();
    }

    @Test
    public void groupsListTypeInfoAndMusicAndOpenTheirScreens() {
        List<DeviceType> types = ConfigParser.loadDeviceTypes();
        AppHost.start(new Intent(app, InlligentControlActivity.class));
        // The list has one row for each device type, plus one extra last row that leads to music.
        assertEquals(types.size() + 1, ((ListView) AppHost.find("znkz_lv")).getCount());
        assertEquals(View.GONE, AppHost.find("tv_3d").getVisibility());
        int cascading = 0;
        // The loop goes up to and including types.size(), so the music row is tapped as well.
        for (int i = 0; i <= types.size(); i++) {
            AppHost.tap("row:znkz_lv:" + i);
            // Groups whose cascade flag is "1" open the device list, other groups open profiles,
            // and the extra row opens MusicActivity.
            Class<?> expected = i == types.size() ? MusicActivity.class
                    : "1".equals(types.get(i).getCascadeFlag()) ? InfrestrutureActivity.class : ProfilesActivity.class;
            if (expected == InfrestrutureActivity.class) cascading++;
            assertEquals(expected.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // Requires at least one group of each kind, so both branches of the choice above are
        // exercised.
        assertTrue(cascading > 0 && cascading < types.size());

        // With this base path the 3D pack is found, so a fresh start shows tv_3d and tapping it
        // opens Activity3D.
        AppPaths.basePath = "stubs/standin/pack3d/";
        AppHost.start(new Intent(app, InlligentControlActivity.class));
        assertEquals(View.VISIBLE, AppHost.find("tv_3d").getVisibility());
        AppHost.tap("tv_3d");
        assertEquals(Activity3D.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceListAsksStatusBehindTheLicenceAndFollowsPushes() throws Exception {
        bindLicence();
        Slot s = slot("1");
        // The device is switched on at the gateway before the screen opens, so the status reply
        // should show the toggle as checked.
        GatewayServer.operate(s.id, "on", "");
        open(s);
        // The command is a comma-separated id list. Wrapping both sides in commas matches whole
        // ids only, so id "10" does not match inside ",100,".
        assertTrue(("," + last("12002").getString("command") + ",").contains("," + s.id + ","));
        assertTrue(toggle(s).isChecked());
        GatewayServer.operate(s.id, "off", "");
        // Polls for up to 30 × 100 ms until the gateway's push unchecks the toggle.
        for (int i = 0; i < 30 && toggle(s).isChecked(); i++) AppHost.idle(100);
        assertFalse(toggle(s).isChecked());
    }

    @Test
    public void trialRowsChangeOnlyTheScreen() {
        // No licence is bound here, so the combined count of status requests and commands must
        // stay the same after the click.
        int sent = GatewayServer.received("12002").size() + GatewayServer.received("12003").size();
        Slot s = slot("1");
        open(s);
        boolean was = toggle(s).isChecked();
        toggle(s).performClick();
        AppHost.idle(300);
        assertEquals(!was, toggle(s).isChecked());
        assertEquals(sent, GatewayServer.received("12002").size() + GatewayServer.received("12003").size());
    }

    @Test
    public void switchRowSwitchesTheDeviceAndRevertsWithoutTheGateway() throws Exception {
        bindLicence();
        Slot s = slot("1");
        GatewayServer.operate(s.id, "off", "");
        open(s);
        // Commands are counted before the click so that await can wait for one more of the same
        // kind.
        int before = count("12003", s.id + ",on,");
        toggle(s).performClick();
        await("12003", s.id + ",on,", before);
        assertEquals("on", GatewayServer.state(s.id).getString("switch"));
        assertTrue(toggle(s).isChecked());

        // With the socket closed, the click cannot reach the gateway and the toggle returns to
        // checked.
        WscClient.closeSocket();
        toggle(s).performClick();
        AppHost.idle(300);
        assertTrue(toggle(s).isChecked());
    }

    @Test
    public void powerDoorAndBlindRowsActBehindTheLicence() throws Exception {
        bindLicence();
        Slot power = slot("9");
        // Type code "9" is a power row, and its reading is shown as "0W".
        open(power);
        assertEquals("0W", text(power, R.id.item_jcss_electricity_txt_num));

        Slot door = slot("8");
        open(door);
        // The door password is stored as an int under "password" in the "setting" preferences, and
        // the same digits are typed into the dialog.
        app.getSharedPreferences("setting", 0).edit().putInt("password", 4321).commit();
        row(door).findViewById(R.id.item_jcss_door_btn).performClick();
        ((EditText) AppHost.find("number")).setText("4321");
        int before = count("12003", door.id + ",on,");
        AppHost.tap("positiveButton");
        await("12003", door.id + ",on,", before);

        // Takes the first device found whose type code is either "5" or "7".
        Slot blind = slot("5", "7");
        open(blind);
        row(blind).findViewById(R.id.l1).performClick();
        Button openButton = (Button) row(blind).findViewById(R.id.item_jcss_window_btnOpen);
        before = count("12003", blind.id + ",open,");
        openButton.performClick();
        await("12003", blind.id + ",open,", before);
        // The text colour changes only after the gateway's reply, so the test polls for it for up
        // to 5 s.
        for (int i = 0; i < 50 && openButton.getCurrentTextColor() != Color.rgb(244, 128, 5); i++) AppHost.idle(100); // the reply follows
        assertEquals(Color.rgb(244, 128, 5), openButton.getCurrentTextColor());

        Slot window = slot("6");
        open(window);
        // Type code "6" shows the device's model in its row.
        assertEquals(window.device.getModel(), text(window, R.id.item_jcss_window_txt_chi));
    }

    @Test
    public void doorAsksForAPasswordWhileNoneIsSet() throws Exception {
        bindLicence();
        Slot door = slot("8");
        open(door);
        app.getSharedPreferences("setting", 0).edit().putInt("password", 0).commit(); // the lock cleared: 0 is no password
        row(door).findViewById(R.id.item_jcss_door_btn).performClick();
        ((EditText) AppHost.find("number")).setText("0");
        int before = count("12003", door.id + ",on,");
        AppHost.tap("positiveButton");
        AppHost.idle(600);
        assertEquals("请输入密码！", AppHost.latestToast());
        // The refused password must not send any "on" command to the door.
        assertEquals(before, count("12003", door.id + ",on,"));
    }

    @Test
    public void dimmerRowRevertsWithoutTheGateway() throws Exception {
        bindLicence();
        Slot s = slot("2");
        // The dimmer starts off. After the socket closes, the click reverts the toggle to
        // unchecked.
        GatewayServer.operate(s.id, "off", "");
        open(s);
        WscClient.closeSocket();
        toggle(s).performClick();
        AppHost.idle(300);
        assertFalse(toggle(s).isChecked());
    }

    @Test
    public void tappingARowOpensItsControlPage() {
        Slot blind = slot("5", "7");
        Activity a = open(blind);
        AppHost.tap("row:jcss_list:" + blind.row);
        AppHost.idle(300);
        // Tapping a blind row loads a ThreeSwitchFragment into jcss_show and makes that container
        // visible.
        assertTrue(a.getFragmentManager().findFragmentById(R.id.jcss_show) instanceof ThreeSwitchFragment);
        assertEquals(View.VISIBLE, AppHost.find("jcss_show").getVisibility());
    }

    @Test
    public void unknownTypeCodesAndRepliesForUnlistedDevicesKeepTheListWorking() {
        Activity a = AppHost.start(new Intent(app, InlligentControlActivity.class));
        List<DeviceInfo> list = new ArrayList<>();
        // The codes are a non-numeric value, an unlisted number and a switch code. The adapter
        // must build a row for each, and the switch row must have a toggle.
        for (String code : new String[]{"abc", "17", "1"}) {
            Device d = new Device();
            d.setId("x" + code);
            d.setType3Id(code);
            DeviceInfo info = new DeviceInfo();
            info.setDevice(d);
            list.add(info);
        }
        ListView listView = new ListView(a);
        DeviceListAdapter adapter = new DeviceListAdapter(a, a, list, listView);
        assertNotNull(adapter.getView(0, null, listView));
        assertNotNull(adapter.getView(1, null, listView));
        assertNotNull(adapter.getView(2, null, listView).findViewById(R.id.item_jcss_tn));

        bindLicence();
        GatewayServer.operate("1002", "on", "");
        DeviceInfo listed = new DeviceInfo();
        listed.setDevice(DeviceManager.findDeviceById2("1002").getDevice());
        // The reply names 1001 and 1002, but only 1002 is in the list, so the unlisted id must be
        // passed over and the listed one still enabled within 5 s.
        new CommandSender().onDevicesLoaded(Arrays.asList("1001", "1002"), new ArrayList<>(Arrays.asList(listed)));
        for (int i = 0; i < 50 && !listed.isEnabled(); i++) AppHost.idle(100);
        assertTrue(listed.isEnabled());
    }

    /** What a bound licence sets up: the gateway knows the app's id and secret, and WscClient connects to it. */
    private static void bindLicence() {
        // Port 0 lets the server pick a free port, which it returns and which goes into the
        // websocket URL.
        int port = GatewayServer.start(0);
        AppConfig.setAppId("CTRLTEST");
        AppConfig.setAppSecret("control-test-secret");
        GatewayServer.bind("CTRLTEST", "control-test-secret");
        AppConfig.setWebsocketUrl("ws://127.0.0.1:" + port);
        SettingsStore.getInstance().setBeta(false);
        AppController.getInstance();// made on the main thread at start, before the gateway's first message
        assertTrue(WscClient.connect());
    }

    /**
     * Returns the most recent message of this type, and fails with a message if none has arrived.
     */
    private static JSONObject last(String msgtype) {
        List<JSONObject> list = GatewayServer.received(msgtype);
        assertFalse(msgtype + " never reached the gateway", list.isEmpty());
        return list.get(list.size() - 1);
    }

    private static int count(String msgtype, String command) {
        int n = 0;
        // optString returns "" for a message without a command, so such messages are never
        // counted.
        for (JSONObject o : GatewayServer.received(msgtype)) if (command.equals(o.optString("command"))) n++;
        return n;
    }

    /** Idles until the gateway got one more such command, then lets its reply reach the screen. */
    private static void await(String msgtype, String command, int before) {
        // Waits up to 50 × 100 ms for the count to grow past before, then idles 600 ms more so the
        // reply reaches the screen.
        for (int i = 0; i < 50 && count(msgtype, command) == before; i++) AppHost.idle(100);
        assertTrue(command + " never reached the gateway", count(msgtype, command) > before);
        AppHost.idle(600);
    }

    /** Where a device of one of these type codes is: its group, its tab and its row. */
    private static class Slot {
        /**
         * location indexes the list of device types, tab indexes that type's children, and row is
         * the position in the filtered device list.
         */
        int location, tab, row;
        String id;
        DeviceInfo device;
    }

    /**
     * Scans only groups with cascade flag "1", tab by tab and row by row. It returns the first
     * device whose getRoom equals one of the codes, taking getName as its id, and throws if
     * nothing matches.
     */
    private static Slot slot(String... codes) {
        List<DeviceType> types = ConfigParser.loadDeviceTypes();
        for (int i = 0; i < types.size(); i++) {
            if (!"1".equals(types.get(i).getCascadeFlag())) continue;
            for (int t = 0; t < types.get(i).getChildren().size(); t++) {
                List<DeviceInfo> list = DeviceManager.filterDevices(types.get(i).getChildren().get(t).getDeviceIds());
                for (int r = 0; r < list.size(); r++) {
                    for (String code : codes) {
                        if (code.equals(list.get(r).getRoom())) {
                            Slot s = new Slot();
                            s.location = i;
                            s.tab = t;
                            s.row = r;
                            s.device = list.get(r);
                            s.id = s.device.getName();
                            return s;
                        }
                    }
                }
            }
        }
        throw new AssertionError("the demo config has no device of type " + codes[0]);
    }

    /** Opens the device list of the slot's group and taps its tab; returns once the rows are shown. */
    private Activity open(Slot s) {
        // The "location" extra selects which group's device list InfrestrutureActivity shows.
        Activity a = AppHost.start(new Intent(app, InfrestrutureActivity.class).putExtra("location", s.location));
        AppHost.idle(600);
        if (s.tab > 0) {
            // Tab buttons have ids 100 plus their index, and tab 0 is already showing, so only
            // later tabs need a click.
            a.findViewById(100 + s.tab).performClick();
            AppHost.idle(600);
        }
        // Waits up to 4 s for any open dialog to close, then asserts that none is left.
        for (int i = 0; i < 40 && AppHost.dialog() != null; i++) AppHost.idle(100);
        assertNull(AppHost.dialog());
        return a;
    }

    private static View row(Slot s) {
        ListView list = (ListView) AppHost.find("jcss_list");
        // Idling with 0 lets pending layout run, so the list's children match its data.
        AppHost.idle(0);
        // Children are numbered from the first visible row: with the first visible position at 3,
        // row 7 is child 4. The assertion fails if the row is scrolled out of view.
        View row = list.getChildAt(s.row - list.getFirstVisiblePosition());
        assertNotNull(row);
        return row;
    }

    private static ToggleButton toggle(Slot s) {
        return (ToggleButton) row(s).findViewById(R.id.item_jcss_tn);
    }

    private static String text(Slot s, int id) {
        return ((TextView) row(s).findViewById(id)).getText().toString();
    }
}
