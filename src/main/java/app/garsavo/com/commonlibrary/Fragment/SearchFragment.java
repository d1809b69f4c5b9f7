/*
 * Swaps one ListView between two adapters: search history strings from SearchHistoryDao and song
 * results. A submitted query is recorded and sent through BaMediaClient with the tag "SearchSong".
 * The results arrive later through the MusicMainFragment message listener, which this fragment
 * joins in onResume and leaves in onStop. Tapping a row either plays it or re-submits it as a
 * query, depending on which adapter is showing.
 */
package app.garsavo.com.commonlibrary.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.garsavo.app.R;
import com.garsavo.app.music.fragment.MusicMainFragment;
import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.Music;

import java.util.List;

import unnamed.BaMediaClient;
import unnamed.MusicListAdapter;
import unnamed.SearchHistoryDao;

/**
 * Searches the music host's cloud songs for a keyword; a tapped result is played. Each search is
 * kept in the search history (SearchHistoryDao), which the list shows while no search is made: a
 * tapped entry is searched again, and the history can be cleared.
 */
public class SearchFragment extends Fragment implements MusicMainFragment.MessageListener {
    private ListView listView;
    private SearchView searchView;
    private SearchHistoryDao history;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_search, null);
        listView = (ListView) view.findViewById(R.id.music_search_list);
        searchView = (SearchView) view.findViewById(R.id.music_search_view);
        // A new DAO is made each time the view is created; the history itself is read from it on
        // every showHistory call.
        history = new SearchHistoryDao(getContext());
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.music_search_text));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is stored before the request goes out, so it stays in history even if
                // no reply comes back.
                history.add(query);
                // The second argument is the tag that onMessage matches, so both strings must stay
                // equal for results to be shown.
                BaMediaClient.getInstance().searchSong(query, "SearchSong");
                // Returning false leaves SearchView's own default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Emptying the search box brings the history list back in place of the last
                // results.
                if (TextUtils.isEmpty(newText)) showHistory();
                return false;
            }
        });
        view.findViewById(R.id.music_search_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                history.clear();
                showHistory();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's object depends on the current adapter: history rows hold Strings, and
                // result rows are handled as Music when they are Music.
                Object item = listView.getAdapter().getItem(position);
                if (item instanceof Music) {
                    BaMediaClient.getInstance().playMusic((Music) item);
                } else {
                    // Passing true submits the query, so onQueryTextSubmit runs again and the
                    // entry is also added to history again.
                    searchView.setQuery((String) item, true);
                }
            }
        });
        // History is shown first, before any search has been made.
        showHistory();
        return view;
    }

    private void showHistory() {
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, history.getAll()));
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
            // Replaces whatever list is showing with the results; the message payload is cast
            // unchecked to a list of Music.
            listView.setAdapter(new MusicListAdapter((List<Music>) backMessage.message, getContext()));
        }
    }
}
