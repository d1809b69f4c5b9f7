/*
 * Shows network music in two swipeable list pages, new songs and album sets, with a bottom drawer
 * that filters them by region or by group and category. Each request goes out through
 * BaMediaClient with a tag string, and the reply comes back to onMessage with that tag, which
 * decides which list is rebuilt. A category reply chains straight into an album-set request tagged
 * "getGroupDiss". The refresh handler, the page listener and the drawer listeners share area,
 * currentPage, dissGroups and categoryDisses. a(Bundle) must run before a(), because a() attaches
 * scroll listeners to lists that a(Bundle) creates.
 */
package com.garsavo.app.music.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.DrawerLayout.GenericDrawerLayout;
import app.garsavo.com.commonlibrary.View.PagerSlidingTabStrip;

import com.garsavo.app.R;
import com.garsavo.app.music.Interface.onAblumClick;
import com.garsavo.app.music.MusicActivity;
import com.garsavo.libenvironment.MyApplication;
import com.garsavo.libmedia.bean.AlbumSet;
import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.CategoryDiss;
import com.garsavo.libmedia.bean.DissGroup;
import com.garsavo.libmedia.bean.Music;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AlbumListAdapter;
import unnamed.BaMediaClient;
import unnamed.MusicListAdapter;

/**
 * 网络音乐页面Fragment（歌曲、专辑）
 */

public class CloudFragment extends LazyFragment implements MusicMainFragment.MessageListener {
    TextView screenButton;
    PagerSlidingTabStrip titleStrip;
    ViewPager musicPager;
    ListView newSongList;
    ListView albumList;
    /**
     * The two page views in page order: index 0 is the song list and index 1 the album list.
     * CloudPagerAdapter serves pages from here by position.
     */
    List<ListView> pageViews;
    ArrayAdapter<String> screenAdapter;
    ArrayAdapter<String> dissAdapter;
    String[] pageTitles;
    /**
     * Region labels; row order must match the codes in ScreenItemClickListener and the check logic
     * in the region adapter, row 0 "nd" through row 4 "eu".
     */
    String[] areaNames;
    CloudPagerAdapter pagerAdapter;
    private SwipeRefreshLayout refreshLayout;
    private MusicListAdapter songAdapter;
    private AlbumListAdapter albumAdapter;
    private GenericDrawerLayout drawerLayout;
    private ListView screenList;
    private List<DissGroup> dissGroups;
    /**
     * Group whose first category feeds the album request after a category reply; once set it is
     * kept for later replies.
     */
    private DissGroup selectedGroup;
    private onAblumClick albumClickListener;
    /**
     * Selected page, 0 or 1; it decides what a refresh reloads and what the filter drawer lists.
     */
    private int currentPage = 0;
    /**
     * Categories of the last tapped group. DrawerCategoryClickListener indexes it by tapped row,
     * so it must be filled before category rows are shown.
     */
    private List<CategoryDiss> categoryDisses;
    /**
     * Region code sent with every new-song request and used to check the matching drawer row; "nd"
     * matches row 0.
     */
    private String area = "nd";
    private ScreenItemClickListener screenItemListener = new ScreenItemClickListener();
    private DissGroupClickListener dissGroupListener = new DissGroupClickListener();
    private DrawerCategoryClickListener categoryClickListener = new DrawerCategoryClickListener();
    /**
     * Turns pull-to-refresh on only while a list sits at its top, so a downward swipe mid-list
     * scrolls instead of refreshing; onPageScrollStateChanged also calls it directly.
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            View firstChild = view.getChildAt(firstVisibleItem);
            // Refresh is allowed only when row 0 is first and either no child view is returned or
            // it sits flush at the top. With firstVisibleItem 0 and a top of -12, refresh stays
            // off.
            if (firstVisibleItem == 0 && (firstChild == null || firstChild.getTop() == 0)) {
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
            }
        }
    };

    /**
     * Builds the view tree, both list pages and all listeners, then the filter drawer. Lists load
     * only when requested, not here.
     */
    @Nullable
    @Override
    public void a(Bundle savedInstanceState) {
        View view = m.inflate(R.layout.activity_could_music, null);
        a(view);
        screenButton = (TextView) view.findViewById(R.id.cloud_screen);
        titleStrip = (PagerSlidingTabStrip) view.findViewById(R.id.cloud_music_pager_title);
        musicPager = (ViewPager) view.findViewById(R.id.could_music_pager);
        drawerLayout = (GenericDrawerLayout) view.findViewById(R.id.could_screen_popwindow);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.could_refresh_layout);
        // Tab titles in the same order as pageViews: new songs, then albums.
        pageTitles = new String[]{getResources().getString(R.string.music_new_song), getResources().getString(R.string.music_ablum)};
        areaNames = new String[]{getResources().getString(R.string.music_area_nd), getResources().getString(R.string.music_area_hk), getResources().getString(R.string.music_area_jp),
                getResources().getString(R.string.music_area_k), getResources().getString(R.string.music_area_eu)};
        titleStrip.setShouldExpand(true);
        pageViews = new ArrayList<>();
        // Both lists are built in code, fill their page, and are added in page order, so position
        // 0 is the song list.
        newSongList = new ListView(getContext());
        albumList = new ListView(getContext());
        newSongList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        albumList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        newSongList.setDivider(null);
        albumList.setDivider(null);
        pageViews.add(newSongList);
        pageViews.add(albumList);
        pagerAdapter = new CloudPagerAdapter();
        musicPager.setAdapter(pagerAdapter);
        titleStrip.setViewPager(musicPager);
        musicPager.setFocusable(true);
        // Reloads only the current page: page 0 fetches new songs for the current area, and page 1
        // restarts the category chain that onMessage continues with an album-set request.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (currentPage == 0) {
                    BaMediaClient.getInstance().getNewSongs(area, "getNetSong");
                } else {
                    BaMediaClient.getInstance().getDissCategory("getCategory");
                }

            }
        });
        titleStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //标题滑动监听
                switch (position) {
                    // A page loads when selected only while its adapter is still null. Once a
                    // reply has created it, fresh data needs a refresh or a filter choice.
                    case 0:
                        if (songAdapter == null) BaMediaClient.getInstance().getNewSongs(area, "getNetSong");
                        break;
                    case 1:
                        if (albumAdapter == null) BaMediaClient.getInstance().getDissCategory("getCategory");
                        break;
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While the pager is dragged (state 1), refresh is off so a sideways swipe cannot
                // trigger it. Once it settles (state 2), the scroll rule is re-run on the page
                // getCurrentItem reports.
                if (state == 1) {
                    refreshLayout.setEnabled(false);
                } else if (state == 2) {
                    ListView current = musicPager.getCurrentItem() == 0 ? newSongList : albumList;
                    scrollListener.onScroll(current, current.getFirstVisiblePosition(), current.getChildCount(), current.getCount());
                }
            }
        });
        newSongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The song adapter holds Music items, so the tapped row's item is cast and handed
                // to the player.
                Music music1 = (Music) newSongList.getAdapter().getItem(position);
                BaMediaClient.getInstance().playMusic(music1);

            }
        });
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped AlbumSet to the object a() stored from
                // MusicMainFragment.getInstance().
                albumClickListener.onAblumClick((AlbumSet) albumList.getAdapter().getItem(position));
            }
        });
        screenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("筛选click：" + currentPage);
                // Page 0 shows region choices. Page 1 shows group names from the last category
                // reply, or keeps the drawer's current list if no reply has arrived yet.
                switch (currentPage) {
                    case 0:
                        screenList.setAdapter(screenAdapter);
                        // The listener is reset each time, because a group tap swaps in the
                        // category listener.
                        screenList.setOnItemClickListener(screenItemListener);
                        screenAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        if (dissGroups != null) {
                            String[] items = new String[dissGroups.size()];
                            for (int i = 0; i < dissGroups.size(); i++) {
                                items[i] = dissGroups.get(i).getGroupName();
                            }
                            dissAdapter = new ArrayAdapter<String>(MusicActivity.getInstance(), android.R.layout.simple_list_item_1, items) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getView(position, convertView, parent);
                                    TextView textView = (TextView) view;
                                    textView.setGravity(Gravity.CENTER);
                                    textView.setTextColor(Color.DKGRAY);
                                    return view;
                                }
                            };
                            screenList.setOnItemClickListener(dissGroupListener);
                            screenList.setAdapter(dissAdapter);
                        } else {
                            System.out.println("now diss list null");
                        }
                        break;
                }
                drawerLayout.open();
            }
        });
        // Runs last because it reads areaNames and drawerLayout, both set above, and it creates
        // the screenList that the filter button uses.
        initScreenDrawer();
    }


    /**
     * Builds the drawer content holding screenList and the region adapter, and sets the drawer to
     * slide up from the bottom. On page 1 each opening restores the group list, so a finished
     * category choice does not leave category rows behind.
     */
    private void initScreenDrawer() {
        View drawerView = View.inflate(getActivity(), R.layout.drawer_cloud_music_screen, null);
        screenList = (ListView) drawerView.findViewById(R.id.screen_list);
        // Region rows in areaNames order. The row matching area is checked: with area "j", row 2
        // shows as selected.
        screenAdapter = new ArrayAdapter<String>(MusicActivity.getInstance(), android.R.layout.simple_list_item_single_choice, areaNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                CheckedTextView textView = (CheckedTextView) view;
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.DKGRAY);
                if (area.equals("nd") && position == 0) {
                    textView.setChecked(true);
                } else if (area.equals("gt") && position == 1) {
                    textView.setChecked(true);
                } else if (area.equals("j") && position == 2) {
                    textView.setChecked(true);
                } else if (area.equals("k") && position == 3) {
                    textView.setChecked(true);
                } else if (area.equals("eu") && position == 4) {
                    textView.setChecked(true);
                }


                return view;
            }
        };


        screenList.setItemsCanFocus(false);
        // Single choice, so only one region row appears checked at a time.
        screenList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        drawerLayout.setDrawerGravity(Gravity.BOTTOM);
        drawerLayout.setContentLayout(drawerView);
        drawerLayout.setOpaqueWhenTranslating(true);
        drawerLayout.setOpennable(true);
        drawerLayout.setDrawerEmptySize(350);
        drawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {
            @Override
            public void onStartOpen() {

            }

            @Override
            public void onOpened() {
                // Rebuilds the group names on the album tab, replacing any category list a group
                // tap put there. The click listener is set back to group taps.
                if (currentPage == 1) {
                    if (dissGroups != null) {
                        String[] items = new String[dissGroups.size()];
                        for (int i = 0; i < dissGroups.size(); i++) {
                            items[i] = dissGroups.get(i).getGroupName();
                        }
                        dissAdapter = new ArrayAdapter<String>(MusicActivity.getInstance(), android.R.layout.simple_list_item_1, items) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView textView = (TextView) view;
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextColor(Color.DKGRAY);
                                return view;
                            }
                        };
                        screenList.setAdapter(dissAdapter);
                        screenList.setOnItemClickListener(dissGroupListener);
                    } else {
                        System.out.println("now diss list null");
                    }
                }
            }

            @Override
            public void onStartClose() {

            }

            @Override
            public void onClosed() {

            }

            @Override
            public void onPreOpen() {

            }

            @Override
            public void onTranslating(int part, float width, float allWidth) {

            }
        });
    }

    /**
     * Registers for replies and starts the new-song load. It uses the current area so the result
     * matches the region marked in the filter.
     */
    @Override
    public void a() {
        super.a();
        // The same object handles album taps and delivers replies to onMessage.
        albumClickListener = MusicMainFragment.getInstance();
        // Registers for replies until b() removes this listener.
        MusicMainFragment.getInstance().addListener(this);
        BaMediaClient.getInstance().getNewSongs(area, "getNetSong");
        newSongList.setOnScrollListener(scrollListener);
        albumList.setOnScrollListener(scrollListener);
    }

    @Override
    public void b() {
        super.onStop();
        // Unregisters so replies stop reaching this fragment's views.
        MusicMainFragment.getInstance().removeListener(this);
    }

    @Override
    public void onMessage(String message, BackMessage responseMessage) {
        // message doubles as status and payload. A List payload never equals "error", so only a
        // string status stops here, and the spinner is cleared.
        if (responseMessage.message.equals("error")) {
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            Toast.makeText(MyApplication.getAppContext(), "获取错误", Toast.LENGTH_LONG).show();
            return;
        }
        // Each new-song reply replaces the adapter, so the list always shows the latest region's
        // result.
        if (message.equals("getNetSong")) {
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            List<Music> music = (List<Music>) responseMessage.message;
            songAdapter = new MusicListAdapter(music, c());
            newSongList.setAdapter(songAdapter);
        } else if (message.equals("getCategory")) {
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            // The first category reply picks group 0, then requests album sets for that group's
            // first category. This expects at least one group, and at least one category in the
            // chosen group.
            dissGroups = (List<DissGroup>) responseMessage.message;
            if (selectedGroup == null) selectedGroup = dissGroups.get(0);
            BaMediaClient.getInstance().getDissList("" + selectedGroup.getDissList().get(0).categoryId, 100, 0, "getGroupDiss");
        } else if (message.equals("getGroupDiss")) {
            // No spinner handling here; the category reply that led to this request has already
            // stopped it.
            List<AlbumSet> albumSets = (List<AlbumSet>) responseMessage.message;
            albumAdapter = new AlbumListAdapter(albumSets, c());
            albumList.setAdapter(albumAdapter);
        } else if (message.contains("DissListPlayClick")) {
            List<Music> music = (List<Music>) responseMessage.message;
            BaMediaClient.getInstance().playCloudMusicList(music);
        }
    }


    /**
     * Two fixed pages taken from pageViews; each page's key is the list view itself, so
     * isViewFromObject compares identity.
     */
    class CloudPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Adds the list for this position to the pager and returns it as the page key.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            pageViews.remove(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

    /**
     * Maps a region row to its code, reloads new songs for it and closes the drawer. Tapping row 3
     * sets "k". A row outside 0 to 4 keeps the old code but still reloads.
     */
    class ScreenItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    area = "nd";
                    break;
                case 1:
                    area = "gt";
                    break;
                case 2:
                    area = "j";
                    break;
                case 3:
                    area = "k";
                    break;
                case 4:
                    area = "eu";
                    break;
            }
            BaMediaClient.getInstance().getNewSongs(area, "getNetSong");
            drawerLayout.close();
        }
    }

    /**
     * Replaces the group names in the drawer with the tapped group's category names and switches
     * taps to the category listener. The drawer stays open for the second choice.
     */
    class DissGroupClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (selectedGroup == null) selectedGroup = dissGroups.get(position);
            String[] items = new String[selectedGroup.getDissList().size()];
            for (int i = 0; i < selectedGroup.getDissList().size(); i++) {
                items[i] = selectedGroup.getDissList().get(i).categoryName;
            }
            System.out.println(Arrays.toString(items) + position);
            String[] items2 = new String[dissGroups.get(position).getDissList().size()];
            for (int i = 0; i < dissGroups.get(position).getDissList().size(); i++) {
                items2[i] = dissGroups.get(position).getDissList().get(i).categoryName;
            }
            // Taken from the tapped group, not selectedGroup, so category taps index the list
            // actually shown.
            categoryDisses = dissGroups.get(position).getDissList();
            dissAdapter = new ArrayAdapter<String>(MusicActivity.getInstance(), android.R.layout.simple_list_item_1, items2) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView textView = (TextView) view;
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.DKGRAY);
                    return view;
                }
            };
            screenList.setAdapter(dissAdapter);
            screenList.setOnItemClickListener(categoryClickListener);
        }
    }

    /**
     * Requests album sets for the tapped category of the last tapped group; the reply, tagged
     * "getGroupDiss", rebuilds the album list. Then it closes the drawer.
     */
    class DrawerCategoryClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BaMediaClient.getInstance().getDissList("" + categoryDisses.get(position).categoryId, 100, 0, "getGroupDiss");
            drawerLayout.close();
        }
    }

}
