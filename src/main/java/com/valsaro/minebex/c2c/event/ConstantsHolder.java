/*
 * Declares no members, so an instance carries only its type.
 */
package com.valsaro.minebex.c2c.event;

public final class ConstantsHolder
{
}
