/*
 * Plain public-field holder for a controller's string id, name and type plus an int num.
 */
package com.elvedex.api.protocolapi.bean;

public class Controller {
    public String id;
    public String name;
    public String type;
    public int num;
}
