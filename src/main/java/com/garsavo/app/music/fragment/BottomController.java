/*
 * Runs the compact player bar: song title, singers, cover, a progress bar in percent, a play/pause
 * button, a playlist button and a tap area that opens PlayingActivity. Progress is counted locally
 * by progressRunnable, one step per second. Replies to BaMediaClient requests and NOTIFY pushes,
 * delivered to onMessage, bring the time, duration, play state and song info back in line.
 * playingState controls the loop: 1 restarts it, 0 stops it, and -1 means unknown. Each restart
 * calls removeCallbacks first. onResume and showing the bar start the loop, while onStop and
 * hiding stop it and unregister the listener.
 */
package com.garsavo.app.music.fragment;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garsavo.app.R;
import com.garsavo.app.music.PlayingActivity;
import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.Music;

import unnamed.BaMediaClient;
import unnamed.Base642;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class BottomController extends Fragment implements MusicMainFragment.MessageListener{
    private ImageView controlButton;
    private ImageView playListButton;
    private TextView infoText, singerText;
    private SimpleDraweeView coverImage;
    private ProgressBar progressBar;
    private LinearLayout blankLayout;
    /**
     * Steps counted by the tick loop. Each getPlayTime reply overwrites it, and it resets to 0 on
     * a new music source or after passing the end.
     */
    private int progress = 0;
    /**
     * The progress denominator, in the same units as progress. It is 300 until a song's duration
     * arrives.
     */
    private int duration = 300;
    /**
     * -1 means unknown (at the start and after the loop passes the end), 1 means playing and 0
     * means paused. The control button ignores clicks while the state is -1.
     */
    private int playingState = -1;

    /**
     * Created without a Looper, so it uses the thread that constructs the fragment. Both message
     * codes send the same three queries, whose replies return tagged getPlayInfo, getPlayTime and
     * getPlayState.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                BaMediaClient.getInstance().getPlayingInfo("getPlayInfo");
                BaMediaClient.getInstance().getPlayTime("getPlayTime");
                BaMediaClient.getInstance().getPlayStat("getPlayState");
            }

            if(msg.what == 1){
                System.out.println("自检：");
                BaMediaClient.getInstance().getPlayingInfo("getPlayInfo");
                BaMediaClient.getInstance().getPlayTime("getPlayTime");
                BaMediaClient.getInstance().getPlayStat("getPlayState");
            }
        }
    };
    public Thread pollThread;

    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Computed in long so that current*100 cannot overflow an int. For example, 90 of 300
            // gives 30 percent. A total that is not positive or not below the fixed bound leaves
            // the bar unchanged.
            long current = progress;
            long total = duration;
            if (total > 0 && total < 627080716L) {
                progressBar.setProgress((int) (current * 100 / total));
            }

            // Advance one second per tick; once past the end, stop and query the player again
            if (progress <= duration) {
                progressBar.postDelayed(progressRunnable, 1000);
                progress += 1;
            } else {
                playingState = -1;
                progressBar.removeCallbacks(progressRunnable);
                progress = 0;
                handler.sendEmptyMessage(0);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.bottom_nav, null);
        this.controlButton = (ImageView) view.findViewById(R.id.playbar_control);
        this.infoText = (TextView) view.findViewById(R.id.playbar_info);
        this.singerText = (TextView) view.findViewById(R.id.playbar_singer);
        this.coverImage = (SimpleDraweeView) view.findViewById(R.id.playbar_img);
        this.progressBar = (ProgressBar) view.findViewById(R.id.song_progress_normal);
        this.playListButton = (ImageView) view.findViewById(R.id.play_list);
        this.blankLayout = (LinearLayout) view.findViewById(R.id.bottom_blank);

        // A maximum of 100 matches the percentage that the tick loop computes.
        progressBar.setMax(100);

        controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a known state acts: playing asks to pause and paused asks to play. The icon
                // and the loop change only when the pausePlay or playPlay reply arrives.
                if (playingState == 1) {
                    BaMediaClient.getInstance().setPlayOperation(3, "pausePlay");
                }
                if (playingState == 0) {
                    BaMediaClient.getInstance().setPlayOperation(0, "playPlay");
                }
            }
        });

        playListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the list with the tag getPlayList and opens the list panel at once,
                // without waiting for the reply.
                BaMediaClient.getInstance().getCurrentPlayList("getPlayList");
                MusicMainFragment.getInstance().openPlayList();
            }
        });

        blankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BottomController.this.getActivity(), PlayingActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicMainFragment.getInstance().addListener(this);
        // Cleared first so a resume never adds a second tick loop. The loop restarts unless the
        // state is paused, so the unknown state also restarts it.
        progressBar.removeCallbacks(progressRunnable);
        if (playingState != 0) {
            progressBar.postDelayed(progressRunnable, 0);
        }
        // The thread asks for one self-check straight away, then sleeps up to ten seconds and
        // ends. The interrupt in onStop only cuts that sleep short.
        pollThread = new Thread() {
            @Override
            public void run() {
                super.run();
                handler.sendEmptyMessage(1);
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        pollThread.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pollThread != null) {
            pollThread.interrupt();
        }
        MusicMainFragment.getInstance().removeListener(this);
        progressBar.removeCallbacks(progressRunnable);
    }

    private void showMusicInfo(Music music) {
        System.out.println(music.getSongName());
        infoText.setText(music.getSongName());
        // Singers are joined with "&", so two names A and B give A&B. An empty singer list gives
        // an empty line.
        StringBuffer singers = new StringBuffer();
        for (int i = 0; i < music.getSinger().size(); i++) {
            singers.append(music.getSinger().get(i).name);
            if (i != music.getSinger().size() - 1) {
                singers.append("&");
            }
        }
        singerText.setText(singers.toString());

        // Integer.valueOf throws on a duration that is not a number. A zero becomes 100, so the
        // loop still has a positive range to run over.
        duration = Integer.valueOf(music.getDuration());
        if (duration == 0) {
            duration = 100;
        }

        // The cover address is Base642-encoded. Any failure while decoding it or building the
        // request is printed, and the old cover stays.
        try {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(new String(Base642.decode(music.getPicURL()))))
                    .build();
            DraweeController controller = Fresco
                    .newDraweeControllerBuilder()
                    .setOldController(coverImage.getController())
                    .setImageRequest(request)
                    .setControllerListener(coverListener)
                    .build();
            coverImage.setController(controller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every cover load. It logs the final image's size and quality, and on failure it
     * shows the bundled fallback image.
     */
    private ControllerListener coverListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            if (imageInfo == null) {
                return;
            }
            QualityInfo qualityInfo = imageInfo.getQualityInfo();
            FLog.d("BottomController",
                    "Final image received! Size %d x %d, Quality level %d, good enough: %s, full quality: %s",
                    imageInfo.getWidth(),
                    imageInfo.getHeight(),
                    qualityInfo.getQuality(),
                    qualityInfo.isOfGoodEnoughQuality(),
                    qualityInfo.isOfFullQuality());
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // Fall back to the default album image
            coverImage.setImageURI(Uri.parse("res:/2131165528"));

        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

        }
    };


    /**
     * While hidden, the bar neither listens nor ticks. When shown again it re-registers and,
     * unless paused, restarts ticking, removing first so there is one loop.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            MusicMainFragment.getInstance().removeListener(this);
            progressBar.removeCallbacks(progressRunnable);
        } else {
            MusicMainFragment.getInstance().addListener(this);
            progressBar.removeCallbacks(progressRunnable);
            if (playingState != 0) {
                progressBar.postDelayed(progressRunnable, 0);
            }

        }
    }

    /**
     * Handles replies by tag and NOTIFY pushes by notifyInfo.NOTIFY. The data is read from
     * MusicMainFragment's static fields, not from message. Tags with empty branches are accepted
     * and ignored.
     */
    @Override
    public void onMessage(String type, BackMessage message) {
        if (type.equals("getPlayInfo")) {
            // Song info is shown only when the playing media is marked Music. Media marked Fm are
            // shown by BottomControllerFM instead.
            if (MusicMainFragment.playState != null && MusicMainFragment.playState.getMediaSrc() != null
                    && MusicMainFragment.playState.getMediaSrc().equals("Music")) {
                Music music = (Music) MusicMainFragment.playState.getMedia();
                showMusicInfo(music);
            } else if (MusicMainFragment.playState.getMediaSrc().equals("Music")) {
            }
        } else if (type.equals("getPlayState")) {
            if (MusicMainFragment.playStateText != null && MusicMainFragment.playStateText.equals("playing")){
                // Only a change of state acts, so repeated polls neither restart the loop nor
                // reset the icon.
                if (playingState != 1) {
                    System.out.println("get Play State PostDely");
                    playingState = 1;
                    controlButton.setImageResource(R.drawable.music_playing_pause);
                    progressBar.removeCallbacks(progressRunnable);
                    progressBar.postDelayed(progressRunnable, 0);
                }
            } else if (MusicMainFragment.playStateText != null && MusicMainFragment.playStateText.equals("pause")){
                if (playingState != 0) {
                    playingState = 0;
                    controlButton.setImageResource(R.drawable.music_playing_play);
                    progressBar.removeCallbacks(progressRunnable);
                }
            }
        } else if (type.equals("getPlayTime")) {
            // The next tick then computes the bar from the player's own position.
            progress = MusicMainFragment.playTime;
        } else if (type.equals("getPlayMode")) {

        } else if (type.equals("getCurrentPlayList")) {

        } else if (type.equals("pausePlay")) {
            // Replies to the control button's requests set the state and the icon, and stop or
            // restart the loop.
            playingState = 0;
            progressBar.removeCallbacks(progressRunnable);
            controlButton.setImageResource(R.drawable.music_playing_play);
        } else if (type.equals("playPlay")) {
            System.out.println("PlayPlay post delay");
            playingState = 1;
            controlButton.setImageResource(R.drawable.music_playing_pause);
            progressBar.removeCallbacks(progressRunnable);
            progressBar.postDelayed(progressRunnable, 0);
        } else if (type.equals("NOTIFY")) {
            // Case 0 carries a new source, case 1 a duration and case 2 a play state. Other values
            // are ignored.
            switch (MusicMainFragment.notifyInfo.NOTIFY) {
                case 0:
                    // Only Music sources reset progress and refresh the bar's text and cover.
                    if (MusicMainFragment.notifyInfo.getSource().mediaSrc.contains("Music")) {
                        progress = 0;
                        System.out.println("Bottom notify playInfo");
                        showMusicInfo((Music)MusicMainFragment.notifyInfo.getSource());

                    }
                    break;

                case 1:
                    // After the new duration, the current time is requested so that progress lines
                    // up with it.
                    duration = Integer.valueOf(MusicMainFragment.notifyInfo.getDuration());
                    BaMediaClient.getInstance().getPlayTime("getPlayTime");
                    break;

                case 2:
                    System.out.println("Bottom notify playstate:" + MusicMainFragment.notifyInfo.getPlayStat());
                    if (MusicMainFragment.notifyInfo != null && MusicMainFragment.notifyInfo.getPlayStat().equals("playing")){
                        if ( playingState != 1) {
                            playingState = 1;
                            controlButton.setImageResource(R.drawable.music_playing_pause);
                            progressBar.removeCallbacks(progressRunnable);
                            progressBar.postDelayed(progressRunnable, 0);
                        }
                    } else if (MusicMainFragment.notifyInfo != null && MusicMainFragment.notifyInfo.getPlayStat().equals("pause")){
                        // Unlike the playing branch, a pause notice reapplies the paused state and
                        // icon even when the bar is already paused.
                        playingState = 0;
                        controlButton.setImageResource(R.drawable.music_playing_play);
                        progressBar.removeCallbacks(progressRunnable);
                    }
                    break;

            }
        }
    }
}
