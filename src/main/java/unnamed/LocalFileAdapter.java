/*
 * Supplies list rows for one local music directory. The row count is the number of sub-directories
 * plus the number of songs. Each position maps to a directory first and then to a song, and the
 * same split decides the row's text and icon.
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
import com.garsavo.libmedia.bean.LocalFile;

/**
 * Rows of a local music directory: its sub-directories first, then its songs.
 */
public class LocalFileAdapter extends BaseAdapter {
    private final Context context;
    private LocalFile localFile;

    public LocalFileAdapter(Context context, LocalFile localFile) {
        this.context = context;
        this.localFile = localFile;
    }

    /**
     * Only the field is replaced. The list redraws with the new directory only after the caller
     * calls notifyDataSetChanged.
     */
    public void setLocalFile(LocalFile localFile) {
        this.localFile = localFile;
    }

    /**
     * A null LocalFile or a null list counts as 0, so the adapter shows an empty list instead of
     * failing.
     */
    private int directories() {
        return localFile == null || localFile.directoryList == null ? 0 : localFile.directoryList.size();
    }

    private int songs() {
        return localFile == null || localFile.mediaList == null ? 0 : localFile.mediaList.size();
    }

    @Override
    public int getCount() {
        return directories() + songs();
    }

    @Override
    public Object getItem(int position) {
        // With 3 directories and 5 songs, the count is 8. Position 2 is directoryList[2], and
        // position 4 is mediaList[4 - 3] = mediaList[1].
        return position < directories() ? localFile.directoryList.get(position) : localFile.mediaList.get(position - directories());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are reused, and both the text and the icon are set on every call, so a
        // reused row never keeps a stale icon.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.item_local_file, parent, false);
        TextView title = (TextView) view.findViewById(R.id.item_local_name);
        ImageView image = (ImageView) view.findViewById(R.id.item_local_img);
        if (position < directories()) {
            title.setText(localFile.directoryList.get(position).directoryName);
            image.setImageResource(R.drawable.music_dir);
        } else {
            title.setText(localFile.mediaList.get(position - directories()).getSongName());
            image.setImageResource(R.drawable.music_device);
        }
        return view;
    }
}
