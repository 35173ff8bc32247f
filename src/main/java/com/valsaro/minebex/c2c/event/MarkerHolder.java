/*
 * Declares no members, so its type alone is its whole content.
 */
package com.valsaro.minebex.c2c.event;

public final class MarkerHolder
{
}
