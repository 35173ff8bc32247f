/*
 * Records the tag of each request queued through this fragment. When its view is destroyed, it
 * cancels those requests by tag and forgets them.
 */
package com.valsaro.minebex.martshow.base;

import android.text.TextUtils;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.ArrayList;

public class MartshowBaseFragment extends BaseFragment {

    private ArrayList<String> requestTags = new ArrayList<String>();

    @Override
    public void addRequestToQueue(BaseApiRequest request) {
        super.addRequestToQueue(request);
        requestTags.add(request.getTag());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null or empty tags are skipped, and a tag recorded twice is cancelled twice. Each cancel
        // is wrapped so that one failure does not stop the rest.
        for (int i = 0; i < requestTags.size(); i++) {
            String tag = requestTags.get(i);
            if (!TextUtils.isEmpty(tag)) {
                try {
                    RequestSender.cancel(tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        requestTags.clear();
    }
}
