/*
 * Empty marker object posted on the EventBus by UserManager.logout after user data is cleared.
 */
package com.valsaro.minebex.account;

public class LogoutEvent {
}
