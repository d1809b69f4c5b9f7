package app.garsavo.com.commonlibrary.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.garsavo.app.R;
import com.garsavo.app.music.fragment.MusicMainFragment;
import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.Music;

import java.util.List;

import unnamed.BaMediaClient;
import unnamed.MusicListAdapter;

/**
 * Searches the music host's cloud songs for a keyword; a tapped result is played.
 */
public class SearchFragment extends Fragment implements MusicMainFragment.MessageListener {
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_music_list, null);
        listView = (ListView) view.findViewById(R.id.local_music_list);
        SearchView searchView = (SearchView) view.findViewById(R.id.local_search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                BaMediaClient.getInstance().searchSong(query, "SearchSong");
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaMediaClient.getInstance().playMusic((Music) listView.getAdapter().getItem(position));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicMainFragment.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MusicMainFragment.getInstance().removeListener(this);
    }

    @Override
    public void onMessage(String type, BackMessage backMessage) {
        if (type.equals("SearchSong")) {
            listView.setAdapter(new MusicListAdapter((List<Music>) backMessage.message, getContext()));
        }
    }
}
