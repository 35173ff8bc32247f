/*
 * Drives the recommended group-buy list in a two-column grid, plugging into the paging framework
 * through the superclass's factory hooks. The framework asks for a request per page number. The
 * listener built here receives each page, clears the adapter on page one, appends results,
 * advances the page counter and stops paging on an empty page. Each response's recommendation id
 * is kept in extraParams and pushed to the adapter, and list ids are reported to an exposure
 * tracker created with the view. The header is an empty-state block whose image, texts and button
 * can be set through the params map.
 */
package com.valsaro.minebex.pintuan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.frame.support.PageComponentProvider;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.PageLoader;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.adapter.MyFightRecommendAdapter;
import com.valsaro.minebex.pintuan.model.FightGroupList;
import com.valsaro.minebex.pintuan.request.GetFightListRequest;
import com.valsaro.minebex.pintuan.utils.PintuanUtils;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐拼团列表
 */

public final class FightRecommendStrategy extends RecyclerViewStrategy<Object, FightGroupList> implements PageComponentProvider {

    /**
     * Same object as the inherited adapter field; both are assigned in createRecyclerAdapter.
     */
    public PageRecyclerViewAdapter adapter2;
    public ImageView adsImage;
    /**
     * Holds recom_id from the latest successful response.
     */
    public Map<String, String> extraParams = new HashMap<>();
    public RecyclerViewExposureTracker trackHelper;
    public Context context;
    private Map<String, Object> params;

    /**
     * @param params  自定义空列表显示时的参数
     */
    public FightRecommendStrategy(Context context, Map<String, Object> params) {
        this.context = context;
        this.params = params;
        loader = new PageLoader.Callback(this);
    }

    @Override
    public DataRequest<FightGroupList> createRequest(int page) {
        GetFightListRequest request = new GetFightListRequest();
        request.setPage(page);
        // The request is always sent in home mode.
        request.setHomeMode(true);
        return request;
    }

    @Override
    public PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
        return adapter2 = adapter = new MyFightRecommendAdapter(context);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // Adds a 1.5dp spacing decoration to recyclerView each time this runs, so recyclerView
        // must already exist when the layout manager is requested.
        recyclerView.addItemDecoration(new GridSpacingDecoration(PintuanUtils.dpToPx(context, 1.5f), PintuanUtils.dpToPx(context, 1.5f)));
        return layoutManager;
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup container) {

        View emptyView = inflater.inflate(R.layout.item_empty_view_recommend, container, false);
        adsImage = emptyView.findViewById(R.id.iv_ads);
        EmptyView empty = emptyView.findViewById(R.id.empty_view);

        if (params != null) {
            // Each key is optional, but when present it must hold the type cast here or a
            // ClassCastException is thrown. Missing keys fall back to the defaults below; for
            // example, an absent text shows the default no-orders message.
            Integer imageResource = (Integer) params.get("imageResource");
            String text = (String) params.get("text");
            Integer textSub = (Integer) params.get("textSub");
            Integer buttonText = (Integer) params.get("buttonText");
            View.OnClickListener onClickListener = (View.OnClickListener) params.get("onClickListener");

            int s1 = imageResource == null ? -3 : imageResource;
            String s2 = text == null ? "暂无拼团订单" : text;
            int s3 = textSub == null ? -1 : textSub;
            int s4 = buttonText == null ? R.string.fight_gofor_home : buttonText;
            // Without a supplied listener, the button opens the group-buy home page through the
            // router.
            View.OnClickListener onClickListener1 = onClickListener != null ? onClickListener : new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HBRouter.open(context, "minebex://bb/pintuan/home");
                }
            };
            empty.reset(s1, s2, s3, s4, onClickListener1);
        } else {
            // With no params, the string overload of reset is used with fixed prompt texts, and
            // the button also opens the group-buy home page.
            empty.reset(-3, null, "还没有拼过团呢\n拼团可得更多优惠哦~", "逛逛今日拼团", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HBRouter.open(context, "minebex://bb/pintuan/home");
                }
            });
        }
        return emptyView;
    }

    public Dialog createLoadingDialog(DataRequest request) {
        LoadingDialog loadingDialog = new LoadingDialog(context, com.valsaro.minebex.base.R.style.LoadingDialogTheme);
        loadingDialog.setMessage(request.getLoadingText());
        return loadingDialog;
    }

    public View.OnClickListener getRetryListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        };
    }

    public void handleException(Exception e) {
        ErrorHandler.handleException(e);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The tracker is created after the superclass builds the view and is bound to
        // refreshLayout; the 3dp side padding goes on that same view.
        View view = super.createView(inflater, container);
        view.setPadding(PintuanUtils.dpToPx(3f), 0, PintuanUtils.dpToPx(3f), 0);
        trackHelper = new RecyclerViewExposureTracker(refreshLayout);
        return view;
    }

    @Override
    public RequestListener<FightGroupList> createRequestListener() {

        return new RequestListener<FightGroupList>() {
            @Override
            public void onSuccess(FightGroupList fightGroupList) {

                // Responses that are neither a List nor a ListModel are ignored entirely, which
                // leaves the page counter and hasMore untouched.
                List list = null;
                if (fightGroupList instanceof List) {
                    list = (List) fightGroupList;
                } else if (fightGroupList instanceof ListModel) {
                    list = fightGroupList.getList();
                } else {
                    return;
                }
                if (trackHelper != null) {
                    // page == 1 is read before the counter advances, so the tracker resets its ids
                    // on the first page and appends on later ones.
                    trackHelper.addIds(page == 1, fightGroupList.mPageTrackData, list);
                }
                String recomId = fightGroupList.mRecomId;
                extraParams.put("recom_id", recomId);
                if (adapter != null && adapter instanceof MyFightRecommendAdapter) {
                    ((MyFightRecommendAdapter) adapter).mRecomId = recomId;
                }

                // Trace: page 1 returning 10 items clears the adapter, appends 10 and moves page
                // to 2; a later empty page sets hasMore to false and leaves page unchanged.
                if (page == 1) {
                    adapter.clear();
                }
                if (list != null && !list.isEmpty()) {
                    page++;
                    adapter.addAll(list);
                } else {
                    hasMore = false;
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    public Map<String, Object> getParams() {
        return null;
    }
}
