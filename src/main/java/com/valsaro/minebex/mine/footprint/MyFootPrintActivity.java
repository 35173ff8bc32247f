/*
 * Shows the signed-in user's browsing history as a list grouped under sticky day headers. On
 * creation it first uploads any browse records gathered by ProductDetailHelper through
 * AddBrowseHistoryRequest, and the history fetch (FootPrintDataRequest, page 1 only) runs only
 * after that upload succeeds or when there is nothing to upload. Fetched entries go to
 * FootPrintAdapter, which gives each entry a day index that serves as its sticky header id. Each
 * callback shows either the list or the EmptyView and hides the other, and the retry buttons on
 * error screens re-run only the fetch, never the upload.
 */
package com.valsaro.minebex.mine.footprint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.SearchFavorActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.LabelItem;
import com.valsaro.minebex.model.net.request.AddBrowseHistoryRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ProductDetailHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.utils.ViewHolder;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PriceTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@Router(value = {"bb/user/mine_footer"}, isPublic = false, login = true, bundleName = "Base")
@PageTrack
public class MyFootPrintActivity extends BaseActivity {
    private StickyListHeadersListView footListView;
    private EmptyView emptyView;
    private FootPrintAdapter adapter;
    private FootPrintDataRequest footPrintRequest;
    private AddBrowseHistoryRequest browseHistoryRequest;
    // Backing list handed to the adapter at construction; it starts empty, so nothing is listed
    // until the first fetch fills it.
    private List<FootPrintList> footPrints = new ArrayList<FootPrintList>();
    // Only page 1 is ever requested, so this caps the visible history at 50 entries.
    private int pageSize = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_foot_print);
        footListView = (StickyListHeadersListView) findViewById(R.id.list_foot_print);
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);

        adapter = new FootPrintAdapter(this, footPrints);
        footListView.setAdapter(adapter);

        // Start in the fetching state; the listeners below swap the list in once data arrives.
        footListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetAsFetching();
        // The fetch is chained behind the upload, so it runs only after pending records have been
        // sent.
        loadBrowseHistory();
    }

    // Any unfinished earlier fetch is finished and dropped first, so a retry tap cannot leave two
    // responses competing to fill the adapter.
    public void loadFootPrints() {
        if (footPrintRequest != null && !footPrintRequest.isFinished) {
            footPrintRequest.finish();
            footPrintRequest = null;
        }
        footPrintRequest = new FootPrintDataRequest();
        footPrintRequest.setPage(1);
        footPrintRequest.setPageSize(pageSize);
        footPrintRequest.setRequestListener(footPrintListener);
        addRequestToQueue(footPrintRequest);
    }

    private RequestListener<FootPrintData> footPrintListener = new SimpleListener<FootPrintData>() {

        @Override
        public void onSuccess(FootPrintData data) {
            // A response with success false changes nothing, so the empty view stays in its
            // fetching state.
            if (data != null && data.success) {
                if (data.mFootPrintList != null && data.mFootPrintList.size() > 0) {
                    footListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Replaces the adapter's contents and recomputes the day grouping that drives
                    // the headers.
                    adapter.setData(data.mFootPrintList);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    footListView.setVisibility(View.GONE);
                    // An empty result gets a button that opens the first tab and closes this page.
                    emptyView.reset(R.drawable.img_order_empty_bg, R.string.no_foot_print, -1, R.string.go_to_home, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PageNavigator.openFirstTab(MyFootPrintActivity.this);
                            finish();
                        }
                    });
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            emptyView.setVisibility(View.VISIBLE);
            footListView.setVisibility(View.GONE);
            emptyView.reset(R.drawable.img_order_empty_bg, R.string.load_failed, R.string.load_failed_stub, -1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry goes straight to the fetch; the upload step is not repeated.
                    emptyView.resetAsFetching();
                    loadFootPrints();
                }
            });

        }

    };

    // Receives the upload result; only a successful upload leads on to fetching the history.
    private RequestListener<CommonData> browseHistoryListener = new SimpleListener<CommonData>() {

        @Override
        public void onSuccess(CommonData data) {
            if (data != null && data.success) {
                loadFootPrints();
            } else {
                // A failed upload shows the no-footprint state instead of fetching, so existing
                // history is not shown in this case.
                emptyView.setVisibility(View.VISIBLE);
                footListView.setVisibility(View.GONE);
                emptyView.reset(R.drawable.img_order_empty_bg, R.string.no_foot_print, -1, R.string.go_to_home, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PageNavigator.openFirstTab(MyFootPrintActivity.this);
                        finish();
                    }
                });
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            emptyView.setVisibility(View.VISIBLE);
            footListView.setVisibility(View.GONE);
            // This retry fetches the history without attempting the upload again.
            emptyView.reset(R.drawable.img_order_empty_bg, R.string.load_failed, R.string.load_failed_stub, -1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    emptyView.resetAsFetching();
                    loadFootPrints();
                }
            });

        }

        // Adds nothing beyond the superclass behaviour.
        @Override
        public void onComplete() {
            super.onComplete();
        }
    };

    private void loadBrowseHistory() {
        if (!UserManager.isLoggedIn()) {
            return;
        }
        // Pending browse records as one string; TextUtils.isEmpty treats null and "" alike, and
        // both skip the upload.
        String content = ProductDetailHelper.collectAndClear();
        if (TextUtils.isEmpty(content)) {
            loadFootPrints();
        } else {
            // An unfinished earlier upload is finished before its reference is replaced by the new
            // request.
            if (browseHistoryRequest != null && !browseHistoryRequest.isFinished) {
                browseHistoryRequest.finish();
            }
            browseHistoryRequest = new AddBrowseHistoryRequest();
            browseHistoryRequest.setContent(content);
            browseHistoryRequest.setRequestListener(browseHistoryListener);
            addRequestToQueue(browseHistoryRequest);
        }
    }

    public class FootPrintAdapter extends BaseListAdapter<FootPrintList> implements StickyListHeadersAdapter {

        public FootPrintAdapter(Activity activity, List<FootPrintList> data) {
            super(activity, data);
        }

        /**
         * Precondition: data must be non-null, since addAll is called on it. Day indexes are
         * written onto the same element objects that were just copied into mData. Only adjacent
         * entries are compared, so the list must be ordered by browse time to get one group per
         * day. For example, entries browsed Mon, Mon, Sun, Sun, Fri get mDay 0, 0, 1, 1, 2.
         */
        public void setData(List<FootPrintList> data) {
            if (mData != null) {
                mData.clear();
                mData.addAll(data);
                //全部插入之后计算手动计算item的position
                if (mData != null && mData.size() > 0) {
                    // mData now holds the same elements as data, so a non-empty mData means
                    // data.get(0) exists.
                    data.get(0).mDay = 0;
                    int day = 0;//天的变化
                    for (int i = 1; i < data.size(); i++) {
                        if (TimeUtils.isSameDay(Long.valueOf(data.get(i).mGmtBrowse), Long.valueOf(data.get(i - 1).mGmtBrowse))) {
                            //同一天的插入
                            data.get(i).mDay = day;
                        } else {
                            // A day change between neighbours starts a new header group.
                            day++;
                            //下一个item放置
                            data.get(i).mDay = day;
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every branch below resets the sell-out badge, old price,
            // find-similar button and click listener. Without that, a row would keep state from
            // the item it showed before.
            View itemView = convertView;
            if (itemView == null) {
                itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_foot_print, null);
            }
            final FootPrintList item = mData.get(position);
            TextView titleView = (TextView) ViewHolder.getView(itemView, R.id.tv_foot_title);
            ImageView sellOutView = (ImageView) ViewHolder.getView(itemView, R.id.iv_sellout_img);
            ImageView productImageView = (ImageView) ViewHolder.getView(itemView, R.id.iv_product_img);
            PriceTextView pirceView = (PriceTextView) ViewHolder.getView(itemView, R.id.tv_price);
            TextView oldPriceView = (TextView) ViewHolder.getView(itemView, R.id.tv_old_price);
            Button findSimilarButton = (Button) ViewHolder.getView(itemView, R.id.btn_find_similar);
            LinearLayout labelContainer = (LinearLayout) ViewHolder.getView(itemView, R.id.ll_label_container);
            sellOutView.setVisibility(View.GONE);
            findSimilarButton.setVisibility(View.VISIBLE);
            // "ctc" entries show mDetail as the title, hide the original price and the
            // find-similar button, and are not clickable. "mall" entries and all other types show
            // the title and the struck-through original price.
            if (item.mType != null && TextUtils.equals(item.mType, "ctc")) {
                titleView.setText(item.mDetail);
                oldPriceView.setVisibility(View.GONE);
                findSimilarButton.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            } else if (item.mType != null && TextUtils.equals(item.mType, "mall")) {
                titleView.setText(item.mTitle);
                oldPriceView.setText("¥" + ScreenUtils.formatPrice(item.mPriceOri, 100));
                oldPriceView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.onEventWithValue("kMyFootProductClicks", position);
                        // mRedirectType 1 opens the regular product page; any other value opens
                        // the mall item page with mMomentId.
                        if (item.mRedirectType == 1) {
                            PageNavigator.openProductDetail(mActivity, item.mIid, 0);
                        } else {
                            PageNavigator.openMallItemDetail(mActivity, item.mIid, String.valueOf(item.mMomentId), 0);
                        }
                    }
                });
            } else {
                titleView.setText(item.mTitle);
                oldPriceView.setText("¥" + ScreenUtils.formatPrice(item.mPriceOri, 100));
                oldPriceView.setVisibility(View.VISIBLE);
                // The ended badge wins over the sold-out badge. The sold-out image shows only when
                // the end check is not positive and mStock is zero or below.
                if (TimeUtils.elapsedSince(item.mGmtEnd) > 0) {
                    sellOutView.setVisibility(View.VISIBLE);
                    sellOutView.setImageResource(R.drawable.img_favor_end);
                } else if (item.mStock <= 0) {
                    sellOutView.setVisibility(View.VISIBLE);
                    sellOutView.setImageResource(R.drawable.img_sellout);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.onEventWithValue("kMyFootProductClicks", position);
                        PageNavigator.openProductDetail(mActivity, item.mIid, 0);
                    }
                });
            }

            pirceView.setPrice(item.mPrice);
            // setFlags replaces all paint flags with these two, so the strike-through is applied
            // afresh on every bind.
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // The listener is attached for every type, but it can only be reached where the button
            // is visible, which rules out "ctc".
            findSimilarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, SearchFavorActivity.class);
                    intent.putExtra("iid", item.mIid);
                    intent.putExtra("type", item.mType);
                    intent.putExtra("event_id", item.mEventId);
                    intent.putExtra("scene_id", "app_my_footprint_recom");
                    PageNavigator.startActivityWithAnim2(mActivity, intent);
                }
            });
            ImageLoader.with(mActivity).load(item.mImg).defaultPlaceholder().into(productImageView);
            // Labels are rebuilt on every bind because the container may come from a recycled row.
            addLabels(item.mLabelItems, labelContainer);
            return itemView;
        }


        /**
         * The label comes from the first entry's browse time: "today", "yesterday", MM-dd within
         * the same year, otherwise yyyy-MM-dd. mGmtBrowse is multiplied by 1000 before formatting
         * because it is in seconds, while SimpleDateFormat reads a Number as milliseconds.
         */
        @Override
        public View getHeaderView(int position, View headerView, ViewGroup parent) {
            View itemView = headerView;
            if (itemView == null) {
                itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_foot_print_head, null);
            }
            TextView headerTitleView = (TextView) ViewHolder.getView(itemView, R.id.tv_print_foot_head);
            FootPrintList item = mData.get(position);
            if (TimeUtils.isSameDay(Long.valueOf(item.mGmtBrowse), TimeUtils.elapsedSince(0))) {
                headerTitleView.setText("今天");
            } else if (TimeUtils.isYesterday(Long.valueOf(item.mGmtBrowse), TimeUtils.elapsedSince(0))) {
                headerTitleView.setText("昨天");
            } else if (TimeUtils.isSameYear(Long.valueOf(item.mGmtBrowse), TimeUtils.elapsedSince(0))) {
                headerTitleView.setText((new SimpleDateFormat("MM-dd").format(Long.valueOf(item.mGmtBrowse) * 1000)));
            } else {
                headerTitleView.setText(new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(item.mGmtBrowse) * 1000));
            }
            return itemView;
        }

        /**
         * Rows sharing an mDay share one sticky header. The value is only meaningful after setData
         * has numbered the entries.
         */
        @Override
        public long getHeaderId(int position) {
            return mData.get(position).mDay;
        }

        /**
         * Label sizes are given against a 750-unit design width and scaled to the screen, keeping
         * the aspect ratio. For example, mWidth 150 and mHeight 60 on a 1080 px screen give a
         * width of 150*1080/750 = 216 and a height of 216*60/150 = 86 (integer division). mWidth
         * must be nonzero for the height step.
         */
        private void addLabels(List<LabelItem> items, LinearLayout labelContainer) {
            int screenWidth = ScreenUtils.getScreenWidth(MineBexApplication.getApp());
            if (items != null && items.size() > 0) {
                labelContainer.setVisibility(View.VISIBLE);
                // Clears labels left over from the item this recycled row last showed.
                labelContainer.removeAllViews();
                for (LabelItem item : items) {
                    String imgUrl = item.mImg;
                    int labelWidth = item.mWidth * screenWidth / 750;
                    int labelHeight = labelWidth * item.mHeight / item.mWidth;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(labelWidth, labelHeight);
                    ImageView imageView = new ImageView(mActivity);
                    imageView.setLayoutParams(params);
                    ImageLoader.with(mActivity).load(imgUrl).into(imageView);
                    labelContainer.addView(imageView);
                }
            } else {
                // Hidden rather than emptied, so a row without labels takes up no space for them.
                labelContainer.setVisibility(View.GONE);
            }
        }
    }

}
