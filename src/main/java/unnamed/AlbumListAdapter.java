/*
 * Feeds a ListView one row per media set, showing the set's name beside a fixed folder icon. Each
 * row reuses the recycled view whenever the list passes one in.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavo.app.R;
import com.garsavo.libmedia.bean.AlbumSet;

import java.util.List;

/**
 * Rows of cloud albums and song lists.
 */
public class AlbumListAdapter extends BaseAdapter {
    private final List<AlbumSet> sets;
    private final Context context;

    public AlbumListAdapter(List<AlbumSet> sets, Context context) {
        this.sets = sets;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing. getItem and getView still use the list
        // directly, which works because the ListView asks only for positions below getCount.
        return sets == null ? 0 : sets.size();
    }

    @Override
    public AlbumSet getItem(int position) {
        return sets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflating with the parent and false lets the row take the list's layout params without
        // being attached twice.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.item_local_file, parent, false);
        ((TextView) view.findViewById(R.id.item_local_name)).setText(sets.get(position).getName());
        ((ImageView) view.findViewById(R.id.item_local_img)).setImageResource(R.drawable.music_dir);
        return view;
    }
}
