/*
 * Field-less event type; it carries no data, only its class identity.
 */
package com.valsaro.minebex.discovery.event;

public final class EmptyEventC {

}
