/*
 * Renders the "header" box of a pager response into a container view, through a ViewHolderFactory
 * bound to the shared AutumnManager. It sends no request itself: load is empty, and the pager
 * controller calls bindHeader with data it already fetched.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.view.ViewGroup;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.viewholder.ViewHolderFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.bizview.model.BizModel;

public final class AutumnHeaderController extends BoxLoader {
    private ViewGroup container;
    private ViewHolderFactory headerHolder;

    public AutumnHeaderController(ViewGroup container, AutumnManager autumnInstance) {
        this.container = container;

        ViewHolderFactory.Builder builder = new ViewHolderFactory.Builder(this.container.getContext());
        builder.engine = autumnInstance;
        headerHolder = builder.build();
    }

    @Override
    public final void load(AutumnBoxApiRequest request, BoxParams params, DoneCallback callback) {
        // no impl, use bindHeader()
    }

    /**
     * notifyState(0) is sent before any check, so listeners see success even when no header box
     * exists and nothing is rendered.
     */
    public final void bindHeader(JsonObject data) {
        notifyState(0);
        JsonObject box = AutumnBoxParser.findBox("header", data);
        if (box == null) {
            return;
        }
        // The box's "path" is walked one key at a time, so "data.header" reads data.data and then
        // .header. A step that is not an object leaves source unchanged, so the next key is looked
        // up at the same level. Only a final object is converted and rendered.
        String[] path = box.get("path").getAsString().split("\\.");
        JsonObject source = data;
        JsonElement moduleData = null;
        for (String p : path) {
            moduleData = source.get(p);
            if (moduleData instanceof JsonObject) {
                source = moduleData.getAsJsonObject();
            }
        }
        if (moduleData == null) {
            return;
        }
        if (moduleData instanceof JsonObject) {
            BizModel model = AutumnModelConverter.convert((JsonObject) moduleData, box);
            if (model == null) {
                return;
            }
            headerHolder.renderAsync(container, true, model.autumnModel.data, model.autumnModel.mAdTemplateName, null);
        }
    }
}
