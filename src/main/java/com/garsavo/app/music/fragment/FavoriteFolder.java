/*
 * Shows one favorite folder as two tabs, albums and songs, in a ViewPager with a tab strip. The
 * folder given to the constructor is exposed through getFavoriteList, and onCreateView stores this
 * fragment in a static field so the child pages can read the folder id through getInstance().
 * Until a FavoriteFolder view has been created, getInstance returns null.
 */
package com.garsavo.app.music.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.garsavo.com.commonlibrary.View.PagerSlidingTabStrip;

import com.garsavo.app.R;
import com.garsavo.libmedia.bean.FavoriteList;

import java.util.ArrayList;

public class FavoriteFolder extends Fragment
{

   private ViewPager viewPager;
   private PagerSlidingTabStrip tabStrip;
   private FavoriteList favoriteList;
   private static FavoriteFolder instance;

   public FavoriteFolder(FavoriteList favoriteList)
   {
      this.favoriteList = favoriteList;
   }

   /**
    * Returns the FavoriteFolder whose view was created most recently.
    */
   public static FavoriteFolder getInstance()
   {
      return instance;
   }

   public FavoriteList getFavoriteList()
   {
      return favoriteList;
   }
   private String[] titles;

   FolderPagerAdapter pagerAdapter;
   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
   {
      // Title order matches the page order added below: 0 is albums, 1 is songs.
      titles = new String[]{getResources().getString(R.string.music_favorite_folder_ablum),getResources().getString(R.string.music_favorite_folder_song)};
      View view = inflater.inflate(R.layout.activity_favorite_folder,null);
      viewPager = (ViewPager) view.findViewById(R.id.favorite_folder_pager);
      tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.favorite_folder_pager_title);
      tabStrip.setShouldExpand(true);
      // Keeps one page on each side of the current one, so with two tabs both pages stay alive.
      viewPager.setOffscreenPageLimit(1);
      ArrayList<Fragment> fragments = new ArrayList<>();
      FavoriteAblumFragment fa = new FavoriteAblumFragment();
      FavoriteMusicFragment fm = new FavoriteMusicFragment();
      fragments.add(fa);
      fragments.add(fm);
      // The child fragment manager is used because these pages live inside this fragment.
      pagerAdapter = new FolderPagerAdapter(getChildFragmentManager(),titles,fragments);
      viewPager.setAdapter(pagerAdapter);
      tabStrip.setViewPager(viewPager);
      // Assigned only once the pager is built, so the pages resumed later find the folder.
      instance = this;
      return view;
   }


   /**
    * The page count is the fragment list's size, and titles are read at the same positions, so
    * titles needs at least as many entries as fragments.
    */
   class FolderPagerAdapter extends FragmentPagerAdapter
   {
      private String [] titles;
      private ArrayList<Fragment> fragments;
      public FolderPagerAdapter(FragmentManager fm,String[] titles,ArrayList<Fragment> arrayList)
      {
         super(fm);
         this.fragments = arrayList;
         this.titles = titles;
      }

      @Nullable
      @Override
      public CharSequence getPageTitle(int position)
      {
         return titles[position];
      }

      @Override
      public Fragment getItem(int position)
      {
         return fragments.get(position);
      }

      @Override
      public int getCount()
      {
         return fragments.size();
      }

   }

}
