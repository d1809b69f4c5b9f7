/*
 * Shows the now-playing screen for a music player and keeps it in step with a player reached
 * through BaMediaClient. Control taps send requests tagged with a string. Every reply or push
 * notification arrives in onBackMessage, which branches on the message type and updates shared
 * fields such as currentMusic, positionSeconds, totalSeconds, playState and favorite. Between
 * replies, progressRunnable advances the position once per second while playing, and
 * updateSongInfo schedules AlbumArtTask to load, blur and show the cover. onResume registers the
 * listener, creates the handler used for album loading and sends the first queries; onStop
 * unregisters the listener.
 */
package com.garsavo.app.music;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.CycleView;
import app.garsavo.com.commonlibrary.View.DrawerLayout.GenericDrawerLayout;
import app.garsavo.com.commonlibrary.View.PlayerSeekBar;

import com.garsavo.app.R;
import com.garsavo.app.music.fragment.MusicMainFragment;
import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.FavoriteList;
import com.garsavo.libmedia.bean.MediaSource;
import com.garsavo.libmedia.bean.Music;
import com.garsavo.libmedia.bean.NotifyInfo;
import com.garsavo.libmedia.bean.PlayStateInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.PlaylistAdapter;
import unnamed.HandlerFactory;
import unnamed.BlurUtils;
import unnamed.BaMediaClient;
import unnamed.BackMessageListener;
import unnamed.Base642;
import unnamed.FolderSelectDialog;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class PlayingActivity extends AppCompatActivity implements BackMessageListener {


    private ImageView albumArtView;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private ImageView prevView;
    private ImageView nextView;
    private ImageView modeButton;
    private ImageView playlistButton;
    private ImageView playButton;
    private ImageView favoriteButton;
    private GenericDrawerLayout drawerLayout;
    private CycleView cycleView;
    private ImageView downloadButton;
    /**
     * Song whose details are shown. It is set from the main fragment in onResume, from play-info
     * replies and from content-change notifications, and it is read by every control that acts on
     * the current song. It stays null until one of those supplies a Music.
     */
    private Music currentMusic;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar volumeBar;
    private PlayerSeekBar progressBar;
    /**
     * Index of the play mode, kept in step with getPlayMode replies: 0 normal, 1 circle, 2
     * shuffle, 3 single. The mode button advances it before sending.
     */
    private int playMode;
    private Handler handler;
    /**
     * Playback position in seconds. It is set by getPlayTime replies, reset to 0 on a song change
     * and increased by one on each tick of progressRunnable.
     */
    private int positionSeconds;
    /**
     * Song length in seconds, taken from the song's duration or from a progress notification;
     * progressRunnable divides by it.
     */
    private int totalSeconds;
    private int volume;
    /**
     * 1 after a playing state, -1 after a pause state, and 0 until the first state arrives; the
     * play button does nothing while it is 0.
     */
    private int playState;
    /**
     * Unblurred cover shared between AlbumArtTask, setAlbumArt and showNonMusicState; the rotating
     * CycleView shows it, while the background gets a blurred copy.
     */
    private Bitmap albumBitmap;
    private BitmapFactory.Options decodeOptions;
    /**
     * True when an isFavorite reply reported the current song in some folder; favoriteFolderId
     * then holds that folder's id, and the favorite button removes the song from that folder.
     */
    private boolean favorite;
    private int favoriteFolderId;
    private ListView playlistView;
    private LinearLayout playAllLayout;
    private LinearLayout favoriteLayout;
    private PlaylistAdapter playlistAdapter;
    private FolderSelectDialog favoriteDialog;
    /**
     * Folders from the last getFavoriteMusicList reply; positions in this list are the numbers
     * appended to the isFavorite tags.
     */
    private List<FavoriteList> favoriteLists;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_music);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        cycleView = (CycleView) findViewById(R.id.music_playing_img);
        albumArtView = (ImageView) findViewById(R.id.albumArt);
        prevView = (ImageView) findViewById(R.id.playing_pre);
        nextView = (ImageView) findViewById(R.id.playing_next);
        modeButton = (ImageView) findViewById(R.id.playing_mode);
        playlistButton = (ImageView) findViewById(R.id.playing_playlist);
        playButton = (ImageView) findViewById(R.id.playing_play);
        volumeBar = (SeekBar) findViewById(R.id.playing_vol);
        progressBar = (PlayerSeekBar) findViewById(R.id.play_seek);
        currentTimeView = (TextView) findViewById(R.id.music_playing_duration);
        totalTimeView = (TextView) findViewById(R.id.music_all_duration);
        favoriteButton = (ImageView) findViewById(R.id.playing_fav);
        downloadButton = (ImageView) findViewById(R.id.playing_down);
        drawerLayout = (GenericDrawerLayout) findViewById(R.id.music_playing_list);

        // The dialog adds only the current song to the chosen folder, and its addFavorite reply
        // produces a success or failure toast. currentMusic must be set before a folder is picked.
        favoriteDialog = new FolderSelectDialog(PlayingActivity.this, 1, new FolderSelectDialog.OnFavoriteSelectedListener() {
            @Override
            public void onFavoriteSelected(FavoriteList favoriteList) {
                List<MediaSource> mediaSources = new ArrayList<MediaSource>();
                mediaSources.add(currentMusic);
                BaMediaClient.getInstance().addFavoriteMedia(currentMusic.mediaSrc, mediaSources, favoriteList.folderId, "addFavorite");

            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag DownLoad names the reply that onBackMessage turns into a toast.
                BaMediaClient.getInstance().downloadMusic("", currentMusic, "DownLoad");
            }
        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // favorite and favoriteFolderId come from isFavorite replies, so a tap on a
                // collected song removes it from the folder that reported it instead of opening
                // the picker.
                if (favorite) {
                    BaMediaClient.getInstance().delFavoriteMedia(favoriteFolderId, currentMusic, "delFavorite");
                } else {
                    favoriteDialog.show();
                }
            }
        });
        // The drawer is built before the playlist button can open it, because the drawer callback
        // is what requests the playlist.
        initPlaylistDrawer();
        playlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.open();

            }
        });

        // actionBar is assigned only here, and updateSongInfo and showNonMusicState write the
        // title and subtitle through it.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.top_back);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

        }
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Operation code 1 is sent for the next control and code 2 for the previous one;
                // the screen does not change here but waits for replies and notifications.
                BaMediaClient.getInstance().setPlayOperation(1, "");

            }


        });

        prevView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaMediaClient.getInstance().setPlayOperation(2, "");
            }
        });

        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps the mode through 0, 1, 2, 3 and wraps: from 3 the next tap gives 4, which
                // becomes 0. Each request is tagged getPlayMode, so the reply runs through the
                // same branch as a query and sets the icon and playMode to the mode the player
                // reports.
                playMode++;
                if (playMode > 3) {
                    playMode = 0;
                }
                switch (playMode) {
                    case 0:
                        BaMediaClient.getInstance().setPlayMode(0, "getPlayMode");
                        break;

                    case 1:
                        BaMediaClient.getInstance().setPlayMode(1, "getPlayMode");

                        break;
                    case 2:
                        BaMediaClient.getInstance().setPlayMode(2, "getPlayMode");

                        break;
                    case 3:
                        BaMediaClient.getInstance().setPlayMode(3, "getPlayMode");

                        break;

                }

            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends pause (operation 3) while playing and play (operation 0) while paused. The
                // icon and playState change only when a state reply or notification arrives.
                switch (playState) {
                    case 1:
                        BaMediaClient.getInstance().setPlayOperation(3, "clickPause");
                        break;
                    case -1:
                        BaMediaClient.getInstance().setPlayOperation(0, "clickPlay");
                        break;

                }


            }
        });
        // Volume levels run from 0 to 31, and the value is sent only when the finger lifts, not on
        // every step of the drag.
        volumeBar.setMax(31);

        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int value = seekBar.getProgress();
                BaMediaClient.getInstance().setVolume(value);
            }
        });
        // The seek bar works in percent of the song, from 0 to 100.
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts the percent back to seconds of the song. With a 240 second duration and
                // the bar at 50, time is 240 * (50 / 100) = 120, truncated to an int. The float
                // division keeps the fraction that integer division would drop.
                if (currentMusic == null) return;
                float time = Float.valueOf(currentMusic.getDuration());
                float progress = seekBar.getProgress();
                int playTime = (int) (time * (progress / 100));
                BaMediaClient.getInstance().setPlayTime(playTime, "");


            }
        });

    }

    /**
     * Sends six queries, each tagged with a type that onBackMessage checks, so every reply lands
     * in its own branch; the screen fills in as the replies come back.
     */
    private void requestPlayerInfo() {
        BaMediaClient.getInstance().getPlayingInfo("getPlayInfo");
        BaMediaClient.getInstance().getPlayTime("getPlayTime");
        BaMediaClient.getInstance().getPlayStat("getPlayState");
        BaMediaClient.getInstance().getVolume("getVolume");
        BaMediaClient.getInstance().getPlayMode("getPlayMode");
        BaMediaClient.getInstance().getFavoritePlayList("getFavoriteMusicList");


    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering first lets replies to the queries below reach onBackMessage; onStop removes
        // the listener again.
        BaMediaClient.getInstance().addListener((BackMessageListener) this);
        // Adopts the source the main fragment last used, but only when its mediaSrc contains
        // Music, because the source is then cast to Music.
        if (MusicMainFragment.getInstance().currentSource != null && MusicMainFragment.getInstance().currentSource.mediaSrc.contains("Music")) {
            currentMusic = (Music) MusicMainFragment.getInstance().currentSource;
        }
        // A new handler is made on each resume, before updateSongInfo posts the album refresh on
        // it.
        handler = HandlerFactory.create(this);
        updateSongInfo();
        requestPlayerInfo();


    }

    @Override
    public void onStop() {
        super.onStop();
        BaMediaClient.getInstance().removeListener(this);
    }

    @Override
    public void onBackMessage(BackMessage message) {
        System.out.println("playing recive:" + message.type + " message:" + message.message);

        // Types containing Error are ignored, and a reply without a payload is dropped before any
        // cast.
        if (message.type.contains("Error")) {

        } else {
            if (message.message == null) return;
            if (message.type.equals("NOTIFY")) {
                System.out.println("Playing Notify");
                NotifyInfo notifyInfo = (NotifyInfo) message.message;
                // A new song resets the position and the favorite flag, redraws the song details
                // and asks again for the favorite folders, which leads to fresh isFavorite checks
                // for the new song.
                if (notifyInfo.NOTIFY == 0) {//播放内容变化
                    if (notifyInfo.getSource().mediaSrc.contains("Music")) {
                        System.out.println("Playing Notify Music");
                        currentMusic = (Music) notifyInfo.getSource();
                        positionSeconds = 0;
                        favorite = false;
                        updateSongInfo();
                        BaMediaClient.getInstance().getFavoritePlayList("getFavoriteMusicList");
                    } else {
                        showNonMusicState();
                    }
                } else if (notifyInfo.NOTIFY == 1) {//进度变化
                    // The notification carries only the duration; the position is fetched with a
                    // getPlayTime query, and its reply updates the label.
                    totalSeconds = Integer.valueOf(notifyInfo.getDuration());
                    BaMediaClient.getInstance().getPlayTime("getPlayTime");
                } else if (notifyInfo.NOTIFY == 2) {//播放状态变化
                    if (notifyInfo.getPlayStat().equals("playing")) {
                        updatePlayState(true);
                    } else if (notifyInfo.getPlayStat().equals("pause")) {
                        updatePlayState(false);
                    }
                } else if (notifyInfo.NOTIFY == 3) {//音量变化
                    // An unparsable volume keeps the previous value, which is then written back to
                    // the bar.
                    try {
                        volume = Integer.valueOf(notifyInfo.getVolme());
                    } catch (Exception e) {
                    }
                    volumeBar.setProgress(volume);
                }
            } else if (message.type.equals("getPlayTime")) {
                // Example: 75 seconds gives 75 % 3600 / 60 = 1 and 75 % 60 = 15, shown as 01:15.
                // progressRunnable keeps counting on from this value.
                positionSeconds = (int) message.message;
                System.out.println("now play duration:" + positionSeconds);
                String mHour = positionSeconds % 3600 / 60 < 10 ? "0" + positionSeconds % 3600 / 60 + "" : positionSeconds % 3600 / 60 + "";
                String mSecond = positionSeconds % 3600 % 60 < 10 ? "0" + positionSeconds % 3600 % 60 + "" : positionSeconds % 3600 % 60 + "";
                currentTimeView.setText(mHour + ":" + mSecond);
            } else if (message.type.equals("getPlayInfo")) {
                PlayStateInfo playStateInfo = (PlayStateInfo) message.message;
                // With no media yet the query is simply sent again, and this repeats on each empty
                // reply until media is reported.
                if (playStateInfo.getMedia() == null) {
                    System.out.println("get Play info null");
                    BaMediaClient.getInstance().getPlayingInfo("getPlayInfo");
                    return;
                }
                //判断是不是音乐
                if (playStateInfo.getMediaSrc().contains("Music")) {
                    currentMusic = (Music) playStateInfo.getMedia();
                    updateSongInfo();
                } else {
                    showNonMusicState();
                }

            } else if (message.type.equals("getPlayState")) {
                String playState = (String) message.message;
                if (playState.equals("playing")) {
                    updatePlayState(true);
                } else if (playState.equals("pause")) {
                    updatePlayState(false);
                }
            } else if (message.type.equals("getPlayMode")) {
                // Maps the mode name to its icon and to the index the mode button cycles through,
                // so the next tap continues from the player's actual mode. An unknown name changes
                // nothing.
                if (message.message.equals("normal")) {
                    modeButton.setImageResource(R.drawable.music_playing_one_list);
                    playMode = 0;
                } else if (message.message.equals("circle")) {
                    modeButton.setImageResource(R.drawable.music_playing_mode_list);
                    playMode = 1;
                } else if (message.message.equals("shuffle")) {
                    modeButton.setImageResource(R.drawable.music_playing_mode_random);
                    playMode = 2;
                } else if (message.message.equals("single")) {
                    modeButton.setImageResource(R.drawable.music_playing_mode_round);
                    playMode = 3;
                }
            } else if (message.type.equals("getVolume")) {
                try {
                    volume = Integer.valueOf((int) message.message);
                } catch (Exception e) {
                }
                volumeBar.setProgress(volume);
            } else if (message.type.equals("addFavorite")) {
                if ((boolean) message.message) {
                    Toast.makeText(PlayingActivity.this, getResources().getString(R.string.music_favorite_succ), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PlayingActivity.this, getResources().getString(R.string.music_favorite_fail), Toast.LENGTH_LONG).show();
                }
            } else if (message.type.equals("DownLoad")) {
                if ((boolean) message.message) {
                    Toast.makeText(PlayingActivity.this, getResources().getString(R.string.music_download_succ), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PlayingActivity.this, getResources().getString(R.string.music_download_fail), Toast.LENGTH_LONG).show();
                }
            } else if (message.type.equals("getPlayList")) {//当前播放列表
                // An empty list keeps the previous adapter. Otherwise a fresh adapter is built on
                // each reply, with the current song marked as selected.
                List<Music> musics = (List<Music>) message.message;
                if (musics.size() > 0) {
                    playlistAdapter = new PlaylistAdapter(new ArrayList<MediaSource>(musics), this);
                    if (currentMusic != null) {
                        playlistAdapter.setSelected(currentMusic);
                    }
                    if (playlistView != null) {
                        playlistView.setAdapter(playlistAdapter);
                    }

                }


            } else if (message.type.equals("getFavoriteMusicList")) {//查询我的收藏列表
                favoriteLists = (List<FavoriteList>) message.message;
                // The flag and icon are reset before the checks. Then one checkFavoriteMedia
                // request is sent per folder, with the folder's index in the tag; for folder index
                // 2 the tag is isFavorite2.
                favorite = false;
                favoriteButton.setImageResource(R.drawable.music_playing_collect_bottom);
                for (int i = 0; i < favoriteLists.size(); i++) {
                    BaMediaClient.getInstance().checkFavoriteMedia(favoriteLists.get(i).folderId, (MediaSource) currentMusic, "isFavorite" + i);
                }

            } else if (message.type.contains("isFavorite")) {//判断当前歌曲也否在收藏中
                // Only a folder that holds the song sets favorite and records its id; negative
                // replies leave both as they are. The icon is only switched to collected here;
                // updateSongInfo sets it back when the song changes.
                if ((boolean) message.message) {
                    favorite = true;
                    try {
                        // Recovers the index from the tag: isFavorite2 becomes 2 and selects
                        // favoriteLists.get(2). A failed parse or lookup leaves favoriteFolderId
                        // unchanged.
                        int position = Integer.valueOf(message.type.replace("isFavorite", ""));
                        favoriteFolderId = favoriteLists.get(position).folderId;

                    } catch (Exception e) {
                    }
                }
                if (favorite) {
                    favoriteButton.setImageResource(R.drawable.music_collect);
                }
            } else if (message.type.equals("delFavorite")) {
                // Only a successful removal clears the flag and the icon; a failed one leaves the
                // screen as it was.
                if ((boolean) message.message) {
                    favorite = false;
                    favoriteButton.setImageResource(R.drawable.music_playing_collect_bottom);
                    Toast.makeText(PlayingActivity.this, getResources().getString(R.string.music_del_favorite_succ), Toast.LENGTH_LONG).show();
                }

            }


        }

    }

    /**
     * 更新播放状态
     */
    private void updatePlayState(boolean play) {
        System.out.println("on Play state Change:" + play);
        // When playing, any pending tick is removed before a new one is posted, so repeated
        // playing states never run two ticking chains. Pausing removes the tick, so the position
        // stops advancing until the next playing state.
        if (play) {
            progressBar.removeCallbacks(progressRunnable);
            progressBar.postDelayed(progressRunnable, 0);
            playButton.setImageResource(R.drawable.music_playing_pasuing);
            playState = 1;
            cycleView.startRotation();

        } else {

            playButton.setImageResource(R.drawable.music_playing_playing);
            playState = -1;
            progressBar.removeCallbacks(progressRunnable);
            cycleView.pauseRotation();
        }
    }

    /**
     * Used when the player reports a non-music source: it shows the default cover, zeroes both
     * times and stops the ticking. The time labels and the blurred background are not changed
     * here.
     */
    private void showNonMusicState() {
        albumBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.music_local_defult);
        cycleView.setImag(albumBitmap);
        positionSeconds = 0;
        totalSeconds = 0;
        progressBar.removeCallbacks(progressRunnable);
        actionBar.setTitle(R.string.music_not_in_music);
        actionBar.setSubtitle(R.string.music_unknow_artist);
    }

    private void updateSongInfo() {
        if (currentMusic == null) return;
        // Any pending album refresh is dropped and a new one is set 1600 ms out, so quick song
        // changes lead to a single album load for the last song.
        handler.removeCallbacks(refreshAlbumRunnable);
        handler.postDelayed(refreshAlbumRunnable, 1600);

        // Any exception ends the update silently and skips the steps after it; for example, a
        // duration that Integer.valueOf cannot parse leaves the total time label unchanged.
        try {
            actionBar.setTitle(currentMusic.getSongName());
            StringBuffer singers = new StringBuffer();
            // Joins singer names with &, with no separator after the last name: singers A and B
            // give A&B.
            for (int i = 0; i < currentMusic.getSinger().size(); i++) {
                singers.append(currentMusic.getSinger().get(i).name);
                if (i != currentMusic.getSinger().size() - 1) {
                    singers.append("&");
                }
            }
            if (favorite) {
                favoriteButton.setImageResource(R.drawable.music_collect);
            } else {
                favoriteButton.setImageResource(R.drawable.music_playing_collect_bottom);
            }

            actionBar.setSubtitle(singers.toString());
            totalSeconds = Integer.valueOf(currentMusic.getDuration());
            System.out.println("all duration:" + totalSeconds);
            // Only minutes and seconds within the hour are shown: 3725 seconds gives 3725 % 3600 =
            // 125, so the label reads 02:05.
            String mHour = totalSeconds % 3600 / 60 < 10 ? "0" + totalSeconds % 3600 / 60 + "" : totalSeconds % 3600 / 60 + "";
            String mSecond = totalSeconds % 3600 % 60 < 10 ? "0" + totalSeconds % 3600 % 60 + "" : totalSeconds % 3600 % 60 + "";
            totalTimeView.setText(mHour + ":" + mSecond);
        } catch (Exception e) {
        }
    }


    /**
     * Runs on the progress bar's message queue once per second while playing. It draws the current
     * position, then either schedules itself again and adds one second or, once the position has
     * passed the total, stops and hands over to messageHandler.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The bar is drawn only for a positive total below the fixed upper bound. Position 90
            // of 240 gives 90 * 100 / 240 = 37 percent and the label 01:30. The multiplication is
            // done in long.
            long current = positionSeconds;
            long total = totalSeconds;
            //避免出现秒数出错
            if (total > 0 && total < 627080716L) {
                progressBar.setProgress((int) (current * 100 / total));
                currentTimeView.setText(formatTime(positionSeconds));
            }


            // The check uses <=, so the tick at a position equal to the total still reschedules.
            // With a total of 240 the position reaches 241, and the following tick ends the chain.
            if (positionSeconds <= totalSeconds) {
                progressBar.postDelayed(progressRunnable, 1000);
                positionSeconds++;
            } else {
                progressBar.removeCallbacks(progressRunnable);
                positionSeconds = 0;
                // Message 0 makes messageHandler reset the bar and query the playing info and
                // time, so the next song's details come from the player.
                messageHandler.sendEmptyMessage(0);
            }

        }
    };

    /**
     * Uses the same minutes:seconds form as the other time labels; the parameter shadows the field
     * of the same name.
     */
    private String formatTime(int positionSeconds) {
        String mHour = positionSeconds % 3600 / 60 < 10 ? "0" + positionSeconds % 3600 / 60 + "" : positionSeconds % 3600 / 60 + "";
        String mSecond = positionSeconds % 3600 % 60 < 10 ? "0" + positionSeconds % 3600 % 60 + "" : positionSeconds % 3600 % 60 + "";
        return mHour + ":" + mSecond;
    }


    private void initPlaylistDrawer() {
        View view = View.inflate(this, R.layout.drawer_playlist, null);
        // The playlist drawer slides up from the bottom, and its content view is the inflated
        // playlist layout.
        drawerLayout.setDrawerGravity(Gravity.BOTTOM);
        drawerLayout.setContentLayout(view);
        drawerLayout.setOpaqueWhenTranslating(true);

        drawerLayout.setDrawerCallback(drawerCallback);
        //如果不需要进行拽动动作，请设置为false
        drawerLayout.setOpennable(true);
        //设置drawer打开状态下空出的大小
        drawerLayout.setDrawerEmptySize(350);
        playlistView = (ListView) view.findViewById(R.id.playlist_list);
        playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Plays the tapped item, cast to Music, from whatever adapter the list holds, then
                // closes the drawer.
                BaMediaClient.getInstance().playMusic((Music) playlistView.getAdapter().getItem(i));
                drawerLayout.close();

            }
        });
        playAllLayout = (LinearLayout) view.findViewById(R.id.playlist_play_all);
        favoriteLayout = (LinearLayout) view.findViewById(R.id.playlist_favorite);
        playAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a playlist reply has built the adapter. The items are copied
                // into a new list, cast to Music, and sent as one list.
                if (playlistAdapter != null) {
                    List<Music> musics = new ArrayList<Music>();
                    for (int i = 0; i < playlistAdapter.getItems().size(); i++) {
                        musics.add((Music) playlistAdapter.getItems().get(i));
                    }
                    BaMediaClient.getInstance().playCloudMusicList(musics);
                }
            }
        });
        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playlistAdapter != null) {
                    // Unlike the favorite button, this dialog adds every item of the shown
                    // playlist to the chosen folder, using the current song's mediaSrc. A new
                    // dialog is made on each tap, and the reply goes to the addFavorite toast.
                    FolderSelectDialog folderSelectDialog = new FolderSelectDialog(PlayingActivity.this, 1, new FolderSelectDialog.OnFavoriteSelectedListener() {
                        @Override
                        public void onFavoriteSelected(FavoriteList favoriteList) {
                            BaMediaClient.getInstance().addFavoriteMedia(currentMusic.mediaSrc, playlistAdapter.getItems(), favoriteList.folderId, "addFavorite");

                        }
                    });
                    folderSelectDialog.show();
                }

            }
        });


    }

    /**
     * Only opening does any work: each open asks for the current playlist, so the list is
     * refreshed every time the drawer is shown.
     */
    private GenericDrawerLayout.DrawerCallback drawerCallback = new GenericDrawerLayout.DrawerCallback() {
        @Override
        public void onOpen() {
            BaMediaClient.getInstance().getCurrentPlayList("getPlayList");
        }

        @Override
        public void onClose() {

        }

        @Override
        public void onTranslating(int drawerShape, float frac, float innFrac) {

        }

        @Override
        public void onStartOpen() {

        }

        @Override
        public void onStartClose() {

        }

        @Override
        public void onPreOpen() {

        }
    };

    /**
     * Receives message 0 from progressRunnable when the position has run past the total.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                progressBar.setProgress(0);
                BaMediaClient.getInstance().getPlayingInfo("getPlayInfo");
                BaMediaClient.getInstance().getPlayTime("getPlayTime");

            }

        }
    };

    /**
     * Loads the cover off the main thread and applies it in onPostExecute on the main thread;
     * refreshAlbumRunnable starts a new task for each refresh.
     */
    class AlbumArtTask extends AsyncTask {

        String albumId;

        private AlbumArtTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadAlbumArt((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyAlbumArt((Drawable) o);
        }

        protected Drawable loadAlbumArt(Void... unused) {
            // Reads currentMusic and clears albumBitmap at the start, so the fields seen
            // afterwards belong to this load.
            albumId = currentMusic.getAlbumId();
            albumBitmap = null;
            System.out.println(" Refresh ablum ing");
            // The options object is created on the first run and kept in the field for later runs.
            if (decodeOptions == null) {
                decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = 6;
                decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            }
            Drawable art = null;
            try {
                albumBitmap = null;
                // The picture URL is passed through Base642.decode, and the bytes are turned into
                // a string before parsing. If the Uri is null, the default cover is blurred and
                // returned.
                byte[] urlByte = Base642.decode(currentMusic.getPicURL());
                Uri uri = Uri.parse(new String(urlByte));
                if (uri == null) {
                    System.out.println("uri is null");
                    albumBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.music_local_defult);
                    return BlurUtils.blurBitmap(albumBitmap, getApplication(), 3);
                }

                // The Fresco subscriber writes albumBitmap on success and the default cover on
                // failure. The check below sees only a bitmap the subscriber has already
                // delivered; otherwise the default cover is used.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();
                Fresco.getImagePipeline().fetchDecodedImage(request, PlayingActivity.this).subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        if (bitmap != null) {
                            albumBitmap = bitmap;
                            System.out.println("Refresh ablum get bitmap success");
                        } else {
                            System.out.println("Refresh ablum get bitmap fail");
                        }

                    }

                    @Override
                    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        System.out.println("Refresh ablum get bitmap fail");
                        albumBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.music_local_defult);

                    }
                }, CallerThreadExecutor.getInstance());

                if (albumBitmap != null) {
                    art = BlurUtils.blurBitmap(albumBitmap, getApplication(), 3);
                } else {
                    albumBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.music_local_defult);
                    art = BlurUtils.blurBitmap(albumBitmap, getApplication(), 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(" Refresh ablum error:" + e.toString());
            }
            // If an exception occurred, art is null, so setAlbumArt skips the background change
            // but still sets the rotating image.
            return art;
        }

        protected void applyAlbumArt(Drawable albumArt) {
            System.out.println("Refresh ablum end start set Drawable");

            setAlbumArt(albumArt);
        }

    }


    private void setAlbumArt(Drawable albumArt) {
        // The drawable passed in only decides whether the background changes. The background shown
        // is a new blur of albumBitmap, or of the default cover when no bitmap was loaded.
        if (albumBitmap == null) {
            albumBitmap = BitmapFactory.decodeResource(PlayingActivity.this.getResources(), R.drawable.music_local_defult);
        }
        Drawable art = BlurUtils.blurBitmap(albumBitmap, getApplication(), 3);
        if (albumArt != null) {
            // When an image is already present, the old and new backgrounds cross-fade over 200
            // ms; the first cover is set directly.
            if (albumArtView.getDrawable() != null) {
                Drawable[] layers = new Drawable[2];
                layers[0] = albumArtView.getDrawable();
                layers[1] = art;

                TransitionDrawable td = new TransitionDrawable(layers);
                albumArtView.setImageDrawable(td);
                td.setCrossFadeEnabled(true);
                td.startTransition(200);
            } else {
                albumArtView.setImageDrawable(art);
            }

        }
        // The rotating view always gets the unblurred bitmap, even when the background was left
        // unchanged.
        cycleView.setImag(albumBitmap);
    }

    /**
     * updateSongInfo posts this with a delay. Each run starts a fresh AlbumArtTask, because an
     * AsyncTask instance can run only once.
     */
    private Runnable refreshAlbumRunnable = new Runnable() {
        @Override
        public void run() {
            System.out.println("start Refresh ablum");
            new AlbumArtTask().execute(new Void[0]);
        }
    };
}
