/*
 * Dialog fragment base whose subclasses register API requests, each kept in this fragment's list
 * and also handed to RequestGuard.
 */
package com.valsaro.minebex.fragment;

import androidx.fragment.app.DialogFragment;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestGuard;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持api request的DialogFragment
 */
public class BaseDialogFragment extends DialogFragment {

    private List<BaseApiRequest> requests = new ArrayList<>();

    /**
     * Adding the same request twice lists it twice.
     */
    protected void addRequest(BaseApiRequest request) {
        requests.add(request);
        RequestGuard.addRequest(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
