/*
 * Declares no members, so an instance conveys only its class.
 */
package com.valsaro.minebex.c2c.event;

public final class SentinelHolder
{
}
