/*
 * Declares an empty final class with no fields or methods.
 */
package com.valsaro.minebex.utils;

public final class WeChatLauncher {
}
