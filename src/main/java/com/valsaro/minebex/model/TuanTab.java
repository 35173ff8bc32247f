/*
 * Deprecated JSON model of a tab: image URLs, category, type and API fields, plus an icon-only
 * flag.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

@Deprecated
public class TuanTab {

    @Expose
    public String activity_selected_img;
    @Expose
    public String activity_img;
    @Expose
    public int only_icon;
    @Expose
    public String selected_img;
    @Expose
    public String img;
    @Expose
    public String cat;
    @Expose
    public String data;
    @Expose
    public String desc;
    @Expose
    public String type;
    @Expose
    public String biz_type;
    @Expose
    public String api_url;
    @Expose
    public String tuan_type;

    /**
     * Only the value 1 counts; 0, 2 or a missing field (default 0) all give false.
     */
    public boolean isOnlyIcon() {
        return only_icon == 1;
    }
}
