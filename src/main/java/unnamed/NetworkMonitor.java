/*
 * Singleton that watches Android connectivity broadcasts and turns each one into an event code for
 * the registered NetListener objects: 1 when Wi-Fi is connected, 2 for mobile data, and 3 for
 * neither. start must run first, because it builds the receiver and filter that register and
 * unregister use. Calling register again first unregisters the receiver already in place. For
 * codes 2 and 3 the code is also stored as SettingsStore's current index.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garsavo.libenvironment.MyApplication;

import java.util.HashSet;
import java.util.Set;

//消息监听 单例模式
public class NetworkMonitor {

    private static NetworkMonitor instance;
    private boolean registered = false;
    /**
     * A HashSet drops a listener added twice, so each listener is notified once per event, in no
     * defined order.
     */
    private Set<NetListener> listeners = new HashSet<NetListener>();
    BroadcastReceiver receiver;
    IntentFilter intentFilter;

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    /**
     * The receiver is built only once, so the same object stays registered and can later be
     * unregistered.
     */
    private void initReceiver() {
        if (receiver != null) {
            return;
        }
        intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // State is read from the application context's ConnectivityManager, not from the
                // broadcast intent, with one lookup per network type.
                android.net.ConnectivityManager manager = (android.net.ConnectivityManager) MyApplication.getAppContext()
                        .getSystemService(MyApplication.getAppContext().CONNECTIVITY_SERVICE);
                android.net.NetworkInfo.State wifi = null;
                android.net.NetworkInfo.State internet = null;
                // Any exception while querying leaves both states null, which falls through to the
                // no-network event 3.
                try {
                    NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    wifi = wifiInfo != null ? wifiInfo.getState() : null; // 获取网络的连接情况
                    NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    internet = mobileInfo != null ? mobileInfo.getState() : null;
                } catch (Exception e) {
                }
                // Wi-Fi takes priority: when both networks are connected, only event 1 is sent,
                // and no index is stored here for it.
                if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
                    System.out.println("无线网络");
                    notifyListeners(1);
                } else if (internet != null && NetworkInfo.State.CONNECTED == internet) {
                    System.out.println("移动网络");
                    notifyListeners(2);
                    // The index is written after the listeners run, so any value a listener stores
                    // synchronously is replaced by 2.
                    SettingsStore.getInstance().setCurrentIndex(2);
                } else {
                    System.out.println("无网络");
                    notifyListeners(3);
                    SettingsStore.getInstance().setCurrentIndex(3);

                }

            }
        };

    }

    /**
     * Unregisters first when already registered, so the receiver is not added twice; if
     * registration throws, registered stays false.
     */
    public void register() {
        if (registered) {
            unregister();
        }
        try {
            MyApplication.getAppContext().registerReceiver(receiver, intentFilter);
            registered = true;
        } catch (Exception e) {
            registered = false;
        }
    }

    public void unregister() {
        System.out.println("unregist reciver");
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered; register calls this only when its flag is set.
        MyApplication.getAppContext().unregisterReceiver(receiver);
        registered = false;
    }

    public void start() {
        initReceiver();
        register();
    }

    public void addListener(NetListener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners run on the caller's thread, which for broadcasts is the receiver's onReceive
     * thread, so slow work must be handed off, as HeartbeatWatcher does with its pool.
     */
    public void notifyListeners(int event) {
        System.out.println("lib environment Net Center notify");
        for(NetListener listener : listeners) {
            listener.onNotify(event);
        }
    }
}
