/*
 * Robolectric UI tests of the music screens in a 1280×800 dp landscape configuration. They use the
 * inherited helpers openRoom, tap, text, song, shot and waitFor, plus the LIVING room id. Each
 * test opens room 1, drives views by their id names, and checks the outcome both on screen and in
 * MusicHostServer's room state, play lists and album folders. The tests cover cloud songs and
 * albums, search history, the full player, and the volume and folder dialogs.
 */
package com.garsavo.app.music;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.GridView;
import android.widget.ListView;

import com.garsavo.app.AppHost;
import com.garsavo.app.R;
import com.garsavo.libmedia.bean.AlbumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.MusicHostServer;
import unnamed.FolderSelectDialog;
import unnamed.MusicListAdapter;
import unnamed.SearchHistoryDao;
import unnamed.VolumeDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Cloud music, album detail, search, the full player and its dialogs, behind the licence against the music host stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MusicPlayerTest extends MusicSession {

    @Test
    public void cloudNewSongsByArea() {
        openRoom(1);
        ((ViewPager) AppHost.find("music_pager")).setCurrentItem(1, false);
        AppHost.idle(500);
        ViewPager cloud = (ViewPager) AppHost.find("could_music_pager");
        ListView songs = (ListView) cloud.getChildAt(0);
        assertTrue(waitFor(() -> songs.getCount() == 2));
        shot("MusicActivity-cloud");
        tap("cloud_screen");
        shot("MusicActivity-areas");
        // Picking area row 4 reloads the song list, so the test waits for a two-song list whose
        // second entry is Northern Lights.
        tap("row:screen_list:4");
        assertTrue(waitFor(() -> songs.getCount() == 2 && "Northern Lights".equals(((com.garsavo.libmedia.bean.Music) songs.getItemAtPosition(1)).getSongName())));
        songs.performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> "Northern Lights".equals(song())));
    }

    @Test
    public void cloudAlbumsAndAnAlbumsDetail() {
        openRoom(1);
        ((ViewPager) AppHost.find("music_pager")).setCurrentItem(1, false);
        AppHost.idle(300);
        ViewPager cloud = (ViewPager) AppHost.find("could_music_pager");
        cloud.setCurrentItem(1, false);
        ListView albums = (ListView) cloud.getChildAt(1);
        assertTrue(waitFor(() -> albums.getCount() == 2));
        tap("cloud_screen");
        tap("row:screen_list:1"); // the group 场景
        tap("row:screen_list:0"); // its category 学习
        assertTrue(waitFor(() -> albums.getCount() == 1 && "安静读书".equals(((AlbumSet) albums.getItemAtPosition(0)).getName())));
        shot("MusicActivity-albums");
        albums.performItemClick(null, 0, 0);
        AppHost.idle(300);
        ListView songs = (ListView) AppHost.find("ablum_musiclist");
        assertTrue(waitFor(() -> songs.getCount() == 2));
        shot("MusicActivity-album");
        tap("row:ablum_musiclist:1");
        assertTrue(waitFor(() -> "Northern Lights".equals(song())));
        tap("ablum_play_all");
        // Play all replaces the queue with the album's two songs and starts with Blue Sky.
        assertTrue(waitFor(() -> "Blue Sky".equals(song()) && MusicHostServer.state(LIVING).optJSONArray("queue").length() == 2));
        tap("ablum_favorite");
        shot("MusicActivity-album-folders");
        tap("row:dialog_folder_list:0");
        assertTrue(waitFor(() -> app.getString(R.string.music_favorite_succ).equals(AppHost.latestToast())));

        tap("bgmusic_back"); // the album folder now holds it, and knows it as a favourite there
        // Row 1 of the local list opens the favourites, and row 0 there opens the album folder
        // that received the album.
        tap("row:music_loacl_list:1");
        tap("row:myfavorite_list:0");
        GridView held = (GridView) AppHost.find("favorite_ablum_list");
        assertTrue(waitFor(() -> held.getCount() == 2));
        // Item 1 is the album just added; its detail page opens under the album's name.
        held.performItemClick(null, 1, 1);
        AppHost.idle(300);
        assertEquals("安静读书", text("bgmusic_rgp_txtmonitoring"));
        AppHost.idle(500);
        tap("ablum_favorite");
        tap("row:dialog_folder_list:0");
        // Tapping the favourite button again removes the album, so folder 0 is back to a single
        // entry.
        assertTrue(waitFor(() -> app.getString(R.string.music_del_favorite_succ).equals(AppHost.latestToast())));
        assertEquals(1, MusicHostServer.folder(0).length());
    }

    @Test
    public void searchKeepsItsHistory() {
        openRoom(1);
        tap("music_search");
        ListView list = (ListView) AppHost.find("music_search_list");
        int kept = list.getCount();
        SearchView search = (SearchView) AppHost.find("music_search_view");
        search.setQuery("", true); // an empty search is not sent
        search.setQuery("春", true);
        assertTrue(waitFor(() -> list.getAdapter() instanceof MusicListAdapter && list.getCount() == 1));
        tap("row:music_search_list:0");
        assertTrue(waitFor(() -> "春风".equals(song())));
        search.setQuery("", false);
        AppHost.idle(300);
        // The search term is appended to the history, so the list grows by one and the new entry
        // sits at index kept.
        assertEquals(kept + 1, list.getCount());
        assertEquals(Collections.singletonList("春"), new SearchHistoryDao(app).getAll().subList(kept, kept + 1));
        shot("MusicActivity-search-history");
        // Clearing empties both the shown list and the stored history.
        tap("music_search_clear");
        assertEquals(0, list.getCount());
        assertTrue(new SearchHistoryDao(app).getAll().isEmpty());
    }

    @Test
    public void fullPlayer() {
        openRoom(1);
        assertTrue(waitFor(() -> "城市灯火".equals(text("playbar_info"))));
        tap("bottom_blank");
        // Tapping the blank area of the play bar starts PlayingActivity.
        assertTrue(AppHost.follow(1000) instanceof PlayingActivity);
        ActionBar bar = ((AppCompatActivity) AppHost.current).getSupportActionBar();
        assertTrue(waitFor(() -> "城市灯火".equals(bar.getTitle()) && "王安".equals(bar.getSubtitle())
                && ((ImageView) AppHost.find("albumArt")).getDrawable() != null)); // the blurred cover
        shot("PlayingActivity");
        // The play button toggles: the first tap makes the room "playing", and the second makes it
        // "pause".
        tap("playing_play");
        assertTrue(waitFor(() -> "playing".equals(MusicHostServer.state(LIVING).optString("playStat"))));
        tap("playing_play");
        assertTrue(waitFor(() -> "pause".equals(MusicHostServer.state(LIVING).optString("playStat"))));
        tap("playing_next");
        assertTrue(waitFor(() -> "春风".equals(bar.getTitle())));
        tap("playing_pre");
        assertTrue(waitFor(() -> "城市灯火".equals(bar.getTitle())));
        // Each tap steps to the next mode, in the same order as the protocol test: circle,
        // shuffle, single, normal.
        for (String mode : new String[]{"circle", "shuffle", "single", "normal"}) {
            tap("playing_mode");
            assertTrue(waitFor(() -> mode.equals(MusicHostServer.state(LIVING).optString("playMode"))));
        }
        SeekBar volume = slide("playing_vol", 0.75f);
        assertTrue(waitFor(() -> MusicHostServer.state(LIVING).optInt("volume") == volume.getProgress()));
        SeekBar seek = slide("play_seek", 0.5f);
        // The check uses integer division: progress 50 gives 233 × 50 / 100 = 116.
        assertTrue(waitFor(() -> MusicHostServer.state(LIVING).optInt("playTime") == 233 * seek.getProgress() / 100));

        tap("playing_fav");
        tap("row:dialog_folder_list:0");
        assertTrue(waitFor(() -> app.getString(R.string.music_favorite_succ).equals(AppHost.latestToast())));
        tap("playing_next");
        tap("playing_pre"); // back on the song: the player finds it among the favourites
        AppHost.idle(1000);
        tap("playing_fav");
        assertTrue(waitFor(() -> app.getString(R.string.music_del_favorite_succ).equals(AppHost.latestToast())));
        // Removing the song leaves play list 0 with its two earlier songs.
        assertEquals(2, MusicHostServer.playList(0).length());

        tap("playing_playlist");
        ListView queue = (ListView) AppHost.find("playlist_list");
        assertTrue(waitFor(() -> queue.getAdapter() != null && queue.getCount() == 3));
        shot("PlayingActivity-queue");
        tap("playlist_favorite");
        tap("row:dialog_folder_list:0");
        // Adding the whole three-song queue to play list 0 brings it from 2 to 5.
        assertTrue(waitFor(() -> MusicHostServer.playList(0).length() == 5));
        tap("row:playlist_list:2");
        assertTrue(waitFor(() -> "旧时光".equals(song())));
        tap("playing_playlist");
        tap("playlist_play_all");
        assertTrue(waitFor(() -> "城市灯火".equals(song())));
    }

    @Test
    public void volumeDialogReadsSetsAndCloses() {
        openRoom(1);
        VolumeDialog dialog = new VolumeDialog(AppHost.current);
        dialog.show();
        SeekBar volume = (SeekBar) dialog.findViewById(R.id.dialog_volume_control);
        // The dialog reads the room's current volume of 12 when it opens. Sliding to the end sets
        // 31.
        assertTrue(waitFor(() -> volume.getProgress() == 12));
        shot("MusicActivity-volume");
        slide("dialog_volume_control", 1f);
        assertTrue(waitFor(() -> MusicHostServer.state(LIVING).optInt("volume") == 31));
        // Waits up to 11 s of real time for the dialog to close without any tap.
        for (long end = System.currentTimeMillis() + 11000; dialog.isShowing() && System.currentTimeMillis() < end; ) AppHost.idle(200);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void folderPickerListsPlayListsOrAlbumFolders() {
        openRoom(1);
        // Type 1 lists play lists, headed by 我喜欢的音乐; type 2 lists album folders, headed by 默认专辑夹.
        new FolderSelectDialog(AppHost.current, 1, null).show();
        assertTrue(waitFor(() -> "我喜欢的音乐".equals(text("item_music_local_name"))));
        tap("dialog_cancel");
        new FolderSelectDialog(AppHost.current, 2, null).show();
        assertTrue(waitFor(() -> "默认专辑夹".equals(text("item_music_local_name"))));
    }

    /** A finger put down on a slider at this fraction of its length and lifted. */
    private static SeekBar slide(String id, float fraction) {
        SeekBar bar = (SeekBar) AppHost.find(id);
        // The x position lies inside the padded track. For example, with 16 px padding on each
        // side and a width of 432, a fraction of 0.75 gives 16 + 0.75 × 400 = 316.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // Both events share down time t, with the lift 50 ms later, at mid-height. A down event
        // alone would not complete the gesture.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        AppHost.idle(300);
        return bar;
    }
}
