/*
 * Empty final class with no fields or methods; it carries no data.
 */
package com.valsaro.minebex.discovery.model;

public final class PlaceholderModel {
}
