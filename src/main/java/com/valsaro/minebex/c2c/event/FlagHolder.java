/*
 * Carries one boolean in a public field set by the constructor.
 */
package com.valsaro.minebex.c2c.event;

public final class FlagHolder
{
    public boolean flag;

    public FlagHolder(boolean flag)
    {
        this.flag = flag;
    }
}
