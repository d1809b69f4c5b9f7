/*
 * Base screen that applies the stored skin theme, makes the status bar translucent on API 19 and
 * later, and records resume and pause times in the "background" preferences. Each created or
 * resumed instance takes the static activity reference and registers itself with SdkEntry as the
 * ReadyListener. When onReady is called from another thread, it posts a message to the static
 * handler, which then builds the reconnect dialog on the screen held in activity. The progress and
 * reconnect dialogs are static, so all instances share one of each, and each onCreate replaces the
 * progress dialog.
 */
package app.garsavo.com.commonlibrary.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import unnamed.DeviceUtils;
import unnamed.NetworkMonitor;
import unnamed.ReadyListener;
import unnamed.SdkEntry;
import unnamed.SettingsStore;
import unnamed.SkinManager;
import unnamed.VersionDialog;

/**
 * 描述：activity基类，处理主题以及网络连接情况
 */
@SuppressLint("InlinedApi")
public class BaseActivity extends Activity implements ReadyListener {

    private SharedPreferences preferences;
    /**
     * Holds the screen most recently created or resumed; the static dialog helpers build their
     * dialogs on it, and that instance's onDestroy sets it back to null.
     */
    public static Activity activity;
    private int theme;

    /**
     * Shared by all instances: each onCreate replaces it with a dialog on the new screen, and the
     * handler shows or dismisses whichever one is current.
     */
    private static ProgressDialog progressDialog;
    /**
     * Non-null while a reconnect dialog is pending; showReconnectDialog builds a new one only when
     * this is null, and either button or onDestroy clears it.
     */
    private static VersionDialog reconnectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity = this;

        // setTheme only styles views inflated afterwards, so it runs before any content is set.
        theme = new SkinManager(this).getThemeName();
        setTheme(theme);//设置主题

        //状态栏设定
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // FLAG_TRANSLUCENT_STATUS exists from API 19 on, hence the version check.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        DeviceUtils.hideSoftInput(this);
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("网络连接中端，努力连接中...");
        progressDialog.setCanceledOnTouchOutside(false);

        SdkEntry.setReadyListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen in front takes the static reference and the reconnect callback back.
        activity = this;
        SdkEntry.setReadyListener(this);

        // IsBackground is written as -1 on both resume and pause; commit writes synchronously, so
        // the timestamp is stored before this callback returns.
        preferences = getSharedPreferences("background", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("IsBackground", -1);
        editor.putLong("TimeResume", System.currentTimeMillis());
        editor.commit();

        SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
        boolean isChecked = sp.getBoolean("isChecked", false);
        // Appending the int to "" always gives a digit string, never null or empty, so the test
        // below depends on isChecked alone.
        String pwd = sp.getInt("password", 1111) + "";
        SharedPreferences perferences = getSharedPreferences("background", MODE_PRIVATE);

        if (isChecked && pwd != null && !pwd.equals("")) {
            long currentTime = System.currentTimeMillis();
            long saveTime = perferences.getLong("TimePause", 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        preferences = getSharedPreferences("background", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("IsBackground", -1);
        // TimePause pairs with TimeResume from onResume, which reads this value back when the
        // setting flag is on.
        editor.putLong("TimePause", System.currentTimeMillis());
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no later screen has taken it, so a newer screen
        // keeps owning the dialogs.
        if (activity == this) {
            activity = null;
        }
        // The progress dialog is shared, so this closes whichever one the latest onCreate built,
        // even if it belongs to another screen.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Dropping the reference lets the next reconnect request build a fresh dialog on the
        // current screen.
        if (reconnectDialog != null) {
            reconnectDialog = null;
        }

    }


    /**
     * Built without a Looper argument, so it is bound to the thread that first initialises the
     * class, the main thread when a screen's creation loads it. Message 1111 shows the progress
     * dialog, 2222 dismisses it, and 3333 builds the reconnect dialog.
     */
    private static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1111:
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                case 2222:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 3333:
                    showReconnectDialog();
                    break;
            }
        }

        ;
    };

    /**
     * Lets other threads ask for the reconnect dialog without touching views themselves.
     */
    public static void postReconnectMessage() {
        handler.sendEmptyMessage(3333);
    }

    /**
     * 描述：显示网络异常的dialog
     */
    public static void showReconnectDialog() {
        // A pending dialog blocks duplicates: repeated failures yield one dialog until a button
        // clears the field.
        if (reconnectDialog == null) {
            reconnectDialog = new VersionDialog(activity, "网络连接失败，请检查网络设置", "确定", new VersionDialog.ButtonCallback() {

                @Override
                public void onConfirm() {
                    Log.i("TAG", "send reconnect brocast");
                    // Confirm restarts the network monitor and clears the field so a later failure
                    // can raise a new dialog.
                    NetworkMonitor.getInstance().start();
                    reconnectDialog = null;
                }

                @Override
                public void onCancel() {
                    reconnectDialog = null;

                }
            });

        }

    }

    /**
     * {@link ReadyListener#onReady()}
     */
    @Override
    public void onReady() {
        // Called from the link's threads when the gateway can't be reached: the dialog is built on the
        // main thread, over the current screen (none once every screen is destroyed). Trial mode has
        // no gateway link, so its requests fail quietly.
        if (activity != null && !SettingsStore.getInstance().isBeta()) postReconnectMessage();
    }

}
