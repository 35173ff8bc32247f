/*
 * Carries one SearchConfig in a public field that can be reassigned.
 */
package com.obterel.yuerbao.search.holder;

import com.obterel.yuerbao.search.model.SearchConfig;

public final class ConfigHolder {
    public SearchConfig config;

    public ConfigHolder(SearchConfig config) {
        this.config = config;
    }
}
