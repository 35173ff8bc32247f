/*
 * Shows a grid of related offers under a header card for one limited-sale product. onCreate sets
 * up the views, copies the product fields from the intent extras into item via readIntentData, and
 * only then calls loadData, because the request is keyed by item.mIId. On success, showItems
 * builds a header from item, a GridAdapter over the returned list, and a scroll listener for the
 * back-to-top button; on failure the EmptyView offers a retry. Header and grid clicks share one
 * listener, and onStop reports which list entries were shown.
 */
package com.valsaro.minebex.tuan.tuan.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitMore;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitMoreList;
import com.valsaro.minebex.tuan.tuan.request.GetTuanMoreListRequest;
import com.valsaro.minebex.tuan.views.GridRecyclerView;
import com.valsaro.minebex.tuan.views.SaleProgressBar;
import com.valsaro.minebex.tuan.views.TuanTopBar;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack
@Router(bundleName = "TuanLimit", value = {"bb/tuan/limit_more"})
public class LimitMoreActivity extends BaseSwipeBackActivity implements TuanTopBar.TopBarMenuListener {

    private EmptyView emptyView;
    private View backTop;
    private GridRecyclerView recyclerView;

    // Holds the product passed in the intent. readIntentData fills it, it supplies the iid for the
    // request and the data for the header, and it is the click target when the clicked view
    // carries no tag.
    private final TuanItem item = new TuanItem();
    private GetTuanMoreListRequest moreRequest;
    private GridAdapter adapter;
    private List<TuanLimitMore> moreItems;

    // Half the screen width, computed once when the class loads. It is used as both the width and
    // the height of every grid cover, so on a 1080-pixel-wide screen each cover is 540 by 540.
    private static final int itemSize = TuanUtils.getScreenWidth() / 2;

    private RequestListener<TuanLimitMoreList> listener = new SimpleListener<TuanLimitMoreList>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(TuanLimitMoreList result) {

            // A list that is present but empty still counts as success and produces a header with
            // no grid cells. Only a null result or a null list goes to the empty state.
            if (result != null && result.moreItems != null) {//判断返回数据是否为空
                emptyView.setVisibility(View.GONE);
                showItems(result);
            } else {
                emptyView.resetAsEmpty("啊哦，暂时没有该频道商品~", -1, null);
            }
        }

        @Override
        public void onError(Exception e) {//请求出错处理
            handleException(e);
            // On failure the failed state is shown with a retry. Retry shows loading and sends the request
            // again.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    emptyView.resetAsFetching();
                    loadData();
                }
            });
        }
    };

    // Grid cells carry their TuanLimitMore as the view tag, so a tagged click opens that offer's
    // event and logs the click. bindHeader sets no tag, so an untagged click comes from the
    // header. There the buy button only shows a toast, while the header root opens the product
    // page with the intent's ids and stock figures.
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.log("View onClick eventinject:" + v);
            TuanLimitMore more = (TuanLimitMore) v.getTag();
            if (more != null) {
                MartShowRouter.openEventWithVid(LimitMoreActivity.this, more.iid, more.vid);
                trackItemClick(more);
            } else if (item != null) {
                if (v.getId() == R.id.limit_more_header_buy)
                    ToastUtils.show("已抢光");
                else
                    TuanRouter.openProductWithSid(LimitMoreActivity.this, item.mIId, item.mVId, item.mSaleNumber, item.mTotalStock);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_tuan_limit_more);

        setupTopBar((TuanTopBar) findViewById(R.id.top_bar));
        recyclerView = (GridRecyclerView) findViewById(R.id.grid_recycler_view);
        // Declares the recycler view's own size independent of its contents, so adapter changes do
        // not force a relayout of the parent.
        recyclerView.setHasFixedSize(true);

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();

        initBackTop();

        // readIntentData must run before loadData, because the request takes its iid from item.
        readIntentData();
        loadData();
    }

    private void initBackTop() {
        backTop = findViewById(R.id.back_top);
        // Hidden until the list has scrolled past its first entries. Tapping it jumps to the top
        // and hides it again.
        backTop.setVisibility(View.GONE);
        backTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                backTop.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the screen stops, the entries up to the last visible one are reported as
        // exposed.
        reportListExposure();
    }

    private void setupTopBar(TuanTopBar topBar) {
        topBar.setBackIcon(1);
        topBar.setMiddleText("限量秒杀");
        topBar.setTitleColorResource(R.color.black);
    }

    @Override
    public void onTopBarMenuClick(View view) {
        switch (view.getId()) {
            case 1:
                onBackPressed();
                break;
        }
    }

    private void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Missing integer extras default to 0, so without an iid extra the request is sent with
        // iid 0 and the item's stock and price fields stay 0.
        int iid = HBRouter.getInt(bundle, "iid", 0);
        String image = bundle.getString("image");
        String title = bundle.getString("title");
        int totalStock = HBRouter.getInt(bundle, "totalStock", 0);
        int saleNumber = HBRouter.getInt(bundle, "saleNumber", 0);
        int price = HBRouter.getInt(bundle, "price", 0);
        int priceOri = HBRouter.getInt(bundle, "priceOri", 0);

        item.mIId = iid;
        item.mImage = image;
        item.mTitle = title;
        item.mTotalStock = totalStock;
        item.mSaleNumber = saleNumber;
        item.mPrice = price;
        item.mPriceOri = priceOri;
    }

    private void loadData() {
        // An unfinished earlier request is finished first, so only the newest request reaches the
        // shared listener. Retry from the failed view also goes through here.
        if (moreRequest != null && !moreRequest.isFinished) {
            moreRequest.finish();
            moreRequest = null;
        }

        moreRequest = new GetTuanMoreListRequest();
        moreRequest.setIid(item.mIId).setRequestListener(listener);
        addRequestToQueue(moreRequest);
    }

    private void showItems(TuanLimitMoreList moreInfo) {
        moreItems = moreInfo.moreItems;
        // The layout manager is a GridLayoutManager, which is a LinearLayoutManager subclass, so
        // the instanceof check passes. The button appears once the first visible adapter position,
        // header included, reaches 10 and hides below that. The visibility checks avoid setting
        // the same state again on every scroll event.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (LimitMoreActivity.this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int position = ((LinearLayoutManager) LimitMoreActivity.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (position >= 10) {
                        if (backTop.getVisibility() != View.VISIBLE)
                            backTop.setVisibility(View.VISIBLE);
                    } else {
                        if (backTop.getVisibility() != View.GONE)
                            backTop.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The header is inflated with the recycler view as parent only to get layout params; it is
        // not attached. onAttachedToRecyclerView gives position 0 the whole row.
        View header = LayoutInflater.from(this).inflate(R.layout.tuan_limit_more_header, recyclerView, false);
        bindHeader(header);

        // A fresh adapter is built on each success over the same list that moreItems refers to.
        // Positions used in trackItemClick and onBindItemHolder therefore index the returned list.
        adapter = new GridAdapter(this, moreItems);
        adapter.setHeaderView(header);
        recyclerView.setAdapter(adapter);

    }

    private void bindHeader(View itemView) {
        HeaderHolder holder = new HeaderHolder(itemView);
        ImageLoader.with(this)
                .load(item.mImage)
                .centerCrop()
                .fitCenter()
                .into(holder.cover);
        holder.title.setText(item.mTitle);
        // The label shows the intent's total stock. The progress bar receives the sold and total
        // counts, for example 30 sold of 100.
        holder.limitLabel.setText("限量" + item.mTotalStock + "件");
        holder.progressBar.setSaleProgress(item.mSaleNumber, item.mTotalStock);
        holder.price.setPrice(item.mPrice);
        holder.originPrice.setOrigiPrice(item.mPriceOri);

        holder.root.setOnClickListener(itemClickListener);
        holder.buyButton.setOnClickListener(itemClickListener);
    }

    private void trackItemClick(TuanLimitMore item) {
        // indexOf finds the clicked entry by equality in moreItems and gives -1 if it is absent.
        int position = moreItems.indexOf(item);
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);//这里position是不算上 header 的
        map.put("item_id", item.iid);

        analyse("限量购_更多优惠_商品_点击", map);
    }

    //上报所有 list 里的商品曝光信息
    private void reportListExposure() {
        if (adapter != null) {

            // Runs only once an adapter exists, that is, after a successful load. The last visible
            // adapter position limits which ids the adapter reports.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            //上报的ids 统一不减一
            String ids = adapter.getAnalyseIds(lastPosition);

            Map<String, Object> map = new HashMap<>();
            map.put("router", "bb/tuan/limit_more");
            map.put("ids", ids);
            map.put("e_name", "限量购_更多优惠页_商品list_曝光");

            AnalyseManager.getInstance().trackEvent("list_show", map);
        }
    }

    private class GridAdapter extends BaseRecyclerViewAdapter<TuanLimitMore> {

        public GridAdapter(Context context, List<TuanLimitMore> datas) {
            super(context, datas);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Position 0 takes every span, so the header fills a whole row. Every other position
            // takes one span.
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? layoutManager.getSpanCount() : 1;
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.tuan_limit_more_item, parent, false));
        }

        @Override
        public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // The position passed in is used directly as an index into moreItems.
            TuanLimitMore data = moreItems.get(position);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemHolder.cover.getLayoutParams();
            // Width and height both get itemSize, so covers stay square whatever the shape of the
            // downloaded image.
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            itemHolder.cover.setLayoutParams(layoutParams);
            ImageLoader.with(LimitMoreActivity.this)
                    .load(data.img)
                    .centerCrop()
                    .fitCenter()
                    .into(itemHolder.cover);
            itemHolder.title.setText(data.title);
            itemHolder.price.setPrice(data.price);
            itemHolder.originPrice.setOrigiPrice(data.price_ori);
            // This tag is what lets itemClickListener tell a grid cell from the header.
            itemHolder.root.setTag(data);
            itemHolder.root.setOnClickListener(itemClickListener);
        }

        @Override
        public int getDataViewType(int position) {
            // All data cells share one view type, so holders are interchangeable between
            // positions.
            return 0;
        }

        @Override
        public int getDataCount() {
            // A null list counts as no cells.
            return moreItems != null ? moreItems.size() : 0;
        }

        private class ItemHolder extends RecyclerView.ViewHolder {

            private View root;
            private ImageView cover;
            private TextView title;
            private PriceTextView price;
            private PriceTextView originPrice;

            public ItemHolder(View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.limit_more_item);
                cover = (ImageView) itemView.findViewById(R.id.img_product);
                title = (TextView) itemView.findViewById(R.id.tv_title);
                price = (PriceTextView) itemView.findViewById(R.id.tv_price);
                originPrice = (PriceTextView) itemView.findViewById(R.id.tv_origin_price);
            }
        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {

        private View root;
        private ImageView cover;
        private TextView title;
        private TextView limitLabel;
        private SaleProgressBar progressBar;
        private PriceTextView price;
        private PriceTextView originPrice;
        private View buyButton;

        public HeaderHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.limit_more_header_root);
            cover = (ImageView) itemView.findViewById(R.id.limit_more_header_cover);
            title = (TextView) itemView.findViewById(R.id.limit_more_header_title);
            limitLabel = (TextView) itemView.findViewById(R.id.tv_limit);
            progressBar = (SaleProgressBar) itemView.findViewById(R.id.sale_progressbar);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price);
            originPrice = (PriceTextView) itemView.findViewById(R.id.tv_origin_price);
            buyButton = itemView.findViewById(R.id.limit_more_header_buy);
        }
    }
}
