/*
 * Keeps a static list of DeviceInfo entries, which reloadDevices builds from the config records
 * ConfigParser loads. Each entry is seeded with default status values, a room and home name and an
 * icon level. reloadDevices also copies the entries into the DeviceStore singleton, so both hold
 * the same DeviceInfo objects, while the lookups here (by id, by name, by a list of names) read
 * only the static list. Until reloadDevices runs, that list is empty and the lookups find nothing.
 * The icon methods map subtype code strings to Icons constants, and the location helpers join the
 * home and room names ConfigParser resolves from ids.
 */
package unnamed;

import unnamed.IconResources.Icons;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceManager extends ConfigParser {
    // 基本数据
    private static List<DeviceInfo> devices = new ArrayList<>();

    /**
     * Returns the live static list, not a copy; reloadDevices clears this object and then assigns
     * a fresh one, so a reference taken earlier is emptied by the next reload rather than
     * refilled.
     */
    public static List<DeviceInfo> getDevices() {
        return devices;
    }

    /**
     * Returns the first entry whose getId equals devId, or null; entries with an empty id are
     * skipped, and devId must not be null because equals is called on it.
     */
    public static DeviceInfo findDeviceById2(String devId) {
        for (DeviceInfo dev : devices) {
            if (!TextUtils.isEmpty(dev.getId())) {
                if (devId.equals(dev.getId())) {
                    return dev;
                }
            }
        }
        return null;
    }

    /**
     * Collects every entry whose name equals one of the given strings, without repeats, ordered
     * first by deviceTypesStr and then by the static list. Example: for ["A", "A"] and one entry
     * named A, the first pass adds it and the second finds it already present, so the result has
     * one element.
     */
    public static List<DeviceInfo> filterDevices(List<String> deviceTypesStr) {
        List<DeviceInfo> filterDevices = new ArrayList<>();
        for (int j = 0; j < deviceTypesStr.size(); j++) {
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getName().equals(deviceTypesStr.get(j))) {
                    boolean state = true;
                    //过滤重复数据
                    for (int k = 0; k < filterDevices.size(); k++) {
                        // Repeats are detected with DeviceInfo.equals against everything already
                        // collected, so each candidate costs one scan of the result so far.
                        if (devices.get(i).equals(filterDevices.get(k))) {
                            state = false;
                            break;
                        }
                    }
                    DeviceInfo dev = devices.get(i);
                    // An entry is kept only if it is new to the result, its name is neither null
                    // nor the text "null", and its getRoom value is not "18".
                    if (state && dev != null && dev.getName() != null && !dev.getName().equals("null") && !dev.getRoom().equals("18")) {
                        filterDevices.add(dev);
                    }
                }
            }
        }
        return filterDevices;
    }

    /**
     * 获取设备包装类
     */
    public static List<SelectableDevice> getDeviceWrappers() {
        // Wraps each record from ConfigParser.loadRooms in a SelectableDevice, one per record and
        // in the same order; the static device list is not read here.
        List<DeviceBase> rooms = loadRooms();
        List<SelectableDevice> dw = new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            dw.add(new SelectableDevice(rooms.get(i)));
        }
        return dw;
    }

    /**
     * 重新加载设备列表
     */
    public static void reloadDevices() {
        // Clears the current list object first, so anyone holding the reference from getDevices
        // sees it emptied; the rebuilt entries go into the fresh list assigned at the end.
        devices.clear();
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        // One DeviceInfo is made for each record from ConfigParser.loadDevices(false), and the
        // index i reads the record at that same position.
        for (int i = 0; i < ConfigParser.loadDevices(false).size(); i++) {
            DeviceInfo deviceInfo = new DeviceInfo();
            // Default status for a freshly loaded entry, until DeviceStore.applyStatus or
            // mergeDevice updates it: zeros for the numeric keys, switch "off" and an all-zero RGB
            // triple.
            Map<String, String> status = new HashMap<>();
            status.put("percent", "0");
            status.put("position", "0");
            status.put("angle", "0");
            status.put("switch", "off");
            status.put("temperature", "0");
            status.put("outTemperature", "0");
            status.put("RGB", "0 0 0");
            deviceInfo.setDevice(ConfigParser.loadDevices(false).get(i));
            deviceInfo.updateStates(status);
            // The level stored on each entry is an icon id. Status false picks the off variant for
            // subtypes that toggle, and because tab is "device", an unknown subtype ends in the
            // default branch's last case, Icons.droplight.
            int level = resolveModeIcon(deviceInfo.getDevice().getSubtype(), false, "device");
            // ConfigParser resolves the room and home names from the status just applied and the
            // record's room id; the names are then written back onto the record.
            String room = ConfigParser.getRoomName(deviceInfo.getStatus(), deviceInfo.getDevice().getRoomId());
            String home = ConfigParser.getHomeName(deviceInfo.getStatus());
            deviceInfo.getDevice().setRoomName(room);
            deviceInfo.getDevice().setHomeName(home);
            deviceInfo.setLevel(level);
            deviceInfos.add(deviceInfo);
        }
        // Replaces the static reference with the new list, then hands it to DeviceStore.
        // setDevices adds these same DeviceInfo objects, so status updates made through the store
        // show up here too.
        devices = deviceInfos;
        DeviceStore.getInstance().setDevices(devices);
    }

    /**
     * The config record with this id (an empty Device when none has it, null for an empty token).
     */
    public static Device findDevice(String id) {
        return findDeviceById(id);
    }

    /**
     * A device's place as "home room" from its home (floor) id and room id; the two parts are
     * getTypeName and getDeviceTitle, which scene device rows show.
     */
    public static String getLocationText(String roomId, String homeId) {
        // Example: a home named F1 and a room named Kitchen give "F1 Kitchen"; the separating
        // space comes from getTypeName.
        return getTypeName(homeId) + getDeviceTitle(homeId, roomId);
    }

    /**
     * Home name with one trailing space, so a room name can follow it directly.
     */
    public static String getTypeName(String homeId) {
        return getHomeName(homeId) + " ";
    }

    /**
     * Room name looked up by ConfigParser from both the home id and the room id.
     */
    public static String getDeviceTitle(String homeId, String roomId) {
        return getRoomName(homeId, roomId);
    }

    // 全局查找Device
    public static DeviceInfo findDeviceByName(String devid) {
        // An empty list returns null; otherwise a miss returns the blank DeviceInfo made below,
        // not null.
        if (devices.size() <= 0) {
            return null;
        }
        DeviceInfo device = new DeviceInfo();
        // The loop does not stop at a match, so when several entries share the name the last one
        // wins, while DeviceStore.findDevice returns the first.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getName().equals(devid)) {
                device = devices.get(i);
            }
        }
        return device;
    }

    /**
     * Maps a subtype code to an Icons id. For the 2000xxxx codes, status picks one of two icons:
     * for 20000000 to 20000010 true gives the variant ending in 1, while for 20000011 to 20000014
     * true gives heaters_tab, caution or the unselected security icons. The 1000xxxx and 3000xxxx
     * codes ignore status, and 30000004 and 30000014 share Icons.curtain. Example: ("20000007",
     * true, any tab) returns Icons.light1. A null subtype makes the string switch throw
     * NullPointerException.
     */
    public static int resolveModeIcon(String subtype, boolean status, String tab) {
        int icon = 0;
        switch (subtype) {
            case "10000000":
                icon = Icons.mode0;
                break;
            case "10000001":
                icon = Icons.environmental0;
                break;
            case "10000002":
                icon = Icons.infrastructure0;
                break;
            case "10000003":
                icon = Icons.mode_home0;
                break;
            case "10000004":
                icon = Icons.security_door_machine_selected;
                break;
            case "10000005":
                icon = Icons.security_monitor_selected;
                break;
            case "10000006":
                icon = Icons.security_phone_selected;
                break;
            case "10000007":
                icon = Icons.caution_select;
                break;
            case "20000000":
                if (status) {
                    icon = Icons.air_conditioning1;
                } else {
                    icon = Icons.air_conditioning0;
                }
                break;
            case "20000001":
                if (status) {
                    icon = Icons.warm1;
                } else {
                    icon = Icons.warm0;
                }
                break;
            case "20000002":
                if (status) {
                    icon = Icons.wind1;
                } else {
                    icon = Icons.wind0;
                }
                break;
            case "20000003":
                if (status) {
                    icon = Icons.electric1;
                } else {
                    icon = Icons.electric0;
                }
                break;
            case "20000004":
                if (status) {
                    icon = Icons.multimedia1;
                } else {
                    icon = Icons.multimedia0;
                }
                break;
            case "20000005":
                if (status) {
                    icon = Icons.door1;
                } else {
                    icon = Icons.door0;
                }
                break;
            case "20000006":
                if (status) {
                    icon = Icons.electroc1;
                } else {
                    icon = Icons.electro0;
                }
                break;
            case "20000007":
                if (status) {
                    icon = Icons.light1;
                } else {
                    icon = Icons.light0;
                }
                break;
            case "20000008":
                if (status) {
                    icon = Icons.window1;
                } else {
                    icon = Icons.window0;
                }
                break;
            case "20000009":
                if (status) {
                    icon = Icons.customize1;
                } else {
                    icon = Icons.customize0;
                }
                break;
            case "20000010":
                if (status) {
                    icon = Icons.system1;
                } else {
                    icon = Icons.system0;
                }
                break;
            case "20000011":
                if (status) {
                    icon = Icons.heaters_tab;
                } else {
                    icon = Icons.heaters_tab1;
                }
                break;
            case "20000012":
                if (status) {
                    icon = Icons.caution;
                } else {
                    icon = Icons.caution_select;
                }
                break;
            case "20000013":
                if (status) {
                    icon = Icons.security_door_machine_unselected;
                } else {
                    icon = Icons.security_door_machine_selected;
                }
                break;
            case "20000014":
                if (status) {
                    icon = Icons.security_phone_unselected;
                } else {
                    icon = Icons.security_phone_selected;
                }
                break;
            case "30000000":
                icon = Icons.air;
                break;
            case "30000001":
                icon = Icons.amplifier;
                break;
            case "30000002":
                icon = Icons.bathroom;
                break;
            case "30000003":
                icon = Icons.corridor;
                break;
            case "30000004":
                icon = Icons.curtain;
                break;
            case "30000005":
                icon = Icons.door_machine_list;
                break;
            case "30000006":
                icon = Icons.droplight;
                break;
            case "30000007":
                icon = Icons.dvd;
                break;
            case "30000008":
                icon = Icons.electricty;
                break;
            case "30000009":
                icon = Icons.floor_warm;
                break;
            case "30000010":
                icon = Icons.fridge;
                break;
            case "30000011":
                icon = Icons.heaters_list;
                break;
            case "30000012":
                icon = Icons.house_door;
                break;
            case "30000013":
                icon = Icons.lamp;
                break;
            case "30000014":
                icon = Icons.curtain;
                break;
            case "30000015":
                icon = Icons.monitor_list;
                break;
            case "30000016":
                icon = Icons.new_wind;
                break;
            case "30000017":
                icon = Icons.night;
                break;
            case "30000018":
                icon = Icons.oven;
                break;
            case "30000019":
                icon = Icons.range_hood;
                break;
            case "30000020":
                icon = Icons.shutters;
                break;
            case "30000021":
                icon = Icons.tv;
                break;
            case "30000022":
                icon = Icons.washing_machine;
                break;
            // Unknown codes depend on tab: "typeinfo" gives mode0, "slevel" gives light1 or light0
            // by status, and any other tab gives droplight. Example: ("99", false, "slevel")
            // returns Icons.light0. tab must not be null here, since equals is called on it.
            default:
                if (tab.equals("typeinfo")) {
                    icon = Icons.mode0;
                } else if (tab.equals("slevel")) {
                    if (status) {
                        icon = Icons.light1;
                    } else {
                        icon = Icons.light0;
                    }
                } else {
                    icon = Icons.droplight;
                }
                break;
        }
        return icon;
    }

    /**
     * Maps a fixed set of Chinese category labels to English display text; any other label,
     * including an English one, returns the empty string. The first case's result begins with a
     * space.
     */
    public static String translateTypeName(String type) {
        String modeType = "";
        switch (type) {
            case "系统模式1":
                modeType = " SystemModel1";
                break;
            case "基础设施":
                modeType = "Infrastructure";
                break;
            case "环境控制":
                modeType = "Environment Control";
                break;
            case "家电与多媒体":
                modeType = "Appliances&Multi-Media";
                break;
            case "情景模式":
                modeType = "Profiles";
                break;
            case "报警":
                modeType = "Alarm";
                break;
            case "灯":
                modeType = "Light";
                break;
            default:
                break;
        }
        return modeType;
    }

    /**
     * Maps 2000xxxx subtype codes to list icons. 20000009, 20000010 and 20000012 have no case
     * here, so they return Icons.night like any unknown code, as 20000007 also does.
     */
    public static int resolveAirIcon(String subtype, boolean b, String panel) {
        int icon;
        switch (subtype) {
            case "20000000":
                icon = Icons.air;
                break;
            case "20000001":
                icon = Icons.floor_warm;
                break;
            case "20000002":
                icon = Icons.new_wind;
                break;
            case "20000003":
                icon = Icons.tv;
                break;
            case "20000004":
                icon = Icons.amplifier;
                break;
            case "20000005":
                icon = Icons.house_door;
                break;
            case "20000006":
                icon = Icons.electricty;
                break;
            case "20000007":
                icon = Icons.night;
                break;
            case "20000008":
                icon = Icons.curtain;
                break;
            case "20000011":
                icon = Icons.heaters_list;
                break;
            case "20000013":
                icon = Icons.security_door_machine_selected;
                break;
            case "20000014":
                icon = Icons.security_phone_selected;
                break;
            default:
                icon = Icons.night;
                break;
        }
        return icon;
    }
}
