/*
 * Gson-mapped theme settings with title, top and bottom images, bottom tabs, a theme_style number
 * and start and end times. Its getters turn the numeric fields into long times and a night or
 * normal choice.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

@SuppressWarnings("unused")
public class TuanStyle extends MineBexBaseModel {

    @Expose
    public double theme_style;

    @Expose
    public BaseImage title_img;

    @Expose
    public BaseImage top_bg;

    @Expose
    public BaseImage bottom_bg;

    @Expose
    public List<BottomTab> bottom_tabs;

    @Expose
    public double gmt_start;

    @Expose
    public double gmt_end;

    public BaseImage getTopBg() {
        return top_bg;
    }

    public BaseImage getBottomBg() {
        return bottom_bg;
    }

    public BaseImage getTitleImg() {
        return title_img;
    }

    /**
     * The cast truncates toward zero, so a gmt_start of 1500000000.7 yields 1500000000; getGmtEnd
     * does the same.
     */
    public long getGmtStart() {
        return (long) gmt_start;
    }

    public long getGmtEnd() {
        return (long) gmt_end;
    }

    /**
     * Exact comparison with 1; a theme_style of 2 or 0.5 makes both isNight and isNormal return
     * false.
     */
    public boolean isNight() {
        return theme_style == 1;
    }

    public boolean isNormal() {
        return theme_style == 0;
    }
}
