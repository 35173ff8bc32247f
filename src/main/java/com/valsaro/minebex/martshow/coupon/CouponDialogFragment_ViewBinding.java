/*
 * Fills the five view fields of a CouponDialogFragment with the views that have the matching ids
 * in a given root. A view that is missing or of the wrong type makes the lookup fail with an error
 * that names the field. unbind sets those fields back to null and can run only once.
 */
package com.valsaro.minebex.martshow.coupon;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.views.EmptyView;

public class CouponDialogFragment_ViewBinding implements Unbinder {
    private CouponDialogFragment target;

    @UiThread
    public CouponDialogFragment_ViewBinding(CouponDialogFragment target, View source) {
        this.target = target;

        // The text argument names the field in the error raised when the id is not found.
        target.mllRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mllRoot'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_coupon_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mRlListContainer = Utils.findRequiredViewAsType(source, R.id.rl_list_container, "field 'mRlListContainer'", RelativeLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mBtnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponDialogFragment target = this.target;
        // A second unbind finds the target already cleared and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mllRoot = null;
        target.mRecyclerView = null;
        target.mRlListContainer = null;
        target.mEmptyView = null;
        target.mBtnFinish = null;
    }
}
