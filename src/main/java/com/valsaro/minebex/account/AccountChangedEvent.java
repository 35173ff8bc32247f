package com.valsaro.minebex.account;

/**
 * Marker type with no fields: the signed-in account changed.
 */
public class AccountChangedEvent {
}
