/*
 * Gson summary of the my-fans page. It holds a title, the fan total and the order-related texts,
 * all as strings, plus the data for the invite button.
 */
package com.valsaro.minebex.captain.fans.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.captain.views.InviteFansButton;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MyFansBrief extends MineBexBaseModel {

  // 我的粉丝页面标题
  @SerializedName("my_fans_title") public String myFansTitle;
  // 粉丝总数
  @SerializedName("all_fans_num") public String allFansNum;
  // 已下单粉丝信息
  @SerializedName("fans_order_info") public String fansOrderInfo;
  // 未下单粉丝信息
  @SerializedName("fans_no_order_info") public String fansNoOrderInfo;

  // 邀请更多粉丝
  @SerializedName("ads_info") public InviteFansButton.InviteButtonData adsInfo;
}
