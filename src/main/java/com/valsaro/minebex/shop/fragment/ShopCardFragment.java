/*
 * Shows a small card for one user's shop, built from a JSON string in the "result" argument. It
 * fills in the sales and product counts and the shop avatar, and lists at most five product items
 * in a horizontal strip. Tapping the avatar, the shop row or the button opens the page for the
 * "uid" argument and logs an analytics event. Tapping an item routes to that item's link.
 * ProductAdapter2 binds the items and ShopCardItemDecoration spaces them. The view holder sizes
 * the icons so that five fill the screen width.
 */
package com.valsaro.minebex.shop.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.annotations.TrackPage;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.UnLimitLinearLayoutManager;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.model.ProfileInfo;
import com.valsaro.minebex.shop.model.ProfileMomentItem;
import com.valsaro.minebex.shop.route.CtcBannerRouter;
import com.valsaro.minebex.shop.route.ShopRouter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TrackPage
public class ShopCardFragment extends BaseFragment implements View.OnClickListener{
    private String userId;
    private ImageView ibShopImage;
    private LinearLayout llShopHead;
    private LinearLayout llHisShop;
    private TextView tvSaleCount;
    private TextView tvProductCount;
    private Button btnGoAndSee;
    private ProductAdapter2 productAdapter;
    private RecyclerView rvShopProducts;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getString("uid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.shop_card, container, false);
        llShopHead = (LinearLayout) rootView.findViewById(R.id.ll_shop_head);
        ibShopImage = (ImageView) rootView.findViewById(R.id.ib_shop_image);
        llHisShop = (LinearLayout) rootView.findViewById(R.id.ll_his_shop);
        tvSaleCount = (TextView) rootView.findViewById(R.id.tv_sale_count);
        tvProductCount = (TextView) rootView.findViewById(R.id.tv_product_count);
        btnGoAndSee = (Button) rootView.findViewById(R.id.btn_go_and_see);
        rvShopProducts = (RecyclerView) rootView.findViewById(R.id.rv_shop_products);

        // Nested scrolling is turned off so the horizontal strip does not pass its scrolls on to
        // an enclosing scrolling parent.
        rvShopProducts.setNestedScrollingEnabled(false);
        rvShopProducts.setLayoutManager(new UnLimitLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvShopProducts.addItemDecoration(new ShopCardItemDecoration(this));
        // Created with a null list, which getDataCount treats as zero items until mData is filled
        // in below.
        productAdapter = new ProductAdapter2(getActivity(), null);
        rvShopProducts.setAdapter(productAdapter);

        ibShopImage.setOnClickListener(this);
        llHisShop.setOnClickListener(this);
        btnGoAndSee.setOnClickListener(this);

        String json = getArguments().getString("result");
        // When no ProfileInfo comes back, the views keep their inflated contents and the strip
        // stays empty.
        ProfileInfo info = GsonUtils.fromJsonSafely(json,ProfileInfo.class);
        if (info != null){
            tvSaleCount.setText(String.valueOf(info.mUserInfo.mSalesCount));
            tvProductCount.setText(String.valueOf(info.mUserInfo.mProductCount));
            ImageRequest request = ImageLoader.with(getActivity()).load(info.mUserInfo.mMallAvatar);
            request.imageType = 2;
            request.imageType = 3;
            request.into(ibShopImage);
            // Example: eight moments are cut to indices 0 to 4, while five or fewer, or a null
            // list, pass through unchanged. subList returns a view backed by the parsed list.
            if (info.mMoments != null && info.mMoments.size() > 5){
                info.mMoments = info.mMoments.subList(0,5);
            }
            // mData is set directly, with no change notification, so the adapter is set again to
            // make the RecyclerView rebind with the new items.
            productAdapter.mData = info.mMoments;
            rvShopProducts.setAdapter(productAdapter);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The avatar and the shop row share one event name; the button opens the same page but
        // logs its own event.
        if (id == R.id.ll_his_shop || id == R.id.ib_shop_image) {
            ShopRouter.openMyPage(getActivity(), userId);
            analyse("店铺信息_点击");
        } else if (id == R.id.btn_go_and_see) {
            ShopRouter.openMyPage(getActivity(), userId);
            analyse("店铺信息_去逛逛_点击");
        }
        // 未使用的参数数组
        (new Object[1])[0] = userId;
    }


    /**
     * Binds ProfileMomentItem entries to cells that show a price and an image, using a single view
     * type.
     */
    static final class ProductAdapter2 extends BaseRecyclerViewAdapter<ProfileMomentItem> {

        public ProductAdapter2(Context context, List<ProfileMomentItem> list) {
            super(context, list);
        }

        @Override
        public int getDataViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item's size is set in code, where the holder fixes
            // the icon's width and height.
            View view = LayoutInflater.from(mContext).inflate(R.layout.shop_card_product, null);
            ProductViewHolder2 productViewHolder2 = new ProductViewHolder2(view, mContext);
            return productViewHolder2;
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ProductViewHolder2 viewHolder = (ProductViewHolder2) holder;
            final ProfileMomentItem profileMomentItem = mData.get(position);
            viewHolder.priceView.setText(profileMomentItem.mShowPrice);
            ImageRequest request = ImageLoader.with(mContext).load(profileMomentItem.mImg);
            request.imageType = 2;
            request.imageType = 3;
            request.into(viewHolder.icon);

            // The listener captures this item and its position at bind time, and is replaced
            // whenever the holder is rebound. mContext is the activity the fragment passed in, so
            // the cast to Activity holds.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //路由到点击的商品链接
                    CtcBannerRouter.routeShopLink((Activity) mContext,profileMomentItem.mType,profileMomentItem.mRedirectType,
                            String.valueOf(profileMomentItem.mMomentId), String.valueOf(profileMomentItem.mIid));
                    //数据分析
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("moment_id", profileMomentItem.mMomentId);
                    // A type of 1 gets the first label and any other type gets the second.
                    if (profileMomentItem.mType == 1) {
                        eventParams.put("type", "集市商品");
                    } else {
                        eventParams.put("type", "商城商品");
                    }
                    analyse(position, "店铺信息_商品_点击", eventParams);
                }
            });
        }

        @Override
        public int getDataCount() {
            return mData == null ? 0 : mData.size();
        }

        static final class ProductViewHolder2 extends RecyclerView.ViewHolder {
            LinearLayout container;
            ImageView icon;
            TextView priceView;

            public ProductViewHolder2(View itemView, Context context) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(R.id.ll_shop_products);
                icon = (ImageView) itemView.findViewById(R.id.ib_product_icon);
                priceView = (TextView) itemView.findViewById(R.id.tv_product_price);

                int paddingLeft = AppUtils3.dpToPx(context, 12f);
                int paddingRight = AppUtils3.dpToPx(context, 12f);
                int margin = AppUtils3.dpToPx(context, 9f);
                // Five square icons plus four 9dp gaps fill the width minus 12dp on each side. For
                // example, at density 3 on a 1080px screen, (1080 - 36 - 36 - 4 × 27) / 5 = 180px.
                // The four gaps match the right offset ShopCardItemDecoration gives every item
                // except the last.
                int iconWidth = (AppUtils3.getScreenWidth(context) - paddingLeft - paddingRight - margin * 4) / 5;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWidth, iconWidth);
                icon.setLayoutParams(params);
            }
        }
    }
}
