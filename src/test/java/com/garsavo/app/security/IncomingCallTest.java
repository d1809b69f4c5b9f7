/*
 * Robolectric tests of incoming SIP calls raised through LinphoneManager's core. setUp clears four
 * singletons and starts SipManager with a callback that names LinphoneActivity as the screen for
 * incoming calls. It then runs the service that start queued and waits for the callback. Each test
 * makes the core receive a call, then prompt() follows the chain of started activities from the
 * netphone screen to IncomingCallActivity. Each test checks the shown caller name and panels, the
 * call state, CallFlags and the next activity after each action.
 */
package com.garsavo.app.security;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garsavo.app.AppHost;
import com.garsavo.app.security.SIP.InCallActivity;
import com.garsavo.app.security.SIP.IncomingCallActivity;
import com.garsavo.app.security.SIP.LinphoneActivity;
import com.garsavo.sipmodel.LinphoneService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import unnamed.CallFlags;
import unnamed.ConfigLoader;
import unnamed.ConfigStore;
import unnamed.Contact;
import unnamed.ContactDao;
import unnamed.LinphoneManager;
import unnamed.NetphoneCallback;
import unnamed.SipManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A call the SIP stand-in offers: the SIP service opens the netphone screen, which shows the incoming-call prompt
 * with the caller's name; answer, answer with the camera off, hang up, the back key, and the caller hanging up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class IncomingCallTest {
    /**
     * Application context whose shadow records started services and activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each class's static "instance" is cleared, so every test starts a new SIP stack and core
        // instead of reusing the previous test's.
        for (Class<?> c : Arrays.asList(SipManager.class, LinphoneManager.class, LinphoneService.class, ConfigStore.class)) {
            AppHost.reset(c, "instance");
        }
        ConfigLoader.getInstance().loadContactsExtended("");
        // A one-element array lets the anonymous callback set a flag the enclosing method reads.
        final boolean[] up = {false};
        // As the security menu starts SIP: once registered, incoming calls open the netphone screen.
        SipManager.getInstance().start(app, new NetphoneCallback() {
            @Override
            public void onStarted() {
                // prompt() asserts that the incoming call opens exactly this class.
                SipManager.getInstance().setMainActivity(LinphoneActivity.class);
                up[0] = true;
            }
        });
        // Robolectric only records startService calls, so the queued service intent is started by
        // hand here.
        AppHost.startService(shadowOf(app).getNextStartedService());
        // Waits at most 50 x 100 ms = 5 s for the callback before asserting it ran.
        for (int i = 0; i < 50 && !up[0]; i++) AppHost.idle(100);
        assertTrue(up[0]);
    }

    @Test
    public void audioCallShowsTheStoredContactsNameAndAnswerOpensTheAudioCallScreen() throws Exception {
        // The contact's number 8001 matches the caller, so the prompt is expected to show the
        // stored contact name instead of the quoted SIP display name.
        new ContactDao().insertContact(new Contact(1, "楼下门口", "", "8001", "8001", "127.0.0.1", "5060"));
        // With false, only the audio panel shows, as the next assertions require.
        LinphoneCall call = core().receiveCall("\"单元门口机\" <sip:8001@127.0.0.1>", false);
        Activity prompt = prompt();
        assertEquals(View.VISIBLE, AppHost.find("incoming_audio").getVisibility());
        assertEquals(View.GONE, AppHost.find("incoming_video").getVisibility());
        assertEquals("楼下门口", text("incoming_audio_name"));

        // Answering moves the call to StreamsRunning and sets the shared CallFlags read below.
        AppHost.tap("bt_hangon");
        assertEquals(LinphoneCall.State.StreamsRunning, call.getState());
        assertTrue(CallFlags.answered);
        assertFalse(CallFlags.videoMode);
        assertTrue("the caller is a door machine", CallFlags.lastResult);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), screen.getComponent().getClassName());
        // The default is true, so a missing extra fails the assertion instead of passing.
        assertFalse(screen.getBooleanExtra("VideoEnabled", true));
        // The prompt finishes once it hands the call to InCallActivity.
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void videoCallShowsTheSipNameAndAnswerWithCameraOffAnswersWithoutCamera() throws Exception {
        // No contact is stored for 103, so the name shown is the quoted SIP display name.
        LinphoneCall call = core().receiveCall("\"客厅分机\" <sip:103@127.0.0.1>", true);
        prompt();
        assertEquals(View.VISIBLE, AppHost.find("incoming_video").getVisibility());
        assertEquals(View.GONE, AppHost.find("incoming_audio").getVisibility());
        assertEquals("客厅分机", text("incoming_video_name"));

        // The camera-off answer still answers the call but leaves both the call's camera and
        // CallFlags.cameraOn off.
        AppHost.tap("bt_switch_call");
        assertEquals(LinphoneCall.State.StreamsRunning, call.getState());
        assertFalse(call.cameraEnabled());
        assertFalse(CallFlags.videoMode);
        assertFalse(CallFlags.cameraOn);
        assertFalse("the caller is no door machine", CallFlags.lastResult);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), screen.getComponent().getClassName());
    }

    @Test
    public void hangUpTheBackKeyAndTheCallersHangUpEachEndTheCallAndClosePrompt() throws Exception {
        // An address with no display name, reused for all three endings.
        core().receiveCall("sip:200@127.0.0.1", false);
        Activity prompt = prompt();
        AppHost.tap("bt_hangoff");
        // The prompt's hang-up declines the call, leaving no call in the core.
        assertEquals(0, core().getCallsNb());
        assertTrue(prompt.isFinishing());

        core().receiveCall("sip:200@127.0.0.1", false);
        prompt = prompt();
        // The back key is handled like hang-up: the call ends and the prompt closes.
        prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, core().getCallsNb());
        assertTrue(prompt.isFinishing());

        LinphoneCall call = core().receiveCall("sip:200@127.0.0.1", false);
        prompt = prompt();
        // Ending the call from the core stands for the remote side hanging up, which must close
        // the prompt.
        core().terminateCall(call); // the caller hangs up
        assertTrue(prompt.isFinishing());
    }

    /** The host opens the netphone screen the SIP service started, then the prompt that screen starts. */
    private Activity prompt() {
        // The next started activity must be the netphone screen that setMainActivity registered.
        Intent netphone = shadowOf(app).getNextStartedActivity();
        assertEquals(LinphoneActivity.class.getName(), netphone.getComponent().getClassName());
        // Starting the netphone screen is what starts the prompt checked next.
        AppHost.start(netphone);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), prompt.getComponent().getClassName());
        // Returns the started prompt, so tests can check that it finishes.
        return AppHost.start(prompt);
    }

    private static LinphoneCore core() {
        // Read on each call, since setUp replaces LinphoneManager's instance.
        return LinphoneManager.getCore();
    }

    private static String text(String id) {
        return ((TextView) AppHost.find(id)).getText().toString();
    }
}
