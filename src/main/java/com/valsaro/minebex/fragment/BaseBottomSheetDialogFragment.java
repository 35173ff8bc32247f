/*
 * Bottom sheet dialog fragment base that lets subclasses register API requests and lets one
 * outside listener hear of dismissal. Each request goes into this fragment's list and to
 * RequestGuard; on dismissal the superclass handling runs before the listener is called.
 */
package com.valsaro.minebex.fragment;

import android.content.DialogInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestGuard;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持api request的BottomSheetDialogFragment
 */
public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private List<BaseApiRequest> requests = new ArrayList<>();

    protected void addRequest(BaseApiRequest request) {
        requests.add(request);
        RequestGuard.addRequest(request);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // With no listener set, dismissal only runs the superclass handling.
        if(dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    private DismissListener dismissListener;

    /**
     * Each call replaces the earlier listener; passing null stops notifications.
     */
    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public interface DismissListener {
        public void onDismissed();
    }

}
