/*
 * Serializable class with no instance state, holding only one private int constant.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 描述：主被叫协议枚举类
 */
public class EM_CALLER_PROTOCOL_TYPE implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final int EM_CALLER_PROTOCOL_CELLULAR = 0; // 蜂窝协议

}
