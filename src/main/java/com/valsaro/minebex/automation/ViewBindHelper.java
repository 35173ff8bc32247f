package com.valsaro.minebex.automation;

import android.view.View;

import com.google.gson.JsonObject;
import com.valsaro.minebex.R;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Names views and binds their tracking ("nezha") data to them as view tags, for
 * {@link AccessibilityDelegateManager} to report when the view is clicked.
 */
public final class ViewBindHelper {

    /** Names the view for tracking. */
    public static void setViewTag(View view, String name) {
        if (view == null) {
            return;
        }
        view.setTag(R.id.nezha_view_name, name);
        view.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());
    }

    /** Names the view relative to the row that holds it, so cells of one row differ. */
    public static void setViewTag(View row, View view, String name) {
        setViewTag(view, name);
        if (view != null) {
            view.setTag(R.id.nezha_view_parent, row);
        }
    }

    /** Names the view at the given index among its siblings. */
    public static void setViewTag(Integer index, View view, String name) {
        setViewTag(view, name);
        if (view != null) {
            view.setTag(R.id.nezha_view_index, index);
        }
    }

    public static void setViewTagWithData(View view, String name, JsonObject data) {
        setViewTag(view, name);
        manualBindItemData(view, data);
    }

    /** Binds the tracking data to the view, replacing earlier data. */
    public static void manualBindItemData(View view, JsonObject data) {
        if (view == null) {
            return;
        }
        view.setTag(R.id.nezha_view_data, data);
    }

    /** Binds a model's tracking data, or the data itself when it is one. */
    public static void manualBindNezhaData(View view, Object item) {
        if (item instanceof JsonObject) {
            manualBindItemData(view, (JsonObject) item);
        } else if (item instanceof MineBexBaseModel) {
            manualBindItemData(view, ((MineBexBaseModel) item).getNeZha());
        }
    }

    public static void bindItemClick(View view, Object item) {
        manualBindNezhaData(view, item);
    }

    public static void bindClick(View view, Object item) {
        manualBindNezhaData(view, item);
    }

    public static void bindListShowData(View view, Object item) {
        manualBindNezhaData(view, item);
    }

    /** Adds parameters reported with the view's events, over those added before. */
    @SuppressWarnings("unchecked")
    public static void appendData(View view, Map<String, ?> params) {
        if (view == null || params == null) {
            return;
        }
        Map<String, Object> extra = (Map<String, Object>) view.getTag(R.id.nezha_view_extra);
        if (extra == null) {
            extra = new HashMap<>();
            view.setTag(R.id.nezha_view_extra, extra);
        }
        extra.putAll(params);
    }

    /** The parameters of a click on the view: its name, bound data and appended parameters. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> collectParams(View view) {
        Object name = view.getTag(R.id.nezha_view_name);
        Object data = view.getTag(R.id.nezha_view_data);
        Object extra = view.getTag(R.id.nezha_view_extra);
        if (name == null && data == null && extra == null) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        if (name != null) {
            params.put("e_name", name);
        }
        Object index = view.getTag(R.id.nezha_view_index);
        if (index != null) {
            params.put("index", index);
        }
        if (data != null) {
            params.put("nezha", data.toString());
        }
        if (extra != null) {
            params.putAll((Map<String, Object>) extra);
        }
        return params;
    }
}
