/*
 * Plain holder pairing a numeric category id with its name.
 */
package com.elvedex.api.protocolapi.bean.cloudnetfm;

public class Category {
    public int id;
    public String name;

}
