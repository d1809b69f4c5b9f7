package unnamed;

/**
 * Push listener set by SdkEntry.setPushListener; WscClient hands it the alert array of each 34002 push.
 */
public interface MessageCallback2 {

    void onMessage(String message);

    default void handleMessage(String message) {
        onMessage(message);
    }
}
