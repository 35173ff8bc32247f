/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.valsaro.minebex.pintuan.holder;

public class EmptyHolder {
}
