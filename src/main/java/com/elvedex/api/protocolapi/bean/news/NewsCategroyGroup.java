/*
 * Groups a flat list of NewsCategorySet entries into NewsCategroyGroup items, one group per run of
 * consecutive entries that share the same type, and names each group after that type.
 */
package com.elvedex.api.protocolapi.bean.news;

import android.text.TextUtils;

import com.elvedex.api.protocolapi.bean.albumSet.NewsCategorySet;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类分组.
 */

public class NewsCategroyGroup {
    public String categroyName; // 分类名称.
    public List<NewsCategorySet> categroys; // 分类.

    /**
     * 合并分类, 将同类型的合并成一项.
     *
     * @param newsSets 后台返回的分类列表.
     * @return 合并后的列表.
     */
    public static List<NewsCategroyGroup> transfer(List<NewsCategorySet> newsSets) {
        List<NewsCategroyGroup> newsCategroyGroups = new ArrayList<>();
        // Null or empty input yields an empty, mutable list rather than null.
        if (null == newsSets || newsSets.isEmpty()) {
            return newsCategroyGroups;
        }

        NewsCategroyGroup newsCategroyGroup = new NewsCategroyGroup();
        String lastCategory = "";

        for (NewsCategorySet newsSet : newsSets) {
            // Entries with a null or empty type are dropped. Because lastCategory starts as "",
            // this skip also keeps an entry out of the placeholder group made before the loop,
            // which is never added to the result.
            if (TextUtils.isEmpty(newsSet.type)) {
                continue;
            }

            // Only consecutive entries are merged. For types A, A, B, A the result is three
            // groups: A with two items, then B, then A. Input must be ordered by type to get one
            // group per type.
            if (!lastCategory.equals(newsSet.type)) {
                lastCategory = newsSet.type;
                newsCategroyGroup = new NewsCategroyGroup();
                newsCategroyGroup.categroyName = lastCategory;
                newsCategroyGroup.categroys = new ArrayList<>();
                newsCategroyGroups.add(newsCategroyGroup);
            }

            newsCategroyGroup.categroys.add(newsSet);
        }
        return newsCategroyGroups;
    }
}
