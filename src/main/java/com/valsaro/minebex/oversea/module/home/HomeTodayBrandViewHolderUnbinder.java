/*
 * Binds a HomeTodayBrandAdapter holder's product image, brand logo and brand description views by
 * id from the source at construction, then releases all three on unbind. The constructor must run
 * with a source that contains every listed id.
 */
package com.valsaro.minebex.oversea.module.home;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.beibeiapp.R;

public class HomeTodayBrandViewHolderUnbinder<T extends HomeTodayBrandAdapter.ViewHolder> implements Unbinder {

    protected T target;

    public HomeTodayBrandViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required, so a missing or mistyped view makes construction fail, and the
        // quoted field name labels the error.
        target.ivProductImg = finder.findRequiredViewAsType(source, R.id.iv_product_img, "field 'ivProductImg'", ImageView.class);
        target.ivBrandLogo = finder.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'ivBrandLogo'", ImageView.class);
        target.tvBrandDesc = finder.findRequiredViewAsType(source, R.id.tv_brand_desc, "field 'tvBrandDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        // Nulling target at the end makes repeated unbind calls harmless.
        if (target != null) {
            target.ivProductImg = null;
            target.ivBrandLogo = null;
            target.tvBrandDesc = null;
            target = null;
        }
    }
}
