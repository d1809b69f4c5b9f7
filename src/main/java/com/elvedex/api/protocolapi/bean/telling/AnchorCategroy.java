/*
 * Data holder for an anchor category, whose type field is meant to hold either the FAMOUS or the
 * NORMAL constant.
 */
package com.elvedex.api.protocolapi.bean.telling;

/**
 * 主播类型定义.
 */

public class AnchorCategroy {
    public static final String FAMOUS = "famous";
    public static final String NORMAL = "normal";

    public String name;
    public String title;
    public String type; // famous or normal.
    public int id;
}
