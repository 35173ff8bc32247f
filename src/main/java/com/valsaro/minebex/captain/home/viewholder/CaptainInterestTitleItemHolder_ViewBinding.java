/*
 * Assigns CaptainInterestTitleItemHolder's mTitle and mSubTitle from the title and sub_title views
 * of source, requiring both to exist as TextViews. unbind sets them back to null.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.captain.R;

public class CaptainInterestTitleItemHolder_ViewBinding implements Unbinder {
    private CaptainInterestTitleItemHolder target;

    @UiThread
    public CaptainInterestTitleItemHolder_ViewBinding(CaptainInterestTitleItemHolder target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CaptainInterestTitleItemHolder target = this.target;
        // target is nulled before the fields are cleared, so a repeated unbind throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mSubTitle = null;
    }
}
