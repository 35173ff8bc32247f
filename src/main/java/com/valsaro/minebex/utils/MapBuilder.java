package com.valsaro.minebex.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 快捷构建Map
 */

public final class MapBuilder {
    /**
     * put returns this for chaining. A repeated key replaces the earlier value.
     */
    public static final class Builder<K, V> {

        private Map<K, V> map = new HashMap<>();

        public Builder<K, V> put(K key, V value) {
            map.put(key, value);
            return this;
        }

    }

}
