/*
 * Drives the music screens opened from the last row of the intelligent-control list, in a
 * Robolectric activity, against MusicHostServer, whose reported play state, media and play lists
 * each test reads back. Each test starts from the licensed, connected session that MusicSession
 * prepares. It opens the music activity or a room, acts on views found through AppHost, and polls
 * with waitFor until the screen and the host agree. Two local helpers press the back key and fire
 * the pull-to-refresh listener directly.
 */
package com.garsavo.app.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.ToggleButton;

import com.garsavo.app.AppHost;
import com.garsavo.app.R;
import com.garsavo.libmedia.bean.FMInfo;
import com.garsavo.libmedia.bean.MediaSource;
import com.garsavo.libmedia.bean.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import standin.MusicHostServer;
import unnamed.BaMediaClient;
import unnamed.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The music screens from the intelligent-control music row, behind the licence on the home's LAN, against the music host stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MusicScreensTest extends MusicSession {
    @Test
    public void trialSessionIsTurnedAwayFromMusic() {
        // The beta flag is turned on after the shared setup cleared it, so the music row is tapped
        // in a trial session. openMusic still asserts that a MusicActivity was reached; the
        // activity is then seen finishing straight away.
        SettingsStore.getInstance().setBeta(true);
        Activity music = openMusic();
        assertTrue(music.isFinishing());
        assertEquals(app.getString(R.string.music_not_in_house), AppHost.latestToast());
        assertNull(shadowOf(app).peekNextStartedService()); // nothing of the music module ran
    }

    @Test
    public void hostsRoomsAndTheirSwitches() throws Exception {
        // The host stays silent first, so the first load finds nothing and the host list is
        // asserted empty before the host starts answering.
        MusicHostServer.setAnswering(false);
        openMusic();
        // Lets the service the music screen asked for start, as openRoom does, before the list is
        // read.
        AppHost.follow(1000);
        ExpandableListView hosts = (ExpandableListView) AppHost.find("music_dlist");
        assertEquals(0, hosts.getExpandableListAdapter().getGroupCount());
        MusicHostServer.setAnswering(true);
        // Refreshing is the only way the list is reloaded here, because the first load came back
        // empty. The result must be one host group holding three rooms.
        pullToRefresh((SwipeRefreshLayout) AppHost.find("music_device_refresh_layout"));
        assertTrue(waitFor(() -> hosts.getExpandableListAdapter().getGroupCount() == 1
                && hosts.getExpandableListAdapter().getChildrenCount(0) == 3));
        // Row 0 is the host group; expanding it lays out its rooms as child views 1 to 3, so child
        // 3 is the third room, STUDY.
        tap("row:music_dlist:0");
        ToggleButton study = (ToggleButton) hosts.getChildAt(3).findViewById(R.id.music_room_switch);
        // The study's switch starts unchecked; the click must reach the host as devStat "open" for
        // that room alone.
        assertFalse(study.isChecked());
        study.performClick();
        assertTrue(waitFor(() -> "open".equals(MusicHostServer.state(STUDY).optString("devStat"))));
        shot("MusicActivity-rooms");
        // Opening the study makes the play bar follow that room, which shows its song.
        tap("row:music_dlist:3");
        assertTrue(waitFor(() -> "城市灯火".equals(text("playbar_info"))));
        tap("playbar_control");
        assertTrue(waitFor(() -> "playing".equals(MusicHostServer.state(STUDY).optString("playStat"))));
        // Play was sent to the study only; the living room keeps its paused state, so commands go
        // to the opened room.
        assertEquals("pause", MusicHostServer.state(LIVING).optString("playStat"));
    }

    @Test
    public void mainPageBottomBarAndPlayQueue() {
        // Row 1 is the first room, LIVING, which song() reads.
        openRoom(1);
        ViewPager modules = (ViewPager) AppHost.find("music_pager");
        // The pager's page 1 must carry the cloud-music title.
        assertEquals(app.getString(R.string.music_title_cloud), modules.getAdapter().getPageTitle(1));
        assertTrue(waitFor(() -> "城市灯火".equals(text("playbar_info")) && "王安".equals(text("playbar_singer"))));
        tap("playbar_control");
        ProgressBar progress = (ProgressBar) AppHost.find("song_progress_normal");
        // Both the host and the progress bar must move: the host reports playing and the bar
        // leaves 0.
        assertTrue(waitFor(() -> "playing".equals(MusicHostServer.state(LIVING).optString("playStat")) && progress.getProgress() > 0));
        shot("MusicActivity-main");
        // The same control toggles: a second tap must bring the host back to pause.
        tap("playbar_control");
        assertTrue(waitFor(() -> "pause".equals(MusicHostServer.state(LIVING).optString("playStat"))));
        tap("play_list");
        ListView queue = (ListView) AppHost.find("playlist_list");
        assertTrue(waitFor(() -> queue.getAdapter() != null && queue.getAdapter().getCount() == 3));
        shot("MusicActivity-queue");
        // Queue rows map to songs in host order: row 2 starts the third song, and play-all below
        // restarts from the first.
        tap("row:playlist_list:2");
        assertTrue(waitFor(() -> "旧时光".equals(song())));
        tap("playlist_play_all");
        assertTrue(waitFor(() -> "城市灯火".equals(song())));
        // Adds the whole queue to a favourite folder picked in a dialog; folder 0 already held two
        // entries.
        tap("playlist_favorite");
        shot("MusicActivity-folder-picker");
        tap("row:dialog_folder_list:0");
        assertTrue(waitFor(() -> MusicHostServer.playList(0).length() == 5)); // 2 held + the queue's 3
        FMInfo station = new FMInfo();
        station.fmId = "1";
        // The FM request is made through BaMediaClient outside the screen. The page must learn of
        // it from the host, swap its bottom bar to the station and refill the queue with FM
        // sources.
        BaMediaClient.getInstance().playFm(station, "elsewhere"); // another panel tunes the room to FM
        assertTrue(waitFor(() -> "城市之声".equals(text("fm_bottom_name"))
                && ((MediaSource) queue.getAdapter().getItem(0)).mediaSrc.contains("Fm")));
        tap("playlist_play_all"); // the queue holds stations now: none is played as a song
        // Play-all leaves the tuned station as the room's media, since the queue holds no songs.
        assertEquals("城市之声", MusicHostServer.state(LIVING).optJSONObject("media").optString("freqName"));
    }

    @Test
    public void roomTurnsToFmWhileTheMusicScreenIsStopped() {
        openRoom(1);
        assertTrue(waitFor(() -> "城市灯火".equals(text("playbar_info"))));
        ActivityController<?> screen = AppHost.controller(AppHost.current);
        // Stopping without destroying keeps the page alive and registered, so the host's notify
        // must be handled while it is not visible.
        screen.pause().stop(); // the panel shows another screen; the music page still hears the host
        FMInfo station = new FMInfo();
        station.fmId = "1";
        BaMediaClient.getInstance().playFm(station, "elsewhere"); // another panel tunes the room to FM
        assertTrue(waitFor(() -> "城市之声".equals(MusicHostServer.state(LIVING).optJSONObject("media").optString("freqName"))));
        AppHost.idle(1000); // its notify reaches the stopped page, which swaps the bottom bar
        // On return the bottom bar must already show the station, with no fresh request made.
        screen.start().resume();
        assertTrue(waitFor(() -> "城市之声".equals(text("fm_bottom_name"))));
    }

    @Test
    public void localDiskFmAndAux() {
        openRoom(1);
        // Row 0 of music_loacl_list opens the local disk list, which must list three entries.
        tap("row:music_loacl_list:0");
        ListView disk = (ListView) AppHost.find("local_music_list");
        assertTrue(waitFor(() -> disk.getCount() == 3));
        // After this tap there are still three entries and the third is a song, which the next tap
        // plays.
        tap("row:local_music_list:0");
        assertTrue(waitFor(() -> disk.getCount() == 3 && ((Music) disk.getAdapter().getItem(2)).getSongName().equals("海边的风")));
        shot("MusicActivity-local");
        tap("row:local_music_list:2");
        assertTrue(waitFor(() -> "海边的风".equals(song())));
        ((SearchView) AppHost.find("local_search_view")).setQuery("小夜曲", true);
        assertTrue(waitFor(() -> disk.getCount() == 1));
        tap("row:local_music_list:0");
        assertTrue(waitFor(() -> "小夜曲".equals(text("playbar_info"))));
        shot("MusicActivity-search");

        // bgmusic_back returns to the module list; row 2 opens the FM list of three stations.
        tap("bgmusic_back");
        tap("row:music_loacl_list:2");
        ListView fm = (ListView) AppHost.find("activity_list");
        assertTrue(waitFor(() -> fm.getCount() == 3));
        tap("row:activity_list:1");
        assertTrue(waitFor(() -> shown("fm_bottom_next") && "交通广播".equals(text("fm_bottom_name"))));
        shot("MusicActivity-fm");
        // Next steps from the chosen station to the one after it, with both its name and its
        // frequency shown.
        tap("fm_bottom_next");
        assertTrue(waitFor(() -> "音乐台".equals(text("fm_bottom_name")) && "97.4".equals(text("fm_bottom_freq"))));

        tap("bgmusic_back");
        // Row 3 switches the room to AUX. The bottom bar is reused with AUX as its name and
        // without the next button.
        tap("row:music_loacl_list:3");
        assertTrue(waitFor(() -> "localAux".equals(MusicHostServer.state(LIVING).optJSONObject("media").optString("mediaSrc"))
                && !shown("fm_bottom_next") && "AUX".equals(text("fm_bottom_name"))));
        shot("MusicActivity-aux");
    }

    @Test
    public void favouriteFoldersMadeOpenedAndDeleted() {
        openRoom(1);
        tap("row:music_loacl_list:1");
        ListView folders = (ListView) AppHost.find("myfavorite_list");
        assertTrue(waitFor(() -> folders.getCount() == 1));
        // Adding with no name and no songs chosen must fail with the add-fail toast.
        tap("myfavorite_add");
        tap("folder_add");
        assertTrue(waitFor(() -> app.getString(R.string.music_add_fail).equals(AppHost.latestToast())));
        tap("myfavorite_add");
        tap("type:folder_new_name:晨跑");
        tap("folder_select_music");
        tap("folder_add");
        assertTrue(waitFor(() -> folders.getCount() == 2));
        shot("MusicActivity-favourites");
        // The long-press listener is called directly for row 1, the new folder; the confirmation
        // dialog's positive button deletes it.
        folders.getOnItemLongClickListener().onItemLongClick(folders, null, 1, 1);
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> folders.getCount() == 1));
        assertEquals(app.getString(R.string.music_del_succ), AppHost.latestToast());

        tap("row:myfavorite_list:0");
        GridView albums = (GridView) AppHost.find("favorite_ablum_list");
        assertTrue(waitFor(() -> albums.getCount() == 1));
        shot("MusicActivity-folder-albums");
        ((ViewPager) AppHost.find("favorite_folder_pager")).setCurrentItem(1, false);
        ListView songs = (ListView) AppHost.find("favorite_music_list");
        assertTrue(waitFor(() -> songs.getCount() == 2));
        shot("MusicActivity-folder-songs");
        tap("row:favorite_music_list:1");
        assertTrue(waitFor(() -> "Morning Train".equals(song())));
    }

    @Test
    public void backStepsOutThroughThePages() {
        openRoom(1);
        tap("row:music_loacl_list:1");
        tap("row:myfavorite_list:0");
        // Bare finds only look views up; the text and shown helpers treat a missing view as an
        // IllegalArgumentException, so these lines serve as checks of which page is showing.
        AppHost.find("favorite_folder_pager");
        backKey();
        AppHost.find("myfavorite_list");
        tap("bgmusic_back");
        AppHost.find("music_loacl_list");
        // Back from the module list returns to the host list, which must be filled again with the
        // same group and three rooms.
        backKey();
        ExpandableListView hosts = (ExpandableListView) AppHost.find("music_dlist");
        assertTrue(waitFor(() -> hosts.getExpandableListAdapter().getGroupCount() == 1
                && hosts.getExpandableListAdapter().getChildrenCount(0) == 3));
        tap("row:music_dlist:0");
        tap("row:music_dlist:1"); // the room again: the page it left hears no more of the host
        tap("row:music_loacl_list:3");
        assertTrue(waitFor(() -> "AUX".equals(text("fm_bottom_name"))));
        // Back from AUX, then bgmusic_back from the module list, must finish the music activity.
        backKey();
        tap("bgmusic_back");
        assertTrue(AppHost.current.isFinishing());
    }

    private static void backKey() {
        // A down and an up are both sent, because Activity turns a back key into onBackPressed
        // only on the up event of a tracked down.
        AppHost.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.idle(300);
    }

    /** The gesture's end: SwipeRefreshLayout calls its listener once its spinner has been pulled down. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The spinner drag is not simulated. The private mListener field of the support
        // SwipeRefreshLayout is read instead; if that field is renamed, getDeclaredField throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

}
