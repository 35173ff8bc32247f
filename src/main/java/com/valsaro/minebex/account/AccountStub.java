/*
 * Declares an empty final class with no members, state or behaviour.
 */
package com.valsaro.minebex.account;

public final class AccountStub {
}
