/*
 * Shows discovered media hosts as the groups of an expandable list, with each host's rooms as its
 * children and a toggle on each room for its on/off state. On resume the host list is emptied and
 * a search runs on a background thread; each newly seen host is appended, and its room list is
 * requested with the host's group index as the tag. The room callback handles two kinds of reply:
 * a plain index tag carrying a room list, which rebuilds the adapter, or a JSON "SearchState" tag
 * carrying one room's state at a Group/Child position. Expanding a group asks each of its rooms
 * for its state, and tapping a room not in state "close" selects it and tells the activity.
 */
package com.garsavo.app.music.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garsavo.app.R;
import com.garsavo.app.music.MusicActivity;
import com.garsavo.app.music.pojo.MusicHost;
import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.Host;
import com.garsavo.libmedia.bean.Room;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.BaMediaClient;
import unnamed.BackMessageListener;
import unnamed.HostListener;

public class DeviceListFragment extends Fragment
{

   /**
    * Used as the log tag when the room callback catches an exception.
    */
   private static String TAG = "MusicListActivity";

   /**
    * Hosts in discovery order; a host's position here is both its group position in the list view
    * and the tag sent with its room-list request. This class only appends to it or clears it
    * whole, so positions stay valid until the next reload.
    */
   private List<MusicHost> hosts;

   ExpandableListView listView;

   /**
    * Replaced with a new instance whenever a room list arrives, so the status callback notifies
    * whichever adapter is current.
    */
   private RoomListAdapter adapter;
   private SwipeRefreshLayout refreshLayout;


   /**
    * Initializes the shared media client with the application context and takes MusicActivity's
    * instance as the room-selection listener, before onStart and onResume use either.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.activity_musiclist, null);
      BaMediaClient.getInstance().init(getActivity().getApplicationContext());
      roomSelectListener = MusicActivity.getInstance();
      initViews(view);
      return view;
   }

   @Override
   public void onStart()
   {
      super.onStart();
      // The room callback is added here and removed in onStop, so it receives replies while the
      // fragment is started.
      BaMediaClient.getInstance().addListener(roomCallback);
   }

   /**
    * Each resume reloads from scratch, dropping hosts found earlier and searching again.
    */
   @Override
   public void onResume()
   {
      super.onResume();
      loadHosts();
   }

   @Override
   public void onStop()
   {
      super.onStop();
      BaMediaClient.getInstance().removeListener(roomCallback);
   }

   /**
    * Called for each host that searchHosts reports. A host whose id matches one already listed is
    * ignored, so repeated searches from resume or pull-to-refresh do not add duplicate groups.
    */
   private HostListener hostCallback = new HostListener()
   {
      @Override
      public void onHostFound(Host host)
      {
         MusicHost musicHost = new MusicHost();
         System.out.println("get host:" + host);
         musicHost.setHost(host);
         boolean hadExist = false;
         for (int i = 0; i < hosts.size(); i++) {
            if (host.id.equals(hosts.get(i).getHost().id)) {
               hadExist = true;
               break;
            }
         }
         if (hadExist) return;
         hosts.add(musicHost);
         // The host was just appended, so its index is the last position: with two hosts already
         // listed it becomes group 2, and its room request carries the tag "2".
         int group = hosts.indexOf(musicHost);
         // the group index is the tag the room list comes back with
         BaMediaClient.getInstance().getRoomList(host, group + "");
      }
   };
   /**
    * Receives replies from the media client while the fragment is started and routes each one by
    * its type string to a host's room list or to a single room's state.
    */
   private BackMessageListener roomCallback = new BackMessageListener()
   {
      @Override
      public void onBackMessage(BackMessage message)
      {
         int group, child;
         try {
            // Any type without "SearchState" is taken as the group index tag set in hostCallback:
            // type "2" stores the room list on hosts[2] and sets a fresh adapter so the new
            // children appear. A non-numeric type makes valueOf throw, and the exception is only
            // logged.
            if (!message.type.contains("SearchState")) {
               System.out.println("get room:");
               int index = Integer.valueOf(message.type.toString());
               hosts.get(index).setRoomList((List<Room>) message.message);
               adapter = new RoomListAdapter();
               listView.setAdapter(adapter);
               return;
            }
            // Otherwise the type is the JSON tag built by the group click listener, such as
            // {'CMD':'SearchState','Group':0,'Child':3}; the org.json parser accepts its single
            // quotes, and Group and Child locate the room.
            JSONObject jsonObject = new JSONObject(message.type);
            child = jsonObject.getInt("Child");
            group = jsonObject.getInt("Group");
            System.out.println(message.type);
            System.out.println(message.message);
         }
         catch (Exception e) {
            Log.i(TAG, e.toString());
            return;
         }
         // The reply's state string is stored on the matching Room and the current adapter
         // redraws. An exception here, such as a position out of range after hosts were reloaded,
         // is caught and ignored.
         try {
            System.out.println("Group" + group + "Child" + child);
            hosts.get(group).getRoomList().get(child).devStat = (String) message.message;
            adapter.notifyDataSetChanged();
         }
         catch (Exception e) {
         }
      }
   };

   /**
    * Receives the host and room picked by a tap on a room row whose state is not "close".
    */
   public interface OnRoomSelectListener
   {
      void onRoomSelected(MusicHost host, Room room);
   }

   private OnRoomSelectListener roomSelectListener;

   /**
    * Empties hosts and sets an empty adapter right away, while searchHosts runs on a new thread
    * off the UI thread and results arrive through hostCallback. The group and child click
    * listeners are set again on each call, replacing the earlier ones.
    */
   private void loadHosts()
   {
      if (hosts == null)
         hosts = new ArrayList<>();
      else
         hosts.clear();
      System.out.println("get music data");
      new Thread(new Runnable()
      {
         @Override
         public void run()
         {
            BaMediaClient.getInstance().searchHosts(hostCallback);
         }
      }).start();
      adapter = new RoomListAdapter();
      listView.setAdapter(adapter);

      listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
      {
         @Override
         public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
         {
            System.out.println("on group click :");
            // A host whose rooms have not arrived yet requests nothing; returning false in both
            // cases lets the list view expand or collapse the group itself.
            if (hosts.get(groupPosition).getRoomList() == null)
               return false;
            // Sends one getDevStat request per room, tagged with JSON holding this group and child
            // index so roomCallback can route the reply. A group 1 with three rooms sends tags
            // with Group 1 and Child 0, 1 and 2.
            for (int j = 0; j < hosts.get(groupPosition).getRoomList().size(); j++) {
               BaMediaClient.getInstance().getDevStat(hosts.get(groupPosition).getHost(), hosts.get(groupPosition).getRoomList().get(j), "{'CMD':'SearchState','Group':" + groupPosition + ",'Child':" + j + "}");
            }
            return false;
         }
      });
      listView.setOnChildClickListener(new RoomClickListener());
   }

   /**
    * Reads hosts directly on every call, so it always reflects the list's current contents. Groups
    * are hosts and children are their rooms, with a null room list counting as zero children.
    */
   private class RoomListAdapter extends BaseExpandableListAdapter
   {

      @Override
      public int getGroupCount()
      {
         return hosts.size();
      }

      @Override
      public int getChildrenCount(int groupPosition)
      {
         return hosts.get(groupPosition).getRoomList() != null ? hosts.get(groupPosition).getRoomList().size() : 0;
      }

      @Override
      public Object getGroup(int groupPosition)
      {
         return hosts.get(groupPosition);
      }

      @Override
      public Object getChild(int groupPosition, int childPosition)
      {
         return hosts.get(groupPosition).getRoomList().get(childPosition);
      }

      /**
       * Ids are plain positions, which is why hasStableIds returns false.
       */
      @Override
      public long getGroupId(int groupPosition)
      {
         return groupPosition;
      }

      @Override
      public long getChildId(int groupPosition, int childPosition)
      {
         return childPosition;
      }

      @Override
      public boolean hasStableIds()
      {
         return false;
      }

      /**
       * Reuses the holder stored in a recycled row's tag. The indicator drawable follows the
       * expanded state, since initViews turns off the built-in group indicator.
       */
      @Override
      public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
      {
         HostViewHolder viewHolder;
         if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_host, parent, false);
            viewHolder = new HostViewHolder();
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.music_host_img);
            viewHolder.nameText = (TextView)convertView.findViewById(R.id.music_host_name);
            viewHolder.indicatorImage = (ImageView)convertView.findViewById(R.id.host_indicator);
            convertView.setTag(viewHolder);
         }
         else
            viewHolder = (HostViewHolder) convertView.getTag();
         viewHolder.nameText.setText(hosts.get(groupPosition).getHost().Name);
         if (isExpanded)
            viewHolder.indicatorImage.setBackgroundResource(R.drawable.indicator_push);
         else
            viewHolder.indicatorImage.setBackgroundResource(R.drawable.indicator_normal);
         return convertView;
      }

      /**
       * Sets the toggle from the room's stored state and binds a click listener for this exact
       * group and child.
       */
      @Override
      public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
      {

         RoomViewHolder viewHolder = null;
         View rowView = convertView;

         if (rowView == null) {
            viewHolder = new RoomViewHolder();
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_room, parent, false);
            viewHolder.switchButton = (ToggleButton)rowView.findViewById(R.id.music_room_switch);
            viewHolder.imageView = (ImageView)rowView.findViewById(R.id.music_room_img);
            viewHolder.nameText = (TextView)rowView.findViewById(R.id.music_room_name);
            rowView.setTag(viewHolder);
         }
         else {
            viewHolder = (RoomViewHolder) rowView.getTag();
         }

         // An empty state shows the toggle as off. Any value other than
         // "close" shows as on.
         if (!TextUtils.isEmpty(hosts.get(groupPosition).getRoomList().get(childPosition).devStat)) {
               if (hosts.get(groupPosition).getRoomList().get(childPosition).devStat.equals("close"))
                  viewHolder.switchButton.setChecked(false);
               else viewHolder.switchButton.setChecked(true);
         }
         else viewHolder.switchButton.setChecked(false);
         viewHolder.nameText.setText(hosts.get(groupPosition).getRoomList().get(childPosition).roomName);
         // The holder is copied into a final local so the click listener can read the toggle. The
         // listener is replaced on every bind, so a recycled row acts on its current room.
         final RoomViewHolder finalHolder = viewHolder;
         viewHolder.switchButton.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               // A ToggleButton flips before its click listener runs, so checked is the new state.
               // It is sent to the host and mirrored locally as "open" or "close", so the row
               // shows the same state when it is rebound.
               boolean checked = finalHolder.switchButton.isChecked();
               BaMediaClient.getInstance().setDevStat(hosts.get(groupPosition).getHost(), hosts.get(groupPosition).getRoomList().get(childPosition), checked);
               if (checked)
                  hosts.get(groupPosition).getRoomList().get(childPosition).devStat = "open";
               else
                  hosts.get(groupPosition).getRoomList().get(childPosition).devStat = "close";
            }
         });
         return rowView;
      }

      @Override
      public boolean isChildSelectable(int groupPosition, int childPosition)
      {
         return true;
      }
   }

   class RoomViewHolder
   {
      ImageView imageView;
      TextView nameText;
      ToggleButton switchButton;
   }

   class HostViewHolder
   {
      ImageView imageView;
      TextView nameText;
      ImageView indicatorImage;
   }

   /**
    * A room can be selected unless its state is exactly "close", so a null or unknown state still
    * selects it. setRoom is sent to the host before the activity is told, and returning true marks
    * the click as handled.
    */
   class RoomClickListener implements ExpandableListView.OnChildClickListener
   {
      @Override
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
      {
         System.out.println("on room click :");
         System.out.println("on room click :" + hosts.get(groupPosition).getRoomList().get(childPosition).roomName);
         if (!"close".equals(hosts.get(groupPosition).getRoomList().get(childPosition).devStat)) {
            BaMediaClient.getInstance().setRoom(hosts.get(groupPosition).getHost(), hosts.get(groupPosition).getRoomList().get(childPosition));
            if (roomSelectListener != null)
               roomSelectListener.onRoomSelected(hosts.get(groupPosition), hosts.get(groupPosition).getRoomList().get(childPosition));
         }
         return true;
      }
   }


   /**
    * Pull-to-refresh starts another search without clearing hosts, so only hosts not already
    * listed are added. The spinner is stopped at once, not when the search ends.
    */
   private void initViews(View view)
   {
      // 初始化音乐设备列表
      listView = (ExpandableListView) view.findViewById(R.id.music_dlist);
      // Hides the default arrow; getGroupView draws its own indicator image.
      listView.setGroupIndicator(null);
      // 初始化刷新控件
      refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.music_device_refresh_layout);
      refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
      {
         @Override
         public void onRefresh()
         {
            new Thread(){
               @Override
               public void run()
               {
                  super.run();
                  BaMediaClient.getInstance().searchHosts(hostCallback);
               }
            }.start();
            refreshLayout.setRefreshing(false);
         }
      });
   }

}
