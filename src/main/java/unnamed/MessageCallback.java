/*
 * Callback that AppController.addMessageCallback passes to DeviceMatcher.requestMatch.
 */
package unnamed;

public interface MessageCallback {

    void onOpen();

    void onText(String message);

}
