/*
 * Groups a directory id with its subdirectory entries and the Music items listed there.
 */
package com.garsavo.libmedia.bean;

import java.util.List;

public class LocalFile {
    public String directoryMid;
    public List<Directory> directoryList;
    public  List<Music> mediaList;
    public static class Directory{
        public String directoryMid;
        public String directoryName;

    }

}
