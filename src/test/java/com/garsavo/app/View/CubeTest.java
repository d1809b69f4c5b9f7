package com.garsavo.app.View;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;

import com.garsavo.app.AppHost;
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
import org.robolectric.annotation.GraphicsMode;

import unnamed.Renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home screen's cube: it shows its faces on the skin colour, a tap on a face opens that feature, a swipe turns it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CubeTest {
    // Where the faces turned to the camera sit on a 1280x800 screen: first the right face (Profiles),
    // then, after one turn, the top face (Settings).
    private static final String RIGHT = "xy:504,320", TOP_AFTER_TURN = "xy:640,239";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Cube.isStart = false;
        Rander.isTranslation = false;
        Standins.provision();
        AppHost.start(new Intent(app, MainActivity.class));
    }

    @Test
    public void cubeShowsItsFacesOnTheSkinColour() {
        int background = Renderer.lastFrame.getPixel(20, 20);
        assertEquals(Color.rgb(244, 128, 5), background);
        int face = Renderer.lastFrame.getPixel(433, 277);
        assertTrue(Color.blue(face) > Color.green(face) + 40);
    }

    @Test
    public void tapOnAFaceOpensItsScreenOnceAndAMissOpensNothing() {
        AppHost.tap("xy:30,30");
        assertNull(AppHost.follow(1000));
        AppHost.tap(RIGHT);
        assertTrue(AppHost.follow(2000) instanceof ProfilesActivity);
    }

    @Test
    public void swipeTurnsTheCubeSoATapPicksTheNewFace() {
        AppHost.tap("xy:100,700,300,700");
        assertNull(AppHost.follow(1000));
        AppHost.tap(TOP_AFTER_TURN);
        assertTrue(AppHost.follow(2000) instanceof SettingActivity);
    }
}
