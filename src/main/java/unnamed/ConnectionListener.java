/*
 * Listener that AppController.addConnectionListener hands to SmartHomeClient.checkVersion.
 */
package unnamed;

public interface  ConnectionListener {

    void onStart();
    void onStateChanged(int state);

    void onMessage(String message);

    void onStop();

    void onConnected();

    void onDisconnected();
}
