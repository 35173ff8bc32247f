/*
 * Gson type token whose subclass captures the generic type List<DiscoveryNewlyTab> for
 * deserializing JSON arrays of those tabs.
 */
package com.valsaro.minebex.discovery.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class NewlyTabListTypeToken extends TypeToken<List<DiscoveryNewlyTab>> {

    private DiscoveryChannelConfig owner;

    public NewlyTabListTypeToken(DiscoveryChannelConfig config) {
        this.owner = config;
    }
}
