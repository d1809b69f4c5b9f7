// Stand-in for the home's smart-home gateway (see the class comment below).
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the home's smart-home gateway: the WebSocket server that WscClient talks to
 * (normally ws://<config websoket.address>:21856). It runs on 127.0.0.1, reads the devices of the
 * demo config the app ships (src/main/assets/config.json), keeps each device's state, the alarms,
 * the scenes and the alarm master's zones, and answers the app's messages from that state. Frames are the app's envelope:
 * base64 of {"uuid", "content"}, content DES-encrypted under the app id bound with {@link #bind}.
 */
public class GatewayServer {
    public static String configPath = "src/main/assets/config.json";
    private static Server server;
    private static String appId = "", uuid = "";
    private static boolean answering = true;
    private static int nextAlarm = 1, nextScene = 1;
    private static String changed;
    private static final Map<String, JSONObject> devices = new LinkedHashMap<>();
    /** Each device's type code (device_info type3_id). */
    private static final Map<String, String> kinds = new LinkedHashMap<>();
    private static final Map<String, String> names = new LinkedHashMap<>();
    private static final Map<String, JSONObject> alarms = new LinkedHashMap<>();
    private static final Map<String, JSONObject> scenes = new LinkedHashMap<>();
    private static final List<JSONObject> received = new ArrayList<>();
    /** The alarm master (config master_info): its id and each zone's state by area id. */
    private static String masterId = "";
    private static final Map<String, String> zones = new LinkedHashMap<>();

    /** Starts the gateway once (port 0 = any free port) and returns the port it listens on. */
    public static synchronized int start(int port) {
        if (server != null) return server.getPort();
        load();
        Server s = new Server(port);
        s.start();
        try {
            s.started.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        server = s;
        return s.getPort();
    }

    public static synchronized void stop() {
        if (server == null) return;
        try {
            server.stop(1000);
        } catch (InterruptedException ignored) {
        }
        server = null;
    }

    /** Back to the config's devices, all off, with no alarms and nothing received (tests share one gateway). */
    public static synchronized void reset() {
        alarms.clear();
        received.clear();
        scenes.clear();
        load();
        answering = true;
    }

    /** The licence this gateway is bound to: app id (the DES key) and uuid (the app secret). */
    public static synchronized void bind(String id, String secret) {
        appId = id;
        uuid = secret;
    }

    /** While false the gateway reads messages but answers none (a hung gateway). */
    public static synchronized void setAnswering(boolean on) {
        answering = on;
    }

    /** Contents the app sent with this msgtype, oldest first. */
    public static synchronized List<JSONObject> received(String msgtype) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : received) if (msgtype.equals(o.optString("msgtype"))) list.add(o);
        return list;
    }

    /** A copy of a device's state, or null for a device the config doesn't hold. */
    public static synchronized JSONObject state(String deviceId) {
        JSONObject s = devices.get(deviceId);
        return s == null ? null : copy(s);
    }

    public static synchronized int unhandledAlarms() {
        int n = 0;
        for (JSONObject a : alarms.values()) if (!a.optBoolean("handled")) n++;
        return n;
    }

    /** Records an alarm a device raised and returns its id; push also sends it to the app (34002). */
    public static synchronized String raiseAlarm(String deviceId, String code, String level, String detail, boolean push) {
        JSONObject a = new JSONObject();
        String id = String.valueOf(nextAlarm++);
        try {
            a.put("id", id).put("deviceid", deviceId).put("name", names.containsKey(deviceId) ? names.get(deviceId) : deviceId)
                    .put("code", code).put("level", level).put("detail", detail)
                    .put("raisetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            alarms.put(id, a);
            if (push) broadcast("34002", new JSONArray().put(copy(a)));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return id;
    }

    /** A zone's state (armed, disarmed, side, alarmed, online, offline), or null for no such zone. */
    public static synchronized String zone(String area) {
        return zones.get(area);
    }

    /** A zone's sensor tripped: the zone is alarmed and the master's status is pushed (34001). */
    public static synchronized void tripZone(String area) {
        zones.put(area, "alarmed");
        try {
            broadcast("34001", new JSONArray().put(masterStatus()));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** A device changed at the device itself (a wall switch): applies the action and pushes 34001. */
    public static synchronized void operate(String deviceId, String action, String value) {
        if (apply(deviceId, action, value)) pushStatus(deviceId);
    }

    private static void load() {
        try {
            JSONObject config = new JSONObject(new String(Files.readAllBytes(new File(configPath).toPath()), StandardCharsets.UTF_8));
            JSONArray list = config.getJSONArray("device_info");
            for (int i = 0; i < list.length(); i++) {
                JSONObject d = list.getJSONObject(i);
                devices.put(d.getString("id"), new JSONObject().put("switch", "off"));
                names.put(d.getString("id"), d.optString("name"));
                kinds.put(d.getString("id"), d.optString("type3_id"));
            }
            JSONObject master = config.optJSONObject("master_info");
            masterId = master == null ? "" : master.getString("id");
            JSONArray areas = master == null ? new JSONArray() : master.getJSONArray("area");
            for (int i = 0; i < areas.length(); i++) zones.put(areas.getJSONObject(i).getString("id"), "disarmed");
            JSONArray models = config.optJSONArray("model");
            for (int i = 0; models != null && i < models.length(); i++) {
                JSONObject m = models.getJSONObject(i);
                scenes.put(m.getString("id"), new JSONObject().put("id", m.getString("id")).put("name", m.optString("name"))
                        .put("type", m.optString("type")).put("cron", "").put("items", ""));
            }
        } catch (Exception e) {
            throw new RuntimeException("gateway stand-in can't read " + configPath, e);
        }
    }

    private static class Server extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Server(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) started.countDown();
        }

        @Override
        public void onMessage(WebSocket conn, String frame) {
            receive(conn, frame);
        }
    }

    private static synchronized void receive(WebSocket conn, String frame) {
        try {
            JSONObject envelope = new JSONObject(new String(Base64.getMimeDecoder().decode(frame), StandardCharsets.UTF_8));
            if (!uuid.equals(envelope.optString("uuid"))) return;
            JSONObject content = new JSONObject(new String(des(Cipher.DECRYPT_MODE,
                    Base64.getMimeDecoder().decode(envelope.getString("content"))), StandardCharsets.UTF_8));
            received.add(content);
            if (!answering) return;
            JSONObject reply = answer(content.getString("msgtype"), content.optString("command"));
            reply.put("msgid", content.optString("msgid"));
            conn.send(wrap(reply));
            if (changed != null) pushStatus(changed);
            changed = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The reply to one request: msgtype 1xxxx is answered by 2xxxx, worked out from the state held. */
    private static JSONObject answer(String type, String command) throws JSONException {
        Object message = "success";
        JSONObject reply = new JSONObject();
        switch (type) {
            case "12002": {
                JSONArray list = new JSONArray();
                for (String id : command.split(",")) {
                    if (devices.containsKey(id)) list.put(new JSONObject().put("deviceid", id).put("status", copy(devices.get(id))));
                    else if (id.equals(masterId)) list.put(masterStatus());
                }
                message = list;
                break;
            }
            case "12003": {
                String[] p = (command + ",,").split(",", -1);
                boolean master = p[0].equals(masterId);
                boolean ok = master ? arm(p[1], p[2]) : apply(p[0], p[1], p[2]);
                reply.put("a", "status").put("code", "1002");
                message = new JSONArray().put(ok ? "success" : "fail");
                if (ok && !master) changed = p[0];
                break;
            }
            case "12008":
                JSONObject c = new JSONObject(command);
                message = unhandled(c.optString("type"), c.optString("lastid", "0"));
                break;
            case "12009": {
                JSONObject a = alarms.get(command);
                if (a == null || a.optBoolean("handled")) message = "fail";
                else a.put("handled", true);
                break;
            }
            case "12012":
                message = String.valueOf(unhandledAlarms());
                break;
            case "12004":
            case "12005": {
                JSONObject s = new JSONObject(command);
                String id = type.equals("12004") ? "s" + nextScene++ : s.optString("id");
                if (!scenes.containsKey(id) && type.equals("12005")) message = "fail";
                else scenes.put(id, new JSONObject().put("id", id).put("name", s.optString("name"))
                        .put("type", s.optString("type")).put("cron", s.optString("cron")).put("items", s.optString("items")));
                break;
            }
            case "12006":
                if (scenes.remove(command) == null) message = "fail";
                break;
            case "12007": {
                JSONObject s = scenes.get(command);
                if (s == null) message = "fail";
                else for (JSONObject item : items(s)) operate(item.getString("deviceId"), item.getString("command"), item.getString("value"));
                break;
            }
            case "12010": {
                JSONArray list = new JSONArray();
                for (JSONObject s : scenes.values()) list.put(new JSONObject().put("id", s.get("id")).put("name", s.get("name"))
                        .put("type", s.get("type")).put("cron", s.get("cron")));
                message = list;
                break;
            }
            case "12011": {
                JSONObject s = scenes.get(command);
                message = s == null ? "fail" : new JSONArray().put(new JSONObject().put("id", command).put("items", new JSONArray(items(s))));
                break;
            }
        }
        return reply.put("msgtype", "2" + type.substring(1)).put("message", message);
    }

    /** Applies "<action>,<value>" to a device's state; false for a device the gateway doesn't hold. */
    private static boolean apply(String id, String action, String value) {
        JSONObject s = devices.get(id);
        if (s == null) return false;
        try {
            switch (action.toLowerCase()) {
                case "on": case "off":
                    s.put("switch", action.toLowerCase());
                    break;
                case "open":
                    s.put("switch", "on").put("percent", "100");
                    break;
                case "close":
                    s.put("switch", "off").put("percent", "0");
                    break;
                case "up": case "down":
                    // Curtains and blinds (types 5-7) go up or down; for a TV or DVD these are arrow keys.
                    if ("567".contains(kinds.get(id)) && !kinds.get(id).isEmpty()) s.put("switch", action.equals("up") ? "on" : "off").put("percent", action.equals("up") ? "100" : "0");
                    else s.put("last", action);
                    break;
                case "percent":
                    s.put("percent", value).put("switch", "0".equals(value) ? "off" : "on");
                    break;
                case "stepup": case "stepdown":
                    s.put("percent", String.valueOf(Math.max(0, Math.min(100, Integer.parseInt(value.trim())))));
                    break;
                case "bladeangle": case "bladeangel":
                    s.put("angle", value);
                    break;
                case "bladeopen": case "bladeclose":
                    s.put("angle", action.equalsIgnoreCase("bladeopen") ? "180" : "0");
                    break;
                case "bladestepup": case "bladestepdown":
                    s.put("angle", String.valueOf(Math.max(0, Math.min(180, Integer.parseInt(value.trim())))));
                    break;
                case "temperature": case "tempup": case "tempdown":
                    s.put("temperature", value);
                    break;
                case "rgb":
                    s.put("RGB", value).put("switch", "on");
                    break;
                case "cold": case "warm": case "wind": case "auto": case "antifreeze": case "economize": case "run":
                case "efficient": case "fastheat":
                    s.put("mode", action);
                    break;
                case "speedlow": case "speedmid": case "speedhigh":
                    s.put("speed", action);
                    break;
                default:
                    s.put("last", value.isEmpty() ? action : action + "," + value);
            }
        } catch (JSONException | NumberFormatException e) {
            return false;
        }
        return true;
    }

    /** The master's commands: on/off arm or disarm every zone, delete clears alarms (all running), "<area>,arm|disarm|side" one zone. */
    private static boolean arm(String what, String action) {
        if (what.equals("on") || what.equals("off") || what.equals("delete")) {
            for (String area : zones.keySet()) zones.put(area, what.equals("on") ? "armed" : what.equals("off") ? "disarmed" : "online");
            return true;
        }
        String state = action.equals("arm") ? "armed" : action.equals("disarm") ? "disarmed" : action.equals("side") ? "side" : null;
        if (!zones.containsKey(what) || state == null) return false;
        zones.put(what, state);
        return true;
    }

    /** {deviceid: master, status: {"<area id>": state, ...}}, as the app parses it. */
    private static JSONObject masterStatus() throws JSONException {
        JSONObject status = new JSONObject();
        for (Map.Entry<String, String> z : zones.entrySet()) status.put(z.getKey(), z.getValue());
        return new JSONObject().put("deviceid", masterId).put("status", status);
    }

    private static void pushStatus(String id) {
        try {
            broadcast("34001", new JSONArray().put(new JSONObject().put("deviceid", id).put("status", copy(devices.get(id)))));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static void broadcast(String type, JSONArray message) throws JSONException {
        if (server == null) return;
        String frame = wrap(new JSONObject().put("msgtype", type).put("message", message));
        for (WebSocket c : server.getConnections()) if (c.isOpen()) c.send(frame);
    }

    /** Unhandled alarms, newest first: type "1" all newer than lastid, else a page of 10 older than lastid ("0": the newest). */
    private static JSONArray unhandled(String type, String lastId) {
        JSONArray list = new JSONArray();
        int last = Integer.parseInt(lastId);
        List<JSONObject> all = new ArrayList<>(alarms.values());
        Collections.reverse(all);
        for (JSONObject a : all) {
            int id = Integer.parseInt(a.optString("id"));
            boolean wanted = type.equals("1") ? id > last : (last == 0 || id < last) && list.length() < 10;
            if (!a.optBoolean("handled") && wanted) list.put(copy(a));
        }
        return list;
    }

    /** A scene's items "<id>;<cmd>;<value>|..." as [{deviceId, command, value}]. */
    private static List<JSONObject> items(JSONObject scene) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (String item : scene.optString("items").split("\\|")) {
            String[] p = (item + ";;").split(";", -1);
            if (!p[0].isEmpty()) list.add(new JSONObject().put("deviceId", p[0]).put("command", p[1]).put("value", p[2]));
        }
        return list;
    }

    private static String wrap(JSONObject content) {
        try {
            String c = Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, content.toString().getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(new JSONObject().put("uuid", uuid).put("content", c).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** DES (ECB, PKCS5) keyed by the app id padded with '0' to 8 characters, as WscClient does. */
    private static byte[] des(int mode, byte[] data) throws Exception {
        String key = appId;
        while (key.length() < 8) key += "0";
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher.doFinal(data);
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
