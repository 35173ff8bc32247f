/*
 * Empty final class that declares no fields or methods.
 */
package com.valsaro.minebex.captain.home.common;

public final class HomePlaceholder {
}
