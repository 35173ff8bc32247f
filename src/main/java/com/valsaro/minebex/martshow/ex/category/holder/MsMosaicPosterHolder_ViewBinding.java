/*
 * Connects MsMosaicPosterHolder to its inflated row: the constructor looks up the seven annotated
 * views and assigns them to the holder's fields. unbind() clears those fields and drops the holder
 * reference. The three group avatar views are not touched here; the holder finds those itself.
 */
package com.valsaro.minebex.martshow.ex.category.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

public class MsMosaicPosterHolder_ViewBinding implements Unbinder {
    private MsMosaicPosterHolder target;

    @UiThread
    public MsMosaicPosterHolder_ViewBinding(MsMosaicPosterHolder target, View source) {
        this.target = target;

        // mRoot only needs to be a View, so it is found without a type check. The others are found
        // and cast to their declared class. Any missing or mistyped view fails here with a message
        // naming the field.
        target.mRoot = Utils.findRequiredView(source, R.id.ms_home_category_poster_ll_root, "field 'mRoot'");
        target.mIvPoster = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_iv_product, "field 'mIvPoster'", ImageView.class);
        target.mIconPromotionView = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_ipv, "field 'mIconPromotionView'", IconPromotionView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_title, "field 'mTvTitle'", TextView.class);
        target.mPTV = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_ptv_price, "field 'mPTV'", PriceTextView.class);
        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_tvinfo, "field 'mTvInfo'", TextView.class);
        target.mTvBtnDesc = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_tv_ext, "field 'mTvBtnDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsMosaicPosterHolder target = this.target;
        // A second unbind() throws instead of clearing an already detached holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mIvPoster = null;
        target.mIconPromotionView = null;
        target.mTvTitle = null;
        target.mPTV = null;
        target.mTvInfo = null;
        target.mTvBtnDesc = null;
    }
}
