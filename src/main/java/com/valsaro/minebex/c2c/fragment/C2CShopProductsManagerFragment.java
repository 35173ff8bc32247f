/*
 * Shows one tab of a seller's products as a paged, pull-to-refresh list with a message header.
 * onCreate reads the seller uid and tab type from the arguments. onActivityCreated subscribes to
 * EventBus and starts the first page load. The view strategy supplies the header, adapter, layout
 * manager and a request for each page, and a successful response updates the header message. Three
 * EventBus event types edit the adapter's rows or reload them on the main thread.
 */
package com.valsaro.minebex.c2c.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.C2CProductStatusItem;
import com.valsaro.minebex.c2c.bean.C2CShopProductsStatusList;
import com.valsaro.minebex.c2c.event.PlaceholderHolder;
import com.valsaro.minebex.c2c.event.SentinelHolder;
import com.valsaro.minebex.c2c.event.StringHolder;
import com.valsaro.minebex.c2c.request.C2CGetShopProductsManagerRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 商品管理
 */
@AnalysePage
public class C2CShopProductsManagerFragment extends FrameFragment {

    //data
    private String uid;
    private int mallType;
    /**
     * Sent as "tab_type" with every page request.
     */
    private int tabType;

    //view
    private RecyclerViewStrategy viewStrategy;
    /**
     * Set when the strategy builds the header; onRequestSuccess writes to it, so the header must
     * exist before the first success callback.
     */
    private TextView headerMsgView;

    //Adapter
    private ManagerProductAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so absent mall_type or tab_type values read
        // as 0.
        uid = getArguments().getString("uid");
        mallType = getArguments().getInt("mall_type");
        tabType = getArguments().getInt("tab_type");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so each view lifetime has exactly one
        // registration. pageRequest runs after registering, so the handlers below can already receive
        // events during the first load.
        EventBus.getDefault().register(this);
        pageRequest();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        // Stored in a field so the StringHolder handler can reach its empty view.
        viewStrategy = new RecyclerViewStrategy<C2CProductStatusItem, C2CShopProductsStatusList>() {

            @Override
            public final View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                View view = inflater.inflate(R.layout.c2c_products_manager_header, container, false);
                headerMsgView = (TextView) view.findViewById(R.id.tv_head_msg);
                return view;
            }

            @Override
            public final PageRecyclerViewAdapter<C2CProductStatusItem> createRecyclerAdapter() {
                // Stored so the event handlers can change its mData directly.
                adapter = new ManagerProductAdapter(C2CShopProductsManagerFragment.this);
                return adapter;
            }

            @Override
            public final View createView(LayoutInflater inflater, ViewGroup container) {
                // The back-to-top button is attached only after super.createView has built the
                // list and its refreshLayout.
                View view = super.createView(inflater, container);
                backToTopButton.attachToList(refreshLayout, 0x7);
                return view;
            }

            @Override
            public final RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public final DataRequest createRequest(int page) {
                // Each request carries the framework-supplied page number plus the seller uid and
                // tab type.
                C2CGetShopProductsManagerRequest request = new C2CGetShopProductsManagerRequest();
                request.setPage(page);
                request.mUrlParams.put("seller_uid", uid);
                request.mUrlParams.put("tab_type", tabType);
                return request;
            }
        };

        return viewStrategy;
    }

    /**
     * Bound by the request class name. A null list leaves the header unchanged, and an empty or
     * null message hides it.
     */
    @OnSuccess("C2CGetShopProductsManagerRequest")
    public void onRequestSuccess(C2CShopProductsStatusList list) {
        if (list != null) {
            if (!TextUtils.isEmpty(list.mDataMessage)) {
                headerMsgView.setVisibility(View.VISIBLE);
                headerMsgView.setText(list.mDataMessage);
            } else {
                headerMsgView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The holder's value is matched against moment ids. Only the first matching row is removed,
     * because of the break. TextUtils.equals treats two nulls as equal, so a null value removes
     * the first row whose moment id is null.
     */
    public void onEventMainThread(StringHolder stringHolder) {
        Iterator<C2CProductStatusItem> iterable = adapter.mData.iterator();
        while (iterable.hasNext()) {
            C2CProductStatusItem item = iterable.next();
            if (item != null && TextUtils.equals(item.mMomentId, stringHolder.value)) {
                iterable.remove();
                break;
            }
        }
        // The list is refreshed even when nothing matched. When the last row is gone, the empty
        // view shows the "暂无数据" text.
        adapter.notifyDataSetChanged();
        if (adapter.mData == null || adapter.mData.size() == 0) {
            viewStrategy.emptyView.resetAsEmpty("暂无数据", -1,  null);
        }
    }

    /**
     * Drops every current row before requesting again, while SentinelHolder requests again without
     * clearing.
     */
    public void onEventMainThread(PlaceholderHolder pholder) {
        adapter.mData.clear();
        pageRequest();
    }

    public void onEventMainThread(SentinelHolder sholder) {
        pageRequest();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An inner class, so each instance is tied to its fragment. The base adapter receives the
     * fragment and a null second argument.
     */
    final class ManagerProductAdapter extends PageRecyclerViewAdapter<C2CProductStatusItem> {

        public ManagerProductAdapter(Fragment fragment) {
            super(fragment, null);
        }

        @Override
        public final int getItemType(int section) {
            return 0;
        }

        @Override
        public final int getDataCount() {
            return mData == null ? 0 :  mData.size();
        }

        final class ManagerProductViewHolder extends RecyclerView.ViewHolder {
            ImageView productImage;
            TextView productName;
            TextView productPrice;
            TextView productCount;
            TextView salesCount;
            ImageView statusIcon;

            public ManagerProductViewHolder(View itemView) {
                super(itemView);
                productImage = (ImageView) itemView.findViewById(R.id.iv_product_image);
                productName = (TextView) itemView.findViewById(R.id.tv_product_name);
                productPrice = (TextView) itemView.findViewById(R.id.tv_product_price);
                productCount = (TextView) itemView.findViewById(R.id.tv_product_count);
                salesCount = (TextView) itemView.findViewById(R.id.tv_sales_count);
                statusIcon = (ImageView) itemView.findViewById(R.id.iv_product_status);
            }
        }

        @Override
        public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.c2c_shop_products_manager_item, parent, false);
            return new ManagerProductViewHolder(v);
        }

        @Override
        public final void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ManagerProductViewHolder managerProductViewHolder = (ManagerProductViewHolder) holder;
            final C2CProductStatusItem item = mData.get(position);
            ImageLoader.with(mFragment).load(item.mImg).into(managerProductViewHolder.productImage);
            managerProductViewHolder.productName.setText(item.mDesc);
            managerProductViewHolder.productPrice.setText(item.mShowPrice);
            managerProductViewHolder.salesCount.setText(item.mSalesCount);
            managerProductViewHolder.productCount.setText(item.mStock);

            //如果是移动端上架显示手机图标
            if (item.isStatusPhone()) {
                // Items not marked as phone-listed show the PC icon.
                managerProductViewHolder.statusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.c2c_ic_mphone));
            } else {
                managerProductViewHolder.statusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.c2c_ic_mpc));
            }

            managerProductViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is logged with the item's moment id and a type label. mType 1, 4
                    // and 2 map to their own labels, and any other value, such as 3, maps to
                    // "其他商品". The position is captured at bind time, and notifyDataSetChanged in
                    // the removal handler rebinds rows so the logged position follows the list.
                    Map<String, Object> eventExt = new HashMap<>();
                    eventExt.put("moment_id", item.mMomentId);
                    switch (Integer.valueOf(item.mType)) {
                        case 1:
                            eventExt.put("moment_type", "集市商品");
                            break;
                        case 4:
                            eventExt.put("moment_type", "简版商城商品");
                            break;
                        case 2:
                            eventExt.put("moment_type", "商城商品");
                            break;
                        default:
                            eventExt.put("moment_type", "其他商品");
                    }
                    //统计
                    ManagerProductAdapter.super.analyse(position, "商品_点击", eventExt);
                }
            });
        }
    }
}
