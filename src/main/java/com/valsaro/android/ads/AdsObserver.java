/*
 * Base for ad-result observers. The constructor walks the target's class and each superclass below
 * Object, collecting every declared method annotated with AdsHandler, non-public ones included.
 * Subclasses share the target, the collected methods and the schema fields.
 */
package com.valsaro.android.ads;

import com.valsaro.android.ads.annotation.AdsHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告结果的观察者：收集目标对象（及其父类）中以 {@link AdsHandler} 标注的方法。
 */
public abstract class AdsObserver {

    protected Object target;
    protected List<Method> handlerMethods;
    protected int[] schemaValue;
    protected String schemaGroup;

    public AdsObserver(Object target) {
        this.target = target;
        this.handlerMethods = new ArrayList<>();
        // A null target leaves the list empty instead of throwing.
        Class<?> clazz = target != null ? target.getClass() : null;
        // getDeclaredMethods is used per level because it sees non-public methods that getMethods
        // would miss.
        while (clazz != null && clazz != Object.class) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getAnnotation(AdsHandler.class) != null) {
                    handlerMethods.add(method);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    public boolean hasHandlerMethods() {
        return handlerMethods != null && !handlerMethods.isEmpty();
    }
}
