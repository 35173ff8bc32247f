package com.valsaro.minebex.event;

/**
 * Posted when an order list page is destroyed; other open order list pages finish on it.
 */
public class OrderListFinishEvent {
}
