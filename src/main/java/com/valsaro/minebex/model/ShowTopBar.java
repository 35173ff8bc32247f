/*
 * An empty marker type with no fields; an instance carries nothing but its class.
 */
package com.valsaro.minebex.model;

public class ShowTopBar {
}
