/*
 * Holds one process-wide client state: the host ip, the room id used as recvId, and this device's
 * sendId. Every request method builds its arguments through args, sends them with send, and then
 * fills Response.bean. For commands that only report success, bean is a Boolean from resultCode;
 * for queries, bean is parsed from the reply's arg JSON. setRoomInfo must be called before any TCP
 * method, because send reads ip and roomId on each call. UDP host search and heartbeat strings are
 * built by envelope instead of Request.
 */
package com.elvedex.api.protocolapi;

import com.alibaba.fastjson.JSON;
import com.elvedex.api.protocolapi.bean.AlbumSetFavorite;
import com.elvedex.api.protocolapi.bean.PlayList;
import com.elvedex.api.protocolapi.bean.albumSet.CloudDissSet;
import com.elvedex.api.protocolapi.bean.cloudmusic.DissCategoryGroup;
import com.elvedex.api.protocolapi.bean.hostroom.PlayingInfo;
import com.elvedex.api.protocolapi.bean.media.CloudMusic;
import com.elvedex.api.protocolapi.bean.media.LocalMusic;
import com.elvedex.api.protocolapi.bean.media.Media;
import com.elvedex.api.protocolapi.net.Request;
import com.elvedex.api.protocolapi.net.Response;
import com.elvedex.api.protocolapi.net.SocketService;
import com.elvedex.api.protocolapi.util.BaUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐主机协议接口: 每个方法发一个 TCP 请求 (Request) 到当前房间, 把应答的 arg 解析进 Response.bean.
 * setRoomInfo 选定主机 ip 与房间 id, initSendId 给出本机的 sendId.
 */
public class BaApi {
    private static BaApi instance;
    /**
     * A generated device id is used until initSendId replaces it; later requests pick up the new
     * value.
     */
    private String sendId = BaUtil.createDeviceId();
    private String ip;
    private String roomId;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized BaApi getInstance() {
        if (instance == null) instance = new BaApi();
        return instance;
    }

    public void initSendId(String id) {
        sendId = id;
    }

    public void setRoomInfo(String ip, String roomId) {
        this.ip = ip;
        this.roomId = roomId;
    }

    /** Broadcasts SearchHost; each host answers with a datagram that SocketService hands on. */
    public void searchHostUDP() {
        // The recvId is empty because the broadcast is not aimed at a known room.
        SocketService.sendUDP(envelope(CMD.SEARCH_HOST, "", new JSONObject()));
    }

    public String constructHeartPackage(String recvId) {
        // Only builds the heartbeat text; sending it is up to the caller.
        return envelope(CMD.HEART_BEAT, recvId, new JSONObject());
    }

    /**
     * Builds the same request envelope for UDP and heartbeat use; a JSON failure yields an empty
     * string instead of an exception.
     */
    private String envelope(String cmd, String recvId, JSONObject arg) {
        try {
            return new JSONObject().put("cmd", cmd).put("sendId", sendId).put("recvId", recvId)
                    .put("direction", "request").put("arg", arg).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Each call opens a new Request with the current ip, room and sendId. An unusable reply
     * becomes a BAException naming the command, so callers never get an unavailable Response.
     */
    private Response send(String cmd, Map<String, Object> arg) throws BAException, JSONException {
        String reply = new Request().ipAddress(ip).recvId(roomId).sendId(sendId).sendTCP(cmd, arg);
        Response response = new Response(reply);
        if (response.isUnavailable()) throw new BAException(cmd + " 应答无效");
        return response;
    }

    /**
     * Parses the reply's arg text; a missing key read later from the result throws JSONException.
     */
    private static JSONObject arg(Response response) throws JSONException {
        return new JSONObject(response.arg);
    }

    /**
     * Arguments alternate key and value, and there must be at least one pair. For example,
     * args("beginIndex", 0, "num", 20) gives {beginIndex=0, num=20}. A trailing key without a
     * value throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = Request.argPut((String) pairs[0], pairs[1]);
        for (int i = 2; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /**
     * Converts a bean to an org.json object by serializing it with fastjson and parsing the result
     * back.
     */
    private static JSONObject json(Object bean) throws JSONException {
        return new JSONObject(JSON.toJSONString(bean));
    }

    private static JSONArray jsonList(List<?> beans) throws JSONException {
        return new JSONArray(JSON.toJSONString(beans));
    }

    /**
     * Sets bean to true only for resultCode 0, so any other result code reads as false even though
     * the reply arrived.
     */
    private static Response<Boolean> succeeded(Response response) {
        response.bean = response.resultCode == 0;
        return response;
    }

    public Response setVolum(String volume) throws BAException, JSONException {
        // The volume string is parsed to an int before sending. A non-numeric value throws
        // NumberFormatException, and in that case nothing is sent.
        return succeeded(send(CMD.SET_VOLUME, args("volume", Integer.parseInt(volume))));
    }

    public Response getVolume() throws BAException, JSONException {
        // A null argument map is passed for commands that take no arguments.
        Response response = send(CMD.GET_VOLUME, null);
        response.bean = arg(response).getInt("volume");
        return response;
    }

    /** op: resume, next, prev or pause. */
    public Response playOperation(String op) throws BAException, JSONException {
        return succeeded(send(CMD.PLAY_CMD, args("playCmd", op)));
    }

    public Response<Boolean> setPlayMode(String mode) throws BAException, JSONException {
        return succeeded(send(CMD.SET_PLAY_MODE, args("playMode", mode)));
    }

    public Response<String> getPlayMode() throws BAException, JSONException {
        Response response = send(CMD.GET_PLAY_MODE, null);
        response.bean = arg(response).getString("playMode");
        return response;
    }

    public Response<String> getPlayStat() throws BAException, JSONException {
        Response response = send(CMD.GET_PLAY_STAT, null);
        response.bean = arg(response).getString("playStat");
        return response;
    }

    public Response<Integer> getPlayTime() throws BAException, JSONException {
        Response response = send(CMD.GET_PLAY_TIME, null);
        response.bean = arg(response).getInt("playTime");
        return response;
    }

    /**
     * The position is sent as a whole number under playTime.
     */
    public Response setPlayTime(int seconds) throws BAException, JSONException {
        return succeeded(send(CMD.SET_PLAY_TIME, args("playTime", seconds)));
    }

    public Response<PlayingInfo> getPlayingInfo() throws BAException, JSONException {
        Response response = send(CMD.GET_PLAYING_INFO, null);
        // PlayingInfo parses the raw arg text itself.
        response.bean = new PlayingInfo(response.arg);
        return response;
    }

    /** bean: List of Media, each of the class its mediaSrc names (LocalFm for FM entries). */
    public Response getCurrentPlayList(int beginIndex, int num) throws BAException, JSONException {
        Response response = send(CMD.GET_CURRENT_PLAY_LIST, args("beginIndex", beginIndex, "num", num));
        // Entries for which parseMediaB returns null are dropped, so the list can be shorter than
        // num.
        JSONArray array = arg(response).getJSONArray("mediaList");
        List<Media> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Media media = PlayingInfo.parseMediaB(array.getJSONObject(i));
            if (media != null) list.add(media);
        }
        response.bean = list;
        return response;
    }

    public Response playLocalMusic(LocalMusic music) throws BAException, JSONException {
        return succeeded(send(CMD.PLAY_LOCAL_MUSIC, args("media", json(music))));
    }

    public Response playCloudMusic(CloudMusic music) throws BAException, JSONException {
        return succeeded(send(CMD.PLAY_CLOUD_MUSIC, args("media", json(music))));
    }

    public Response playCloudMusicList(CloudMusic first, List<CloudMusic> list) throws BAException, JSONException {
        // The first song to play is sent separately from the whole list that the host queues.
        return succeeded(send(CMD.PLAY_CLOUD_MUSIC_LIST, args("media", json(first), "mediaList", jsonList(list))));
    }

    public Response<Boolean> playLocalFm(String fmId, String freq) throws BAException, JSONException {
        return succeeded(send(CMD.PLAY_LOCAL_FM, args("fmId", fmId, "freq", freq)));
    }

    public Response switchToAux1() throws BAException, JSONException {
        // Both AUX methods send the same command and differ only in auxId: 1 here, 2 in
        // switchToAux2.
        return succeeded(send(CMD.SWITCH_TO_AUX, args("auxId", 1)));
    }

    public Response switchToAux2() throws BAException, JSONException {
        return succeeded(send(CMD.SWITCH_TO_AUX, args("auxId", 2)));
    }

    public Response<List<CloudMusic>> searchSong(String keyword, int page) throws BAException, JSONException {
        Response response = send(CMD.SEARCH_SONG, args("keyword", keyword, "page", page));
        // Like the other list queries, this reads the list as a JSON string from arg and lets
        // fastjson map each element to the bean class.
        response.bean = JSON.parseArray(arg(response).getString("songList"), CloudMusic.class);
        return response;
    }

    public Response<List<LocalMusic>> searchLocalMusic(String keyword, int beginIndex, int num) throws BAException, JSONException {
        Response response = send(CMD.SEARCH_LOCAL_MUSIC, args("keyword", keyword, "beginIndex", beginIndex, "num", num));
        response.bean = JSON.parseArray(arg(response).getString("mediaList"), LocalMusic.class);
        return response;
    }

    /** The caller reads arg.songList itself. */
    public Response getNewSong(String category) throws BAException, JSONException {
        // The reply is returned as sent, with bean left unset.
        return send(CMD.GET_NEW_SONG, args("category", category));
    }

    public Response<List<DissCategoryGroup>> getDissCategory() throws BAException, JSONException {
        Response response = send(CMD.GET_DISS_CATEGORY, null);
        response.bean = JSON.parseArray(arg(response).getString("categoryGroupList"), DissCategoryGroup.class);
        return response;
    }

    public Response<List<CloudDissSet>> getDiss(String categoryId, int sortId, int beginIndex, int endIndex) throws BAException, JSONException {
        // The range is given as begin and end indices, unlike the begin and count pair used by the
        // local searches.
        Response response = send(CMD.GET_DISS, args("categoryId", categoryId, "sortId", sortId, "beginIndex", beginIndex, "endIndex", endIndex));
        response.bean = JSON.parseArray(arg(response).getString("dissList"), CloudDissSet.class);
        return response;
    }

    public Response<List<CloudMusic>> getDissSong(String dissId) throws BAException, JSONException {
        Response response = send(CMD.GET_DISS_SONG, args("dissId", dissId));
        response.bean = JSON.parseArray(arg(response).getString("songList"), CloudMusic.class);
        return response;
    }

    public Response<List<PlayList>> getFavoritePlayList() throws BAException, JSONException {
        Response response = send(CMD.GET_FAVORITE_PLAY_LIST, null);
        response.bean = JSON.parseArray(arg(response).getString("playList"), PlayList.class);
        return response;
    }

    public Response addFavoritePlayList(String name) throws BAException, JSONException {
        Response response = send(CMD.ADD_FAVORITE_PLAY_LIST, args("playListName", name));
        // On success, the whole arg is parsed as the new PlayList; on any other result code, bean
        // is null.
        response.bean = response.resultCode == 0 ? JSON.parseObject(response.arg, PlayList.class) : null;
        return response;
    }

    public Response delFavoritePlayList(int playListId) throws BAException, JSONException {
        return succeeded(send(CMD.DEL_FAVORITE_PLAY_LIST, args("playListId", playListId)));
    }

    public Response<List<AlbumSetFavorite>> getAlbumSetFavoriteList() throws BAException, JSONException {
        Response response = send(CMD.GET_ALBUM_SET_FAVORITE_LIST, null);
        response.bean = JSON.parseArray(arg(response).getString("folderList"), AlbumSetFavorite.class);
        return response;
    }

    public Response addAlbumSetFavoriteList(String name) throws BAException, JSONException {
        Response response = send(CMD.ADD_ALBUM_SET_FAVORITE_LIST, args("folderName", name));
        response.bean = response.resultCode == 0 ? JSON.parseObject(response.arg, AlbumSetFavorite.class) : null;
        return response;
    }

    public Response delAlbumSetFavoriteList(int folderId) throws BAException, JSONException {
        return succeeded(send(CMD.DEL_ALBUM_SET_FAVORITE_LIST, args("folderId", folderId)));
    }

    public Response delFavoriteMedia(int playListId, String mediaSrc, List medias) throws BAException, JSONException {
        // The raw lists are serialized through fastjson, so each element must be a bean it can
        // convert.
        return succeeded(send(CMD.DEL_FAVORITE_MEDIA, args("playListId", playListId, "mediaSrc", mediaSrc, "mediaList", jsonList(medias))));
    }

    public Response downloadMusicList(String playListId, List medias) throws BAException, JSONException {
        return succeeded(send(CMD.DOWNLOAD_MUSIC_LIST, args("playListId", playListId, "mediaList", jsonList(medias))));
    }
}
