/*
 * Plain holder pairing a numeric category id with its display name.
 */
package com.elvedex.api.protocolapi.bean.cloudmusic;

public class DissCategory {
    public int categoryId;
    public String categoryName;
}
