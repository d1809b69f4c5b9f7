/*
 * Hosts a local-music page and a network-music page as child fragments in a tabbed ViewPager.
 * onCreateView stores the instance, loads the tab titles, then initView builds both fragments and
 * wires the pager, adapter and tab strip.
 */
package com.garsavo.app.music.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.garsavo.com.commonlibrary.View.PagerSlidingTabStrip;

import com.garsavo.app.R;

import java.util.ArrayList;

/**
 * 本地音乐与网络音乐的ViewPager页面
 */

public class CloudMusicFragment extends Fragment {
    /**
     * Replaced by each new view creation, so it refers to the most recently created fragment.
     */
    private static CloudMusicFragment instance;
    private ViewPager viewPager;
    String[] tabTitles;
    MusicPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        View view = inflater.inflate(R.layout.activity_music_detail, null);
        // Loaded before initView, because the adapter keeps this array. Order, local then network,
        // matches the fragments list.
        tabTitles = new String[]{getResources().getString(R.string.music_title_local), getResources().getString(R.string.music_title_cloud)};
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        System.out.println("MusicList Inite");
        viewPager = (ViewPager) view.findViewById(R.id.music_pager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.music_pager_title);
        tabStrip.setShouldExpand(true);
        tabStrip.setTextColor(0xffffffff);
        tabStrip.setUnderlineColor(0x00000000);
        // With only two pages and a limit of 1, the page next to the visible one is always kept,
        // so both fragments stay alive.
        viewPager.setOffscreenPageLimit(1);
        ArrayList<Fragment> fragments = new ArrayList<>();

        LocalFragment f1 = new LocalFragment();
        CloudFragment f2 = new CloudFragment();

        fragments.add(f1);
        fragments.add(f2);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new MusicPagerAdapter(getChildFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Serves fragments and titles by the same position, so titles needs at least as many entries
     * as fragments; the count comes from the fragment list.
     */
    class MusicPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private ArrayList<Fragment> fragments;

        public MusicPagerAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }


        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
