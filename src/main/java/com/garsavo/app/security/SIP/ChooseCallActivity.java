package com.garsavo.app.security.SIP;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;

import unnamed.ConfigParser;
import unnamed.Contact2;
import unnamed.ContactInfo;
import unnamed.SipManager;

/**
 * Asks how to call the contact of the "Contact" extra: video or audio, then places the call
 * (SipManager.startCall) and closes. A camera ("camera" extra) is called with video. A door machine
 * ("isEntranceDoor") comes with its device id; it is called at its SIP account from the config.
 */
public class ChooseCallActivity extends BaseActivity {
    private ContactInfo contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_call);
        contact = (ContactInfo) getIntent().getSerializableExtra("Contact");
        if (contact != null && getIntent().getBooleanExtra("isEntranceDoor", false)) {
            for (Contact2 machine : ConfigParser.loadEntranceMachines()) {
                if (machine.getId().equals(contact.getId())) contact = machine;
            }
        }
        ((TextView) findViewById(R.id.choose_call_name)).setText(contact != null ? contact.getDisplayName() : "");
        if (getIntent().getBooleanExtra("camera", false)) {
            findViewById(R.id.choose_call_audio).setVisibility(View.GONE);
        }
    }

    public void onVideoCall(View view) {
        call(true);
    }

    public void onAudioCall(View view) {
        call(false);
    }

    private void call(boolean video) {
        if (contact == null || contact.getText() == null || !SipManager.getInstance().isReady()) {
            Toast.makeText(this, R.string.error_netphone_sever, Toast.LENGTH_SHORT).show();
            return;
        }
        SipManager.getInstance().startCall(video, contact);
        finish();
    }

    public void Back(View view) {
        finish();
    }
}
