/*
 * Holds a named group and the DissCategory entries listed under it.
 */
package com.elvedex.api.protocolapi.bean.cloudmusic;

import java.util.List;

public class DissCategoryGroup {
    public String categoryGroupName;
    public List<DissCategory> items;
}
