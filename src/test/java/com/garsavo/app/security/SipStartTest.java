package com.garsavo.app.security;

import android.app.Application;
import android.content.Intent;

import com.garsavo.app.AppHost;
import com.garsavo.app.R;
import com.garsavo.app.Standins;
import com.garsavo.app.security.SIP.LinphoneActivity;
import com.garsavo.sipmodel.LinphoneService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.PayloadType;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import unnamed.AppController;
import unnamed.ConfigStore;
import unnamed.LinphoneManager;
import unnamed.NetworkMonitor;
import unnamed.SettingsStore;
import unnamed.SipManager;
import unnamed.SmartHomeClient;
import unnamed.WscClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SIP start: SipManager.start starts the SIP service and registers the SIP account of the loaded config with the SIP core;
 * onRegistered reaches the caller's callback. LoadingActivity makes that call only behind the licence check, so the
 * test starts it where a trial panel does: the netphone row of the security screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SipStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        for (Class<?> c : Arrays.asList(SettingsStore.class, AppController.class, SmartHomeClient.class, NetworkMonitor.class,
                SipManager.class, LinphoneManager.class, LinphoneService.class, ConfigStore.class)) {
            AppHost.reset(c, "instance");
        }
        AppHost.reset(WscClient.class, "socket");
        Standins.provision();
    }

    @Test
    public void netphoneStartsSipRegistersDemoAccountAndIncomingCallsOpenNetphone() {
        // Trial start: the demo config (with its SIP master contact) loads and the home opens.
        AppHost.launch();
        assertNotNull(AppHost.follow(6000));
        shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS", "android.permission.READ_CONTACTS");
        AppHost.start(new Intent(app, SecurityActivity.class));
        while (shadowOf(app).getNextStartedService() != null) {
            // services the start-up started
        }

        AppHost.tap("row:security_lv:1");
        assertEquals(app.getString(R.string.error_netphone_sever), AppHost.latestToast());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LinphoneService.class.getName(), started.getComponent().getClassName());
        // The host's part: the system creates the service the app started.
        Robolectric.buildService(LinphoneService.class, started).create().startCommand(0, 1);
        LinphoneCore core = LinphoneManager.getCore();
        for (int i = 0; i < 50 && !app.getString(R.string.alarm_netphone_sever).equals(AppHost.latestToast()); i++) {
            AppHost.idle(100);
        }
        assertEquals("onRegistered reached the screen's callback", app.getString(R.string.alarm_netphone_sever), AppHost.latestToast());
        LinphoneProxyConfig account = core.getProxyConfigList()[0];
        assertEquals("sip:102@127.0.0.1", account.getIdentity());
        assertEquals("sip:127.0.0.1:5060", account.getProxy());
        assertEquals(LinphoneCore.RegistrationState.RegistrationOk, account.getState());
        StringBuilder enabled = new StringBuilder();
        for (PayloadType pt : core.getAudioCodecs()) if (core.isPayloadTypeEnabled(pt)) enabled.append(pt.getMime()).append(' ');
        for (PayloadType pt : core.getVideoCodecs()) if (core.isPayloadTypeEnabled(pt)) enabled.append(pt.getMime()).append(' ');
        assertEquals("opus PCMU PCMA H264 ", enabled.toString());
        assertTrue(SipManager.getInstance().isReady());

        // The callback handed the netphone screen to the service: an incoming call opens it.
        try {
            core.receiveCall("sip:8001@127.0.0.1", false);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertEquals(LinphoneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
