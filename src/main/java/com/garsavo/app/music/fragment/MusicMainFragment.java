/*
 * Hosts the music screen, which has three areas: a module area for the current page, a bottom
 * control area matched to what is playing, and a bottom drawer holding the current play queue.
 * backMessageListener is this screen's BaMediaClient listener. It decodes each reply, keeps play
 * state in static fields and switches the bottom controller by the media source tag. It then
 * forwards replies, except play lists, errors and retried requests, to the MessageListeners that
 * child pages register through the static getInstance(). Module pages are picked by numeric codes
 * whose tens digit names a section and whose units digit counts depth inside it, and getBackStep
 * relies on this to step back.
 */
package com.garsavo.app.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.garsavo.com.commonlibrary.Fragment.BottomControlAUX;
import app.garsavo.com.commonlibrary.Fragment.SearchFragment;
import app.garsavo.com.commonlibrary.View.DrawerLayout.GenericDrawerLayout;

import com.garsavo.app.R;
import com.garsavo.app.music.Interface.onAblumClick;
import com.garsavo.app.music.Interface.onFavoritefolderBack;
import com.garsavo.app.music.MusicActivity;
import com.garsavo.libmedia.bean.AlbumSet;
import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.FMInfo;
import com.garsavo.libmedia.bean.FavoriteList;
import com.garsavo.libmedia.bean.MediaSource;
import com.garsavo.libmedia.bean.Music;
import com.garsavo.libmedia.bean.NotifyInfo;
import com.garsavo.libmedia.bean.PlayStateInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackMessageListener;
import unnamed.BaMediaClient;
import unnamed.FolderSelectDialog;
import unnamed.PlaylistAdapter;

public class MusicMainFragment extends Fragment implements onAblumClick,onFavoritefolderBack,MusicActivity.BackInterceptor,LocalFragment.LocalItemListener{

    /**
     * The latest play-state replies, kept static so they can be read without an instance. Only
     * backMessageListener writes them.
     */
    public static PlayStateInfo playState;
    public static String playStateText = "";
    public static String playModeText = "";
    public static int playTime = 0;
    public static NotifyInfo notifyInfo ;
    /**
     * What is playing now, taken from play-info or NOTIFY replies. The drawer highlights it, and
     * the favorite button uses its mediaSrc.
     */
    public MediaSource currentSource;

    private Fragment moduleFragment, bottomFragment;

    private FragmentManager fragmentManager;

    private FrameLayout moduleContainer,bottomContainer;

    private ImageView searchButton;
    private FavoriteList  selectedFolder;

    /**
     * Both start at -1, so the first setBottomUI(0) never hits the early return.
     */
    private int bottomType = -1 , moduleType = -1;

    /**
     * Last instance whose view was created. Child pages and the activity reach this fragment
     * through getInstance().
     */
    private static MusicMainFragment instance;

    /**
     * Pages that receive forwarded replies. Each page adds itself on resume.
     */
    private List<MessageListener> listeners;

    private GenericDrawerLayout drawerLayout;

    private List<MediaSource> playList;

        private ListView playListView;
        private LinearLayout playAllButton, favoriteButton;

        PlaylistAdapter playListAdapter;

    private Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_music_main,null);
        // Child manager, so the module and bottom pages belong to this fragment rather than to the
        // activity.
        fragmentManager = getChildFragmentManager();
        initDrawer(view);


        // Set before the first module and bottom pages are committed, because those pages reach
        // this object through getInstance().
        instance = this;

        //模块选项存放区域
        moduleContainer = (FrameLayout) view.findViewById(R.id.music_show_module);
        //移动控制层
        bottomContainer = (FrameLayout) view.findViewById(R.id.music_show_bottom);
        //搜索控件
        searchButton = (ImageView) getActivity().findViewById(R.id.music_search);

        setModuleUI(0);

        setBottomUI(0);

        // Fragment commits run later, so this list exists before any child page calls addListener
        // from its onResume.
        listeners = new ArrayList<>();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 40 is the search module. Its tens digit makes getBackStep return to module 0.
                setModuleUI(40);
            }
        });


        // Paired with the removal in onDestroyView; play-state replies update this object only
        // while its view exists.
        BaMediaClient.getInstance().addListener(backMessageListener);

        return view;
    }

    public static MusicMainFragment getInstance(){
        return instance;
    }

    /**
     * Duplicates are skipped, so repeated onResume calls from the same page register it once.
     */
    public void addListener(MessageListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public void removeListener(MessageListener listener){
        listeners.remove(listener);
    }

    //刷新播放信息
    private void refreshPlayInfo(){
        // The last argument is the type that the reply carries back into backMessageListener,
        // where each of the four is decoded.
        BaMediaClient.getInstance().getPlayingInfo("getPlayInfo");
        BaMediaClient.getInstance().getPlayStat("getPlayState");
        BaMediaClient.getInstance().getPlayTime("getPlayTime");
        BaMediaClient.getInstance().getPlayMode("getPlayMode");
    }

    //控制层显示UI
    private void setBottomUI(int type){
        System.out.println("set Bottom UI");
        // Play-info and NOTIFY replies call this repeatedly. The early return keeps the current
        // controller instead of rebuilding it for the same source.
        if(type == bottomType){
            return;
        }
        switch (type){
            case 0:
                bottomFragment = new BottomController();
                break;
            case 1:
                bottomFragment = new BottomControllerFM();
                break;
            case 2:
                bottomFragment = new BottomControlAUX(MusicActivity.getInstance());
                break;
            default:
                break;
        }
        bottomType = type;

        // Often called from a host reply. commitAllowingStateLoss lets the swap go through after
        // the state has been saved, where commit would throw.
        fragmentManager.beginTransaction().replace( R.id.music_show_bottom,bottomFragment).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPlayInfo();
        searchButton.setVisibility(View.VISIBLE);
        // The activity hands back presses to getBackStep while this page is resumed.
        MusicActivity.getInstance().setBackInterceptor(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        searchButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The page is gone (back to the host list): it no longer takes the host's replies.
        BaMediaClient.getInstance().removeListener(backMessageListener);
    }

    //设置展示UI
    private void setModuleUI(int type){
        // Codes: 0 cloud music, 10 local music, 20 favorites, 21 a favorite folder (which needs
        // selectedFolder), 30 FM, 40 search. Album detail pages are one above their section code.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (type){
            case 10:
                moduleFragment = new LocalMuicFragment();
                break;
            case 40:
                moduleFragment = new SearchFragment();
                break;
            case 20:
                moduleFragment = new MyFavoriteFragment();
                break;
            case 21:
                moduleFragment = new FavoriteFolder(selectedFolder);
                break;
            case 30://电台界面
                moduleFragment = new FMListFragment();
                break;
            case 0://云音乐
                moduleFragment = new CloudMusicFragment();
                break;
            default:
                break;
        }

        moduleType = type;
        // moduleType is recorded before the replace, so getBackStep sees the page now being shown.
        if(moduleType >= 0) {
            transaction.replace(R.id.music_show_module, moduleFragment).commit();
        }
    }

    @Override
    public void onItemSelected(int item) {
        if(item == 0){
            setModuleUI(10);//显示本地音乐
        }else if(item == 1){
            setModuleUI(20);//显示我的收藏
        }else if(item == 2){
            setModuleUI(30);//显示电台
        }else if(item == 3){
            System.out.println("switch to aux");
            // AUX does not change the module page. The bottom controller switches only when the
            // host later reports an Aux source.
            BaMediaClient.getInstance().switchAux(1,"SwitchAUX");
        }
    }

    @Override
    public void onAblumClick(AlbumSet album) {
        fragmentManager.beginTransaction().replace( R.id.music_show_module,new AblumDetailFragment(album)).commit();
        // The album page counts as one level deeper. From cloud music (0) it becomes 1, and back
        // returns to 0.
        moduleType++;
    }

    @Override
    public void onFavoritefolderClick(FavoriteList folder) {
        selectedFolder = folder;
        setModuleUI(21);
    }

    @Override
    public int getBackStep(){
        // Returns -1 at the root page so the caller handles back itself. Otherwise it shows the
        // parent and returns the new code: 21 goes to 20, 30 goes to 0, and 22 (an album opened in
        // a folder) goes to 21.
        if(moduleType == 0){
            return -1;
        }else {
            if (moduleType % 10 == 0) {
                setModuleUI(0);
            } else {
                setModuleUI(moduleType - 1);
            }
            return moduleType;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so initDrawer's adapter and the favorite dialog get a
        // non-null context.
        this.context = context;
    }

    /**
     * Receives every forwarded reply, with its type repeated as the first argument so pages can
     * match their own request tags.
     */
    public interface MessageListener{
        void onMessage(String type, BackMessage backMessage);
    }

    /**
     * Dispatches host replies by the type tag given with each request.
     */
    private BackMessageListener backMessageListener = new BackMessageListener() {
        @Override
        public void onBackMessage(BackMessage backMessage) {
            System.out.println("get BackMessage:"+backMessage.type);
            // Error replies are logged and not forwarded to any page.
            if(backMessage.type.equals("Error")){
                System.out.println(backMessage.message);
                return;
            }else if(backMessage.type.equals("getPlayInfo")){

                playState = (PlayStateInfo) backMessage.message;
                System.out.println("deal with getPlayInfo:"+playState.getMediaSrc());

                // A reply with no media is re-requested at once and not forwarded, so pages see
                // only play info that carries media.
                if(playState.getMedia() == null){
                    System.out.println("get Play info null");
                    BaMediaClient.getInstance().getPlayingInfo("getPlayInfo");
                    return;
                }

                // The source is recognised by a substring of mediaSrc: "Music" picks controller 0,
                // "Fm" picks 1 and "Aux" picks 2. Any other tag leaves the controller and
                // currentSource unchanged.
                if (playState.getMedia().mediaSrc!=null && playState.getMedia().mediaSrc.contains("Music")) {
                    currentSource = (Music) playState.getMedia();
                    setBottomUI(0);
                } else if ((playState.getMedia().mediaSrc!=null && playState.getMedia().mediaSrc.contains("Fm"))) {
                    currentSource = (FMInfo) playState.getMedia();
                    System.out.println("now Play fm:"+((FMInfo)currentSource).freq);
                    setBottomUI(1);
                }else if(playState.getMediaSrc()!=null && playState.getMediaSrc().contains("Aux")){
                    System.out.println("now Play Aux:");
                    currentSource = playState.getMedia();
                    setBottomUI(2);
                }
                if(playListAdapter != null && currentSource != null) {
                    playListAdapter.setSelected(currentSource);
                    playListAdapter.notifyDataSetChanged();
                }

            }else if(backMessage.type.equals("getPlayState")){
                playStateText = (String) backMessage.message;
                // An "error" state is requested again and not forwarded, so playStateText can
                // briefly hold "error".
                if(playStateText.equals("error")){
                    BaMediaClient.getInstance().getPlayStat("getPlayState");
                    return;
                }
            }else if(backMessage.type.equals("getPlayTime")) {
                playTime = (int) backMessage.message;
            }else if(backMessage.type.equals("getPlayMode")){
                playModeText = (String) backMessage.message;
            }else if(backMessage.type.equals("NOTIFY")){
                notifyInfo = (NotifyInfo)backMessage.message;
                // Only NOTIFY 0 is handled here. Every other value just updates notifyInfo and is
                // forwarded.
                if(notifyInfo.NOTIFY == 0){
                        MediaSource previous = currentSource;
                        currentSource = notifyInfo.getSource();
                    // The same source, or no earlier one, means only the highlight and the
                    // controller need updating.
                    if(previous == null || notifyInfo.getSource().mediaSrc.equals(previous.mediaSrc)) {
                            System.out.println("Recive notify form box:" + notifyInfo.getSource().mediaSrc);
                            if (notifyInfo.getSource() != null && notifyInfo.getSource().mediaSrc.contains("Music")) {
                                currentSource = (Music) notifyInfo.getSource();
                                setBottomUI(0);
                            } else if (notifyInfo.getSource() != null && notifyInfo.getSource().mediaSrc.contains("Fm")) {
                                currentSource = (FMInfo) notifyInfo.getSource();
                                System.out.println(currentSource.toString());
                                setBottomUI(1);
                            } else if (notifyInfo.getSource() != null && notifyInfo.getSource().mediaSrc.contains("Aux")) {
                                currentSource = notifyInfo.getSource();
                                setBottomUI(2);
                            }
                            if(playListAdapter != null) {
                                playListAdapter.setSelected(currentSource);
                                // While the drawer is closed, only the selection is stored.
                                // Opening it fetches the list and redraws with that selection.
                                if(drawerLayout.isOpened()) {
                                    playListAdapter.notifyDataSetChanged();
                                }
                            }
                        }else{
                        //需要刷新后台播放列表
                        BaMediaClient.getInstance().getCurrentPlayList("getPlayList");
                        if (notifyInfo.getSource() != null && notifyInfo.getSource().mediaSrc.contains("Music")) {
                            setBottomUI(0);
                        } else if (notifyInfo.getSource() != null && notifyInfo.getSource().mediaSrc.contains("Fm")) {
                            setBottomUI(1);
                        } else if (notifyInfo.getSource() != null && notifyInfo.getSource().mediaSrc.contains("Aux")) {
                            setBottomUI(2);
                        }
                    }
                }
            }else if(backMessage.type.equals("getPlayList")){
                List<MediaSource> receivedList = (List<MediaSource>)backMessage.message;
                // An empty reply keeps the previous queue and adapter.
                if(receivedList.size() > 0){
                    playList = receivedList;
                    if(playListAdapter == null) {
                        playListAdapter = new PlaylistAdapter(playList, MusicActivity.getInstance());
                    }else {
                        playListAdapter.setItems(playList);
                    }
                    if(currentSource != null) {
                        playListAdapter.setSelected(currentSource);
                    }

                    // The drawer list view is set up in initDrawer, so the adapter is reattached
                    // and redrawn there with the new items.
                    if(playListView != null) {
                        playListView.setAdapter(playListAdapter);
                        playListAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Play lists serve only the drawer and are not passed to pages.
            if(backMessage.type != null && !backMessage.type.equals("getPlayList")) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onMessage(backMessage.type, backMessage);
                }
            }
        }
    };

    private void initDrawer(View view){
        // The drawer content is inflated separately and handed to GenericDrawerLayout, so its
        // views are looked up on this list view.
        View list = View.inflate(getActivity(), R.layout.drawer_playlist, null);
        drawerLayout = (GenericDrawerLayout) view.findViewById(R.id.play_list_layout);
        drawerLayout.setDrawerGravity(Gravity.BOTTOM);
        drawerLayout.setContentLayout(list);
        drawerLayout.setOpaqueWhenTranslating(true);
        drawerLayout.setDrawerCallback(drawerCallback);
        drawerLayout.setOpennable(true);
        drawerLayout.setDrawerEmptySize(350);

        playListView = (ListView)list.findViewById(R.id.playlist_list);
        // Uses the context stored in onAttach.
        playListAdapter = new PlaylistAdapter(context);
        playListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only Music entries can be played from a tap. A tap on any other entry, or with
                // no list yet, is only logged.
                if(playList != null && playList.get(position).mediaSrc.contains("Music")){
                    BaMediaClient.getInstance().playMusic((Music)playList.get(position));
                }else{
                    System.out.println("now play list null");
                }
            }
        });

        playAllButton = (LinearLayout) list.findViewById(R.id.playlist_play_all);
        favoriteButton = (LinearLayout) list.findViewById(R.id.playlist_favorite);

        playAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playListAdapter != null){
                    List<Music> musicList = new ArrayList<>();
                    // Only songs are played from the list; FM stations in it are passed over.
                    for(int i = 0; i < playListAdapter.getItems().size(); i++){
                        if (playListAdapter.getItems().get(i) instanceof Music) musicList.add((Music)playListAdapter.getItems().get(i));
                    }
                    // Starts the whole song queue in list order.
                    BaMediaClient.getInstance().playCloudMusicList(musicList);
                }
            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playListAdapter != null) {
                    FolderSelectDialog dialog = new FolderSelectDialog(context, 1, new FolderSelectDialog.OnFavoriteSelectedListener() {
                        @Override
                        public void onFavoriteSelected(FavoriteList favorite) {
                            // Sends every queue item, tagged with the current source's mediaSrc,
                            // to the chosen folder. currentSource must be set before this point.
                            BaMediaClient.getInstance().addFavoriteMedia(currentSource.mediaSrc,playListAdapter.getItems(),favorite.folderId,"addFavorite");
                        }
                    });

                    dialog.show();
                }
            }
        });
    }

    public void openPlayList(){
        // Opening goes through drawerCallback.onOpened, which requests the current queue.
        if(drawerLayout != null && !drawerLayout.isOpened()) {
            drawerLayout.open();
        }
    }

    private GenericDrawerLayout.DrawerCallback drawerCallback = new GenericDrawerLayout.DrawerCallback() {
        @Override
        public void onOpened() {

            // The reply refreshes the adapter through the "getPlayList" branch of
            // backMessageListener.
            BaMediaClient.getInstance().getCurrentPlayList("getPlayList");
        }

        @Override
        public void onTranslating(int gravity, float translation, float fraction) {

        }

        @Override
        public void onClosed() {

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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            // A hidden screen drops its reference to the module page. The next setModuleUI call
            // creates a new one.
            moduleFragment = null;
        }
    }
}
