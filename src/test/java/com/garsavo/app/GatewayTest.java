/*
 * Exercises the panel's gateway link, alarm screens and push alerts under Robolectric against a
 * local GatewayServer, whose received(code) lists what the app sent under that code and which can
 * raise alarms, push device status and stop answering. bindLicence prepares each test: it
 * provisions the local servers, binds the panel id and secret on the gateway and in AppConfig,
 * turns trial mode off and reloads the demo devices. Screens are built only through open, which
 * records them and sets AppHost.current, so AppHost.find, tap and text act on the newest screen.
 * waitFor idles the looper until a condition holds, and close destroys what is left and drops the
 * socket.
 */
package com.garsavo.app;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garsavo.app.Main.MainActivity;
import com.garsavo.app.alarm.AlarmHintActivity;
import com.garsavo.app.alarm.AlarmHintActivity2;
import com.garsavo.app.alarm.AlarmRecordActivity;
import com.garsavo.libintelligent.alarm.PushDemoReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.garsavo.com.commonlibrary.View.lisview.LoadMoreListView;
import standin.GatewayServer;
import unnamed.AppController;
import unnamed.AppUtils;
import unnamed.AppConfig;
import unnamed.ConfigLoader;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.DeviceStore;
import unnamed.HeartbeatCallback;
import unnamed.HeartbeatWatcher;
import unnamed.MessageSender;
import unnamed.MsgIdSender;
import unnamed.NetCenter;
import unnamed.ResponseCallback;
import unnamed.SdkEntry;
import unnamed.SettingsStore;
import unnamed.SharedPrefs;
import unnamed.WscClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gateway link, alarm screens and alerts, behind the licence: each test binds the panel as a licensed session would. */
@RunWith(RobolectricTestRunner.class)
public class GatewayTest {
    /**
     * Every raised alarm and status push below uses this id, so the names, rooms and floors
     * asserted come from its entry in the demo config.
     */
    private static final String LAMP = "1001"; // 客厅吊灯 in 一楼 客厅 of the demo config
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each controller built by open, kept so close can tear down screens still alive when a test
     * ends.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void bindLicence() {
        // Provisioning comes first because it starts the servers and writes their ports into
        // config, which the binding and the config load below read.
        Standins.provision();
        GatewayServer.reset();
        // The gateway is bound under the same id and secret that AppConfig is given next, so the
        // link the app opens matches the binding.
        GatewayServer.bind("GWTEST01", "gateway-test-uuid");
        AppConfig.setAppId("GWTEST01");
        AppConfig.setAppSecret("gateway-test-uuid");
        // Turns trial mode off so the session is the licensed one; StartupTest shows that a trial
        // start sets it on.
        SettingsStore.getInstance().setBeta(false);
        AppController.getInstance(); // made by the session start, on the main thread
        // The empty argument loads the demo config, and reloadDevices then builds the device list
        // that alarm names and positions are looked up in.
        ConfigLoader.getInstance().loadContactsExtended("");
        DeviceManager.reloadDevices();
    }

    @After
    public void close() {
        // Only screens not yet destroyed are taken through pause, stop and destroy, since open may
        // already have destroyed finished ones.
        for (ActivityController<?> c : screens) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        // Closing the socket means every test that needs the gateway must link again.
        WscClient.closeSocket();
        GatewayServer.setAnswering(true); // other tests share the gateway
    }

    @Test
    public void linkConnectsKeepsAliveAndOffersReconnectWhenRepliesStop() throws Exception {
        // One-element array so the anonymous callback can set a flag that the waitFor lambda
        // reads.
        final boolean[] up = {false};
        // Config ready, then SdkEntry.init with the heartbeat callback, then the gateway address,
        // then the network notice: the link starts on the notice, so the address must already be
        // set.
        AppController.getInstance().onConfigReady();
        SdkEntry.init(new HeartbeatCallback() {
            @Override
            public void onSuccess() {
                up[0] = true;
            }
        });
        SettingsStore.getInstance().setIp("127.0.0.1"); // where the cloud's ipinfo reply puts the gateway
        // start(0) lets the server take a free port and returns it; the settings keep the port as
        // text.
        SettingsStore.getInstance().setPort(String.valueOf(GatewayServer.start(0)));
        NetCenter.getInstance().notifyListeners(2);
        // Passes once the callback has fired and the gateway has received at least one 13001
        // message.
        assertTrue(waitFor(() -> up[0] && !GatewayServer.received("13001").isEmpty()));
        open(new Intent(app, MainActivity.class));
        // Opening home makes the app send a 12008 request; with no dialog the link is taken as
        // healthy.
        assertTrue(waitFor(() -> !GatewayServer.received("12008").isEmpty()));
        assertNull(AppHost.dialog());

        // With answering off, sendHeartbeat is called four times through reflection instead of
        // waiting on its timer; those unanswered beats are enough for the app to show the
        // reconnect dialog and drop the socket.
        GatewayServer.setAnswering(false);
        Method beat = HeartbeatWatcher.class.getDeclaredMethod("sendHeartbeat");
        beat.setAccessible(true);
        for (int i = 0; i < 4; i++) beat.invoke(HeartbeatWatcher.getInstance());
        assertTrue(waitFor(() -> AppHost.dialog() != null));
        assertNull(WscClient.socket);
    }

    @Test
    public void aMalformedGatewayAddressIsAFailedLink() {
        // The configured URL is saved and put back in finally so later tests in the sandbox still
        // reach the gateway.
        String configured = AppConfig.getWebsocketUrl();
        // The space leaves the port unparsable; both connect and connectUrl must return false and
        // leave no socket instead of throwing.
        AppConfig.setWebsocketUrl("ws://127.0.0.1:80 80");
        try {
            assertFalse(WscClient.connect());
            assertFalse(WscClient.connectUrl("ws://127.0.0.1:80 80"));
            assertNull(WscClient.socket);
        } finally {
            AppConfig.setWebsocketUrl(configured);
        }
    }

    @Test
    public void homeScreenOpensTheFirstUnhandledAlarm() throws Exception {
        // Raised before the link with its last flag false, unlike the live-alert test, so it is
        // already waiting as unhandled when home asks for alarms.
        GatewayServer.raiseAlarm(LAMP, "1", "3", "烟雾", false);
        link();
        open(new Intent(app, MainActivity.class));
        // next waits for the screen home starts by itself and opens it from home's own intent.
        Activity hint = next();
        assertTrue(hint instanceof AlarmHintActivity);
        // Level "3" maps to this label and the orange checked next; code "1" maps to the type
        // text, and the position joins the lamp's floor and room from the demo config.
        assertEquals("重要", text("alarm_hint_level"));
        assertEquals(Color.parseColor("#f48005"), ((TextView) AppHost.find("alarm_hint_level")).getCurrentTextColor());
        assertEquals("客厅吊灯", text("alarm_hint_name"));
        assertEquals("火警", text("alarm_hint_type"));
        assertEquals("一楼 客厅", text("alarm_hint_position"));
    }

    @Test
    public void alarmHintInEnglishTellsTheWaterAlarmAsTheChineseTableDoes() throws Exception {
        // English is switched on in the config preferences before the hint opens;
        // getAlarmDescription still returns the Chinese entry for 4-5-001 while the hint shows the
        // English one, so both tables must keep that code.
        SharedPrefs.putPreference("config", "isenglish", true);
        GatewayServer.raiseAlarm(LAMP, "4-5-001", "3", "ph", false);
        link();
        open(new Intent(app, MainActivity.class));
        assertTrue(next() instanceof AlarmHintActivity);
        assertEquals("PH水质X.X呈碱性", AppUtils.getAlarmDescription("4-5-001"));
        assertEquals("PH water quality x.x is alkaline", text("alarm_hint_type"));
    }

    @Test
    public void alarmHintCountsWatchesAndCloses() throws Exception {
        // Two unhandled alarms on the lamp: the hint opened for the first shows the level 4 label
        // and counts both in alarm_hint_num.
        String first = GatewayServer.raiseAlarm(LAMP, "1", "4", "fire", false);
        String second = GatewayServer.raiseAlarm(LAMP, "1", "2", "smoke", false);
        link();
        Activity hint = open(hintIntent(AlarmHintActivity.class, first));
        assertEquals("严重", text("alarm_hint_level"));
        assertTrue(waitFor(() -> text("alarm_hint_num").equals("2")));
        // Watch closes the hint and sends the alarm id as the command of a 12009 message, after
        // which the gateway holds one unhandled alarm.
        AppHost.tap("alarm_hint_watch");
        assertTrue(hint.isFinishing());
        assertTrue(waitFor(() -> GatewayServer.unhandledAlarms() == 1));
        assertEquals(first, GatewayServer.received("12009").get(0).getString("command"));

        hint = open(hintIntent(AlarmHintActivity.class, first));
        // Tapping the count starts the record list; cancel below closes the hint without
        // acknowledging anything.
        AppHost.tap("alarm_hint_num");
        assertEquals(AlarmRecordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        hint = open(hintIntent(AlarmHintActivity.class, first));
        AppHost.tap("alarm_hint_cancle");
        assertTrue(hint.isFinishing());

        // Once the second alarm is watched too, a hint opened while the gateway has no unhandled
        // alarm finishes by itself.
        open(hintIntent(AlarmHintActivity.class, second));
        AppHost.tap("alarm_hint_watch");
        assertTrue(waitFor(() -> GatewayServer.unhandledAlarms() == 0));
        Activity last = open(hintIntent(AlarmHintActivity.class, first));
        assertTrue(waitFor(last::isFinishing));
    }

    @Test
    public void alarmRecordListsLoadsMoreRefreshesAndOpensARow() throws Exception {
        // Twelve alarms: the oldest on the lamp, one on a device missing from the config, then ten
        // newer ones. The first page shows the ten; after loading more there are 11 rows with the
        // oldest last, so the unknown device's alarm never shows.
        String oldest = GatewayServer.raiseAlarm(LAMP, "1", "1", "oldest", false);
        GatewayServer.raiseAlarm("no-such-device", "1", "4", "unknown", false);
        String[] ids = new String[10];
        for (int i = 0; i < 10; i++) ids[i] = GatewayServer.raiseAlarm(LAMP, "1", "4", "alarm " + i, false);
        link();
        open(new Intent(app, AlarmRecordActivity.class));
        ListView list = (ListView) AppHost.find("alarm_record_undeallv");
        assertTrue(waitFor(() -> rows(list) == 10));
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 is the newest of the ten; its text joins floor, room, name and level, and level 4
        // uses the level_pickcircle drawable.
        assertEquals("一楼 客厅 客厅吊灯 四级报警", ((TextView) row.findViewById(R.id.item_alarm_deal_position)).getText().toString());
        assertEquals(R.drawable.level_pickcircle, shadowOf(row.findViewById(R.id.item_alarm_deal_img).getBackground()).getCreatedFromResId());

        LoadMoreListView more = (LoadMoreListView) list;
        // First row 0 with 11 of 11 visible reaches the end, and the idle scroll state (0) then
        // triggers loading the next page.
        more.onScroll(more, 0, 11, 11);
        more.onScrollStateChanged(more, 0);
        assertTrue(waitFor(() -> rows(list) == 11));
        // The second 12008 request pages on from ids[0], the oldest of the ten shown, as its
        // lastid.
        assertEquals(ids[0], new JSONObject(GatewayServer.received("12008").get(1).getString("command")).getString("lastid"));
        AppHost.tap("row:alarm_record_undeallv:10");
        assertEquals(oldest, alarmId(shadowOf(app).getNextStartedActivity()));

        String newest = GatewayServer.raiseAlarm(LAMP, "1", "2", "newest", false);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) AppHost.find("alarm_record_swipe");
        // The refresh listener is read from SwipeRefreshLayout's private mListener and called
        // directly, as a pull down would.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        // Refresh sends the third 12008 request and shows the first page of ten again, now headed
        // by the newest alarm.
        assertTrue(waitFor(() -> GatewayServer.received("12008").size() == 3 && rows(list) == 10));
        AppHost.tap("row:alarm_record_undeallv:0");
        assertEquals(newest, alarmId(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void liveAlertOpensTheHintOverTheHomeScreen() throws Exception {
        link();
        open(new Intent(app, MainActivity.class));
        assertTrue(waitFor(() -> !GatewayServer.received("12008").isEmpty()));
        // Idles and clears the started-activity queue so the hint from the live alarm is the next
        // start, not one home made earlier.
        AppHost.idle(200);
        shadowOf(app).clearNextStartedActivities();
        GatewayServer.raiseAlarm("no-such-device", "1", "3", "gas", true); // not in the home's config: ignored
        String id = GatewayServer.raiseAlarm(LAMP, "1", "3", "gas", true);
        Activity hint = next();
        assertTrue(hint instanceof AlarmHintActivity);
        assertEquals(id, alarmId(hint.getIntent()));
    }

    @Test
    public void statusPushUpdatesTheStoreAndItsListeners() throws Exception {
        final List<String> heard = new ArrayList<>();
        // Added before the link so the first status push is heard; every message the store hands
        // on is recorded.
        DeviceStore.getInstance().addListener(heard::add);
        link();
        GatewayServer.operate(LAMP, "on", "");
        assertTrue(waitFor(() -> !heard.isEmpty()));
        DeviceInfo lamp = DeviceStore.getInstance().findDevice(LAMP);
        assertEquals("on", lamp.getSwitch());
        assertTrue(lamp.isEnabled());
        assertTrue(heard.get(0).contains("34001"));
    }

    @Test
    public void pushPayloadOpensTheAlarmScreenNotifiesAndWatchAcknowledges() throws Exception {
        String id = GatewayServer.raiseAlarm(LAMP, "1", "3", "pushed", false);
        link();
        // setPushActivity picks the screen the push receiver starts; the bundle carries action
        // 10001 and a payload whose msg is the JSON array text of alarms.
        SdkEntry.setPushActivity(AlarmHintActivity2.class);
        JSONArray msg = new JSONArray().put(new JSONObject().put("id", id).put("deviceid", LAMP).put("name", "客厅吊灯")
                .put("code", "1").put("level", "3").put("detail", "pushed").put("raisetime", "2026-01-01 10:00:00"));
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putByteArray("payload", new JSONObject().put("type", "1").put("msg", msg.toString()).toString().getBytes());
        new PushDemoReceiver().onReceive(app, new Intent().putExtras(extras));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmHintActivity2.class.getName(), started.getComponent().getClassName());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Besides starting the screen, the receiver posts exactly one notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        open(started);
        assertEquals("客厅吊灯", text("alarm_hint_name"));
        AppHost.tap("alarm_hint_watch");
        assertTrue(waitFor(() -> GatewayServer.unhandledAlarms() == 0));
    }

    @Test
    public void eachReplyReachesTheSenderOfItsRequestNotTheLastSender() throws Exception {
        GatewayServer.raiseAlarm(LAMP, "1", "2", "smoke", false);
        link();
        final List<String> counts = new ArrayList<>(), beats = new ArrayList<>();
        // A device-status request and a by-id request go out back to back; each reply must reach
        // its own callback, the 22012 reply the first and the 23001 reply the second.
        new MessageSender().requestDeviceStatus("61", reply(counts));
        MsgIdSender.sendRequestById("61", reply(beats));
        assertTrue(waitFor(() -> counts.size() == 1 && beats.size() == 1));
        assertTrue(counts.get(0).contains("22012") && beats.get(0).contains("23001"));
    }

    /**
     * Appends each successful reply and ignores errors, so a failed request shows only as a
     * missing entry and a waitFor timeout.
     */
    private static ResponseCallback reply(final List<String> into) {
        return new ResponseCallback() {
            @Override
            public void onSuccess(String msg) {
                into.add(msg);
            }

            @Override
            public void onError(Exception e) {
            }
        };
    }

    private static void link() {
        // connectUrl reports whether the socket opened to the gateway's current port.
        assertTrue(WscClient.connectUrl("ws://127.0.0.1:" + GatewayServer.start(0)));
    }

    /** Runs the app (looper and its threads) until done holds, at most 6 s of real time. */
    private static boolean waitFor(BooleanSupplier done) {
        // The condition is checked before each 100 ms idle, so one that already holds returns at
        // once; false comes after about 6 s of real time.
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; AppHost.idle(100)) {
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    /** Opens a screen as the system would; screens that finished are destroyed first, as the system does. */
    private Activity open(Intent intent) throws Exception {
        for (ActivityController<?> c : screens) if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume until it is visible.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        // Becomes AppHost.current so find, tap and text act on this screen.
        return AppHost.current = c.get();
    }

    /** The screen the app starts next, opened as the system would. */
    private Activity next() throws Exception {
        final Intent[] started = {null};
        // getNextStartedActivity removes the intent from the queue, so it is kept through the
        // assignment inside the lambda.
        assertTrue(waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        return open(started[0]);
    }

    /**
     * The message extra the hint screens read: the JSON array text of one level 4 alarm on the
     * lamp.
     */
    private Intent hintIntent(Class<?> cls, String alarmId) throws Exception {
        JSONArray a = new JSONArray().put(new JSONObject().put("id", alarmId).put("deviceid", LAMP).put("name", "客厅吊灯")
                .put("code", "1").put("level", "4").put("detail", "fire"));
        return new Intent(app, cls).putExtra("message", a.toString());
    }

    /** Rows the list shows (its count once notified, less the load-more footer). */
    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    private static String alarmId(Intent intent) throws Exception {
        // Reads the id of the first alarm in the message extra, the shape hintIntent and the push
        // receiver produce.
        return new JSONArray(intent.getStringExtra("message")).getJSONObject(0).getString("id");
    }

    private static String text(String id) {
        return ((TextView) AppHost.find(id)).getText().toString();
    }
}
