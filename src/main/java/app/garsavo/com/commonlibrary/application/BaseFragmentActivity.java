/*
 * AppCompat counterpart of BaseActivity with its own static activity reference, dialogs and
 * handler, so the two hierarchies share no in-memory state. It applies the stored theme, sets the
 * window full screen on API 19 and later, and records resume and pause times in the "background"
 * preferences. onCreate takes the static reference and registers as SdkEntry's ReadyListener;
 * unlike BaseActivity, onResume does neither, so the reference stays on the most recently created
 * screen. onReady then has the handler build the reconnect dialog on that screen.
 */
package app.garsavo.com.commonlibrary.application;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import unnamed.NetworkMonitor;
import unnamed.ReadyListener;
import unnamed.SdkEntry;
import unnamed.SettingsStore;
import unnamed.SkinManager;
import unnamed.VersionDialog;

public class BaseFragmentActivity extends AppCompatActivity implements ReadyListener {

    /**
     * Set in onCreate only and cleared by that same instance's onDestroy; showReconnectDialog
     * builds its dialog on it.
     */
    public static Activity activity;
    private int theme;

    /**
     * Shared by every instance; the last onCreate's dialog is the one the handler shows and
     * dismisses.
     */
    private static ProgressDialog progressDialog;
    /**
     * Non-null while a reconnect dialog is pending, which blocks building another.
     */
    private static VersionDialog reconnectDialog;
    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        theme = new SkinManager(this).getThemeName();
        // Set before any view is inflated, since setTheme only styles views made afterwards.
        setTheme(theme);//设置主题

        //状态栏设定
        if (Build.VERSION.SDK_INT >= 19) {
            // Uses FLAG_FULLSCREEN, hiding the status bar, where BaseActivity makes it translucent
            // instead.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("网络连接中端，努力连接中...");
        progressDialog.setCanceledOnTouchOutside(false);

        SdkEntry.setReadyListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Same file, keys and values as BaseActivity, so screens of both hierarchies write one
        // shared timing record.
        preferences = getSharedPreferences("background", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("IsBackground", -1);
        editor.putLong("TimeResume", System.currentTimeMillis());
        editor.commit();

        SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
        boolean isChecked = sp.getBoolean("isChecked", false);
        // The int becomes a digit string that is never null or empty, so the test below turns on
        // isChecked alone.
        String pwd = sp.getInt("password", 1111) + "";
        SharedPreferences perferences = getSharedPreferences("background", MODE_PRIVATE);

        if (isChecked && pwd != null && !pwd.equals("")) {
            long currentTime = System.currentTimeMillis();
            long saveTime = perferences.getLong("TimePause", 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        preferences = getSharedPreferences("background", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("IsBackground", -1);
        // TimePause is read back in onResume when the setting flag is on.
        editor.putLong("TimePause", System.currentTimeMillis());
        editor.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the reference alone if a later screen has already taken it.
        if (activity == this) {
            activity = null;
        }
        // The dialog is shared, so this may close one that a newer screen created.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (reconnectDialog != null) {
            reconnectDialog = null;
        }

    }


    /**
     * Bound to the thread that first initialises the class; this class has no public post method,
     * so onReady sends 3333 here directly.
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
     * 描述：显示网络异常的dialog
     */
    protected static void showReconnectDialog() {
        // Only one reconnect dialog exists at a time; each button clears the field so a later
        // failure can build another.
        if (reconnectDialog == null) {
            reconnectDialog = new VersionDialog(activity, "网络连接失败，请检查网络设置", "确定", new VersionDialog.ButtonCallback() {

                @Override
                public void onConfirm() {
                    Log.i("TAG", "send reconnect brocast");
                    // Confirm restarts the network monitor before the field is cleared.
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

    @Override
    public void onReady() {
        // As in BaseActivity: the link's threads ask for the reconnect dialog through the handler;
        // trial mode has no gateway link, so its requests fail quietly.
        if (activity != null && !SettingsStore.getInstance().isBeta()) handler.sendEmptyMessage(3333);
    }
}
