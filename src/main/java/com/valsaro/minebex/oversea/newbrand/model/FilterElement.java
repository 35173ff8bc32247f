/*
 * Model for one filter or sort option, carrying its label, type, sort key and selection flags.
 */
package com.valsaro.minebex.oversea.newbrand.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class FilterElement extends MineBexBaseModel {

    public String desc;
    public int type;
    public String sort;
    //是否选中
    public boolean selected;

    //筛选
    public boolean filterSeleted;
    /**
     * Builds a full option; pos and animateState keep their defaults.
     */
    public FilterElement(String desc, int type, boolean selected,String sort) {
        this.desc = desc;
        this.type = type;
        this.selected = selected;
        this.sort = sort;
    }

    public int pos;
    /**
     * Builds an entry carrying only a position, with all other fields at defaults.
     */
    public FilterElement(int pos) {
        this.pos = pos;
    }
    //动画效果
    public String animateState;
}
