/*
 * Wraps a DissCategoryGroup, copying each item's id and name into a CategoryDiss list at
 * construction while reading the group name live from the wrapped group.
 */
package com.garsavo.libmedia.bean;

import com.elvedex.api.protocolapi.bean.cloudmusic.DissCategoryGroup;

import java.util.ArrayList;
import java.util.List;

public class DissGroup {
    private List<CategoryDiss> dissList;

    private DissCategoryGroup group;
    public DissGroup(DissCategoryGroup group) {
        this.group = group;
        if (dissList == null) {
            dissList = new ArrayList<>();
        }
        // Items are copied in order, and a later change to group.items is not reflected in
        // dissList.
        for (int i = 0; i < group.items.size(); i++) {
            CategoryDiss tmp = new CategoryDiss();
            tmp.categoryId = group.items.get(i).categoryId;
            tmp.categoryName = group.items.get(i).categoryName;
            dissList.add(tmp);
        }
    }

    public List<CategoryDiss> getDissList() {
        return dissList;
    }

    public String getGroupName() {
        return group.categoryGroupName;
    }
}
