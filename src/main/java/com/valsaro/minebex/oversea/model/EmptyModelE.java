/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.valsaro.minebex.oversea.model;

public class EmptyModelE {
}
