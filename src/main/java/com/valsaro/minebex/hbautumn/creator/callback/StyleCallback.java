/*
 * Callback interface that passes a ComponentRegistry to the implementer through onRegistry.
 */
package com.valsaro.minebex.hbautumn.creator.callback;

import com.valsaro.minebex.hbautumn.creator.registry.ComponentRegistry;

public interface StyleCallback {
    public void onRegistry(ComponentRegistry registry);
}
