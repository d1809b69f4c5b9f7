/*
 * Tests the home screen's cube view under Robolectric on a 1280x800 landscape mdpi screen, with
 * MainActivity started fresh before each test. The tests find the Cube in the decor view by a
 * depth-first search and read its renderer's private fields through reflection to check the
 * background colour, the face meshes, their textures and the triangles drawn. Touches arrive
 * either through AppHost.tap, where four numbers make a swipe, or as raw MotionEvents.
 * AppHost.follow then reports which activity, if any, the cube opened within a wait.
 */
package com.garsavo.app.View;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garsavo.app.AppHost;
import com.garsavo.app.R;
import com.garsavo.app.Main.MainActivity;
import com.garsavo.app.Standins;
import com.garsavo.app.profile.ProfilesActivity;
import com.garsavo.app.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import unnamed.DrawState;
import unnamed.Object3D;
import unnamed.SkinManager;
import unnamed.TextureStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's cube: it builds its faces on the skin colour, a tap on a face opens that feature, a swipe turns it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CubeTest {
    // Where the faces turned to the camera sit on a 1280x800 screen: the right face (Profiles) at
    // 504,320, and after one turn the top face (Settings) at 640,239.
    private static final String TOP_AFTER_TURN = "xy:640,239";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // These flags are static, so they outlive each test instance; they are cleared before the
        // activity starts so a turn or start state from an earlier test cannot leak in.
        Cube.isStart = false;
        Rander.isTranslation = false;
        Standins.provision();
        AppHost.start(new Intent(app, MainActivity.class));
    }

    @Test
    public void cubeBuildsItsFacesFromTheDrawablesOnTheSkinColour() throws Exception {
        // commit() writes synchronously, and the activity is started again on the next line so the
        // new instance builds its cube on skin type 2 rather than on what setUp already drew.
        app.getSharedPreferences("skinSetting", Context.MODE_PRIVATE).edit().putInt("skin_type", 2).commit();
        AppHost.start(new Intent(app, MainActivity.class));
        Rander rander = find(AppHost.current.getWindow().getDecorView()).mRander;
        DrawState back = (DrawState) field(rander, "back");
        // The renderer's background, rebuilt from its red, green and blue parts, must equal the
        // colour SkinManager derives for the stored skin.
        assertEquals(new SkinManager(app).getThemeColor(), Color.rgb(back.red, back.green, back.blue));
        // Front, top, back, bottom, left and right: two triangles each, textured with the scaled drawable.
        String[] faces = {"frontFace", "topFace", "backFace", "bottomFace", "leftFace", "rightFace"};
        // Indexed in step with faces, so faces[i] must be textured from drawables[i].
        int[] drawables = {R.drawable.d, R.drawable.a, R.drawable.c, R.drawable.f, R.drawable.b, R.drawable.e};
        for (int i = 0; i < faces.length; i++) {
            Object3D face = (Object3D) field(rander, faces[i]);
            // Each face is a quad split into two triangles, so its mesh holds exactly two
            // polygons.
            assertEquals(faces[i], 2, field(face.getMeshData(), "polygonCount"));
            for (int id : (int[]) field(face, "polygonTextureIds")) {
                Bitmap texture = TextureStore.getInstance().getTexture(id).getBitmap();
                assertEquals(faces[i], 128, texture.getWidth());
                // Robolectric's shadow of the scaled bitmap gives the bitmap it was scaled from,
                // and that bitmap's shadow gives the resource it was decoded from, which ties each
                // texture to its drawable.
                assertEquals(faces[i], drawables[i], shadowOf(shadowOf(texture).getCreatedFromBitmap()).getCreatedFromResId());
            }
        }
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field declared in a
     * superclass throws NoSuchFieldException here.
     */
    private static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void tapOnAFaceOpensItsScreenOnceAndAMissOpensNothing() {
        // 30,30 lies outside the cube, so no activity may open within a second.
        AppHost.tap("xy:30,30");
        assertNull(AppHost.follow(1000));
        // A second tap within 500 ms of a hit is ignored: one screen opens.
        View cube = find(AppHost.current.getWindow().getDecorView());
        // Two full down/up pairs at the Profiles face, sent straight to the view so the second
        // lands well inside the 500 ms window after the first hit.
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            cube.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 504, 320, 0));
            cube.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 504, 320, 0));
        }
        // Runs the main looper for 1.5 s of wall time, long enough for any delayed second launch
        // to be queued before the checks below.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) AppHost.idle(50);
        // The first follow must give ProfilesActivity and the second nothing, so the double tap
        // opened the screen only once.
        assertTrue(AppHost.follow(500) instanceof ProfilesActivity);
        assertNull(AppHost.follow(500));
    }

    /**
     * Returns the first Cube met in depth-first order, or null when the tree holds none.
     */
    private static Cube find(View v) {
        if (v instanceof Cube) return (Cube) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Cube c = find(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyFaceDrawnReadsUnmirroredBeforeAndAfterATurn() throws Exception {
        for (int turn = 0; turn < 2; turn++) {
            // The second pass turns the cube with the same 100,700 to 300,700 swipe used in
            // swipeTurnsTheCubeSoATapPicksTheNewFace before it reads the triangles again.
            if (turn == 1) AppHost.tap("xy:100,700,300,700");
            Object world = field(find(AppHost.current.getWindow().getDecorView()).mRander, "world");
            java.util.List<float[]> drawn = (java.util.List<float[]>) field(world, "triangles");
            // Each pass must see exactly six triangles in the world's list.
            assertEquals(6, drawn.size());
            for (float[] t : drawn) {
                // Screen y grows downwards and the renderer puts v = 1 at the image's top: a face
                // reads unmirrored when its corners and its u/v turn opposite ways.
                float xy = (t[2] - t[0]) * (t[5] - t[1]) - (t[3] - t[1]) * (t[4] - t[0]);
                float uv = (t[8] - t[6]) * (t[11] - t[7]) - (t[9] - t[7]) * (t[10] - t[6]);
                // Strictly below zero, so a triangle with no area in either space fails as well.
                assertTrue(xy * uv < 0);
            }
        }
    }

    @Test
    public void swipeTurnsTheCubeSoATapPicksTheNewFace() {
        AppHost.tap("xy:100,700,300,700");
        assertNull(AppHost.follow(1000));
        // After the swipe, the top face's point must open Settings.
        AppHost.tap(TOP_AFTER_TURN);
        assertTrue(AppHost.follow(2000) instanceof SettingActivity);
    }

    @Test
    public void swipeEndingOnAFaceOnlyTurnsTheCube() {
        // The swipe ends on the point a tap would use to open Profiles, yet nothing may open
        // within 2 s.
        AppHost.tap("xy:300,320,504,320");
        assertNull(AppHost.follow(2000));
    }
}
