/*
 * Carries one mutable String in a public field, null until assigned.
 */
package com.valsaro.minebex.c2c.event;

public final class StringHolder
{
    public String value;
}
