/*
 * Routes action URIs to handler objects listed in a JSON bundle config, read from a cached copy in
 * app storage or from the packaged asset. Each entry becomes an ActionRouter2 holding an exact URI
 * and a reflectively created ActionResponse. findActions matches an incoming Uri against every
 * loaded entry and stores its query as typed parameters, which execute or executeWithCallback then
 * hand to the handler. The loaded list and the pending background-load state are static and shared
 * by all callers.
 */
package com.valsaro.minebex.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionRouter2 {

    /**
     * Every router built from the last parsed bundle list; replaced whole by parseBundles, null
     * until the first load.
     */
    private static List<ActionRouter2> instances;
    /**
     * Non-null only while an asynchronous load is pending; startLoading starts no second load
     * until CallbackHandler resets it.
     */
    private static BundleLoaderThread loaderThread;
    private static CallbackHandler loaderHandler;

    /**
     * Query values parsed by the last successful prefix match, read by execute and
     * executeWithCallback.
     */
    private Map<String, Object> params;
    private String uri;
    private ActionResponse handler;
    private String className;
    private String packageName;

    /**
     * Config must be parsed first because instantiateHandler needs the class and package names;
     * any failure is only printed, so a half-built router can still be returned.
     */
    public ActionRouter2(JSONObject config) {
        try {
            parseConfig(config);
            instantiateHandler();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void instantiateHandler() {
        try {
            // The named class needs an accessible no-argument constructor for newInstance, and
            // must implement ActionResponse or the cast fails.
            Class<?> declaringClass = Class.forName(packageName + "." + className);
            handler = (ActionResponse) declaringClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseConfig(JSONObject config) throws JSONException {
        className = config.getString("name").trim();
        final String pkg = config.getString("package");
        if (pkg != null) {
            packageName = pkg.trim();
        }
        String s = config.getString("exact_uri");
        // An entry whose exact_uri lacks the beibeiaction prefix is rejected here and keeps a null
        // uri.
        if (!s.startsWith("beibeiaction")) {
            throw new IllegalArgumentException("Scheme Error, Please Start with beibeiaction");
        }
        uri = s;
    }

    public ActionRouter2() {
    }

    public Object execute() {
        Object result = null;
        try {
            // A null callback makes handleParams return the action's result; anything thrown
            // yields null.
            result = handler.handleParams(params, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public void executeWithCallback(ActionCallback actionCallback) {
        try {
            handler.handleParams(params, actionCallback);
        } catch (Throwable e) {
            e.printStackTrace();
            if (actionCallback != null) {
                actionCallback.onError(handler, e);
            }
        }
    }

    public static synchronized List<ActionRouter2> findActions(Uri uri) {
        if (instances == null || instances.size() <= 0) {
            loadBundles(null, false);
        }
        // Result is null only if loading never produced a list; with no match it is an empty list.
        List<ActionRouter2> matchedActions = null;
        if (instances != null) {
            matchedActions = new ArrayList<ActionRouter2>();
            for (ActionRouter2 ar : instances) {
                if (ar.matches(uri)) {
                    matchedActions.add(ar);
                }
            }
        }
        return matchedActions;
    }

    /**
     * forceUpdate drops the cached copy so the packaged asset is copied again. Any failure,
     * including an unsupported version, falls back to the asset alone without caching it; a second
     * failure is only printed.
     */
    public static void loadBundles(ActionRouter.BundleLoadListener listener, boolean forceUpdate) {
        Context context = ActionRouter.getContext();
        try {
            String content;
            File baseBundleFile = new File(context.getFilesDir(), "bundle.json");
            if (forceUpdate) {
                baseBundleFile.delete();
            }
            if (baseBundleFile.exists()) {
                //read saved bundle.json
                BufferedReader reader = new BufferedReader(new FileReader(baseBundleFile));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                content = sb.toString();
            } else {
                //read default bundle.json
                InputStream stream = context.getAssets().open("bundle.json");
                // Reads as many bytes as available() reports, then caches them in
                // files/bundle.json for later loads.
                int len = stream.available();
                byte[] b = new byte[len];
                stream.read(b);
                stream.close();
                //cache default bundle.json
                baseBundleFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(baseBundleFile);
                fos.write(b);
                fos.close();
                content = new String(b, 0, len);
            }
            JSONObject json = new JSONObject(content);
            String version = json.getString("version");
            loadVersion(version, json, listener);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                //read default bundle.json
                InputStream stream = context.getAssets().open("bundle.json");
                int len = stream.available();
                byte[] b = new byte[len];
                stream.read(b);
                stream.close();
                final String content = new String(b, 0, len);
                JSONObject json = new JSONObject(content);
                String version = json.getString("version");
                loadVersion(version, json, listener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    public static void load(ActionRouter.BundleLoadListener a) {
        loadBundles(a, true);
    }

    private boolean matches(Uri uri) {
        String lastUri = uri.toString();
        if (lastUri.startsWith(this.uri)) {
            int index = lastUri.lastIndexOf("?");
            if (index > 0) {
                params = parseQuery(uri.getQuery());
                lastUri = lastUri.substring(0, index);
            }
            return this.uri.equals(lastUri);
        } else {
            return false;
        }
    }

    private Map<String, Object> parseQuery(String query) {
        try {
            String[] params = query.split("&");
            Map<String, Object> map = new HashMap<String, Object>();
            // Values are typed: true or false in any case become Boolean, -1.5 or .5 Double, 42 or
            // -7 Long, anything else (including +5 and 5.) String. A pair without = makes
            // substring(0, -1) throw, so the whole query yields null.
            for (String param : params) {
                int index = param.indexOf("=");
                String strValue = param.substring(index + 1);
                if (strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("false")) {
                    map.put(param.substring(0, index), Boolean.valueOf(strValue));
                    //float
                } else if (strValue.matches("(\\-|\\+){0,1}\\d*\\.\\d+")) {
                    map.put(param.substring(0, index), Double.valueOf(strValue));
                    //int
                } else if (strValue.matches("\\-{0,1}\\d+")) {
                    map.put(param.substring(0, index), Long.valueOf(strValue));
                } else {
                    map.put(param.substring(0, index), strValue);
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean loadVersion(String version, JSONObject json,
                                       ActionRouter.BundleLoadListener listener) {
        // Only version 1.0.0 is understood; any other throws, which loadBundles catches and
        // answers by retrying with the packaged asset.
        if (version.equals("1.0.0")) {
            JSONArray bundles;
            try {
                bundles = json.getJSONArray("bundles");
                startLoading(bundles, listener);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            throw new UnsupportedOperationException("Unknown version " + version);
        }
    }

    private static void parseBundles(JSONArray bundles) {
        // Builds a fresh list and assigns instances only after the whole array is processed. Only
        // entries that are not JSON objects are skipped; the constructor swallows its own errors.
        List<ActionRouter2> list = new ArrayList<>(bundles.length());
        for (int i = 0; i < bundles.length(); i++) {
            try {
                JSONObject object = bundles.getJSONObject(i);
                ActionRouter2 ar = new ActionRouter2(object);
                list.add(ar);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        instances = list;
    }

    private static void startLoading(JSONArray bundles, ActionRouter.BundleLoadListener listener) {
        // Without a listener the bundles are parsed on the calling thread; with one, parsing moves
        // to a background thread unless a load is already pending, in which case this listener is
        // not registered.
        if (listener == null) {
            parseBundles(bundles);
        } else if (loaderThread == null) {
            loaderThread = new BundleLoaderThread(bundles);
            // The Handler binds to the calling thread's Looper, so onLoaded runs on that thread
            // and the caller must have a Looper.
            loaderHandler = new CallbackHandler(listener);
            loaderThread.start();
        }
    }

    private static class BundleLoaderThread extends Thread {
        JSONArray bundleArray;

        public BundleLoaderThread(JSONArray bundles) {
            bundleArray = bundles;
        }

        @Override
        public void run() {
            ActionRouter2.parseBundles(bundleArray);
            // Message 1 tells CallbackHandler that instances now holds the new list.
            loaderHandler.obtainMessage(1).sendToTarget();
        }

    }

    private static class CallbackHandler extends Handler {

        private ActionRouter.BundleLoadListener callback;

        public CallbackHandler(ActionRouter.BundleLoadListener listener) {
            callback = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clearing the static state lets a later listener start another load.
                    loaderThread = null;
                    loaderHandler = null;
                    if (callback != null) {
                        callback.onLoaded();
                    }
                    callback = null;
                default:
                    break;
            }
        }
    }
}
