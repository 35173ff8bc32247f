/*
 * Abstract base that keeps BaseListener instances in a package-private ConcurrentHashMap keyed by
 * K, which rejects null keys and null listeners.
 */
package com.valsaro.minebex.im;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 注册器
 */

public abstract class ListenerRegistry<K> {
    Map<K, BaseListener> listeners = new ConcurrentHashMap<K, BaseListener>();
}
