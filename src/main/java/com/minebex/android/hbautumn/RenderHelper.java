/*
 * Renders a template id and its data into a JSON view description. render looks up the template
 * and loads its script into the JsEngine to get a key. It lets the script filter the data, runs
 * the Mustache template, parses the output as HTML and converts the first body element to JSON
 * tagged with that key. RenderTask runs the same path on a background thread and reports to a
 * callback.
 */
package com.minebex.android.hbautumn;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.minebex.android.hbautumn.debug.DebugTrace;
import com.minebex.android.hbautumn.js.JsEngine;
import com.minebex.android.hbautumn.model.TemplateData;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.minebex.android.hbautumn.util.ElementConverter;
import com.minebex.android.hbautumn.util.GsonHelper;
import com.minebex.android.hbautumn.util.MapConverter;
import com.google.gson.JsonObject;
import com.samskivert.mustache.Mustache;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.ParseErrorList;
import org.jsoup.parser.Parser;

final class RenderHelper {
    static JsonObject render(String tmplId, Object data, JsEngine jsEngine, Map functions) {
        TemplateManager tmplManager = TemplateManager.getInstance();
        TemplateData tmplData = tmplManager.getTemplate(tmplManager.context, tmplId, null);
        // Unknown template ids yield null, which callers treat as a render failure.
        if (tmplData == null) {
            return null;
        }
        try {
            DebugTrace.Trace trace = DebugTrace.begin(tmplId);
            // Without an engine the key is empty, and buildMustacheData's evaluate call on the
            // null engine throws, so the unfiltered data is used.
            String binderKey = jsEngine == null ? "" : jsEngine.loadScript(tmplData.script);
            DebugTrace.stepJs(trace);
            StringWriter stringWriter = new StringWriter();
            // Missing variables render as empty text rather than throwing.
            Mustache.Compiler compiler = Mustache.compiler().defaultValue("");
            String source = tmplData.template;
            compiler.compile(new StringReader(source)).execute(buildMustacheData(data, binderKey, jsEngine), functions, stringWriter);
            DebugTrace.stepMustache(trace);
            String tmplStr = stringWriter.toString();
            Parser treeBuilder = Parser.htmlParser();
            Document doc = treeBuilder.parseInput(new StringReader(tmplStr), "");
            DebugTrace.stepParse(trace);
            Element body;
            JsonObject json;
            // Only the first element in the body is converted; its siblings are ignored and an
            // empty body gives null.
            if (doc != null && (body = doc.body()) != null && body.children().size() > 0 && body.child(0) != null) {
                json = ElementConverter.toJson(body.child(0), "", tmplId);
            } else {
                json = null;
            }
            DebugTrace.stepConvert(trace);
            DebugTrace.end(trace);
            if (json != null) {
                json.addProperty("js_key", binderKey);
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives the template's script a chance to replace the data. The data is serialized to JSON and
     * passed to self.mustacheDataFilter when that is defined, and the result is read back as a
     * map. An empty or missing result, or an error, falls back to the original data, so a filter
     * that returns an empty object cannot clear it.
     */
    private static Object buildMustacheData(Object rawData, String binderKey, JsEngine jsEngine) {
        // Null data renders against an empty map.
        Object orig = rawData == null ? new HashMap() : rawData;
        String origStr = GsonHelper.gson().toJson(orig);
        Map filteredData = null;
        try {
            // Let the template's script filter the data before it is rendered
            String code = "if((typeof(self.mustacheDataFilter) !== 'undefined') && (self.mustacheDataFilter !== null)) {\n    var result = self.mustacheDataFilter(" + origStr + ")\n    androidJsonPaser(result)\n}";
            filteredData = GsonHelper.toMap(jsEngine.evaluate(code, binderKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Object data = (filteredData == null || filteredData.isEmpty()) ? MapConverter.convert(orig) : MapConverter.convert(filteredData);
        return data;
    }

    static final class RenderTask extends AsyncTask {
        private WeakReference<Context> contextRef;
        private AutumnManager.Callback callback;

        public RenderTask(Context context, AutumnManager.Callback callback) {
            this.contextRef = new WeakReference<>(context);
            this.callback = callback;
        }

        @Override
        protected final Object doInBackground(Object[] paramsArray) {
            Map map = null;
            Context context = this.contextRef.get();
            if (context == null) {
                return null;
            }
            // Four positional parameters are expected: template id, data, engine and bridge map,
            // as renderAsync passes them. A missing context or a short array gives null, which
            // onPostExecute reports as a failure.
            if (paramsArray == null || paramsArray.length < 4) {
                return null;
            }
            String id = null;
            if (paramsArray[0] instanceof String && !TextUtils.isEmpty((String) paramsArray[0])) {
                id = (String) paramsArray[0];
            }
            Object models = paramsArray[1];
            JsEngine jsEngine = paramsArray[2] instanceof JsEngine ? (JsEngine) paramsArray[2] : null;
            if (paramsArray[3] instanceof Map) {
                map = (Map) paramsArray[3];
            }
            return RenderHelper.render(id, models, jsEngine, map);
        }

        @Override
        protected final void onPostExecute(Object result) {
            JsonObject json = (JsonObject) result;
            if (this.callback != null) {
                if (json != null) {
                    this.callback.onSuccess(json);
                } else {
                    this.callback.onFailure();
                }
            }
        }
    }
}
