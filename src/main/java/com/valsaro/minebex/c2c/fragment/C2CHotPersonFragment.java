/*
 * Shows a paged two-column grid of moments from C2CHotPersonRequest, with a like toggle on each
 * cell. onActivityCreated reads the arguments and builds the adapter over the shared moments list.
 * It then calls refresh, which loads page 1 through HotPersonRefreshCallback and replaces the
 * list. The adapter's load-more helper asks for page + 1 through loadCallback and appends the
 * results. The page and hasMore fields carry paging state between these callbacks. Starting any
 * list request finishes the previous one, so only one is in flight. A like click stores its cell's
 * position and views in fields, and likeCallback updates them once the server answers.
 */
package com.valsaro.minebex.c2c.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.c2c.listener.ParamClickListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.C2CHotPerson;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.bean.TimeLineMoment;
import com.valsaro.minebex.c2c.request.C2CHotPersonRequest;
import com.valsaro.minebex.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.c2c.widget.C2CPinsView;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

@PageAnalyse
public class C2CHotPersonFragment extends BaseFragment {
    /**
     * Both strings are passed unchanged into every C2CHotPersonRequest.
     */
    String cids;
    String puids;
    PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    EmptyView emptyView;
    /**
     * Besides these codes, onActivityCreated also sets 2 when is_order is false.
     */
    int tabType; // 1-按销量排序；3-综合排序；4-最新上线
    C2CHotPersonRequest hotPersonRequest;
    LikeMomentRequest likeRequest;
    /**
     * Zero means the fragment has not been hidden since its view was created, and it suppresses
     * the refresh-on-return check.
     */
    private long lastHiddenTime;
    private boolean isOrder;
    private LinearLayout orderTypeLayout;
    private TextView[] orderTabs = new TextView[3];


    HotPersonAdapter adapter;
    List<TimeLineMoment> moments;
    /**
     * These three fields are written on each like click and read by likeCallback. Only the most
     * recently clicked cell is therefore updated when a response arrives.
     */
    private int likePosition;
    private ImageView likeIcon;
    private TextView likeCountView;



    /**
     * page holds the last page loaded. The refresh callback sets it to 1, each load-more success
     * increments it, and the next load-more asks for page + 1.
     */
    int pageSize = 20;
    int page = 0;
    boolean hasMore = true;

    private RequestListener<C2CHotPerson> refreshCallback = new HotPersonRefreshCallback(this);

    RequestListener<C2CHotPerson> loadCallback = new RequestListener<C2CHotPerson>() {
        @Override
        public void onSuccess(C2CHotPerson hotPerson) {
            // The page counter advances even when the returned page is empty.
            page += 1;
            // A non-empty page is appended. A null or empty one sets hasMore false, which makes
            // canLoadMore stop further requests.
            if (hotPerson != null && hotPerson.mList != null && !hotPerson.mList.isEmpty()) {
                moments.addAll(hotPerson.mList);
                adapter.notifyDataSetChanged();
                hasMore = true;
            } else {
                hasMore = false;
                emptyView.resetAsEmpty("暂无数据", -1, null);
            }
            // This runs after both branches, so the adapter leaves its loading state on every
            // successful response.
            adapter.onLoadFinished();
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            adapter.onLoadFailed2();
        }
    };

    RequestListener<SucessConfirm> likeCallback = new RequestListener<SucessConfirm>() {
        @Override
        public void onSuccess(SucessConfirm result) {
            // When mSuccess is false, nothing in the model changes and only the server's message
            // is shown.
            if (result.mSuccess){
                // An mData of 0 means the moment is now unliked: the count drops by one and the
                // grey icon is shown. Any other value counts as liked: the count rises by one and
                // the red icon is shown. Counts above 999 display as "999+", so 999 liked once
                // becomes 1000 and shows "999+".
                int likeResult = result.mData;
                int count = moments.get(likePosition).getLikeUsersCount();
                if (likeResult  == 0) {
                    moments.get(likePosition).isLiked(likeResult);
                    moments.get(likePosition).setLIkeUsersCount(count - 1);
                    if (moments.get(likePosition).getLikeUsersCount() <= 999) {
                        likeCountView.setText(String.format("%d", moments.get(likePosition).getLikeUsersCount()));
                    } else
                        likeCountView.setText("999+");
                    likeIcon.setImageResource(R.drawable.c2c_ic_like_grey);
                } else {
                    moments.get(likePosition).setLIkeUsersCount(count + 1);
                    moments.get(likePosition).isLiked(likeResult);
                    if (moments.get(likePosition).getLikeUsersCount() <= 999) {
                        likeCountView.setText(String.format("%d", moments.get(likePosition).getLikeUsersCount()));
                    } else
                        likeCountView.setText("999+");
                    likeIcon.setImageResource(R.drawable.c2c_ic_red_like_grey);
                }
            }
            else {
                ToastUtils.showShortToast(result.mMessage);
            }

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {
            // The activity is checked for null here because the response can arrive after the
            // fragment is detached.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.c2c_fragment_hot_person, container, false);
        orderTypeLayout = rootView.findViewById(R.id.ll_order_type);
        orderTabs[0] = rootView.findViewById(R.id.tv_comprehensive);
        orderTabs[1] = rootView.findViewById(R.id.tv_sales);
        orderTabs[2] = rootView.findViewById(R.id.tv_newest);

        refreshLayout = (PullToRefreshRecyclerView) rootView.findViewById(R.id.auto_load);
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        recyclerView = refreshLayout.getRefreshableView();
        // Pull-to-refresh is disabled, so reloading only happens through refresh() calls.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabType = getArguments().getInt("tab_type", 1);
        cids = getArguments().getString("cids");
        puids = getArguments().getString("puids");
        isOrder = getArguments().getBoolean("is_order", false);
        // Both branches hide the sort tabs. Order mode uses sort code 3 and marks the first tab
        // selected, and the other mode uses code 2.
        if (isOrder) {
            tabType = 3;
            orderTypeLayout.setVisibility(View.GONE);
            selectTab(0);
        } else {
            tabType = 2;
            orderTypeLayout.setVisibility(View.GONE);
        }
        // The adapter holds this same list, and both callbacks mutate it in place before
        // notifying.
        moments = new ArrayList<>();
        adapter = new HotPersonAdapter(getActivity(), moments);
        recyclerView.setAdapter(adapter);
        // 添加分割线
        recyclerView.addItemDecoration(new GridSpacingDecoration(6));
        // The 6 dp top padding gives the first row space above it.
        recyclerView.setPadding(0, DeviceInfo2.dipToPx(getContext(), 6), 0, 0);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        HeaderFooterSpanSizeLookup lookup = new HeaderFooterSpanSizeLookup(recyclerView);
        layoutManager.setSpanSizeLookup(lookup);
        recyclerView.setLayoutManager(layoutManager);
        adapter.attachLoadMoreScrollListener(recyclerView);
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Any in-flight list request is finished first, so a late refresh or an earlier
                // load-more cannot deliver into the list.
                if (hotPersonRequest != null) {
                    hotPersonRequest.finish();
                    hotPersonRequest = null;
                }
                // Right after a refresh page is 1, so the first load-more requests page 2.
                hotPersonRequest = new C2CHotPersonRequest(tabType, cids, puids).setPage(page + 1).setPageSize(pageSize);
                hotPersonRequest.setRequestListener(loadCallback);
                addRequestToQueue(hotPersonRequest);
            }
        });
        refresh();
        SortTabClickListener sortTabClickListener = new SortTabClickListener();
        for (final TextView textView : orderTabs) {
            textView.setOnClickListener(sortTabClickListener);
        }
    }

    /**
     * Exactly the tab at index i is marked selected, and every other tab is cleared.
     */
    private void selectTab(int i) {
        for (int index = 0; index < orderTabs.length; index++) {
            if (index == i) {
                orderTabs[index].setSelected(true);
            } else {
                orderTabs[index].setSelected(false);
            }
        }
    }

    /**
     * The list scrolls to the top and any pending list request is finished before page 1 is
     * requested. page itself is only reset when the refresh callback succeeds.
     */
    public final void refresh() {
        emptyView.resetAsFetching();
        recyclerView.scrollToPosition(0);
        if (hotPersonRequest != null) {
            hotPersonRequest.finish();
            hotPersonRequest = null;
        }
        hotPersonRequest = new C2CHotPersonRequest(tabType, cids, puids).setPage(1).setPageSize(pageSize);
        hotPersonRequest.setRequestListener(refreshCallback);
        addRequestToQueue(hotPersonRequest);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hide time is recorded when the fragment becomes invisible. On becoming visible
        // again, it refreshes only if more than 60,000 ms have passed. For example, hidden at t
        // and shown at t + 90 s triggers a refresh, while t + 30 s does not.
        if (!isVisibleToUser) {
            lastHiddenTime = System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis();
            if (lastHiddenTime != 0 && currentTime - lastHiddenTime > 1*60*1000) {
                refresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the hide time stops a recreated view from refreshing based on a time recorded
        // before it existed.
        lastHiddenTime = 0;
    }



    final class HotPersonAdapter extends PageRecyclerViewAdapter<TimeLineMoment> {
        public HotPersonAdapter(Context context, List<TimeLineMoment> items) {
            super(context, items);
        }

        @Override
        public int getItemDataViewType(int position) {
            // All data rows share one view type.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new PersonViewHolder(mInflater.inflate(R.layout.c2c_layout_hot_person_item, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final PersonViewHolder viewHolder = (PersonViewHolder) holder;
            final TimeLineMoment moment = mData.get(position);

            // Each cell's product area is set to half the screen width plus 14.5 dp of extra
            // height.
            viewHolder.productLayout.getLayoutParams().height = (int) (C2cUtil.getScreenWidth(mContext)/2f + C2cUtil.dpToPx(mContext, 14.5f));

            // Only the first image of a moment is loaded into the cell.
            if (moment.getImgs() != null && !moment.getImgs().isEmpty()) {
                ImageRequest imageRequest = ImageLoader.with(mContext)
                        .load(((ImgItem) moment.getImgs().get(0)).mUrl);
                imageRequest.placeholderType = 3;
                imageRequest.centerCrop().into(viewHolder.productImage);
            }

            if (moment.getUserInfo() != null) {
                ImageRequest imageRequest = ImageLoader.with(mContext)
                        .load(moment.getUserInfo().mAvatar);
                imageRequest.placeholderType = 2;
                imageRequest.errorRes = Integer.MIN_VALUE;
                imageRequest.into(viewHolder.avatar);
                viewHolder.nameView.setText(moment.getUserInfo().mNick);
            }

            if (moment.getPins() != null && moment.getPins().contains("discount")) {
                // The discount icon span is built once per adapter and reused by every row that
                // shows it.
                if (discountSpan == null) {
                    BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c2c_ic_tag_zhekou));
                    drawable.setBounds(0, 0, DeviceInfo2.dipToPx(mContext, 16), DeviceInfo2.dipToPx(mContext, 16));
                    discountSpan =  new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                }

                // The span covers characters 0 to 6, which is the six-letter prefix, so the icon
                // replaces that text and the following space separates it from the content.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder("zhekou " + moment.getContent());

                stringBuilder.setSpan(discountSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.descView.setText(stringBuilder);
            } else {
                viewHolder.descView.setText(moment.getContent());
            }

            viewHolder.priceView.setText(AppUtils3.buildPriceSpannable(mContext, moment.getShowPrice(), false));
            if (moment.getLikeUsersCount() <= 999) {
                viewHolder.likeCountView.setText(String.format("%d", moment.getLikeUsersCount()));
            } else
                viewHolder.likeCountView.setText("999+");


            // An isLiked value of 1 shows the red icon, and any other value shows grey.
            viewHolder.likeIcon.setImageResource(moment.getIsLiked() == 1 ? R.drawable.c2c_ic_red_like_grey : R.drawable.c2c_ic_like_grey);
            viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user without a session is sent to the login screen and no request is made.
                    if (!UserSessionManager.hasSession()) {
                        ToastUtils.showShortToastRes(R.string.c2c_no_login);
                        Intent intent = PageNavigator.createLoginIntent(mContext);
                        PageNavigator.startActivityWithAnim2((Activity) mContext, intent);
                    } else {
                        // The row's position and views are stored here so likeCallback can update
                        // this cell.
                        likePosition = position;
                        likeIcon = viewHolder.likeIcon;
                        likeCountView = viewHolder.likeCountView;
                        String momentId = moment.getMomentId();
                        int isLiked = moment.getIsLiked();
                        // 取消尚未完成的点赞请求
                        if (likeRequest != null && !likeRequest.isFinished) {
                            likeRequest.finish();
                            likeRequest = null;
                        }
                        // The request sends the moment's current like state as its type, and the
                        // server returns the resulting state in mData.
                        likeRequest = new LikeMomentRequest().setMomentId(momentId).setType(isLiked);
                        likeRequest.setRequestListener(likeCallback);
                        addRequestToQueue(likeRequest);
                    }
                }
            });
            // Clicking the cell is handled by ParamClickListener, which receives the moment's
            // type, redirect type, moment id and item id.
            viewHolder.itemView.setOnClickListener(new ParamClickListener(getActivity(), moment.mType, moment.mRedirectType, moment.mMomentId, moment.mItemId));
        }

        private ImageSpan discountSpan;

        @Override
        public int getItemDataCount() {
            // The count covers data rows only.
            return mData.size();
        }

        final class PersonViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            ImageView productImage;
            TextView nameView, descView;
            TextView priceView;
            ImageView likeIcon;
            TextView likeCountView;
            LinearLayout likeLayout;
            private C2CPinsView pinsView;
            RelativeLayout productLayout;

            public PersonViewHolder(View view) {
                super(view);
                avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
                productImage = view.findViewById(R.id.iv_product);
                nameView = view.findViewById(R.id.tv_name);
                descView = view.findViewById(R.id.tv_desc);
                priceView = view.findViewById(R.id.tv_price);
                likeIcon = view.findViewById(R.id.iv_like);
                likeCountView = view.findViewById(R.id.tv_like_count);
                likeLayout = view.findViewById(R.id.ll_like);
                pinsView = view.findViewById(R.id.pins_view);
                productLayout = view.findViewById(R.id.rl_product);
            }
        }
    }

    final class SortTabClickListener implements View.OnClickListener {
        private C2CHotPersonFragment fragment = C2CHotPersonFragment.this;

        @Override
        public void onClick(View view) {
            // Sales maps to code 1 and tab index 1, newest to code 4 and index 2, and
            // comprehensive to code 3 and index 0. refresh runs after any click, even from an
            // unmatched id.
            int id = view.getId();
            if (id == R.id.tv_sales) {
                fragment.tabType = 1;
                fragment.selectTab(1);
            } else if (id == R.id.tv_newest) {
                fragment.tabType = 4;
                fragment.selectTab(2);
            } else if (id == R.id.tv_comprehensive) {
                fragment.tabType = 3;
                fragment.selectTab(0);
            }
            fragment.refresh();
        }
    }


}
