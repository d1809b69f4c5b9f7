/*
 * Lists the user's favorite folders and lets the user open, create or delete one, all through
 * BaMediaClient requests. Their replies come back through MusicMainFragment's MessageListener
 * relay. onResume registers this page and requests every folder under "getFavorite", and onMessage
 * turns that reply into SimpleAdapter rows built in the same order as favoriteLists, so row
 * positions index that list. Creating or deleting a folder sends its own request, and a successful
 * or reported reply triggers a fresh "getFavorite" fetch. Tapping a row hands the folder to
 * MusicMainFragment, which opens it as module 21.
 */
package com.garsavo.app.music.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.garsavo.app.R;
import com.garsavo.app.music.Interface.onFavoritefolderBack;
import com.garsavo.app.music.MusicActivity;
import com.garsavo.libenvironment.MyApplication;
import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.FavoriteList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaMediaClient;
import unnamed.CreateFolderDialog;

public class MyFavoriteFragment extends Fragment implements MusicMainFragment.MessageListener{

    private ListView listView;

    LinearLayout addButton;

    /**
     * Replaced on each "getFavorite" reply. Row positions from clicks and long clicks index it
     * directly.
     */
    private List<FavoriteList> favoriteLists = new ArrayList<>();

    private onFavoritefolderBack folderListener;

    AlertDialog.Builder deleteDialog;

    CreateFolderDialog addFolderDialog;

    /**
     * Row picked by the last long press. The delete dialog's OK button reads it later.
     */
    private int selectedIndex;

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreateView, which uses it to build both dialogs.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_myfavorite,null);
        listView = (ListView) view.findViewById(R.id.myfavorite_list);
        addButton = (LinearLayout) view.findViewById(R.id.myfavorite_add);
        // Folder taps go to MusicMainFragment.onFavoritefolderClick, which remembers the folder
        // and shows module 21.
        folderListener = MusicMainFragment.getInstance();

        addFolderDialog = new CreateFolderDialog(context);
        addFolderDialog.setConfirmListener(new CreateFolderDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int type, String name) {
                // Dialog choice 0 creates a folder of Type 1, which the list labels with
                // music_folder_music. Choice 1 creates Type 2, labelled music_folder_ablum. Other
                // choices send nothing.
                switch (type){
                    case 0:
                        BaMediaClient.getInstance().addFavoriteList(name,1,"addFolder");
                        break;
                    case 1:
                        BaMediaClient.getInstance().addFavoriteList(name,2,"addFolder");
                        break;
                    default:
                        break;
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFolderDialog.show();
            }
        });

        initDeleteDialog();
        return view;
    }

    private void initDeleteDialog(){
        // The builder is made once and shown on every long press. Only selectedIndex changes
        // between deletions.
        deleteDialog = new AlertDialog.Builder(context);
        deleteDialog.setTitle(getResources().getString(R.string.music_title));
        deleteDialog.setMessage(getResources().getString(R.string.music_tip_delflord));
        deleteDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.out.println(selectedIndex + " folder id:" + favoriteLists.get(selectedIndex).folderId);
                // Its reply, "DelFavoriteList", shows a toast and reloads the folders.
                BaMediaClient.getInstance().delFavoriteList(favoriteLists.get(selectedIndex),"DelFavoriteList");
            }
        });
        deleteDialog.setNegativeButton(getResources().getString(R.string.cancel), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicActivity.getInstance().setSubtitle(true,"");
        // Registering on every resume adds this page once, because addListener skips duplicates.
        MusicMainFragment.getInstance().addListener(this);
        BaMediaClient.getInstance().getAllFavoriteLists("getFavorite");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works only after a "getFavorite" reply has filled favoriteLists to match the
                // rows shown.
                folderListener.onFavoritefolderClick(favoriteLists.get(position));
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                selectedIndex = position;
                deleteDialog.show();
                // Returning true consumes the long press, so it does not also count as a tap that
                // opens the folder.
                return true;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        MusicActivity.getInstance().setSubtitle(false,"");
    }

    @Override
    public void onMessage(String type, BackMessage backMessage) {
        if (type.equals("getFavorite")) {
            // The reply's list replaces the old one, keeping positions in step with the rows built
            // below.
            favoriteLists = (List<FavoriteList>) backMessage.message;
            System.out.println("get Favorite:"+favoriteLists.size());
            List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

            for (int i = 0; i < favoriteLists.size(); i++) {
                Map<String, Object> listItem = new HashMap<String, Object>();

                listItem.put("ones", favoriteLists.get(i).folderName);
                // Keys map to the view ids in the adapter below in order: name, folder icon, type
                // label, right arrow.
                listItem.put("twos", R.drawable.music_dir);

                // A Type other than 0, 1 or 2 leaves "three" unset, so that row shows no type
                // label.
                switch (favoriteLists.get(i).Type){
                    case 1:
                        listItem.put("three",  MyApplication.getAppContext().getResources().getString(R.string.music_folder_music));
                        break;
                    case 2:
                        listItem.put("three", MyApplication.getAppContext().getResources().getString(R.string.music_folder_ablum));
                        break;
                    case 0:
                        listItem.put("three",MyApplication.getAppContext().getResources().getString(R.string.music_folder_defult));
                        break;
                }
                listItem.put("right", R.drawable.indicator_right);
                listItems.add(listItem);
            }

            SimpleAdapter mSimplerAapter = new SimpleAdapter(MusicActivity.getInstance(), listItems,
                    R.layout.item_favorite_folder, new String[] { "ones", "twos",
                    "three", "right" }, new int[] { R.id.item_favorite_folder_name,
                    R.id.item_favorite_folder_sign, R.id.item_favorite_folder_type,
                    R.id.item_favorite_folder_right });

            listView.setAdapter(mSimplerAapter);
        }else if (type.equals("DelFavoriteList")) {
            boolean isSucc = (boolean) backMessage.message;
            // Without an attached context there is no toast, and the reload below is skipped too.
            if(context == null) return;
            if (isSucc) {
                Toast.makeText(context, MyApplication.getAppContext().getResources().getString(R.string.music_del_succ), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, MyApplication.getAppContext().getResources().getString(R.string.music_del_fail), Toast.LENGTH_LONG).show();
            }
            //刷新收藏列表
            BaMediaClient.getInstance().getAllFavoriteLists("getFavorite");
        } else if (type.equals("addFolder")) {
            // The host reports failure as the string "error". Any other reply counts as success
            // and reloads the folders.
            if(!backMessage.message.equals("error")) {
                BaMediaClient.getInstance().getAllFavoriteLists("getFavorite");
            }else{
                if(context == null) return;
                Toast.makeText(context, R.string.music_add_fail, Toast.LENGTH_LONG).show();
            }
        }
    }
}
