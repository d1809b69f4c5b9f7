package com.elvedex.api.protocolapi.bean.albumSet;

import com.garsavo.libmedia.bean.AlbumSet;

/**
 * The protocol package's name for a media set: the same contract as AlbumSet.
 */
public abstract class AlbumSetMeta extends AlbumSet {
}
