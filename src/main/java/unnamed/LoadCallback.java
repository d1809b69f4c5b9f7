package unnamed;

/**
 * SdkEntry.loadData calls onLoaded once DeviceManager has reloaded the devices; SettingActivity
 * implements the same event as onStart.
 */
public interface LoadCallback {
    default void onLoaded() { onStart(); }

    default void onStart() {}
}
