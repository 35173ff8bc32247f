/*
 * Maps a class key to one service object. Registering the same key again replaces the earlier
 * object, and resolving an unregistered key returns null.
 */
package com.valsaro.minebex.hbhotplugui.di;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry for container to hold all the services.
 */
public class ServiceRegistry {
    private Map<Class<?>, Object> services;

    public ServiceRegistry() {
        services = new HashMap<Class<?>, Object>();
    }

    public void register(Class<?> service, Object obj) {
        services.put(service, obj);
    }

    public Object resolve(Class<?> service) {
        return services.get(service);
    }
}
