/*
 * Callback that AppController.connect passes to SmartHomeClient.registerDevice.
 */
package unnamed;

public interface ConnectCallback {

    void onOpen(String msg);

    void onMessage(String message);

    void onFailure(String msg);
}
