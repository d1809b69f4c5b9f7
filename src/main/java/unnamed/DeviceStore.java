/*
 * Holds one shared list of DeviceInfo entries behind a lazily created singleton.
 * DeviceManager.reloadDevices fills it through setDevices; applyStatus and mergeDevice then update
 * matching entries in place, matched by getName. Status messages are read with one shared
 * ResponseParser. Listeners are called only when a caller invokes notifyChanged, which neither
 * update method does.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DeviceStore {

    private static DeviceStore instance;
    static ResponseParser stateParser = new ResponseParser();
    private List<DeviceInfo> devices;
    private Set<ChangeListener> listeners = new CopyOnWriteArraySet<>();

    private DeviceStore() {
        this.devices = new ArrayList<>();
    }

    /**
     * 单例
     */
    public static DeviceStore getInstance() {
        if (instance == null) {
            instance = new DeviceStore();
        }
        return instance;
    }

    /*
     * 返回设备引用
     * */
    public List<DeviceInfo> getDevices() {
        // The live list is returned, so callers see later updates, and setDevices refills this
        // same object rather than replacing it.
        return devices;
    }

    /**
     * 设置设备数据
     */
    public void setDevices(List<DeviceInfo> devices) {
        // 空判断
        if (devices != null) {
            // Clears and refills the existing list instead of adopting the argument, so the store
            // keeps its own list object while sharing the DeviceInfo elements.
            this.devices.clear();
            this.devices.addAll(devices);
        }
    }

    public void applyStatus(String content) {
        // The id parsed from the message must not be null; an id with no matching entry changes
        // nothing.
        String devId = stateParser.getDeviceId(content);
        for (int i = 0; i < devices.size(); i++) {
            // Every entry with that name is updated, not just the first, and enabled becomes true
            // only when the switch value is exactly "on".
            if (devId.equals(devices.get(i).getName())) {
                // 更新状态
                devices.get(i).updateStates(stateParser.getStatusMap(content));
                // 更新开关显示
                devices.get(i).setEnabled(stateParser.getSwitchState(content).equals("on"));
            }
        }

    }

    /**
     * 合并设备,将新的值更新到中心数据中
     */
    public void mergeDevice(DeviceInfo device) {
        // Copies the given device's states and enabled flag onto every stored entry with the same
        // name; the argument is never added, so an unknown name leaves the store unchanged.
        for (int i = 0; i < devices.size(); i++) {
            if (device.getName().equals(devices.get(i).getName())) {
                // 更新状态
                devices.get(i).updateStates(device.getStates());
                // 更新开关显示
                devices.get(i).setEnabled(device.isEnabled());
            }
        }
    }

    /**
     * Returns the first entry whose name equals id, or null.
     */
    public DeviceInfo findDevice(String id) {
        for (DeviceInfo device : devices) {
            if (device.getName().equals(id)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Null is ignored; a listener already in the set is not added again.
     */
    public void addListener(ChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Listeners are kept in a copy-on-write set: a listener added twice is called once, and a page
     * that adds or removes itself while a message is handled does not break the loop.
     */
    public void notifyChanged(String devId) {
        System.out.println("Update UI data:" + devId);
        for (ChangeListener listener : listeners) {
            listener.onChangedListener(devId);
        }
    }

    public void removeListener(ChangeListener l) {
        if (l != null) {
            listeners.remove(l);
        }
    }

}
