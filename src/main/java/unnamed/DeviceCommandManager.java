/*
 * Keeps one shared, editable set of devices and their commands for a timed task, fills it from
 * server replies, and turns it into the command string sent when a task is added or updated.
 * loadProfileItems hands a task's items to parseDeviceList, which fills deviceList with
 * CustomState objects and itemList with display rows keyed "id" and "switch". addDevice,
 * removeDevice and setDeviceSwitch then edit both lists in step. Command setters work only after
 * selectDevice picks the current device, since each throws for any other id. addProfile and
 * updateProfile send buildCommand's result and empty both lists on success.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 单例设备指令
 */
public class DeviceCommandManager {

    /**
     * Device picked by selectDevice; every command setter checks its deviceId argument against
     * this one and throws when it is null or differs.
     */
    private CustomState currentDevice;
    /**
     * Points to the states list that the selected device's getStates returned at selection time.
     */
    private List<DeviceCommand> currentCommands;
    /**
     * Distinct device ids from the last parsed items array, in first-appearance order; rebuilt by
     * each parseDeviceList call.
     */
    private ArrayList<String> deviceIds;

    /**
     * Editable devices with their switch state and commands, read by buildCommand; never
     * reassigned, only cleared or appended, so parseDeviceList adds to whatever is already here.
     */
    private ArrayList<CustomState> deviceList = new ArrayList<>();
    /**
     * Display rows, one map per device holding "id" and, when known, "switch" as "on" or "off";
     * null until getItemList or parseDeviceList creates it, and parseDeviceList swaps in a new
     * list object each time.
     */
    private List<Map<String, String>> itemList;

    /**
     * Private so that getInstance is the only way to reach the shared object.
     */
    private DeviceCommandManager() {
    }

    /**
     * Created lazily by getInstance and then kept in this static field.
     */
    private static DeviceCommandManager instance;

    /**
     * Synchronized so two threads calling at once cannot each create an instance; the synchronized
     * methods below lock on this same object.
     */
    public static synchronized DeviceCommandManager getInstance() {
        if (instance == null) {
            instance = new DeviceCommandManager();
        }
        return instance;
    }

    /**
     * Empties both lists in place instead of replacing them, so anyone holding the list from
     * getItemList sees it empty; currentDevice is left unchanged.
     */
    public void clear() {
        if (deviceList != null)
            deviceList.clear();
        if (itemList != null) {
            itemList.clear();
        }
    }

    // 获取定时任务列表 (添加和展示) ，包括查询定时任务时使用
    public void searchSchedules(ScheduleListCallback callback) {

        // The reply is handled in the callback given to MessageClient.sendHeartbeat; results reach
        // the caller only through the ScheduleListCallback.
        new MessageClient().sendHeartbeat(new ResponseCallback() {
            @Override
            public void onSuccess(String message) {
                // The try also covers the call to onScheduleListLoaded, so an exception thrown
                // inside that callback is handed to the same callback's onError.
                try {
                    Log.i("TAG", "on search success:" + message);
                    // Local list that shadows the itemList field; this search never touches the
                    // field.
                    List<DeviceRecord> itemList = new ArrayList<>();
                    JSONObject jsonObject1 = new JSONObject(message);
                    String content = jsonObject1.getString("content");
                    JSONObject jsonObject_content_message1 = new JSONObject(content);
                    // Only a reply whose content has msgtype "22010" is handled; any other msgtype
                    // ends the call with neither callback method invoked.
                    if (jsonObject_content_message1.getString("msgtype").equals("22010")) {
                        // The message is parsed a second time here, yielding the same content
                        // object as above.
                        JSONObject jsonObject = new JSONObject(message);
                        String content2 = jsonObject.getString("content");
                        JSONObject jsonObject_content_message = new JSONObject(content2);
                        JSONArray jsonArray = jsonObject_content_message.getJSONArray("message");
                        // Each entry must carry name, type, id and cron; getString throws on a
                        // missing key, which drops the whole list and goes to onError.
                        for (int index = 0; index < jsonArray.length(); index++) {
                            String name = jsonArray.getJSONObject(index).getString("name");
                            String type = jsonArray.getJSONObject(index).getString("type");
                            String id = jsonArray.getJSONObject(index).getString("id");
                            String cron = jsonArray.getJSONObject(index).getString("cron");
                            itemList.add(new DeviceRecord(name, type, id, cron));
                        }
                        // 成功时返回列表数据
                        callback.onScheduleListLoaded(itemList);
                    }
                } catch (Exception e) {
                    // 错误信息通过回调返回
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport errors are passed through unchanged.
                callback.onError(e);
            }
        });
    }

    // 加载定时任务详情（包括编辑任务总功能）
    public void loadProfileItems(String id, String name, ItemListCallback callback) {
        // deviceList is emptied before the request because parseDeviceList only appends to it;
        // itemList is left alone here and replaced when parsing runs.
        if (deviceList != null) {
            deviceList.clear();
        }
        // CommandSender2 gets the task id and name; the reply is scanned for the entry with this
        // same id.
        new CommandSender2().sendCommandWithCallback(id, name, new ResponseCallback() {
            @Override
            public void onSuccess(String message) {
                try {
                    // An empty reply is ignored and neither callback method is called.
                    if (!"".equals(message)) {
                        JSONObject jsonObject = new JSONObject(message);
                        String string = jsonObject.getString("content");
                        JSONObject jsonObject_content = new JSONObject(string);
                        // Only msgtype "22011" is handled; other msgtypes also end with no
                        // callback.
                        if (jsonObject_content.getString("msgtype").equals("22011")) {
                            System.out.println("编辑情景模式" + message);
                            // The "message" value is read as text and parsed into an array of task
                            // entries.
                            JSONArray jsonArray = new JSONArray(jsonObject_content.getString("message"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject_array = jsonArray.getJSONObject(i);
                                String idRes = jsonObject_array.getString("id");
                                // Only entries whose id equals the requested id are used; if none
                                // matches no callback runs, and if several match each is parsed
                                // and reported in turn.
                                if (idRes.equals(id)) {
                                    String items = jsonObject_array.getString("items");
                                    // The task's "items" text is parsed into deviceList and
                                    // itemList first, so the callback receives the freshly built
                                    // itemList.
                                    parseDeviceList(new JSONArray(items));
                                    callback.onItemsLoaded(itemList);
                                    Log.i("TAG", "ProfilList size:" + deviceList.size() + "itemList size:" + itemList.size());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including one thrown from onItemsLoaded, is printed and then
                    // reported through onError.
                    e.printStackTrace();
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 获取项目列表
    public List<Map<String, String>> getItemList() {
        // Creates the list on first use so this method never returns null; addDevice, removeDevice
        // and setDeviceSwitch read itemList directly and rely on it having been created here or by
        // parseDeviceList.
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        return itemList;
    }

    // 删除定时任务
    public void deleteProfile(String id, ProfileDeleteCallback callback) {
        // Asks CommandSender2 to disable the task with this id, passing "61" as the add and update
        // calls also do.
        new CommandSender2().disableTimedTask(id, "61", new ResponseCallback() {
            @Override
            public void onSuccess(String message) {
                // An empty reply produces no callback at all.
                if (!"".equals(message)) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        String string = jsonObject.getString("content");
                        JSONObject jsonObject_content = new JSONObject(string);
                        // Replies with any other msgtype produce no callback.
                        if (jsonObject_content.getString("msgtype").equals("22006")) {
                            // Success is reported only for msgtype "22006" with message "success".
                            // Any other 22006 message is reported as a failure.
                            if (jsonObject_content.getString("message").equals("success")) {
                                System.out.println("删除情景模式成功");
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors, like transport errors below, reach the caller only as
                        // onFailure with no details.
                        e.printStackTrace();
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                System.out.println("删除情景模式失败");
                callback.onFailure();
            }
        });
    }


    /**
     * Turns a task's items array into one CustomState and one display row per distinct deviceId;
     * each item needs deviceId, command and value strings. Example: items [A,on,""],
     * [A,temperature,26], [B,off,""] give ids [A,B]; A gets state on, row {id:A, switch:on}, tag
     * "temperature;26" and DeviceCommand("temperature", "A;temperature;26"); B gets state off and
     * row {id:B, switch:off}.
     */
    public void parseDeviceList(JSONArray jsonArray) {
        try {
            deviceIds = new ArrayList<>();
            // First pass collects distinct ids in the order they first appear, using a linear scan
            // of the ids found so far.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String deviceId = jsonObject.getString("deviceId");
                boolean flagdevice = true;
                for (int j = 0; j < deviceIds.size(); j++) {
                    if (deviceId.equals(deviceIds.get(j))) {
                        flagdevice = false;
                    }
                }
                if (flagdevice) {
                    deviceIds.add(deviceId);
                }
            }
            // A new itemList replaces the old one, while deviceList keeps its earlier entries and
            // is appended to.
            itemList = new ArrayList<>();
            for (int i = 0; i < deviceIds.size(); i++) {
                CustomState customState = new CustomState();
                customState.setDeviceId(deviceIds.get(i));
                customState.setDeviceCheck("check");
                // 显示在列表中
                Map<String, String> map = new HashMap<>();
                map.put("id", deviceIds.get(i));

                // Second pass rescans every item for each id, so cost grows with the number of ids
                // times the number of items.
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    String deviceId = jsonObject.getString("deviceId");
                    String commandName = jsonObject.getString("command");
                    String commandValue = jsonObject.getString("value");
                    // on and off set the switch; when one device has several, the last in the
                    // array wins. A device with neither keeps the state CustomState starts with,
                    // and its row gets no "switch" key.
                    if (commandName.equals("on") || commandName.equals("off")) {
                        if (deviceId.equals(deviceIds.get(i))) {
                            // 设备开关赋值
                            customState.setDeviceState(commandName);
                            map.put("switch", commandName);
                        }
                    } else {
                        if (deviceId.equals(deviceIds.get(i))) {
                            // Other commands are kept both as a "command;value" tag and as a
                            // DeviceCommand with text "deviceId;command;value", the same form the
                            // command setters below produce.
                            String commandN = commandName + ";" + commandValue;
                            customState.getTags().add(commandN);
                            customState.getStates().add(new DeviceCommand(commandName, deviceId + ";" + commandName + ";" + commandValue));
                        }
                    }
                }
                // Entries are added only after all items for this device are scanned, so an
                // exception partway keeps earlier devices and drops the current one.
                deviceList.add(customState);
                itemList.add(map);
            }

        } catch (Exception e) {
            // Parse errors are only printed; loadProfileItems still reports whatever lists were
            // built before the failure.
            System.out.println(e.toString());
        }
    }

    // 构建指令
    public synchronized String buildCommand() {
        // Writes "deviceId;on;|" plus the joined state names and "|" for devices that are on, or
        // "deviceId;off;|" otherwise, then cuts at the last "|". Example: A on with names "x" and
        // B off give "A;on;|x|B;off;|", returned as "A;on;|x|B;off;".
        StringBuffer stringBuilder = new StringBuffer();
        for (int i = 0; i < deviceList.size(); i++) {
            // Only devices marked "check" are included; addDevice and parseDeviceList both mark
            // their devices that way.
            if (deviceList.get(i).getDeviceCheck().equals("check")) {
                stringBuilder.append(deviceList.get(i).getDeviceId() + ";");
                System.out.println("num:" + i + deviceList.get(i));
                // 判断开关状态
                if (deviceList.get(i).getDeviceState().equals("on")) {
                    stringBuilder.append("on;");
                    stringBuilder.append("|");
                    // An empty joined string adds nothing, so an on device with no commands yields
                    // just "A;on;|".
                    if (!deviceList.get(i).joinStateNames().equals("")) {
                        stringBuilder.append(deviceList.get(i).joinStateNames());
                        stringBuilder.append("|");
                    }
                } else {
                    stringBuilder.append("off;");
                    stringBuilder.append("|");
                }
            }
        }
        String command = "";
        // With no checked devices the buffer is empty and "" is returned; otherwise only the final
        // "|" is dropped.
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            command = stringBuilder.toString().substring(0, stringBuilder.toString().lastIndexOf("|"));
        }
        System.out.println("get command:" + command + " befor change:" + stringBuilder.toString());
        return command;
    }

    /**
     * Removes entries with this id from both lists; itemList must already exist.
     */
    public synchronized void removeDevice(final String deviceId) {
        // deviceList and itemList are both edited on the caller's thread, under the lock, before
        // this method returns.
        // 根据设备Id 删除设备
        for (int i = 0; i < deviceList.size(); i++) {
            // deviceList entries match on deviceId and itemList rows on their "id" key, so both
            // views are edited together.
            if (deviceList.get(i).getDeviceId().equals(deviceId)) {
                    deviceList.remove(i);
            }
        }
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).get("id").toString().equals(deviceId)) {
                itemList.remove(i);
            }
        }
    }

    // 添加设备
    public synchronized void addDevice(String deviceId) {
        // A new device starts checked and off, so it adds only "deviceId;off;" to buildCommand's
        // output until switched on. The id is not checked for duplicates; adding it twice gives
        // two entries in each list.
        CustomState customState = new CustomState(deviceId, "check", "off", null);
        deviceList.add(customState);
        System.out.println(deviceList);
        Map<String, String> map = new HashMap<>();
        map.put("id", deviceId);
        map.put("switch", "off");
        // itemList is used here without the null check that getItemList performs, so it must
        // already exist.
        itemList.add(map);
    }

    /**
     * Sets the switch on every entry with this id in both lists; the device's commands are
     * untouched, so commands added earlier show up in buildCommand's output again once the device
     * is on.
     */
    public synchronized void setDeviceSwitch(final String deviceId, final boolean isOpen) {
        // As in removeDevice, the deviceList update and the itemList row change both happen
        // before return.
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getDeviceId().equals(deviceId)) {
                if (isOpen) {
                    deviceList.get(i).setDeviceState("on");
                } else {
                    deviceList.get(i).setDeviceState("off");
                }
            }
        }
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).get("id").toString().equals(deviceId)) {
                if (isOpen) {
                    itemList.get(i).put("switch", "on");
                } else {
                    itemList.get(i).put("switch", "off");
                }
            }
        }
    }


    /**
     * Makes the matching device current for the setters below and clears the list its getStates
     * returns, the same list the setters append to, so its earlier commands must be set again.
     * Returns false and keeps the previous selection when nothing matches; with duplicate ids the
     * first is chosen.
     */
    public boolean selectDevice(String deviceId) {
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getDeviceId().equals(deviceId)) {
                currentDevice = deviceList.get(i);
                currentCommands = currentDevice.getStates();
                currentCommands.clear();

                return true;
            }
        }
        return false;
    }

    /**
     * Clears all commands for the currently selected device.
     */
    public void clearCommands() {
        // Does nothing when no device has been selected.
        if (currentDevice != null) {
            currentDevice.getStates().clear();
        }
    }

    /**
     * --------------------------
     * DEFINE BELOW TO ADD EVERY COMMAND FOR DEVICE./定义命令
     */

    public void setFanSpeedMid(String deviceId) {
        // Every setter below follows this pattern: the id must equal the selected device's id, or
        // a RuntimeException is thrown before anything changes. The states are then set to
        // ModelUtils.filterOut's result for the command's key, and one DeviceCommand with that key
        // and text "deviceId;command;value" is appended, here "A;speedmid;" with an empty value.
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }

        currentDevice.setStates(ModelUtils.filterOut("model", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("model", deviceId + ";speedmid;"));
    }

    public void setFanSpeedHigh(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("model", currentDevice.getStates()));
        // Uses the same "model" key as setFanSpeedMid and setFanSpeedLow, with speedhigh as the
        // command text.
        currentDevice.getStates().add(new DeviceCommand("model", deviceId + ";speedhigh;"));
    }

    public void setFanSpeedLow(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("model", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("model", deviceId + ";speedlow;"));
    }

    public void setColdMode(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        // The cold, warm, wind and auto setters use the key "Model", capitalised, which is a
        // different string from the fan speeds' "model".
        currentDevice.setStates(ModelUtils.filterOut("Model", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("Model", deviceId + ";cold;"));
    }

    public void setWarmMode(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("Model", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("Model", deviceId + ";warm;"));
    }

    public void setWindMode(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("Model", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("Model", deviceId + ";wind;"));
    }

    public void setAutoMode(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("Model", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("Model", deviceId + ";auto;"));
    }

    public void decreaseTemperature(String deviceId, int v) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }

        // tempdown, temperature and tempup are three separate keys; the step follows the command
        // text, so v = 2 gives "A;tempdown;2".
        currentDevice.setStates(ModelUtils.filterOut("tempdown", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("tempdown", deviceId + ";tempdown;" + v));
    }

    public void setTemperature(String deviceId, int v) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }

        // setTemperature("A", 26) appends the text "A;temperature;26".
        currentDevice.setStates(ModelUtils.filterOut("temperature", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("temperature", deviceId + ";temperature;" + v));
    }

    public void increaseTemperature(String deviceId, int v) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }

        currentDevice.setStates(ModelUtils.filterOut("tempup", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("tempup", deviceId + ";tempup;" + v));
    }

    public void setEqualizer(String deviceId, String v) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("eq", currentDevice.getStates()));
        // The string v is appended as given after ";eq;".
        currentDevice.getStates().add(new DeviceCommand("eq", deviceId + ";eq;" + v));
    }

    public void turnOff(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        // Turning off also clears the list returned by getStates, so after switching back on the
        // device has no commands until new ones are set.
        currentDevice.setDeviceState("off");
        currentDevice.getStates().clear();
    }

    public void turnOn(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        // Only the switch changes; existing commands are kept and appear in buildCommand's output.
        // The itemList row's "switch" is not updated here, unlike setDeviceSwitch.
        currentDevice.setDeviceState("on");
    }

    public void previousTrack(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }

        // previousTrack and nextTrack use separate keys, "previous" and "next".
        currentDevice.setStates(ModelUtils.filterOut("previous", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("previous", deviceId + ";previous;"));
    }

    public void nextTrack(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }

        currentDevice.setStates(ModelUtils.filterOut("next", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("next", deviceId + ";next;"));
    }

    public void volumeUp(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        // volumeUp and volumeDown use separate keys, "volup" and "voldown".
        currentDevice.setStates(ModelUtils.filterOut("volup", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("volup", deviceId + ";volup;"));

    }

    public void volumeDown(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("voldown", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("voldown", deviceId + ";voldown;"));

    }

    public void pause(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        // pause and play share the key "play" and differ only in command text, "A;pause;" versus
        // "A;play;".
        currentDevice.setStates(ModelUtils.filterOut("play", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("play", deviceId + ";pause;"));
    }

    public void play(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("play", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("play", deviceId + ";play;"));
    }

    public void rewind(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("rewind", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("rewind", deviceId + ";rewind;"));
    }

    public void fastForward(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }

        // The key and command text are "forward" for fastForward.
        currentDevice.setStates(ModelUtils.filterOut("forward", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("forward", deviceId + ";forward;"));
    }

    public void setEfficientMode(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        // setEfficientMode and setFastHeatMode share the key "mode", distinct from both "model"
        // and "Model".
        currentDevice.setStates(ModelUtils.filterOut("mode", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("mode", deviceId + ";efficient;"));
    }


    public void setFastHeatMode(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }

        currentDevice.setStates(ModelUtils.filterOut("mode", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("mode", deviceId + ";fastheat;"));
    }

    public void setRgbColor(String deviceId, String v) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }

        // The colour string v is appended as given after ";RGB;".
        currentDevice.setStates(ModelUtils.filterOut("RGB", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("RGB", deviceId + ";RGB;" + v));
    }

    public void mute(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("mute", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("mute", deviceId + ";mute;"));
    }

    public void stepUp(String deviceId, int v) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }

        // stepUp, stepDown and setPercent each use their own key, with v written after the command
        // text.
        currentDevice.setStates(ModelUtils.filterOut("stepup", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("stepup", deviceId + ";stepup;" + v));

    }

    public void setPercent(String deviceId, int v) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }

        currentDevice.setStates(ModelUtils.filterOut("percent", currentDevice.getStates()));
        // setPercent("A", 40) gives "A;percent;40"; v is passed through without any range check.
        currentDevice.getStates().add(new DeviceCommand("percent", deviceId + ";percent;" + v));

    }

    public void stepDown(String deviceId, int v) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }

        currentDevice.setStates(ModelUtils.filterOut("stepdown", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("stepdown", deviceId + ";stepdown;" + v));

    }

    public void bladeStepUp(String deviceId, int v) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        // bladeStepUp and bladeStepDown use separate keys, "bladestepup" and "bladestepdown".
        currentDevice.setStates(ModelUtils.filterOut("bladestepup", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("bladestepup", deviceId + ";bladestepup;" + v));
    }

    public void bladeStepDown(String deviceId, int v) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }

        currentDevice.setStates(ModelUtils.filterOut("bladestepdown", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("bladestepdown", deviceId + ";bladestepdown;" + v));
    }

    public void setBladeAngle(String deviceId, int angle) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        // The key given to filterOut and the key added below are both spelled "bladeangel", so
        // they must change together.
        currentDevice.setStates(ModelUtils.filterOut("bladeangel", currentDevice.getStates()));
        // The angle is scaled by 1.8 and rounded to the nearest whole number: 50 gives 90, 25
        // gives 45 and 33 gives 59 (from 59.4). Math.round returns a long here, hence the int
        // cast.
        int angel1 = (int) Math.round(angle * 1.8);
        currentDevice.getStates().add(new DeviceCommand("bladeangel", deviceId + ";bladeangel;" + angel1));
    }

    public void openMenu(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        // The key and command text are both "menu".
        currentDevice.setStates(ModelUtils.filterOut("menu", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("menu", deviceId + ";menu;"));
    }

    /**
     * 电视资源
     */
    public void selectSource(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        // selectSource and setSourceValue share the key "source"; this one leaves the value empty
        // ("A;source;"), while setSourceValue("A", "x") gives "A;source;x".
        currentDevice.setStates(ModelUtils.filterOut("source", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("source", deviceId + ";source;"));
    }

    public void setSourceValue(String deviceId, String v) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("source", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("source", deviceId + ";source;" + v));

    }

    public void goBack(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("back", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("back", deviceId + ";back;"));
    }

    public void channelUp(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        // channelUp and channelDown use separate keys, "chup" and "chdown".
        currentDevice.setStates(ModelUtils.filterOut("chup", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("chup", deviceId + ";chup;"));
    }

    public void channelDown(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("chdown", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("chdown", deviceId + ";chdown;"));
    }

    public void navigateUp(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        // The four navigation setters each use their own key: "up", "down", "left" and "right".
        currentDevice.setStates(ModelUtils.filterOut("up", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("up", deviceId + ";up;"));
    }

    public void navigateDown(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("down", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("down", deviceId + ";down;"));
    }

    public void navigateLeft(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("left", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("left", deviceId + ";left;"));
    }

    public void navigateRight(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("right", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("right", deviceId + ";right;"));
    }

    public void confirm(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        // confirm uses "ok" as both key and command text.
        currentDevice.setStates(ModelUtils.filterOut("ok", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("ok", deviceId + ";ok;"));
    }

    public void setAntiFreezeMode(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        // The antifreeze, economize and run setters each pass all three keys to filterOut before
        // adding their own, so the three are handled as one group.
        currentDevice.setStates(ModelUtils.filterOut("antifreeze", currentDevice.getStates()));
        currentDevice.setStates(ModelUtils.filterOut("economize", currentDevice.getStates()));
        currentDevice.setStates(ModelUtils.filterOut("run", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("antifreeze", deviceId + ";antifreeze;"));
    }

    public void setEconomizeMode(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("antifreeze", currentDevice.getStates()));
        currentDevice.setStates(ModelUtils.filterOut("economize", currentDevice.getStates()));
        currentDevice.setStates(ModelUtils.filterOut("run", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("economize", deviceId + ";economize;"));
    }

    public void setRunMode(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("antifreeze", currentDevice.getStates()));
        currentDevice.setStates(ModelUtils.filterOut("economize", currentDevice.getStates()));
        currentDevice.setStates(ModelUtils.filterOut("run", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("run", deviceId + ";run;"));
    }

    public void openCover(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        // The open, close and stop cover setters are grouped the same way, each passing all three
        // keys to filterOut.
        currentDevice.setStates(ModelUtils.filterOut("open", currentDevice.getStates()));
        currentDevice.setStates(ModelUtils.filterOut("close", currentDevice.getStates()));
        currentDevice.setStates(ModelUtils.filterOut("stop", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("open", deviceId + ";open;"));
    }

    public void closeCover(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("open", currentDevice.getStates()));
        currentDevice.setStates(ModelUtils.filterOut("close", currentDevice.getStates()));
        currentDevice.setStates(ModelUtils.filterOut("stop", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("close", deviceId + ";close;"));
    }

    public void stopCover(String deviceId) {
        if (currentDevice == null || !currentDevice.getDeviceId().equals(deviceId)) {
            throw new RuntimeException("Device isn't equals now id or is null,please Sync device.");
        }
        currentDevice.setStates(ModelUtils.filterOut("open", currentDevice.getStates()));
        currentDevice.setStates(ModelUtils.filterOut("close", currentDevice.getStates()));
        currentDevice.setStates(ModelUtils.filterOut("stop", currentDevice.getStates()));
        currentDevice.getStates().add(new DeviceCommand("stop", deviceId + ";stop;"));
    }

    // Add profile
    public void addProfile(String cron, String profileName, ProfileAddCallback callback) {
        System.out.println("add profile:" + profileName + " time:" + cron);
        // buildCommand runs before the request, so later edits do not change what is sent. An
        // empty cron passes "1" and any other cron passes "2"; cron must not be null because
        // equals is called on it.
        new CommandSender2().addTimedTask(profileName, "61", cron.equals("") ? "1" : "2", cron, buildCommand(), new ResponseCallback() {
            @Override
            public void onSuccess(String message) {
                try {
                    String contentJSON = new JSONObject(message).getString("content");
                    // optString gives "" when "message" is missing, and anything other than "fail"
                    // counts as success.
                    String contentStr = new JSONObject(contentJSON).optString("message");
                    if (!contentStr.equals("fail")) {
                        // On success both lists are emptied in place, ready for the next task;
                        // currentDevice is not reset.
                        deviceList.clear();
                        itemList.clear();
                        // 成功回调
                        callback.onSuccess(contentStr);
                    } else {
                        callback.onFailure(contentStr); // 失败回调
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here, so an exception thrown by the callback
                    // itself is not turned into onFailure.
                    e.printStackTrace();
                    callback.onFailure(e.toString()); // 失败回调
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure(e.toString()); // 失败回调
            }
        });
    }

    // 更新任务
    public void updateProfile(String id, String cron, String profileName, ProfileUpdateCallback callback) {

        // Same flow as addProfile, plus the task id; an empty cron gives "1", any other gives "2",
        // and buildCommand is evaluated before sending.
        new CommandSender2().updateTimedTask(profileName, "61", id, cron.equals("") ? "1" : "2", cron, buildCommand(), new ResponseCallback() {
            @Override
            public void onSuccess(String message) {
                try {
                    String contentJSON = new JSONObject(message).getString("content");
                    String contentStr = new JSONObject(contentJSON).optString("message");
                    // As in addProfile, a missing message counts as success and only "fail" is
                    // treated as failure.
                    if (!contentStr.equals("fail")) {
                        deviceList.clear();
                        itemList.clear();
                        // 成功回调
                        callback.onSuccess(contentStr);
                    } else {
                        callback.onFailure(contentStr); // 失败回调
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e.toString()); // 失败回调
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure(e.toString()); // 失败回调
            }
        });
    }
}
