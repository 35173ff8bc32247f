package com.obterel.education.audio.fragment;

import android.content.pm.ApplicationInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.l;
import android.support.v4.app.q;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.net.BaseApiRequest;

import de.greenrobot.event.c;

import java.util.ArrayList;
import java.util.List;

public class BaseDialogFragment extends DialogFragment {
    private List<BaseApiRequest> pendingRequests = new ArrayList<>();

    @Override
    public void a(l manager, String tag) {
        try {
            super.a(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            q transaction = manager.a();
            transaction.a(this, tag);
            transaction.d();
        }
    }

    @Override
    public void a() {
        try {
            super.a();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            super.b();
        }
    }

    private void cancelPendingRequests() {
        for (BaseApiRequest request : pendingRequests) {
            if (request != null && !request.isFinished) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if ((AppContext.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            c.a().d(this);
        }
        cancelPendingRequests();
    }
}
