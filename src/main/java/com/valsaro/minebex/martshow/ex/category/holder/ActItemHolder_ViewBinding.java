/*
 * Fills ActItemHolder's four view fields from the row view by id, and clears them in unbind.
 * ButterKnife.bind in the ActItemHolder constructor finds this class by the holder's class name
 * plus "_ViewBinding". Each id must be in the ms_home_category_item_actitem layout, or
 * findRequiredViewAsType throws.
 */
package com.valsaro.minebex.martshow.ex.category.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class ActItemHolder_ViewBinding implements Unbinder {
    private ActItemHolder holder;

    @UiThread
    public ActItemHolder_ViewBinding(com.valsaro.minebex.martshow.ex.category.holder.ActItemHolder holder, View view) {
        this.holder = holder;
        holder.mTitleRoot = Utils.findRequiredViewAsType(view, R.id.ll_title_root, "field 'mTitleRoot'", LinearLayout.class);
        holder.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        holder.mTvDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        holder.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.ms_category_actitem_rv, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ActItemHolder target = this.holder;
        // The holder reference is cleared on the first call, so calling unbind again throws
        // IllegalStateException instead of clearing twice.
        if (target != null) {
            this.holder = null;
            target.mTitleRoot = null;
            target.mTvTitle = null;
            target.mTvDesc = null;
            target.mRecyclerView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
