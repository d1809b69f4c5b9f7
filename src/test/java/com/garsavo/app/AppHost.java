package com.garsavo.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, shared by the start command and the tests: runs the main
 * looper while the app's own threads work, starts the activities the app asks for, delivers taps
 * and saves what the screen shows.
 */
public class AppHost {
    public static final int WIDTH = 1280, HEIGHT = 800;
    public static Activity current;
    private static int shots;

    /** Runs the main looper for ms of app time, giving background threads real time between steps. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the app starts another activity (then starts it) or ms pass; returns the new one or null. */
    public static Activity follow(long ms) {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < ms; t += 100) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return start(intent);
            idle(100);
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Starts the activity an intent names, as the system would, and makes it the current screen. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(cls, intent).setup().get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The activity the manifest declares as the launcher, started as the launcher starts it. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Finds a view by its id name in the showing dialog first, then in the current screen. */
    public static View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.garsavo.app");
        if (id == 0) throw new IllegalArgumentException("no view id " + idName);
        Dialog d = dialog();
        View v = d == null ? null : d.getWindow().getDecorView().findViewById(id);
        if (v == null && current != null) v = current.getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + describe());
        return v;
    }

    /** Taps a view, or row N of a list with "row:listId:N", or the back key with "back". */
    public static void tap(String what) {
        if (what.equals("back")) {
            current.onBackPressed();
        } else if (what.startsWith("row:")) {
            String[] p = what.split(":");
            AdapterView<?> list = (AdapterView<?>) find(p[1]);
            int n = Integer.parseInt(p[2]);
            list.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            list.performItemClick(row, n, list.getItemIdAtPosition(n));
        } else {
            View v = find(what);
            if (!v.performClick() && v.isClickable()) v.callOnClick();
        }
    }

    public static String describe() {
        Dialog d = dialog();
        return (current == null ? "no screen" : current.getClass().getSimpleName() + (current.isFinishing() ? " (finishing)" : ""))
                + (d == null ? "" : " + dialog") ;
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Draws the current screen (and a showing dialog over it) into target/screens/NN-name.png. */
    public static File shot(String name) {
        Bitmap b = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLACK);
        if (current != null) draw(current.getWindow().getDecorView(), c, WIDTH, HEIGHT, false);
        Dialog d = dialog();
        if (d != null) {
            c.drawColor(0x99000000);
            draw(d.getWindow().getDecorView(), c, WIDTH, HEIGHT, true);
        }
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        File f = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return f;
    }

    private static void draw(View v, Canvas c, int w, int h, boolean centred) {
        int mode = centred ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;
        v.measure(View.MeasureSpec.makeMeasureSpec(centred ? w * 3 / 4 : w, mode), View.MeasureSpec.makeMeasureSpec(centred ? h * 3 / 4 : h, mode));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        c.save();
        if (centred) c.translate((w - v.getMeasuredWidth()) / 2f, (h - v.getMeasuredHeight()) / 2f);
        v.draw(c);
        c.restore();
    }

    /** Clears a singleton's static field so the next test starts it afresh (app statics outlive a test). */
    public static void reset(Class<?> cls, String field) {
        try {
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
