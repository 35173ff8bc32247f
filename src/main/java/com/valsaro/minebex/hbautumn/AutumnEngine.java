/*
 * Holds the template cache and drives the pipeline that turns templates into layout JSON. init
 * must run first, because it creates the TemplateCache, starts the shared JsEngine and lets a
 * StyleCallback that was set earlier register components. bindData runs each entry's script and
 * loads the entries into the cache. After that, getTemplate and getTemplateJsonData can look
 * templates up by name, and the second one renders Mustache output and parses it into a JSON tree.
 */
package com.valsaro.minebex.hbautumn;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.github.mustachejava.DefaultMustacheFactory;
import com.github.mustachejava.Mustache;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbautumn.template.TemplateCache;
import com.valsaro.minebex.hbautumn.creator.callback.StyleCallback;
import com.valsaro.minebex.hbautumn.creator.registry.ComponentRegistry;
import com.valsaro.minebex.hbautumn.function.MathFunctionFactory;
import com.valsaro.minebex.hbautumn.js.JsEngine;
import com.valsaro.minebex.hbautumn.model.AutumnEntry;
import com.valsaro.minebex.hbautumn.util2.HtmlTreeParser;

import org.jsoup.Jsoup;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Autumn引擎启动类，通过它设置ViewCreator，获得布局结构数据(中间态)
 */
public class AutumnEngine {

    /**
     * Shared singleton, the same registry that the creators and adapters query by tag, so
     * components registered through the callback are visible to them.
     */
    private final ComponentRegistry creatorRegistry = ComponentRegistry.getInstance();

    private TemplateCache templateRepository;
    private StyleCallback consumer;
    private Context context;
    private String html;
    private List<WeakReference<View>> viewRefs = new ArrayList<>();

    public AutumnEngine() {
        // 引用 Nuwa 的 Hack 类，从不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Must run before bindData or getTemplate, because both use the cache created here. Calling it
     * again replaces the cache and drops any loaded templates. The callback is notified only if
     * setConsumer ran first.
     */
    public void init(Context context) {
        this.context = context;
        templateRepository = new TemplateCache();
        JsEngine.getInstance().init(context);
        if (consumer != null) {
            consumer.onRegistry(creatorRegistry);
        }
    }

    /**
     * 获取mustache转化后的template json数据，用于填充到模板里
     */
    public <T> JsonObject getTemplateJsonData(T bindingContext, String templateName) {
        Log.d("AutumnEngine", "getTemplateJsonData start");
        AutumnEntry template = getTemplate(templateName);
        JsonObject tree = null;
        StringReader reader = new StringReader(template.name);
        DefaultMustacheFactory factory = new DefaultMustacheFactory();
        // MathFunctionFactory becomes the object handler, so names in the template are resolved
        // through it against the binding context during execute.
        factory.setObjectHandler(new MathFunctionFactory());
        Mustache mustache = factory.compile(reader, template.name);

        try {
            StringWriter writer = new StringWriter();
            Writer write = mustache.execute(writer, bindingContext);
            write.flush();
            Log.d("AutumnEngine", "getTemplateJsonData mid");
            // Jsoup parses the rendered text as an HTML document and HtmlTreeParser turns it into
            // the JSON layout tree. If an IOException occurs, the trace is printed and null is
            // returned, so callers must handle a null tree.
            tree = HtmlTreeParser.parseDocument(Jsoup.parse(writer.toString()));
            Log.d("AutumnEngine", "getTemplateJsonData end");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tree;
    }

    /**
     * Each value must be a JSON object with a string js field, or this throws. All scripts are
     * evaluated before any entry is modified or cached. Null or empty data is ignored.
     */
    public void bindData(JsonObject data) {
        if (data == null || data.size() == 0) return;

        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            String js = entry.getValue().getAsJsonObject().get("js").getAsString();
            JsEngine.getInstance().evaluate(context, js);
        }
        // When html is non-empty, it is added to every entry as an html property before the
        // entries reach the cache.
        if (!TextUtils.isEmpty(html)) {
            for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                entry.getValue().getAsJsonObject().addProperty("html", html);
            }
        }
        templateRepository.loadTemplates(data);
    }

    public AutumnEntry getTemplate(String hbaTemplateName) {
        return templateRepository.getTemplate(hbaTemplateName);
    }

    public void setConsumer(StyleCallback consumer) {
        this.consumer = consumer;
    }

    public static class EngineBuilder {
        private StyleCallback consumer;

        public EngineBuilder() {
            // 引用 Nuwa 的 Hack 类，从不执行
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Sets the consumer before calling init, since init calls onRegistry only when a consumer
         * is already present.
         */
        public AutumnEngine build(Context context) {
            AutumnEngine engine = new AutumnEngine();
            engine.setConsumer(consumer);
            engine.init(context);
            return engine;
        }
    }
}
