/*
 * Fills the view fields of a SingleItemHolder from an inflated card and clears them again on
 * unbind. The constructor looks up each view by id and expected class, and the lookup fails if a
 * view is missing or of the wrong type. unbind nulls the same fields, so the holder no longer
 * refers to the views.
 */
package com.valsaro.minebex.martshow.findsimilar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class SingleItemHolder_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run, and a second unbind then throws.
     */
    private SingleItemHolder target;

    @UiThread
    public SingleItemHolder_ViewBinding(SingleItemHolder target, View view) {
        this.target = target;
        target.mLLContainer = Utils.findRequiredViewAsType(view, R.id.ll_container, "field 'mLLContainer'", LinearLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTip = Utils.findRequiredViewAsType(view, R.id.tv_tip, "field 'mTvTip'", TextView.class);
        target.mTvSaled = Utils.findRequiredViewAsType(view, R.id.tv_sale, "field 'mTvSaled'", TextView.class);
        target.mTvFindSimilar = Utils.findRequiredViewAsType(view, R.id.tv_find_similar, "field 'mTvFindSimilar'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mIvProduct = Utils.findRequiredViewAsType(view, R.id.iv_product, "field 'mIvProduct'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleItemHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so the state check above rejects any later
        // call.
        this.target = null;
        target.mLLContainer = null;
        target.mTvTitle = null;
        target.mTvTip = null;
        target.mTvSaled = null;
        target.mTvFindSimilar = null;
        target.mTvPrice = null;
        target.mIvProduct = null;
    }
}
