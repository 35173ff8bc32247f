/*
 * Declares an empty final class with no fields or methods.
 */
package com.valsaro.minebex.pdtdetail.model;

public final class EmptyPlaceholder {

}
