/*
 * Subclasses the protocol Room bean without adding members, giving it a name in this package.
 */
package com.garsavo.libmedia.bean;

public class Room extends com.elvedex.api.protocolapi.bean.hostroom.Room{

}
