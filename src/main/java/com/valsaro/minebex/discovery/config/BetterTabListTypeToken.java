/*
 * Gson type token whose anonymous-free subclass captures the generic type List<DiscoveryBetterTab>
 * for deserializing JSON arrays.
 */
package com.valsaro.minebex.discovery.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class BetterTabListTypeToken extends TypeToken<List<DiscoveryBetterTab>> {

    private DiscoveryChannelConfig owner;

    public BetterTabListTypeToken(DiscoveryChannelConfig config) {
        this.owner = config;
    }
}
