/*
 * Progress and status listener that AppController.addDeviceListener passes to
 * SmartHomeClient.loadModelConfigs.
 */
package unnamed;

public interface DeviceListener {
    void onStart();
    void onProgress(int state);

    void onMessage(String message);

    void onStop();

    void onConnected();

    void onDisconnected();

    void onStatusChanged(int status);
}
