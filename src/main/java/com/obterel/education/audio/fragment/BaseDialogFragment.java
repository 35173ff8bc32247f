/*
 * Base dialog fragment whose show and dismiss fall back to state-loss commits when the normal call
 * throws IllegalStateException. When its view is destroyed, it unregisters from the default
 * EventBus in non-debuggable builds only, and then walks its pending request list.
 */
package com.obterel.education.audio.fragment;

import android.content.pm.ApplicationInfo;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.BaseApiRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaseDialogFragment extends DialogFragment {
    private List<BaseApiRequest> pendingRequests = new ArrayList<>();

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // The fallback adds the dialog in a separate transaction committed with state loss
            // allowed, so it still appears but may be missing after state restore.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Dismisses without the state check, so a dismiss requested after state was saved
            // still closes the dialog.
            super.dismissAllowingStateLoss();
        }
    }

    private void cancelPendingRequests() {
        // Null entries and requests whose isFinished flag is set are skipped.
        for (BaseApiRequest request : pendingRequests) {
            if (request != null && !request.isFinished) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bitwise test is zero only when FLAG_DEBUGGABLE is clear in the application flags.
        if ((AppGlobals.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            EventBus.getDefault().unregister(this);
        }
        cancelPendingRequests();
    }
}
