/*
 * Shows a paged timeline of moments for one tag, taking the tag id from the "tag" argument
 * (default 1) and the tab name from the "name" argument. Paging is delegated to the BasePageLoader
 * built in createListHelper. refresh() runs when the activity is created, when the back-to-top
 * button fires, and when the page becomes visible again after more than a minute hidden. Follow
 * and like taps reach this class through MomentActionListener; each logs an analytics event and
 * queues a request, and the methods tagged @OnSuccess with that request's name apply the result to
 * the adapter or show a toast.
 */
package com.valsaro.minebex.module.c2c.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.event.DeleteMomentEvent;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.loader.BasePageLoader;
import com.valsaro.minebex.frame.loader.PageLoader;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.module.c2c.adapter.TagTimeLineAdapter;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.module.c2c.bean.TimeLineMoment;
import com.valsaro.minebex.module.c2c.listener.MomentActionListener;
import com.valsaro.minebex.module.c2c.request.C2CTagTimeLineRequest;
import com.valsaro.minebex.module.c2c.request.FollowRequest;
import com.valsaro.minebex.module.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.BackToTopButton.BackTopListener;
import com.valsaro.minebex.views.PullToRefreshViewPagerScrollView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class C2CTagFragment extends BaseMinebexFragment implements MomentActionListener {

    TagTimeLineAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The pull-to-refresh wrapper comes from the base class; its inner ListView is kept in the
        // listView field so clearInjectedFields can jump to the first row.
        AutoLoadMoreListView listView = (AutoLoadMoreListView) getRefreshView();
        this.listView =(ListView)listView.getRefreshableView();
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        BackToTopButton backToTopButton = (BackToTopButton)view.findViewById(R.id.back_top);
        // The button attaches to the wrapper rather than the inner list.
        backToTopButton.attachToList(listView, 5);
        backToTopButton.setOnBackTopListener(new BackTopListener() {
            @Override
            public void onBackTop() {
                // Besides reloading this list, the outer scroll view of the host activity is
                // scrolled back to the top, so the host layout must contain R.id.lv_concern.
                refresh();
                //刷新栏目页面
                PullToRefreshViewPagerScrollView scroll = (PullToRefreshViewPagerScrollView) getActivity().findViewById
                        (R.id.lv_concern);
                ScrollView scrollView=(ScrollView)scroll.getRefreshableView();
                scrollView.smoothScrollTo(0, 0);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load waits until the activity exists, because the loader reads getArguments()
        // and builds the adapter with getActivity().
        refresh();
    }

    @Override
    protected PageLoader createListHelper() {
        return new BasePageLoader() {
            @Override
            protected BaseListAdapter createAdapter() {
                // Kept in a field because the success handlers and the delete handler all work on
                // this adapter; it starts with null data and is filled by the loader.
                adapter = new TagTimeLineAdapter(getActivity(), null, C2CTagFragment.this);
                return adapter;
            }

            @Override
            protected PageRequest createRequest(int page) {
                // A missing "tag" argument falls back to tag 1; page is the number the loader asks
                // for.
                return new C2CTagTimeLineRequest(getArguments().getInt("tag", 1), page);
            }
        };
    }

    /**
     * Null until onCreateView has run.
     */
    private ListView listView;
    /**
     * 0 means not hidden since the view was created; onDestroyView resets it so a rebuilt view
     * does not count old hidden time.
     */
    private long lastHiddenTime;
    public void clearInjectedFields(){
        listView.setSelection(0);
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            lastHiddenTime = System.currentTimeMillis();
        } else {
            // 隐藏超过一分钟后再次可见时回到顶部并刷新
            if (lastHiddenTime != 0 && System.currentTimeMillis() - lastHiddenTime > 60 * 1000) {
                // For example, hidden at t and visible again at t + 61000 ms gives 61000 > 60000,
                // so the list jumps to the top and reloads; at t + 30000 nothing happens.
                clearInjectedFields();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lastHiddenTime = 0;
    }

    @OnSuccess("FollowRequest")
    public void followRequestSuccess(SucessConfirm sucess) {
        // On failure the server's message is shown and the adapter is left unchanged.
        if (sucess.mSuccess) {
            adapter.updateFollowState(sucess);
        } else {
            ToastUtils.showToast(sucess.mMessage);
        }
    }

    @Override
    public void followMoment(String momentId, int follow, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", getClass().getSimpleName());
        map.put("tab", getArguments().getString("name"));
        map.put("type", "moment");
        // follow is logged and sent as received; position is the row index passed in by the
        // adapter.
        map.put("follow", follow);
        map.put("id", momentId);
        map.put("position", position);
        AnalyseManager.getInstance().trackEvent("c2c_follow", map);
        // The result comes back through followRequestSuccess, which is tagged with this request's
        // name.
        addRequest(new FollowRequest().setFollowingUid(momentId).setType(follow));
    }

    @OnSuccess("LikeMomentRequest")
    public void likeMomentRequestSuccess(SucessConfirm sucess) {
        if(sucess.mSuccess) {
            adapter.updateLikeState(sucess.mData);
        } else {
            ToastUtils.showToast(sucess.mMessage);
        }
    }

    @Override
    public void likeMoment(String momentId, int like) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", getClass().getSimpleName());
        map.put("tab", getArguments().getString("name"));
        // The logged like value is the inverse of the argument (0 logs 1, anything else logs 0),
        // while the request receives the raw value.
        map.put("like", like == 0 ? 1 : 0);
        map.put("id", momentId);
        AnalyseManager.getInstance().trackEvent("c2c_like", map);
        addRequest(new LikeMomentRequest().setMomentId(momentId).setType(like));
    }

    @Override
    public String getTabName() {
        return getArguments().getString("name");
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Removes at most one moment, the first whose id matches the event, skipping null entries.
     * Removal goes through the iterator so the loop can remove while walking the adapter's own
     * list. The adapter is notified even when no moment matched.
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        Iterator<TimeLineMoment> iterator = adapter.getData().iterator();
        while (iterator.hasNext()) {
            TimeLineMoment moment = iterator.next();
            if (moment != null ) {
                if (TextUtils.equals(moment.mMomentId, event.getMomentId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
