/*
 * Records the tag of every request queued through addRequestToQueue and cancels all of them when
 * the view is destroyed.
 */
package com.valsaro.minebex.pdtdetail.base;

import android.text.TextUtils;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.ArrayList;

public class MartshowBaseFragment extends BaseFragment {

    private ArrayList<String> requestTags = new ArrayList<>();

    @Override
    public void addRequestToQueue(BaseApiRequest request) {
        super.addRequestToQueue(request);
        requestTags.add(request.getTag());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        for (int i = 0; i < requestTags.size(); i++) {
            String requestTag = requestTags.get(i);
            // Empty or null tags are skipped. Each cancel is caught on its own, so one failure
            // does not stop the rest.
            if (!TextUtils.isEmpty(requestTag)) {
                try {
                    RequestSender.cancel(requestTag);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        // Cleared so a recreated view starts with no tags and old tags are not cancelled again.
        requestTags.clear();
    }
}
