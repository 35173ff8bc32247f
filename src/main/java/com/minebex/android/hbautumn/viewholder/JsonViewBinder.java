/*
 * Binds a tree of JSON nodes to views that were registered under the node's "key". `bindTree`
 * walks the nodes and applies each node's data to its registered view. Applying data gives the
 * view an action binding, a data binding and a click handler that fires either an event or a
 * route. `onText` finds views by the CSS class stored in a view tag. `onImage` finds a view by its
 * key. The `jsKey` set at construction, or later by `onData`, is the key passed along with every
 * event.
 */
package com.minebex.android.hbautumn.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.util.Router2;
import com.minebex.android.hbautumn.view.ActionBindable;
import com.minebex.android.hbautumn.view.JsonBindable;
import com.google.gson.JsonArray;
import com.valsaro.minebex.hbautumn.util.InlineTags;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * json创建的view，注册绑定
 */
public final class JsonViewBinder implements ViewUpdater {

    private Context context;
    private JsonObject data;
    /**
     * Only keys added through `register` are ever bound; nodes with other keys are walked but left
     * untouched.
     */
    public Map<String, View> viewsByKey;
    AutumnManager.EventListener listener;
    /**
     * Starts as the cell key; `onData` replaces it with a "js_key" from the data.
     */
    String jsKey;

    public JsonViewBinder(Context context, JsonObject data, AutumnManager.EventListener listener, String cellKey) {
        this.context = context;
        this.data = data;
        viewsByKey = new HashMap<>();
        this.listener = listener;
        this.jsKey = cellKey;
    }

    public final void register(String key, View view) {
        viewsByKey.put(key, view);
    }

    public final void bindTree(JsonObject data) {
        if (null == data) {
            return;
        }
        // Each node must carry "key" and "tag" strings, because both are read with `getAsString`
        // without a check.
        String key = data.get("key").getAsString();
        if (viewsByKey.containsKey(key)) {
            View view = viewsByKey.get(key);
            applyTo(view, data);
        }
        // The node's own view is bound before any of the early returns below, so ViewPager, rv and
        // inline-tag nodes still receive their own data; only their children are skipped.
        String tag = data.get("tag").getAsString();
        // ViewPager和rv不向下绑定子节点
        if ("ViewPager".equals(tag)) {
            return;
        } else if ("rv".equals(tag)) {
            return;
        }

        JsonArray childrenJs = data.getAsJsonArray("children");
        if (null == childrenJs) {
            return;
        }
        if (InlineTags.isInlineTag(data)) {
            return;
        }
        for (int i = 0; i < childrenJs.size(); i++) {
            // Each child must be a JSON object. Recursion goes as deep as the tree does.
            bindTree((JsonObject) childrenJs.get(i));

        }

    }

    /**
     * Applies the action binding first, then the data binding, then the click handling. "onclick"
     * wins over "href", so only one listener is set. A node with neither keeps whatever listener
     * the view already had. A null view fails both `instanceof` checks and the null tests, so
     * nothing happens to it.
     */
    private void applyTo(View view, JsonObject data) {

        if (view instanceof ActionBindable) {

            ((ActionBindable) view).bindAction(this.listener, this.jsKey);

        }
        if (view instanceof JsonBindable) {
            JsonBindable jsonBindable = (JsonBindable) view;
            jsonBindable.bindData(data);
        }
        if (data.has("onclick") && view != null) {
            // 点击事件
            final String onclick = data.get("onclick").getAsString();
            // The listener keeps a reference to the binder and reads `listener` and `jsKey` at
            // click time, so a later "js_key" change made by `onData` also applies to views bound
            // earlier.
            final JsonViewBinder onClickListener = this;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (onClickListener.listener != null) {
                        onClickListener.listener.onEvent(onclick, onClickListener.jsKey);
                    }
                }
            });
        } else if (data.has("href") && view != null){
            // router跳转
            final String href = data.get("href").getAsString();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Context context = v.getContext();
                    // Router2.config is checked on each click; without one the click does nothing.
                    if (Router2.config != null) {
                        Router2.config.navigate(context, href);
                    }
                }
            });
        }
    }

    @Override
    public final void onData(JsonObject data, String data_key) {
        if (null == data) {
            return;
        }
        // Updated before `bindTree` so that action bindings and click events made during this pass
        // use the new key.
        if (data.has("js_key")) {
            jsKey = data.get("js_key").getAsString();
        }
        // 绑定数据
        // 调用向下绑定方法
        bindTree(data);
    }

    @Override
    public final void onText(String viewKey, String text) {
        if (null == viewsByKey || viewsByKey.isEmpty() || TextUtils.isEmpty(viewKey) || TextUtils.isEmpty(text)) {
            return;
        }
        // Wraps the text as {"data": text}. This object has no "onclick" or "href", so only the
        // action and data bindings act on it.
        JsonObject data = new JsonObject();
        data.addProperty("data", text);
        // Example: viewKey "title" becomes ".title" and is compared with each view's
        // autumn_css_class tag. Every view with that class gets the text, not just the first one.
        if (!viewKey.startsWith(".")) {
            viewKey = "." + viewKey;
        }
        // 遍历key， 然后比对css class
        for (String key : viewsByKey.keySet()) {
            View view = viewsByKey.get(key);
            if (view != null) {
                String class_name = (String) view.getTag(R.id.autumn_css_class);
                if (TextUtils.equals(class_name, viewKey)) {
                    applyTo(view, data);
                }
            }
        }
    }

    @Override
    public final void onImage(String viewKey, Bitmap bitmap) {
        // Unlike `onText`, the key is matched directly against the map key with no "." prefix.
        // Only an ImageView is set, and recycled bitmaps are ignored.
        if (null == viewsByKey || viewsByKey.isEmpty() || TextUtils.isEmpty(viewKey) || null == bitmap || bitmap.isRecycled()) {
            return;
        }
        View view = viewsByKey.get(viewKey);
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
        }

    }
}
