/*
 * Two-level category tree: a top-level category with its name, id and parent id holds a list of
 * subcategories, each with its own name, id and parent id.
 */
package com.elvedex.api.protocolapi.bean.telling;

import java.util.List;

public class CatrgroyGroup {
    public String categoryName;
    public String id;
    public int parentId;
    public List<TellingCatrgroy> subCategoryList;

    public static class TellingCatrgroy {
        public String categoryName;
        public int id;
        public int parentId;
    }
}
