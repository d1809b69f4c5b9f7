/*
 * Checks the panel's start-up under Robolectric on a 1280 by 800 landscape screen: application
 * start, the loading screen and its permission request, the trial start on the demo config, a
 * licensed start the cloud refuses, the home screen's theme, the PIN lock and the base screen's
 * reconnect dialog. setUp nulls the singletons and the socket through AppHost.reset and empties
 * the device list so each test begins as a fresh process, then provisions the local servers. Tests
 * drive screens through AppHost, idling the looper in steps and following the screens the app
 * opens by itself.
 */
package com.garsavo.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavo.app.Main.LoadingActivity;
import com.garsavo.app.Main.MainActivity;
import com.garsavo.app.Main.ScreenSaverActivity;
import com.garsavo.libenvironment.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.garsavo.com.commonlibrary.application.BaseActivity;
import standin.CloudServer;
import unnamed.AppConfig;
import unnamed.AppController;
import unnamed.Camera2;
import unnamed.ConfigLoader;
import unnamed.ConfigParser;
import unnamed.Device;
import unnamed.DeviceManager;
import unnamed.DeviceStore;
import unnamed.Licence;
import unnamed.NetworkMonitor;
import unnamed.PushClient;
import unnamed.SettingsStore;
import unnamed.SmartHomeClient;
import unnamed.WscClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Start-up: app start, loading screen, trial and refused licensed starts, home screen, PIN lock, base screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The four singletons are nulled by field name so getInstance builds them again against
        // this test's settings.
        for (Class<?> c : Arrays.asList(SettingsStore.class, AppController.class, SmartHomeClient.class, NetworkMonitor.class)) {
            AppHost.reset(c, "instance");
        }
        AppHost.reset(WscClient.class, "socket");
        DeviceManager.getDevices().clear();
        Standins.provision();
    }

    @Test
    public void appStartStoresContextAndRegistersPush() {
        // Application start must keep this same application object as the context and as the one
        // registered for push.
        assertSame(app, MyApplication.getAppContext());
        assertSame(app, PushClient.getInstance().registered);
    }

    @Test
    public void loadingScreenShowsGifAsksPermissionsAndStartsSession() {
        // After half a second of idling, the loading screen has its gif, has asked for seven
        // permissions with request code 1, and with no licence stored the session is in trial
        // mode.
        Activity loading = AppHost.launch();
        AppHost.idle(500);
        assertTrue(loading instanceof LoadingActivity);
        assertNotNull(((ImageView) AppHost.find("gif")).getDrawable());
        ShadowActivity.PermissionsRequest asked = shadowOf(loading).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(7, asked.requestedPermissions.length);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        assertTrue(AppController.getInstance().isTrialMode());
    }

    @Test
    public void trialStartLoadsDemoConfigAndOpensHome() {
        // Counts the 11001 requests the cloud has seen so far; a trial start must send none.
        int asked = CloudServer.received("11001").size();
        AppHost.launch();
        waitForDevices();
        // follow(2500) returning null and then follow(1000) returning home bracket home's opening
        // between 2.5 and 3.5 s after launch.
        assertNull("home opens 3 s after loading", AppHost.follow(2500));
        assertTrue(AppHost.follow(1000) instanceof MainActivity);
        assertTrue(SettingsStore.getInstance().isBeta());
        assertEquals(16, DeviceStore.getInstance().getDevices().size());
        assertEquals(asked, CloudServer.received("11001").size());
    }

    @Test
    public void demoConfigPointsTheLinkAtThisMachineAndHoldsEachKind() {
        // The demo config points the link and the register URL at this machine on the ports
        // Standins wrote, and holds cameras of types 0, 1 and 2, one entrance machine, two
        // contacts, three areas, four rooms and 16 distinct device type ids.
        ConfigLoader.getInstance().loadContactsExtended("");
        assertEquals("ws://127.0.0.1:" + AppConfig.websocketPort, AppConfig.getWebsocketUrl());
        assertTrue(AppConfig.registerUrl.startsWith("http://127.0.0.1:" + AppConfig.registerPort + "/"));
        assertEquals("102", AppConfig.getAccountName());
        Set<Integer> vendors = new HashSet<>();
        for (Camera2 camera : ConfigParser.loadCameras()) vendors.add(camera.getType());
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), vendors);
        assertEquals(1, ConfigParser.loadEntranceMachines().size());
        assertEquals(2, ConfigParser.loadContacts().size());
        assertEquals(3, ConfigParser.loadMasterInfo().getAreas().size());
        assertEquals(4, ConfigParser.loadRooms().size());
        Set<String> types = new HashSet<>();
        for (Device device : ConfigParser.loadDevices(true)) types.add(device.getType3Id());
        assertEquals(16, types.size());
    }

    @Test
    public void licensedStartIsRefusedRetriedAndCancelled() {
        // The licence as a user who bound one has it stored; the server has the panel on record.
        Licence licence = new Licence();
        licence.setLicence("ABCDEFGHIJKLMNOPQRSTUV");
        licence.setUuid("c0ffee00-0000-4000-8000-000000000001");
        SettingsStore.getInstance().setCurrentLicence(licence);
        SettingsStore.getInstance().addLicence(licence);
        // The licence is stored every way the start may read it: as current, in the list, and as
        // the saved lis and uuid values.
        SettingsStore.getInstance().saveLis(licence.getLicence());
        SettingsStore.getInstance().saveUuid(licence.getUuid());
        SettingsStore.getInstance().setBeta(false);
        CloudServer.knowPanel(licence.getUuid(), licence.getLicence());
        int asked = CloudServer.received("11001").size();

        AppHost.launch();
        waitForDialog();
        assertEquals(app.getString(R.string.error_authenticate), ((TextView) AppHost.find("item_tvversion")).getText().toString());
        // Exactly one 11001 request went out, carrying the licence under lis, and the dialog shows
        // the authentication error.
        assertEquals(asked + 1, CloudServer.received("11001").size());
        assertEquals(licence.getLicence(), CloudServer.received("11001").get(asked).optString("lis"));

        // Retry sends one more 11001 request and shows the dialog again, with no screen opened.
        AppHost.tap("positiveButton");
        AppHost.idle(100);
        waitForDialog();
        assertEquals(asked + 2, CloudServer.received("11001").size());
        assertNull(AppHost.follow(0));

        SecurityManager before = System.getSecurityManager();
        // This SecurityManager allows everything but turns System.exit into an exception carrying
        // the status, so cancel's exit is observed and the test JVM keeps running; the previous
        // manager returns in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            AppHost.tap("negativeButton");
            fail("cancel must end the process");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void homeScreenUsesSkinThemeAndItsAlarmRequestFailsQuietly() {
        // skin_type 2 selects the theme whose colorPrimary is checked; without a link, home's
        // alarm request must fail without opening a screen or dialog and without closing home.
        app.getSharedPreferences("skinSetting", Context.MODE_PRIVATE).edit().putInt("skin_type", 2).commit();
        AppHost.current = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(500);
        assertEquals(Color.parseColor("#29309b"), themeColour(AppHost.current));
        assertNull(AppHost.follow(0));
        assertNull(AppHost.dialog());
        assertFalse(AppHost.current.isFinishing());
    }

    @Test
    public void pinLockOpensOverHomeAndChecksTheDigits() throws Exception {
        // The PIN 2468 is stored as an int under password in the setting preferences.
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("password", 2468).commit();
        Activity loading = AppHost.launch();
        waitForDevices();
        // A start whose session check succeeded (the stand-in refuses every licence, so it is set here).
        Field checked = LoadingActivity.class.getDeclaredField("checkSuccess");
        // Set before home's delay ends, so the start goes on as a checked one and opens the lock
        // screen over home.
        checked.setAccessible(true);
        checked.setBoolean(loading, true);
        Activity home = AppHost.follow(3000);
        assertTrue(home instanceof MainActivity);
        Activity lock = AppHost.follow(100);
        assertTrue(lock instanceof ScreenSaverActivity);

        // Wrong digits show the error toast, clear the first and last fields and leave the lock
        // open.
        enterPin("1", "3", "5", "7");
        assertEquals("密码错误，请重试！", AppHost.latestToast());
        assertEquals("", text("screensaver_tv1") + text("screensaver_tv4"));
        assertFalse(lock.isFinishing());

        ((EditText) AppHost.find("screensaver_tv4")).setText("9");
        assertEquals("", text("screensaver_tv1") + text("screensaver_tv2") + text("screensaver_tv3") + text("screensaver_tv4"));
        assertFalse(lock.isFinishing());

        // The stored digits in order finish the lock screen.
        enterPin("2", "4", "6", "8");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void baseScreenTakesSkinThemeAndReconnectDialogRestartsNetworkWatch() {
        app.getSharedPreferences("skinSetting", Context.MODE_PRIVATE).edit().putInt("skin_type", 3).commit();
        // Cleared so this test's reconnect message builds a new dialog on this screen instead of
        // reusing an earlier one.
        AppHost.reset(BaseActivity.class, "reconnectDialog");
        AppHost.current = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
        assertEquals(Color.parseColor("#303030"), themeColour(AppHost.current));

        // Posting the reconnect message shows the dialog with no connectivity receiver registered;
        // the positive button closes it and registers one.
        BaseActivity.postReconnectMessage();
        AppHost.idle(100);
        assertEquals("网络连接失败，请检查网络设置", ((TextView) AppHost.find("item_tvversion")).getText().toString());
        assertFalse(watchesNetwork());
        AppHost.tap("positiveButton");
        assertNull(AppHost.dialog());
        assertTrue(watchesNetwork());
    }

    /** Idles until the trial start has loaded the demo devices and handed them on (enterApp). */
    private static void waitForDevices() {
        // Waits up to 10 s in 50 ms steps for the 16 demo devices, then 100 ms more for them to be
        // handed on.
        for (int t = 0; t < 10000 && DeviceManager.getDevices().size() < 16; t += 50) AppHost.idle(50);
        assertEquals(16, DeviceManager.getDevices().size());
        AppHost.idle(100);
    }

    private static void waitForDialog() {
        // Waits up to 5 s in 100 ms steps for a dialog to appear.
        for (int t = 0; t < 5000 && AppHost.dialog() == null; t += 100) AppHost.idle(100);
        assertNotNull(AppHost.dialog());
    }

    private static void enterPin(String... digits) {
        // Fills screensaver_tv1 to screensaver_tv4 in order, one digit each, so exactly four
        // digits are read.
        for (int i = 0; i < 4; i++) ((EditText) AppHost.find("screensaver_tv" + (i + 1))).setText(digits[i]);
    }

    private static String text(String id) {
        return ((EditText) AppHost.find(id)).getText().toString();
    }

    private static int themeColour(Activity activity) {
        TypedValue value = new TypedValue();
        // Resolving with references followed leaves the colour itself in data, not a resource id.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    private boolean watchesNetwork() {
        // True when any registered receiver's filter has the connectivity action.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) return true;
        }
        return false;
    }
}
