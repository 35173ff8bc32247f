/*
 * Hosts one rendered cell: the constructor inflates a fixed layout whose content frame holds a
 * ViewStub placeholder, and the engine later inflates the cell's views into that stub. Data, text
 * and image calls are forwarded to whatever `updater` is attached; with none attached they do
 * nothing. `shouldUpdate` and `recordDiffType` share `lastDiffType`, which lets a caller choose
 * between re-inflating after `resetPlaceholder` and simply rebinding.
 */
package com.minebex.android.hbautumn.viewholder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.debug.DebugConfig;
import com.minebex.android.hbautumn.view.ItemContainer;
import com.google.gson.JsonObject;

public class AtmnViewHolder extends RecyclerView.ViewHolder implements ViewUpdater {

    private FrameLayout contentView;
    /**
     * Starts null, so the first data carrying a "diff_type" always counts as a change.
     */
    private String lastDiffType;

    public ViewUpdater updater;
    /**
     * `resetPlaceholder` replaces this stub, so a reference read before a reset no longer points
     * at the stub in the layout.
     */
    public ViewStub placeholder;
    public String cellKey;
    public ItemContainer itemContainer;

    public AtmnViewHolder(ViewGroup parent, String cellKey) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.hbautumn_view_cell_item, parent, false));
        contentView = (FrameLayout) itemView.findViewById(R.id.content_view);
        placeholder = (ViewStub) itemView.findViewById(R.id.view_placeholder);
        this.cellKey = cellKey;
    }

    /**
     * Uses the key given at construction as the data key.
     */
    public final void bind(JsonObject data) {
        onData(data, cellKey);
    }

    @Override
    public final void onData(JsonObject data, String data_key) {
        if (data == null) {
            return;
        }
        if (null != updater) {
            updater.onData(data, data_key);
        }
    }

    @Override
    public final void onText(String viewKey, String text) {
        if (null != updater) {
            updater.onText(viewKey, text);
        }
    }

    @Override
    public final void onImage(String viewKey, Bitmap bitmap) {
        if (null != updater) {
            updater.onImage(viewKey, bitmap);
        }
    }

    /**
     * 是否需要更新
     */
    public final boolean shouldUpdate(JsonObject data) {
        if (data == null) {
            return false;
        }
        // The debug switch skips the comparison and leaves `lastDiffType` unchanged.
        if (DebugConfig.alwaysUpdate){
            return true;
        }
        // `shouldUpdate` also stores the new value, so two calls with the same new value return
        // true and then false; for example, "a" after "a" gives false, and "b" after "a" stores
        // "b" and gives true. Data without "diff_type" returns true and leaves the stored value as
        // it was.
        if (data.has("diff_type")) {
            String diffType = data.get("diff_type").getAsString();
            if (TextUtils.equals(diffType, lastDiffType)) {
                return false;
            } else {
                lastDiffType = diffType;
            }
        }
        return true;
    }

    /**
     * Stores the value without comparing it, so that the next `shouldUpdate` with the same
     * diff_type returns false.
     */
    public final void recordDiffType(JsonObject data) {
        if (data == null) {
            return;
        }
        if (data.has("diff_type")) {
            String diffType = data.get("diff_type").getAsString();
            lastDiffType = diffType;
        }
    }

    public final void resetPlaceholder() {
        // Removes every child of the content frame, including views inflated earlier, then adds a
        // fresh stub so a new inflation starts from an empty frame.
        contentView.removeAllViews();
        placeholder = new ViewStub(contentView.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        placeholder.setLayoutParams(lp);
        // With NO_ID, the ViewStub keeps the inflated view's own id instead of overwriting it.
        placeholder.setInflatedId(View.NO_ID);
        contentView.addView(placeholder);
    }
}
