/*
 * Response to GetShopInfoRequest: shop details deserialized by Gson, with nested GPS data and an
 * image list. When a key is absent, primitive fields stay 0 or false and object fields stay null.
 */
package com.valsaro.minebex.life.module.report.net.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ShopInfoModel extends MineBexBaseModel
{

  @SerializedName("success")
  public boolean success;

  @SerializedName("message")
  public String message;

  @SerializedName("shop_id")
  public int shopId;

  @SerializedName("shop_name")
  public String shopName;

  @SerializedName("opening_time_text")
  public String openingTimeText;

  @SerializedName("payment_type")
  public String paymentType;

  @SerializedName("payment_type_text")
  public String paymentTypeText;

  @SerializedName("service_feature")
  public String serviceFeature;

  /**
   * The establish year arrives as a string rather than a number, and nothing here parses it.
   */
  @SerializedName("shop_establish_year")
  public String shopEstablishYear;

  @SerializedName("category_id")
  public int categoryId;

  @SerializedName("category_name")
  public String categoryName;

  @SerializedName("city_id")
  public int cityId;

  /**
   * The two tel and two phone strings are kept as separate fields, and any of them stays null if
   * its key is missing.
   */
  @SerializedName("shop_tel")
  public String shopTel;

  @SerializedName("shop_tel2")
  public String shopTel2;

  @SerializedName("shop_phone")
  public String shopPhone;

  @SerializedName("shop_phone2")
  public String shopPhone2;

  @SerializedName("shop_desc")
  public String shopDesc;

  /**
   * Null when shop_gps is missing, so check it before reading coordinates.
   */
  @SerializedName("shop_gps")
  public LifeShopGpsModel shopGps;

  /**
   * Null rather than an empty list when shop_imgs is missing.
   */
  @SerializedName("shop_imgs")
  public List<ShopImgsModel> shopImgs;
}
