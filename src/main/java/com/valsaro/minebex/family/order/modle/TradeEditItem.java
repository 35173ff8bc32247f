package com.valsaro.minebex.family.order.modle;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Adds no fields beyond MineBexBaseModel.
 */
public class TradeEditItem extends MineBexBaseModel {
}
