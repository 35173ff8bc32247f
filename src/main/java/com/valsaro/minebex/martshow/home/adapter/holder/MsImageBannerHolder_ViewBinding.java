/*
 * Fills and clears MsImageBannerHolder's one view field; ButterKnife.bind locates this class by
 * name.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class MsImageBannerHolder_ViewBinding implements Unbinder {
    private MsImageBannerHolder target;

    @UiThread
    public MsImageBannerHolder_ViewBinding(MsImageBannerHolder target, View source) {
        this.target = target;

        // Throws if iv_header_img is missing or is not an ImageView.
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_header_img, "field 'mIvHead'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MsImageBannerHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvHead = null;
    }
}
