/*
 * List adapter that renders MediaSource items, each either a song or an FM station, as rows
 * showing position, title and artist text, and colors the row that matches the selected item. The
 * item list comes from the two-argument constructor or from setItems, and the selection from
 * setSelected. getView reads both each time a row is bound, so a change appears only when rows are
 * next bound. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package unnamed;

import com.garsavo.app.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsavo.libmedia.bean.FMInfo;
import com.garsavo.libmedia.bean.MediaSource;
import com.garsavo.libmedia.bean.Music;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends BaseAdapter {
    private Context context;
    private List<MediaSource> items;
    private LayoutInflater inflater;
    private MediaSource selected;

    /**
     * Leaves items null, and getCount and getItem dereference items directly, so setItems or
     * getItems must supply a list before the adapter is attached.
     */
    public PlaylistAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public PlaylistAdapter(List<MediaSource> items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<MediaSource> items) {
        this.items = items;
    }

    /**
     * Lazily creates and stores an empty list, so this getter never returns null and later
     * getCount calls see the same list.
     */
    public List<MediaSource> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return this.items;
    }

    public void setSelected(MediaSource selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids do not follow an item when the list changes.
        return i;
    }


    class ViewHolder {
        TextView numberView;
        TextView musicView;
        TextView singerView;

        private ViewHolder() {}
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates the layout and finds the three text views only for a new row; a recycled view
        // brings its holder back through getTag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_playlist, null);
            holder.numberView = (TextView) view.findViewById(R.id.item_playlist_number);
            holder.musicView = (TextView) view.findViewById(R.id.item_playlist_music);
            holder.singerView = (TextView) view.findViewById(R.id.item_playlist_singer);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Shows the zero-based position, so the first row reads "0".
        holder.numberView.setText(position + "");
        // The row type is chosen by a substring match on mediaSrc, and the item is cast to Music
        // or FMInfo accordingly. A source containing neither leaves the recycled row's previous
        // text in place.
        if (items.get(position).mediaSrc.contains("Music")) {
            holder.musicView.setText(((Music) items.get(position)).getSongName());
            StringBuffer sb = new StringBuffer();
            // Joins singer names with "&", e.g. singers A and B give "A&B", while a single singer
            // gives just its name.
            for (int i = 0; i < ((Music) items.get(position)).getSinger().size(); i++) {
                sb.append(((Music) items.get(position)).getSinger().get(i).name);
                if (i != ((Music) items.get(position)).getSinger().size() - 1) {
                    sb.append("&");
                }
            }
            holder.singerView.setText(sb.toString());
            // With no selection the colors are not touched, so a recycled row keeps its last
            // color. When a selection exists it must be the same kind as the row, or the cast
            // throws.
            if (selected != null) {
                if (((Music) items.get(position)).getId().equals(((Music) selected).getId())) {
                    holder.singerView.setTextColor(Color.rgb(243, 152, 1));
                    holder.musicView.setTextColor(Color.rgb(243, 152, 1));
                    holder.numberView.setTextColor(Color.rgb(243, 152, 1));

                } else {
                    holder.singerView.setTextColor(Color.GRAY);
                    holder.musicView.setTextColor(Color.GRAY);
                    holder.numberView.setTextColor(Color.GRAY);
                }

            }

        } else if (items.get(position).mediaSrc.contains("Fm")) {
            // The title is freqName followed by freq divided by ten, so freq 1017 displays as the
            // name followed by 101.7.
            holder.musicView.setText(((FMInfo) items.get(position)).freqName+(Float.valueOf(((FMInfo) items.get(position)).freq)/10));
            holder.singerView.setText("");
            if (selected != null) {
                if (((FMInfo) items.get(position)).freq.equals(((FMInfo) selected).freq)) {
                    holder.singerView.setTextColor(Color.rgb(243, 152, 1));
                    holder.musicView.setTextColor(Color.rgb(243, 152, 1));
                    holder.numberView.setTextColor(Color.rgb(243, 152, 1));

                } else {
                    holder.singerView.setTextColor(Color.GRAY);
                    holder.musicView.setTextColor(Color.GRAY);
                    holder.numberView.setTextColor(Color.GRAY);
                }
            }
        }
        return view;
    }
}
