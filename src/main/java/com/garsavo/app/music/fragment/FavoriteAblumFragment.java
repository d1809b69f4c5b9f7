/*
 * Shows the albums in the current favorite folder as a grid. On resume it registers with
 * MusicMainFragment and requests the folder's album sets, using the folder id from
 * FavoriteFolder.getInstance(), which FavoriteFolder sets in its onCreateView. A
 * "getFavoriteAblum" reply rebuilds the adapter, and a "DelFolderAblum" reply sends the same
 * request again so the grid refreshes. Tapping a cell passes its AlbumSet to MusicMainFragment as
 * the album click listener.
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
import android.widget.GridView;

import com.garsavo.app.R;
import com.garsavo.app.music.Interface.onAblumClick;
import com.garsavo.app.music.MusicActivity;
import com.garsavo.libmedia.bean.AlbumSet;
import com.garsavo.libmedia.bean.BackMessage;

import java.util.List;

import unnamed.BaMediaClient;
import unnamed.FavoriteAlbumAdapter;

public class FavoriteAblumFragment extends Fragment implements MusicMainFragment.MessageListener
{
   GridView gridView;
   FavoriteAlbumAdapter adapter;
   private onAblumClick itemClickListener;

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.activity_favorite_ablum, null);
      gridView = (GridView) view.findViewById(R.id.favorite_ablum_list);
      return view;
   }

   @Override
   public void onResume()
   {
      super.onResume();
      MusicMainFragment.getInstance().addListener(this);
      itemClickListener = MusicMainFragment.getInstance();
      BaMediaClient.getInstance().getFavoriteSet(FavoriteFolder.getInstance().getFavoriteList().folderId, "getFavoriteAblum");
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id)
         {
            // The grid item is read from the current adapter and cast to AlbumSet before it is
            // handed on.
            FavoriteAblumFragment.this.itemClickListener.onAblumClick((AlbumSet) gridView.getAdapter().getItem(position));
         }
      });
   }


   @Override
   public void onStop()
   {
      super.onStop();
      MusicMainFragment.getInstance().removeListener(this);
   }

   @Override
   public void onMessage(String type, BackMessage message)
   {
      if (type.equals("getFavoriteAblum"))
      {
         List<AlbumSet> getSets = (List<AlbumSet>) message.message;
         // The adapter gets both the folder and the reply's album sets.
         adapter = new FavoriteAlbumAdapter(FavoriteFolder.getInstance().getFavoriteList(), getSets, MusicActivity.getInstance());
         for (int i = 0; i < getSets.size(); i++)
         {
            System.out.println("getFavoriteAblum:" + getSets.get(i).getName());
         }
         gridView.setAdapter(adapter);

      }
      // After an album is removed from the folder, the album list is fetched again under the same
      // tag, and that reply lands in the branch above.
      if (type.equals("DelFolderAblum"))
      {
         BaMediaClient.getInstance().getFavoriteSet(FavoriteFolder.getInstance().getFavoriteList().folderId, "getFavoriteAblum");
      }
   }
}
