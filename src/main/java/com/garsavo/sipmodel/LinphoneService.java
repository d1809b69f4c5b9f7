package com.garsavo.sipmodel;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

import unnamed.CallListenerAdapter;
import unnamed.CallStateListener;
import unnamed.LinphoneManager;

/**
 * The SIP service: creating it starts the SIP core (LinphoneManager); isReady() is true from then
 * on. An incoming call opens the activity set with setActivityToLaunchOnIncomingReceived (the
 * netphone screen).
 */
public class LinphoneService extends Service {
    private static LinphoneService instance;
    private Class<? extends Activity> incomingReceivedActivity;
    private CallListenerAdapter callListener;

    /** The service is up and its core started. */
    public static boolean isReady() {
        return instance != null && LinphoneManager.isStarted();
    }

    public static LinphoneService instance() {
        return instance;
    }

    /** The activity to open on an incoming call. */
    public void setActivityToLaunchOnIncomingReceived(Class<? extends Activity> activityClass) {
        incomingReceivedActivity = activityClass;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LinphoneManager.createAndStart(this);
        callListener = new CallListenerAdapter(new CallStateListener() {
            @Override
            public void onCallStateChanged(int state) {
                if (state == LinphoneCall.State.IncomingReceived.value() && incomingReceivedActivity != null) {
                    startActivity(new Intent(LinphoneService.this, incomingReceivedActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }

            @Override
            public void onDtmfReceived() {
            }
        });
        LinphoneManager.getCore().addListener(callListener);
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        instance = null;
        LinphoneCore lc = LinphoneManager.getCoreIfReady();
        if (lc != null) lc.removeListener(callListener);
        LinphoneManager.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
