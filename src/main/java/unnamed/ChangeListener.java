/*
 * DeviceStore.notifyChanged calls each registered implementer with a device id.
 */
package unnamed;

public interface ChangeListener {
    void onChangedListener(String devId);
}
