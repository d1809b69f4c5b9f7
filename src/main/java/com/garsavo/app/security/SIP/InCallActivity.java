package com.garsavo.app.security.SIP;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.garsavo.app.R;

import unnamed.CallInfo;
import unnamed.CallStateListener;
import unnamed.SipManager;

/**
 * The call in progress: the caller's name, the remote video and the local preview when the
 * "VideoEnabled" extra says so, and a hang-up button. Closes when the call ends (state 13).
 */
public class InCallActivity extends Activity {
    private final CallStateListener callListener = new CallStateListener() {
        public void onCallStateChanged(int state) {
            if (state == 13) finish();
        }

        public void onDtmfReceived() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incall);
        boolean video = getIntent().getBooleanExtra("VideoEnabled", false);
        SurfaceView remote = (SurfaceView) findViewById(R.id.incall_video);
        SurfaceView preview = (SurfaceView) findViewById(R.id.incall_preview);
        remote.setVisibility(video ? View.VISIBLE : View.GONE);
        preview.setVisibility(video ? View.VISIBLE : View.GONE);
        if (video) SipManager.getInstance().setVideoSurfaces(remote, preview);
        CallInfo call = SipManager.getInstance().getCurrentCall2();
        if (call != null) {
            ((TextView) findViewById(R.id.incall_name)).setText(call.getDisplayName() != null ? call.getDisplayName() : call.getUserName());
        }
        SipManager.getInstance().addCallListener(callListener);
    }

    public void onHangUp(View view) {
        SipManager.getInstance().unregister();
        finish();
    }

    @Override
    protected void onDestroy() {
        SipManager.getInstance().removeCallListener(callListener);
        SipManager.getInstance().clearVideoWindow();
        super.onDestroy();
    }
}
