/*
 * Holds one process-wide Duktape runtime. init loads the bundled index.js into a fresh engine with
 * a JsBridgeImpl exposed to scripts as the global "hybrid", and evaluate and execute then run
 * snippets in that same runtime.
 */
package com.valsaro.minebex.hbautumn.js;

import android.content.Context;
import android.util.Log;

import com.valsaro.minebex.hbautumn.util2.AssetReader;
import com.squareup.duktape.Duktape;
import com.squareup.duktape.DuktapeException;

/**
 * 脚本引擎
 */
public class JsEngine {

	private static final String TAG = JsEngine.class.getSimpleName();
	/**
	 * 单例持有类
	 */
	private static class InstanceHolder {
		/**
		 * Created on the first getInstance call, when the holder class is loaded.
		 */
		private final static JsEngine INSTANCE = new JsEngine();
	}

	private Duktape engine;
	private boolean initialized = false;
	public JsEngine() {
	}

	public static JsEngine getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public void init(Context context) {

		String source = AssetReader.readAsset(context, "index.js");
		engine = Duktape.create();
		try {
			JsBridgeImpl jsBridge = new JsBridgeImpl(context, engine);
			engine.set("hybrid", JsBridge.class, jsBridge);
			engine.evaluate(source);
			initialized = true;
		} catch (DuktapeException e) {
			initialized = false;
			e.printStackTrace();
		}
	}

	public void evaluate(Context context, String code) {
		// A failed init leaves initialized false, so each later call retries init with a new
		// engine.
		if (!initialized) init(context);
		if (engine == null) {
			Log.d(TAG, "JsEngineMgr init fail");
			return;
		}
		try {
			engine.evaluate(code);
		} catch (DuktapeException e) {
			e.printStackTrace();
		}
	}

	public void execute(String code) {
		// Unlike evaluate, it never initializes and lets a DuktapeException reach the caller.
		if (initialized) engine.evaluate(code);
	}
}
