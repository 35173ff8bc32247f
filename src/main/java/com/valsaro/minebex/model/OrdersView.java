/*
 * Holds one Order in a MineBexBaseModel subtype, keeping the given reference unchanged.
 */
package com.valsaro.minebex.model;

public class OrdersView extends MineBexBaseModel {
    public Order mOrder;

    public OrdersView(Order order) {
        mOrder = order;
    }
}
