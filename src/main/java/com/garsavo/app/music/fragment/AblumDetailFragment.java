/*
 * Shows one album or playlist, with its cover over the top half of the content area and its songs
 * below, plus play-all and favorite buttons. The screen works by request and reply:
 * bindAlbumContent sends requests through BaMediaClient, each with a tag string, and onMessage
 * matches the replies by those same tags. onResume registers the fragment before binding, and
 * onStop unregisters it. The song list, the musics field and the isFavorite flag are set only by
 * replies, so the buttons act on whatever the last reply left there.
 */
package com.garsavo.app.music.fragment;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garsavo.app.R;
import com.garsavo.app.music.MusicActivity;
import com.garsavo.libenvironment.MyApplication;
import com.garsavo.libmedia.bean.Album;
import com.garsavo.libmedia.bean.AlbumSet;
import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.CloudDiss;
import com.garsavo.libmedia.bean.FavoriteList;
import com.garsavo.libmedia.bean.Music;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaMediaClient;
import unnamed.Base642;
import unnamed.FolderSelectDialog;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import unnamed.MusicListAdapter;

public class AblumDetailFragment extends Fragment implements MusicMainFragment.MessageListener{

    SimpleDraweeView albumImage;
    LinearLayout bottomLayout;
    ListView musicListView;
    ImageView playAllButton;
    ImageView favoriteButton;
    /**
     * contentHeight is the display height less three subtitle heights. adjustLayoutHeights sets it
     * and splits it between the cover and the list.
     */
    int screenWidth, contentHeight;
    private Context context;
    /**
     * The set being shown. Its albumSetTypeName decides which id field is sent when the songs are
     * loaded.
     */
    private AlbumSet albumSet;
    /**
     * Songs from the last getDissSong reply. It stays null until that reply arrives, and play-all
     * does nothing until then.
     */
    private List<Music> musics;
    /**
     * Decides whether picking a folder adds the set or removes it. The isNowFavorite, AddFavorite
     * and DelFavorite replies set it.
     */
    private boolean isFavorite = false;


    /**
     * Keeps the set to show. Nothing is requested until onResume.
     */
    public AblumDetailFragment(AlbumSet albumSet) {
        this.albumSet = albumSet;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent. This method only looks up the views, because content is bound
        // again on every resume.
        View root = inflater.inflate(R.layout.activity_ablum_detail,null);
        albumImage = (SimpleDraweeView) root.findViewById(R.id.ablum_img);
        bottomLayout = (LinearLayout)root.findViewById(R.id.ablum_bottom);
        musicListView = (ListView)root.findViewById(R.id.ablum_musiclist);
        playAllButton = (ImageView)root.findViewById(R.id.ablum_play_all);
        favoriteButton = (ImageView)root.findViewById(R.id.ablum_favorite);
        return root;
    }


    /**
     * Splits the content area in two. For example, a 1920-pixel display with a 100-pixel subtitle
     * gives contentHeight 1620, so the list gets 811 pixels and the cover 810. Both layout params
     * are cast to FrameLayout.LayoutParams, so both views must sit in a FrameLayout.
     */
    private void adjustLayoutHeights() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        contentHeight = dm.heightPixels - MusicActivity.getInstance().getSubtitleHeight() * 3;
        FrameLayout.LayoutParams paramsBottom = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();

        System.out.println("Now Screen Height:" + contentHeight + " Oragin:" + dm.heightPixels);

        // With an odd contentHeight such as 1621, halving alone gives 810 for each view. The extra
        // pixel brings the sum back to 1621.
        paramsBottom.height = contentHeight / 2 + 1;
        bottomLayout.setLayoutParams(paramsBottom);
        FrameLayout.LayoutParams paramImage = (FrameLayout.LayoutParams) albumImage.getLayoutParams();
        paramImage.height = contentHeight / 2;
        albumImage.setLayoutParams(paramImage);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering first lets the replies to the requests sent below in bindAlbumContent reach
        // onMessage. Every resume sends those requests again and resets the subtitle and layout.
        MusicMainFragment.getInstance().addListener(this);
        MusicActivity.getInstance().setSubtitle(true,this.albumSet.getName());
        adjustLayoutHeights();
        bindAlbumContent();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the subtitle that onResume showed, and stops taking the replies it registered for.
        MusicActivity.getInstance().setSubtitle(false, "");
        MusicMainFragment.getInstance().removeListener(this);
    }

    private void bindAlbumContent() {

        //参数转换
        String id = "";
        // Only these two type names produce an id. For any other type the song request is still
        // sent, but with an empty id.
        if (albumSet.albumSetTypeName.equals("cloudDissSet")) {
            id = ((CloudDiss) albumSet).dissId;
        }
        else if(albumSet.albumSetTypeName.equals("cloudAlbumSetList")){
            id = ((Album) albumSet).id;
        }
        BaMediaClient.getInstance().getDissSong(id, "getDissSong");

        // The favorite state is asked for only when a current favorite folder exists. Otherwise
        // isFavorite stays false and the button adds.
        if (FavoriteFolder.getInstance() != null && FavoriteFolder.getInstance().getFavoriteList() != null) {
            BaMediaClient.getInstance().checkFavoriteSet(FavoriteFolder.getInstance().getFavoriteList().folderId, this.albumSet, "isNowFavorite");
        }
        try {
            // Logs the final image's size and quality. Intermediate images are ignored.
            BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo == null) {
                        return;
                    }
                    QualityInfo qualityInfo = imageInfo.getQualityInfo();
                    FLog.d("AblumDetailFragment",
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
                    albumImage.setImageURI(Uri.parse("res:/2131165528"));

                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                }
            };

            // The picture address is stored Base642-encoded, and decoding it gives the URI text.
            // If decoding throws IOException, the trace is printed and the view keeps its previous
            // controller.
            byte[] decodePicTitle = Base642.decode(this.albumSet.getPic());
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(new String(decodePicTitle))).build();
            // Passing the old controller lets Fresco reuse it for the new request.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(albumImage.getController())
                    .setImageRequest(request)
                    .setControllerListener(listener)
                    .build();
            albumImage.setController(controller);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The listeners are replaced on every bind, so repeated resumes leave only one of each.
        this.musicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //播放当前Item的音乐
                Music music = (Music) musicListView.getAdapter().getItem(position);
                // The adapter's items are the Music objects from the getDissSong reply, so the
                // clicked one is played directly.
                BaMediaClient.getInstance().playMusic(music);
            }
        });

        this.playAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AblumDetailFragment.this.musics != null){
                    BaMediaClient.getInstance().playCloudMusicList(AblumDetailFragment.this.musics);
                }
            }
        });

        this.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog asks which favorite folder to use. The add or delete goes to that
                // folder, and the button icon changes only when the AddFavorite or DelFavorite
                // reply arrives.
                new FolderSelectDialog(MusicActivity.getInstance(), 2, new FolderSelectDialog.OnFavoriteSelectedListener() {
                    @Override
                    public void onFavoriteSelected(FavoriteList favoriteList) {
                        if (!isFavorite) {
                            List<AlbumSet> albumSets = new ArrayList<AlbumSet>();
                            albumSets.add(AblumDetailFragment.this.albumSet);
                            System.out.println("Add to Folder Id:" + favoriteList.folderId);
                            // The folderId is turned into a string for this call, while
                            // delFavoriteSets below takes it as it is.
                            BaMediaClient.getInstance().addSetsToAlbumSetFavorite(favoriteList.folderId + "", albumSets, "AddFavorite");
                        } else {
                            //取消收藏歌单
                            String id = "";
                            if (AblumDetailFragment.this.albumSet.albumSetTypeName.equals("cloudDissSet")) {
                                id = ((CloudDiss) AblumDetailFragment.this.albumSet).dissId;
                            }
                            else if(AblumDetailFragment.this.albumSet.albumSetTypeName.equals("cloudAlbumSetList")){
                                id = ((Album) AblumDetailFragment.this.albumSet).id;
                            }

                            // A failure while sending the delete is only printed. isFavorite is
                            // not changed here in either case.
                            try {
                                List<AlbumSet> albumSets = new ArrayList<AlbumSet>();
                                albumSets.add(AblumDetailFragment.this.albumSet);
                                BaMediaClient.getInstance().delFavoriteSets(favoriteList.folderId, albumSets, "DelFavorite");
                            } catch (Exception ex) {
                                System.out.println("Del favorite error!:" + ex.toString());
                            }
                        }
                    }
                }).show();

            }
        });
    }

    /**
     * Matches replies by the tag given to each request and ignores unknown tags. Each branch casts
     * message.message to what that reply carries: a List of Music for getDissSong, or a boolean
     * for isNowFavorite.
     */
    @Override
    public void onMessage(String type, BackMessage message) {
        if (type.equals("getDissSong")) {
            this.musics = (List<Music>) message.message;
            // Each reply builds a new adapter, which replaces any earlier list.
            MusicListAdapter adapter = new MusicListAdapter(this.musics, MusicActivity.getInstance());

            musicListView.setAdapter(adapter);
        } else if (type.equals("AddFavorite")) {
            Toast.makeText(MyApplication.getAppContext(), getResources().getString(R.string.music_favorite_succ), Toast.LENGTH_LONG).show();
            favoriteButton.setImageResource(R.drawable.music_collect);
            isFavorite = true;
        } else if (type.equals("DelFavorite")) {
            Toast.makeText(MyApplication.getAppContext(), getResources().getString(R.string.music_del_favorite_succ), Toast.LENGTH_LONG).show();
            favoriteButton.setImageResource(R.drawable.music_uncollect);
            isFavorite = false;
        } else if (type.equals("isNowFavorite")) {
            isFavorite = (boolean) message.message;
            if (isFavorite) {
                favoriteButton.setImageResource(R.drawable.music_collect);
            } else {
                favoriteButton.setImageResource(R.drawable.music_uncollect);
            }
        }
    }
}
