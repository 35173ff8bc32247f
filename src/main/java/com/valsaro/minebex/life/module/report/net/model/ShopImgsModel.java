/*
 * One shop image entry in ShopInfoModel: an image string and its title, each null when its key is
 * missing.
 */
package com.valsaro.minebex.life.module.report.net.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShopImgsModel extends MineBexBaseModel
{

  @SerializedName("img")
  public String img;

  @SerializedName("img_title")
  public String imgTitle;
}
