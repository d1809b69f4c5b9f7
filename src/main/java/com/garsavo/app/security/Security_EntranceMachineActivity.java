/*
 * Lists entrance machines from ConfigParser; tapping one opens ChooseCallActivity with that
 * machine's id, name and code. While the activity is alive, it keeps a CallStateListener
 * registered with SipManager that opens the incoming-call or in-call screen as call states change.
 * onDestroy removes the listener and clears the static instance. onResume reapplies the theme and
 * resumes LinphoneManager.
 */
package com.garsavo.app.security;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;
import com.garsavo.app.security.SIP.ChooseCallActivity;
import com.garsavo.app.security.SIP.InCallActivity;
import com.garsavo.app.security.SIP.IncomingCallActivity;
import com.garsavo.app.security.SIP.LinphoneActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallStateListener;
import unnamed.Contact2;
import unnamed.ContactInfo;
import unnamed.ConfigParser;
import unnamed.AppUtils;
import unnamed.SipManager;
import unnamed.LinphoneManager;
import unnamed.SkinManager;

public class Security_EntranceMachineActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so isRunning reports whether an instance is
     * currently alive.
     */
    private static Security_EntranceMachineActivity instance;
    private ListView listView;
    private EntranceAdapter adapter;
    private List<Contact2> entries = new ArrayList<>();
    private String[] titles;
    private TextView titleView;
    private String selectedName = "";
    /**
     * Kept in a field so onDestroy can remove the same listener object that onCreate added.
     */
    private CallStateListener callListener;

    public static final boolean isRunning() {
        return instance != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_machine);
	titles = new String[]{getResources().getString(R.string.security_gate),
                getResources().getString(R.string.security_frontdoor),
                getResources().getString(R.string.security_backdoor),
                getResources().getString(R.string.security_frontdoor)
        };
        // Set before the SIP listener is registered, so isRunning is already true when callbacks
        // can arrive.
        instance = this;
        listView = (ListView) findViewById(R.id.entrance_lv);
        loadEntries();
        listView.setCacheColorHint(0);
        adapter = new EntranceAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new EntranceItemClickListener());
        titleView = (TextView) findViewById(R.id.entrance_Title);
        callListener = new CallStateListener() {
            @Override
            public void onCallStateChanged(int callState) {
                // State 1 is an incoming call, and its screen is started from the LinphoneActivity
                // instance rather than this one; without one, the SIP service opens LinphoneActivity,
                // which shows it. State 2 starts the in-call screen, with video only when local video
                // is enabled. Other states are ignored.
                if (callState == 1) {
                    Log.i("TAG", "EntranceMachineActivity incomingreceived");
                    if (LinphoneActivity.getInstance() != null)
                    startActivity(new Intent(LinphoneActivity.getInstance(), IncomingCallActivity.class));
                } else if (callState == 2) {
                    if (SipManager.getInstance().isLocalVideoEnabled()) {
                        Log.i("TAG", "EntranceMachineActivity OutgoingInit");
                        startVideoCall();
                    } else {
                        startAudioCall();
                    }
                }
            }

            @Override
            public void onDtmfReceived() {
            }
        };
        // Registered in onCreate and removed in onDestroy, so call screens can be started while
        // this activity is in the background.
        SipManager.getInstance().addCallListener(callListener);
        if (AppUtils.isEnglishConfigured(getApplicationContext())) {
            titleView.setText(AppUtils.translateText(titleView.getText().toString()));
        }
    }


    /**
     * Opens the in-call screen with video; both call starters use request code 0x13 and differ
     * only in the "VideoEnabled" extra.
     */
    public void startVideoCall() {
        Intent intent = new Intent(this, InCallActivity.class);
        intent.putExtra("VideoEnabled", true);
        startActivityForResult(intent, 0x13);
    }


    public void startAudioCall() {
        Intent intent = new Intent(this, InCallActivity.class);
        intent.putExtra("VideoEnabled", false);
        startActivityForResult(intent, 0x13);
    }

    /**
     * Replaces the list wholesale; it runs before the adapter is created, and the adapter reads
     * the field each time it draws.
     */
    private void loadEntries() {
        entries = ConfigParser.loadEntranceMachines();
    }

    public void Back(View target) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        SkinManager themeHelper = new SkinManager(this);
        int theme = themeHelper.getThemeName();
        setTheme(theme);
        // Resumes LinphoneManager each time this screen comes back to the foreground.
        LinphoneManager.getInstance().resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SipManager.getInstance().removeCallListener(callListener);
        // Clears the static reference only if it still points to this instance, so destroying an
        // older instance leaves a newer one reported as running.
        if (instance == this) {
            instance = null;
        }
    }

    class EntranceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entryAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row each call and shows only the machine's name, in the second text
            // view.
            View root = View.inflate(Security_EntranceMachineActivity.this, R.layout.item_entrance_lv, null);
            Contact2 entry = entries.get(position);
            TextView t1 = (TextView) root.findViewById(R.id.item_entrance_t1);
            TextView t2 = (TextView) root.findViewById(R.id.item_entrance_t2);
            t2.setText(entry.getName());
            return root;
        }

        public Contact2 entryAt(int position) {
            return entries.get(position);
        }
    }

    class EntranceItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Passes the tapped machine as a ContactInfo under "Contact", with "ChatAddressOnly"
            // false, "isEntranceDoor" true and the machine's code under "code".
            Contact2 entry = entries.get(position);
            selectedName = entry.getName();
            Log.i("TAG", "name:" + selectedName);
            Intent intent = new Intent(Security_EntranceMachineActivity.this, ChooseCallActivity.class);
            Bundle bundle = new Bundle();
            ContactInfo bean = new ContactInfo();
            bean.setId(entry.getId());
            bean.setName(selectedName);
            bundle.putSerializable("Contact", bean);
            bundle.putBoolean("ChatAddressOnly", false);
            bundle.putBoolean("isEntranceDoor", true);
            bundle.putString("code", entry.getCode());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
