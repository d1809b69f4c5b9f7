/*
 * Lists FM stations from the media client and plays the one tapped. On resume it registers with
 * MusicMainFragment for replies and requests the local FM list tagged "GetFMList"; onMessage turns
 * each station's freq into a centered dark-gray label, and onStop unregisters. The list reply
 * fills fmList, which the click handler reads to choose the station to play.
 */
package com.garsavo.app.music.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garsavo.app.R;
import com.garsavo.app.music.MusicActivity;
import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.FMInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaMediaClient;

public class FMListFragment extends Fragment implements MusicMainFragment.MessageListener
{
   ListView listView;
   List<FMInfo> fmList ;
   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.activity_only_list,null);
      listView = (ListView) view.findViewById(R.id.activity_list);
      return view;
   }

   @Override
   public void onResume()
   {
      super.onResume();
      MusicMainFragment.getInstance().addListener(this);
      BaMediaClient.getInstance().getLocalFmList("GetFMList");
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id)
         {
            // A tap made before the list arrives, or past its end, does nothing.
            if (fmList == null  || position >= fmList.size()) return;
            BaMediaClient.getInstance().playFm(fmList.get(position),"PlayFM");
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
    * Replies of other types are ignored. Each "GetFMList" reply replaces fmList and the adapter.
    */
   @Override
   public void onMessage(String type, BackMessage message)
   {
      System.out.println(message.message);
      if (type.equals("GetFMList")){
         fmList = (List<FMInfo>) message.message;
         List<String> data = new ArrayList<>();
         for (int i = 0; i < fmList.size(); i++) {
            System.out.println(fmList.get(i).mediaSrc);
            // freq is read as a float and divided by ten for display, so a freq of 1015 shows as
            // "101.5".
            data.add(Float.valueOf(fmList.get(i).freq) / 10 +"");
         }
         // The getView override restyles each default row's text view.
         ArrayAdapter<String> adapter = new ArrayAdapter<String>(MusicActivity.getInstance(),android.R.layout.simple_list_item_1,data){
             @Override
             public View getView(int position, View convertView, ViewGroup parent)
             {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.DKGRAY);
                return view;
             }
         };
         listView.setAdapter(adapter);
      }
   }
}
