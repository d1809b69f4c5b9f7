/*
 * Data holder for one ranking list entry: cover, title and subtitle, order number, period, list
 * and category ids, content type, and the entry's leading results, each with a title, id and
 * content type.
 */
package com.elvedex.api.protocolapi.bean.telling;

import java.util.List;

/**
 * 排行榜列表项.
 */

public class RankItem {
    public String pic; // 封面图.
    public String title; // 标题.
    public String subtitle; // 副标题.
    public int orderNum; // 序号.
    public String calcPeriod;
    public int rankingListId;
    public int categoryId;
    public String contentType; // 类型.
    public int top;
    public List<FirstKResult> firstKResults;

    public static class FirstKResult {
        public String title;
        public int id;
        public String contentType; // 类型.
    }
}
