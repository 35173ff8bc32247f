/*
 * Response for the error info request, made of a success flag, a message and the list of error
 * items.
 */
package com.valsaro.minebex.life.module.report.net.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class LifeErrorInfoModel extends MineBexBaseModel
{

  @SerializedName("success")
  public boolean success;

  @SerializedName("message")
  public String message;

  /**
   * Stays null if error_items is absent.
   */
  @SerializedName("error_items")
  public List<ErrorItemsModel> errorItems;
}
