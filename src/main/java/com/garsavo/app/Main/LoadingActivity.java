/*
 * Shows an animated loading screen while a session is started, the device library is initialised
 * and its data loaded, then opens MainActivity after a fixed delay. onCreate asks for runtime
 * permissions and starts the session; the session listener's callbacks choose which steps run and
 * set checkSuccess, which enterApp later reads to decide whether to apply the saved language and
 * open the screen saver. An authentication or init failure goes to showAuthError, whose retry
 * button repeats the same session flow on a worker thread and whose cancel button ends the
 * process. A pending entry into the app is dropped when the activity is destroyed.
 */
package com.garsavo.app.Main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.ImageView;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garsavo.app.R;
import com.garsavo.app.alarm.AlarmHintActivity2;
import com.garsavo.app.security.SIP.LinphoneActivity;

import java.util.Locale;

import unnamed.VersionDialog;
import unnamed.AppController;
import unnamed.LicenceCallback;
import unnamed.StateListener;
import unnamed.SettingsStore;
import unnamed.SdkEntry;
import unnamed.HeartbeatCallback;
import unnamed.LoadCallback;
import unnamed.DeviceManager;
import unnamed.SipManager;
import unnamed.NetphoneCallback;
import unnamed.ThreadPools;

public class LoadingActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private ImageView gifImage;
    /**
     * Runs the delayed entry posted by enterApp on the thread that created it in onCreate;
     * onDestroy drops whatever is still pending.
     */
    private Handler handler2;
    /**
     * Read only when the entry runnable fires, 3 seconds after loadData finished, so a licence
     * callback that lands before then still changes the outcome. True applies the language and
     * screen saver handling; false opens MainActivity directly.
     */
    private boolean checkSuccess;
    /**
     * The full set asked for in checkPermissions, which looks only at the camera and phone-call
     * states to decide whether to ask at all.
     */
    private static String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.GET_ACCOUNTS,
            android.Manifest.permission.CALL_PHONE};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("xpf", "2130968594");

        BaseActivity.activity = LoadingActivity.this;
        setContentView(R.layout.activity_load_setting);
        handler2 = new Handler();
        findViewById(R.id.load_setting_bg);
        gifImage = (ImageView) findViewById(R.id.gif);
        // Glide plays the raw GIF resource in the loading image, caching the source data on disk.
        Glide.with(this).load(R.raw.loading).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(gifImage);
        // The request is asynchronous, so the session below starts at once and none of its
        // callbacks wait for the user's answer.
        checkPermissions();

        // auth
        AppController.getInstance().startSession(new StateListener() {
            // onReady is handled as a failed check and only shows the retry dialog; no flag is set
            // and nothing is loaded.
            @Override
            public void onReady() {
                Log.i("Loading", "check web fail");
                showAuthError();
            }

            @Override
            public void onConnecting() {
                // Marks a full check, so enterApp will apply the stored language and screen saver.
                checkSuccess = true;
                System.out.println("check success");

                //检查权限
                SdkEntry.checkPermissions(LoadingActivity.this);

                //init lib
                SdkEntry.setPushActivity(MainActivity.class);
                // enterApp is reached only after init and then loadData succeed. A failed init
                // opens the retry dialog instead.
                SdkEntry.init(new HeartbeatCallback() {
                    @Override
                    public void onSuccess() {
                        System.out.println("inite intellignet lib success");
                        SdkEntry.loadData(new LoadCallback() {
                            @Override
                            public void onLoaded() {
                                System.out.println("load success");
                                enterApp();
                                // Set after enterApp has only posted its delayed runnable, so from
                                // here library pushes point at AlarmHintActivity2 while the
                                // 3-second wait is still running.
                                SdkEntry.setPushActivity(AlarmHintActivity2.class);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        showAuthError();
                    }
                });

                // SIP starts at the same time as init rather than after it and does not gate entry
                // into the app; its callback only passes LinphoneActivity to SipManager.
                SipManager.getInstance().start(getApplicationContext(), new NetphoneCallback() {
                    @Override
                    public void onStarted() {
                        SipManager.getInstance().setMainActivity(LinphoneActivity.class);
                        Log.i("LoadingActivity", "loading end sip");
                    }
                });
            }

            @Override
            public void onData(String s) {
                // checkLicence is started but not awaited: init below runs at once, and
                // checkSuccess becomes false for a full licence and true for a beta licence, as
                // long as that callback arrives before the entry runnable reads it. If neither
                // arrives, the value left by any earlier callback stays.
                AppController.getInstance().checkLicence(new LicenceCallback() {
                    @Override
                    public void onLicenced() {
                        checkSuccess = false;
                    }

                    @Override
                    public void onBetaLicenced(String endDate) {
                        checkSuccess = true;
                    }
                });
                System.out.println("onConfigError:" + s);
                // Unlike onConnecting, this path neither sets push activities nor starts SIP.
                SdkEntry.init(new HeartbeatCallback() {
                    @Override
                    public void onSuccess() {
                        System.out.println("on inite intelligent success");
                        SdkEntry.loadData(new LoadCallback() {
                            @Override
                            public void onLoaded() {
                                enterApp();
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        System.out.println("on inite intelligent error");
                        showAuthError();
                    }
                });
            }

            // Skips init and goes straight to loadData. With checkSuccess false, enterApp opens
            // MainActivity without the language or screen saver handling.
            @Override
            public void onDisconnected() {
                checkSuccess = false;
                System.out.println("onBeta");
                SdkEntry.loadData(new LoadCallback() {
                    @Override
                    public void onLoaded() {
                        System.out.println("LoadDataEnd");
                        System.out.println(DeviceManager.getDevices());
                        enterApp();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending runnable and message, so a delayed entry cannot start
        // activities after this screen is gone.
        handler2.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Waits 3000 ms on handler2 before leaving, so the loading animation shows for at least that
     * long after loading ends. Every call posts its own runnable.
     */
    private void enterApp() {
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkSuccess) {
                    Resources resource = getResources();
                    Configuration config = resource.getConfiguration();
                    //获得屏幕参数：主要是分辨率，像素等。
                    resource.getDisplayMetrics();
                    // The saved language picks English or Simplified Chinese; updateConfiguration
                    // changes the app's resources, so activities started next load strings in that
                    // locale.
                    if (SettingsStore.getInstance().isEnglish(getApplicationContext())) {
                        config.locale = Locale.ENGLISH;
                    } else {
                        config.locale = Locale.SIMPLIFIED_CHINESE;
                    }
                    resource.updateConfiguration(config, resource.getDisplayMetrics());

                    // A non-zero stored PIN turns the screen saver on, and the default 0 means
                    // none is set. ScreenSaverActivity reads the same key as the value to compare
                    // against.
                    int screenSaver = getSharedPreferences("setting", MODE_PRIVATE).getInt("password", 0);
                    if (screenSaver != 0) {
                        Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                        startActivity(intent);
                        // finish only asks for this activity to close, so starting the screen
                        // saver afterwards still works, and it opens on top of MainActivity.
                        LoadingActivity.this.finish();

                        Intent intent2 = new Intent(LoadingActivity.this, ScreenSaverActivity.class);
                        startActivity(intent2);
                    } else {
                        Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                        startActivity(intent);
                        LoadingActivity.this.finish();
                    }
                } else {
                    Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                    startActivity(intent);
                    LoadingActivity.this.finish();
                }
            }
        }, 3000);
    }

    /**
     * Posts to the UI thread so session and library callbacks may call it from any thread. Each
     * failure builds a new dialog; confirm retries, and cancel calls System.exit(0), which ends
     * the process.
     */
    private void showAuthError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new VersionDialog(LoadingActivity.this, LoadingActivity.this.getResources().getString(R.string.error_authenticate),
                        LoadingActivity.this.getResources().getString(R.string.retry), new VersionDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                        // The new session runs on the single-thread pool instead of the UI thread;
                        // its listener repeats the one in onCreate, so a failure loops back here
                        // and another dialog opens.
                        ThreadPools.getSinglePool().execute(new Runnable() {
                            @Override
                            public void run() {
                                AppController.getInstance().startSession(new StateListener() {
                                    @Override
                                    public void onReady() {
                                        Log.i("Loading", "check web fail");
                                        showAuthError();
                                    }

                                    @Override
                                    public void onConnecting() {
                                        checkSuccess = true;
                                        System.out.println("check success");

                                        //检查权限
                                        SdkEntry.checkPermissions(LoadingActivity.this);

                                        //init lib
                                        SdkEntry.setPushActivity(MainActivity.class);
                                        SdkEntry.init(new HeartbeatCallback() {
                                            @Override
                                            public void onSuccess() {
                                                System.out.println("inite intellignet lib success");
                                                SdkEntry.loadData(new LoadCallback() {
                                                    @Override
                                                    public void onLoaded() {
                                                        System.out.println("load success");
                                                        // Unlike the first attempt, the push activity is not
                                                        // switched to AlarmHintActivity2 after loading, so
                                                        // it stays MainActivity.
                                                        enterApp();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError() {
                                                showAuthError();
                                            }
                                        });
                                        SipManager.getInstance().start(getApplicationContext(), new NetphoneCallback() {
                                            @Override
                                            public void onStarted() {
                                                SipManager.getInstance().setMainActivity(LinphoneActivity.class);
                                                Log.i("xpf", "loading end sip");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onData(String s) {
                                        AppController.getInstance().checkLicence(new LicenceCallback() {
                                            @Override
                                            public void onLicenced() {
                                                checkSuccess = false;
                                            }

                                            @Override
                                            public void onBetaLicenced(String endDate) {
                                                checkSuccess = true;
                                            }
                                        });
                                        System.out.println("onConfigError");
                                        SdkEntry.init(new HeartbeatCallback() {
                                            @Override
                                            public void onSuccess() {
                                                SdkEntry.loadData(new LoadCallback() {
                                                    @Override
                                                    public void onLoaded() {
                                                        enterApp();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError() {
                                                showAuthError();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onDisconnected() {
                                        checkSuccess = false;
                                        System.out.println("onBeta");
                                        SdkEntry.loadData(new LoadCallback() {
                                            @Override
                                            public void onLoaded() {
                                                System.out.println("LoadDataEnd");
                                                System.out.println(DeviceManager.getDevices());
                                                enterApp();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        System.exit(0);
                    }
                });
            }
        });
    }

    /**
     * Requests all seven permissions with request code 1 only when camera and phone-call
     * permission are both missing. For example, camera granted and phone-call denied makes no
     * request at all, so storage, audio and contact permissions are not asked for either.
     */
    public void checkPermissions() {
        int permissionCamera = ActivityCompat.checkSelfPermission(LoadingActivity.this, android.Manifest.permission.CAMERA);
        int permissionCall = ActivityCompat.checkSelfPermission(LoadingActivity.this, android.Manifest.permission.CALL_PHONE);

        if (permissionCamera != PackageManager.PERMISSION_GRANTED && permissionCall != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoadingActivity.this, permissions, 1);
        }
    }
}
