/*
 * Gson model for a themed style with three background images, start and end times, a theme flag
 * and a map of tabs; the fields map by their own names because none has a SerializedName.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.TuanTab;

import java.util.Map;

public class TuanLimitStyle extends MineBexBaseModel {

  @Expose
  public BaseImage top_bg;

  @Expose
  public BaseImage bottom_bg;

  @Expose
  public BaseImage title_img;

  @Expose
  public double gmt_start;//开始时间

  @Expose
  public double gmt_end;//结束时间

  @Expose
  public double theme_style;//1 夜间

  @Expose
  public Map<String, TuanTab> tuan_bottom_pro_tabs;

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
   * The times are held as doubles, and the cast drops any fraction, so 1.9 gives 1.
   */
  public long getGmtStart() {
    return (long)gmt_start;
  }

  public long getGmtEnd() {
    return (long)gmt_end;
  }

  /**
   * Exact double comparison, so only a value of exactly 1.0 counts as night.
   */
  public boolean isNight() {
    return theme_style == 1;
  }

}
