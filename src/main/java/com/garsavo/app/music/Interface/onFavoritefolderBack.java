/*
 * Callback that receives the FavoriteList folder the user clicked.
 */
package com.garsavo.app.music.Interface;

import com.garsavo.libmedia.bean.FavoriteList;

public interface onFavoritefolderBack {
    public void onFavoritefolderClick(FavoriteList favoriteList);
}
