/*
 * Search preview split into song, album and singer sections, each a PreView holding a count, type,
 * name, order and list of items.
 */
package com.elvedex.api.protocolapi.bean.cloudmusic;

import com.elvedex.api.protocolapi.util.BaUtil;

import java.util.List;

public class SearchPreview {
    public PreView song;
    public PreView album;
    public PreView singer;

    public static class PreView {
        public int count;
        public int type;
        public String name;
        public int order;
        public List<Item> itemList;

        public static class Item {
            public String id;
            public String docid;
            public String name;
            public String singer;
            public String pic;
            public String mid;

            /**
             * Keeps no album MID; it only overwrites pic with the picture URL that BaUtil builds
             * from it.
             */
            public void setAlbummid(String albummid) {
                pic = BaUtil.getPicUrlWithAlbumMID(albummid);
            }
        }
    }
}
