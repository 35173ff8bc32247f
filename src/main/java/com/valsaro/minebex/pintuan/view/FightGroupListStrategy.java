/*
 * Shows a paged two-column grid of items loaded with GetFightListRequest, by filling in the hooks
 * of RecyclerViewTemplate and acting as the FrameHost for its own request controller. The template
 * asks for a page request, an adapter and a layout manager, and the class supplies each of them.
 * Each response then goes through the listener from generateRequestListener. That listener turns
 * the response into an item list and updates the page tracker. It stores the recommendation id in
 * requestParams and on the adapter. On page 1 it replaces the adapter contents, and on later pages
 * it appends, advancing mCurrentPage. createLayout must run before responses arrive for page
 * tracking to happen, because pageTracker is null until then and is skipped when null.
 */
package com.valsaro.minebex.pintuan.view;

import android.app.Dialog;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.RecyclerPullAnalyser;
import com.valsaro.minebex.beibeiapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.FrameHost;

import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.RequestController;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.pintuan.adapter.RecommendFightAdapter;
import com.valsaro.minebex.pintuan.model.FightGroupList;
import com.valsaro.minebex.pintuan.request.GetFightListRequest;
import com.valsaro.minebex.pintuan.utils.PintuanFormatUtils;
import com.valsaro.minebex.recyclerview.GridOffsetDecoration;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.views.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FightGroupListStrategy extends RecyclerViewTemplate<Object, FightGroupList> implements FrameHost {
    private RecyclerListAdapter fightAdapter;
    private Map<String, String> requestParams = new HashMap<>();
    private RecyclerPullAnalyser pageTracker;

    public FightGroupListStrategy(Context context) {
        super();
        this.context = context;
        // The controller gets this object as its host, so the loading dialog, refresh view, retry
        // listener and exception handling below all serve this list's requests.
        setLoader(new RequestController.RequestControllerImpl(this));
    }

    @Override
    protected DataRequest<FightGroupList> createPageRequest(int page) {
        GetFightListRequest request = new GetFightListRequest();
        request.setPage(page);
        // Home mode is set on every page request, the first and all later ones alike.
        request.setHomeMode(true);
        return request;
    }

    @Override
    protected RecyclerListAdapter<Object> createRecyclerListAdapter() {
        mListAdapter = new RecommendFightAdapter(context);
        // Keeps a second reference to the same adapter instance for getFightAdapter; it is not a
        // separate adapter.
        fightAdapter = mListAdapter;
        return mListAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        // mRecycler must already exist when the template asks for the layout manager, because the
        // offset decoration is attached here. Both offsets are 1.5dp converted to pixels for this
        // context.
        mRecycler.addItemDecoration(new GridOffsetDecoration(PintuanFormatUtils.dip2px(getContext(), 1.5f), PintuanFormatUtils.dip2px(getContext(), 1.5f)));
        return manager;
    }

    @Override
    public View createHeader(LayoutInflater inflater, ViewGroup viewGroup) {
        // The header reuses the empty-view layout, and its button opens the group-buy home route
        // through HBRouter.
        View view = inflater.inflate(R.layout.item_empty_view_recommend, viewGroup, false);
        TextView btnFightHome = (TextView) view.findViewById(R.id.tv_go_fight_home);
        btnFightHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(getContext(), "minebex://bb/pintuan/home");
            }
        });
        return view;
    }

    @Override
    public Dialog getLoadingDialog(PageRequest2 pReq) {
        LoadingDialog dlg = new LoadingDialog(context, com.minebex.android.bridge.R.style.Fonts_Cn_Subtitle1, pReq.getLoadingText());
        return dlg;
    }

    @Override
    public Map<String, Object> emptyResources() {
        // No empty-state resources are supplied to the frame.
        return null;
    }

    @Override
    public PullToRefreshBase getRefreshView() {
        return getPullToRefresh();
    }

    @Override
    public View.OnClickListener errorClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view reloads the list through the template's refresh.
                refresh();
            }
        };
    }

    @Override
    public void callbackException(Exception e) {
        ErrorHandler.handleException(e);
    }

    public Context getContext() {
        return context;
    }

    Context context;

    @Override
    public View createLayout(LayoutInflater inflater, ViewGroup parent) {
        View view = super.createLayout(inflater, parent);
        // Adds 3dp of horizontal padding on each side, on top of the grid decoration offsets.
        view.setPadding(PintuanFormatUtils.dip2px(3.0f), 0, PintuanFormatUtils.dip2px(3.0f), 0);
        // mPullRecycler exists only after super.createLayout, so the tracker can be built only
        // here.
        pageTracker = new RecyclerPullAnalyser(mPullRecycler);
        return view;
    }

    @Override
    protected ApiRequestListener<FightGroupList> generateRequestListener() {
        return new ApiRequestListener<FightGroupList>() {
            @Override
            public void onSuccess(FightGroupList fightGroupList) {
                List itemList;
                // The response may itself be a List or a PagedModel holding one. Anything else is
                // dropped without touching the adapter or the page counter.
                if (fightGroupList instanceof List) {
                    itemList = (List) fightGroupList;
                } else if (fightGroupList instanceof PagedModel) {

                    itemList = fightGroupList.getList();
                } else {
                    return;
                }

                if (pageTracker != null) {
                    // Tells the tracker whether this response is page 1, along with the response's
                    // tracking data and items.
                    pageTracker.refreshIds(mCurrentPage == 1, fightGroupList.mPageTrackData, itemList);
                }

                String recomId = fightGroupList.mRecomId;
                // Each page overwrites recom_id, so the map and the adapter always hold the id
                // from the latest response, even when that id is null.
                requestParams.put("recom_id", recomId);
                if (mListAdapter != null && mListAdapter instanceof RecommendFightAdapter) {
                    ((RecommendFightAdapter) mListAdapter).setRecomId(recomId);
                }

                // Clearing only on page 1 makes a refresh replace the list, while later pages
                // append.
                if (mCurrentPage == 1) {
                    mListAdapter.clear();
                }
                // An empty page stops further loading and leaves mCurrentPage unchanged. Otherwise
                // the counter advances, so after page 1 with 20 items it becomes 2, and
                // judgeCanLoadMore decides whether another page is allowed.
                if (itemList == null || itemList.isEmpty()) {
                    mCanLoadMore = false;
                } else {
                    mCurrentPage++;
                    mListAdapter.addAll(itemList);
                    judgeCanLoadMore(fightGroupList);
                }
            }

            // Errors and completion need no extra work in this listener.
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
            }
        };
    }

    public RecyclerListAdapter getFightAdapter() {
        return fightAdapter;
    }

    /**
     * Returns the live map, so callers see later recom_id updates.
     */
    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public RecyclerPullAnalyser getPageTracker() {
        return pageTracker;
    }
}
