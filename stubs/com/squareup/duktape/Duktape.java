/*
 * Stand-in for duktape-android's Duktape, whose Android native library the JVM host can't load: the
 * members the app calls, handed on to Mozilla Rhino (a served JVM JavaScript engine). Each instance
 * is one script global scope; evaluate runs a script in it and gives its value as a String, Double,
 * Boolean or null; set binds a Java object under a global name, with its interface's methods as the
 * name's functions; a script's error comes out as DuktapeException.
 */
package com.squareup.duktape;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.io.Closeable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Duktape implements Closeable {

    private static final ContextFactory FACTORY = new ContextFactory() {
        @Override
        protected Context makeContext() {
            Context cx = super.makeContext();
            cx.setOptimizationLevel(-1);
            cx.setLanguageVersion(Context.VERSION_ES6);
            return cx;
        }
    };

    private ScriptableObject scope;

    private Duktape() {
        Context cx = FACTORY.enterContext();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    public static Duktape create() {
        return new Duktape();
    }

    public synchronized Object evaluate(String script) {
        Context cx = FACTORY.enterContext();
        try {
            Object value = cx.evaluateString(scope, script, "?", 1, null);
            if (value == null || value instanceof Undefined) {
                return null;
            }
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            return Context.toString(value);
        } catch (RhinoException e) {
            throw new DuktapeException(e.details());
        } finally {
            Context.exit();
        }
    }

    public synchronized <T> void set(String name, Class<T> type, final T object) {
        if (!type.isInterface()) {
            throw new UnsupportedOperationException("Only interfaces can be bound. Received: " + type);
        }
        Context cx = FACTORY.enterContext();
        try {
            Scriptable target = cx.newObject(scope);
            for (final Method method : type.getMethods()) {
                ScriptableObject.putProperty(target, method.getName(), new BaseFunction(scope, ScriptableObject.getFunctionPrototype(scope)) {
                    @Override
                    public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                        Class<?>[] types = method.getParameterTypes();
                        Object[] javaArgs = new Object[types.length];
                        for (int i = 0; i < types.length; i++) {
                            javaArgs[i] = i < args.length ? Context.jsToJava(args[i], types[i]) : null;
                        }
                        try {
                            return Context.javaToJS(method.invoke(object, javaArgs), scope);
                        } catch (InvocationTargetException e) {
                            throw Context.throwAsScriptRuntimeEx(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw Context.throwAsScriptRuntimeEx(e);
                        }
                    }
                });
            }
            ScriptableObject.putProperty(scope, name, target);
        } finally {
            Context.exit();
        }
    }

    @Override
    public synchronized void close() {
        scope = null;
    }
}
