/*
 * Checks SIP registration, re-registration on network changes, outgoing calls and the in-call
 * controls against the Linphone core, using the accounts from the demo config. Before every test
 * the singletons are reset, the config is loaded, and SipManager.start is given a callback that
 * counts into the shared registered array. Setup then runs the queued service and waits until that
 * count reaches one. Tests read the core through LinphoneManager.getCore, drive screens with
 * AppHost taps, and take started intents from the application shadow in the order they were
 * queued.
 */
package com.garsavo.app.security;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garsavo.app.AppHost;
import com.garsavo.app.R;
import com.garsavo.app.security.SIP.ChooseCallActivity;
import com.garsavo.app.security.SIP.InCallActivity;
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

import unnamed.ConfigLoader;
import unnamed.ConfigStore;
import unnamed.LinphoneManager;
import unnamed.NetCenter;
import unnamed.NetphoneCallback;
import unnamed.SipManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SIP registration and outgoing calls against the SIP stand-in, with the demo config's accounts (panel 102, door machine 8001). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SipCallsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A one-element array lets the anonymous callback made by counter raise a count that the test
     * reads afterwards.
     */
    private final int[] registered = {0};

    @Before
    public void setUp() {
        for (Class<?> c : Arrays.asList(SipManager.class, LinphoneManager.class, LinphoneService.class, ConfigStore.class)) {
            AppHost.reset(c, "instance");
        }
        ConfigLoader.getInstance().loadContactsExtended("");
        // SipManager.start starts the SIP service; the system creates it; the account registers.
        SipManager.getInstance().start(app, counter(registered));
        // Runs the service that start queued; without this, no registration happens and the wait
        // below runs out.
        AppHost.startService(shadowOf(app).getNextStartedService());
        // At most 50 idles of 100 ms each, ending as soon as the callback has fired.
        for (int i = 0; i < 50 && registered[0] == 0; i++) AppHost.idle(100);
        // Exactly one: a single start fires the callback once.
        assertEquals(1, registered[0]);
    }

    @Test
    public void accountRegistersAgainOnNetworkChangesAndEachCallbackFiresOnce() {
        assertEquals("sip:127.0.0.1:5060", account());
        // The fallback address lives in the "IP" preferences and is committed before the
        // notification, so it is read when the listeners run.
        app.getSharedPreferences("IP", Context.MODE_PRIVATE).edit().putString("fip", "localhost").putString("fport", "5070").commit();
        NetCenter.getInstance().notifyListeners(2);
        assertEquals("sip:localhost:5070", account());
        assertEquals(LinphoneCore.RegistrationState.RegistrationOk, core().getDefaultProxyConfig().getState());
        NetCenter.getInstance().notifyListeners(1);
        assertEquals("sip:127.0.0.1:5060", account());
        app.getSharedPreferences("IP", Context.MODE_PRIVATE).edit().putString("fport", "").commit();
        NetCenter.getInstance().notifyListeners(5); // no fallback port: the main one
        assertEquals("sip:localhost:5060", account());
        // Re-registering after network changes does not call the start callback again.
        assertEquals(1, registered[0]);

        // Started again with the service up: registered once more, the new callback fires once.
        int[] again = {0};
        // A second start while the service is already up registers again without queuing a new
        // service. The 3000 ms idle gives it time, and the account returns to the main address.
        SipManager.getInstance().start(app, counter(again));
        AppHost.idle(3000);
        assertEquals(1, again[0]);
        assertEquals("sip:127.0.0.1:5060", account());
    }

    @Test
    public void netphoneListsTheConfigsContactsAndCallsOneOnTheCallScreen() {
        AppHost.start(new Intent(app, LinphoneActivity.class));
        ListView list = (ListView) AppHost.find("linphone_lv");
        // The demo config lists two netphone contacts; row 0 is the one checked below.
        assertEquals(2, list.getCount());
        assertEquals("客厅分机", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_linphone_name)).getText().toString());
        AppHost.tap("row:linphone_lv:0");
        // The row tap only queues the chooser; starting it makes its audio button tappable.
        Activity chooser = AppHost.start(shadowOf(app).getNextStartedActivity());
        AppHost.tap("choose_call_audio");
        LinphoneCall call = core().getCurrentCall();
        assertEquals("sip:103@127.0.0.1", call.getRemoteAddress().asStringUriOnly());
        // The call has only been placed, so its state is OutgoingInit; the chooser finishes once
        // it has placed the call.
        assertEquals(LinphoneCall.State.OutgoingInit, call.getState());
        assertTrue(chooser.isFinishing());

        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), screen.getComponent().getClassName());
        // Choosing audio sends VideoEnabled false; the default true makes a missing extra fail.
        assertFalse(screen.getBooleanExtra("VideoEnabled", true));
        Activity incall = AppHost.start(screen);
        assertEquals("客厅分机", ((TextView) AppHost.find("incall_name")).getText().toString());
        AppHost.tap("incall_hangup");
        // Hanging up leaves the core with no calls and finishes the call screen.
        assertEquals(0, core().getCallsNb());
        assertTrue(incall.isFinishing());
    }

    @Test
    public void doorMachineIsCalledAtItsSipAccountWithVideoAndHangUpEndsTheCall() {
        AppHost.start(new Intent(app, Security_EntranceMachineActivity.class));
        AppHost.tap("row:entrance_lv:0");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseCallActivity.class.getName(), chooser.getComponent().getClassName());
        AppHost.start(chooser);
        AppHost.tap("choose_call_video");
        LinphoneCall call = core().getCurrentCall();
        // The door machine is dialled at its SIP account 8001, not at the contact id 2001 that the
        // list intent carries.
        assertEquals("sip:8001@127.0.0.1", call.getRemoteAddress().asStringUriOnly());
        assertTrue(call.getCurrentParamsCopy().getVideoEnabled());

        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), screen.getComponent().getClassName());
        assertTrue(screen.getBooleanExtra("VideoEnabled", false));
        Activity incall = AppHost.start(screen);
        // The video view is shown because the intent carried VideoEnabled true.
        assertEquals(View.VISIBLE, AppHost.find("incall_video").getVisibility());
        assertEquals("单元门口机", ((TextView) AppHost.find("incall_name")).getText().toString());
        AppHost.tap("incall_hangup");
        assertEquals(0, core().getCallsNb());
        assertTrue(incall.isFinishing());
    }

    @Test
    public void callScreenMutesSwitchesSpeakerHoldsResumesAndSendsTones() throws Exception {
        // Makes an incoming audio call from the door machine and answers it before the screen
        // opens, so every button acts on a running call.
        LinphoneCall call = core().receiveCall("sip:8001@127.0.0.1", false);
        SipManager.getInstance().acceptCall();
        AppHost.start(new Intent(app, InCallActivity.class).putExtra("VideoEnabled", false));
        AppHost.tap("incall_mute");
        assertTrue(core().isMicMuted());
        // Muting also swaps the button label to the unmute text.
        assertEquals(app.getString(R.string.call_unmute), label("incall_mute"));
        AppHost.tap("incall_speaker");
        assertTrue(core().isSpeakerEnabled());
        AppHost.tap("incall_hold");
        // The first hold tap pauses the call and relabels the button; the second resumes it to
        // StreamsRunning.
        assertEquals(LinphoneCall.State.Paused, call.getState());
        assertEquals(app.getString(R.string.call_resume), label("incall_hold"));
        AppHost.tap("incall_hold");
        assertEquals(LinphoneCall.State.StreamsRunning, call.getState());
        AppHost.tap("incall_dtmf_1");
        AppHost.tap("incall_dtmf_hash");
        AppHost.tap("incall_dtmf_star");
        // The tones are recorded in tap order: 1, then #, then *.
        assertEquals("1#*", core().getDtmfSent());
        AppHost.tap("incall_mute");
        // A second tap on mute turns the microphone back on.
        assertFalse(core().isMicMuted());
    }

    /**
     * Every helper goes through the one core that LinphoneManager holds.
     */
    private static LinphoneCore core() {
        return LinphoneManager.getCore();
    }

    private static String account() {
        return core().getDefaultProxyConfig().getProxy();
    }

    private static String label(String id) {
        return ((Button) AppHost.find(id)).getText().toString();
    }

    /**
     * Each onStarted call adds one to count[0]; the tests expect exactly one per start.
     */
    private static NetphoneCallback counter(final int[] count) {
        return new NetphoneCallback() {
            @Override
            public void onStarted() {
                count[0]++;
            }
        };
    }
}
