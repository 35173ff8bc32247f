/*
 * Empty class with no members; an instance carries no data.
 */
package com.valsaro.minebex.model2;

public class EmptyConfig {
}
