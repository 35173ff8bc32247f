/*
 * Shop location nested in ShopInfoModel, with a display region string.
 */
package com.valsaro.minebex.life.module.report.net.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LifeShopGpsModel extends MineBexBaseModel
{

  /**
   * Both coordinates default to 0.0 when their keys are absent, which looks the same as a real
   * zero.
   */
  @SerializedName("lat_gcj")
  public double latGcj;

  @SerializedName("lng_gcj")
  public double lngGcj;

  @SerializedName("display_region")
  public String displayRegion;
}
