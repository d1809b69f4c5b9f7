/*
 * Parses the JSON configuration held in AppConfig.getToken() into model objects, with static
 * methods for each top-level section: device_info, type_info, camera, home_info, emachine,
 * contacts, master_info and websoket. The parsing methods build a fresh JSONObject from the token
 * on each call, and the only cached result is deviceList, which loadDevices fills and
 * findDeviceById searches. Device room and home names come from parseHomeInfo, which getRoomName
 * and getHomeName each re-run, so loadDevices re-parses the token twice per device. syncSipInfo
 * and initWebSocket write into AppConfig instead of returning results, and both set the account
 * token, so whichever runs last decides it.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {
    /**
     * Holds the devices of the most recent loadDevices call, and findDeviceById reads it, so
     * lookups see nothing until loadDevices has run.
     */
    private static List<Device> deviceList = new ArrayList<>();

    public ConfigParser() {
    }

    public static List<Device> loadDevices(boolean update) {
        // Each call starts from a new empty list, so an empty token both returns and leaves behind
        // an empty list.
        deviceList = new ArrayList<>();
        if (TextUtils.isEmpty(AppConfig.getToken())) return deviceList;
        if (deviceList != null) {
            if (deviceList.size() > 0)
                if (!update)
                    return deviceList;
            deviceList.clear();
        } else
            deviceList = new ArrayList<>();
        JSONArray jsonArray;
        try {
            if (deviceList == null) {
                deviceList = new ArrayList<>();
            }
            JSONObject jsonObject = new JSONObject(AppConfig.getToken());
            jsonArray = jsonObject.getJSONArray("device_info");
            // A missing key in any entry throws JSONException and ends the loop. The method then
            // returns null, while deviceList keeps the devices added before the failure.
            for (int i = 0; i < jsonArray.length(); i++) {
                String deviceCode = jsonArray.getJSONObject(i).getString("code");
                String modelId = jsonArray.getJSONObject(i).getString("model_id");
                String type3Id = jsonArray.getJSONObject(i).getString("type3_id");
                String iconName = jsonArray.getJSONObject(i).getString("icon_name");
                String deviceId = jsonArray.getJSONObject(i).getString("id");
                String roomId = jsonArray.getJSONObject(i).getString("room_id");
                String name = jsonArray.getJSONObject(i).getString("name");
                String floorId = jsonArray.getJSONObject(i).getString("floor_id");
                Device device = new Device();
                device.setCode(deviceCode);
                device.setModelId(modelId);
                device.setFloorId(floorId);
                device.setId(deviceId);
                device.setName(name);
                device.setIconName(iconName);
                device.setRoomId(roomId);
                device.setType3Id(type3Id);
                // Both lookups re-parse home_info, and a device whose floor or room id has no
                // match gets an empty name.
                device.setRoomName(getRoomName(floorId, roomId));
                device.setHomeName(getHomeName(floorId));
                deviceList.add(device);
            }
            return deviceList;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a three-level tree: each type_info entry carries its slevel subtypes, and each
     * subtype lists plain model id strings under devices. Any exception, including a missing key
     * at any level, discards the whole tree and returns an empty list rather than a partial one.
     */
    public static List<DeviceType> loadDeviceTypes() {
        try {
            List<DeviceType> devices = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(AppConfig.getToken());
            JSONArray typeInfoArray = jsonObject.getJSONArray("type_info");
            System.out.println("typeInfo Str: " + typeInfoArray.toString());
            for (int i = 0; i < typeInfoArray.length(); i++) {
                DeviceType sfType = new DeviceType();
                String fImg = typeInfoArray.getJSONObject(i).getString("f_img");
                sfType.setImage(fImg);
                String name = typeInfoArray.getJSONObject(i).getString("name");
                sfType.setName(name);
                String typeId = typeInfoArray.getJSONObject(i).getString("type");
                sfType.setCascadeFlag(typeInfoArray.getJSONObject(i).getString("cascade"));
                sfType.setStatus(typeInfoArray.getJSONObject(i).getString("status"));
                JSONArray slevels = typeInfoArray.getJSONObject(i).getJSONArray("slevel");
                List<DeviceInfo2> secondTypes = new ArrayList<>();
                for (int j = 0; j < slevels.length(); j++) {
                    DeviceInfo2 secondType = new DeviceInfo2();
                    String imgS = slevels.getJSONObject(j).getString("s_img");
                    secondType.setImage(imgS);
                    String secondName = slevels.getJSONObject(j).getString("name");
                    secondType.setName(secondName);
                    JSONArray thirds = slevels.getJSONObject(j).getJSONArray("devices");
                    List<String> modelIds = new ArrayList<>();
                    for (int k = 0; k < thirds.length(); k++) {
                        String modelId = thirds.getString(k);
                        modelIds.add(modelId);
                    }
                    secondType.setModelIds(modelIds);
                    secondTypes.add(secondType);
                }
                sfType.setSecondTypes(secondTypes);
                sfType.setType(typeId);
                devices.add(sfType);
            }
            return devices;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * A JSON error returns the cameras read before it instead of failing as a whole, and an empty
     * token gives an empty list.
     */
    public static List<Camera2> loadCameras() {
        if (TextUtils.isEmpty(AppConfig.getToken())) return new ArrayList<>();
        List<Camera2> devices = new ArrayList<>();
        JSONArray jsonArray;
        try {
            JSONObject jsonObject = new JSONObject(AppConfig.getToken());
            jsonArray = jsonObject.getJSONArray("camera");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                // type is a string in the JSON and is converted here. A non-numeric value throws
                // NumberFormatException, which the JSONException catch below does not cover, so it
                // reaches the caller.
                int type = Integer.parseInt(json.getString("type"));
                String name = json.getString("name");
                String prefix = json.getString("prefix");
                String username = json.getString("username");
                String password = json.getString("password");
                String ip = json.getString("ip");
                String port = json.getString("port");
                String oPort = json.getString("oport");
                String channel = json.getString("channel");
                devices.add(new Camera2(name, type, ip, port, oPort, prefix, username, password, channel));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return devices;
    }

    /**
     * Flattens every home's rooms into one list and names each room after its home, so home "Floor
     * 1" with room "Kitchen" yields "Floor 1 Kitchen" under the room's id. A JSON error returns
     * the rooms collected so far.
     */
    public static List<DeviceBase> loadRooms() {
        List<DeviceBase> deviceBases = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(AppConfig.getToken());
            JSONArray jsonArray = jsonObject.getJSONArray("home_info");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                String name = jsonObject2.getString("name");
                JSONArray jsonArray1 = jsonObject2.getJSONArray("room");
                for (int j = 0; j < jsonArray1.length(); j++) {
                    DeviceBase deviceBase = new DeviceBase();
                    deviceBase.setId(jsonArray1.getJSONObject(j).getString("id"));
                    deviceBase.setName(name + " " + jsonArray1.getJSONObject(j).getString("name"));
                    deviceBases.add(deviceBase);
                }
            }
        } catch (JSONException e) {
            Log.e("exception", "json exception");
        }

        return deviceBases;
    }

    /**
     * This method catches every exception, so a bad entry stops the loop and returns the machines
     * read so far. home_id is read as a JSON int here, while loadContacts parses it from a string.
     */
    public static List<Contact2> loadEntranceMachines() {
        List<Contact2> sipContacts = new ArrayList<>();
        if (AppConfig.getToken() == null || AppConfig.getToken().equals("")) return sipContacts;
        JSONArray addressArray;
        try {
            JSONObject jsonObject = new JSONObject(AppConfig.getToken());
            addressArray = jsonObject.getJSONArray("emachine");
            for (int i = 0; i < addressArray.length(); i++) {
                JSONObject jsonObject1 = addressArray.getJSONObject(i);
                int homeId = jsonObject1.getInt("home_id");
                String name = jsonObject1.getString("name");
                String prefix = jsonObject1.getString("prefix");
                String username = jsonObject1.getString("username");
                String password = jsonObject1.getString("password");
                String serverIp = jsonObject1.getString("serverip");
                String port = jsonObject1.getString("port");
                String group = jsonObject1.getString("group");
                String deviceId = jsonObject1.getString("device_id");
                String formalId = jsonObject1.getString("code");
                sipContacts.add(new Contact2(homeId, name, prefix, username, password, serverIp, port, group, deviceId, formalId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sipContacts;
    }

    /**
     * Returns only the contacts whose is_master is "0", because syncSipInfo consumes the "1"
     * entry. An empty token gives an empty list.
     */
    public static List<Contact> loadContacts() {
        List<Contact> sipContacts = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(AppConfig.getToken())) {
                JSONObject jsonObject = new JSONObject(AppConfig.getToken());
                JSONArray addressArray = jsonObject.getJSONArray("contacts");

                for (int i = 0; i < addressArray.length(); i++) {
                    JSONObject jsonObject1 = addressArray.getJSONObject(i);

                    if (jsonObject1.getString("is_master").equals("0")) {
                        // A non-numeric home_id throws NumberFormatException, which the
                        // JSONException catch does not handle.
                        int homeId = Integer.parseInt(jsonObject1.getString("home_id"));
                        String name = jsonObject1.getString("name");
                        String prefix = jsonObject1.getString("prefix");
                        String username = jsonObject1.getString("username");
                        String password = jsonObject1.getString("password");
                        String serverIp = jsonObject1.getString("serverip");
                        String port = jsonObject1.getString("port");
                        sipContacts.add(new Contact(homeId, name, prefix, username, password, serverIp, port));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sipContacts;
    }

    /**
     * Copies the first contact marked is_master "1" into AppConfig and stops, so later master
     * entries are ignored, and with no master nothing changes. The port goes through parseInt, so
     * "05060" is stored as "5060", and a non-numeric port throws NumberFormatException out of this
     * method. Only a null token skips parsing; an empty one is caught as a JSONException.
     */
    public static void syncSipInfo() {
        if (AppConfig.getToken() != null) {
            JSONArray array;
            try {
                JSONObject jsonObject = new JSONObject(AppConfig.getToken());
                array = jsonObject.getJSONArray("contacts");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject1 = array.getJSONObject(i);
                    if (jsonObject1.getString("is_master").equals("1")) {
                        AppConfig.setAccountName(jsonObject1.getString("username"));
                        AppConfig.setAccountToken(jsonObject1.getString("serverip"));
                        AppConfig.setRegionCode("" + Integer.parseInt(jsonObject1.getString("port")));
                        AppConfig.setDeviceSerial(jsonObject1.getString("password"));
                        System.out.println("inite sip info:" + AppConfig.getAccountName() + " " + AppConfig.getRegionCode());
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Looks up a home by id in a fresh parse of home_info and returns an empty string when none
     * matches or parsing fails.
     */
    public static String getHomeName(String id) {
        List<HomeGroup> groups = parseHomeInfo();
        if (groups == null) return "";
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getId().equals(id)) {
                return groups.get(i).getName();
            }
        }
        return "";
    }

    /**
     * Returns null rather than an empty list on any JSON error, including a home missing its order
     * key, and getHomeName and getRoomName turn that null into an empty name.
     */
    public static List<HomeGroup> parseHomeInfo() {
        JSONArray jsonArray;
        try {
            List<HomeGroup> homeGroups = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(AppConfig.getToken());
            jsonArray = jsonObject.getJSONArray("home_info");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(j);

                String name = jsonObject2.getString("name");
                String order = jsonObject2.getString("order");
                String id = jsonObject2.getString("id");
                JSONArray jsonArray1 = jsonObject2.getJSONArray("room");
                List<DeviceBase> deviceBases = new ArrayList<>();
                for (int i = 0; i < jsonArray1.length(); i++) {
                    DeviceBase deviceBase = new DeviceBase();
                    deviceBase.setId(jsonArray1.getJSONObject(i).getString("id"));
                    deviceBase.setName(jsonArray1.getJSONObject(i).getString("name"));
                    deviceBases.add(deviceBase);
                }
                HomeGroup homeGroup = new HomeGroup();
                homeGroup.setId(id);
                homeGroup.setName(name);
                homeGroup.setOrder(order);
                homeGroup.setRooms(deviceBases);
                homeGroups.add(homeGroup);
            }
            return homeGroups;
        } catch (JSONException e) {
            Log.e("exception", "json exception");
        }
        return null;
    }

    /**
     * Returns null both for an empty token and for any JSON error, so callers cannot tell the two
     * apart. An empty area array gives a MasterInfo with no areas.
     */
    public static MasterInfo loadMasterInfo() {
        MasterInfo masterInfo;
        JSONArray jsonArray;
        try {
            if (TextUtils.isEmpty(AppConfig.getToken())) return null;
            masterInfo = new MasterInfo();
            List<Area> areas = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(AppConfig.getToken());
            JSONObject jsonObject1 = jsonObject.getJSONObject("master_info");
            masterInfo.setId(jsonObject1.getString("id"));
            masterInfo.setType(jsonObject1.getString("type"));
            jsonArray = jsonObject1.getJSONArray("area");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                Area area = new Area();
                area.setName(jsonObject2.getString("name"));
                area.setId(jsonObject2.getString("id"));
                area.setNumber(jsonObject2.getString("number"));
                areas.add(area);
            }
            masterInfo.setAreas(areas);

            return masterInfo;
        } catch (JSONException e) {
            Log.e("exception", "json exception");
        }
        return null;
    }


    public static void initWebSocket() {
        if (AppConfig.getToken() != null) {
            try {
                JSONObject jsonObject = new JSONObject(AppConfig.getToken());
                String address = jsonObject.getJSONObject("websoket").getString("address");
                Log.e("HTTP", "address::::" + address);
                if (!TextUtils.isEmpty(address)) {
                    AppConfig.setWebsocketUrl("ws://" + address + ":" + AppConfig.websocketPort);
                    Log.i("TAG", "websocket net change:" + AppConfig.getWebsocketUrl());
                    AppConfig.setAccountToken(address);
                    // Registration uses AppConfig.registerPort, the websocket AppConfig.websocketPort.
                    AppConfig.registerUrl = "http://" + address + ":" + AppConfig.registerPort + "/smtserver/client/appService/register";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the home whose id equals floorId, then the room in it whose id equals roomId, and
     * returns the bare room name without the home prefix that loadRooms adds. An unmatched pair or
     * a parse failure gives an empty string.
     */
    public static String getRoomName(String floorId, String roomId) {
        List<HomeGroup> homeGroupBases = parseHomeInfo();
        if (homeGroupBases == null) return "";
        for (int i = 0; i < homeGroupBases.size(); i++)
            if (homeGroupBases.get(i).getId().equals(floorId)) {
                List<DeviceBase> deviceBases = homeGroupBases.get(i).getRooms();
                for (int j = 0; j < deviceBases.size(); j++)
                    if (deviceBases.get(j).getId().equals(roomId)) return deviceBases.get(j).getName();
            }
        return "";
    }

    /**
     * Scans the cached deviceList without breaking, so with duplicate ids the last match wins. An
     * unmatched id yields a new empty Device rather than null, and null comes only when the token
     * is empty.
     */
    public static Device findDeviceById(String id) {
        if(TextUtils.isEmpty(AppConfig.getToken()))return null;
        Device device = new Device();
        for (int i=0;i<deviceList.size();i++)
            if(deviceList.get(i).getId().equals(id))
                device = deviceList.get(i);
        return device;
    }
}
