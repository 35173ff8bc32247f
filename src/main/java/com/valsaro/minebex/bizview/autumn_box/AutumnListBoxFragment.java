/*
 * Hosts one tab's autumn list. It builds the page-1 request from its arguments, creates its own
 * AutumnManager, and hands both to an AutumnListController. If the pager has already placed the
 * tab's first response in pendingData, that data is rendered directly; otherwise the controller
 * fetches it. The AutumnManager is closed in onDestroy.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.minebex.android.hbautumn.AutumnManager;
import com.google.gson.JsonObject;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.fragment.BaseFragment;

/**
 * 列表的 sub-fragment
 *
 */
public class AutumnListBoxFragment extends BaseFragment {
    public AutumnListController listController;
    private AutumnBoxApiRequest request;
    private BoxLoader.BoxParams params;
    protected BoxLoader.DoneCallback doneCallback;
    /**
     * Set by the pager adapter for the initially selected tab. It is consumed once in
     * onViewCreated and then cleared, so a recreated view loads from the network.
     */
    JsonObject pendingData;
    private AutumnManager autumnInstance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(getLayoutResId(), container, false);
        request = createRequest();
        autumnInstance = new AutumnManager.Builder().build(getContext());
        listController = new AutumnListController(mFragmentView, autumnInstance, getArguments());
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (pendingData != null) {
            listController.handleResponse(pendingData);
            pendingData = null;
        } else {
            listController.notifyState(1);
            listController.load(request, params, doneCallback);
        }
    }

    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.biz_autumn_list_box_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        autumnInstance.close();
    }

    public final AutumnBoxApiRequest createRequest() {
        // Missing arguments default to empty strings. An empty api_url leaves the request without
        // a URL template, so it goes by api_method.
        String api_url = getArguments().getString("api_url", "");
        String api_method = getArguments().getString("api_method", "");
        return new AutumnBoxApiRequest()
                .setUrlTemplate(api_url)
                .setApiMethodName(api_method)
                .setPage(1);
    }
}
