package unnamed;

/**
 * SipManager calls onRegistered once the SIP account is registered; screens implement it as
 * onStarted or onStart.
 */
public interface NetphoneCallback {
    default void onRegistered() { onStarted(); onStart(); }

    default void onStarted() {}

    default void onStart() {}
}
