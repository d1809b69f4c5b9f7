/*
 * Exercises the settings screens, their message and detail screens, and the community notices
 * against the CloudServer and GatewayServer classes. Each test resets the settings store, calls
 * Standins.provision, grants network-state access and marks external storage as mounted. Tests
 * that need a bound licence call licensed, which writes LIS, uuid and user into SettingsStore and
 * AppConfig and registers the pair with CloudServer. Screens are opened through open or next,
 * which record each controller so that close can tear down any still alive. waitFor idles the main
 * looper until a condition holds or 30 seconds pass.
 */
package com.garsavo.app.setting;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garsavo.app.AppHost;
import com.garsavo.app.Main.ScreenSaverActivity;
import com.garsavo.app.R;
import com.garsavo.app.Standins;
import com.garsavo.app.commuite.CommunicateMSGActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.garsavo.com.commonlibrary.View.lisview.LoadMoreListView;
import standin.CloudServer;
import standin.GatewayServer;
import unnamed.AppConfig;
import unnamed.ConfigLoader;
import unnamed.SettingsStore;
import unnamed.StoragePaths;
import unnamed.WscClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screens, their messages and the community messages, against the stand-ins. Jobs
 * behind the licence start from what a bound licence gives (the cloud stand-in refuses every
 * licence, so the test sets it up itself).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The bind test types it lower-cased and expects this upper-case form to reach the cloud,
     * while a six-character entry is refused before any request is sent.
     */
    private static final String LIS = "SETTINGSTEST0123456789"; // 22 characters
    private static final String UUID = "settings-test-uuid";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by open and next, in opening order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void provision() {
        // A fresh SettingsStore means no LIS is saved, so every test starts in trial mode until it
        // calls licensed.
        AppHost.reset(SettingsStore.class, "instance");
        Standins.provision();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the panel's SD card
    }

    @After
    public void close() {
        // Only screens not yet destroyed go through pause, stop and destroy. The socket is closed
        // too, because the message test opens a gateway connection.
        for (ActivityController<?> c : screens) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        WscClient.closeSocket();
    }

    /** What binding a licence gives the panel: its licence, uuid and user, beta off, its config loaded. */
    private void licensed() {
        SettingsStore.getInstance().saveLis(LIS);
        SettingsStore.getInstance().saveUuid(UUID);
        SettingsStore.getInstance().saveUsername("张三");
        SettingsStore.getInstance().setBeta(false);
        // AppConfig takes LIS as app id and the uuid as secret, the same pair that
        // CloudServer.knowPanel records for this panel.
        AppConfig.setAppId(LIS);
        AppConfig.setAppSecret(UUID);
        CloudServer.knowPanel(UUID, LIS);
        // The config is loaded last, after every credential is in place.
        ConfigLoader.getInstance().loadContactsExtended("");
    }

    @Test
    public void settingsScreenShowsTrialRowsThenLicensedRows() throws Exception {
        // With no LIS saved, the register row shows and the message and security rows stay gone.
        open(SettingActivity.class);
        assertEquals("V1.0", text("setting_tvVersion"));
        assertEquals(View.VISIBLE, AppHost.find("setting_register").getVisibility());
        assertEquals(View.GONE, AppHost.find("setting_Lmessage").getVisibility());
        assertEquals(View.GONE, AppHost.find("setting_Lsecurity").getVisibility());

        licensed();
        open(SettingActivity.class);
        // After licensing, the message row appears only later, so it is waited for. The register
        // row becomes INVISIBLE rather than GONE.
        assertTrue(waitFor(() -> AppHost.find("setting_Lmessage").getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, AppHost.find("setting_home_3d").getVisibility());
        assertEquals(View.INVISIBLE, AppHost.find("setting_register").getVisibility());
        assertEquals("张三", text("setting_tvUsername"));
    }

    @Test
    public void bindingALicenceIsRefusedByTheCloudAndAWrongLengthNeverLeaves() throws Exception {
        // Taken first, so the end of the test can check that the two attempts sent just one 11004
        // request.
        int sent = CloudServer.received("11004").size();
        open(SettingActivity.class);
        AppHost.tap("setting_LUsername");
        ((EditText) AppHost.find("number")).setText(LIS.toLowerCase());
        AppHost.tap("positiveButton");
        // The cloud refuses the licence. The lower-case entry still went out upper-cased, and beta
        // stays on.
        assertTrue(waitFor(() -> "注册失败，请检查账号输入是否有误！".equals(AppHost.latestToast())));
        assertEquals(LIS, last("11004").getString("lis"));
        assertTrue(SettingsStore.getInstance().isBeta());

        AppHost.tap("setting_LUsername");
        ((EditText) AppHost.find("number")).setText("ABC123");
        AppHost.tap("positiveButton");
        // Six characters are refused on the panel, and the request count rises by only one for
        // both attempts.
        assertEquals("lisence error", AppHost.latestToast());
        assertEquals(sent + 1, CloudServer.received("11004").size());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void languageRowFlipsTheSettingRelabelsAndTheNextStartAppliesIt() throws Exception {
        licensed();
        open(SettingActivity.class);
        AppHost.tap("setting_Language");
        assertTrue(waitFor(() -> "Setting".equals(text("setting_Title"))));
        assertEquals("Message", text("setting_tvmessage"));
        assertTrue(app.getSharedPreferences("config", 0).getBoolean("isenglish", false));

        SettingsStore.getInstance().saveLis(""); // the next start, in trial mode
        Activity loading = AppHost.launch();
        // A start whose session check succeeded (the stand-in refuses every licence, so it is set here).
        Field checked = loading.getClass().getDeclaredField("checkSuccess");
        checked.setAccessible(true);
        // Up to 100 rounds of 100 ms. A queued intent with a component ends the loop; one without
        // a component is the permission request and is taken off the queue. checkSuccess is set
        // again before every idle.
        for (int i = 0; i < 100; i++) {
            Intent asked = shadowOf(app).peekNextStartedActivity();
            if (asked != null && asked.getComponent() != null) break;
            if (asked != null) shadowOf(app).getNextStartedActivity(); // the permission request
            checked.setBoolean(loading, true);
            AppHost.idle(100);
        }
        // The start that follows opens MainActivity.
        assertTrue(next() instanceof com.garsavo.app.Main.MainActivity);
        assertEquals("OK", loading.getResources().getString(android.R.string.ok)); // framework text now in English
    }

    @Test
    public void themeChoiceIsStoredAndTheNextScreenTakesIt() throws Exception {
        open(Setting_ThemeActivity.class);
        // The third button stores skin_type 2 in the "skinSetting" preferences and shows the
        // preview view.
        AppHost.tap("setting_theme_rb3");
        assertEquals(2, app.getSharedPreferences("skinSetting", 0).getInt("skin_type", 0));
        assertEquals(View.VISIBLE, AppHost.find("setting_theme_view").getVisibility());
        // Back leads to SettingActivity. Its header, the title's parent, takes the colour of skin
        // 2, which is 0xFF29309B.
        AppHost.tap("back");
        Activity settings = next();
        assertTrue(settings instanceof SettingActivity);
        View header = (View) AppHost.find("setting_Title").getParent();
        assertEquals(0xFF29309B, ((android.graphics.drawable.ColorDrawable) header.getBackground()).getColor());
    }

    @Test
    public void pinIsSetChangedAndClearedWithTheCodesOwnChecks() throws Exception {
        licensed();
        open(Setting_SecurityActivity.class);
        ToggleButton lock = (ToggleButton) AppHost.find("setting_security_tb");
        lock.setChecked(true);
        // Two digits are too short: the tips toast shows and the dialog stays open, so the test
        // cancels it.
        enter("number", "12");
        assertEquals(app.getString(R.string.setting_password_tips), AppHost.latestToast());
        AppHost.dialog().cancel(); // touched outside after the short entry
        lock.setChecked(false);
        lock.setChecked(true); // still heard: the dialog opens again
        // Two different entries are refused with the check error, and nothing is stored.
        enter("number", "1234", "number2", "1235");
        assertEquals(app.getString(R.string.setting_check_password_error), AppHost.latestToast());
        enter("number", "1234", "number2", "1234");
        // Two matching entries store 1234 as an int in the "setting" preferences and leave the
        // toggle on.
        assertEquals(1234, app.getSharedPreferences("setting", 0).getInt("password", 0));
        assertTrue(lock.isChecked());

        AppHost.tap("setting_security_lpassword");
        // A wrong original PIN is refused; with the right one, 5678 replaces 1234.
        enter("Psw", "1111", "NPsw", "5678", "RPsw", "5678");
        assertEquals(app.getString(R.string.setting_orign_password_error), AppHost.latestToast());
        enter("Psw", "1234", "NPsw", "5678", "RPsw", "5678");
        assertEquals(5678, app.getSharedPreferences("setting", 0).getInt("password", 0));

        Activity saver = open(ScreenSaverActivity.class);
        // i from 1 to 4 types 5, 6, 7 and 8, which is the new PIN 5678, so the saver finishes.
        for (int i = 1; i <= 4; i++) ((EditText) AppHost.find("screensaver_tv" + i)).setText(String.valueOf(4 + i));
        assertTrue(saver.isFinishing());

        open(Setting_SecurityActivity.class);
        lock = (ToggleButton) AppHost.find("setting_security_tb");
        // Turning the lock off asks for the current PIN. The old 1234 is refused, and 5678 clears
        // the stored PIN to 0 and isChecked to false.
        lock.setChecked(false);
        enter("number", "1234");
        assertEquals(app.getString(R.string.setting_password_error), AppHost.latestToast());
        enter("number", "5678");
        // The default of -1 shows that 0 was actually written.
        assertEquals(0, app.getSharedPreferences("setting", 0).getInt("password", -1));
        assertFalse(app.getSharedPreferences("setting", 0).getBoolean("isChecked", true));
    }

    @Test
    public void messageRowListsTheGatewaysMessagesAndOpensOne() throws Exception {
        licensed();
        // The gateway is reset, bound to the same LIS and uuid, and given one alarm before the
        // client connects.
        GatewayServer.reset();
        GatewayServer.bind(LIS, UUID);
        GatewayServer.raiseAlarm("1001", "1", "3", "烟雾", false);
        // The port returned by start is used in the URL, and connecting must succeed before the
        // message list can fill.
        assertTrue(WscClient.connectUrl("ws://127.0.0.1:" + GatewayServer.start(0)));
        open(SettingActivity.class);
        assertTrue(waitFor(() -> AppHost.find("setting_Lmessage").getVisibility() == View.VISIBLE));
        AppHost.tap("setting_Lmessage");
        assertTrue(next() instanceof Setting_MessageActivity);
        // One raised alarm gives one row.
        assertTrue(waitFor(() -> ((ListView) AppHost.find("set_mes_lv")).getCount() == 1));
        AppHost.tap("row:set_mes_lv:0");
        assertTrue(next() instanceof Setting_Message_DetailActivity);
        assertEquals("客厅吊灯", text("set_mes_detail_txt_title"));
        // The content is the text that was passed to raiseAlarm.
        assertEquals("烟雾", text("set_mes_detail_txt_content"));
        assertEquals("消息", text("set_mes_detail_title"));
    }

    @Test
    public void updateRowFetchesTheConfigurationOrSaysItFailed() throws Exception {
        licensed();
        // Taken first, so the test can check that one tap sends exactly one 11002 request.
        int sent = CloudServer.received("11002").size();
        open(SettingActivity.class);
        AppHost.tap("setting_LUpdate");
        assertTrue(waitFor(() -> app.getString(R.string.config_download_success).equals(AppHost.latestToast())));
        assertEquals(sent + 1, CloudServer.received("11002").size());
        // The downloaded configuration is saved as the LIS followed by .json in the app directory.
        assertTrue(new File(StoragePaths.appDir, LIS + ".json").exists());

        // With the cloud stopped, the same tap ends in the download error toast.
        CloudServer.stop();
        AppHost.tap("setting_LUpdate");
        assertTrue(waitFor(() -> app.getString(R.string.config_download_error).equals(AppHost.latestToast())));
    }

    @Test
    public void versionRowOffersTheNewReleaseAndHandsTheDownloadToTheInstaller() throws Exception {
        // A 20000-byte temp file is published as release 2.0.
        File apk = File.createTempFile("release", ".apk");
        Files.write(apk.toPath(), new byte[20000]);
        CloudServer.publish("2.0", apk.getPath());
        licensed();
        Activity settings = open(SettingActivity.class);
        AppHost.tap("setting_LVersion");
        // The offer dialog appears only after the version reply, so it is waited for.
        assertTrue(waitFor(() -> AppHost.dialog() != null));
        AppHost.tap("positiveButton");
        // After confirming, the settings screen finishes and an install intent with a content URI
        // is queued.
        assertTrue(waitFor(settings::isFinishing));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The downloaded file keeps all 20000 bytes, saved under SmartHome on external storage.
        assertEquals(20000, new File(Environment.getExternalStorageDirectory(), "SmartHome/android_client_pad.apk").length());

        // With no release published and the cloud stopped, the row shows the update error instead.
        CloudServer.publish(null, null);
        CloudServer.stop();
        open(SettingActivity.class);
        AppHost.tap("setting_LVersion");
        assertTrue(waitFor(() -> app.getString(R.string.setting_update_error).equals(AppHost.latestToast())));
    }

    @Test
    public void matchingTheLanHostGetsTheHostsReply() throws Exception {
        licensed();
        open(SettingActivity.class);
        AppHost.tap("setting_home_server");
        // The host refuses the match. The request went out as an 11004 request whose path ends in
        // /register and that carries the LIS.
        assertTrue(waitFor(() -> "匹配失败！请联系管理员！".equals(AppHost.latestToast())));
        assertTrue(last("11004").getString("path").endsWith("/register"));
        assertEquals(LIS, last("11004").getString("lis"));
    }

    @Test
    public void downloading3dUnzipsThePackWithProgress() throws Exception {
        licensed();
        open(SettingActivity.class);
        AppHost.tap("setting_home_3d");
        AppHost.tap("positiveButton");
        // The pack unzips into obj2 under the 3D directory.
        File villa = new File(StoragePaths.threeDDir, "obj2/villa.html");
        // Waits for the file and for the progress dialog to close, so the check below sees every
        // dialog that was shown.
        assertTrue(waitFor(() -> villa.exists() && AppHost.dialog() == null));
        List<String> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof ProgressDialog) shown.add(String.valueOf(shadowOf((ProgressDialog) d).getMessage()));
        // Two progress dialogs were shown, and each ended at 100%.
        assertEquals("[100%, 100%]", shown.toString());
        assertTrue(new File(StoragePaths.threeDDir, "obj2/room1.html").exists());

        CloudServer.packDir = "stubs/standin/no-pack"; // the server holds no pack: the download says it failed, nothing is unzipped
        AppHost.tap("setting_home_3d");
        AppHost.tap("positiveButton");
        // The finally block restores the pack directory even when the wait fails, so later tests
        // still get the pack.
        try {
            assertTrue(waitFor(() -> "网络链接失败".equals(AppHost.latestToast())));
        } finally {
            CloudServer.packDir = "stubs/standin/pack3d";
        }

        // Clears the earlier failure toast; otherwise latestToast would already match and the next
        // wait would pass at once.
        ShadowToast.reset();
        CloudServer.dropPack = true; // the link drops halfway through the pack: the download says it failed
        AppHost.tap("setting_home_3d");
        AppHost.tap("positiveButton");
        try {
            assertTrue(waitFor(() -> "网络链接失败".equals(AppHost.latestToast())));
        } finally {
            // Restored in finally for the same reason as packDir.
            CloudServer.dropPack = false;
        }
    }

    @Test
    public void communityMessagesListRefreshLoadMoreAndOpen() throws Exception {
        // Twelve notices are posted before any screen opens.
        for (int i = 1; i <= 12; i++) CloudServer.postNotice("通知" + i, "内容" + i);
        open(CommunicateMSGActivity.class);
        // Without a licence, the screen shows its no-data view.
        assertEquals(View.VISIBLE, AppHost.find("message_no_data").getVisibility());

        licensed();
        open(CommunicateMSGActivity.class);
        LoadMoreListView list = (LoadMoreListView) AppHost.find("commute_lv");
        // The first page holds 10 rows; rows leaves out the load-more footer.
        assertTrue(waitFor(() -> rows(list) == 10));
        assertEquals(View.GONE, AppHost.find("message_no_data").getVisibility());
        // Lays the list out 8000 px tall so that its last row is on screen. An idle scroll then
        // loads the second page, bringing 10 rows up to 12.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 8000);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(waitFor(() -> rows(list) == 12));
        // Newest first: the first notice posted sits at the last position, 11.
        assertEquals("通知1", ((java.util.Map<?, ?>) list.getItemAtPosition(11)).get("title"));

        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly, as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(AppHost.find("commute_swip"))).onRefresh();
        // Refreshing reloads only the first page: 10 rows, with the newest notice on top.
        assertTrue(waitFor(() -> rows(list) == 10 && "通知12".equals(((java.util.Map<?, ?>) list.getItemAtPosition(0)).get("title"))));

        AppHost.tap("row:commute_lv:0");
        Activity page = next();
        assertTrue(page instanceof com.garsavo.app.commuite.Setting_Message_Webview);
        // The row opens the web page of notice 12, the newest.
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/notice/12"));
    }

    @Test
    public void aPinThatCannotBeStoredIsRefusedAndTouchingOutsideLeavesTheLockOff() throws Exception {
        licensed();
        open(Setting_SecurityActivity.class);
        ToggleButton lock = (ToggleButton) AppHost.find("setting_security_tb");
        lock.setChecked(true);
        enter("number", "12345678901", "number2", "12345678901"); // more digits than an int holds
        // Eleven digits are refused with the tips toast, as the PIN is stored as an int.
        assertEquals(app.getString(R.string.setting_password_tips), AppHost.latestToast());
        enter("number", "0000", "number2", "0000"); // would be stored as 0, which means no PIN
        // The all-zero entry is also refused, so no password key is ever written.
        assertFalse(app.getSharedPreferences("setting", 0).contains("password"));
        AppHost.dialog().cancel(); // touched outside
        AppHost.idle(100);
        // After the cancel and one idle, the toggle has gone back to off.
        assertFalse(lock.isChecked());
    }

    @Test
    public void pullToRefreshTellsTheListItEmptiedIt() throws Exception {
        CloudServer.postNotice("通知", "内容");
        licensed();
        Activity screen = open(CommunicateMSGActivity.class);
        LoadMoreListView list = (LoadMoreListView) AppHost.find("commute_lv");
        assertTrue(waitFor(() -> rows(list) > 0));
        // The count before the refresh, which the list must show again afterwards.
        int shown = rows(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 800);
        // Reads handler4 by reflection and sends it a message with what 0, the refresh. Its rows
        // arrive only after the layout pass below.
        Field refresh = CommunicateMSGActivity.class.getDeclaredField("handler4");
        refresh.setAccessible(true);
        ((android.os.Handler) refresh.get(screen)).handleMessage(android.os.Message.obtain(null, 0)); // the refresh; its rows come later
        list.layout(0, 0, 1280, 700); // a layout pass before they come
        // Once the refreshed rows arrive, the list again shows the same number of rows as before.
        assertTrue(waitFor(() -> rows(list) == shown));
    }

    @Test
    public void aFailedReleaseDownloadClosesItsProgressDialog() throws Exception {
        CloudServer.publish("2.0", "stubs/standin/no-such-release.apk"); // the release's file is gone
        try {
            licensed();
            open(SettingActivity.class);
            AppHost.tap("setting_LVersion");
            assertTrue(waitFor(() -> AppHost.dialog() != null));
            AppHost.tap("positiveButton");
            assertTrue(waitFor(() -> app.getString(R.string.setting_update_error).equals(AppHost.latestToast())));
            // The failed download leaves no dialog open.
            assertEquals(null, AppHost.dialog());
        } finally {
            // Clears the release so later tests are offered none.
            CloudServer.publish(null, null);
        }
    }

    // --- host helpers ---

    private Activity open(Class<? extends Activity> cls) {
        // Built through setup and recorded for close. It becomes AppHost.current, so find and tap
        // act on it.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent(app, cls)).setup();
        screens.add(c);
        AppHost.idle(100);
        return AppHost.current = c.get();
    }

    /**
     * Waits for a queued start, takes it, and builds and records the activity it names, as open
     * does.
     */
    private Activity next() {
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(started), started).setup();
        screens.add(c);
        AppHost.idle(100);
        return AppHost.current = c.get();
    }

    /**
     * Loads the class named by the intent's component; a missing class becomes a RuntimeException.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Types into the showing dialog's fields (id, text, ...) and taps its positive button. */
    private static void enter(String... idAndText) {
        // Arguments come in pairs: an even index is a view id and the next one is its text. An odd
        // count runs past the end of the array.
        for (int i = 0; i < idAndText.length; i += 2) ((EditText) AppHost.find(idAndText[i])).setText(idAndText[i + 1]);
        AppHost.tap("positiveButton");
        AppHost.idle(100);
    }

    /**
     * Idles 100 ms at a time until done holds or 30000 ms pass, then returns one final check.
     */
    private static boolean waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) AppHost.idle(100);
        return done.getAsBoolean();
    }

    /**
     * The latest request of that type; it throws if none was received.
     */
    private static org.json.JSONObject last(String msgtype) {
        List<org.json.JSONObject> r = CloudServer.received(msgtype);
        return r.get(r.size() - 1);
    }

    /**
     * The count without footers, so the load-more footer is not counted as a row.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    /**
     * Reads the text of the view with that id on the current screen.
     */
    private static String text(String id) {
        return ((TextView) AppHost.find(id)).getText().toString();
    }
}
