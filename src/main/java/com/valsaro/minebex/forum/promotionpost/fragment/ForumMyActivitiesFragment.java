/*
 * Shows a paged, vertical RecyclerView of the signed-in user's activities inside the bridge frame
 * fragment. The view strategy built here supplies the page request, the adapter, a layout manager
 * with row spacing and the response handler. These pieces share the adapter field and the
 * template's page state. The first load runs only if the login check in onActivityCreated passes.
 * A LoginEvent received over EventBus later starts the load again, and registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.valsaro.minebex.forum.promotionpost.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.data.model.ForumMyActivityData;
import com.valsaro.minebex.forum.data.model.ForumMyActivityItem;
import com.valsaro.minebex.forum.data.request.ForumMyActivityRequest;
import com.valsaro.minebex.forum.promotionpost.adapter.MyActivitiesAdapter;
import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的活动列表
 */
public class ForumMyActivitiesFragment extends BridgeFrameFragment{

    /**
     * Set by the template's adapter factory. The item decoration and the success handler both read
     * it, so that factory must have run before either is used.
     */
    private MyActivitiesAdapter adapter;
    @Override
    protected ViewStrategy createViewStrategy() {
        return buildViewTemple();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onEventMainThread receive LoginEvent. It must be undone in onDestroy so
        // the bus stops delivering events to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the check fails, no request is sent here, and the list stays empty until a LoginEvent
        // triggers pageRequest.
        if(ForumIntentHelper.checkLogin(getActivity()))
            pageRequest();
    }


    protected ViewStrategy buildViewTemple() {

        return new RecyclerViewTemplate<ForumMyActivityItem, ForumMyActivityData>(){
            @Override
            protected DataRequest createPageRequest(int page) {
                return buildPageRequest(page);
            }

            @Override
            protected RecyclerListAdapter createRecyclerListAdapter() {
                return buildListAdapter();
            }

            @Override
            protected RequestListener generateRequestListener() {
                return buildRequestListener();
            }

            protected BridgeBaseFrameRequest<ForumMyActivityData> buildPageRequest(int page) {
                ForumMyActivityRequest request = new ForumMyActivityRequest();
                // The page number comes from the template, which passes in the counter that
                // onSuccess advances after each non-empty page.
                request.setPage(page);
                return request;
            }

            protected BridgePageRecyclerViewAdapter<ForumMyActivityItem> buildListAdapter() {
                adapter = new MyActivitiesAdapter(ForumMyActivitiesFragment.this, null);
                return adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager res = new LinearLayoutManager(ForumMyActivitiesFragment.this.getActivity());
                // 1 is LinearLayoutManager.VERTICAL.
                res.setOrientation(1);
                // The decoration is added here because the template's mRecycler is available at
                // this point. Its callback reads the adapter field on every layout pass.
                mRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int pos = parent.getChildAdapterPosition(view);
                        // Header and footer rows get no spacing. Data rows get a 10dp gap above.
                        // The row at the adapter's last position also gets 10dp below, so the list
                        // ends with a margin.
                        if(adapter.isHeaderView(pos) || adapter.isFooterView(pos)){
                            outRect.set(0, 0, 0, 0);
                        }else{
                            if(pos ==adapter.getItemCount() -1){
                                outRect.set(0, DisplayUtils.dip2px(10), 0, DisplayUtils.dip2px(10));
                            }else {
                                outRect.set(0, DisplayUtils.dip2px(10), 0, 0);
                            }
                        }
                    }
                });
                return res;
            }

            protected BridgeApiRequestListener<ForumMyActivityData> buildRequestListener() {
                return new BridgeApiRequestListener<ForumMyActivityData>() {
                    @Override
                    public void onComplete() { }
                    @Override
                    public void onSuccess(ForumMyActivityData data) {
                        List<ForumMyActivityItem> list = data.getList();
                        // Page 1 means a fresh load or a reload, so old rows are cleared before
                        // the new ones are appended.
                        if (mCurrentPage == 1) {
                            mListAdapter.clear();
                        }
                        // A non-empty page advances the counter. For example, a first load of page
                        // 1 that returns rows moves mCurrentPage to 2 for the next request, and
                        // judgeCanLoadMore then decides whether more pages are fetched. A null or
                        // empty list turns off further loading.
                        if (list != null && !list.isEmpty()) {
                            mCurrentPage += 1;
                            mListAdapter.addAll(list);
                            judgeCanLoadMore(data);
                        }else{
                            mCanLoadMore =false;
                        }
                        // The user from the response is passed to the adapter on every success,
                        // even when the page had no rows.
                        adapter.setCurrentUser(data.mUser);
                    }
                    @Override
                    public void onError(Exception e) { }
                };
            }

        };
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread after a login and sends the page request again, so the list fills
     * once the user has signed in.
     */
    public void onEventMainThread(LoginEvent event){
        pageRequest();
    }

}
