/*
 * Callback that receives the AlbumSet the user clicked.
 */
package com.garsavo.app.music.Interface;

import com.garsavo.libmedia.bean.AlbumSet;

public interface onAblumClick {
    public void onAblumClick(AlbumSet albumSet);
}
