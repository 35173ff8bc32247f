/*
 * Wraps a single Order in a model object; the constructor stores the reference it is given,
 * without copying.
 */
package com.valsaro.minebex.order.model;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Order;

/**
 * Order明细: Order
 */
public class OrdersView extends MineBexBaseModel {

    public Order mOrder;
    public OrdersView(Order order){
        mOrder = order;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
