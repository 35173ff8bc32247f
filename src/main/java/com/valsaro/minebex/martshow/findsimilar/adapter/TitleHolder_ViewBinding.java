/*
 * Sets the title view of a TitleHolder from an inflated row and clears it on unbind. A missing or
 * wrongly typed tv_title view makes the lookup fail. Calling unbind twice throws, because the
 * first call nulls the target.
 */
package com.valsaro.minebex.martshow.findsimilar.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class TitleHolder_ViewBinding implements Unbinder {
    private TitleHolder target;

    @UiThread
    public TitleHolder_ViewBinding(TitleHolder target, View view) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTvTitle = null;
    }
}
