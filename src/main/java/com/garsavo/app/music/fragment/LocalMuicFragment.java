/*
 * Shows the media service's local music as a browsable folder list with a search bar. On each
 * resume it registers with MusicMainFragment as a MessageListener and asks BaMediaClient for the
 * root directory under the "getLocal" tag. onMessage fills the folder adapter from that reply, and
 * a submitted search swaps in a MusicListAdapter built from the "SearchLocal" reply. A row click
 * opens a subfolder or plays a song, depending on which adapter the list holds. onStop
 * unregisters, so replies reach this page only between resume and stop.
 */
package com.garsavo.app.music.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.garsavo.app.R;
import com.garsavo.app.music.MusicActivity;
import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.LocalFile;
import com.garsavo.libmedia.bean.Music;

import java.util.List;

import unnamed.BaMediaClient;
import unnamed.LocalFileAdapter;
import unnamed.MusicListAdapter;

public class LocalMuicFragment extends Fragment implements MusicMainFragment.MessageListener{

    private SearchView searchView;
    private ListView listView;

    /**
     * Folder-and-song adapter. The click handler compares the list's adapter with this field to
     * tell browsing from search results, so search adapters are never stored here.
     */
    LocalFileAdapter adapter;

    /**
     * Latest directory reply. Its directories fill the first rows and its media the rows after
     * them, and click positions are mapped against both sizes.
     */
    private LocalFile localFile;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_music_list,null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.local_music_list);
        searchView = (SearchView) view.findViewById(R.id.local_search_view);

        searchView.setSubmitButtonEnabled(true);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getResources().getString(R.string.music_search_text));
    }

    @Override
    public void onStop() {
        super.onStop();
        MusicActivity.getInstance().setSubtitle(false,"");
        // Unregistering here stops relayed replies from touching this page's views once it is no
        // longer visible.
        MusicMainFragment.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicActivity.getInstance().setSubtitle(true,"");
        MusicMainFragment.getInstance().addListener(this);
        // An empty id asks for the root directory. The reply arrives later in onMessage under the
        // same "getLocal" type.
        BaMediaClient.getInstance().getLocalDirectory("","getLocal");

        // A fresh adapter with no data is made on every resume, so the list stays empty until the
        // directory reply fills it.
        adapter = new LocalFileAdapter(getContext(), null);
        listView.setAdapter(adapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("search local:"+query);
                BaMediaClient.getInstance().searchLocalMusic(query,"SearchLocal");
                // Returning false leaves SearchView's default submit handling in place; the
                // results arrive asynchronously as a "SearchLocal" reply.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                System.out.println("onQueryTextChange"+newText);
                // Clearing the query returns to the root listing, and its reply puts the folder
                // adapter back on the list.
                if(TextUtils.isEmpty(newText)){
                    BaMediaClient.getInstance().getLocalDirectory("","getLocal");
                }
                return false;
            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(listView.getAdapter().equals(adapter)) {
                    if (localFile != null) {
                        // Positions below directoryList.size() are folders and the rest are songs.
                        // With 3 folders, position 1 opens folder 1 and position 5 plays
                        // mediaList.get(2).
                        if (position < localFile.directoryList.size()) {
                            BaMediaClient.getInstance().getLocalDirectory(localFile.directoryList.get(position).directoryMid, "getLocal");
                        } else {
                            System.out.println("PlayMusic:" + localFile.mediaList.get(position - localFile.directoryList.size()).mediaSrc + localFile.mediaList.get(position - localFile.directoryList.size()).getSongName());
                            BaMediaClient.getInstance().playMusic(localFile.mediaList.get(position - localFile.directoryList.size()));
                        }
                    }
                }else{
                    System.out.println("Search PlayMusic");
                    // Search rows come from a MusicListAdapter, whose items are Music.
                    BaMediaClient.getInstance().playMusic((Music) listView.getAdapter().getItem(position));
                }
            }
        });
    }

    @Override
    public void onMessage(String type, BackMessage backMessage) {
        if(type.equals("getLocal")){
            // Kept so that row clicks can map positions onto this listing.
            localFile = (LocalFile) backMessage.message;
            if (adapter != null) {
                System.out.println("refresh local list");
                adapter.setLocalFile(localFile);
                adapter.notifyDataSetChanged();
            } else {
                System.out.println("refresh local list");
                adapter = new LocalFileAdapter(getContext(), localFile);
            }
            // A directory reply that arrives while search results are shown switches the list back
            // to the folder adapter.
            if(!listView.getAdapter().equals(adapter)){
                listView.setAdapter(adapter);
            }
        }else if(type.equals("SearchLocal")){
            List<Music> searchList = (List<Music>) backMessage.message;
            // This local shadows the field, so the field keeps the folder adapter and the click
            // handler can still detect search mode.
            MusicListAdapter adapter = new MusicListAdapter(searchList, getContext());
            listView.setAdapter(adapter);
        }
    }
}
