package com.garsavo.app.pojo;

/**
 * One entry of the 3D view's leaf menu: its label and icon.
 */
public class Menu {

    private String name;
    private int resId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
