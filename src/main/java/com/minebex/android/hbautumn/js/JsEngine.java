package com.minebex.android.hbautumn.js;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.duktape.Duktape;

import java.util.HashSet;
import java.util.Set;

/**
 * Script runtime of one AutumnManager (a Duktape instance, created on first use). Each template
 * script runs once with its own "self" object, under a key derived from the script; code
 * evaluated for that key sees the same "self". Results come back through androidJsonPaser(value),
 * which hands the value over as JSON text.
 */
public final class JsEngine {

    private static final String TAG = "JsEngine";

    private static final String PRELUDE = "var __atmnScripts = {};\n"
            + "var __atmnResult = null;\n"
            + "function androidJsonPaser(result) { __atmnResult = JSON.stringify(result); }\n";

    /**
     * Cleared by AutumnManager.close; an inactive engine creates no runtime.
     */
    public boolean active = true;
    public Duktape runtime;

    private final Context context;
    private final Set<String> loadedKeys = new HashSet<>();

    public JsEngine(Context context) {
        this.context = context;
    }

    /**
     * The runtime, created on first use. Null when the engine was closed or the native runtime
     * cannot be loaded on this device.
     */
    private Duktape runtime() {
        if (runtime == null && active) {
            try {
                Duktape duktape = Duktape.create();
                duktape.set("hybrid", com.valsaro.minebex.hbautumn.js.JsBridge.class, new JsBridgeImpl(context, duktape));
                duktape.evaluate(PRELUDE);
                runtime = duktape;
                loadedKeys.clear();
            } catch (Throwable e) {
                Log.e(TAG, "script runtime unavailable", e);
            }
        }
        return runtime;
    }

    /**
     * Runs a template script once and returns its key. An empty script gives the empty key.
     */
    public synchronized String loadScript(String script) {
        if (TextUtils.isEmpty(script)) {
            return "";
        }
        String key = "s" + Integer.toHexString(script.hashCode());
        Duktape duktape = runtime();
        if (duktape != null && !loadedKeys.contains(key)) {
            duktape.evaluate("__atmnScripts['" + key + "'] = {};\n(function(self){\n" + script + "\n})(__atmnScripts['" + key + "']);");
            loadedKeys.add(key);
        }
        return key;
    }

    /**
     * Runs code with "self" bound to the object of the script loaded under key (a fresh object for
     * an empty or unknown key). Returns the JSON text the code passed to androidJsonPaser, or null.
     */
    public synchronized Object evaluate(String code, String key) {
        Duktape duktape = runtime();
        if (duktape == null) {
            return null;
        }
        String self = TextUtils.isEmpty(key) ? "{}" : "(__atmnScripts['" + key + "'] || {})";
        duktape.evaluate("__atmnResult = null;");
        duktape.evaluate("(function(self){\n" + code + "\n})(" + self + ");");
        return duktape.evaluate("__atmnResult");
    }
}
