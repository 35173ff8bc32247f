/*
 * Wraps a String given at construction in a public, reassignable field.
 */
package com.valsaro.minebex.c2c.event;

public final class TextHolder
{
    public String text;

    public TextHolder(String text)
    {
        this.text = text;
    }
}
