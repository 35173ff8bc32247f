/*
 * Carries a single int number, fixed at construction, in a private field.
 */
package com.valsaro.minebex.c2c.event;

public final class NumberHolder
{
    private int number;

    public NumberHolder(int number)
    {
        this.number = number;
    }
}
