/*
 * Shows the home's SIP contacts and follows one outgoing call from a tap to the in-call screen. A
 * row tap sets calling and opens ChooseCallActivity with that contact. The call listener,
 * registered in onCreate and removed in onDestroy, waits for state 2 while calling is set, then
 * opens InCallActivity with or without video as SipManager reports. onResume clears calling and
 * sends a call that is still ringing in to IncomingCallActivity.
 */
package com.garsavo.app.security.SIP;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;

import java.util.List;

import org.linphone.core.LinphoneCall;

import unnamed.CallStateListener;
import unnamed.ConfigParser;
import unnamed.Contact;
import unnamed.LinphoneManager;
import unnamed.SipManager;

/**
 * The netphone screen: lists the home's SIP contacts; a tap opens the call chooser for one. The
 * SIP service opens it on an incoming call, and then it shows the incoming-call prompt. Once a call
 * is answered, showVideoCallView/showAudioCallView open the in-call screen, as they do for the call
 * this screen places (its OutgoingInit, state 2), with video as SipManager says.
 */
public class LinphoneActivity extends BaseActivity {
    /**
     * Set in onCreate and onResume. onDestroy clears it only while it still points at this screen,
     * so an older screen's teardown cannot erase a newer screen's entry.
     */
    private static LinphoneActivity instance;
    private List<Contact> contacts;
    /** A contact was tapped and its call not yet placed (the call chooser is open). */
    private boolean calling;
    private final CallStateListener callListener = new CallStateListener() {
        public void onCallStateChanged(int state) {
            // Only the call this screen started counts: with calling false, a state-2 change opens
            // nothing. Clearing calling before opening keeps a repeated state 2 from opening a
            // second in-call screen.
            if (state != 2 || !calling) return;
            calling = false;
            if (SipManager.getInstance().isLocalVideoEnabled()) showVideoCallView();
            else showAudioCallView();
        }

        public void onDtmfReceived() {
        }
    };

    public static LinphoneActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linphone);
        instance = this;
        // Loaded once per creation. The adapter reads this same list, so it must stay non-null for
        // getCount.
        contacts = ConfigParser.loadContacts();
        ListView list = (ListView) findViewById(R.id.linphone_lv);
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return contacts.size();
            }

            public Object getItem(int position) {
                return contacts.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when the list offers one; only new rows are inflated.
                View row = convertView != null ? convertView : View.inflate(LinphoneActivity.this, R.layout.item_linphone_lv, null);
                ((TextView) row.findViewById(R.id.item_linphone_name)).setText(contacts.get(position).getName());
                ((TextView) row.findViewById(R.id.item_linphone_number)).setText(contacts.get(position).getUsername());
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // ChooseCallActivity reads the Contact extra. isEntranceDoor set to false stops it
                // from swapping the contact for a door machine.
                bundle.putSerializable("Contact", contacts.get(position));
                bundle.putBoolean("ChatAddressOnly", false);
                bundle.putBoolean("isEntranceDoor", false);
                // Set before the chooser opens, so the listener can match the OutgoingInit that
                // the chooser's call triggers.
                calling = true;
                startActivity(new Intent(LinphoneActivity.this, ChooseCallActivity.class).putExtras(bundle));
            }
        });
        // Registered once per creation and removed in onDestroy, so each screen instance listens
        // only while it exists.
        SipManager.getInstance().addCallListener(callListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        // After returning from any screen, this screen has no pending call of its own.
        calling = false;
        // getCoreIfReady guards the getCore call, so a screen shown before the SIP core is up
        // finds no call instead of failing.
        LinphoneCall call = LinphoneManager.getCoreIfReady() != null ? LinphoneManager.getCore().getCurrentCall() : null;
        // Only a call still ringing in is forwarded; a call that is already answered or ended
        // leaves the contact list on screen.
        if (call != null && call.getState() == LinphoneCall.State.IncomingReceived) {
            startActivity(new Intent(this, IncomingCallActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SipManager.getInstance().removeCallListener(callListener);
        if (instance == this) instance = null;
    }

    public void showVideoCallView() {
        startActivityForResult(new Intent(this, InCallActivity.class).putExtra("VideoEnabled", true), 0x13);
    }

    public void showAudioCallView() {
        startActivityForResult(new Intent(this, InCallActivity.class).putExtra("VideoEnabled", false), 0x13);
    }

    public void Back(View view) {
        finish();
    }
}
