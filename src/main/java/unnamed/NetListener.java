package unnamed;

/**
 * NetworkMonitor's listener: 1 wifi, 2 mobile, 3 none. NetworkMonitor calls onNotify,
 * SmartHomeClient implements onNetworkChanged.
 */
public interface NetListener {
    void onNetworkChanged(int type);

    default void onNotify(int type) { onNetworkChanged(type); }
}
