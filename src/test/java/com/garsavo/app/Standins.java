package com.garsavo.app;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import javax.net.ssl.HttpsURLConnection;

import standin.CloudServer;
import standin.GatewayServer;
import standin.MusicHostServer;
import unnamed.AppConfig;

/**
 * Starts the stand-in servers of stubs/ on 127.0.0.1 and points the app's settings at them, as
 * the one who installs the panel would (the start command and the tests call it before launch).
 */
public class Standins {
    public static void provision() {
        int gateway = GatewayServer.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("websocketPort", String.valueOf(gateway)).commit();
        int cloud = CloudServer.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("serverAddress", "127.0.0.1:" + cloud).putString("registerPort", String.valueOf(cloud)).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("musicHostAddress", MusicHostServer.start()).commit();
        // AppConfig reads the setting once per sandbox; a test may have loaded it before this.
        AppConfig.serverAddress = "127.0.0.1:" + cloud;
        AppConfig.websocketPort = String.valueOf(gateway);
        AppConfig.registerPort = String.valueOf(cloud);
        try {
            // The host trusts the cloud stand-in's certificate (register goes over https://).
            HttpsURLConnection.setDefaultSSLSocketFactory(CloudServer.trust().getSocketFactory());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
