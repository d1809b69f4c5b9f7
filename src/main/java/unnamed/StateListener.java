/*
 * Session state listener. On startSession's empty-licence path, onDisconnected is called on the
 * main thread.
 */
package unnamed;

public interface StateListener {
    void onConnecting();
    void onReady();

    void onData(String data);

    void onDisconnected();
}
