package com.valsaro.minebex.oversea.newbrand.model;

/**
 * Final class with no members.
 */
public final class NewBrandModels {
}
