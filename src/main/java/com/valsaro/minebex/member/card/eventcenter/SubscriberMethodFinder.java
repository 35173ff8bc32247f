/*
 * Finds the handler methods of a subscriber class and caches the list per class. A method
 * qualifies when it is public, non-abstract, non-static, named onEvent or onEventMainThread, and
 * takes one parameter. The name sets the thread mode, and the parameter type sets the event type.
 * A class with no match, or a matching name with the wrong parameter count, raises
 * IllegalStateException.
 */
package com.valsaro.minebex.member.card.eventcenter;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriberMethodFinder {
    private Map<Class<?>, List<SubscriberMethod>> methodCache = new HashMap<Class<?>, List<SubscriberMethod>>();


    /**
     * 找到所有订阅方法
     */
    public List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        List<SubscriberMethod> subscriberMethods;
        synchronized (methodCache) {
            // The cache is read under its lock but scanned outside it, so two threads missing at
            // once may both scan; the later put replaces the earlier list.
            subscriberMethods = methodCache.get(subscriberClass);
        }
        if(subscriberMethods == null)
        {
            subscriberMethods = new ArrayList<SubscriberMethod>();
            try {
                // getDeclaredMethods lists only the class's own methods, so inherited handlers are
                // not found on this path. Any Throwable, including the IllegalStateException
                // findSubscribe raises for a wrong parameter count, triggers a retry over
                // getMethods. That retry lists the same public method and throws again.
                findSubscribe(subscriberMethods,subscriberClass.getDeclaredMethods());
            } catch (Throwable th) {
                // 读取声明的方法失败时，改用公开方法
                subscriberMethods.clear();
                findSubscribe(subscriberMethods,subscriberClass.getMethods());
            }
            // An empty result throws and is not cached, so each later call for that class scans
            // and throws again.
            if (subscriberMethods.size() == 0) {
                throw new IllegalStateException("can not find fitness method : " + subscriberClass);
            } else {
                synchronized (methodCache) {
                    methodCache.put(subscriberClass, subscriberMethods);
                }
            }
        }
        return subscriberMethods;
    }

    /**
     * 收集公开、非静态、非抽象且名为 onEvent / onEventMainThread 的单参数方法
     */
    private void findSubscribe(List<SubscriberMethod> subscriberMethods ,Method[] methods) {

        for (Method mMethod : methods) {
            int mModifiers = mMethod.getModifiers();
            if ((mModifiers & Modifier.PUBLIC) != 0 && (mModifiers & (Modifier.ABSTRACT | Modifier.STATIC)) == 0)
            {
                ThreadMode threadMode = threadModeFor(mMethod.getName());
                if (threadMode != null) {
                    Class<?>[] mParameterTypes = mMethod
                            .getParameterTypes();
                    // For example, onEvent(String s) yields event type String.class in PostThread
                    // mode, while onEvent(String a, int b) throws.
                    if (mParameterTypes.length == 1)
                    {
                        subscriberMethods.add(new SubscriberMethod(mParameterTypes[0],mMethod,threadMode));
                    }
                    else
                    {
                        throw new IllegalStateException("only can exist one param : " + mMethod);
                    }
                }
            }
        }
    }

    private ThreadMode threadModeFor(String methodName) {
        ThreadMode threadMode = null;
        // Names must match exactly, including case; any other name returns null and the method is
        // ignored.
        if (methodName.equals("onEvent")) {
            threadMode = ThreadMode.PostThread;
        } else if (methodName.equals("onEventMainThread")) {
            threadMode = ThreadMode.MainThread;
        }
        return threadMode;
    }
}
