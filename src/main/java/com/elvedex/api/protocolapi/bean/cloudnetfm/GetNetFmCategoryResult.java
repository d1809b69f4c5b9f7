/*
 * Holds a location string, two CloudNetFm lists for top and local radios, and a Category list.
 */
package com.elvedex.api.protocolapi.bean.cloudnetfm;

import com.elvedex.api.protocolapi.bean.media.CloudNetFm;

import java.util.List;

public class GetNetFmCategoryResult {
    public String location;
    public List<CloudNetFm> topRadios;
    public List<Category> categories;
    public List<CloudNetFm> localRadios;
}
