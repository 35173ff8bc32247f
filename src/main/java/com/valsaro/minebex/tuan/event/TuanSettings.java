/*
 * Declares an empty public class with no fields or methods.
 */
package com.valsaro.minebex.tuan.event;

public class TuanSettings {
}
