/*
 * A single hot oversea item as read from JSON: image with its size, titles, prices, sales, stock,
 * origin country and buying info. Prices and counts are plain ints as received.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OverseaHotItem extends MineBexBaseModel {

  @Expose
  @SerializedName("iid")
  public int mIid;

  @Expose
  @SerializedName("img")
  public String mImg;

  @Expose
  @SerializedName("img_width")
  public int mImgWidth;

  @Expose
  @SerializedName("img_height")
  public int mImgHeight;

  @Expose
  @SerializedName("title")
  public String mTitle;

  @Expose
  @SerializedName("desc")
  public String mDesc;

  @Expose
  @SerializedName("sub_title")
  public String mSubTitle;

  /**
   * Both prices stay in the server's integer units; no conversion is done here.
   */
  @Expose
  @SerializedName("origin_price")
  public int mOriginPrice;

  @Expose
  @SerializedName("price")
  public int mPrice;

  @Expose
  @SerializedName("sale_num")
  public int mSaleNum;


  @Expose
  @SerializedName("country_name")
  public String mCountryName;

  @Expose
  @SerializedName("country_icon")
  public String mCountryIcon;

  /**
   * The field name differs from its JSON key, which is ship_city_text rather than ship_city.
   */
  @Expose
  @SerializedName("ship_city_text")
  public String mShipCity;

  /**
   * A separate image URL from mImg, read from the large_img key.
   */
  @Expose
  @SerializedName("large_img")
  public String mLargeImg;

  @Expose
  @SerializedName("stock")
  public int mStock;

  @Expose
  @SerializedName("buying_info")
  public String mBuyingInfo;

}
