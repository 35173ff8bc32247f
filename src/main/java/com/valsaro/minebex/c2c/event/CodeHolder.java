/*
 * Carries a single int code, fixed at construction, in a private field.
 */
package com.valsaro.minebex.c2c.event;

public final class CodeHolder
{
    private int code;

    public CodeHolder(int code)
    {
        this.code = code;
    }
}
