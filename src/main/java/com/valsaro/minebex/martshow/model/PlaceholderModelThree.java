/*
 * Empty class with no fields, methods or declared constructor.
 */
package com.valsaro.minebex.martshow.model;

public class PlaceholderModelThree {
}
