/*
 * Shows a paged, vertical list of group-buy items fetched with the URL, type and category passed
 * in the fragment's arguments. onCreate reads those arguments. The view strategy from
 * createViewStrategy supplies the request, adapter and layout manager, plus a header with an ad
 * view above a tips row. onActivityCreated starts the first load through refreshData. Each
 * successful page goes through the request listener, which styles the header once, appends the
 * page's items to the strategy's list and may add one divider placeholder per refresh; the
 * header's AdsHolderManager is shared with onDestroyView, which releases it.
 */
package com.valsaro.minebex.tuan.pintuan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.annotation.AnalyseField;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.pintuan.adapter.FightGroupAdapter;
import com.valsaro.minebex.tuan.pintuan.model.FightGroupItem;
import com.valsaro.minebex.tuan.pintuan.model.FightGroupList;
import com.valsaro.minebex.tuan.pintuan.request.GetFightListRequest;
import com.valsaro.minebex.tuan.pintuan.utils.AdsHolderManager;
import com.valsaro.minebex.tuan.pintuan.utils.ads.LooperAdsHolder;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(name = "拼团频道页", enabled = true)
public class TodayHotFragment extends FrameFragment {

    /**
     * Assigned in createView from the strategy's recyclerView and null before that, so refreshData
     * must not run earlier.
     */
    RecyclerView mRecyclerView;
    /**
     * Handed to the adapter as its page name and tagged for analytics under the key cat.
     */
    @AnalyseField(key = "cat")
    String catCode;
    /**
     * Created in createHeaderView and released in onDestroyView; it stays null if no header was
     * built, hence the null check there.
     */
    AdsHolderManager mHeaderHelper;
    /**
     * These four start empty and are overwritten in onCreate; a key missing from the arguments
     * bundle turns the field into null.
     */
    String apiUrl = "";
    String category = "";
    String type = "";
    String description = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load here and relies on createView having already set mRecyclerView.
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHeaderHelper != null) {
            mHeaderHelper.release();
        }
    }

    /**
     * Jumps to the first row, then calls the inherited pageRequest; it throws NullPointerException
     * if called before createView has assigned mRecyclerView.
     */
    public void refreshData() {
        mRecyclerView.scrollToPosition(0);
        pageRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null or this throws; each value is cast to String, so a
        // non-String value under any of these keys fails with ClassCastException.
        apiUrl = (String) getArguments().get("api_url");
        category = (String) getArguments().get("cat");
        type = (String) getArguments().get("type");
        description = (String) getArguments().get("desc");
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerPageStrategy<Object, FightGroupList>() {

            TextView tipsView;
            View leftLineView;
            boolean headerStyled;

            // Builds a fresh request for each page from apiUrl, type and category, then sets the
            // page number separately.
            @Override
            protected DataRequest<FightGroupList> createRequest(int page) {
                GetFightListRequest request =
                        new GetFightListRequest(apiUrl, type, category, 0);
                request.setPage(page);
                return request;
            }

            @Override
            protected BaseRecyclerAdapter<Object> createRecyclerAdapter() {
                // Stores the adapter in the strategy's recyclerAdapter field as well as returning
                // it, and casts it to pass type, catCode and description before first use.
                recyclerAdapter = new FightGroupAdapter(TodayHotFragment.this);
                ((FightGroupAdapter) recyclerAdapter).setSource(type);
                ((FightGroupAdapter) recyclerAdapter).setPageName(catCode);
                ((FightGroupAdapter) recyclerAdapter).setTabName(description);
                return recyclerAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Orientation 1 equals RecyclerView.VERTICAL, giving a top-to-bottom list.
                LinearLayoutManagerWraper layoutManager =
                        new LinearLayoutManagerWraper(getActivity());
                layoutManager.setOrientation(1);
                return layoutManager;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // Stacks two children in a vertical container: the ad view from a new
                // AdsHolderManager on top, then the inflated tips header. tipsView and
                // leftLineView are kept so onSuccess can style them later.
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mHeaderHelper = new AdsHolderManager(getActivity());
                // attachToRoot is false because the view is added to the wrapper below, not to
                // container.
                View view = inflater.inflate(TuanResources.Layout2.pintuan_layout_conmon_header, container, false);
                tipsView = (TextView) view.findViewById(TuanResources.Id.tv_fight_top);
                leftLineView = view.findViewById(TuanResources.Id.left_line);
                layout.addView(mHeaderHelper.createAds(LooperAdsHolder.class, 184, type));
                layout.addView(view);
                return layout;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                // recyclerView and refreshView are read only after super.createView returns; the
                // back-to-top button is looked up in the returned view.
                View view = super.createView(inflater, container);
                mRecyclerView = recyclerView;
                BackToTopButton b = (BackToTopButton) view.findViewById(TuanResources.Id.back_top);
                b.attachToList(refreshView, 5);
                return view;
            }

            @Override
            protected RequestListener<FightGroupList> createRequestListener() {
                return new RequestListener<FightGroupList>() {

                    // Per-refresh flag that allows at most one divider across all pages of a load;
                    // it is reset when a response reports page 1.
                    private boolean dividerInserted;

                    @Override
                    public void onSuccess(FightGroupList data) {
                        // A null response is ignored and no paging state changes.
                        if (data == null) return;
                        if (data.mPage == 1) {
                            dividerInserted = false;
                        }
                        List dataList;
                        // Accepts a response that is itself a List or a ListContainer such as
                        // FightGroupList; anything else ends handling here.
                        if (data instanceof List == false) {
                            if (data instanceof ListContainer) {
                                dataList = ((ListContainer) data).getList();
                            } else {
                                return;
                            }
                        } else {
                            dataList = (List) data;
                        }

                        // Styling is taken only from the first response that reaches this point in
                        // the strategy's lifetime; later pages and refreshes keep it. Because
                        // parseColor returns Color.WHITE when a value is missing or invalid, a
                        // server colour of exactly white also leaves the default.
                        if (!headerStyled) {
                            int tipsColor = parseColor(data.mTipsColor);
                            if (tipsColor != Color.WHITE
                                    && tipsView != null) {
                                tipsView.setTextColor(tipsColor);
                            }
                            int leftColor = parseColor(data.mLeftLineColor);
                            if (leftColor != Color.WHITE
                                    && leftLineView != null) {
                                leftLineView.setBackgroundColor(leftColor);
                            }
                            if (!TextUtils.isEmpty(data.mTopTip) && tipsView != null) {
                                tipsView.setText(data.mTopTip);
                            }
                            headerStyled = true;
                        }

                        // On page 1 the accumulated items are dropped before the new page is
                        // appended.
                        if (pageIndex == 1) {
                            items.clear();
                        }

                        // An empty or null page only sets hasMore to false; pageIndex,
                        // onDataLoaded and the adapter refresh are skipped.
                        if (dataList == null || dataList.isEmpty()) {
                            hasMore = false;
                        } else {
                            pageIndex++;

                            // Divider only for type today_group outside the tomorrow category, and
                            // only until one is inserted in this refresh; a page with no
                            // qualifying item leaves the flag false so the next page is checked.
                            if (!dividerInserted && TextUtils.equals(type, "today_group") && !TextUtils.equals(category, "tomorrow")) {
                                insertDivider(dataList);
                            }

                            // dataList may now hold the divider Object besides the items.
                            items.addAll(dataList);
                            onDataLoaded(data);
                            recyclerAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Puts a divider placeholder before the first item whose begin time check is negative
                    private void insertDivider(List dataList) {
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i) instanceof FightGroupItem && TimeUtils.elapsedSince(((FightGroupItem) dataList.get(i)).mBeginTime) < 0) {
                                // This also changes the response's own list, because
                                // FightGroupList.getList returns its field directly; the loop
                                // stops at once, so the shifted indices are never revisited.
                                dataList.add(i, new Object());
                                dividerInserted = true;
                                break;
                            }
                        }
                    }

                    // Returns -1 (Color.WHITE) when the string is empty or invalid
                    private int parseColor(String colorStr) {
                        int tipsColor = Color.WHITE;
                        if (!TextUtils.isEmpty(colorStr)) {
                            try {
                                // Color.parseColor throws IllegalArgumentException for formats it
                                // cannot read; the exception is caught and the white default is
                                // kept.
                                tipsColor = Color.parseColor(colorStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return tipsColor;
                    }
                };
            }
        };
    }

    @Override
    public Map<String, Object> emptyResources() {
        // Supplies the inherited errorClickListener under the key onClickListener.
        Map<String, Object> params = new HashMap<>();
        params.put("onClickListener", errorClickListener());
        return params;
    }
}
