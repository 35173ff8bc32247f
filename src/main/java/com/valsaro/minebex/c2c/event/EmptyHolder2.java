/*
 * An empty final class whose instances differ only by type.
 */
package com.valsaro.minebex.c2c.event;

public final class EmptyHolder2
{
}
