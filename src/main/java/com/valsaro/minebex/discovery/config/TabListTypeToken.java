/*
 * Gson type token whose subclass captures the generic type List<DiscoveryBuyTripleTab> for
 * deserializing JSON arrays.
 */
package com.valsaro.minebex.discovery.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class TabListTypeToken extends TypeToken<List<DiscoveryBuyTripleTab>> {

    private DiscoveryChannelConfig owner;

    public TabListTypeToken(DiscoveryChannelConfig config) {
        this.owner = config;
    }
}
