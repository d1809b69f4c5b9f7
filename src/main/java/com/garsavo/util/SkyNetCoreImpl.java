/*
 * Exposes one native decode function, loading its library at class initialization.
 */
package com.garsavo.util;

public class SkyNetCoreImpl {
    //由native库实现的文件解码
    public static native String getDecodeFile(byte[] str);
    static {
        //加载so库
        System.loadLibrary("SkyNetUtil");
    }
}
