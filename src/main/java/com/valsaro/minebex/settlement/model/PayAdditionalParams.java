/*
 * Extra payment parameters: a group code and a direct-pay type that starts at -1 until it is set.
 */
package com.valsaro.minebex.settlement.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class PayAdditionalParams extends MineBexBaseModel{

    public String groupCode;

    /**
     * 默认状态
     */
    public int payDirectType = -1;
}
