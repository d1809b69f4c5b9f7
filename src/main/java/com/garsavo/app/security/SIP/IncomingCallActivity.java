/*
 * Shows the incoming-call screen for the SIP manager's current call, waking and unlocking the
 * device and keeping the display on. onCreate binds the views and builds a call-state listener.
 * onResume registers that listener, reads the current call, and fills either the video or the
 * audio layout with the contact's name or the call's display name. Answering or switching asks
 * SipManager to refresh call state, whose callback picks the call view in LinphoneActivity and
 * records the result in CallFlags. Hanging up or pressing back or home during an active call
 * unregisters from SIP and closes the screen.
 */
package com.garsavo.app.security.SIP;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.View.GifView;

import com.garsavo.app.R;

import unnamed.CallFlags;
import unnamed.ImageUtils;
import unnamed.SipManager;
import unnamed.CallInfo;
import unnamed.CallStateListener;
import unnamed.VideoStateListener;
import unnamed.ContactInfo;
import unnamed.LinphoneManager;
import unnamed.ContactDao;
import unnamed.SkinManager;

public class IncomingCallActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Button to dismiss a received call.
	 */
	private Button mHangUp;
	
	/**
	 * Button to answer a received call.
	 */
	private Button mAnswer;
	private Button switchButton;
	private ImageView contactPhoto;
	/**
	 * Keeps hangUp from running twice; reset to false on every onResume.
	 */
	private boolean hangingUp;
	private ContactDao contactManager;
	private ImageView pictureView;
	private CallStateListener callListener;
	private TextView audioNameView;
	/** Current active call. */
	private CallInfo currentCall;
	/**
	 * Static reference to the showing activity, set in onCreate and onResume and cleared in
	 * onDestroy.
	 */
	private static IncomingCallActivity instance;
	private int themeId;
	private GifView callingGif;
	private LinearLayout videoLayout,audioLayout;
	private TextView videoNameView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated layout picks it up.
		themeId = new SkinManager(this).getThemeName();
		this.setTheme(themeId);

		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.incoming);

		contactManager = new ContactDao();
		callingGif = (GifView) findViewById(R.id.gif1);
		audioNameView = (TextView) findViewById(R.id.incoming_audio_name);
		videoNameView =(TextView) findViewById(R.id.incoming_video_name);
		contactPhoto = (ImageView) findViewById(R.id.incoming_picture);
		// These flags let the screen show over the lock screen and switch the display on for a
		// ringing call.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		//setup listeners
		mAnswer = (Button) findViewById(R.id.bt_hangon);
		mHangUp = (Button) findViewById(R.id.bt_hangoff);
		switchButton = (Button) findViewById(R.id.bt_switch_call);
		mAnswer.setOnClickListener(this);
		mHangUp.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		audioLayout = (LinearLayout) findViewById(R.id.incoming_audio);
		videoLayout = (LinearLayout) findViewById(R.id.incoming_video);
		pictureView = (ImageView) findViewById(R.id.incoming_picture);
		// Closes this screen when the state value is 13; on state 7 it passes the current speaker
		// setting back to setSpeakerEnabled. It hears events only between onResume and onPause.
		callListener = new CallStateListener() {

			@Override
			public void onDtmfReceived() {

			}

			@Override
			public void onCallStateChanged(int callState) {
				if (13 == callState){
					finish();
				}
				if (callState == 7){

					SipManager.getInstance().setSpeakerEnabled(SipManager.getInstance().isSpeakerEnabled());
				}
			}

		};
		instance = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		int themeId = new SkinManager(this).getThemeName();
		this.setTheme(themeId);

		Log.i("Main", "onResume");
		instance = this;
		// Paired with removeCallListener in onPause, so a paused screen gets no state events.
		SipManager.getInstance().addCallListener(callListener);
		hangingUp = false;
		// With no current call, both layouts keep their layout-file visibility and the name views
		// stay unset.
		currentCall = SipManager.getInstance().getCurrentCall();
		if (null != currentCall) {
			ContactInfo contact = contactManager.findContact(currentCall.getUserName());
			Log.i("Main", "contact:" + contact);
			if (currentCall.isVideoEnabled()) {
				videoLayout.setVisibility(View.VISIBLE);
				audioLayout.setVisibility(View.GONE);
				// With a matching contact its stored name is shown, otherwise the call's display
				// name.
				videoNameView.setText(contact != null? contact.getName() : currentCall.getDisplayName());
			} else {
				// Hide the contact picture for number 62500
				if (currentCall.getUserName().equals("62500")){
					pictureView.setVisibility(View.GONE);
				}
				callingGif.setMovieResource(R.raw.calling);
				audioLayout.setVisibility(View.VISIBLE);
				videoLayout.setVisibility(View.GONE);
				audioNameView.setText(contact != null ? contact.getName() : currentCall.getDisplayName());

			}
		}


		// Passes no image source, only the default person drawable, for the contact photo.
		ImageUtils.loadImage(this, contactPhoto, null, R.drawable.security_phone_person);
	}

	@Override
	protected void onPause() {
		SipManager.getInstance().removeCallListener(callListener);
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		instance = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key event still goes to super afterwards, so default handling also runs.
		if (LinphoneManager.hasActiveCall()
				&& (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
			SipManager.getInstance().unregister();
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/** End this call. */
	private void hangUp() {
		// Avoid reenter
		if (hangingUp) {
			return;
		}
		// Set before unregistering, so a second click during teardown returns at once.
		hangingUp = true;

		SipManager.getInstance().unregister();
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_hangoff:
				hangUp();
				finish();
				break;

			case R.id.bt_hangon:
				// The callback, not this method, chooses whether LinphoneActivity shows the video
				// or audio view and sets videoMode. answered is set and the screen closes without
				// waiting for the callback.
				SipManager.getInstance().refreshCallState(new VideoStateListener() {
					@Override
					public void onVideoStateChanged(boolean isVideoEnabled) {
						LinphoneActivity.getInstance().showVideoCallView();
						CallFlags.lastResult = isVideoEnabled;
						CallFlags.videoMode = true;
					}

					@Override
					public void onAudioOnlyChanged(boolean isAudioOnly) {
						LinphoneActivity.getInstance().showAudioCallView();
						CallFlags.lastResult = isAudioOnly;
						CallFlags.videoMode = false;
					}
				});


				CallFlags.answered = true;
				finish();
				break;
			case R.id.bt_switch_call:
				//首先设置cameraEnable为false
				SipManager.getInstance().setCameraEnabledPref(false);

				// The camera preference is turned off before the refresh. Unlike answering, these
				// callbacks only record lastResult. videoMode and cameraOn are forced to false
				// right after the call returns.
				SipManager.getInstance().refreshCallState(new VideoStateListener() {
					@Override
					public void onVideoStateChanged(boolean isVideoEnabled) {

						LinphoneActivity.getInstance().showVideoCallView();
						CallFlags.lastResult = isVideoEnabled;


					}

					@Override
					public void onAudioOnlyChanged(boolean isAudioOnly) {
						LinphoneActivity.getInstance().showAudioCallView();
						CallFlags.lastResult = isAudioOnly;
					}
				});

				CallFlags.answered = true;
				CallFlags.videoMode = false;
				CallFlags.cameraOn = false;
				finish();
		}
	}

}
