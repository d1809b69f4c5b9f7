/*
 * Robolectric tests of Security_AlarmActivity, the alarm master's zone grid. setUp resets
 * GatewayServer, loads the contacts config and starts each test as a trial session. Trial tests
 * tap the panel buttons and compare each row's state text. Licensed tests call bind() before
 * open(), so the panel talks over WscClient to a local GatewayServer. Each command then shows up
 * as a 12003 message, and the panel first asks for status with 12002. Replies arrive
 * asynchronously, so these tests poll with waitFor. The row helpers build fresh adapter views
 * instead of reading laid-out children.
 */
package com.garsavo.app.security;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.garsavo.app.AppHost;
import com.garsavo.app.R;
import com.garsavo.app.Standins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import standin.GatewayServer;
import unnamed.AppConfig;
import unnamed.AppController;
import unnamed.ConfigLoader;
import unnamed.SettingsStore;
import unnamed.WscClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The alarm panel: the alarm master's zones from the demo config (master 1, zones 1-3). In trial mode only the rows
 * change; behind the licence each command reaches the gateway stand-in, which keeps the master's zones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AlarmPanelTest {
    /**
     * Application context used to resolve the expected string resources and the panel's intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Standins.provision();
        // Reset before each test, since tests read received(code).get(0) as this test's first
        // message of that code and zone(n) as this test's zone state.
        GatewayServer.reset();
        ConfigLoader.getInstance().loadContactsExtended("");
        SettingsStore.getInstance().saveLis("");
        // open() reads this flag to decide whether to wait for the status request; bind() turns it
        // off.
        SettingsStore.getInstance().setBeta(true); // a trial session
    }

    @After
    public void close() {
        // Runs after every test, so a connection made by bind() does not carry into the next test.
        WscClient.closeSocket();
    }

    @Test
    public void trialPanelShowsTheConfigsZonesAndItsButtonsChangeOnlyTheRows() {
        open();
        // Three rows, one for each zone 1-3 of master 1 in the demo config.
        assertEquals(3, grid().getCount());
        assertEquals("客厅防区", row(0, R.id.item_alarm_t1));
        // In trial mode every zone starts with the defence_stop text; rows() repeats it once per
        // row to match states().
        assertEquals(rows(R.string.defence_stop), states());
        // The first zone starts selected, so per-zone actions have a target before any row is
        // tapped.
        assertTrue(((unnamed.AlarmItem) grid().getItemAtPosition(0)).isSelected());
        AppHost.tap("alarm_alarming");
        assertEquals(rows(R.string.defence_set_defence), states());
        AppHost.tap("alarm_bypass"); // does nothing in trial mode
        AppHost.tap("alarm_disAlarming");
        assertEquals(rows(R.string.defence_cancel_defence), states());
        AppHost.tap("alarm_removeAlarming");
        assertEquals(rows(R.string.defence_run), states());
        // Gives any asynchronous send time to reach GatewayServer before asserting that no 12003
        // command arrived.
        AppHost.idle(300);
        assertTrue(GatewayServer.received("12003").isEmpty());
    }

    @Test
    public void licensedPanelShowsTheMastersStatusAndItsPushesAndArmsAllOnTheGateway() throws Exception {
        bind();
        open();
        // The status request carries the master number, 1, as its command.
        assertEquals("1", GatewayServer.received("12002").get(0).getString("command"));
        // GatewayServer's status reply turns all three rows to the disarmed text.
        assertTrue(waitFor(() -> states().equals(rows(R.string.defence_cancel_defence))));
        // A pushed alarm on zone 2 changes only the second row, index 1.
        GatewayServer.tripZone("2");
        assertTrue(waitFor(() -> row(1, R.id.item_alarm_t2).equals(app.getString(R.string.defence_alarm))));

        AppHost.tap("alarm_alarming");
        assertTrue(waitFor(() -> states().equals(rows(R.string.defence_set_defence))));
        // Arm-all command format: master number, "on", then an empty zone field, giving "1,on,".
        assertEquals("1,on,", GatewayServer.received("12003").get(0).getString("command"));
        // Zone 3 stands for the whole master being armed, not only the selected zone.
        assertEquals("armed", GatewayServer.zone("3"));
        AppHost.tap("alarm_disAlarming");
        assertTrue(waitFor(() -> states().equals(rows(R.string.defence_cancel_defence))));
        assertEquals("disarmed", GatewayServer.zone("1"));

        // The link is down: the command fails and the rows stay.
        WscClient.closeSocket();
        // With the socket closed the send fails, so the panel shows error_set_defence and keeps
        // the disarmed rows checked next.
        AppHost.tap("alarm_alarming");
        assertTrue(waitFor(() -> app.getString(R.string.error_set_defence).equals(AppHost.latestToast())));
        assertEquals(rows(R.string.defence_cancel_defence), states());
    }

    @Test
    public void licensedZoneArmsDisarmsAndBypassesWithTheLabelFollowingItsState() throws Exception {
        bind();
        open();
        assertTrue(waitFor(() -> states().equals(rows(R.string.defence_cancel_defence))));
        // Selecting zone 2, still disarmed, makes the bypass button offer single-zone arming.
        AppHost.tap("row:alarm_gv:1");
        assertEquals(app.getString(R.string.defence_set_defence_alone), bypass().getText().toString());
        AppHost.tap("alarm_bypass");
        assertTrue(waitFor(() -> row(1, R.id.item_alarm_t2).equals(app.getString(R.string.defence_set_defence))));
        // Per-zone command format: master, zone, action, here "1,2,arm".
        assertEquals("1,2,arm", GatewayServer.received("12003").get(0).getString("command"));
        assertEquals("armed", GatewayServer.zone("2"));
        // Zone 1 stays disarmed, so the command reached only the selected zone.
        assertEquals("disarmed", GatewayServer.zone("1"));
        // The label follows the selected zone's new armed state and now offers disarm.
        assertEquals(app.getString(R.string.defence_cancel_defence_alone), bypass().getText().toString());

        AppHost.tap("row:alarm_gv:0");
        // Zone 1 is still disarmed, so the button offers arming again.
        assertEquals(app.getString(R.string.defence_set_defence_alone), bypass().getText().toString());
        AppHost.tap("row:alarm_gv:1"); // armed: the button offers disarm
        AppHost.tap("alarm_bypass");
        // Waits for the server-side state first, then for the row to show the reply.
        assertTrue(waitFor(() -> "disarmed".equals(GatewayServer.zone("2"))));
        assertTrue(waitFor(() -> row(1, R.id.item_alarm_t2).equals(app.getString(R.string.defence_cancel_defence))));
    }

    @Test
    public void licensedClearAlarmSetsEveryZoneRunning() throws Exception {
        bind();
        open();
        GatewayServer.tripZone("3");
        // The pushed alarm must show before clearing it, or the defence_run check below would
        // prove nothing.
        assertTrue(waitFor(() -> row(2, R.id.item_alarm_t2).equals(app.getString(R.string.defence_alarm))));
        AppHost.tap("alarm_removeAlarming");
        assertTrue(waitFor(() -> states().equals(rows(R.string.defence_run))));
        // Clear-alarm command: master number, "delete" and an empty zone field.
        assertEquals("1,delete,", GatewayServer.received("12003").get(0).getString("command"));
        // Zone 3 returns to online after the clear.
        assertEquals("online", GatewayServer.zone("3"));
    }

    @Test
    public void aMasterWithoutZonesOpensAnEmptyPanel() {
        // The pattern matches "area": [ up to the next closing bracket, so for example "area":
        // [1,2,3] becomes "area": [] in every master entry.
        AppConfig.setToken(AppConfig.getToken().replaceAll("\"area\": \\[[^\\]]*\\]", "\"area\": []"));
        open();
        // With no zones the grid opens with zero rows instead of failing.
        assertEquals(0, grid().getCount());
    }

    /** Behind the licence: the panel bound to the gateway, as a licensed session leaves it. */
    private void bind() {
        // The same id and secret go to GatewayServer and AppConfig, and the id is saved as the
        // licence.
        GatewayServer.bind("ALARM001", "alarm-test-uuid");
        AppConfig.setAppId("ALARM001");
        AppConfig.setAppSecret("alarm-test-uuid");
        SettingsStore.getInstance().saveLis("ALARM001");
        // Leaving trial mode makes open() wait for the status request.
        SettingsStore.getInstance().setBeta(false);
        AppController.getInstance();
        // Port 0 lets GatewayServer choose a free port, which start returns for the URL; the
        // connection must succeed before the panel opens.
        assertTrue(WscClient.connectUrl("ws://127.0.0.1:" + GatewayServer.start(0)));
    }

    private void open() {
        AppHost.start(new Intent(app, Security_AlarmActivity.class));
        // In a licensed session, open() returns only after the 12002 request has reached
        // GatewayServer, so later get(0) reads do not race it.
        if (!SettingsStore.getInstance().isBeta()) assertTrue(waitFor(() -> !GatewayServer.received("12002").isEmpty()));
    }

    private static GridView grid() {
        return (GridView) AppHost.find("alarm_gv");
    }

    private static Button bypass() {
        return (Button) AppHost.find("alarm_bypass");
    }

    private static String row(int n, int id) {
        // A view built with no recycled view reads the adapter's current data even when the grid
        // has not laid out its children.
        return ((TextView) grid().getAdapter().getView(n, null, grid()).findViewById(id)).getText().toString();
    }

    private static String states() {
        // Joins column t2 of rows 0-2, for example "A,B,A", and needs at least three rows.
        return row(0, R.id.item_alarm_t2) + "," + row(1, R.id.item_alarm_t2) + "," + row(2, R.id.item_alarm_t2);
    }

    private String rows(int text) {
        // The same text three times with commas, so it compares directly with states().
        String s = app.getString(text);
        return s + "," + s + "," + s;
    }

    private static boolean waitFor(BooleanSupplier done) {
        // Polls every 100 ms, idling the main looper between checks, for up to 6 s. It returns
        // true as soon as done holds and false on timeout, so callers wrap it in assertTrue.
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; AppHost.idle(100)) {
            if (done.getAsBoolean()) return true;
        }
        return false;
    }
}
