/*
 * Declares an empty account event class with no fields or behaviour.
 */
package com.valsaro.minebex.account;

public class AccountEvent {
}
