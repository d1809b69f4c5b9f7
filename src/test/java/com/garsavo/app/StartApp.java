package com.garsavo.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import android.widget.Toast;

import static org.robolectric.Shadows.shadowOf;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start command (see README): runs the app from its launcher activity with the stand-in
 * servers of stubs/ on 127.0.0.1, follows each screen it opens, saves a PNG of each to
 * target/screens/, then delivers the taps given in -Dtaps="a b c" and prints what each did.
 * Not a test: surefire runs it only when named with -Dtest=StartApp. The PNGs need Robolectric's
 * native graphics, which pom.xml's profile "screens" turns on where its library exists (x86_64).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartApp {
    private static boolean drawn;
    private static final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();

    @Test
    public void start() {
        drawn = ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;
        File[] old = new File(System.getProperty("screens", "target/screens")).listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        if (!drawn) System.out.println("[start] no PNGs are drawn on this machine (" + System.getProperty("os.arch")
                + "): Robolectric's native graphics exist only for x86_64 here");
        Standins.provision();
        // The panel as installed: its install-time permissions granted, its SD card mounted, its
        // network up, and a folder for native libraries, as the system gives an installed app.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File lib = new File(app.getFilesDir().getParentFile(), "lib");
        lib.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = lib.getAbsolutePath();
        AppHost.launch();
        report();
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) continue;
            Activity before = AppHost.current;
            Dialog dialog = AppHost.dialog();
            int shown = shadowOf(app).getShownToasts().size();
            System.out.println("[start] tap " + tap + " on " + AppHost.describe());
            try {
                if (!tap.contains(":") && !tap.equals("back")) {
                    View v = AppHost.find(tap);
                    if (!v.isShown()) {
                        System.out.println("[start]   not on the screen: " + tap);
                        continue;
                    }
                    if (dialog != null && v.getRootView() != dialog.getWindow().getDecorView()) {
                        System.out.println("[start]   covered by the dialog: " + tap);
                        continue;
                    }
                }
                AppHost.tap(tap);
            } catch (RuntimeException e) {
                System.out.println("[start]   failed: " + e);
                continue;
            }
            AppHost.idle(300);
            AppHost.settle();
            report();
            if (AppHost.dialog() != null && AppHost.dialog() != dialog) System.out.println("[start]   a dialog opened");
            if (dialog != null && AppHost.dialog() == null) System.out.println("[start]   the dialog closed");
            List<Toast> toasts = shadowOf(app).getShownToasts();
            for (Toast t : toasts.subList(shown, toasts.size())) {
                System.out.println("[start]   toast: " + ReflectionHelpers.getField(Shadow.extract(t), "text"));
            }
            if (before.isFinishing()) System.out.println("[start]   " + before.getClass().getSimpleName() + " closed");
            AppHost.settle(); // a screen that closed as it opened leaves the one below current
            if (AppHost.current.isFinishing()) {
                System.out.println("[start] the app has ended (no screen is left): no more taps are delivered");
                break;
            }
        }
    }

    /** Saves the screen, then follows and saves each screen the app opens by itself until it settles. */
    private static void report() {
        allow();
        System.out.println("[start]   screen " + AppHost.describe() + shot());
        Activity next;
        while ((next = AppHost.follow(Long.getLong("settle", 6000))) != null) {
            allow();
            System.out.println("[start]   opened " + next.getClass().getSimpleName() + shot());
        }
    }

    /** The user's answer to the permission dialog the current screen asked for: Allow, for each permission it asks. */
    private static void allow() {
        ShadowActivity.PermissionsRequest asked = shadowOf(AppHost.current).getLastRequestedPermission();
        if (asked == null || !answered.add(asked)) return;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        AppHost.current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        System.out.println("[start]   permissions asked and granted (the user taps Allow): " + String.join(" ", asked.requestedPermissions));
    }

    private static String shot() {
        return drawn ? " -> " + AppHost.shot(name()) : "";
    }

    private static String name() {
        return AppHost.current == null ? "none" : AppHost.current.getClass().getSimpleName() + (AppHost.dialog() != null ? "-dialog" : "");
    }
}
