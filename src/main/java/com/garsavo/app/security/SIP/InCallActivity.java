package com.garsavo.app.security.SIP;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsavo.app.R;

import unnamed.CallInfo;
import unnamed.CallStateListener;
import unnamed.SipManager;

/**
 * The call in progress: the caller's name, the remote video and the local preview when the
 * "VideoEnabled" extra says so, the controls SipManager offers (mute, speaker, hold/resume, DTMF
 * keys) and a hang-up button. Closes when the call ends (state 13).
 */
public class InCallActivity extends Activity {
    private boolean held;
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
        CallInfo call = SipManager.getInstance().getCurrentCall();
        if (call != null) {
            ((TextView) findViewById(R.id.incall_name)).setText(call.getDisplayName() != null ? call.getDisplayName() : call.getUserName());
        }
        SipManager.getInstance().addCallListener(callListener);
        showControls();
    }

    public void onMute(View view) {
        SipManager.getInstance().setMicMuted(!SipManager.getInstance().isMicMuted());
        showControls();
    }

    public void onSpeaker(View view) {
        SipManager.getInstance().setSpeakerEnabled(!SipManager.getInstance().isSpeakerEnabled());
        showControls();
    }

    public void onHold(View view) {
        held = !held;
        SipManager.getInstance().setHold(held);
        showControls();
    }

    /** A key of the dial pad: its label is the tone sent. */
    public void onDtmf(View view) {
        SipManager.getInstance().sendDtmf(((Button) view).getText().toString());
    }

    /** Each control's label names what a tap does next. */
    private void showControls() {
        ((Button) findViewById(R.id.incall_mute)).setText(SipManager.getInstance().isMicMuted() ? R.string.call_unmute : R.string.call_mute);
        ((Button) findViewById(R.id.incall_speaker)).setText(SipManager.getInstance().isSpeakerEnabled() ? R.string.call_handset : R.string.call_speaker);
        ((Button) findViewById(R.id.incall_hold)).setText(held ? R.string.call_resume : R.string.call_hold);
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
