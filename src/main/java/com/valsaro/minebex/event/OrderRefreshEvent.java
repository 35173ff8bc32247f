package com.valsaro.minebex.event;

/**
 * Posted when order lists should load their first page again; it carries no data.
 */
public class OrderRefreshEvent {
}
