/*
 * Shows an optional header above one tab's home feed list. The header is inflated hidden through
 * the base class's header hook. The feed callback reveals it when a loaded page carries extra-tab
 * data, fills in the avatars and text, and stores the target URL in a view tag. A click on the
 * header reads that tag back, records a click event against the parent fragment and opens the URL
 * through the router.
 */
package com.valsaro.minebex.forum.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.ForumHomeFeedResult;
import com.valsaro.minebex.forum.widget.MemberAvatarsView;

@PageAnalyse
public class ForumHomeChildAnswerFragment extends ForumHomeChildFragment implements View
        .OnClickListener {

    private View headerView;
    private MemberAvatarsView avatarsView;
    private TextView contentView;

    /**
     * Uses the same argument keys as the base class's newInstance, because the base onCreate and
     * onCreateView read them back; only the concrete type created differs.
     */
    public static ForumHomeChildAnswerFragment newAnswerInstance(
            int tabId, String tabName, boolean refreshOnInit) {
        ForumHomeChildAnswerFragment f = new ForumHomeChildAnswerFragment();
        Bundle b = new Bundle();
        b.putInt("key_tab_id", tabId);
        b.putString("key_tab_tabName", tabName);
        b.putBoolean("key_refresh_on_init", refreshOnInit);
        f.setArguments(b);
        return f;
    }

    /**
     * Runs from the base class's field initializer while the base object is still being built, so
     * it only creates the listener; the listener touches the views later, when the base listener
     * forwards each load result after its own handling.
     */
    @Override
    protected final ForumResponseListener<ForumHomeFeedResult> createFeedCallback() {
        return new ForumResponseListener<ForumHomeFeedResult>() {
            @Override
            public void onDataLoaded(ForumHomeFeedResult result) {
                if (isActivityGone()) {
                    return;
                }

                // Visibility is decided again on every forwarded result, so a later result without
                // extra-tab data hides a header that an earlier one showed.
                if (result.mExtraTab != null) {
                    headerView.setVisibility(View.VISIBLE);
                    avatarsView.setAvatarsWithSize(result.mExtraTab.avatars,
                            DisplayUtils.dpToPx(22));
                    contentView.setText(result.mExtraTab.text);
                    headerView.setOnClickListener(ForumHomeChildAnswerFragment.this);
                    headerView.setTag(R.id.view_target_url_id, result.mExtraTab.targetUrl);
                } else {
                    headerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadFailed(Exception e) {}

            @Override
            public void onFinished() {}
        };
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.froum_home_answer_extra_tab, parent, false);
        avatarsView = (MemberAvatarsView) view.findViewById(R.id.avatars);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        headerView = view.findViewById(R.id.ll_header_content);
        headerView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String url = (String) v.getTag(R.id.view_target_url_id);
        if (id == R.id.ll_header_content) {
            EventTracker.getInstance().trackClick(getParentFragment(),"育儿_首页_问答feed流_待回答点击",null);
            UrlRouter.openUrl(url, getActivity());
        }
    }
}
