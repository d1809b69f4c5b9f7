/*
 * Lists the album sets of one favourite folder through the parent album-list adapter, keeping that
 * folder beside them.
 */
package unnamed;

import android.content.Context;

import com.garsavo.libmedia.bean.AlbumSet;
import com.garsavo.libmedia.bean.FavoriteList;

import java.util.List;

/**
 * The albums kept in one favourite folder.
 */
public class FavoriteAlbumAdapter extends AlbumListAdapter {
    private final FavoriteList folder;

    public FavoriteAlbumAdapter(FavoriteList folder, List<AlbumSet> sets, Context context) {
        super(sets, context);
        this.folder = folder;
    }
}
