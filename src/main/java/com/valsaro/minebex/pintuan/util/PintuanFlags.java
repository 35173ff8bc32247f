/*
 * Empty final class without any fields, constants or methods declared in it.
 */
package com.valsaro.minebex.pintuan.util;

public final class PintuanFlags {
}
