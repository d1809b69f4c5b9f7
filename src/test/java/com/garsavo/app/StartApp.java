package com.garsavo.app;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app from its launcher activity with the stand-in
 * servers of stubs/ on 127.0.0.1, follows each screen it opens, saves a PNG of each to
 * target/screens/, then delivers the taps given in -Dtaps="a b c" and prints what each did.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartApp {
    @Test
    public void start() {
        Standins.provision();
        AppHost.launch();
        report();
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) continue;
            Activity before = AppHost.current;
            Dialog dialog = AppHost.dialog();
            String toast = AppHost.latestToast();
            System.out.println("[start] tap " + tap + " on " + AppHost.describe());
            try {
                AppHost.tap(tap);
            } catch (RuntimeException e) {
                System.out.println("[start]   failed: " + e);
                continue;
            }
            AppHost.idle(300);
            report();
            if (AppHost.dialog() != null && AppHost.dialog() != dialog) System.out.println("[start]   a dialog opened");
            if (dialog != null && AppHost.dialog() == null) System.out.println("[start]   the dialog closed");
            String t = AppHost.latestToast();
            if (t != null && !t.equals(toast)) System.out.println("[start]   toast: " + t);
            if (AppHost.current == before && before.isFinishing()) System.out.println("[start]   " + before.getClass().getSimpleName() + " closed");
        }
    }

    /** Saves the screen, then follows and saves each screen the app opens by itself until it settles. */
    private static void report() {
        System.out.println("[start]   screen " + AppHost.describe() + " -> " + AppHost.shot(name()));
        Activity next;
        while ((next = AppHost.follow(Long.getLong("settle", 6000))) != null) {
            System.out.println("[start]   opened " + next.getClass().getSimpleName() + " -> " + AppHost.shot(name()));
        }
    }

    private static String name() {
        return AppHost.current == null ? "none" : AppHost.current.getClass().getSimpleName() + (AppHost.dialog() != null ? "-dialog" : "");
    }
}
