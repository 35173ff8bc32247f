/*
 * One reportable error category in the error info response, mapped by Gson from JSON keys to
 * fields.
 */
package com.valsaro.minebex.life.module.report.net.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ErrorItemsModel extends MineBexBaseModel
{

  @SerializedName("title")
  public String title;

  @SerializedName("desc")
  public String desc;

  @SerializedName("action")
  public String action;

  @SerializedName("error_type")
  public String errorType;

  /**
   * Stays null if the JSON lacks the reasons key, so check it before iterating.
   */
  @SerializedName("reasons")
  public List<ReasonsModel> reasons;
}
