/*
 * Drives the security menu and the door-machine list on a 1280x800 landscape configuration,
 * starting each test from reset singletons and the loaded demo contacts config. The menu test taps
 * rows by position and reads what the tap queued from the application's shadow. It checks that the
 * SIP row shows an error and starts nothing until both contact permissions are granted, and that
 * it opens the door machines only after the registration toast has appeared. The list test starts
 * the SIP service first, then checks the single row and the extras of the call intent a tap
 * produces.
 */
package com.garsavo.app.security;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garsavo.app.AppHost;
import com.garsavo.app.R;
import com.garsavo.app.security.SIP.ChooseCallActivity;
import com.garsavo.sipmodel.LinphoneService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import unnamed.ConfigLoader;
import unnamed.ConfigStore;
import unnamed.ContactInfo;
import unnamed.LinphoneManager;
import unnamed.SipManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The security menu and the door-machine list, in trial mode from the demo config. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SecurityMenuTest {
    /**
     * Its shadow queues every started activity and service, and each getNext call takes the oldest
     * one off that queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AppHost.reset gets each class with its "instance" field, so the config loaded below and
        // the SIP start are not mixed up with what an earlier test left behind.
        for (Class<?> c : Arrays.asList(SipManager.class, LinphoneManager.class, LinphoneService.class, ConfigStore.class)) {
            AppHost.reset(c, "instance");
        }
        ConfigLoader.getInstance().loadContactsExtended(""); // the trial session's demo config
    }

    @Test
    public void menuOpensMonitoringAndAlarmAndDoorMachinesOnlyOnceSipIsReadyAndPermitted() {
        AppHost.start(new Intent(app, SecurityActivity.class));
        ListView list = (ListView) AppHost.find("security_lv");
        // Four rows, tapped by position. Row 0 leads to SIP and the door machines, row 2 to
        // monitoring and row 3 to the alarm; row 1 is not tapped here.
        assertEquals(4, list.getCount());
        AppHost.tap("row:security_lv:2");
        assertEquals(MonitoringActivity.class.getName(), startedActivity());
        AppHost.tap("row:security_lv:3");
        assertEquals(Security_AlarmActivity.class.getName(), startedActivity());

        // Without the contacts permissions: the error only, SIP is not started.
        AppHost.tap("row:security_lv:0");
        assertEquals(app.getString(R.string.error_netphone_sever), AppHost.latestToast());
        // Both nulls show that the refused tap queued neither the SIP service nor a screen.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Permitted: the error again, and SIP starts; once registered, a second tap opens the door machines.
        shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS", "android.permission.READ_CONTACTS");
        AppHost.tap("row:security_lv:0");
        assertEquals(app.getString(R.string.error_netphone_sever), AppHost.latestToast());
        // Runs the service intent that the permitted tap queued, which plays the system's part;
        // without it no registration toast would ever appear.
        AppHost.startService(shadowOf(app).getNextStartedService());
        // Polls at most 50 times with 100 ms idles (about 5 seconds) and stops early once the
        // registered toast shows; the next assertion fails if it never did.
        for (int i = 0; i < 50 && !app.getString(R.string.alarm_netphone_sever).equals(AppHost.latestToast()); i++) AppHost.idle(100);
        assertEquals(app.getString(R.string.alarm_netphone_sever), AppHost.latestToast());
        // Registering alone opens no screen; only the following tap does.
        assertNull(shadowOf(app).getNextStartedActivity());
        AppHost.tap("row:security_lv:0");
        assertEquals(Security_EntranceMachineActivity.class.getName(), startedActivity());
    }

    @Test
    public void doorMachineListShowsTheConfigsMachinesAndATapStartsACallToOne() {
        // Starting the service before the screen gives the list the running SIP it needs.
        AppHost.startService(new Intent(app, LinphoneService.class)); // SIP is up, as the menu requires
        AppHost.start(new Intent(app, Security_EntranceMachineActivity.class));
        ListView list = (ListView) AppHost.find("entrance_lv");
        // The demo config holds exactly one door machine.
        assertEquals(1, list.getCount());
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_entrance_t2);
        assertEquals("单元门口机", name.getText().toString());

        AppHost.tap("row:entrance_lv:0");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseCallActivity.class.getName(), call.getComponent().getClassName());
        ContactInfo contact = (ContactInfo) call.getSerializableExtra("Contact");
        assertEquals("2001", contact.getId());
        assertEquals("单元门口机", contact.getName());
        // The defaults passed to getBooleanExtra are the opposite of the expected values, so an
        // extra that was never put fails the test.
        assertFalse(call.getBooleanExtra("ChatAddressOnly", true));
        assertTrue(call.getBooleanExtra("isEntranceDoor", false));
        assertEquals("0101", call.getStringExtra("code"));
    }

    /**
     * Consumes the oldest queued activity; if nothing was queued, getComponent is called on null
     * and throws.
     */
    private String startedActivity() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }
}
