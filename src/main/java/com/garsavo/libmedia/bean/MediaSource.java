/*
 * Base bean with a mediaSrc tag, empty by default, that subclasses set.
 */
package com.garsavo.libmedia.bean;

public class MediaSource {
    public String mediaSrc = "";
public MediaSource(){

}
}
