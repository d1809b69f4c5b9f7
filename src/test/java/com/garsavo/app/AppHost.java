package com.garsavo.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import android.support.v7.widget.RecyclerView;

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
    private static final ArrayDeque<Intent> pending = new ArrayDeque<>();
    private static final ArrayDeque<Activity> screens = new ArrayDeque<>();
    private static Application owner;

    /** Runs the main looper for ms of app time, giving background threads real time between steps. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (current != null) gl(current.getWindow().getDecorView());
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
        for (long t = 0; t < ms; t += 100) {
            Intent intent = next();
            if (intent != null) return start(intent);
            idle(100);
        }
        Intent intent = next();
        return intent == null ? null : start(intent);
    }

    /**
     * The next activity intent the app started, oldest first (Robolectric hands them back newest first);
     * intents with no component (system screens such as the permission request) are passed over.
     */
    private static Intent next() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != owner) {
            pending.clear();
            owner = app;
        }
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) startService(i);
        ArrayDeque<Intent> started = new ArrayDeque<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) started.push(i);
        }
        pending.addAll(started);
        return pending.poll();
    }

    /** Creates and starts the service an intent names, as the system would for startService. */
    @SuppressWarnings("unchecked")
    public static void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the activity an intent names, as the system would, and makes it the current screen. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (current != null && !current.isFinishing()) screens.push(current);
            else if (current != null) end(current);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            current = c.get();
            controllers.put(current, c);
            gl(current.getWindow().getDecorView());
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

    /** The dialog showing over the current screen (one that another screen left open is not over it). */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return !(c instanceof Activity) || c == current ? d : null;
    }

    /** After the current screen finished (back, or its own finish), the screen under it is current again. */
    public static void settle() {
        while (current != null && current.isFinishing() && !screens.isEmpty()) {
            end(current);
            current = screens.pop();
        }
    }

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    /** The lifecycle of a screen the host started, for a test that moves it as the system would. */
    public static ActivityController<? extends Activity> controller(Activity a) {
        return controllers.get(a);
    }

    /** A screen that has finished goes as the system ends it: paused, stopped and destroyed. */
    private static void end(Activity a) {
        ActivityController<? extends Activity> c = controllers.remove(a);
        // A screen an earlier test left behind belongs to an application that is gone: nothing to end.
        if (c != null && a.getApplication() == RuntimeEnvironment.getApplication()) c.pause().stop().destroy();
    }

    /** The popup window showing over the current screen, or null. */
    public static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** Finds a view by its id name in the showing popup and dialog first, then in the current screen; one on the screen first. */
    public static View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.garsavo.app");
        if (id == 0) throw new IllegalArgumentException("no view id " + idName);
        Dialog d = dialog();
        List<View> roots = popups();
        Collections.reverse(roots);
        if (popup() != null) roots.add(0, popup().getContentView().getRootView());
        roots.add(d == null ? null : d.getWindow().getDecorView());
        roots.add(current == null ? null : current.getWindow().getDecorView());
        for (View root : roots) {
            View v = root == null ? null : shown(root, id);
            if (v == null && root != null) v = root.findViewById(id);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + idName + " on " + describe());
    }

    /** The first view with this id that is on the screen (a page left hidden may hold one too), or null. */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    /** The popup windows showing over the current screen, oldest first. */
    public static List<View> popups() {
        List<View> list = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getClass().getName().startsWith(PopupWindow.class.getName()) && root.getContext() == current) list.add(root);
        }
        return list;
    }

    private static final Set<Object> glStarted = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
    private static final WeakHashMap<View, String> pages = new WeakHashMap<>();

    /**
     * The GL thread's part for GL views: the surface callbacks with the view's size once, then a frame;
     * and the browser's part for web views: a page it was asked to open (a file: URL) has loaded.
     */
    private static void gl(View v) {
        if (v instanceof GLSurfaceView) {
            try {
                Field f = GLSurfaceView.class.getDeclaredField("mRenderer");
                f.setAccessible(true);
                GLSurfaceView.Renderer r = (GLSurfaceView.Renderer) f.get(v);
                if (r == null || v.getWidth() == 0) return;
                if (glStarted.add(r)) {
                    r.onSurfaceCreated(null, null);
                    r.onSurfaceChanged(null, v.getWidth(), v.getHeight());
                }
                r.onDrawFrame(null);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        } else if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            if (url != null && url.startsWith("file:") && !url.equals(pages.put(v, url)) && shadowOf((WebView) v).getWebViewClient() != null) {
                shadowOf((WebView) v).getWebViewClient().onPageFinished((WebView) v, url);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) gl(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * The page's part (Robolectric's WebView runs no script): the page calls a method of the screen's
     * JavaScript bridge with text arguments, on a thread of its own as the WebView calls it.
     */
    private static void bridge(String name, String method, Object[] args) {
        Object target = shadowOf(webView(current.getWindow().getDecorView())).getJavascriptInterface(name);
        RuntimeException[] failed = new RuntimeException[1];
        Thread t = new Thread(() -> {
            try {
                for (Method m : target.getClass().getMethods()) {
                    if (m.getName().equals(method) && m.getParameterCount() == args.length) m.invoke(target, args);
                }
            } catch (Exception e) {
                failed[0] = new RuntimeException(e);
            }
        }, "JavaBridge");
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (failed[0] != null) throw failed[0];
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** A finger on the screen at x,y (a tap), or moved from x1,y1 to x2,y2 (a swipe); then 0.8 s pass. */
    private static void touch(float[] p) {
        View root = popup() != null ? popup().getContentView().getRootView() : current.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        int last = p.length - 2;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        if (last > 0) root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, p[last], p[last + 1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, p[last], p[last + 1], 0));
        for (long end = System.currentTimeMillis() + 800; System.currentTimeMillis() < end; ) idle(50);
    }

    /**
     * Taps a view, row N of a list with "row:listId:N", the back key with "back", a screen point with "xy:X,Y" (a swipe: "xy:X1,Y1,X2,Y2"),
     * types into a field with "type:ID:TEXT", makes the page's call "js:BRIDGE.METHOD:ARG,ARG" (e.g. "js:ncp.jsCallJava:f1,tap"),
     * or offers a SIP call with "call:USER[:video]".
     */
    public static void tap(String what) {
        if (what.startsWith("xy:")) {
            String[] s = what.substring(3).split(",");
            float[] p = new float[s.length];
            for (int i = 0; i < s.length; i++) p[i] = Float.parseFloat(s[i]);
            touch(p);
        } else if (what.startsWith("type:")) {
            String[] p = what.split(":", 3);
            ((TextView) find(p[1])).setText(p[2]);
        } else if (what.startsWith("call:")) {
            // The network side offers the panel a SIP call from USER ("call:USER", "call:USER:video").
            String[] p = what.split(":");
            try {
                unnamed.LinphoneManager.getCore().receiveCall("\"" + p[1] + "\" <sip:" + p[1] + "@127.0.0.1>", p.length > 2);
            } catch (org.linphone.core.LinphoneCoreException e) {
                throw new RuntimeException(e);
            }
        } else if (what.startsWith("js:")) {
            String[] p = what.split(":", 3);
            bridge(p[1].substring(0, p[1].indexOf('.')), p[1].substring(p[1].indexOf('.') + 1), p[2].split(",", -1));
        } else if (what.equals("back")) {
            // The back key as the system delivers it: down and up, to the focusable popup, the dialog or the screen showing.
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
            if (popup() != null && popup().isFocusable()) {
                View root = popup().getContentView().getRootView();
                root.dispatchKeyEvent(down);
                root.dispatchKeyEvent(up);
            } else {
                Window.Callback target = dialog() != null ? dialog() : current;
                target.dispatchKeyEvent(down);
                target.dispatchKeyEvent(up);
            }
        } else if (what.startsWith("row:")) {
            String[] p = what.split(":");
            View found = find(p[1]);
            int n = Integer.parseInt(p[2]);
            found.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST));
            found.layout(0, 0, found.getMeasuredWidth(), found.getMeasuredHeight());
            if (found instanceof RecyclerView) {
                ((RecyclerView) found).getLayoutManager().findViewByPosition(n).performClick();
                return;
            }
            AdapterView<?> list = (AdapterView<?>) found;
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            list.performItemClick(row, n, list.getItemIdAtPosition(n));
            list.requestLayout(); // back where its parent puts it at the next layout pass
        } else {
            View v = find(what);
            if (!v.performClick() && !(v instanceof Checkable)) {
                // A control that reacts to touches rather than clicks: a finger down and up on it.
                long t = SystemClock.uptimeMillis();
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            }
        }
    }

    public static String describe() {
        Dialog d = dialog();
        return (current == null ? "no screen" : current.getClass().getSimpleName() + (current.isFinishing() ? " (finishing)" : ""))
                + (d == null ? "" : " + dialog") + (popup() == null ? "" : " + popup");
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
        if (current != null) drawGl(current.getWindow().getDecorView(), c, 0, 0);
        for (View p : popups()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) p.getLayoutParams();
            c.save();
            c.translate(lp.x, lp.y);
            draw(p, c, lp.width > 0 ? lp.width : WIDTH, lp.height > 0 ? lp.height : HEIGHT, false);
            c.restore();
        }
        Dialog d = dialog();
        if (d != null) {
            c.drawColor(0x99000000);
            draw(d.getWindow().getDecorView(), c, WIDTH, HEIGHT, true);
        }
        if (popup() != null && !popups().contains(popup().getContentView().getRootView())) {
            popup().getContentView().getRootView().jumpDrawablesToCurrentState();
            popup().getContentView().getRootView().draw(c);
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
        // A state change (a box checked) shows as it stands once its short animation is over.
        v.jumpDrawablesToCurrentState();
        c.save();
        if (centred) c.translate((w - v.getMeasuredWidth()) / 2f, (h - v.getMeasuredHeight()) / 2f);
        v.draw(c);
        c.restore();
    }

    /** Puts the last GL frame where the GL view is, as the system composes a surface under the window. */
    private static void drawGl(View v, Canvas c, int x, int y) {
        if (v instanceof GLSurfaceView && unnamed.Renderer.lastFrame != null) {
            c.drawBitmap(unnamed.Renderer.lastFrame, x + v.getLeft(), y + v.getTop(), null);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) drawGl(((ViewGroup) v).getChildAt(i), c, x + v.getLeft(), y + v.getTop());
        }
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
