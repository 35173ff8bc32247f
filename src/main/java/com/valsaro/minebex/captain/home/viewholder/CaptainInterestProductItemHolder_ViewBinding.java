/*
 * Connects CaptainInterestProductItemHolder to its layout. The constructor looks up
 * product_container and footer_text in source and stores them in the holder's fields as typed
 * views, and unbind sets the fields back to null. findRequiredViewAsType fails when an id is
 * missing or has the wrong view type, so the layout must contain both.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.captain.R;

public class CaptainInterestProductItemHolder_ViewBinding implements Unbinder {
    private CaptainInterestProductItemHolder target;

    @UiThread
    public CaptainInterestProductItemHolder_ViewBinding(CaptainInterestProductItemHolder target, View source) {
        this.target = target;

        target.mProductContainer = Utils.findRequiredViewAsType(source, R.id.product_container, "field 'mProductContainer'", LinearLayout.class);
        target.mFooterText = Utils.findRequiredViewAsType(source, R.id.footer_text, "field 'mFooterText'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CaptainInterestProductItemHolder target = this.target;
        // Only one unbind is allowed: target is cleared on the first call, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProductContainer = null;
        target.mFooterText = null;
    }
}
