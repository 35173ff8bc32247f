/*
 * Loads TuanHotItem entries through GetTuanHostItemsRequest into a pull-to-refresh, auto-load-more
 * list. Loading starts when the view is created, again on each pull, and on a tap of the empty
 * view after a failure. A request is only built when none is pending. A non-empty result replaces
 * the whole adapter content, while an empty or missing list is handled like an error. The inner
 * adapter adds tag-image handling and a stock-based title to the base item binding.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.AppResources.IdRes;
import com.valsaro.minebex.adapter.BrandAdapter;
import com.valsaro.minebex.adapter.TuanItemAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.TuanHotItem;
import com.valsaro.minebex.model.TuanHotItemList;
import com.valsaro.minebex.model.net.request.GetTuanHostItemsRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TuanHostItemsFragment extends BaseFragment {
    private AutoLoadMoreListView mListView;
    private EmptyView mEmptyView;
    /**
     * Declared as BrandAdapter but holds a TuanHostItemAdapter, so TuanItemAdapter is a
     * BrandAdapter subtype.
     */
    private BrandAdapter mAdapter;
    /**
     * Same guard as elsewhere: null or finished means a new request may be sent.
     */
    private GetTuanHostItemsRequest mRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.layout_auto_load_more_list_view, container, false);
        findViewById(IdRes.tv_notice).setVisibility(View.GONE);
        mListView = (AutoLoadMoreListView) mFragmentView.findViewById(IdRes.listview);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadItems();
            }
        });
        mEmptyView = (EmptyView) mFragmentView.findViewById(IdRes.ev_empty);
        // The empty view shows while the adapter has no rows, and it also hosts the retry action
        // after a failure.
        mListView.setEmptyView(mEmptyView);
        mAdapter = new TuanHostItemAdapter(getActivity(), new ArrayList<TuanHotItem>());
        mListView.getRefreshableView().setAdapter(mAdapter);
        // The first fetch starts during view creation, so every recreated view reloads.
        loadItems();
        return mFragmentView;
    }

    protected void loadItems() {
        // A pull while a request is pending starts nothing; the pending request's onComplete still
        // ends the refresh animation.
        if (mRequest == null || mRequest.isFinished) {
            mRequest = new GetTuanHostItemsRequest();
            mRequest.setRequestListener(mItemsListener);
            addRequestToQueue(mRequest);
        }
    }

    private ApiCallback<TuanHotItemList> mItemsListener = new SimpleListener<TuanHotItemList>() {
        @Override
        public void onSuccess(final TuanHotItemList result) {
            if (result.items != null && !result.items.isEmpty()) {
                // Clear then append replaces the content, so each refresh shows only the latest
                // list rather than adding a page.
                mAdapter.clear();
                mAdapter.append(result.items);
                mAdapter.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getActivity(), "kLimitProductsClicks");
                    }
                });
                mAdapter.notifyDataSetChanged();
            } else {
                // Empty or null lists reuse the failure path; onError never reads its argument, so
                // null is fine.
                onError((Exception) null);
            }
        }

        @Override
        public void onError(Exception e) {
            // Failed state with a retry that goes back through loadItems and its pending-request
            // guard.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadItems();
                }
            });
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Runs after success or error, stopping the pull-to-refresh indicator.
            mListView.onRefreshComplete();
        }

    };

    /**
     * Extends the base binding with tag-image visibility and a stock-dependent title.
     */
    private class TuanHostItemAdapter extends TuanItemAdapter<TuanHotItem> {

        public TuanHostItemAdapter(Activity context, List<TuanHotItem> data) {
            super(context, data);
        }

        @Override
        protected void bindItem(TuanHotItem obj, TuanItemAdapter<TuanHotItem>.ViewHolder holder) {
            super.bindItem(obj, holder);
            // Tag image is shown and loaded only when mTagImage is non-empty; null or "" hides it
            // so recycled rows show no stale image.
            if (TextUtils.isEmpty(obj.mTagImage)) {
                holder.tagImage.setVisibility(View.GONE);
            } else {
                holder.tagImage.setVisibility(View.VISIBLE);
                ImageLoader.with(mActivity).load(obj.mTagImage).into(holder.tagImage);
            }
            // The brand tag is always hidden in this list.
            holder.brandTagImage.setVisibility(View.GONE);
            int stock = 0;
            // Stock is bucketed: mStock 49 gives 50, while 50 or more gives 100.
            if(obj.mStock>=50) stock = 100;
            else stock = 50;
            SpannableString spanString = new SpannableString(String.format("", stock));
            spanString.setSpan(new ForegroundColorSpan(TuanHostItemsFragment.this.getResources().getColor(R.color.text_color_tips)), 2, spanString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(spanString);

        }

    }
}
