package unnamed;

/**
 * Result of SdkEntry.init: HeartbeatWatcher calls onSuccess once the gateway link is up, onFailure
 * when every connect failed. Screens implement the names they use (onSuccess/onError or
 * onStart/onStop); the defaults join them.
 */
public interface HeartbeatCallback {
    default void onSuccess() { onStart(); }

    default void onFailure() { onError(); onStop(); }

    default void onError() {}

    default void onStart() {}

    default void onStop() {}
}
