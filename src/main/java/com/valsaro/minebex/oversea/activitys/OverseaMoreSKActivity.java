/*
 * Shows a paged, pull-to-refresh list of overseas flash-sale promotion items for the overseas id
 * passed in the launching intent. onCreate wires up the views, the adapter and the load-more
 * helper, then calls refresh, which sends a page-1 request handled by refreshListener. Reaching
 * the end of the list calls LoadMoreListener.onLoadMore, which requests the next page and hands
 * the reply to loadMoreListener. Both paths store their request in one shared field, so only the
 * latest request is tracked. SkPromAdapter renders each row and picks the buy button's text and
 * colour from the item's begin and end times and its stock.
 */
package com.valsaro.minebex.oversea.activitys;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.OverSeaPromItem;
import com.valsaro.minebex.oversea.model.OverSeaPromtionList;
import com.valsaro.minebex.oversea.request.GetOverseaSkListRequest;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class OverseaMoreSKActivity extends BaseSwipeBackActivity {

    AutoLoadMoreListView listView;
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    ProgressBar progressBar;
    EmptyView emptyView;
    /**
     * The last page appended to the list; refresh resets it to 1 and load-more asks for the page
     * after it.
     */
    int currentPage = 1;
    int pageSize = 20;
    private long overseaId = 0;
    SkPromAdapter adapter;
    /**
     * The most recently created request, from either refresh or load-more; its isFinished flag
     * decides whether another page may be requested.
     */
    private GetOverseaSkListRequest request;
    BackToTopButton backToTopButton;
    /**
     * Total item count reported by the last successful refresh; back-to-top uses it as a
     * threshold.
     */
    int totalCount;
    /**
     * Read by canLoadMore and cleared by loadMoreListener once the adapter holds at least the
     * server's count.
     */
    boolean hasMore = true;

    private RequestListener<OverSeaPromtionList> refreshListener = new SimpleListener<OverSeaPromtionList>() {

        @Override
        public void onSuccess(OverSeaPromtionList data) {
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (data != null) {
                // A refresh replaces the whole list with page 1, so paging restarts from here. A
                // null reply leaves the list unchanged but still hides the spinner and empty view.
                currentPage = 1;
                adapter.clear();
                totalCount = data.mCount;
                adapter.getData().addAll(data.mOverseaPromList);
                adapter.notifyDataSetChanged();
                backToTopButton.attachWithThreshold(listView, pageSize, totalCount);

                // The empty view only switches to its "no items" state after a successful reply
                // with no items.
                if (adapter.getData().isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.resetAsEmpty(R.string.oversea_no_mart_show_item, -1, null);
                }
            }
        }

        @Override
        public void onComplete() {
            // Ends the pull-to-refresh animation started by the user's pull or by refresh().
            listView.onRefreshComplete();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            ToastUtils.showShortToast("数据加载失败");
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // The retry button sends a fresh page-1 request and puts the empty view back into its
            // fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    refresh();
                    emptyView.resetAsFetching();
                }
            });
        }

    };

    private RequestListener<OverSeaPromtionList> loadMoreListener = new SimpleListener<OverSeaPromtionList>() {
        @Override
        public void onSuccess(OverSeaPromtionList data) {
            if (data != null) {
                // The increment is overwritten by the server's page number on the next step. For
                // example, with currentPage 1 a page-2 reply with mPage 2 leaves currentPage at 2.
                // A reply with mPageSize 0 leaves the page and the list unchanged.
                if (data.mPageSize > 0)
                    currentPage++;
                if (data.mPageSize > 0) {
                    currentPage = data.mPage;
                    adapter.getData().addAll(data.mOverseaPromList);
                    adapter.notifyDataSetChanged();
                }
                // Example: mCount 45 and pages of 20, 20 and 5 give 45 items, so hasMore turns
                // false and canLoadMore stops further loads.
                if (data.mCount <= adapter.getData().size())
                    hasMore = false;

                // Tells the list that this load finished, so it can trigger the next one when the
                // end is reached again.
                loadMoreListView.onLoadMoreCompleted();
            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            ToastUtils.showShortToastRes(R.string.oversea_martshow_item_load_failed);
            loadMoreListView.onLoadMoreFailed();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oversea_activity_more_sk);
        if (mActionBar != null)
            mActionBar.setTitle(getResources().getString(R.string.oversea_title_activity_oversea_more_sk));
        progressBar = (ProgressBar) findViewById(R.id.product_info_pb);
        progressBar.setVisibility(View.GONE);
        listView = (AutoLoadMoreListView) findViewById(R.id.lv_oversea_sk_listview);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });

        // With no extra the id stays 0 and is still sent with each request.
        overseaId = getIntent().getLongExtra("oversea_id", 0);
        // The inner view does the load-more work, so the adapter and the load-more helper are
        // attached to it rather than to the pull-to-refresh wrapper.
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        adapter = new SkPromAdapter(this, new ArrayList<OverSeaPromItem>());
        loadMoreListView.setAdapter(adapter);

        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view starts in its fetching state until the first reply sets it to empty,
        // failed or hidden.
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        loadMoreListView.setOnLoadMoreHelper(new LoadMoreListener());
        refresh();
    }

    /**
     * Also assigns the new request to the shared field, so the busy checks in onLoadMore and
     * refresh always see the request sent last.
     */
    private GetOverseaSkListRequest createRequest(int currentPage, int pageSize, long overseaId) {
        request = new GetOverseaSkListRequest();
        request.setPage(currentPage);
        request.setPageSize(pageSize);
        request.setOverseaId(overseaId);
        return request;
    }

    private class LoadMoreListener extends AutoLoadMoreListView.OnLoadMoreHelper {

        @Override
        public boolean canLoadMore() {
            return hasMore;
        }

        @Override
        public void onLoadMore() {
            // A running request (refresh or load more) blocks the next page
            if (request != null && !request.isFinished)
                return;
            // Asks for the page after the last one appended; loadMoreListener then replaces
            // currentPage with the page number the server returns.
            request = createRequest(currentPage + 1, pageSize, overseaId);
            request.setRequestListener(loadMoreListener);
            RequestSender.send(request);
        }
    }

    void refresh() {
        // An unfinished request, from either path, is finished before a new page-1 request takes
        // its place in the shared field.
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = createRequest(1, pageSize, overseaId);
        request.setRequestListener(refreshListener);
        RequestSender.send(request);
    }

    final class SkPromAdapter extends BaseDataAdapter<OverSeaPromItem> {

        public SkPromAdapter(Activity context, List<OverSeaPromItem> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once and their child views cached in a ViewHolder; recycled rows
            // reuse the holder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(OverseaMoreSKActivity.this).inflate(R.layout.oversea_item_promotion_today,
                        viewGroup, false);
                holder = new ViewHolder();
                holder.ivProduct = (CustomImageView) convertView.findViewById(R.id.img_product);
                holder.ivSellout = (CustomImageView) convertView.findViewById(R.id.group_sellout_img);
                holder.ivNewFlag = (CustomImageView) convertView.findViewById(R.id.img_new_flag);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tvOriginPrice = (TextView) convertView.findViewById(R.id.tv_origin_price);
                holder.tvShoot = (TextView) convertView.findViewById(R.id.tv_shoot);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final OverSeaPromItem item = mData.get(position);
            // Builds the title from the optional country name and the title. For example, country
            // "日本" and title "X" give "       日本直采 X", with seven leading spaces always added.
            String tvTitleText = "";
            if (!TextUtils.isEmpty(item.mCountryName)) {
                tvTitleText += item.mCountryName + "直采 ";
            }
            if (!TextUtils.isEmpty(item.mTitle)) {
                tvTitleText += item.mTitle;
            }
            holder.tvTitle.setText("       " + tvTitleText);
            String desc = "";
            if (!TextUtils.isEmpty(item.mDesc)) {
                desc = item.mDesc;
            }
            holder.tvDesc.setText(desc);
            holder.tvPrice.setText("￥" + OverseaUiUtils.formatPrice(item.mPrice, 100));
            holder.tvOriginPrice.setText(OverseaUiUtils.formatPrice(item.mPriceOri, 100));
            // setFlags replaces the paint's flags, so each bind sets strike-through and
            // anti-aliasing together.
            holder.tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            ImageRequest request = ImageLoader.with(OverseaMoreSKActivity.this).load(item.mImg);
            request.placeholderType = 3;
            request.animationType = 2;
            request.into(holder.ivProduct);
            ImageLoader.with(OverseaMoreSKActivity.this).load(item.mCountryIcon).into(holder.ivNewFlag);
            // Later checks overwrite earlier ones. A negative elapsed time since the start shows
            // the start hour on green, otherwise red "立即抢". A positive time since the end switches
            // to grey "已结束". Zero stock after the start then forces grey "已抢光".
            if (TimeUtils.elapsedSince(item.mGmtBegin) < 0) {
                holder.tvShoot.setBackgroundResource(R.drawable.oversea_bg_sk_btn_green);
                holder.tvShoot.setText(TimeUtils.getHourOfDay(item.mGmtBegin) + "点开抢");
            } else {
                holder.tvShoot.setBackgroundResource(R.drawable.oversea_bg_sk_btn_red);
                holder.tvShoot.setText("立即抢");
            }
            if (TimeUtils.elapsedSince(item.mGmtEnd) > 0) {
                holder.tvShoot.setText("已结束");
                holder.tvShoot.setBackgroundResource(R.drawable.oversea_bg_sk_btn_grey);
            }

            if (item.mStock == 0 && TimeUtils.elapsedSince(item.mGmtBegin) > 0) {
                holder.ivSellout.setVisibility(View.VISIBLE);
                holder.tvShoot.setText("已抢光");
                holder.tvShoot.setBackgroundResource(R.drawable.oversea_bg_sk_btn_grey);
            } else {
                // Rows are recycled, so the sold-out mark must be hidden again for items that are
                // not sold out.
                holder.ivSellout.setVisibility(View.GONE);
            }
            // The listener is set again on every bind so that a recycled row opens the item now
            // shown in it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OverseaNavigator.openPageWithExtra(OverseaMoreSKActivity.this, item.mIid, item.mVid);
                }
            });
            return convertView;
        }

        /**
         * Holds the child views found on inflation, so getView does not look them up again for
         * recycled rows.
         */
        final class ViewHolder {
            CustomImageView ivProduct;
            CustomImageView ivSellout;
            CustomImageView ivNewFlag;
            TextView tvTitle;
            TextView tvDesc;
            TextView tvPrice;
            TextView tvOriginPrice;
            TextView tvShoot;
        }

    }
}
