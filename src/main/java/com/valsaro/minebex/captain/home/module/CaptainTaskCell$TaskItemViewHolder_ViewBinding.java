/*
 * Looks up a TaskItemViewHolder's icon, description and status views by id in a source view and
 * stores them on the holder. Unbinding sets those three fields back to null so the holder no
 * longer references them.
 */
package com.valsaro.minebex.captain.home.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.captain.R;

public class CaptainTaskCell$TaskItemViewHolder_ViewBinding implements Unbinder {
    private CaptainTaskCell.TaskItemViewHolder target;

    @UiThread
    public CaptainTaskCell$TaskItemViewHolder_ViewBinding(CaptainTaskCell.TaskItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type. The quoted field
        // name is used only in that error message.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
        target.mStatusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'mStatusText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CaptainTaskCell.TaskItemViewHolder target = this.target;
        // A second unbind call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcon = null;
        target.mDesc = null;
        target.mStatusText = null;
    }
}
