/*
 * Loads classes by name through reflection, caching each class's declared constructors and the
 * object returned by its static getInstance method in two static maps. getInstance must be called
 * first, because it creates those maps; before that call, the other methods dereference null.
 * Every getInstance call replaces both maps and discards earlier entries, while always returning
 * the same holder-created instance.
 */
package fm.qingting.util;

import fm.qingting.exception.QtException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ReflectCache {

    private static HashMap constructorCache;
    private static HashMap instanceCache;

    private ReflectCache() {
    }

    // 每次调用都会重建两个缓存
    public static ReflectCache getInstance() {
        constructorCache = new HashMap();
        instanceCache = new HashMap();
        return SingletonHolder.instance;
    }

    // 返回无参构造器；若没有无参构造器，则返回最后一个构造器
    public final Constructor getNoArgConstructor(String className, int ignored) throws QtException {
        // On the first request for a name, all declared constructors are loaded and stored; later
        // calls reuse that list. A missing class is rethrown as QtException with code 2.
        if (className != null && !constructorCache.containsKey(className) && className != null)
        {

            ArrayList TSList;
            try {
                Class targetClass = Class.forName(className);

                Constructor tmp[] = targetClass.getDeclaredConstructors();
                TSList = new ArrayList();
                Collections.addAll(TSList, tmp);
            } catch (ClassNotFoundException ex) {
                throw new QtException(2, "loadCtorByFullQualifiedName", ex, Collections.singletonList(className));
            }
            constructorCache.put(className, TSList);
        }
        List ctors = (List) constructorCache.get(className);

        Constructor ctor = null;
        // The loop stops at the first zero-parameter constructor; if there is none, ctor ends as
        // the last one scanned.
        for (int i = 0; i < ctors.size(); i++) {
            ctor = (Constructor) ctors.get(i);

            Type theArgs[] = ctor.getGenericParameterTypes();
            if (theArgs.length == 0)
                break;
        }

        // Making the constructor accessible lets callers invoke private or package-private
        // constructors.
        ctor.setAccessible(true);

        return ctor;
    }

    public static Object getSingleton(String className) throws QtException {

        Object result = null;
        // A null name returns null, and a cached name returns the stored object, even a cached
        // null. Otherwise the class's public no-argument getInstance is invoked statically and its
        // result is cached. Any failure is wrapped in QtException with code 2.
        if (className == null || instanceCache.containsKey(className)) {
            if (instanceCache.containsKey(className))
                result = instanceCache.get(className);
        } else {
            try {
                Method singletonMethod;
                Class targetClass;

                targetClass = Class.forName(className);

                singletonMethod = targetClass.getMethod("getInstance");

                result = singletonMethod.invoke(null);

                instanceCache.put(className, result);
            } catch (Exception ex) {
                throw new QtException(2, "callSingletonMethod", ex, Collections.singletonList(className));
            }

        }

        return result;
    }

    /**
     * Empties the maps in place without recreating them, so this also requires a prior getInstance
     * call.
     */
    public static void clearCaches() {
        constructorCache.clear();
        instanceCache.clear();
    }

    static final class SingletonHolder {
        private static ReflectCache instance = new ReflectCache();
    }
}
