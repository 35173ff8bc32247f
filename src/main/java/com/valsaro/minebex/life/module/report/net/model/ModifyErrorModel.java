/*
 * Response to ModifyErrorRequest, made of a success flag, a message and an error info id.
 */
package com.valsaro.minebex.life.module.report.net.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ModifyErrorModel extends MineBexBaseModel
{

  @SerializedName("success")
  public boolean success;

  @SerializedName("message")
  public String message;

  /**
   * Stays 0 if the key is missing, so check success before relying on it.
   */
  @SerializedName("error_info_id")
  public int errorInfoId;
}
