package com.valsaro.minebex.account;

/**
 * Marker type with no fields: the signed-in user's info should be fetched again.
 */
public class UserInfoRefreshEvent {
}
