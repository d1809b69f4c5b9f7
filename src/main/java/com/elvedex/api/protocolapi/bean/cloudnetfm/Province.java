/*
 * Plain holder pairing a numeric province code with its name.
 */
package com.elvedex.api.protocolapi.bean.cloudnetfm;

public class Province {
    public int provinceCode;
    public String provinceName;
}
