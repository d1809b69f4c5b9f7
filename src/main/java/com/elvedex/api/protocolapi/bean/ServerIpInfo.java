/*
 * Network settings: an int autoSetIp selector plus address, netmask, gateway and two DNS server
 * strings.
 */
package com.elvedex.api.protocolapi.bean;

/**
 * 服务器ip信息
 */

public class ServerIpInfo {

    public int autoSetIp;
    public String address;
    public String netmask;
    public String gateway;
    public String dns1;
    public String dns2;
}
