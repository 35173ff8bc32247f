/*
 * Declares an empty class with no fields, no methods and no explicit superclass.
 */
package com.valsaro.minebex.model;

public class HideTopBack {
}
