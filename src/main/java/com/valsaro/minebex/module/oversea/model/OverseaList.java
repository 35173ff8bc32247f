/*
 * Holds the oversea home data on top of PagedModel: the promotion window and its tips, promotion
 * items, brand shows, pavilions, hot items, theme and category ads, and several titles. Gson fills
 * each field from its annotated key; lists that are missing from the JSON stay null.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class OverseaList extends PagedModel {

  /**
   * Begin and end come as long values from promotion_begin and promotion_end.
   */
  @Expose
  @SerializedName("promotion_begin")
  public long mBeginTime;

  @Expose
  @SerializedName("promotion_end")
  public long mEndTime;

  @Expose
  @SerializedName("promotion_title")
  public String mPromotionTitle;

  @Expose
  @SerializedName("promotion_tip")
  public String mPromotionTip;

  @Expose
  @SerializedName("start_tip")
  public String mStartTip;

  @Expose
  @SerializedName("promotion_oversea_items")
  public List<OverSeaPromItem> mOverseaPromList;

  @SerializedName("logo")
  public String mOverseaLogo;

  /**
   * The JSON key is oversea_brands, although the field name speaks of mart shows.
   */
  @Expose
  @SerializedName("oversea_brands")
  public List<OverseaItem> mOverseaMartshows;

    @Expose
    @SerializedName("empty_desc")
    public String mEmptyDesc;

  @Expose
  @SerializedName("cat")
  public String mCat;

  /**
   * Image sizes are read from main_img_width and main_img_height.
   */
  @Expose
  @SerializedName("main_img_width")
  public int imgWidth;
  @Expose
  @SerializedName("main_img_height")
  public int imgHeight;
  
  @Expose
  @SerializedName("pavilions")
  public List<OverseaPavilions> mPavilions;

  @Expose
  @SerializedName("oversea_hot_items")
  public List<OverseaHotItem> mOverseaHotItems;

  @Expose
  @SerializedName("hot_item_title")
  public String mHotItemTitle;

  @Expose
  @SerializedName("oversea_themes")
  public List<Ads> mOverseaThemes;

  /**
   * Themes and categories both reuse the Ads type.
   */
  @Expose
  @SerializedName("oversea_categorys")
  public List<Ads> mOverseaCategorys;

  @Expose
  @SerializedName("around_world_title")
  public String mAroundWorldTitle;
}
