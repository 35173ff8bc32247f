/*
 * Base for actions that take a string map of parameters and run one of four overridable action
 * overloads, each a no-op returning null by default. handleParams uses the no-argument forms for a
 * null or empty map, otherwise turns the map into the subclass's type argument, and returns a
 * value only when no callback is given.
 */
package com.valsaro.minebex.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public abstract class AbstractAction<T> implements ActionResponse<T> {
    public Object action() {
        return null;
    }

    public void action(ActionCallback actionCallback) {
    }

    public Object action(T params) {
        return null;
    }

    public void action(T params, ActionCallback actionCallback) {
    }

    @Override
    public Object handleParams(Map<String, String> params, ActionCallback callback) {
        if (params == null || params.size() <= 0) {
            if (callback != null) {
                action(callback);
                return null;
            }
            return action();
        }
        // The map is written as JSON and, unless T is String, parsed back as T; for String the
        // JSON text itself, such as {"id":"7"}, is passed on.
        String jsonOfMap = JsonUtil2.toJson2(params);
        Object value = jsonOfMap;
        Type clazz = getType();
        if (clazz != String.class) {
            value = JsonUtil2.fromJson2(jsonOfMap, clazz);
        }
        if (callback != null) {
            action((T) value, callback);
            return null;
        }
        return action((T) value);
    }

    // Resolves the actual type argument given by the concrete subclass.
    private Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }
}
