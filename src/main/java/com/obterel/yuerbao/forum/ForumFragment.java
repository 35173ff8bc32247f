/*
 * Fragment base that remembers each request sent through executeRequest or sendRequest and, on
 * destroy, finishes the ones not yet finished.
 */
package com.obterel.yuerbao.forum;

import androidx.annotation.NonNull;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class ForumFragment extends BaseFragment {
    private List<ForumApiRequest> requests = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null entries and requests that are already finished are skipped.
        for (ForumApiRequest r : requests) {
            if (r != null && !r.isFinished) {
                r.finish();
            }
        }
    }

    public final void executeRequest(ForumApiRequest request, ForumResponseListener listener) {
        request.setRequestListener(listener);
        requests.add(request);
        RequestSender.send(request);
    }

    /**
     * Like executeRequest, for a listener built on ForumRequestListener.
     */
    public final void sendRequest(ForumApiRequest request, ForumRequestListener listener) {
        request.setRequestListener(listener);
        requests.add(request);
        RequestSender.send(request);
    }

    /**
     * True when the fragment has no activity or its activity is finishing.
     */
    public final boolean isActivityGone() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Requests queued here, as PageListHelper does, are not added to the list, so onDestroy does
     * not finish them.
     */
    @Override
    public void addRequestToQueue(@NonNull BaseApiRequest baseRequest) {
        super.addRequestToQueue(baseRequest);
    }
}
