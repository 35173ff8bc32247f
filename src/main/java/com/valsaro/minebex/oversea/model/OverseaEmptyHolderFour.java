/*
 * Final class with no fields or methods, so instances carry no data.
 */
package com.valsaro.minebex.oversea.model;

public final class OverseaEmptyHolderFour {
}
