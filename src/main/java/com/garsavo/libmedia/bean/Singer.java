/*
 * Holds a singer's id, mid and name, which Music.getSinger fills from protocol data.
 */
package com.garsavo.libmedia.bean;

public class Singer {
    public String id;
    public String mid;
    public String name;

    @Override
    public String toString() {
        // Prints like Singer{id='7', mid='m7', name='Ann'}, and null fields show as null.
        return "Singer{" +
                "id='" + id + '\'' +
                ", mid='" + mid + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
