/*
 * Gson model that carries a width and height read from JSON keys of the same names.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BaseSizeModel extends MineBexBaseModel {

  @SerializedName("width")
  public int width;

  @SerializedName("height")
  public int height;
}
