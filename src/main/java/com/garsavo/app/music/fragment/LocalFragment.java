/*
 * Shows a fixed menu of four music sources (local, favorite, FM and aux, by their string
 * resources) and reports the tapped position to MusicMainFragment. Titles, icons and a right-arrow
 * drawable are paired by index into maps that a SimpleAdapter binds to each row.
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
import android.widget.SimpleAdapter;

import com.garsavo.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalFragment extends Fragment
{

   /**
    * Cleared before each fill, so a recreated view does not repeat rows.
    */
   List<Map<String, Object>> data = new ArrayList<>();
   private String[] titles;
   private int[] icons;
   ListView listView;
   private LocalItemListener itemListener;

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.activity_music_local, null);
      listView = (ListView) view.findViewById(R.id.music_loacl_list);
      itemListener = MusicMainFragment.getInstance();
      initList();
      return view;
   }

   private void initList()
   {
      // titles and icons are index-aligned, so position 2 gets the FM title and the FM icon. The
      // loop below is bounded by titles.length.
      titles = new String[]{getResources().getString(R.string.music_local_local), getResources().getString(R.string.music_local_favorite), getResources().getString(R.string.music_local_fm), getResources().getString(R.string.music_local_aux)};
      icons = new int[]{R.drawable.local_list_local, R.drawable.local_list_favorite, R.drawable.local_list_fm, R.drawable.local_list_aux};
      data.clear();
      for (int i = 0; i < titles.length; i++)
      {
         Map<String, Object> map = new HashMap<>();
         map.put("ones", titles[i]);
         map.put("twos", icons[i]);
         map.put("right", R.drawable.indicator_right);
         data.add(map);
      }

      // Keys bind in order to view ids: "ones" to the name, "twos" to the sign image and "right"
      // to the arrow image.
      SimpleAdapter adapter = new SimpleAdapter(getContext(), data, R.layout.item_local_list,
            new String[]{"ones", "twos", "right"},
            new int[]{R.id.item_music_local_name, R.id.item_music_local_sign, R.id.item_music_local_right});

      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id)
         {
            // The position is passed unchanged, from 0 for the first entry to 3 for the last.
            itemListener.onItemSelected(position);
         }
      });
   }

   /**
    * Implemented by MusicMainFragment, which receives the index of the tapped menu entry.
    */
   public interface LocalItemListener{
      void onItemSelected(int position);

   }
}
