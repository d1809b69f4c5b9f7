package com.garsavo.app.music;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsavo.app.AppHost;
import com.garsavo.app.Standins;
import com.garsavo.app.intelligent.InlligentControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.GatewayServer;
import standin.MusicHostServer;
import unnamed.AppConfig;
import unnamed.BaMediaClient;
import unnamed.SettingsStore;
import unnamed.WscClient;

import static org.junit.Assert.assertTrue;

/** A licensed session on the home's LAN, from which the music screens' tests begin, and what they share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class MusicSession {
    protected final Application app = RuntimeEnvironment.getApplication();

    /** The state a licensed session leaves once its gateway link is up on the home's LAN. */
    @Before
    public void licensedOnTheHomeLan() throws Exception {
        Standins.provision();
        File lib = new File(app.getFilesDir().getParentFile(), "lib"); // an installed app's native library folder
        lib.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = lib.getAbsolutePath();
        try (InputStream in = app.getAssets().open("config.json")) { // the home's configuration, as the session loaded it
            AppConfig.setToken(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        MusicHostServer.reset();
        AppHost.reset(BaMediaClient.class, "instance"); // screens of other tests hear the host no more
        GatewayServer.bind("MUSIC001", "music-test-uuid");
        AppConfig.setAppId("MUSIC001");
        AppConfig.setAppSecret("music-test-uuid");
        SettingsStore.getInstance().setBeta(false);
        assertTrue(WscClient.connectUrl("ws://127.0.0.1:" + GatewayServer.start(0)));
        SettingsStore.getInstance().setCurrentIndex(1); // as HeartbeatWatcher leaves an inner-net link
    }

    @After
    public void close() {
        WscClient.closeSocket();
    }

    protected static final String LIVING = "BAR10000ROOM0001", STUDY = "BAR10000ROOM0003";

    protected static String song() {
        return MusicHostServer.state(LIVING).optJSONObject("media").optString("songName");
    }

    /** Opens music and the room at row N of the host's list (1 is the first room). */
    protected void openRoom(int row) {
        openMusic();
        AppHost.follow(300); // the system starts the service it asked for
        ExpandableListView hosts = (ExpandableListView) AppHost.find("music_dlist");
        assertTrue(waitFor(() -> hosts.getExpandableListAdapter().getGroupCount() == 1
                && hosts.getExpandableListAdapter().getChildrenCount(0) == 3));
        tap("row:music_dlist:0");
        tap("row:music_dlist:" + row);
    }

    /** A tap, then the app runs on a while (fragment changes are committed on the main thread). */
    protected static void tap(String what) {
        AppHost.tap(what);
        AppHost.idle(300);
    }

    /** The text a view shows, or null while the screen has no such view. */
    protected static String text(String id) {
        try {
            return ((TextView) AppHost.find(id)).getText().toString();
        } catch (IllegalArgumentException none) {
            return null;
        }
    }

    protected static boolean shown(String id) {
        try {
            return AppHost.find(id).isShown();
        } catch (IllegalArgumentException none) {
            return false;
        }
    }

    protected Activity openMusic() {
        AppHost.start(new Intent(app, InlligentControlActivity.class));
        ListView rows = (ListView) AppHost.find("znkz_lv");
        tap("row:znkz_lv:" + (rows.getCount() - 1));
        Activity music = AppHost.follow(1000);
        assertTrue(music instanceof MusicActivity);
        return music;
    }

    protected static void shot(String name) {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) AppHost.shot(name);
    }

    /** Runs the app (looper and its threads) until done holds, at most 6 s of real time. */
    protected static boolean waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; AppHost.idle(100)) {
            if (done.getAsBoolean()) return true;
        }
        return false;
    }
}