/*
 * Lists the songs in the current favorite folder and plays the one tapped. On resume it requests
 * the folder's media, tagged "getFavoriteMusic", using the id from FavoriteFolder.getInstance(),
 * then registers with MusicMainFragment for replies; a reply builds a MusicListAdapter. A tap
 * reads the Music item from the adapter and passes it to playMusic.
 */
package com.garsavo.app.music.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garsavo.app.R;
import com.garsavo.app.music.MusicActivity;
import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.Music;

import java.util.List;

import unnamed.BaMediaClient;
import unnamed.MusicListAdapter;

public class FavoriteMusicFragment extends Fragment implements MusicMainFragment.MessageListener
{
   ListView listView;
   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.activity_favorite_music,null);
      listView = (ListView) view.findViewById(R.id.favorite_music_list);
      return view;
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // folderId goes through Integer.valueOf because getFavoriteMedia takes a numeric id.
      BaMediaClient.getInstance().getFavoriteMedia(Integer.valueOf(FavoriteFolder.getInstance().getFavoriteList().folderId), "getFavoriteMusic");
      MusicMainFragment.getInstance().addListener(this);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id)
         {
            System.out.println(((Music) listView.getAdapter().getItem(position)).getSongName() + ((Music) listView.getAdapter().getItem(position)).mediaSrc);
            BaMediaClient.getInstance().playMusic((Music) listView.getAdapter().getItem(position));
         }
      });
   }

   @Override
   public void onStop()
   {
      super.onStop();
      MusicMainFragment.getInstance().removeListener(this);
   }

   /**
    * Replies of other types are ignored; each matching reply replaces the adapter.
    */
   @Override
   public void onMessage(String type, BackMessage message)
   {
      if (type.equals("getFavoriteMusic")){
         List<Music> musicList = (List<Music>) message.message;
         MusicListAdapter musicAdapter = new MusicListAdapter(musicList,MusicActivity.getInstance());
         listView.setAdapter(musicAdapter);
      }
   }
}
