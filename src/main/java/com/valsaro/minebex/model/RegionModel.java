/*
 * Region record with no Gson annotations; its three public strings come from the constructor
 * arguments and can be changed afterwards.
 */
package com.valsaro.minebex.model;

import cn.jiajixin.nuwa.Hack;

public class RegionModel {
    public String id;
    public String name;
    public String parentId;

    public RegionModel(String id, String name, String parentId) {
        Class cls = Hack.class;
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }
}
