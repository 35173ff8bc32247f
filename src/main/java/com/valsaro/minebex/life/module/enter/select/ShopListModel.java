/*
 * Gson model for one row in the store list, with SerializedName mapping the response's snake_case
 * keys. It carries the shop fields the adapter draws, plus footprint, area and photo fields that
 * SelectStoreActivity copies into them when a place arrives as CommonData. analyseId and
 * analyseIdName report shopId under footprint_id, the same key the adapter's click tracking uses.
 */
package com.valsaro.minebex.life.module.enter.select;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.life.common.multitype.core.TypeModel;

public class ShopListModel extends TypeModel
{
  @SerializedName("area_name")
  public String areaName;

  @SerializedName("category_name")
  public String categoryName;

  @SerializedName("detail_address")
  public String detailAddress;
  /**
   * Has no annotation, so Gson's default naming reads it from the key distance; it is shown as-is
   * in the row's feature text.
   */
  public String distance;

  @SerializedName("footprint_location_id")
  public int footprintLocationId;

  @SerializedName("footprint_name")
  public String footprintName;

  @SerializedName("item_track_data")
  public String itemTrackData;

  @SerializedName("photo_url")
  public String photoUrl;

  @SerializedName("shop_id")
  public int shopId;

  @SerializedName("shop_img")
  public String shopImg;

  @SerializedName("shop_name")
  public String shopName;

  @SerializedName("shop_target")
  public String shopTarget;

  // The rating given on the note editor for this shop; not part of the response.
  public int noteRating;

  @Override
  public String analyseId()
  {
    return String.valueOf(this.shopId);
  }

  @Override
  public String analyseIdName()
  {
    return "footprint_id";
  }
}
