/*
 * Turns template ids plus data into JSON view descriptions, then into Android views. Rendering
 * goes through RenderHelper with this manager's JsEngine and the bridge lambdas registered in
 * Builder.build, either on the calling thread or on the AsyncTask pool. inflateInto then builds a
 * view tree from that JSON inside a ViewStub, binds it with a JsonViewBinder and keeps weak
 * references to keyed views. A manager must come from Builder.build, which sets its context,
 * engine and bridges; close stops the engine and drops its runtime.
 */
package com.minebex.android.hbautumn;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.debug.DebugTrace;
import com.minebex.android.hbautumn.element.ItemView;
import com.minebex.android.hbautumn.element.cache.TemplateCache;
import com.minebex.android.hbautumn.element.factory.ItemFactory;
import com.minebex.android.hbautumn.js.JsEngine;
import com.minebex.android.hbautumn.model.TemplateData;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.minebex.android.hbautumn.ui.ViewUtils;
import com.minebex.android.hbautumn.view.LoadableView;
import com.minebex.android.hbautumn.viewholder.AtmnViewHolder;
import com.minebex.android.hbautumn.viewholder.JsonViewBinder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minebex.android.hbautumn.util.GsonHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AutumnManager {

    Context context;
    final ItemFactory itemFactory = ItemFactory.Holder.getInstance();
    JsEngine jsEngine;
    private EventListener listener;
    TemplateCache templateCache;
    /**
     * Holds weak references to every keyed view bound by inflateInto; the list only grows and does
     * not keep those views alive.
     */
    private List<WeakReference<View>> viewRefs = new ArrayList();
    /**
     * Lambdas looked up by name from templates, passed as the parent context of each Mustache
     * execution, so a section such as eval reaches EvalHelper.
     */
    HashMap<String, Object> bridges = new HashMap();

    public interface Callback {
        void onFailure();

        void onSuccess(JsonObject jsonObject);
    }

    public interface EventListener {
        void onEvent(String type, String data);
    }

    public static final class Builder {
        public TemplateCache templateCache;

        public final com.minebex.android.hbautumn.AutumnManager build(Context context) {
            com.minebex.android.hbautumn.AutumnManager manager = new com.minebex.android.hbautumn.AutumnManager();
            manager.templateCache = this.templateCache;
            manager.context = context;
            manager.jsEngine = new JsEngine(context);
            // The cache is optional; when set, it is tied to this manager's item factory.
            if (manager.templateCache != null) {
                manager.templateCache.attach(manager.itemFactory);
            }
            manager.bridges.put("renderEvent", new RenderEventHandler(manager));
            manager.bridges.put("eval", new EvalHelper(manager));
            return manager;
        }
    }

    public final void close() {
        JsEngine jsEngine = this.jsEngine;
        // Marks the engine inactive before closing its runtime; a second close finds runtime null
        // and skips the close.
        jsEngine.active = false;
        if (jsEngine.runtime != null) {
            jsEngine.runtime.close();
            jsEngine.runtime = null;
        }
    }

    /**
     * Returns null when the template is unknown or rendering throws.
     */
    public final <T> JsonObject renderJson(T data, String tmplId) {
        return RenderHelper.render(tmplId, data, this.jsEngine, this.bridges);
    }

    public final <T> void renderAsync(T data, String tmplId, Callback callback) {
        // Arguments are passed positionally as template id, data, engine and bridges, the order
        // RenderTask.doInBackground reads them; the callback runs on the main thread.
        new RenderHelper.RenderTask(this.context, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tmplId, data, this.jsEngine, this.bridges);
    }

    /**
     * Renders a page's start data, a JSON array of blocks ({"template": name, "data": {...}}), synchronously into
     * the container, one cell per block in order. A given event listener takes the templates' events; a given
     * callback hears of each block rendered, or that a block's template did not render (that block is skipped).
     */
    public final void renderStartData(String startData, ViewGroup container, EventListener eventListener, Callback callback) {
        // A null listener keeps the previous one, so events go to whichever listener was set last.
        if (eventListener != null) {
            this.listener = eventListener;
        }
        for (JsonElement element : new JsonParser().parse(startData).getAsJsonArray()) {
            JsonObject block = element.getAsJsonObject();
            String tmplId = block.get("template").getAsString();
            JsonObject json = renderJson(GsonHelper.toMap(block.get("data")), tmplId);
            if (json == null) {
                if (callback != null) {
                    callback.onFailure();
                }
                continue;
            }
            // Each block gets its own holder keyed by template name, and inflateInto fills its
            // placeholder stub before the holder's item view is added.
            AtmnViewHolder holder = new AtmnViewHolder(container, tmplId);
            inflateInto(holder, holder.placeholder, json, tmplId);
            container.addView(holder.itemView);
            if (callback != null) {
                callback.onSuccess(json);
            }
        }
    }

    @Deprecated
    public static void addTemplate(JsonObject template) {
        TemplateManager tmplManager = TemplateManager.getInstance();
        tmplManager.addTemplate(template);
    }

    /**
     * Inflates the placeholder stub into a frame, builds the element tree of the rendered json
     * inside it, binds the data and returns the frame; with null json it returns null and touches
     * nothing. binderKey arrives as the template id and is later replaced by the json's js_key, so
     * the template lookup must come first.
     */
    public final ViewGroup inflateInto(AtmnViewHolder holder, ViewStub placeholder, JsonObject json, String binderKey) {
        FrameLayout viewRoot = null;
        if (json != null) {
            DebugTrace.Trace trace = DebugTrace.begin(binderKey);
            placeholder.setLayoutResource(R.layout.hbautumn_view_placeholder_frame);
            viewRoot = (FrameLayout) placeholder.inflate().findViewById(R.id.template_autumn_placeholder_frame);
            TemplateManager tmplManager = TemplateManager.getInstance();
            Context context = this.context;
            TemplateData tmplData = tmplManager.getTemplate(context, binderKey, null);
            // From here binderKey is the JS key added by RenderHelper.render, and that is the key
            // the binder receives.
            binderKey = json.get("js_key").getAsString();
            ItemView element = this.itemFactory.create(json);
            Context context2 = this.context;
            JsonObject templateMeta = tmplData.meta;
            // Without a listener, events go to a DefaultCallback that is created once and kept for
            // later inflates.
            if (this.listener == null) {
                this.listener = new DefaultCallback(this);
            }
            EventListener eventListener = this.listener;
            JsonViewBinder binder = new JsonViewBinder(context2, templateMeta, eventListener, binderKey);
            View view = element.createView(viewRoot, json, binder);
            if (view instanceof LoadableView) {
                // Loadable views report completion to the holder's item container when there is
                // one.
                if (!(holder == null || holder.itemContainer == null)) {
                    ((LoadableView) view).setLoadCompleteListener(holder.itemContainer);
                }
            }
            viewRoot.addView(view);
            ViewUtils.apply(view, tmplData.meta);
            binder.bindTree(json);
            List<WeakReference<View>> list = this.viewRefs;
            List arrayList = new ArrayList();
            if (binder.viewsByKey != null) {
                for (Object obj : binder.viewsByKey.keySet()) {
                    arrayList.add(new WeakReference(binder.viewsByKey.get(obj)));
                }
            }
            list.addAll(arrayList);
            // Storing the binder marks the holder as inflated; ItemBinder.bind checks this to
            // rebind instead of inflating again.
            if (holder != null) {
                holder.updater = binder;
            }
            DebugTrace.stepInflate(trace);
            DebugTrace.end(trace);
        }
        return viewRoot;
    }
}
