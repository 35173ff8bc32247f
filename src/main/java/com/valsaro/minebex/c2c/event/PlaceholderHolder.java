/*
 * An empty final class whose instances carry nothing but their type.
 */
package com.valsaro.minebex.c2c.event;

public final class PlaceholderHolder
{
}
