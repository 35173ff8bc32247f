/*
 * Connects DiscoveryHomeActivity's two annotated view fields to views found in the given source,
 * failing if either view is missing or of the wrong type. unbind nulls both fields and its own
 * target reference, so a second call throws.
 */
package com.valsaro.minebex.discovery.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.discovery.R;

public class DiscoveryHomeActivity_ViewBinding implements Unbinder {
    private DiscoveryHomeActivity target;

    @UiThread
    public DiscoveryHomeActivity_ViewBinding(DiscoveryHomeActivity target, View source) {
        this.target = target;
        target.mHbtopbar = Utils.findRequiredViewAsType(source, R.id.hbtopbar, "field 'mHbtopbar'", HBTopbar.class);
        target.mIvTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'mIvTopbarMiddle'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoveryHomeActivity target = this.target;
        // A null target means unbind already ran, so a repeated call is reported instead of
        // silently ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mHbtopbar = null;
        target.mIvTopbarMiddle = null;
    }
}
