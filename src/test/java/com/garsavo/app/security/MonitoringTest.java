/*
 * Robolectric tests of MonitoringActivity against CameraDevices, which records logins, login
 * attempts and streams by camera type and channel. Type 0 is camera 0's Hikvision recorder and
 * type 1 camera 1's Dahua one, and channel -1 is talk. setUp clears singleton managers and static
 * login state, loads the config asset and starts a licensed session. Tests move between pages
 * through AppHost taps on ids. They check the fragment in monitoring_show with page() and poll
 * with waitUntil, since logins and playback finish asynchronously. The screen and controller
 * fields let a test recreate or destroy the activity it opened.
 */
package com.garsavo.app.security;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garsavo.app.AppHost;
import com.garsavo.app.R;
import com.garsavo.app.Standins;
import com.company.PlaySDK.IPlaySDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.CameraDevices;
import unnamed.AppConfig;
import unnamed.AppController;
import unnamed.HikPlaybackManager;
import unnamed.HikvisionLoginManager;
import unnamed.MonitorFragment;
import unnamed.MonitoringControlFragment;
import unnamed.MonitoringGridFragment;
import unnamed.NetCenter;
import unnamed.NetSdkLoginHelper;
import unnamed.PlaybackManager;
import unnamed.PlayerManager;
import unnamed.RecordFragment;
import unnamed.RecordListFragment;
import unnamed.SettingsStore;
import unnamed.StoragePaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Monitoring against the camera stand-ins (standin.CameraDevices behind the Hikvision and Dahua
 * SDK stand-ins). A trial panel skips the camera login, so these begin behind the licence check,
 * as a licensed panel: camera 0 of the demo config is a Hikvision recorder, camera 1 a Dahua one,
 * each with 4 channels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MonitoringTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The current activity; null until open() runs in this test.
     */
    private Activity screen;
    /**
     * Kept so tests can recreate the activity or drive it through pause, stop and destroy.
     */
    private ActivityController<MonitoringActivity> controller;

    @Before
    public void setUp() throws Exception {
        Standins.provision();
        // Each manager's static "instance" is cleared, so no login from an earlier test survives.
        for (Class<?> c : new Class<?>[]{HikvisionLoginManager.class, PlayerManager.class, PlaybackManager.class, HikPlaybackManager.class}) {
            AppHost.reset(c, "instance");
        }
        // Reset so a later loginId > 0 check proves this test's Dahua login.
        NetSdkLoginHelper.loginId = 0;
        // Static listener set; clearing it keeps listeners registered by earlier tests' screens
        // from receiving this test's network notifications.
        ReflectionHelpers.<Set<?>>getStaticField(NetCenter.class, "listeners").clear();
        CameraDevices.reset();
        try (InputStream in = app.getAssets().open("config.json")) {
            // The \A delimiter makes Scanner return the whole asset as one token, so the full
            // config JSON becomes the token.
            AppConfig.setToken(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        SettingsStore.getInstance().setBeta(false);
        AppController.getInstance(); // made on the main thread at the app's start
    }

    private static void waitUntil(String what, BooleanSupplier done) {
        // Checks done before each 100 ms idle for up to 10 s. The final assert reports `what` if
        // it still fails.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) AppHost.idle(100);
        assertTrue(what, done.getAsBoolean());
    }

    private Fragment page() {
        // The fragment shown in the monitoring_show container, which tells which page is open.
        return screen.getFragmentManager().findFragmentById(R.id.monitoring_show);
    }

    /** Opens monitoring (its camera list), as the security menu does. */
    private void open() {
        // setup() takes the activity through create, start and resume. Setting AppHost.current
        // points later find and tap calls at this activity.
        screen = AppHost.current = (controller = Robolectric.buildActivity(MonitoringActivity.class).setup()).get();
    }

    /** Opens monitoring if it isn't yet and taps camera n of the list; returns once the grid shows. */
    private void openGrid(int camera) {
        // Lets a test open the grid again after backing out without building a second activity.
        if (screen == null) open();
        AppHost.tap("row:monitoring_control_lv:" + camera);
        waitUntil("the grid opens", () -> page() instanceof MonitoringGridFragment);
    }

    private static boolean live(int type, int channel) {
        // Exactly one stream counts as live; none means stopped and two would mean a duplicate
        // preview.
        return CameraDevices.streams(type, channel).size() == 1;
    }

    /** Whether a picture was saved in dir (which is emptied). */
    private static boolean saved(String dir) throws Exception {
        // Every file is deleted while scanning, so the next call sees only newly saved pictures; a
        // missing directory gives null and returns false.
        boolean found = false;
        File[] files = new File(dir).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            byte[] b = Files.readAllBytes(files[i].toPath());
            // A BMP begins with "BM" and must be longer than its 54-byte file and info headers to
            // hold any pixels.
            found |= b.length > 54 && b[0] == 'B' && b[1] == 'M';
            files[i].delete();
        }
        return found;
    }

    private static void touch(String id, int action) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same, and (5, 5) lies inside the view.
        AppHost.find(id).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
    }

    @Test
    public void cameraTapLogsInToItsRecorderAndOpensTheGrid() {
        openGrid(0);
        // Camera 0 logs in through the Hikvision manager.
        assertTrue(HikPlaybackManager.getInstance().loginId > 0);
        // The grid must open only after the loading dialog is dismissed.
        assertNull("the loading dialog closed", AppHost.dialog());
        AppHost.tap("back");
        AppHost.idle(300);
        openGrid(1);
        assertTrue(NetSdkLoginHelper.loginId > 0);
        // Both recorders stay logged in after leaving camera 0's grid.
        assertEquals(2, CameraDevices.loginCount());
    }

    @Test
    public void failedLoginReportsBackAndClosesTheDialog() throws Exception {
        String config = AppConfig.getToken();
        AppConfig.setToken(config.replace("\"admin123\", \"ip\": \"127.0.0.1\", \"port\": \"8000\"", "\"wrong\", \"ip\": \"127.0.0.1\", \"port\": \"8000\"")
                .replace("\"ip\": \"127.0.0.1\", \"port\": \"37777\"", "\"ip\": \"127.0.0.2\", \"port\": \"37777\""));
        open();
        for (int camera = 0; camera < 2; camera++) {
            // The toast count is taken before the tap, so the wait sees only the new failure
            // toast.
            int shown = shadowOf(app).getShownToasts().size();
            AppHost.tap("row:monitoring_control_lv:" + camera);
            waitUntil("a failure is reported", () -> shadowOf(app).getShownToasts().size() > shown);
            assertEquals(app.getString(R.string.error_connect_monitor), AppHost.latestToast());
            assertNull("the loading dialog closed", AppHost.dialog());
            // A failed login leaves the camera list showing.
            assertTrue(page() instanceof MonitoringControlFragment);
        }
        assertEquals(0, CameraDevices.loginCount());
    }

    @Test
    public void gridTilesPreviewAndItsButtonsWorkOnTheSelectedTile() throws Exception {
        openGrid(0);
        // Tiles 1-4 play channels 0-3 of camera 0.
        waitUntil("the recorder's 4 channels play", () -> live(0, 0) && live(0, 1) && live(0, 2) && live(0, 3));
        AppHost.tap("mon_grid_photo");
        assertEquals(app.getString(R.string.save_pic), AppHost.latestToast());
        // Tile 1 is selected when the grid opens, so the photo comes from its channel.
        assertTrue("a picture of channel 1 was saved", saved(StoragePaths.haikangDir));
        AppHost.tap("surface6");
        // Tapping a tile moves the selection stroke to it.
        assertEquals(View.VISIBLE, AppHost.find("stroke6").getVisibility());
        assertEquals(View.INVISIBLE, AppHost.find("stroke1").getVisibility());
        AppHost.tap("mon_grid_photo");
        // Tile 6 has no channel, since the recorder has 4, so capture fails.
        assertEquals("tile 6 has no channel", app.getString(R.string.capture_fail), AppHost.latestToast());

        AppHost.tap("surface2");
        AppHost.tap("mon_grid_voice");
        // Voice acts on the selected tile 2, which plays channel index 1.
        assertTrue(CameraDevices.streams(0, 1).get(0).sound);
        AppHost.tap("mon_grid_voice");
        assertFalse(CameraDevices.streams(0, 1).get(0).sound);
        AppHost.tap("mon_grid_screen");
        assertFalse("tile 2 paused", live(0, 1));
        AppHost.tap("mon_grid_screen");
        // Resuming restarts tile 2's own channel and leaves tile 1 playing.
        waitUntil("tile 2 plays its own channel again", () -> live(0, 1) && live(0, 0));

        // Tile 2 is already selected, so this tap opens its single view.
        AppHost.tap("surface2");
        AppHost.idle(300);
        assertTrue(page() instanceof MonitorFragment);
        // The single view stops the other tiles and keeps only its channel.
        waitUntil("the single view plays channel 2 alone", () -> live(0, 1) && !live(0, 0));

        AppHost.tap("back");
        // The first back leaves the single view for the grid; the second returns to the list.
        AppHost.tap("back");
        AppHost.idle(300);
        openGrid(1);
        waitUntil("the Dahua recorder's channels play", () -> live(1, 0) && live(1, 3));
        AppHost.tap("mon_grid_relay");
        // Talk runs as a stream on channel -1.
        assertTrue("talk started", live(1, -1));
        AppHost.tap("mon_grid_relay");
        assertFalse("talk stopped", live(1, -1));
    }

    @Test
    public void singleViewPlaysTheChannelMovesItWhilePressedAndItsButtonsWork() throws Exception {
        openGrid(1);
        waitUntil("the grid plays", () -> live(1, 2));
        AppHost.tap("surface3");
        // The first tap selects tile 3 and the second opens its single view.
        AppHost.tap("surface3");
        waitUntil("the single view plays channel 3 alone", () -> live(1, 2) && !live(1, 0));
        // The recorder behind channel index 2, whose ptz[2] holds the running pan-tilt-zoom
        // command.
        CameraDevices.Device recorder = CameraDevices.streams(1, 2).get(0).device;
        String[] buttons = {"mon_up", "mon_down", "mon_left", "mon_right", "mon_add", "mon_del"};
        for (int command = 0; command < buttons.length; command++) {
            touch(buttons[command], MotionEvent.ACTION_DOWN);
            // Each button's index in `buttons` is its command code, for example mon_add gives 4.
            assertEquals(buttons[command], command, recorder.ptz[2]);
            touch(buttons[command], MotionEvent.ACTION_UP);
            // Releasing stops the movement, shown as -1.
            assertEquals(-1, recorder.ptz[2]);
        }
        waitUntil("the picture arrived", () -> {
            // The tap repeats on each poll, because a capture before the first frame arrives does
            // not show save_pic.
            AppHost.tap("mon_one_photo");
            return app.getString(R.string.save_pic).equals(AppHost.latestToast());
        });
        assertTrue(saved(StoragePaths.dahuaDir));
        int sounds = IPlaySDK.sound.size();
        AppHost.tap("mon_one_voice");
        // Turning sound on for the shown channel takes one entry off IPlaySDK.sound; the second
        // tap restores the count.
        assertEquals("the shown channel's sound toggled", sounds - 1, IPlaySDK.sound.size());
        AppHost.tap("mon_one_voice");
        assertEquals(sounds, IPlaySDK.sound.size());
        AppHost.tap("mon_one_relay");
        assertTrue("the first tap starts talk", live(1, -1));
        AppHost.tap("mon_one_relay");
        assertFalse(live(1, -1));
        AppHost.tap("mon_one_nosay");
        // nosay stops the preview stream, and the next tap restarts it.
        assertFalse(live(1, 2));
        AppHost.tap("mon_one_nosay");
        waitUntil("the preview starts again", () -> live(1, 2));
        AppHost.tap("mon_imgRecord");
        AppHost.idle(300);
        assertTrue(page() instanceof RecordListFragment);
    }

    @Test
    public void hikSingleViewOfAMissingChannelFailsOnceAndSoundActsOnTheShownChannel() {
        // Opens the single view of tile 6, which has no channel, and waits for the failure before
        // going back.
        openGrid(0);
        AppHost.tap("surface6");
        AppHost.tap("surface6");
        AppHost.idle(1000);
        AppHost.tap("back");
        AppHost.idle(300);
        AppHost.tap("surface1");
        AppHost.tap("surface1");
        AppHost.idle(300);
        // Opening tile 1 afterwards must play only channel 0, so the failed view left no stream
        // behind.
        waitUntil("the pool is free for the next single view", () -> live(0, 0) && !live(0, 1));
        AppHost.tap("mon_one_voice");
        // Sound acts on channel 0, the shown channel.
        assertTrue(CameraDevices.streams(0, 0).get(0).sound);
        AppHost.tap("mon_one_voice");
        assertFalse(CameraDevices.streams(0, 0).get(0).sound);
    }

    /** Drags a date picker until it shows value; the picker then reports it. */
    private static void pick(String id, String value) {
        View picker = AppHost.find(id);
        // The picker's values and its selected index are read by reflection.
        List<String> data = ReflectionHelpers.getField(picker, "data");
        int from = ReflectionHelpers.getField(picker, "selected");
        // One row is a fifth of the height, at least 1 px. For example, height 250 and from 3 to 5
        // give row 50, y 125 and to 125 - 2 x 50 = 25, dragging up two rows.
        float row = Math.max(picker.getHeight() / 5f, 1f), y = picker.getHeight() / 2f, to = y - (data.indexOf(value) - from) * row;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
    }

    private static int days() {
        // The day picker's number of entries, which follows the picked month and year.
        return ReflectionHelpers.<List<?>>getField(AppHost.find("date_pv"), "data").size();
    }

    /** From camera n's grid, opens the single view of tile 1 and its records, and searches the day the pickers show. */
    private ListView searchRecords(int camera) {
        waitUntil("the grid plays", () -> live(camera, 0));
        AppHost.tap("surface1");
        AppHost.tap("surface1");
        AppHost.idle(300);
        // The second wait confirms the single view took over channel 0 before the record page
        // opens.
        waitUntil("the single view plays", () -> live(camera, 0));
        AppHost.tap("mon_imgRecord");
        AppHost.idle(300);
        // Searches the day the pickers show, today unless changed.
        AppHost.tap("monitoring_record_btnTime");
        return (ListView) AppHost.find("monitoring_record_lv");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recordSearchListsTheDaysRecordingsWithStartEndAndLength() {
        openGrid(1);
        ListView list = searchRecords(1);
        // Read right after the search, so the ongoing recording's end time is expected in this
        // same second.
        long end = System.currentTimeMillis();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The recorder's switch-on time is the start of its only recording.
        long start = CameraDevices.streams(1, 0).get(0).device.switchedOn;
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        assertEquals(time.format(start), text(row, R.id.item_monitoring_record_t1));
        assertEquals(time.format(end), text(row, R.id.item_monitoring_record_t2));
        // Length comes from whole seconds with unpadded fields; for example 3725 s gives "1:2:5".
        long seconds = end / 1000 - start / 1000;
        assertEquals(seconds / 3600 + ":" + seconds / 60 % 60 + ":" + seconds % 60, text(row, R.id.item_monitoring_record_t3));

        AppHost.tap("monitoring_record_tvTime");
        AppHost.idle(300);
        pick("year_pv", "2025");
        AppHost.tap("monitoring_record_btnTime");
        // The picked year 2025 holds no recordings.
        assertEquals("a day with no recordings lists none", 0, list.getAdapter().getCount());
        pick("month_pv", "2");
        // February 2025 has 28 days; switching the year to 2024, a leap year, gives 29.
        assertEquals(28, days());
        pick("year_pv", "2024");
        assertEquals(29, days());
        pick("month_pv", "4");
        // April has 30 days.
        assertEquals(30, days());
    }

    @Test
    public void monthPickerOffersEachMonthOnce() {
        openGrid(1);
        searchRecords(1);
        AppHost.tap("monitoring_record_tvTime");
        AppHost.idle(300);
        // Each month appears once: 12 entries.
        assertEquals(12, ReflectionHelpers.<List<?>>getField(AppHost.find("month_pv"), "data").size());
    }

    @Test
    public void recreatedMonitoringShowsOneCameraList() {
        open();
        // Recreating must not stack a second camera list on top of the restored one.
        screen = AppHost.current = controller.recreate().get();
        AppHost.idle(300);
        assertEquals(1, screen.getFragmentManager().getFragments().size());
        assertTrue(page() instanceof MonitoringControlFragment);
    }

    @Test
    public void playingARecordLogsInAgainAndPlaysPausesSeeksAndSounds() {
        openGrid(0);
        // Waits for more than 4 s of recording, so there is a record long enough to seek within.
        waitUntil("the recorder has recorded 4 s", () -> System.currentTimeMillis() - CameraDevices.streams(0, 0).get(0).device.switchedOn > 4000);
        ListView list = searchRecords(0);
        // Playback must log in again, so the later ID must differ from this one.
        int firstLogin = HikPlaybackManager.getInstance().loginId;
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_monitoring_record_btnLook).performClick();
        AppHost.idle(300);
        assertTrue(page() instanceof RecordFragment);
        // A playback stream has a nonzero end, unlike the live preview.
        waitUntil("the record plays", () -> live(0, 0) && CameraDevices.streams(0, 0).get(0).end > 0);
        assertTrue("logged in again", HikPlaybackManager.getInstance().loginId != firstLogin);
        CameraDevices.Stream playback = CameraDevices.streams(0, 0).get(0);
        AppHost.tap("monitoring_record_ply");
        assertTrue(playback.paused);
        AppHost.tap("monitoring_record_ply");
        assertFalse(playback.paused);
        AppHost.tap("monitoring_record_volume");
        assertFalse(playback.sound);
        AppHost.tap("monitoring_record_volume");
        assertTrue(playback.sound);

        SeekBar bar = (SeekBar) AppHost.find("monitoring_record_skb");
        long t = SystemClock.uptimeMillis();
        float x = bar.getWidth() * 0.75f, y = bar.getHeight() / 2f;
        // A press and release at 75% of the bar's width seeks there.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        CameraDevices.Stream seeked = CameraDevices.streams(0, 0).get(0);
        // Seeking replaces the stream with one that starts later but ends at the same time.
        assertTrue("played on from later in the record", seeked != playback && seeked.begin > playback.begin && seeked.end == playback.end);
    }

    @Test
    public void leavingLogsOutOfEveryCameraAndBackStepsThroughThePages() {
        openGrid(0);
        AppHost.tap("back");
        AppHost.idle(300);
        openGrid(1);
        ListView list = searchRecords(1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_monitoring_record_btnLook).performClick();
        AppHost.idle(300);
        assertTrue(page() instanceof RecordFragment);
        // Each back steps one page toward the camera list, in this order.
        Class<?>[] pages = {RecordListFragment.class, MonitorFragment.class, MonitoringGridFragment.class, MonitoringControlFragment.class};
        for (Class<?> expected : pages) {
            AppHost.tap("back");
            AppHost.idle(300);
            assertEquals(expected, page().getClass());
        }
        // Both camera sessions stay open while any monitoring page shows.
        assertEquals(2, CameraDevices.loginCount());
        AppHost.tap("back");
        AppHost.idle(300);
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy(); // the system's part for a finished screen
        // Destroying the activity logs out of both recorders.
        assertEquals(0, CameraDevices.loginCount());
    }

    @Test
    public void networkChangeLogsInAgainOnceAtTheWanAddress() {
        AppConfig.setToken(AppConfig.getToken().replace("\"ip\": \"127.0.0.1\", \"port\": \"8000\"", "\"ip\": \"127.0.0.2\", \"port\": \"8000\""));
        SettingsStore.getInstance().setCameraIp("127.0.0.1");
        SettingsStore.getInstance().setCameraPort("8000");
        openGrid(0);
        AppHost.tap("back");
        AppHost.idle(300);
        openGrid(0);
        assertEquals(Arrays.asList("127.0.0.2:8000", "127.0.0.1:8000", "127.0.0.2:8000", "127.0.0.1:8000"), CameraDevices.attempts);
        int before = HikPlaybackManager.getInstance().loginId;
        // Sends the network-change notification, code 2, to the registered listeners.
        NetCenter.getInstance().notifyListeners(2);
        waitUntil("one login again at the WAN address", () -> CameraDevices.attempts.size() == 5);
        // Idling a further second confirms that no second login attempt follows.
        AppHost.idle(1000);
        assertEquals(5, CameraDevices.attempts.size());
        assertEquals("127.0.0.1:8000", CameraDevices.attempts.get(4));
        assertTrue(HikPlaybackManager.getInstance().loginId != before);
        // The new login replaces the old one instead of adding a second session.
        assertEquals(1, CameraDevices.loginCount());
    }
}
