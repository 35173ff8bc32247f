/*
 * Loads and shows one tab of brand search results in a two-column grid, built through the
 * RecyclerViewStrategy that FrameFragment asks for. onCreate reads the search values from the
 * arguments, createRequest turns them into a ShopBrandSearchRequest for each page, and onSuccess
 * receives the parsed SearchBrandResult. Only the tab with tab_type 3 reports back to
 * ShopSearchResultActivity, based on whether the first page came back empty. Between onViewCreated
 * and onDestroyView the fragment listens on the EventBus for a new search and reloads with the new
 * values.
 */
package com.valsaro.minebex.shop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.shop.activity.ShopSearchResultActivity;
import com.valsaro.minebex.shop.adapter.ShopBrandItemAdapter;
import com.valsaro.minebex.shop.model.SearchBrandItem;
import com.valsaro.minebex.shop.model.SearchBrandResult;
import com.valsaro.minebex.shop.request.ShopBrandSearchRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import de.greenrobot.event.EventBus;

/**
 * 品牌搜索，商品Fragment
 */
public class ShopSearchBrandItemFragment extends FrameFragment {

    private ShopBrandItemAdapter adapter;
    private String uid;
    private int tabType;
    private String keyword;
    private String tabName;
    private String brandId;

    /**
     * Holds the last page number passed to createRequest; onSuccess uses it so it acts only on
     * first-page results.
     */
    private int page = 1;

    private int cid;
    private int cidFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        keyword = getArguments().getString("keyword");
        // A missing keyword becomes an empty string so onEventMainThread can call equals on it.
        if (keyword == null)
            keyword = "";

        uid = getArguments().getString("uid");
        brandId = getArguments().getString("brandid");
        tabType = getArguments().getInt("tab_type");
        tabName = getArguments().getString("tab_name");

        cid = getArguments().getInt("cid", 0);
        cidFlag = getArguments().getInt("cid_flag", 0);
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<SearchBrandItem, SearchBrandResult>() {
            @Override
            public final PageRecyclerViewAdapter<SearchBrandItem> createRecyclerAdapter() {
                adapter = new ShopBrandItemAdapter(ShopSearchBrandItemFragment.this);
                return adapter;
            }

            /**
             * 当前界面所需API数据请求
             * @param page 当前所处分页
             */
            @Override
            public final DataRequest createRequest(int page) {
                // The page is stored before the request is built so the matching onSuccess can
                // tell which page it answers.
                ShopSearchBrandItemFragment.this.page = page;
                if (!TextUtils.isEmpty(uid)) {
                    uid = uid.trim();
                }
                // brandId must hold a decimal integer string here, because Integer.valueOf throws
                // on null or non-numeric text.
                return new ShopBrandSearchRequest(tabType, AppUtils3.parseIntSafe(uid), keyword, Integer.valueOf(brandId), page, cid, cidFlag);
            }

            @Override
            public final View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                // Pull-to-refresh is off; this list reloads through refresh.
                refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                recyclerView.addItemDecoration(new GridSpacingDecoration(1));
                recyclerView.setPadding(0,
                        DeviceInfo2.dipToPx(getContext(), 1.0F),
                        0,
                        0);
                return view;
            }

            @Override
            public final RecyclerView.LayoutManager createLayoutManager() {
                return new GridLayoutManager(getActivity(), 2);
            }
        };
    }

    @OnSuccess("ShopBrandSearchRequest")
    public void onSuccess(SearchBrandResult result) {

        // If the first page of the tab_type 3 tab came back empty, the activity's state is cleared
        // and nothing else happens.
        if (tabType == 3 && (result.getList() == null || result.getList().isEmpty()) && page == 1) {
            ((ShopSearchResultActivity) getActivity()).clearState();
            return;
        }
        if (tabType == 3 && result.getList() != null && !result.getList().isEmpty() && page == 1) {
            ShopSearchResultActivity activity = ((ShopSearchResultActivity) getActivity());
            // state is set to 2 before refreshFragment, and only when it differs, so repeated
            // first-page results do not refresh the activity again.
            if (activity.state != 2) {
                activity.state = 2;
                activity.refreshFragment();
            }
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregistration in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus delivers each SearchEvent to this method on the main thread. A new keyword replaces
     * keyword, uid and brandId, resets cid and cidFlag to 0 so the values from the arguments are
     * dropped, and reloads the list. An event with the same keyword is ignored.
     */
    public void onEventMainThread(ShopSearchResultActivity.SearchEvent event) {
        if (keyword.equals(event.keyword) == false) {
            keyword = event.keyword;
            uid = event.uid;
            brandId = event.brandId;
            cid = 0;
            cidFlag = 0;
            refresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refresh runs here once the activity exists, and onEventMainThread calls it again for
        // later searches.
        refresh();
    }
}
