/*
 * Gson model joining two JSON blocks, cash_and_upgrade_info and beiji; either field stays null
 * when its key is absent.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * @description 贝集-现金返利信息
 */
public class BeiJiInfoModel extends MineBexBaseModel {

    @SerializedName("cash_and_upgrade_info")
    public CashAndUpgradeInfoModel cashAndUpgradeInfo;

    @SerializedName("beiji")
    public BeiJiModel beiji;

}
