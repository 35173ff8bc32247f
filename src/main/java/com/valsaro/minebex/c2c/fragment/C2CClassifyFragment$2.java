/*
 * Handles the category request's result for a C2CClassifyFragment. On success it builds a fresh
 * adapter from the returned data and sets it on the list. On a failed result or an error it
 * reports the failure and makes the empty view offer a retry that fetches again.
 */
package com.valsaro.minebex.c2c.fragment;

import android.view.View;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.c2c.bean.C2CClassifyResult;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;

final class C2CClassifyFragment$2 implements RequestListener<C2CClassifyResult> {
    final C2CClassifyFragment fragment;

    C2CClassifyFragment$2(C2CClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onSuccess(C2CClassifyResult result) {
        // The result is read without a null check, so the request must deliver one.
        if (result.mSuccess) {
            this.fragment.adapter = new C2CClassifyFragment.ClassifyAdapter(this.fragment.getActivity(), result.mData);
            this.fragment.listView.setAdapter(this.fragment.adapter);
        } else {
            ToastUtils.showShortToast(result.mMessage);
            // The retry listener resets the empty view first, so it shows fetching until the next
            // result comes in.
            this.fragment.emptyView.resetAsFailed(new C2CClassifyFragment$2$1(this));
        }
    }

    @Override
    public final void onError(Exception e) {
        ((BaseActivity) this.fragment.getActivity()).handleException(e);
        this.fragment.emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                C2CClassifyFragment$2.this.fragment.emptyView.resetAsFetching();
                C2CClassifyFragment$2.this.fragment.loadClassify();
            }
        });
    }
}
