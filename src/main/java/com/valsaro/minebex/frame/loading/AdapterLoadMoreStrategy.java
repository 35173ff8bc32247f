/*
 * Forwards load-more request outcomes to a LoadMoreCallback: success calls onLoadMoreCompleted and
 * an exception calls onLoadMoreFailed, while the pre-request and completion hooks do nothing.
 */
package com.valsaro.minebex.frame.loading;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.support.LoadMoreCallback;

public class AdapterLoadMoreStrategy extends LoadingStrategy {

    private LoadMoreCallback adapter;

    public AdapterLoadMoreStrategy(LoadMoreCallback adapter) {
        this.adapter = adapter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onPreRequest() {

    }

    @Override
    public void onRequestSuccess(Object result) {
        // A null callback turns every hook into a no-op instead of throwing.
        if(adapter != null) {
            adapter.onLoadMoreCompleted();
        }
    }

    @Override
    public void onRequestComplete() {

    }

    @Override
    public void onRequestException() {
        if(adapter != null) {
            adapter.onLoadMoreFailed();
        }
    }
}
