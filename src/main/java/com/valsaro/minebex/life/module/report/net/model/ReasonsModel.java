/*
 * One reason option within an error item: a type string paired with reason text.
 */
package com.valsaro.minebex.life.module.report.net.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ReasonsModel extends MineBexBaseModel
{

  /**
   * Either string stays null if its key is absent.
   */
  @SerializedName("reason_type")
  public String reasonType;

  @SerializedName("reason")
  public String reason;
}
