/*
 * Hosts the main screen and routes alarm messages to AlarmHintActivity. On creation it applies the
 * stored theme, asks for pending messages and opens the alarm screen when the reply holds any;
 * each resume installs a push listener that does the same for pushed messages. messageHandler maps
 * numeric message codes to the feature screens, and the static instance backs isRunning.
 */
package com.garsavo.app.Main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;
import com.garsavo.app.alarm.AlarmHintActivity;
import com.garsavo.app.commuite.CommunicateMSGActivity;
import com.garsavo.app.intelligent.InlligentControlActivity;
import com.garsavo.app.profile.ProfilesActivity;
import com.garsavo.app.security.SecurityActivity;
import com.garsavo.app.setting.SettingActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MessageClient;
import unnamed.MessageSender;
import unnamed.SdkEntry;
import unnamed.MessageCallback2;
import unnamed.ResponseCallback;
import unnamed.SkinManager;

public class MainActivity extends BaseActivity {
    private static MainActivity instance;

    /**
     * instance is set in onCreate and cleared in onDestroy, so this is true while a MainActivity
     * exists.
     */
    public static final boolean isRunning() {
        return instance != null;
    }

    MessageSender requestHelper = new MessageSender();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
        System.out.println("Main Act on Create");
        SkinManager themeHelper = new SkinManager(this);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(themeHelper.getThemeName());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);
        //alert
        requestHelper.requestMessages("1611", new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A missing key or non-JSON text throws into the empty catch below, so such a
                // reply is silently ignored.
                try {
                    // The reply nests JSON as text: content is a JSON string holding message, and
                    // message is the text of a JSON array. For instance, a content of
                    // {"message":"[]"} gives an empty array and opens nothing.
                    JSONObject maps = new JSONObject(response);
                    String content = maps.getString("content");
                    String message = new JSONObject(content).getString("message");
                    // Pushes reach this callback too while it is the last sender's: only the 12008 reply (22008) counts.
                    if (new JSONArray(message).length() > 0 && new MessageClient().isAlarmReply(response)) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), AlarmHintActivity.class);
                        intent.putExtra("message", message);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    /**
     * Codes 1, 2, 3, 5 and 6 open security, settings, intelligent control, communication messages
     * and profiles; code 4 and any other value do nothing.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                openSecurity();
            } else if (msg.what == 2) {
                openSettings();
            } else if (msg.what == 3) {
                openIntelligentControl();
            } else if (msg.what == 4) {

            } else if (msg.what == 5) {
                openCommunicateMsg();
            } else if (msg.what == 6) {
                openProfiles();
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume, so returning to this screen reinstalls it; a pushed message
        // opens AlarmHintActivity with the raw message text.
        SdkEntry.setPushListener(new MessageCallback2() {
            @Override
            public void onMessage(final String message) {
                System.out.println("Inner alarm come ");
                Intent intent = new Intent(MainActivity.this, AlarmHintActivity.class);
                intent.putExtra("message", message);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Checked so that an older instance destroyed after a newer one was created does not clear
        // the newer one's reference and make isRunning false.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    private void openProfiles() {
        Intent intent = new Intent(this, ProfilesActivity.class);
        startActivity(intent);
    }

    private void openIntelligentControl() {
        Intent intent = new Intent(this, InlligentControlActivity.class);
        startActivity(intent);
    }

    public void openCommunicateMsg() {
        Intent intent = new Intent(this, CommunicateMSGActivity.class);
        startActivity(intent);
    }

    public void openSecurity() {
        Intent intent = new Intent(this, SecurityActivity.class);
        startActivity(intent);
    }


}
