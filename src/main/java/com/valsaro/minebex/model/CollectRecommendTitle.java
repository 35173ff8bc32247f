/*
 * Empty class; an instance carries nothing but its own type.
 */
package com.valsaro.minebex.model;

public class CollectRecommendTitle {
}
