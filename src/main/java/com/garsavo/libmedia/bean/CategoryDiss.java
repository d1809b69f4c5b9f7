/*
 * Extends DissCategory with public categoryId and categoryName fields, which DissGroup fills.
 */
package com.garsavo.libmedia.bean;

import com.elvedex.api.protocolapi.bean.cloudmusic.DissCategory;

/**
 * 内部使用歌单类
 */

public class CategoryDiss extends DissCategory {
    public int categoryId;
    public String categoryName;
}
