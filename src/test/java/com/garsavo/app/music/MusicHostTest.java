/*
 * Drives BaMediaClient against MusicHostServer, checking each request of the music protocol.
 * Requests carry a tag, and the BackMessageListener stores each reply's message under its type.
 * await polls until that tag appears and removes it, so a tag can be reused. selectARoom runs
 * before each test and leaves a host found and its first room selected. Results are checked both
 * in the replies and in the server's per-room state.
 */
package com.garsavo.app.music;

import com.garsavo.app.AppHost;
import com.garsavo.app.Standins;
import com.garsavo.libmedia.bean.AlbumSet;
import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.CloudDiss;
import com.garsavo.libmedia.bean.DissGroup;
import com.garsavo.libmedia.bean.FMInfo;
import com.garsavo.libmedia.bean.FavoriteList;
import com.garsavo.libmedia.bean.Host;
import com.garsavo.libmedia.bean.LocalFile;
import com.garsavo.libmedia.bean.MediaSource;
import com.garsavo.libmedia.bean.Music;
import com.garsavo.libmedia.bean.PlayStateInfo;
import com.garsavo.libmedia.bean.Room;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.MusicHostServer;
import unnamed.BaMediaClient;
import unnamed.BackMessageListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The music host protocol, each job through BaMediaClient as the music screens call it, against the music host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MusicHostTest {
    /**
     * Holds one reply per type. A later reply of the same type overwrites an unread earlier one.
     */
    private final Map<String, Object> replies = new HashMap<>();
    private final BackMessageListener listener = (BackMessage m) -> replies.put(m.type, m.message);
    private BaMediaClient client;
    private Host host;
    private List<Room> rooms;

    /** As DeviceListFragment: init, search the host, list its rooms, select the first. */
    @Before
    public void selectARoom() {
        Standins.provision();
        MusicHostServer.reset();
        AppHost.reset(BaMediaClient.class, "instance"); // screens of other tests hear the host no more
        client = BaMediaClient.getInstance();
        client.init(RuntimeEnvironment.getApplication());
        AppHost.follow(0); // the system starts SocketService
        client.addListener(listener);
        List<Host> found = new ArrayList<>();
        client.searchHosts(found::add);
        // Host search answers through a callback rather than the listener, so the test polls the
        // found list for up to 6 s.
        assertTrue(waitFor(() -> !found.isEmpty()));
        host = found.get(0);
        client.getRoomList(host, "rooms");
        rooms = await("rooms");
        // Selects the room that later calls without a room argument, such as setVolume or
        // setPlayOperation, act on.
        client.setRoom(host, rooms.get(0));
    }

    @After
    public void close() {
        // Detaches the listener so replies that arrive after this test do not land in this map.
        client.removeListener(listener);
    }

    @Test
    public void findsTheHostListsItsRoomsSwitchesAndSelectsOne() {
        assertEquals(MusicHostServer.HOST_ID, host.id);
        assertEquals("背景音乐主机", host.Name);
        assertEquals(3, rooms.size());
        Room study = rooms.get(2);
        client.getDevStat(host, study, "stat");
        // The study room starts closed; setDevStat(true) opens it at the server, and a second read
        // reports "open".
        assertEquals("close", await("stat"));
        client.setDevStat(host, study, true);
        assertTrue(waitFor(() -> "open".equals(state(study).optString("devStat"))));
        client.getDevStat(host, study, "stat");
        assertEquals("open", await("stat"));
        // Once study is selected, setVolume(20) changes only that room, and the first room keeps
        // its volume of 12.
        client.setRoom(host, study);
        client.setVolume(20);
        assertTrue(waitFor(() -> state(study).optInt("volume") == 20));
        assertEquals(12, state(rooms.get(0)).optInt("volume"));
    }

    @Test
    public void playerReportsAndFollowsEachCommand() {
        client.getPlayingInfo("info");
        assertEquals("城市灯火", ((Music) this.<PlayStateInfo>await("info").getMedia()).getSongName());
        client.setPlayOperation(0, "op");
        // Starting from 城市灯火, operation 1 lands on 春风, and two operation-2 steps then land on 旧时光.
        assertEquals(true, await("op"));
        client.getPlayStat("stat");
        assertEquals("playing", await("stat"));
        client.setPlayOperation(1, "op");
        await("op");
        assertEquals("春风", song(rooms.get(0)));
        client.setPlayOperation(2, "op");
        await("op");
        client.setPlayOperation(2, "op");
        await("op");
        assertEquals("旧时光", song(rooms.get(0)));
        client.setPlayOperation(3, "op");
        await("op");
        client.setPlayTime(100, "seek");
        await("seek");
        client.getPlayTime("time");
        assertEquals(100, (int) this.<Integer>await("time"));
        client.setVolume(31);
        assertTrue(waitFor(() -> state(rooms.get(0)).optInt("volume") == 31));
        client.getVolume("volume");
        assertEquals(31, (int) this.<Integer>await("volume"));
        String[] modes = {"circle", "shuffle", "single", "normal"};
        // Mode codes are sent as (i + 1) % 4. For example, i = 0 sends 1, which reads back as
        // "circle", and i = 3 sends 0, which reads back as "normal".
        for (int i = 0; i < 4; i++) {
            client.setPlayMode((i + 1) % 4, "mode");
            assertEquals(modes[i], await("mode"));
            client.getPlayMode("now");
            assertEquals(modes[i], await("now"));
        }
    }

    @Test
    public void localDiskFmAndAux() {
        client.getLocalDirectory("", "dir");
        LocalFile root = await("dir");
        assertEquals(2, root.directoryList.size()); // the empty download folder is left out
        assertEquals("欢迎回家", root.mediaList.get(0).getSongName());
        // Opens the first folder by its directoryMid; its third song is then played in the first
        // room.
        client.getLocalDirectory(root.directoryList.get(0).directoryMid, "dir");
        LocalFile pop = await("dir");
        client.playMusic(pop.mediaList.get(2));
        assertTrue(waitFor(() -> "海边的风".equals(song(rooms.get(0))) && "playing".equals(state(rooms.get(0)).optString("playStat"))));
        client.searchLocalMusic("林一", "search");
        assertEquals(2, this.<List<Music>>await("search").size());
        client.getLocalFmList("fm");
        List<FMInfo> fm = await("fm");
        assertEquals("1017", fm.get(0).freq);
        // Tunes the second station, so the room's media shows that station's freqName.
        client.playFm(fm.get(1), "tune");
        assertEquals(true, await("tune"));
        assertEquals("交通广播", state(rooms.get(0)).optJSONObject("media").optString("freqName"));
        // Aux input 1 switches the room's media source to "localAux".
        client.switchAux(1, "aux");
        assertEquals(true, await("aux"));
        assertEquals("localAux", state(rooms.get(0)).optJSONObject("media").optString("mediaSrc"));
    }

    @Test
    public void favouriteListsFoldersSongsAndAlbums() {
        // Type 1 makes a song list and type 2 an album folder. Together with an existing type-0
        // list, that makes three lists.
        client.addFavoriteList("跑步", 1, "add");
        FavoriteList list = await("add");
        client.addFavoriteList("收藏专辑", 2, "add");
        FavoriteList folder = await("add");
        client.getAllFavoriteLists("all");
        List<FavoriteList> all = await("all");
        assertEquals(3, all.size());
        assertEquals(0, all.get(0).Type);
        assertEquals("收藏专辑", all.get(2).folderName);

        client.getNewSongs("nd", "new");
        List<Music> songs = await("new");
        client.addFavoriteMedia(null, songs, list.folderId, "addSongs");
        assertEquals(true, await("addSongs"));
        // After the first new song is deleted, checkFavoriteMedia reports false, and 春风 heads the
        // list.
        client.delFavoriteMedia(list.folderId, songs.get(0), "del");
        assertEquals(true, await("del"));
        client.checkFavoriteMedia(list.folderId, songs.get(0), "has");
        assertEquals(false, await("has"));
        client.getFavoriteMedia(list.folderId, "held");
        assertEquals("春风", this.<List<Music>>await("held").get(0).getSongName());

        client.getDissList("1", 10, 0, "disses");
        // Copying into List<AlbumSet> compiles only because CloudDiss is a subtype of AlbumSet,
        // which lets the albums be passed to the album-folder calls.
        List<AlbumSet> disses = new ArrayList<AlbumSet>(this.<List<CloudDiss>>await("disses"));
        // This call takes the folder id as a String, while the other favourite calls take the int.
        client.addSetsToAlbumSetFavorite(String.valueOf(folder.folderId), disses, "addSets");
        assertEquals(true, await("addSets"));
        client.delFavoriteSets(folder.folderId, Collections.singletonList(disses.get(0)), "delSet");
        assertEquals(true, await("delSet"));
        client.checkFavoriteSet(folder.folderId, disses.get(1), "hasSet");
        assertEquals(true, await("hasSet"));
        client.getFavoriteSet(folder.folderId, "sets");
        assertEquals("日韩热歌", this.<List<AlbumSet>>await("sets").get(0).getName());

        // Deleting both added lists leaves only the first list.
        client.delFavoriteList(list, "gone");
        assertEquals(true, await("gone"));
        client.delFavoriteList(folder, "gone");
        assertEquals(true, await("gone"));
        client.getAllFavoriteLists("all");
        assertEquals(1, this.<List<FavoriteList>>await("all").size());
    }

    @Test
    public void cloudSongsAlbumsAndWholeLists() {
        client.getNewSongs("eu", "new");
        List<Music> eu = await("new");
        assertEquals("Northern Lights", eu.get(1).getSongName());
        client.getDissCategory("categories");
        DissGroup theme = this.<List<DissGroup>>await("categories").get(0);
        assertEquals("怀旧", theme.getDissList().get(1).categoryName);
        client.getDissList(String.valueOf(theme.getDissList().get(1).categoryId), 100, 0, "disses");
        CloudDiss oldies = this.<List<CloudDiss>>await("disses").get(0);
        client.getDissSong(oldies.dissId, "songs");
        List<Music> songs = await("songs");
        client.playMusic(songs.get(1));
        assertTrue(waitFor(() -> "雨夜".equals(song(rooms.get(0)))));
        // Playing the whole "eu" list puts its two songs in the queue and starts with Morning
        // Train.
        client.playCloudMusicList(eu);
        assertTrue(waitFor(() -> "Morning Train".equals(song(rooms.get(0)))));
        client.getCurrentPlayList("queue");
        List<MediaSource> queue = await("queue");
        assertEquals(2, queue.size());
        assertEquals("Northern Lights", ((Music) queue.get(1)).getSongName());
    }

    @Test
    public void refusedRequestsAndASilentHostReachTheErrorPaths() {
        // A name of a single space is refused, and the error comes back under the request's own
        // tag.
        client.addFavoriteList(" ", 1, "add");
        assertEquals("error", await("add"));
        // When the host does not answer, the failure arrives under the type "Error", not under
        // "stat".
        MusicHostServer.setAnswering(false);
        client.getPlayStat("stat");
        assertEquals("error", await("Error"));
    }

    private String song(Room room) {
        return state(room).optJSONObject("media").optString("songName");
    }

    private static JSONObject state(Room room) {
        return MusicHostServer.state(room.roomId);
    }

    @SuppressWarnings("unchecked")
    private <T> T await(String type) {
        assertTrue("no reply " + type, waitFor(() -> replies.containsKey(type)));
        return (T) replies.remove(type);
    }

    /** Runs the app (looper and its threads) until done holds, at most 6 s of real time. */
    private static boolean waitFor(BooleanSupplier done) {
        // Idles 100 ms between checks and uses wall-clock time, so a condition that never holds
        // returns false after about 6 s.
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; AppHost.idle(100)) {
            if (done.getAsBoolean()) return true;
        }
        return false;
    }
}
