package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 开通贝贷资金支付的弹层（下单结果中的 confirm_beidai_fund_pay_popup）
 */
public class BzbPayOpenPop extends MineBexBaseModel {
}
