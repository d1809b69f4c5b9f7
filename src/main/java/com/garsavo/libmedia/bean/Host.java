/*
 * Holds a host's id, IP address, name, device version and device type as strings.
 */
package com.garsavo.libmedia.bean;

public class Host {
    public String id;
    public String ipAddress;
    public String Name;
    public String deviceVersion;
    public String deviceType;
}
