/*
 * Field-less event type; carries nothing, so only its type distinguishes it.
 */
package com.valsaro.minebex.discovery.event;

public final class EmptyEventH {

}
