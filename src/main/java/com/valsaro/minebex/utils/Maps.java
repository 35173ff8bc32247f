/*
 * Builds a HashMap through chained put calls; build returns the builder's own map, so later puts
 * on the same builder still change it, and a repeated key keeps the last value.
 */
package com.valsaro.minebex.utils;

import java.util.HashMap;
import java.util.Map;

public class Maps {

	public static <K, V> MapBuilder<K, V> create() {
		return new MapBuilder<K, V>();
	}
	
	public static class MapBuilder<K, V> {
		private Map<K, V> map;
		
		public MapBuilder() {
			this.map = new HashMap<K, V>();
		}
		
		public MapBuilder<K, V> put(K k, V v) {
			this.map.put(k, v);
			return this;
		}
		
		public Map<K, V> build() {
			return map;
		}
	}
}
