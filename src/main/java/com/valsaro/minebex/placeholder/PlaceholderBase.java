/*
 * An empty abstract class that gives subclasses no members.
 */
package com.valsaro.minebex.placeholder;

public abstract class PlaceholderBase {
}
