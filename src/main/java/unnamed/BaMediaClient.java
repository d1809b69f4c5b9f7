/*
 * Drives a networked media host for an Android app, turning the host's JSON command protocol into
 * the app's own bean classes and reporting every result through one Handler. Most request methods
 * start a new thread, send a command through BaApi, the shared Request or sendRequest, convert the
 * reply and post a BackMessage tagged with the caller's taskId (or "Error") to all registered
 * BackMessageListeners. init must run first: it starts SocketService and routes incoming UDP
 * datagrams to handleUdpMessage, which turns host-search replies into HostListener callbacks and
 * playback pushes into "NOTIFY" messages. setRoom (or setDevStat) fills the shared request, roomIp
 * and roomId that many methods need, so one of them must be called before those methods are used.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.garsavo.libmedia.bean.Album;
import com.garsavo.libmedia.bean.AlbumSet;
import com.garsavo.libmedia.bean.BaProtocolBean;
import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.CloudDiss;
import com.garsavo.libmedia.bean.CrossTelling;
import com.garsavo.libmedia.bean.DissGroup;
import com.garsavo.libmedia.bean.FMInfo;
import com.garsavo.libmedia.bean.FavoriteList;
import com.garsavo.libmedia.bean.Host;
import com.garsavo.libmedia.bean.LocalFile;
import com.garsavo.libmedia.bean.LocalSet;
import com.garsavo.libmedia.bean.MediaSource;
import com.garsavo.libmedia.bean.Music;
import com.garsavo.libmedia.bean.News;
import com.garsavo.libmedia.bean.NotifyInfo;
import com.garsavo.libmedia.bean.PlayStateInfo;
import com.garsavo.libmedia.bean.Room;
import com.elvedex.api.protocolapi.BAException;
import com.elvedex.api.protocolapi.BaApi;
import com.elvedex.api.protocolapi.bean.AlbumSetFavorite;
import com.elvedex.api.protocolapi.bean.PlayList;
import com.elvedex.api.protocolapi.bean.albumSet.CloudDissSet;
import com.elvedex.api.protocolapi.bean.cloudmusic.DissCategoryGroup;
import com.elvedex.api.protocolapi.bean.hostroom.PlayingInfo;
import com.elvedex.api.protocolapi.bean.media.CloudMusic;
import com.elvedex.api.protocolapi.bean.media.LocalFm;
import com.elvedex.api.protocolapi.bean.media.LocalMusic;
import com.elvedex.api.protocolapi.bean.media.Media;
import com.elvedex.api.protocolapi.net.Request;
import com.elvedex.api.protocolapi.net.Response;
import com.elvedex.api.protocolapi.net.SocketService;
import com.elvedex.api.protocolapi.util.BaUtil;
import com.elvedex.api.protocolapi.util.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:请求在子线程中执行，结果封装为BackMessage并经handler回调给监听者
 *
 */
public class BaMediaClient {

    /**
     * Address and room id of the room last chosen by setRoom or setDevStat; getFavoriteMedia
     * builds a fresh Request from these two values on each call, so they must be set before it
     * runs.
     */
    private String roomIp;
    private String roomId;

    /**
     * Overwritten by every SearchHost datagram with the protocol library's parse of that reply, so
     * it reflects whichever host answered most recently; nothing else in this class reads it.
     */
    private com.elvedex.api.protocolapi.bean.hostroom.Host currentHostRoom;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs it, which is the
     * thread making the first getInstance call; worker threads only post Messages, and every
     * listener callback runs on that Looper thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == 20090 carries a host found by the UDP search
            if(msg.what == 20090){
                // A host reported while no HostListener has been registered through searchHosts is
                // dropped here.
                if(hostCallback != null) hostCallback.onHostFound((Host) msg.obj);
            }else if(listeners!= null){
                // The loop re-reads size() on each pass, so a listener removed during the
                // broadcast shortens the loop instead of raising the
                // ConcurrentModificationException that an iterator would.
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onBackMessage((BackMessage) msg.obj);
                }
            }
        }
    };

    /**
     * Single slot that each searchHosts call replaces; only the most recently registered
     * HostListener hears about found hosts.
     */
    private HostListener hostCallback;
    /**
     * Created lazily by the first addListener call; until then it is null and handleMessage
     * discards every reply that is not a found host.
     */
    private List<BackMessageListener> listeners;
    /**
     * Scratch arg object that buildPacket fills and then clears under its lock; it is null between
     * calls, so each packet starts from an empty arg.
     */
    private JSONObject pendingArg;
    /**
     * Private so that getInstance is the only way to create the client, and all callers share one
     * handler, one listener list and one room.
     */
    private BaMediaClient() {

    }

    /**
     * Preconfigured target (room IP, room id, send id) used by the methods that call
     * request.sendTCP; it stays null until setRoom or setDevStat has run.
     */
    private Request request;
    private static String logTag = "libmedia";


    /**
     * Lazily created single instance; its construction also creates the handler, which is why the
     * Looper of the first calling thread matters.
     */
    private static BaMediaClient instance;

    /**
     * Creates the client on the first call and returns that same object on every later call.
     */
    public static BaMediaClient getInstance() {
        if (instance == null) {
            instance = new BaMediaClient();
        }
        return instance;
    }

    /**
     * Host-addressed exchange for use before a room is chosen (getRoomList calls it). It checks
     * the host, builds the packet, sends it over TCP and returns the raw reply text; every failure
     * surfaces as an exception to the caller's catch block.
     */
    private String sendRequest(Host host, String name, Map<String, Object> map) throws BAException,JSONException {
        // A host missing either its IP or its id is rejected before any network work, since both
        // are needed to address the packet.
        if (TextUtils.isEmpty(host.ipAddress) || TextUtils.isEmpty(host.id)) {
            throw new BAException("ip或recvid为empty");
        }
        // The JSON envelope is built first because sendTCP takes the finished text; a
        // JSONException from building also reaches the caller.
        String data = buildPacket(host, name, map);
        // defaultRequestTimeout (20000) is passed unchanged to SocketService.sendTCP, which
        // performs the actual socket exchange.
        String result = SocketService.sendTCP(host.ipAddress, data, defaultRequestTimeout);
        // An empty or null reply is turned into a BAException so that callers never try to parse
        // an empty string.
        if (TextUtils.isEmpty(result)) {
            throw new BAException("TCP返回empty");
        }

        return result;
    }

    /**
     * Builds the envelope: cmd, a sendId from BaUtil.createDeviceId(), recvId from the host id,
     * direction "request" and the arg object.
     */
    private synchronized String buildPacket(Host host, String request, Map<String, Object> argMap) throws JSONException{
        JSONObject packet = new JSONObject();
        packet.put("cmd", request);
        packet.put("sendId", BaUtil.createDeviceId());
        packet.put("recvId", host.id);
        packet.put("direction", "request");
        if (pendingArg == null) {
            pendingArg = new JSONObject();
        }
        // Each map entry is copied with JSONObject.put, so org.json objects and arrays in the map
        // nest as they are, while other values follow org.json's usual put rules.
        if (argMap != null) {
            for (Map.Entry<String, Object> entry : argMap.entrySet()) {
                pendingArg.put(entry.getKey(), entry.getValue());
            }
        }

        packet.put("arg", pendingArg);
        // Clearing the field stops one request's arguments from leaking into the next; the method
        // is synchronized so that two threads cannot share the object between the puts and this
        // reset.
        pendingArg = null;

        return packet.toString();
    }

    /**
     * Used only by sendRequest; the BaApi and Request paths do not read this constant.
     */
    private static final int defaultRequestTimeout = 20000;


    /**
     * Reset to an empty list by init; no other code in this class reads or fills it.
     */
    private List<Host> hosts;
    /**
     * Groups sets into one JSONArray per getListName() value. Example: sets with list names A, A
     * and B give the map {A: [set1, set2], B: [set3]}. A null list gives an empty map, so
     * delFavoriteSets then sends only folderId.
     */
    private Map<String, JSONArray> toJsonMap(List<AlbumSet> sets) throws JSONException {
        Map<String, JSONArray> map = new HashMap<>();
        if(sets == null)
            return map;
        for (AlbumSet g : sets) {
            JSONArray mediaList = map.get(g.getListName());
            // The first set with a given list name creates that name's array through toJsonArray
            // with a one-element list; later sets with the same name are appended to it.
            if(mediaList == null)
                map.put(g.getListName(), toJsonArray(Collections.singletonList(g)));
            else {
                // Each set is serialized with JSON.toJSONString and reparsed as an org.json
                // JSONObject, because the request arg is built entirely from org.json types.
                mediaList.put(new JSONObject(JSON.toJSONString(g)));
            }
        }

        return map;
    }

    /**
     * Converts any list into an org.json array by round-tripping each element through its JSON
     * text. A null list returns null, and an element whose JSON is not an object (a plain string,
     * for example) makes new JSONObject throw a JSONException.
     */
    private JSONArray toJsonArray(List objects) throws JSONException{
        if(objects==null)
            return null;
        JSONArray jsonArray = new JSONArray();
        for (Object object:objects) {
            jsonArray.put(new JSONObject(JSON.toJSONString(object)));
        }
        return jsonArray;
    }


    /**
     * Called for each datagram delivered by the consumer that init installs. It dispatches on
     * bean.cmd, posts a found host or a "NOTIFY" BackMessage, and ignores unknown commands; any
     * exception is printed and swallowed, so a malformed datagram produces no message at all.
     */
    private void handleUdpMessage(String ip, String response) {
        try {
                BaProtocolBean bean = new BaProtocolBean(response);
                Message message;
                // Switching on a String compares with equals, so the command names must match
                // exactly, including case.
                switch (bean.cmd) {
                    case "SearchHost":
                        // The library's own Host parse is kept in currentHostRoom, while the lines
                        // below build the app's Host bean from the same arg text.
                        currentHostRoom = com.elvedex.api.protocolapi.bean.hostroom.Host.parse(bean.arg, ip);
                        Host host = new Host();
                        try {
                            // deviceId is required: a missing key throws, the catch below prints
                            // the error, and no host is posted. For name, version and type the
                            // dev* key is tried first, then the device* key is required.
                            JSONObject dataStr = new JSONObject(bean.arg);
                            host.id = dataStr.getString("deviceId");
                            host.ipAddress = ip;
                            host.Name = dataStr.optString("devName");
                            // optString returns "" for a missing key, so the fallback applies both
                            // when devName is absent and when it is empty. Example:
                            // {"deviceId":"x","devName":"","deviceName":"Hall"} gives Name "Hall".
                            if (TextUtils.isEmpty(host.Name)) {
                                host.Name = dataStr.getString("deviceName");
                            }
                            host.deviceVersion = dataStr.optString("devVersion");
                            if (TextUtils.isEmpty(host.deviceVersion)) {
                                host.deviceVersion = dataStr.getString("deviceVersion");
                            }
                            host.deviceType = dataStr.optString("devType");
                            if (TextUtils.isEmpty(host.deviceType)) {
                                host.deviceType = dataStr.getString("deviceType");
                            }

                            // what = 20090 makes handleMessage route this message to hostCallback
                            // instead of the listener list.
                            Message msg = new Message();
                            msg.obj = host;
                            msg.what = 20090;
                            handler.sendMessage(msg);
                        } catch (JSONException jsone) {
                            jsone.printStackTrace();
                        }
                        break;
                    case "NotifyPlayingInfo":
                        String argSTr = bean.arg;
                        System.out.println("argSTr:" + argSTr);
                        // The playing-info push must carry a "media" object that holds a
                        // "mediaSrc" string; if either is missing, getJSONObject or getString
                        // throws, the outer catch takes over, and no notification is sent.
                        JSONObject object = new JSONObject(argSTr);
                        NotifyInfo info = new NotifyInfo();
                        info.NOTIFY = 0;

                        JSONObject mediaObject = object.getJSONObject("media");
                        String mediaSrc = mediaObject.getString("mediaSrc");
                        // This is a case-sensitive substring test, so both "cloudMusic" and
                        // "localMusic" take this branch, each parsed into its own class. The
                        // received mediaSrc is copied onto the wrapper.
                        if(mediaSrc !=null&&mediaSrc.contains("Music"))
                        {
                            Music music1 = new Music(PlayingInfo.parseMediaB(mediaObject));
                            music1.mediaSrc = mediaSrc;
                            info.setSource(music1);

                        }else if(mediaSrc!=null&&mediaSrc.contains("Fm")){
                            // Any mediaSrc containing "Fm" (case-sensitive) that did not already
                            // contain "Music" lands here. All five fm fields are read with
                            // getString, so one missing key drops the whole notification.
                            FMInfo info1 = new FMInfo();
                            info1.fmId = mediaObject.getString("fmId");
                            info1.fmMid = mediaObject.getString("fmMid");
                            info1.freqName = mediaObject.getString("freqName");
                            info1.lockStat = mediaObject.getString("lockStat");
                            info1.freq = mediaObject.getString("freq");
                            info1.mediaSrc = mediaSrc;
                            info.setSource(info1);
                        }
                        else{
                            // For any other source, mediaSrc carries the whole media object as
                            // JSON text rather than a source name, so listeners still receive the
                            // raw data.
                            MediaSource source = new MediaSource();
                            source.mediaSrc = mediaObject.toString();
                            info.setSource(source);
                        }
                        // All four pushes share the "NOTIFY" tag and differ only in
                        // NotifyInfo.NOTIFY: 0 is playing info, 1 is duration, 2 is play state and
                        // 3 is volume.
                        BackMessage message1 = new BackMessage("NOTIFY");
                        message = new Message();
                        message1.message = info;
                        message.obj = message1;
                        handler.sendMessage(message);
                        break;
                    case "NotifyPlayStat":
                        String s = bean.arg;
                        // playStat is required; without it getString throws and the state change
                        // is not reported.
                        object = new JSONObject(s);
                        NotifyInfo info3 = new NotifyInfo();
                        info3.NOTIFY = 2;
                        info3.setPlayStat(object.getString("playStat"));

                        message1 = new BackMessage("NOTIFY");
                        message = new Message();
                        message1.message = info3;
                        message.obj = message1;
                        handler.sendMessage(message);
                        break;
                    case "NotifyVolume":
                        String s2 = bean.arg;
                        object = new JSONObject(s2);
                        NotifyInfo info2 = new NotifyInfo();
                        info2.NOTIFY = 3;
                        // org.json's getInt also accepts numeric strings, so both 35 and "35"
                        // become the text "35"; a value it cannot read as an int throws and the
                        // push is dropped.
                        info2.setVolme(object.getInt("volume")+"");

                        message1 = new BackMessage("NOTIFY");
                        message = new Message();
                        message1.message = info2;
                        message.obj = message1;
                        handler.sendMessage(message);

                        break;

                    case "NotifyPlayingMediaDuration":
                        String s1 = bean.arg;
                        object = new JSONObject(s1);
                        NotifyInfo info1 = new NotifyInfo();
                        info1.NOTIFY = 1;
                        // The duration is read as an int and passed on as decimal text, in the
                        // same way as the volume above.
                        info1.setDuration(object.getInt("duration") + "");

                        message1 = new BackMessage("NOTIFY");
                        message = new Message();
                        message1.message = info1;
                        message.obj = message1;
                        handler.sendMessage(message);
                        break;
                    default:
                        break;
                }
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    /**
     * Flattens the five typed set lists of a GetFavoriteSet reply into one list, in a fixed order:
     * cloud albums, cloud disses, local directories, news categories, then storytelling albums.
     */
    private List<AlbumSet> parseAlbumSets(String arg) throws JSONException {
        // An empty or null arg returns null rather than an empty list, so getFavoriteSet can reply
        // with null even when resultCode is 0.
        if(TextUtils.isEmpty(arg))
            return  null;

        List<AlbumSet> sets = new ArrayList<>();
        JSONObject object = new JSONObject(arg);
        // Each of the five keys must be present; getString throws on a missing key, and
        // getFavoriteSet's catch then posts "Error" instead of a partial list.
        sets.addAll(JSON.parseArray(object.getString("cloudAlbumSetList"), Album.class));
        sets.addAll(JSON.parseArray(object.getString("cloudDissSetList"), CloudDiss.class));
        sets.addAll(JSON.parseArray(object.getString("localMusicDirSetList"), LocalSet.class));
        sets.addAll(JSON.parseArray(object.getString("newsCategorySetList"), News.class));
        sets.addAll(JSON.parseArray(object.getString("storyTellingAlbumSetList"), CrossTelling.class));

        return sets;
    }

    /**
     * Sends the volume as decimal text, for example 30 becomes "30". Success posts nothing; only a
     * failure posts an "Error" message.
     */
    public void setVolume(final int volume){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BaApi.getInstance().setVolum(volume+"");
                } catch (Exception e) {
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }).start();
    }

    /**
     * Asks whether a serialized album set is in favorite folder folderId. The reply is always a
     * Boolean tagged with taskId: any failure, whether network or parsing, yields false rather
     * than an "Error" message.
     */
    public void checkFavoriteSet(final int folderId, final AlbumSet set, final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                String response = null;
                try {
                    // Request.argPut starts the arg map with folderId, and the set is added as an
                    // org.json object so that buildPacket-style serialization nests it.
                    Map<String, Object> argMap = Request.argPut("folderId", folderId);
                    argMap.put("albumSet",new JSONObject(JSON.toJSONString(set)));
                    response = request.sendTCP("ContainFavoriteSet", argMap);
                    System.out.println("Recive contains:"+response);
                    Response bean = new Response(response);
                    // true only when resultCode is 0 and arg.contain is exactly "contain"; a
                    // nonzero code or any other contain value gives false, and an unparsable arg
                    // throws into the catch, which also sends false.
                    bean.bean = bean.resultCode == 0 && "contain".equals(new JSONObject(bean.arg).getString("contain"));
                    BackMessage message = new BackMessage(taskId);
                    message.message = bean.bean;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }catch (Exception e){
                    e.printStackTrace();
                    System.out.println(e.toString());
                    BackMessage message = new BackMessage(taskId);
                    message.message = false;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    /**
     * Asks whether a media item is in favorite playlist playListId and replies with a Boolean
     * under taskId; unlike checkFavoriteSet, failures here post "Error".
     */
    public void checkFavoriteMedia(final int playListId, final MediaSource source, final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                String response = null;
                Map<String, Object> map = Request.argPut("playListId", playListId);
                map.put("mediaSrc", source.mediaSrc);
                try {

                    // Sources whose mediaSrc contains "Music" send their wrapped media from
                    // getData(); any other source, such as an FMInfo, is serialized whole.
                    if(source.mediaSrc.contains("Music")){
                        map.put("media", new JSONObject(JSON.toJSONString(((Music)source).getData())));
                    }else {
                        map.put("media",new JSONObject(JSON.toJSONString(source)));
                    }
                    response = request.sendTCP("ContainFavoriteMedia",  map);
                    Response<Boolean> bean = new Response(response);
                    // Same rule as in checkFavoriteSet: resultCode 0 together with contain equal
                    // to "contain" gives true.
                    bean.bean = bean.resultCode == 0 && "contain".equals(new JSONObject(bean.arg).getString("contain"));
                    BackMessage message = new BackMessage(taskId);
                    message.message = bean.bean;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }catch (Exception e){
                    e.printStackTrace();
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    /**
     * Removes one song from favorite folder folderId by wrapping its data in a one-element list,
     * sent with the song's mediaSrc; the reply is whatever bean BaApi sets on the response.
     */
    public void delFavoriteMedia(final int folderId, final Music music, final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                List list = new ArrayList();
                list.add(music.getData());
                try {
                    Response bean = BaApi.getInstance().delFavoriteMedia(folderId, music.mediaSrc,list);
                    BackMessage message = new BackMessage(taskId);
                    message.message = bean.bean;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    e.printStackTrace();
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    /**
     * aux 1 and aux 2 select the two auxiliary-input commands; the reply carries BaApi's response
     * bean under taskId.
     */
    public void switchAux(final int aux, final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                Response response = null;
                try {
                    switch (aux){
                        case 1:
                            response = BaApi.getInstance().switchToAux1();
                            break;
                        case 2:
                            response = BaApi.getInstance().switchToAux2();
                            break;
                    }
                    BackMessage message = new BackMessage(taskId);
                    message.message = response.bean;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }catch (Exception e){
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    /**
     * Removes album sets from favorite folder folderId and replies true when resultCode is 0.
     */
    public void delFavoriteSets(final int folderId, final List<AlbumSet> sets, final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                String response = null;
                try {
                    Map<String, Object> map = Request.argPut("folderId", folderId);
                    // toJsonMap's list-name keys sit beside folderId at the top level of the arg
                    // object, one JSONArray per list name.
                    map.putAll(toJsonMap(sets));
                    response = request.sendTCP("DelFavoriteSet", map);
                    Response bean = new Response(response);
                    bean.bean = bean.resultCode == 0;
                    BackMessage message = new BackMessage(taskId);
                    message.message = bean.bean;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }catch (Exception e){
                    System.out.println(e.toString());
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    /**
     * Duplicates are not checked, so a listener added twice receives every message twice and needs
     * two removeListener calls.
     */
    public void addListener(BackMessageListener onBackMessageListener){
        if(listeners == null)
            listeners = new ArrayList<>();
        listeners.add(onBackMessageListener);
    }

    /**
     * Runs on the caller's thread. It stores the callback before sending the UDP search so that
     * early replies already find it; results arrive later through handleUdpMessage, one
     * onHostFound call per reply. Exceptions are only printed.
     */
    public void searchHosts(HostListener listener){
              try {
                  hostCallback=listener;
                System.out.println("search host");
                BaApi.getInstance().searchHostUDP();
            } catch (Exception e) {
                System.out.println("search host error:"+e.toString());
            }
    }

    /**
     * Must run before any request. It registers a send id with BaApi, starts SocketService, and
     * installs the consumer that feeds UDP datagrams to handleUdpMessage. The installer's setting
     * musicHostAddress (prefs "config", host or host:port) sends the host search there instead of
     * broadcasting it.
     */
    public void init(Context context){
        // Any previous host list is discarded on every init call.
        hosts = new ArrayList<>();
        // The host-search address is read from the "config" preferences; when the key is missing,
        // null is passed to SocketService.
        SocketService.setSearchAddress(context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("musicHostAddress", null));

        // The device id is registered as BaApi's send id; Request and buildPacket call
        // BaUtil.createDeviceId again themselves.
        String id = BaUtil.createDeviceId();
        BaApi.getInstance().initSendId(id);

        // SocketService is started as an Android service from the caller's context, which is why
        // init needs a Context.
        Intent deamon = new Intent(context, SocketService.class);
        context.startService(deamon);

        SocketService.configureDebugMode(true);
        // Replaces any consumer installed earlier. Each Pair carries the payload first and the
        // sender IP second, which this code swaps into handleUdpMessage's (ip, payload) argument
        // order.
        SocketService.setConsumer(new Consumer<Pair<String, String>>() {
            @Override
            public void accept(Pair<String, String> pair) {
                Log.i(logTag, "UDP get message:" + pair.toString());
                String ip = pair.second;
                String payload = pair.first;
                handleUdpMessage(ip, payload);
            }
        });
    }

    /**
     * Tunes to a local FM entry by its fmId and freq only; the reply is BaApi's Boolean bean under
     * taskId.
     */
    public void playFm(final FMInfo fmInfo, final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                Response<Boolean> bean = null;
                try {
                    bean = BaApi.getInstance().playLocalFm(fmInfo.fmId,fmInfo.freq);
                    BackMessage message = new BackMessage(taskId);
                    message.message = bean.bean;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    e.printStackTrace();
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    /**
     * Deletes a favorite folder chosen by Type: 1 is a playlist folder, 2 is an album-set folder.
     */
    public void delFavoriteList(final FavoriteList favoriteList, final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                Response response = null;
                try {
                    switch (favoriteList.Type){
                        case 1:
                            response = BaApi.getInstance().delFavoritePlayList(favoriteList.folderId);
                            break;
                        case 2:
                            response = BaApi.getInstance().delAlbumSetFavoriteList(favoriteList.folderId);
                            break;
                        default:
                            break;
                    }
                    BackMessage message = new BackMessage(taskId);
                    // Any other Type sends nothing and leaves response null, so the reply is false
                    // under taskId.
                    message.message = response==null?false:response.bean;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }catch (Exception e){
                    e.printStackTrace();
                    BackMessage message = new BackMessage("Error");
                    message.message = e.toString();
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    /**
     * Selects the room that later commands address: BaApi gets the IP and room id, and a new
     * shared Request is built for the request.sendTCP callers. The host's own id is not used; the
     * room id is sent as recvId.
     */
    public void setRoom(Host host, Room room){
        BaApi.getInstance().setRoomInfo(host.ipAddress,room.roomId);
        roomIp = host.ipAddress;
        roomId = room.roomId;
        request = new Request();
        request.ipAddress(roomIp).recvId(roomId).sendId(BaUtil.createDeviceId());
    }

    /**
     * Queries one room's device state through a local Request and leaves the shared room fields
     * untouched, so another room can be asked without switching to it.
     */
    public void getDevStat(Host host, Room room, String taskId){
        final Request request = new Request();
        request.ipAddress(host.ipAddress).recvId(room.roomId).sendId(BaUtil.createDeviceId());

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = request.sendTCP("GetDevStat",(Map) null);
                    Response bean = new Response(response);
                    // Only on resultCode 0 is the bean replaced with arg.devStat; otherwise the
                    // reply carries the bean exactly as Response's constructor left it.
                    if(bean.resultCode == 0){
                        bean.bean = new JSONObject(bean.arg).getString("devStat");
                    }
                    Message message = new Message();
                    BackMessage backMessage = new BackMessage(taskId);
                    backMessage.message = bean.bean;
                    message.obj = backMessage;
                    handler.sendMessage(message);
                }catch (Exception e){
                    System.out.println(e.toString());
                    BackMessage message = new BackMessage("Error");
                    message.message = e.toString();
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }

            }
        }).start();
    }

    /**
     * Switches the shared room the same way setRoom does, except that BaApi's room is not updated,
     * then sends devStat "open" or "close". Nothing is posted on success or on failure.
     */
    public void setDevStat(Host host, Room room, final boolean open){
        roomIp = host.ipAddress;
        roomId = room.roomId;
        request = new Request();
        request.ipAddress(roomIp).recvId(roomId).sendId(BaUtil.createDeviceId());

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(open){
                        request.sendTCP("SetDevStat",Request.argPut("devStat","open"));
                    }else{
                        request.sendTCP("SetDevStat",Request.argPut("devStat","close"));
                    }
                }catch (Exception e){

                }
            }
        }).start();
    }

    /**
     * Lists a host's rooms with sendRequest, because no room or shared Request may exist yet; the
     * arg is hostId equal to host.id.
     */
    public void getRoomList(final Host host, final String taskId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    System.out.println("get rooms ip:" + host.ipAddress +" host:"+host.id);
                    String response = sendRequest(host,"GetHostRoomList",Request.argPut("hostId",host.id));
                    System.out.println(response);
                    Response bean = new Response(response);
                    // On resultCode 0 the roomList array is parsed into Room beans; a nonzero code
                    // leaves the bean as Response produced it.
                    if(bean.resultCode == 0){
                        bean.bean = JSON.parseArray(new JSONObject(bean.arg).getString("roomList"), Room.class);
                    }

                    BackMessage backMessage = new BackMessage(taskId);
                    backMessage.message = (List) bean.bean;
                    Message message = new Message();
                    message.obj = backMessage;
                    handler.sendMessage(message);
                }catch (Exception e){
                    e.printStackTrace();
                    System.out.println(e.toString());
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }).start();
    }

    /**
     * Picks the command by substring: a mediaSrc containing "local" plays the data as LocalMusic,
     * one containing "cloud" plays it as CloudMusic, and one with neither sends nothing. Success
     * posts nothing.
     */
    public void playMusic(final Music music){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(music.mediaSrc.contains("local")){
                        BaApi.getInstance().playLocalMusic((LocalMusic) music.getData());
                    }else if(music.mediaSrc.contains("cloud")){
                        BaApi.getInstance().playCloudMusic((CloudMusic) music.getData());
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }).start();
    }

    /**
     * Reads the host's preset FM list through the shared request. A nonzero resultCode replies
     * with an empty list rather than "Error".
     */
    public void getLocalFmList(final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    String  response = request.sendTCP("GetLocalFmFreq",null);

                    Response bean= new Response(response);
                    BackMessage message = new BackMessage(taskId);
                    System.out.println(bean.arg);
                    List<FMInfo> fmInfos = new ArrayList<>();
                    if(bean.resultCode == 0){
                        System.out.println("add fm");
                        // Every entry must have all five fields; a single missing key throws, and
                        // the catch block posts "Error" for the whole list.
                        JSONArray fmlist = new JSONObject(bean.arg).getJSONArray("fmList");
                        for (int i = 0; i < fmlist.length(); i++) {
                            FMInfo fmInfo = new FMInfo();
                            fmInfo.lockStat = fmlist.getJSONObject(i).getString("lockStat");
                            fmInfo.freqName = fmlist.getJSONObject(i).getString("freqName");
                            fmInfo.freq = fmlist.getJSONObject(i).getString("freq");
                            fmInfo.fmMid = fmlist.getJSONObject(i).getString("fmMid");
                            fmInfo.fmId = fmlist.getJSONObject(i).getString("fmId");
                            fmInfos.add(fmInfo);
                        }
                        message.message = fmInfos;
                    }else{
                        message.message = new ArrayList<FMInfo>();
                    }

                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    e.printStackTrace();
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    /**
     * Fetches one page of song lists in a category and copies ten fields of each CloudDissSet into
     * the app's CloudDiss bean.
     */
    public void getDissList(final String dissCategoryName,final  int pageSize,final int pageIndex,final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // The third and fourth arguments are pageIndex and pageIndex + pageSize.
                    // Example: pageIndex 40 with pageSize 20 sends 40 and 60.
                    Response<List<CloudDissSet>> response = BaApi.getInstance().getDiss(dissCategoryName,1,pageIndex,pageIndex+pageSize);
                    List<CloudDiss> tmp = new ArrayList<>();
                    for (int i = 0; i < response.bean.size(); i++) {
                        CloudDiss cloudDiss = new CloudDiss();
                        cloudDiss.createrName = response.bean.get(i).createrName;
                        cloudDiss.createTime = response.bean.get(i).createTime;
                        cloudDiss.dissId = response.bean.get(i).dissId;
                        cloudDiss.dissName = response.bean.get(i).dissName;
                        cloudDiss.imgUrl = response.bean.get(i).imgUrl;
                        cloudDiss.introduction = response.bean.get(i).introduction;
                        cloudDiss.listenNum = response.bean.get(i).listenNum;
                        cloudDiss.score = response.bean.get(i).score;
                        cloudDiss.visitnum = response.bean.get(i).visitnum;
                        cloudDiss.songnum = response.bean.get(i).songnum;
                        tmp.add(cloudDiss);
                    }

                    Message message = new Message();
                    BackMessage backMessage = new BackMessage(taskId);
                    backMessage.message = tmp;
                    message.obj = backMessage;
                    handler.sendMessage(message);
                }catch (Exception e){
                    System.out.println(e.toString());
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    /**
     * Creates a favorite folder of the given type (1 is a playlist, 2 is an album-set folder). On
     * success it replies with a FavoriteList holding the new id and name; a nonzero code replies
     * "error" under taskId, and any other type posts nothing.
     */
    public void addFavoriteList(final String name, final int type, final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Response response = null;
                    switch (type){
                        case 1:
                            response = BaApi.getInstance().addFavoritePlayList(name);
                            // The bean is cast to PlayList only after resultCode 0 has been
                            // confirmed.
                            if(response.resultCode == 0) {
                                FavoriteList favoriteList = new FavoriteList();
                                favoriteList.folderId = ((PlayList) response.bean).playListId;
                                favoriteList.folderName = ((PlayList) response.bean).playListName;
                                favoriteList.Type = 1;
                                BackMessage message = new BackMessage(taskId);
                                message.message = favoriteList;
                                Message message1 = new Message();
                                message1.obj = message;
                                handler.sendMessage(message1);
                            }else{
                                BackMessage message = new BackMessage(taskId);
                                message.message = "error";
                                Message message1 = new Message();
                                message1.obj = message;
                                handler.sendMessage(message1);
                            }
                            break;
                        case 2:
                            // The album-set branch mirrors the playlist one, but reads folderId
                            // and folderName from an AlbumSetFavorite and sets Type 2.
                            response = BaApi.getInstance().addAlbumSetFavoriteList(name);
                            if(response.resultCode == 0) {
                                FavoriteList favoriteList = new FavoriteList();
                                favoriteList.folderId = ((AlbumSetFavorite) response.bean).folderId;
                                favoriteList.folderName = ((AlbumSetFavorite) response.bean).folderName;
                                favoriteList.Type = 2;
                                BackMessage message = new BackMessage(taskId);
                                message.message = favoriteList;
                                Message message1 = new Message();
                                message1.obj = message;
                                handler.sendMessage(message1);
                            }else{
                                BackMessage message = new BackMessage(taskId);
                                message.message = "error";
                                Message message1 = new Message();
                                message1.obj = message;
                                handler.sendMessage(message1);
                            }
                            break;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    /**
     * Asks the host to download one cloud song into favorite list favoriteListId by sending a
     * one-element list of its data; the reply is the response bean.
     */
    public void downloadMusic(final String favoriteListId, final Music cloudMusic, final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    List music = new ArrayList();
                    music.add(cloudMusic.getData());
                    Response response = BaApi.getInstance().downloadMusicList(favoriteListId,music);
                    System.out.println(response.arg);
                    Message message = new Message();
                    BackMessage backMessage = new BackMessage(taskId);
                    backMessage.message = response.bean;
                    message.obj = backMessage;
                    handler.sendMessage(message);
                }catch (Exception e){
                    System.out.println(e.toString());
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);

                }


            }
        }.start();
    }

    /**
     * Fetches new songs for a category, wraps each as Music and replies under taskId. Failures
     * also reply under taskId, carrying "error", so the caller always receives its own tag.
     */
    public void getNewSongs(final String category, final String taskId){
        // This try covers only creating and starting the thread; errors inside the thread are
        // handled by the inner catch.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        System.out.println("获取newSong:"+category);
                        Response response = BaApi.getInstance().getNewSong(category);
                        // Both resultCode 0 and -2 reparse songList from arg; for other codes the
                        // bean stays as BaApi set it and is then treated as a List of CloudMusic.
                        if(response.resultCode == 0 || response.resultCode == -2){
                            System.out.println("change a");
                            response.bean = JSON.parseArray(new JSONObject(response.arg).getString("songList"), CloudMusic.class);
                        }
                        BackMessage backMessage = null;
                        System.out.println("reccID:"+response.recvId + " sendId:"+response.sendId + " direction"+response.direction);

                        List<Music> tmp =new ArrayList<Music>();
                        for (int i = 0; i < ((List<CloudMusic>)response.bean).size(); i++) {
                            tmp.add(new Music(((List<CloudMusic>)response.bean).get(i)));
                        }
                        backMessage = new BackMessage(taskId);
                        backMessage.message = tmp;
                        Message message = new Message();
                        message.obj = backMessage;
                        handler.sendMessage(message);
                    }catch (Exception e){
                        System.out.println(e.toString());
                        BackMessage backMessage = new BackMessage(taskId);
                        backMessage.message = "error";
                        Message message = new Message();
                        message.obj = backMessage;
                        handler.sendMessage(message);
                    }
                }
            }).start();
        }catch (Exception e){
            System.out.println("Error;"+e.toString());
        }
    }

    /**
     * Adds media to favorite playlist playListId and replies true when resultCode is 0.
     */
    public void addFavoriteMedia(final String folderId, final List<? extends MediaSource> list, final int playListId, final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                String ressonse = null;
                try {
                    List musics = new ArrayList();
                    for (int i = 0; i < list.size(); i++) {
                        // Only entries whose mediaSrc contains "Music" are sent. Example: a list
                        // holding one cloud song and one FMInfo sends a mediaList with a single
                        // item.
                        if (list.get(i).mediaSrc.contains("Music")) {
                            musics.add(((Music) list.get(i)).getData());
                        }
                    }

                    // mediaList and playListId form the whole arg.
                    Map<String,Object> map = Request.argPut("mediaList", toJsonArray(musics));
                    map.put("playListId", playListId);

                    System.out.println(map.toString());
                    ressonse = request.sendTCP("AddFavoriteMedia", map);
                    System.out.println("Add Favorite Media:"+ressonse);
                    Response bean = new Response(ressonse);
                    bean.bean = bean.resultCode == 0;
                    BackMessage message = new BackMessage(taskId);
                    message.message = bean.bean;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }catch (Exception e){
                    e.printStackTrace();
                    System.out.println(e.toString());
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    /**
     * Each key is the set's albumSetTypeName followed by "List" and holds the sets of that type. The reply is true only when
     * arg.resultCode in the raw reply is 0.
     */
    public void addSetsToAlbumSetFavorite(final String folderId, final List<? extends AlbumSet> sets,String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                String response = null;
                try {
                    Map<String, Object> map = Request.argPut("folderId", folderId);
                    for (int i = 0; i < sets.size(); i++) {
                        // Example: two sets whose albumSetTypeName is T and one whose type name is
                        // U produce the keys "TList" with two objects and "UList" with one,
                        // alongside folderId.
                        String key = sets.get(i).albumSetTypeName + "List";
                        if (!map.containsKey(key)) map.put(key, new JSONArray());
                        ((JSONArray) map.get(key)).put(new JSONObject(JSON.toJSONString(sets.get(i))));
                    }

                    response = request.sendTCP("AddSetToAlbumSetFavorite",map);
                    BackMessage message = new BackMessage(taskId);
                    // resultCode is read straight from the raw reply's arg object; if arg or
                    // resultCode is missing, the code throws and "Error" is posted.
                    message.message = new JSONObject(response).getJSONObject("arg").getInt("resultCode") == 0? true:false;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }catch (Exception e){
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    /**
     * The first entry is passed as the track to start from, followed by the whole list, and every
     * entry must wrap a CloudMusic (a list with local songs is not sent). Failures are only printed.
     */
    public void playCloudMusicList(final List<Music> list){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    List<CloudMusic> listMusic = new ArrayList<CloudMusic>();
                    for (int i = 0; i < list.size(); i++) {
                        listMusic.add((CloudMusic) list.get(i).getData());
                    }

                    // An empty list makes get(0) throw; the exception is printed and no command is
                    // sent.
                    BaApi.getInstance().playCloudMusicList((CloudMusic) list.get(0).getData(),listMusic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Maps op to a command: 0 resume, 1 next, 2 prev, 3 pause; any other value sends an empty
     * operation string. Failures are only printed, so the caller gets no "Error" message.
     */
    public void setPlayOperation(int op, final String taskId){
        String operation = "";
        switch (op){
            case 0:
                operation = "resume";
                break;
            case 1:
                operation = "next";
                break;
            case 2:
                operation = "prev";
                break;
            case 3:
                operation = "pause";
                break;
        }

        // A final copy of the mode string is needed so that the anonymous Thread can capture it.
        final String operationA = operation;
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Response response = BaApi.getInstance().playOperation(operationA);
                    BackMessage message = new BackMessage(taskId);
                    message.message = response.bean;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * ArrayList.remove drops only the first equal entry and does nothing if the listener was never
     * added.
     */
    public void removeListener(BackMessageListener onBackMessageListener){
        if (listeners != null) {
            listeners.remove(onBackMessageListener);
        }
    }

    /**
     * Fetches the current play queue (arguments 1 and 50) and converts each entry by its mediaSrc
     * while keeping the queue order.
     */
    public void getCurrentPlayList(final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Response response = BaApi.getInstance().getCurrentPlayList(1,50);
                    List<MediaSource> list = new ArrayList<MediaSource>();
                    for (int i = 0; i < ((List<Media>)response.bean).size(); i++) {
                        MediaSource source;
                        // Only the exact values "localMusic" and "cloudMusic" become Music; an
                        // entry whose wrapped id is null is skipped rather than added.
                        if(((List<Media>)response.bean).get(i).mediaSrc.equals("localMusic")||((List<Media>)response.bean).get(i).mediaSrc.equals("cloudMusic")){
                            source = new Music(((List<Media>)response.bean).get(i));
                            source.mediaSrc = ((List<Media>)response.bean).get(i).mediaSrc;
                            if(((Music)source).getId() == null)
                                continue;
                        }else if(((List<Media>)response.bean).get(i).mediaSrc.contains("Fm")){
                            // The bean list is read as a list of LocalFm for the FM fields, so an
                            // entry whose mediaSrc contains "Fm" must be a LocalFm, or the cast
                            // throws and "Error" is posted.
                            source = new FMInfo();
                            ((FMInfo)source).freqName = ((List<LocalFm>)response.bean).get(i).freqName;
                            ((FMInfo)source).freq = ((List<LocalFm>)response.bean).get(i).freq;
                            ((FMInfo)source).fmMid = ((List<LocalFm>)response.bean).get(i).fmMid;
                            ((FMInfo)source).fmId = ((List<LocalFm>)response.bean).get(i).fmId;
                            ((FMInfo)source).mediaSrc = ((List<Media>)response.bean).get(i).mediaSrc;
                        }
                        else {
                            // Any other source becomes a bare MediaSource that carries only its
                            // mediaSrc.
                            source = new MediaSource();
                            source.mediaSrc = ((List<Media>)response.bean).get(i).mediaSrc;
                        }

                        list.add(source);
                    }

                    BackMessage message = new BackMessage(taskId);
                    message.message = list;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }catch (Exception e){
                    e.printStackTrace();
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();

    }

    /**
     * Holds the raw results of the last successful searchSong; it is written on that method's
     * worker thread.
     */
    List<CloudMusic> cloudMusics;
    /**
     * Results are wrapped as Music. Failures reply "Error".
     */
    public void searchSong(final String keyword ,final String taskId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<List<CloudMusic>> stringResponse = BaApi.getInstance().searchSong(keyword, 0);
                    // The raw list is stored before wrapping so the unwrapped CloudMusic objects
                    // remain available after the reply is posted.
                    cloudMusics = stringResponse.bean;
                    List<Music> list = new ArrayList<Music>();
                    for (int i = 0; i < stringResponse.bean.size(); i++) {
                        list.add(new Music(stringResponse.bean.get(i)));
                    }
                    BackMessage message = new BackMessage(taskId);
                    message.message = list;
                    Message msg = new Message();
                    msg.obj = message;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message msg = new Message();
                    msg.obj = message;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Maps mode to a name: 0 normal, 1 circle, 2 shuffle, 3 single; any other value sends an empty
     * string.
     */
    public void setPlayMode(int mode,final String taskId){
        String modeStr = "";
        switch (mode){
            case 0:
                modeStr="normal";
                break;
            case 1:
                modeStr = "circle";
                break;
            case 2:
                modeStr = "shuffle";
                break;
            case 3:
                modeStr = "single";
                break;
        }

        final String modeAAA = modeStr;
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Response<Boolean> response = BaApi.getInstance().setPlayMode(modeAAA);
                    BackMessage message = new BackMessage(taskId);
                    // A true bean replies with the mode name itself, for example setPlayMode(2)
                    // replies "shuffle"; a false bean replies "error" under taskId, and an
                    // exception replies "Error" with the exception text.
                    message.message = response.bean?modeAAA:"error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    BackMessage message = new BackMessage("Error");
                    message.message =e.toString();
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    public void getVolume(final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // The volume is passed on as whatever type BaApi's bean holds; no conversion
                    // is done here.
                    Response response = BaApi.getInstance().getVolume();
                    BackMessage message = new BackMessage(taskId);
                    message.message = response.bean;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    e.printStackTrace();
                    BackMessage message = new BackMessage("Error");
                    message.message = e.toString();
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();

    }

    /**
     * Failures are printed and reply "Error".
     */
    public void searchLocalMusic(final String keyword,final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // Each LocalMusic hit is wrapped as Music; the keyword, 0 and 50 are passed to
                    // BaApi as given.
                    Response<List<LocalMusic>> response = BaApi.getInstance().searchLocalMusic(keyword, 0, 50);
                    List<Music> musics = new ArrayList<Music>();
                    for (int i = 0; i < response.bean.size(); i++) {
                        Music music = new Music(response.bean.get(i));
                        musics.add(music);
                    }

                    BackMessage message = new BackMessage(taskId);
                    message.message = musics;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    e.printStackTrace();
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    /**
     * Lists songs in favorite playlist playListId, requesting up to 50 entries from index 0. A new
     * Request is built from roomIp and roomId, not from the shared request.
     */
    public void getFavoriteMedia(final int playListId, final String taskId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request= new Request();
                    request.ipAddress(roomIp).recvId(roomId).sendId(BaUtil.createDeviceId());
                    Map<String, Object> map = Request.argPut("playListId", playListId);
                    map.put("beginIndex", 0);
                    map.put("num", 50);

                    String response = request.sendTCP("GetFavoriteMedia", map);
                    System.out.println(response);

                    List<Music> musics = new ArrayList<>();
                    JSONObject arg = new JSONObject(response).getJSONObject("arg");
                    // A missing resultCode counts as -2, so it replies with an empty list rather
                    // than "Error".
                    if (arg.optInt("resultCode", -2) == 0) {
                        JSONArray mediaList = arg.getJSONArray("mediaList");
                        for (int i = 0; i < mediaList.length(); i++) {
                            mediaList.toString();

                            String mediaSrc = mediaList.getJSONObject(i).getString("mediaSrc");
                            // Only exact "cloudMusic" and "localMusic" entries are kept; any other
                            // mediaSrc is skipped without notice.
                            if(mediaSrc.equals("cloudMusic")){
                                CloudMusic cloudMusic = JSON.parseObject(mediaList.get(i).toString(),CloudMusic.class);
                                musics.add(new Music(cloudMusic));
                            } else if(mediaSrc.equals("localMusic")) {
                                // A localMusic entry that fails to parse is skipped on its own,
                                // while the rest of the list is still returned.
                                try {
                                    LocalMusic localMusic = JSON.parseObject(mediaList.get(i).toString(),LocalMusic.class);
                                    musics.add(new Music(localMusic));
                                } catch (Exception json) {
                                    System.out.println(json.toString());
                                }
                            }
                        }
                    }

                    Message message = new Message();
                    BackMessage backMessage = new BackMessage(taskId);
                    backMessage.message = musics;
                    message.obj = backMessage;
                    handler.sendMessage(message);
                }catch (Exception e){
                    System.out.println(e.toString());
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }).start();
    }

    public void getPlayMode(final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // The reply is the mode string from BaApi, which uses the same names that
                    // setPlayMode sends.
                    Response<String> response = BaApi.getInstance().getPlayMode();
                    System.out.println(response.bean);

                    Message message = new Message();
                    BackMessage backMessage = new BackMessage(taskId);
                    backMessage.message = response.bean;
                    message.obj = backMessage;
                    handler.sendMessage(message);
                }catch (Exception e){
                    BackMessage message = new BackMessage("Error");
                    message.message = e.toString();
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    public void getDissSong(final String dissId, final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // Each CloudMusic in the song list is wrapped as Music, keeping the order of
                    // the reply.
                    Response<List<CloudMusic>> response = BaApi.getInstance().getDissSong(dissId);
                    List<Music> listmusic = new ArrayList<Music>();
                    for (int i = 0; i < response.bean.size(); i++) {
                        listmusic.add(new Music(response.bean.get(i)));
                    }

                    BackMessage message = new BackMessage(taskId);
                    Message message1 = new Message();
                    message.message = listmusic;
                    message1.obj = message;
                    handler.sendMessage(message1);
                }catch (Exception e){
                    System.out.println(e.toString());
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    public void getFavoriteSet(final int folderId, final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Map<String, Object> map = Request.argPut("folderId", folderId);
                    String response = request.sendTCP("GetFavoriteSet",map);
                    Response bean = new Response(response);
                    // On resultCode 0 the reply is parseAlbumSets' flattened list (or null for an
                    // empty arg); a nonzero code replies with an empty list.
                    bean.bean = bean.resultCode == 0?parseAlbumSets(bean.arg):new ArrayList<AlbumSet>();
                    BackMessage message = new BackMessage(taskId);
                    message.message = bean.bean;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }catch (Exception e){
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    public void getFavoritePlayList(final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // Every playlist becomes a FavoriteList of Type 1, including id 0, which
                    // getAllFavoriteLists instead marks as Type 0.
                    Response<List<PlayList>> response = BaApi.getInstance().getFavoritePlayList();
                    List<FavoriteList> lists = new ArrayList<FavoriteList>();
                    for (int i = 0; i < response.bean.size(); i++) {
                        FavoriteList favoriteList = new FavoriteList();
                        favoriteList.folderId = (response.bean.get(i).playListId);
                        favoriteList.folderName = (response.bean.get(i).playListName);
                        favoriteList.Type = 1;
                        lists.add(favoriteList);
                    }

                    BackMessage message = new BackMessage(taskId);
                    message.message = lists;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    BackMessage message = new BackMessage("Error");
                    message.message = e.toString();
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    public void getLocalDirectory(final String directoryMid, final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // Requests up to 50 entries from index 0 of directory directoryMid, with
                    // ignoreEmpty set to true.
                    Map<String, Object> map = Request.argPut("directoryMid", directoryMid);
                    map.put("beginIndex", 0);
                    map.put("num", 50);
                    map.put("ignoreEmpty", true);
                    String s = request.sendTCP("GetLocalDirectory", map);
                    Response bean = new Response(s);
                    System.out.println(s);
                    // Only a resultCode of 0 posts a reply; any other code finishes the thread
                    // without sending a message.
                    if(bean.resultCode == 0){
                        System.out.println(bean.arg);
                        JSONArray jsonArray = new JSONObject(bean.arg).getJSONArray("mediaList");
                        JSONArray jsonArray1 = new JSONObject(bean.arg).getJSONArray("directoryList");
                        // Subdirectories are kept as id and name pairs so that the caller can
                        // request them next by directoryMid.
                        List<LocalFile.Directory> mediaSrc = new ArrayList<LocalFile.Directory>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            LocalFile.Directory d = new LocalFile.Directory();
                            d.directoryMid = jsonArray1.getJSONObject(i).getString("directoryMid");
                            d.directoryName = jsonArray1.getJSONObject(i).getString("directoryName");
                            mediaSrc.add(d);
                        }

                        List<Music> musics = new ArrayList<Music>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            musics.add(new Music((Media) JSON.parseObject(jsonArray.get(i).toString(),LocalMusic.class)));
                            // get(i) addresses the song just added, because each pass adds exactly
                            // one entry; mediaSrc is forced to "localMusic" whatever the reply
                            // said.
                            musics.get(i).mediaSrc = "localMusic";
                        }
                        // The directory's id is echoed back in the LocalFile so the caller can
                        // tell which request the reply answers.
                        LocalFile localMusic = new LocalFile();
                        localMusic.mediaList = musics;
                        localMusic.directoryList = mediaSrc;
                        localMusic.directoryMid = directoryMid;
                        BackMessage message = new BackMessage(taskId);
                        message.message = localMusic;
                        Message message1 = new Message();
                        message1.obj = message;
                        handler.sendMessage(message1);
                    }
                }catch (Exception e){
                    System.out.println(e.toString());
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    public void setPlayTime(final int time, final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // Seeks to the given time; the reply is the response bean under taskId.
                    Response response = BaApi.getInstance().setPlayTime(time);
                    BackMessage message = new BackMessage(taskId);
                    message.message = response.bean;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    e.printStackTrace();
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    /**
     * Merges playlists and album-set folders into one list of FavoriteList. Example: playlist ids
     * [0, 3] and set folder ids [0, 5] give (0, Type 0), (3, Type 1), (5, Type 2). If either call
     * throws, "Error" is posted with the exception text.
     */
    public void getAllFavoriteLists(final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Response<List<PlayList>> playlists = BaApi.getInstance().getFavoritePlayList();
                    Response<List<AlbumSetFavorite>> sets = BaApi.getInstance().getAlbumSetFavoriteList();

                    List<FavoriteList> list = new ArrayList<FavoriteList>();
                    // A nonzero resultCode omits that whole group and does not fail the reply.
                    if(playlists.resultCode == 0){
                        for (int i = 0; i < playlists.bean.size(); i++) {
                            System.out.println(playlists.bean.get(i).playListName);
                            // Playlist id 0 is kept but marked Type 0, separate from the ordinary
                            // Type 1 playlists.
                            if(playlists.bean.get(i).playListId == 0){
                                FavoriteList favorites = new FavoriteList();
                                favorites.folderId = (playlists.bean.get(i).playListId);
                                favorites.folderName = (playlists.bean.get(i).playListName);
                                favorites.Type = 0;
                                list.add(favorites);
                                continue;
                            }

                            FavoriteList favoriteList = new FavoriteList();
                            favoriteList.folderId = playlists.bean.get(i).playListId;
                            favoriteList.folderName = playlists.bean.get(i).playListName;
                            favoriteList.Type = 1;
                            list.add(favoriteList);
                        }
                    }

                    if(sets.resultCode == 0){
                        for (int i = 0; i < sets.bean.size(); i++) {
                            System.out.println(sets.bean.get(i).folderName);
                            // Album-set folder id 0 is left out of the merged list.
                            if(sets.bean.get(i).folderId == 0)
                                continue;
                            FavoriteList set = new FavoriteList();
                            set.folderId = sets.bean.get(i).folderId;
                            set.folderName = sets.bean.get(i).folderName;
                            set.Type = 2;
                            list.add(set);
                        }
                    }

                    BackMessage message = new BackMessage(taskId);
                    Message message1 = new Message();
                    message.message = list;
                    message1.obj = message;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    BackMessage message = new BackMessage("Error");
                    message.message = e.toString();
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    public void getAlbumSetFavoriteList(final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // Every folder becomes a FavoriteList of Type 2, including id 0, which
                    // getAllFavoriteLists would leave out.
                    Response<List<AlbumSetFavorite>> respone = BaApi.getInstance().getAlbumSetFavoriteList();
                    List<FavoriteList> lists = new ArrayList<FavoriteList>();
                    for (int i = 0; i < respone.bean.size(); i++) {
                        FavoriteList favoriteList = new FavoriteList();
                        favoriteList.folderId = respone.bean.get(i).folderId;
                        favoriteList.folderName = respone.bean.get(i).folderName;
                        favoriteList.Type = 2;
                        lists.add(favoriteList);
                    }

                    BackMessage message = new BackMessage(taskId);
                    message.message = lists;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    public void getDissCategory(final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // Each category group is wrapped in the app's DissGroup; a failure replies
                    // "error" under taskId rather than under "Error".
                    Response<List<DissCategoryGroup>> response = BaApi.getInstance().getDissCategory();
                    List<DissGroup> dissGroups = new ArrayList<DissGroup>();
                    System.out.println(response.arg);
                    for (int i = 0; i < response.bean.size(); i++) {
                        dissGroups.add(new DissGroup(response.bean.get(i)));
                    }

                    BackMessage message = new BackMessage(taskId);
                    message.message = dissGroups;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    BackMessage message = new BackMessage(taskId);
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    public void getPlayingInfo(final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // On success the reply wraps the PlayingInfo bean in a PlayStateInfo.
                    Response<PlayingInfo> playingInfo = BaApi.getInstance().getPlayingInfo();
                    BackMessage message = new BackMessage(taskId);
                    message.message = new PlayStateInfo(playingInfo.bean);
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    e.printStackTrace();
                    BackMessage message = new BackMessage(taskId);
                    // A failure still replies under taskId, with a PlayStateInfo built from null,
                    // so the caller always receives a PlayStateInfo.
                    message.message = new PlayStateInfo(null);
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    public void getPlayStat(final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // The play state comes back as BaApi's string bean; failures post "Error".
                    Response<String> response = BaApi.getInstance().getPlayStat();
                    BackMessage message = new BackMessage(taskId);
                    message.message = response.bean;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    e.printStackTrace();
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

    public void getPlayTime(final String taskId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // The position comes back as BaApi's Integer bean; failures post "Error"
                    // without printing.
                    Response<Integer> response = BaApi.getInstance().getPlayTime();
                    BackMessage message = new BackMessage(taskId);
                    message.message = response.bean;
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    BackMessage message = new BackMessage("Error");
                    message.message = "error";
                    Message message1 = new Message();
                    message1.obj = message;
                    handler.sendMessage(message1);
                }
            }
        }.start();
    }

}
