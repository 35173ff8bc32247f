/*
 * Declares an empty final class with no members or behaviour.
 */
package com.valsaro.minebex.pdtdetail.utils;

public final class Helper {
}
