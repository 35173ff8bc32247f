/*
 * Empty final class with no fields or methods, so it carries no data.
 */
package com.valsaro.minebex.c2c.bean;

public final class ModelHolder {
}
