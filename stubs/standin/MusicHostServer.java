// Stand-in for the home's background-music host, the "BA" music server (see the class comment below).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the music host that the music screens talk to (com.elvedex.api.protocolapi and
 * BaMediaClient). It answers SearchHost datagrams and serves one JSON request per TCP connection on
 * port 20090; each frame is a 4-byte little-endian length, then the JSON envelope {cmd, sendId,
 * recvId, direction, arg}, and a reply's arg.resultCode is 0 on success. It runs on a loopback
 * address of this machine (127.0.0.2, or the next one whose port 20090 is free), its UDP port any
 * free one: the app binds UDP 18090 itself, so the setting musicHostAddress (prefs "config",
 * host:port) points the app's host search here, and the app's requests follow the address the
 * reply came from. It holds rooms that are on or off, a small library (local folders and songs, FM
 * stations, cloud new songs by area, album categories, albums and their songs), the favourite play
 * lists and album folders the app makes, and each room's player (song, play state, position, volume
 * 0..31, play mode, queue); each command reads or changes that state, and the rooms' players tell
 * the client that controls them of each change (Notify datagrams to the client's UDP port).
 */
public class MusicHostServer {
    public static final int TCP_PORT = 20090;
    public static final String HOST_ID = "BAH10000STANDIN00001";
    private static final List<String> MODES = Arrays.asList("normal", "circle", "shuffle", "single");
    private static final Random random = new Random();
    private static ServerSocket tcp;
    private static DatagramSocket udp;
    private static boolean answering = true;
    private static int nextId;
    private static final Map<String, JSONObject> rooms = new LinkedHashMap<>();
    private static final Map<String, Player> players = new HashMap<>();
    /** Local disk: directory mid ("" is the root) to {directoryName, parent, songs}. */
    private static final Map<String, JSONObject> dirs = new LinkedHashMap<>();
    private static final Map<String, JSONObject> cloud = new LinkedHashMap<>();
    private static final Map<String, JSONArray> newSongs = new HashMap<>();
    private static final Map<String, JSONArray> dissSongs = new HashMap<>();
    private static final Map<String, JSONArray> disses = new HashMap<>();
    private static JSONArray fmList, categoryGroups;
    /** Favourite play lists {playListId, playListName, editStat, mediaList} and album folders {folderId, folderName, sets}. */
    private static final Map<Integer, JSONObject> playLists = new LinkedHashMap<>();
    private static final Map<Integer, JSONObject> folders = new LinkedHashMap<>();
    /** Clients that searched (ip to {port, sendId}) and the room each one last addressed. */
    private static final Map<String, JSONObject> clients = new HashMap<>();
    private static final Map<String, String> watching = new HashMap<>();

    private static class Player {
        JSONArray queue = new JSONArray();
        int index, volume = 12, position;
        long since;
        String playStat = "pause", playMode = "normal";
    }

    /** Starts the host once on a free loopback address and returns where to search it (host:udpPort). */
    public static synchronized String start() {
        if (tcp != null) return udp.getLocalAddress().getHostAddress() + ":" + udp.getLocalPort();
        for (int i = 2; tcp == null && i <= 255; i++) {
            String address = i == 255 ? "127.0.0.1" : "127.0.0." + i;
            try {
                ServerSocket s = new ServerSocket();
                s.setReuseAddress(true);
                s.bind(new InetSocketAddress(address, TCP_PORT));
                udp = new DatagramSocket(0, InetAddress.getByName(address));
                tcp = s;
            } catch (IOException taken) {
                // that address is busy (another run) or this machine lacks it: try the next
            }
        }
        if (tcp == null) throw new IllegalStateException("no loopback address with port " + TCP_PORT + " free");
        reset();
        thread(MusicHostServer::serveTcp);
        thread(MusicHostServer::serveUdp);
        return udp.getLocalAddress().getHostAddress() + ":" + udp.getLocalPort();
    }

    /** Back to the first state: rooms, library, players and favourites as a new host has them. */
    public static synchronized void reset() {
        try {
            load();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        answering = true;
    }

    /** While false the host takes requests and search datagrams but answers none (a hung host). */
    public static synchronized void setAnswering(boolean on) {
        answering = on;
    }

    /** A copy of a room's state and its player's: roomName, devStat, media, playStat, playTime, playMode, volume, queue. */
    public static synchronized JSONObject state(String roomId) {
        Player p = players.get(roomId);
        try {
            return new JSONObject(rooms.get(roomId).toString()).put("media", p.queue.getJSONObject(p.index))
                    .put("playStat", p.playStat).put("playTime", position(p)).put("playMode", p.playMode)
                    .put("volume", p.volume).put("queue", p.queue);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The album sets an album folder holds, of every kind. */
    public static synchronized JSONArray folder(int id) {
        JSONObject sets = folders.get(id).optJSONObject("sets");
        JSONArray all = new JSONArray();
        for (Iterator<String> k = sets.keys(); k.hasNext(); ) {
            JSONArray list = sets.optJSONArray(k.next());
            for (int i = 0; i < list.length(); i++) all.put(list.opt(i));
        }
        return all;
    }

    /** The songs a favourite play list holds. */
    public static synchronized JSONArray playList(int id) {
        return playLists.get(id).optJSONArray("mediaList");
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "music host stand-in");
        t.setDaemon(true);
        t.start();
    }

    private static void serveUdp() {
        byte[] buffer = new byte[65536];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                JSONObject request = new JSONObject(new String(buffer, 4, packet.getLength() - 4, StandardCharsets.UTF_8));
                synchronized (MusicHostServer.class) {
                    if (!answering || !"SearchHost".equals(request.optString("cmd"))) continue;
                    String ip = packet.getAddress().getHostAddress();
                    clients.put(ip, new JSONObject().put("port", packet.getPort()).put("sendId", request.getString("sendId")));
                    JSONObject arg = new JSONObject().put("deviceId", HOST_ID).put("devName", "背景音乐主机")
                            .put("devVersion", "1.0.0").put("devType", "BA-M4");
                    send(ip, envelope("SearchHost", HOST_ID, request.getString("sendId"), arg));
                }
            } catch (Exception e) {
                if (udp.isClosed()) return;
            }
        }
    }

    private static void serveTcp() {
        while (true) {
            try (Socket s = tcp.accept()) {
                s.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] head = new byte[4];
                in.readFully(head);
                byte[] body = new byte[(head[0] & 0xFF) | (head[1] & 0xFF) << 8 | (head[2] & 0xFF) << 16 | (head[3] & 0xFF) << 24];
                in.readFully(body);
                JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
                String reply;
                synchronized (MusicHostServer.class) {
                    if (!answering) continue;
                    String cmd = request.getString("cmd"), recvId = request.getString("recvId");
                    JSONObject arg;
                    try {
                        arg = answer(cmd, recvId, request.getJSONObject("arg"), s.getInetAddress().getHostAddress());
                    } catch (JSONException badArgument) {
                        arg = code(3);
                    }
                    reply = envelope(cmd, recvId, request.getString("sendId"), arg);
                }
                OutputStream out = s.getOutputStream();
                out.write(frame(reply));
                out.flush();
            } catch (Exception e) {
                if (tcp.isClosed()) return;
            }
        }
    }

    private static String envelope(String cmd, String from, String to, JSONObject arg) throws JSONException {
        return new JSONObject().put("cmd", cmd).put("sendId", from).put("recvId", to).put("direction", "response")
                .put("arg", arg).toString();
    }

    private static byte[] frame(String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[body.length + 4];
        for (int i = 0; i < 4; i++) out[i] = (byte) (body.length >> (8 * i));
        System.arraycopy(body, 0, out, 4, body.length);
        return out;
    }

    private static void send(String ip, String json) throws IOException, JSONException {
        byte[] data = frame(json);
        udp.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), clients.get(ip).getInt("port")));
    }

    /** resultCode: 0 done, 1 unknown command, 2 no such host or room, 3 bad argument, 4 room is off, 5 not found, 6 name taken. */
    private static JSONObject code(int c) throws JSONException {
        return new JSONObject().put("resultCode", c);
    }

    private static JSONObject answer(String cmd, String recvId, JSONObject a, String client) throws JSONException {
        JSONObject room = rooms.get(recvId);
        if (room == null && !HOST_ID.equals(recvId)) return code(2);
        if (room != null) watching.put(client, recvId);
        Player p = players.get(recvId);
        JSONObject ok = code(0);
        if (cmd.startsWith("Play") || cmd.startsWith("Set") && !cmd.equals("SetDevStat") || cmd.equals("SwitchToAux")) {
            if (p == null) return code(2);
            if ("close".equals(room.getString("devStat"))) return code(4);
        }
        switch (cmd) {
            case "heart":
                return ok;
            case "GetHostRoomList":
                if (!HOST_ID.equals(a.getString("hostId"))) return code(2);
                return ok.put("roomList", new JSONArray(rooms.values().toString()));
            case "GetDevStat":
            case "SetDevStat":
            case "GetPlayingInfo":
            case "GetPlayStat":
            case "GetPlayTime":
            case "GetPlayMode":
            case "GetVolume":
            case "GetCurrentPlayList":
                if (p == null) return code(2);
                return room(cmd, room, p, a, ok);
            case "SetVolume":
                int volume = a.getInt("volume");
                if (volume < 0 || volume > 31) return code(3);
                p.volume = volume;
                break;
            case "SetPlayMode":
                if (!MODES.contains(a.getString("playMode"))) return code(3);
                p.playMode = a.getString("playMode");
                break;
            case "SetPlayTime":
                int time = a.getInt("playTime");
                if (time < 0 || time > duration(p)) return code(3);
                position(p, time);
                break;
            case "PlayCmd":
                String op = a.getString("playCmd");
                if (op.equals("next") || op.equals("prev")) {
                    int n = p.queue.length();
                    p.index = p.playMode.equals("shuffle") ? random.nextInt(n) : (p.index + (op.equals("next") ? 1 : n - 1)) % n;
                    play(p, p.queue, p.index);
                } else if (op.equals("resume") || op.equals("pause")) {
                    position(p, position(p));
                    p.playStat = op.equals("resume") ? "playing" : "pause";
                } else {
                    return code(3);
                }
                break;
            case "PlayLocalMusic":
                String mid = a.getJSONObject("media").getString("songMid");
                for (JSONObject dir : dirs.values()) {
                    int at = find(dir.getJSONArray("songs"), mid);
                    if (at >= 0) return played(recvId, p, dir.getJSONArray("songs"), at);
                }
                return code(5);
            case "PlayCloudMusic":
                JSONObject song = cloudSong(a.getJSONObject("media"));
                if (song == null) return code(5);
                int at = find(p.queue, song.getString("songMid"));
                if (at < 0) {
                    JSONArray queue = new JSONArray();
                    for (int i = 0; i < p.queue.length(); i++) {
                        if (!p.queue.getJSONObject(i).getString("mediaSrc").contains("Music")) continue;
                        queue.put(p.queue.get(i));
                        if (i == p.index) queue.put(song);
                    }
                    if (queue.length() == 0) queue.put(song);
                    p.queue = queue;
                    at = find(queue, song.getString("songMid"));
                }
                return played(recvId, p, p.queue, at);
            case "PlayCloudMusicList":
                JSONArray list = new JSONArray();
                JSONArray sent = a.getJSONArray("mediaList");
                for (int i = 0; i < sent.length(); i++) {
                    if (cloudSong(sent.getJSONObject(i)) == null) return code(5);
                    list.put(cloudSong(sent.getJSONObject(i)));
                }
                if (list.length() == 0) return code(3);
                return played(recvId, p, list, Math.max(0, find(list, a.getJSONObject("media").getString("songMid"))));
            case "PlayLocalFm":
                for (int i = 0; i < fmList.length(); i++) {
                    if (fmList.getJSONObject(i).getString("fmId").equals(a.getString("fmId"))) return played(recvId, p, fmList, i);
                }
                return code(5);
            case "SwitchToAux":
                int aux = a.getInt("auxId");
                if (aux != 1 && aux != 2) return code(3);
                return played(recvId, p, new JSONArray().put(new JSONObject().put("mediaSrc", "localAux").put("auxId", aux)), 0);
            default:
                return library(cmd, a, ok);
        }
        tell(recvId);
        return ok;
    }

    /** The commands about a room and what its player holds now. */
    private static JSONObject room(String cmd, JSONObject room, Player p, JSONObject a, JSONObject ok) throws JSONException {
        switch (cmd) {
            case "GetDevStat":
                return ok.put("devStat", room.getString("devStat"));
            case "SetDevStat":
                String stat = a.getString("devStat");
                if (!stat.equals("open") && !stat.equals("close")) return code(3);
                room.put("devStat", stat);
                if (stat.equals("close")) {
                    position(p, position(p));
                    p.playStat = "pause";
                }
                tell(room.getString("roomId"));
                return ok;
            case "GetPlayingInfo":
                if ("close".equals(room.getString("devStat"))) return ok.put("roomStat", "inClosed");
                return ok.put("roomStat", "inNormal").put("media", p.queue.getJSONObject(p.index));
            case "GetPlayStat":
                return ok.put("playStat", p.playStat);
            case "GetPlayTime":
                return ok.put("playTime", position(p));
            case "GetPlayMode":
                return ok.put("playMode", p.playMode);
            case "GetVolume":
                return ok.put("volume", p.volume);
            default: // GetCurrentPlayList: its positions count from 1
                return ok.put("mediaList", page(p.queue, a.getInt("beginIndex") - 1, a.getInt("num")));
        }
    }

    /** The library and the favourites, which every room shares. */
    private static JSONObject library(String cmd, JSONObject a, JSONObject ok) throws JSONException {
        switch (cmd) {
            case "GetLocalDirectory":
                JSONObject dir = dirs.get(a.getString("directoryMid"));
                if (dir == null) return code(5);
                JSONArray subdirs = new JSONArray();
                for (Map.Entry<String, JSONObject> d : dirs.entrySet()) {
                    boolean empty = d.getValue().getJSONArray("songs").length() == 0;
                    if (!d.getKey().isEmpty() && d.getValue().getString("parent").equals(a.getString("directoryMid"))
                            && !(empty && a.optBoolean("ignoreEmpty"))) {
                        subdirs.put(new JSONObject().put("directoryMid", d.getKey()).put("directoryName", d.getValue().getString("directoryName")));
                    }
                }
                return ok.put("directoryList", subdirs).put("mediaList", page(dir.getJSONArray("songs"), a.getInt("beginIndex"), a.getInt("num")));
            case "SearchLocalMusic":
                JSONArray found = new JSONArray();
                for (JSONObject d : dirs.values()) search(d.getJSONArray("songs"), a.getString("keyword"), found);
                return ok.put("mediaList", page(found, a.getInt("beginIndex"), a.getInt("num")));
            case "GetLocalFmFreq":
                return ok.put("fmList", fmList);
            case "GetNewSong":
                if (!newSongs.containsKey(a.getString("category"))) return code(3);
                return ok.put("songList", newSongs.get(a.getString("category")));
            case "SearchSong":
                if (a.getString("keyword").trim().isEmpty()) return code(3);
                return ok.put("songList", search(new JSONArray(cloud.values()), a.getString("keyword"), new JSONArray()));
            case "GetDissCategory":
                return ok.put("categoryGroupList", categoryGroups);
            case "GetDiss":
                JSONArray all = disses.get(a.getString("categoryId"));
                if (all == null) return code(5);
                return ok.put("dissList", page(all, a.getInt("beginIndex"), a.getInt("endIndex") - a.getInt("beginIndex")));
            case "GetDissSong":
                if (!dissSongs.containsKey(a.getString("dissId"))) return code(5);
                return ok.put("songList", dissSongs.get(a.getString("dissId")));
            case "GetFavoritePlayList":
                JSONArray lists = new JSONArray();
                for (JSONObject l : playLists.values()) {
                    lists.put(new JSONObject().put("playListId", l.getInt("playListId")).put("playListName", l.getString("playListName"))
                            .put("editStat", l.getString("editStat")));
                }
                return ok.put("playList", lists);
            case "AddFavoritePlayList":
                String name = a.getString("playListName").trim();
                if (name.isEmpty()) return code(3);
                for (JSONObject l : playLists.values()) if (l.getString("playListName").equals(name)) return code(6);
                int id = ++nextId;
                playLists.put(id, new JSONObject().put("playListId", id).put("playListName", name).put("editStat", "editable")
                        .put("mediaList", new JSONArray()));
                return ok.put("playListId", id).put("playListName", name).put("editStat", "editable");
            case "DelFavoritePlayList":
                if (a.getInt("playListId") == 0 || playLists.remove(a.getInt("playListId")) == null) return code(5);
                return ok;
            case "GetFavoriteMedia":
                JSONObject playList = playLists.get(a.getInt("playListId"));
                if (playList == null) return code(5);
                return ok.put("mediaList", page(playList.getJSONArray("mediaList"), a.getInt("beginIndex"), a.getInt("num")));
            case "AddFavoriteMedia":
            case "DelFavoriteMedia":
            case "ContainFavoriteMedia":
                JSONObject target = playLists.get(a.getInt("playListId"));
                if (target == null) return code(5);
                JSONArray media = target.getJSONArray("mediaList");
                if (cmd.equals("ContainFavoriteMedia")) {
                    return ok.put("contain", indexOf(media, a.getJSONObject("media")) >= 0 ? "contain" : "notContain");
                }
                JSONArray given = a.getJSONArray("mediaList");
                for (int i = 0; i < given.length(); i++) {
                    int at = indexOf(media, given.getJSONObject(i));
                    if (cmd.equals("AddFavoriteMedia") && at < 0) media.put(given.getJSONObject(i));
                    if (cmd.equals("DelFavoriteMedia") && at >= 0) media.remove(at);
                }
                return ok;
            case "GetAlbumSetFavoriteList":
                JSONArray folderList = new JSONArray();
                for (JSONObject f : folders.values()) {
                    folderList.put(new JSONObject().put("folderId", f.getInt("folderId")).put("folderName", f.getString("folderName")));
                }
                return ok.put("folderList", folderList);
            case "AddAlbumSetFavoriteList":
                String folderName = a.getString("folderName").trim();
                if (folderName.isEmpty()) return code(3);
                for (JSONObject f : folders.values()) if (f.getString("folderName").equals(folderName)) return code(6);
                int folderId = ++nextId;
                folders.put(folderId, folder(folderId, folderName));
                return ok.put("folderId", folderId).put("folderName", folderName);
            case "DelAlbumSetFavoriteList":
                if (a.getInt("folderId") == 0 || folders.remove(a.getInt("folderId")) == null) return code(5);
                return ok;
            case "GetFavoriteSet":
            case "AddSetToAlbumSetFavorite":
            case "DelFavoriteSet":
            case "ContainFavoriteSet":
                JSONObject folder = folders.get(a.getInt("folderId"));
                if (folder == null) return code(5);
                JSONObject sets = folder.getJSONObject("sets");
                if (cmd.equals("GetFavoriteSet")) {
                    for (Iterator<String> k = sets.keys(); k.hasNext(); ) {
                        String key = k.next();
                        ok.put(key, sets.get(key));
                    }
                    return ok;
                }
                if (cmd.equals("ContainFavoriteSet")) {
                    JSONObject set = a.getJSONObject("albumSet");
                    return ok.put("contain", indexOf(sets.getJSONArray(listName(set)), set) >= 0 ? "contain" : "notContain");
                }
                for (Iterator<String> k = a.keys(); k.hasNext(); ) {
                    JSONArray given2 = a.optJSONArray(k.next());
                    for (int i = 0; given2 != null && i < given2.length(); i++) {
                        JSONObject set = given2.getJSONObject(i);
                        JSONArray held = sets.getJSONArray(listName(set));
                        int at = indexOf(held, set);
                        if (cmd.equals("AddSetToAlbumSetFavorite") && at < 0) held.put(set);
                        if (cmd.equals("DelFavoriteSet") && at >= 0) held.remove(at);
                    }
                }
                return ok;
            case "DownloadMusicList":
                JSONArray songs = dirs.get("download").getJSONArray("songs");
                JSONArray asked = a.getJSONArray("mediaList");
                for (int i = 0; i < asked.length(); i++) {
                    JSONObject s = cloudSong(asked.getJSONObject(i));
                    if (s == null) return code(5);
                    if (find(songs, s.getString("songMid")) < 0) songs.put(new JSONObject(s.toString()).put("mediaSrc", "localMusic"));
                }
                return ok;
            default:
                return code(1);
        }
    }

    /** The player starts queue[at] from its beginning and the room's client hears of it. */
    private static JSONObject played(String roomId, Player p, JSONArray queue, int at) throws JSONException {
        play(p, queue, at);
        tell(roomId);
        return code(0);
    }

    private static void play(Player p, JSONArray queue, int at) {
        p.queue = queue;
        p.index = at;
        p.playStat = "playing";
        position(p, 0);
    }

    private static int position(Player p) throws JSONException {
        long played = "playing".equals(p.playStat) ? (System.currentTimeMillis() - p.since) / 1000 : 0;
        return (int) Math.min(p.position + played, duration(p));
    }

    private static void position(Player p, int seconds) {
        p.position = seconds;
        p.since = System.currentTimeMillis();
    }

    private static int duration(Player p) throws JSONException {
        String d = p.queue.getJSONObject(p.index).optString("duration");
        return d.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(d);
    }

    /** Tells the client that controls this room what its player does now. */
    private static void tell(String roomId) {
        try {
            Player p = players.get(roomId);
            for (Map.Entry<String, String> w : watching.entrySet()) {
                if (!w.getValue().equals(roomId) || !clients.containsKey(w.getKey())) continue;
                String to = clients.get(w.getKey()).getString("sendId");
                send(w.getKey(), envelope("NotifyPlayingInfo", roomId, to, new JSONObject().put("media", p.queue.getJSONObject(p.index))));
                send(w.getKey(), envelope("NotifyPlayStat", roomId, to, new JSONObject().put("playStat", p.playStat)));
                send(w.getKey(), envelope("NotifyVolume", roomId, to, new JSONObject().put("volume", p.volume)));
                int d = duration(p);
                if (d != Integer.MAX_VALUE) send(w.getKey(), envelope("NotifyPlayingMediaDuration", roomId, to, new JSONObject().put("duration", d)));
            }
        } catch (Exception e) {
            // a client that went away misses the news, as over UDP
        }
    }

    private static JSONArray page(JSONArray list, int begin, int num) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, begin); i < list.length() && out.length() < num; i++) out.put(list.get(i));
        return out;
    }

    private static JSONArray search(JSONArray songs, String keyword, JSONArray into) throws JSONException {
        for (int i = 0; i < songs.length(); i++) {
            JSONObject s = songs.getJSONObject(i);
            String text = s.getString("songName") + " " + s.getString("albumName") + " " + s.getJSONArray("singer").getJSONObject(0).getString("name");
            if (!keyword.isEmpty() && text.toLowerCase().contains(keyword.toLowerCase())) into.put(s);
        }
        return into;
    }

    private static int find(JSONArray songs, String mid) throws JSONException {
        for (int i = 0; i < songs.length(); i++) if (mid.equals(songs.getJSONObject(i).optString("songMid"))) return i;
        return -1;
    }

    /** The host's own record of a cloud song the app names, or null. */
    private static JSONObject cloudSong(JSONObject media) {
        return "cloudMusic".equals(media.optString("mediaSrc")) ? cloud.get(media.optString("songMid")) : null;
    }

    /** Where a media or an album set stands in a list: same kind and same id. */
    private static int indexOf(JSONArray list, JSONObject item) throws JSONException {
        for (int i = 0; i < list.length(); i++) if (key(list.getJSONObject(i)).equals(key(item))) return i;
        return -1;
    }

    private static String key(JSONObject o) {
        String kind = o.has("albumSetTypeName") ? o.optString("albumSetTypeName") : o.optString("mediaSrc");
        for (String id : new String[]{"songMid", "dissId", "directoryMid", "id"}) if (o.has(id)) return kind + "/" + o.optString(id);
        return kind;
    }

    /** The list of a folder's sets that holds this kind of album set. */
    private static String listName(JSONObject set) throws JSONException {
        switch (set.getString("albumSetTypeName")) {
            case "cloudAlbumSet":
                return "cloudAlbumSetList";
            case "cloudDissSet":
                return "cloudDissSetList";
            case "localMusicDirSet":
                return "localMusicDirSetList";
            case "cloudNewsCategorySet":
                return "newsCategorySetList";
            case "storyTellingAlbumSet":
                return "storyTellingAlbumSetList";
            default:
                throw new JSONException("no such album set: " + set);
        }
    }

    private static JSONObject folder(int id, String name) throws JSONException {
        JSONObject sets = new JSONObject();
        for (String list : new String[]{"cloudAlbumSetList", "cloudDissSetList", "localMusicDirSetList", "newsCategorySetList", "storyTellingAlbumSetList"}) {
            sets.put(list, new JSONArray());
        }
        return new JSONObject().put("folderId", id).put("folderName", name).put("sets", sets);
    }

    private static JSONObject song(String src, String mid, String name, String singer, String album, int seconds) throws JSONException {
        return new JSONObject().put("mediaSrc", src).put("songId", mid).put("songMid", mid).put("songName", name)
                .put("albumId", album).put("albumMid", album).put("albumName", album).put("duration", String.valueOf(seconds))
                .put("picUrl", "").put("lrcUrl", "")
                .put("singer", new JSONArray().put(new JSONObject().put("id", singer).put("mid", singer).put("name", singer)));
    }

    private static void dir(String mid, String name, String parent, JSONObject... songs) throws JSONException {
        dirs.put(mid, new JSONObject().put("directoryName", name).put("parent", parent).put("songs", new JSONArray(Arrays.asList(songs))));
    }

    private static void cloudSongs(String area, JSONObject... songs) {
        for (JSONObject s : songs) cloud.put(s.optString("songMid"), s);
        newSongs.put(area, new JSONArray(Arrays.asList(songs)));
    }

    private static JSONObject diss(String category, String id, String name, String... mids) throws JSONException {
        JSONArray songs = new JSONArray();
        for (String mid : mids) songs.put(cloud.get(mid));
        dissSongs.put(id, songs);
        JSONObject d = new JSONObject().put("albumSetTypeName", "cloudDissSet").put("dissId", id).put("dissName", name)
                .put("imgUrl", "").put("createrName", "音乐编辑").put("createTime", "2018-05-01").put("introduction", name)
                .put("listenNum", "1200").put("score", "9.0").put("visitnum", "3400").put("songnum", String.valueOf(mids.length));
        if (!disses.containsKey(category)) disses.put(category, new JSONArray());
        disses.get(category).put(d);
        return d;
    }

    private static JSONObject category(int id, String name) throws JSONException {
        return new JSONObject().put("categoryId", id).put("categoryName", name);
    }

    private static void load() throws JSONException {
        rooms.clear();
        players.clear();
        dirs.clear();
        cloud.clear();
        disses.clear();
        playLists.clear();
        folders.clear();
        watching.clear();
        nextId = 0;
        dir("", "本地音乐", "", song("localMusic", "L06", "欢迎回家", "家庭录音", "录音", 64));
        dir("pop", "流行", "", song("localMusic", "L01", "晨光", "林一", "晨光", 215),
                song("localMusic", "L02", "远行", "林一", "晨光", 248), song("localMusic", "L03", "海边的风", "苏晴", "夏日", 197));
        dir("classic", "古典", "", song("localMusic", "L04", "小夜曲", "城市管弦乐团", "夜曲集", 305),
                song("localMusic", "L05", "雨中漫步", "陈钢琴", "雨", 182));
        dir("download", "下载", "");
        fmList = new JSONArray();
        String[][] stations = {{"1017", "城市之声"}, {"887", "交通广播"}, {"974", "音乐台"}};
        for (int i = 0; i < stations.length; i++) {
            fmList.put(new JSONObject().put("mediaSrc", "localFm").put("fmId", String.valueOf(i + 1)).put("fmMid", "fm" + stations[i][0])
                    .put("freq", stations[i][0]).put("freqName", stations[i][1]).put("lockStat", "lock"));
        }
        cloudSongs("nd", song("cloudMusic", "C01", "城市灯火", "王安", "灯火", 233), song("cloudMusic", "C02", "春风", "李木", "四季", 201));
        cloudSongs("gt", song("cloudMusic", "C03", "旧时光", "陈港", "旧时光", 260), song("cloudMusic", "C04", "雨夜", "黄台", "夜", 244));
        cloudSongs("j", song("cloudMusic", "C05", "Sakura Road", "Aoi", "Road", 221), song("cloudMusic", "C06", "Blue Sky", "Ken", "Sky", 199));
        cloudSongs("k", song("cloudMusic", "C07", "Starlight", "Min", "Star", 210), song("cloudMusic", "C08", "Wave", "Joon", "Sea", 190));
        cloudSongs("eu", song("cloudMusic", "C09", "Morning Train", "Anna", "Travel", 240),
                song("cloudMusic", "C10", "Northern Lights", "Erik", "North", 275));
        categoryGroups = new JSONArray()
                .put(new JSONObject().put("categoryGroupName", "主题").put("items", new JSONArray().put(category(1, "流行")).put(category(2, "怀旧"))))
                .put(new JSONObject().put("categoryGroupName", "场景").put("items", new JSONArray().put(category(3, "学习")).put(category(4, "运动"))));
        diss("1", "D1", "华语流行精选", "C01", "C02", "C03");
        diss("1", "D2", "日韩热歌", "C05", "C07", "C08");
        diss("2", "D3", "经典老歌", "C03", "C04");
        diss("3", "D4", "安静读书", "C06", "C10");
        diss("4", "D5", "跑步节奏", "C09", "C08", "C02");
        playLists.put(0, new JSONObject().put("playListId", 0).put("playListName", "我喜欢的音乐").put("editStat", "uneditable")
                .put("mediaList", new JSONArray().put(cloud.get("C04")).put(cloud.get("C09"))));
        folders.put(0, folder(0, "默认专辑夹"));
        folders.get(0).getJSONObject("sets").getJSONArray("cloudDissSetList").put(disses.get("2").get(0));
        String[][] names = {{"客厅", "open"}, {"主卧", "open"}, {"书房", "close"}};
        for (int i = 0; i < names.length; i++) {
            String id = "BAR10000ROOM000" + (i + 1);
            rooms.put(id, new JSONObject().put("roomId", id).put("roomName", names[i][0]).put("devStat", names[i][1]));
            Player p = new Player();
            play(p, new JSONArray(dissSongs.get("D1").toString()), 0);
            p.playStat = "pause";
            players.put(id, p);
        }
    }
}
