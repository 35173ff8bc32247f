/*
 * Shows a paged grid of related moments of one moment type and lets the user pick from it for the
 * host C2CRelateProductActivity. Pull-to-refresh and auto load-more both go through loadFirstPage
 * and loadNextPage, which keep at most one GetRelatedMomentsRequest in the request field; the two
 * listeners then fill the shared relatedMoments list, drop duplicates and copy each item's checked
 * flag from the activity's selection. Taps in the adapter either finish the activity with one
 * moment or add and remove moments from the activity's selection. EventBus events from the
 * activity trigger the same resync of checked flags.
 */
package com.valsaro.minebex.c2c.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.analyse.click.TrackClickBinder;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CRelateProductActivity;
import com.valsaro.minebex.c2c.adapter.GridAdapter;
import com.valsaro.minebex.c2c.bean.RelatedMoment;
import com.valsaro.minebex.c2c.bean.RelatedMomentsResult;
import com.valsaro.minebex.c2c.request.GetRelatedMomentsRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 商品关联页
 */
@PageAnalyse
public class C2CRelateProductFragment extends BaseFragment {

    /**
     * Selector drawables for checked and unchecked cells, chosen by setCheckIcon from a moment's
     * isChecked flag.
     */
    public final static int checkedIconRes = R.drawable.c2c_img_check_box_on;
    public final static int uncheckedIconRes = R.drawable.c2c_img_check_box;

    private AutoLoadMoreListView pullListView;
    private ListView listView;
    private EmptyView emptyView;

    /**
     * Built over relatedMoments itself, so the listeners change the grid by mutating that list and
     * calling notifyDataSetChanged, never by swapping in a new list.
     */
    private RelatedProductAdapter adapter;

    /**
     * Listeners clear and refill this list in place because the adapter holds this same instance.
     */
    private List<RelatedMoment> relatedMoments;
    private String momentType;
    /**
     * The single in-flight request; each load finishes and drops it before queueing a new one, so
     * a late response from a replaced request cannot reach the listeners.
     */
    private GetRelatedMomentsRequest request;
    /**
     * Last page number loaded successfully; loadNextPage asks for page + 1, and only the success
     * handlers change it, so a failed load-more retries the same page next time.
     */
    private int page = 1;
    /**
     * Gates both canLoadMore and the top-up in each onComplete; it becomes false when a response
     * has no items.
     */
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.c2c_fragment_relate_product,
                container, false);
        // Passed unchanged into every request; null if the arguments lack this key.
        momentType = getArguments().getString("moment_type");

        pullListView = (AutoLoadMoreListView) mFragmentView
                .findViewById(R.id.lv_concern);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);

        listView = pullListView.getRefreshableView();
        // The ListView shows this view whenever the adapter has no rows; it starts in the fetching
        // state until the first response arrives.
        listView.setEmptyView(emptyView);

        emptyView.resetAsFetching();

        relatedMoments = new ArrayList<RelatedMoment>();
        adapter = new RelatedProductAdapter(getActivity(), relatedMoments,
                3);
        // The same 4dp spacing goes to the adapter gap and the list divider height.
        adapter.setGap(DisplayUtils.dip2px(mApp, 4.0f));
        listView.setDividerHeight(DisplayUtils.dip2px(mApp, 4.0f));
        listView.setAdapter(adapter);

        pullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        loadFirstPage();
                    }
                });
        pullListView
                .setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

                    @Override
                    public boolean canLoadMore() {
                        return hasMore;
                    }

                    @Override
                    public void onLoadMore() {
                        loadNextPage();
                    }
                });
        // Delivers C2CRelateProductActivity.EventKey events to onEventMainThread; it is paired
        // with the unregister in onDestroyView so each created view registers once.
        EventBus.getDefault().register(this);

        return mFragmentView;
    }

    /**
     * Sets every loaded moment's isChecked to whether the activity's selection contains it, then
     * redraws; it does nothing when the list is empty or the selection is null. Matching depends
     * on RelatedMoment equality, so it works even when the selection holds different instances
     * that are equal to the loaded ones.
     */
    private void syncCheckedState() {
        if (!relatedMoments.isEmpty()) {
            // The cast requires the host to be C2CRelateProductActivity; any other host throws
            // ClassCastException here.
            List<RelatedMoment> selectedMoments = ((C2CRelateProductActivity) getActivity()).getSelectedMoments();
            if (selectedMoments != null) {
                for (int i = 0; i < relatedMoments.size(); i++) {
                    relatedMoments.get(i).isChecked =
                            selectedMoments.contains(relatedMoments.get(i));
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch starts only once the host activity exists, since the success path calls
        // syncCheckedState, which reads getActivity().
        loadFirstPage();
    }

    /**
     * Handles page-1 responses from both the initial load and pull-to-refresh, replacing the whole
     * list.
     */
    private RequestListener refreshListener = new RequestListener<RelatedMomentsResult>() {

        @Override
        public void onComplete() {
            pullListView.onRefreshComplete();
            // Tops up a short list: for example, a first page of 24 items holding 3 duplicates
            // leaves 21 after dedup, which is below 24, so page 2 is requested. An empty list or
            // hasMore false stops this chain.
            if (relatedMoments.size() < 24 && relatedMoments.size() > 0 && hasMore)
                loadNextPage();
        }

        @Override
        public void onSuccess(RelatedMomentsResult data) {
            // A successful refresh restarts paging, so the next load-more asks for page 2.
            page = 1;
            relatedMoments.clear();
            if (data.mRelatedMomentsList != null) {
                if (!data.mRelatedMomentsList.isEmpty()) {
                    relatedMoments.addAll(data.mRelatedMomentsList);
                    // 去除列表中的重复内容
                    LinkedHashSet<RelatedMoment> deduplicatedSet =
                            new LinkedHashSet<RelatedMoment>(relatedMoments);
                    relatedMoments.clear();
                    relatedMoments.addAll(deduplicatedSet);
                    syncCheckedState();
                    adapter.notifyDataSetChanged();
                } else {
                    // With no items the empty view shows its message and load-more stops.
                    emptyView.resetAsEmpty("暂无相关商品", -1, null);
                    hasMore = false;
                }
            } else {
                emptyView.resetAsEmpty("暂无相关商品", -1, null);
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // Existing items stay on screen after a failed refresh; the failure view with its
            // retry appears only when there is nothing to show.
            if (relatedMoments.isEmpty()) {
                emptyView.resetAsFailed(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.debug("View onClick eventinject:" + v);
                        loadFirstPage();
                        emptyView.resetAsFetching();
                    }
                });
            }
        }
    };

    /**
     * Handles page + 1 responses by appending to the current list rather than replacing it.
     */
    RequestListener loadMoreListener = new RequestListener<RelatedMomentsResult>() {

        @Override
        public void onComplete() {
            pullListView.onLoadMoreCompleted();
            if (relatedMoments.size() < 24 && relatedMoments.size() > 0 && hasMore)
                loadNextPage();
        }

        @Override
        public void onSuccess(RelatedMomentsResult data) {
            // The page advances even when the response is empty, and that empty page then turns
            // hasMore off.
            page++;
            if (data.mRelatedMomentsList != null
                    && !data.mRelatedMomentsList.isEmpty()) {
                relatedMoments.addAll(data.mRelatedMomentsList);

                // 去除列表中的重复内容
                LinkedHashSet<RelatedMoment> deduplicatedSet =
                        new LinkedHashSet<RelatedMoment>(relatedMoments);
                relatedMoments.clear();
                relatedMoments.addAll(deduplicatedSet);

                syncCheckedState();
            } else
                hasMore = false;
            // Redraws in both branches so the footer and rows reflect the final state.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            // The page number is left as it was, so the next load-more asks for the same page
            // again.
            pullListView.onLoadMoreFailed();
        }
    };

    /**
     * Always requests page 1 with page size 24; the response goes to refreshListener.
     */
    private void loadFirstPage() {
        if (request != null) {
            request.finish();
            request = null;
        }
        request = new GetRelatedMomentsRequest();
        // Page size 24 is also the threshold that onComplete uses to decide whether to top up the
        // list.
        request.setMomentType(momentType).setPage(1).setPageSize(24);
        request.setRequestListener(refreshListener);
        addRequestToQueue(request);
    }

    /**
     * Requests page + 1 with the same size and type, and routes the response to loadMoreListener.
     */
    private void loadNextPage() {
        if (request != null) {
            request.finish();
            request = null;
        }
        request = new GetRelatedMomentsRequest();
        request.setPage(page + 1).setPageSize(24).setMomentType(momentType);
        request.setRequestListener(loadMoreListener);
        addRequestToQueue(request);
    }

    /**
     * Runs on the main thread for each EventKey posted while the view is registered, so checkmarks
     * follow selection changes made elsewhere.
     */
    public void onEventMainThread(C2CRelateProductActivity.EventKey event) {
        syncCheckedState();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Binds one grid cell per moment: image, price, checkbox and sold-out badge, plus the click
     * and tracking handling.
     */
    private class RelatedProductAdapter extends GridAdapter<RelatedMoment> {

        public RelatedProductAdapter(Activity activity,
                                     List<RelatedMoment> list, int type) {
            super(activity, list, type);
        }

        @Override
        protected void bindCell(final int position, ViewGroup convertView,
                                ViewGroup parent) {

            ViewHolder holder = null;
            // A new cell gets the R.id.item id here, which onTrack checks; recycled cells reuse
            // the holder stored in the tag.
            if (convertView == null) {
                convertView = (ViewGroup) mActivity.getLayoutInflater().inflate(
                        R.layout.c2c_item_select_relate_product, parent);
                holder = new ViewHolder();
                holder.pictureView = (ImageView) convertView
                        .findViewById(R.id.iv_pic);
                holder.selectView = (ImageView) convertView
                        .findViewById(R.id.iv_select);
                holder.priceView = (TextView) convertView
                        .findViewById(R.id.tv_price);
                holder.soldOutView = (ImageView) convertView
                        .findViewById(R.id.iv_over_view);
                convertView.setTag(holder);
                convertView.setId(R.id.item);
            } else
                holder = (ViewHolder) convertView.getTag();

            holder.pictureView.setVisibility(View.VISIBLE);
            String imgUrl = mData.get(position).mImg;
            // The picture's tag remembers the last URL it loaded, so a recycled cell only reloads
            // its image when the URL changes.
            if (holder.pictureView.getTag() == null
                    || !holder.pictureView.getTag().equals(imgUrl)) {
                ImageLoader.with(C2CRelateProductFragment.this).load(imgUrl).defaultOptions()
                        .into(holder.pictureView);
                holder.pictureView.setTag(imgUrl);
            }

            holder.priceView.setText(mData.get(position).mShowPrice);
            setCheckIcon(mData.get(position).isChecked, holder.selectView);

            // A negative status marks an invalid product: the badge appears, and both the checkbox
            // and the price are hidden.
            if (mData.get(position).mProductStatus < 0) {
                // 失效信标还是显示
                holder.soldOutView.setVisibility(View.VISIBLE);
                int drawableRes = R.drawable.c2c_img_sold_out_off_shelf;
                // Status -2 picks the second badge drawable; any other negative value keeps the
                // first one.
                if (mData.get(position).mProductStatus == -2) {
                    drawableRes = R.drawable.c2c_img_sold_out_delete;
                }
                holder.soldOutView.setImageResource(drawableRes);
                holder.selectView.setVisibility(View.GONE);
                holder.priceView.setVisibility(View.GONE);
            } else {
                holder.soldOutView.setVisibility(View.GONE);
                holder.selectView.setVisibility(View.VISIBLE);
                holder.priceView.setVisibility(View.VISIBLE);
            }
            // The click listener captures the holder of this binding so it can update the same
            // checkbox view.
            final ViewHolder clickHolder = holder;

            // TrackClickBinder attaches the click handler to the whole cell and reports the click
            // to onTrack with this position.
            TrackClickBinder.bindClickListener(RelatedProductAdapter.this,
                    position, convertView, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Logger.debug("View onClick eventinject:" + v);
                            if (C2CRelateProductFragment.this.getActivity() != null
                                    && C2CRelateProductFragment.this.getActivity() instanceof C2CRelateProductActivity) {
                                C2CRelateProductActivity activity = (C2CRelateProductActivity) C2CRelateProductFragment.this.getActivity();
                                // relateType 1 is single choice: tapping a valid moment ends the
                                // activity with that moment's id and price.
                                if (activity.relateType == 1) {
                                    // 直接使用当前点击的item作为选择目标
                                    if (mData.get(position).mProductStatus >= 0) {
                                        // 只有未失效的商品可以被选中
                                        activity.finishWithMoment(
                                                mData.get(position).mMomentId,
                                                mData.get(position).mShowPrice);
                                    }
                                } else if (activity.relateType == 0) {
                                    // relateType 0 is multi-select; taps on invalid moments
                                    // (status below 0) are ignored. Other relateType values do
                                    // nothing.
                                    if (mData.get(position).mProductStatus >= 0) {
                                        // 只有未失效的商品可以被选中
                                        if (!mData.get(position).isChecked) {
                                            // 如果当前没有被选择，尝试选择
                                            mData.get(position).isChecked = activity
                                                    .addMoment(mData.get(position));
                                            setCheckIcon(mData.get(position).isChecked,
                                                    clickHolder.selectView);
                                        } else {
                                            // 如果当前已经被选择，点击之后移除之
                                            activity.removeMoment(mData
                                                    .get(position));
                                            // Removal always flips a checked moment back to
                                            // unchecked.
                                            mData.get(position).isChecked = !mData.get(
                                                    position).isChecked;
                                            setCheckIcon(mData.get(position).isChecked,
                                                    clickHolder.selectView);
                                        }
                                        // Tells the activity the selection changed after every add
                                        // or remove attempt.
                                        activity.postSelectionEvent();
                                    }
                                }
                            }
                        }
                    });
        }

        /**
         * Shows the checked or unchecked drawable on the given checkbox view.
         */
        private void setCheckIcon(boolean checked, ImageView selectView) {
            if (checked) {
                // 选中
                selectView.setImageResource(checkedIconRes);
            } else {
                selectView.setImageResource(uncheckedIconRes);
            }
        }

        /**
         * Only views carrying the R.id.item id, set when a cell is inflated, are reported as
         * item_click for the given position.
         */
        @Override
        public void onTrack(View view, int position) {
            int id = view.getId();
            if (id == R.id.item) {
                analyse(position, "item_click");
            }
        }

        /**
         * Caches the four child views of a cell so binding does not repeat findViewById.
         */
        private class ViewHolder {
            ImageView pictureView;
            TextView priceView;
            ImageView selectView;
            ImageView soldOutView;
        }
    }


}
