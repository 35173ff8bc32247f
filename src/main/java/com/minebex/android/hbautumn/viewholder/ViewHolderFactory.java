/*
 * Renders data into a container through the AutumnManager engine and keeps the resulting
 * AtmnViewHolder as a tag on the container, so that later calls reuse it. `inflate` renders
 * synchronously and returns the item view. `renderAsync` does the same work in the engine's
 * success callback. On reuse, a changed "diff_type" causes a reset and a fresh inflation into a
 * new placeholder, while an unchanged one only rebinds the existing views. Instances are made
 * through the Builder.
 */
package com.minebex.android.hbautumn.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.util.GsonHelper;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class ViewHolderFactory {
    public AutumnManager engine;

    private Context context;
    private Map<String, JsonObject> jsonCache = new HashMap<>();
    private Map<Integer, Integer> intCache = new HashMap<>();
    private Map<String, Integer> keyIdCache = new HashMap<>();

    /**
     * Always throws, so instances must come from `Builder.build`.
     */
    public ViewHolderFactory() {
        throw new IllegalStateException("please use Builder!");
    }

    public final View inflate(ViewGroup container, boolean attachToRoot, Object data, String key) {
        View view = null;
        Map<String, Object> m;
        // A Map is used as is through an unchecked cast; any other object is converted by
        // `GsonHelper.toMap`.
        if (data instanceof Map) {
            m = (Map<String, Object>) data;
        } else {
            m = GsonHelper.toMap(data);
        }

        JsonObject json = engine.renderJson(m, key);
        if (null == json) {
            return null;
        }

        // The tag is set only after a successful first inflation, so its presence means this
        // container already holds an inflated holder.
        if (container.getTag(R.id.autumn_vh_tag) != null) {
            AtmnViewHolder vh = (AtmnViewHolder) container.getTag(R.id.autumn_vh_tag);
            // `resetPlaceholder` must run before `inflateInto`, because it creates the new stub
            // that `vh.placeholder` returns here.
            if (vh.shouldUpdate(json)) {
                vh.resetPlaceholder();
                // 数据变化了，再次填充
                engine.inflateInto(vh, vh.placeholder, json, key);
            } else {
                // 数据未变化，只更新当前数据
                vh.bind(json);
            }
            view = vh.itemView;

        } else {
            AtmnViewHolder vh = new AtmnViewHolder(container, key);
            // When false, the caller must add the returned view itself. The tag is still set on
            // the container, so the next call reuses this holder.
            if (attachToRoot) {
                container.addView(vh.itemView);
            }
            // Recording before the first inflation means that a repeat call with the same
            // diff_type only rebinds.
            vh.recordDiffType(json);

            engine.inflateInto(vh, vh.placeholder, json, key);
            // 初始化完毕后，打tag
            container.setTag(R.id.autumn_vh_tag, vh);
            view = vh.itemView;
        }

        return view;
    }

    public final void render(ViewGroup rootView, Object basicData, String cellKey) {
        // Renders asynchronously, always attaches the view to the root, and passes no listener.
        renderAsync(rootView, true, basicData, cellKey, null);
    }

    public final void renderAsync(ViewGroup rootView, final boolean attachToRoot, Object basicData, final String cellKey, final Listener listener) {
        final ViewGroup container = rootView;
        Map<String, Object> m;
        if (basicData instanceof Map) {
            m = (Map<String, Object>) basicData;
        } else {
            m = GsonHelper.toMap(basicData);
        }
        // The success branches mirror `inflate`, but nothing is returned. `onFailure` is empty, so
        // a failed render leaves the container as it was.
        engine.renderAsync(m, cellKey, new AutumnManager.Callback() {
            @Override
            public final void onSuccess(JsonObject data) {
                if (container.getTag(R.id.autumn_vh_tag) == null) {
                    AtmnViewHolder vh = new AtmnViewHolder(container, cellKey);
                    if (attachToRoot) {
                        container.addView(vh.itemView);
                    }
                    vh.recordDiffType(data);

                    engine.inflateInto(vh, vh.placeholder, data, cellKey);
                    // 初始化完毕后，打tag
                    container.setTag(R.id.autumn_vh_tag, vh);

                } else {
                    AtmnViewHolder vh = (AtmnViewHolder) container.getTag(R.id.autumn_vh_tag);
                    if (vh.shouldUpdate(data)) {
                        vh.resetPlaceholder();
                        // 数据变化了，再次填充
                        engine.inflateInto(vh, vh.placeholder, data, cellKey);
                    } else {
                        // 数据未变化，只更新当前数据
                        vh.bind(data);
                    }

                }

            }

            @Override
            public final void onFailure() {

            }
        });
    }


    public interface Listener {
    }

    public static final class Builder {
        Context context;
        public AutumnManager engine;

        public Builder(Context context) {
            this.context = context;

        }


        public final ViewHolderFactory build() {
            if (null == engine) {
                // When no engine was assigned on the Builder, `build` creates a default one with
                // the same context.
                engine = new AutumnManager.Builder().build(context);
            }


            return new ViewHolderFactory(this);

        }
    }

    public ViewHolderFactory(Builder builder) {
        this.context = builder.context;
        this.engine = builder.engine;
    }

}
