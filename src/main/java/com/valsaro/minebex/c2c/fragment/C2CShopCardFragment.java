/*
 * Shows a seller's shop card built from data passed in the fragment arguments. onCreate reads the
 * seller uid, and onCreateView parses the JSON profile string and fills the title, avatar, sale
 * and product counts and a horizontal strip of product tiles. If the user or store part of the
 * profile is missing, the whole card is hidden. Taps on the avatar, shop row or button go through
 * onClick, which picks a brand-home route or the store's mall URL by isMallShop. The nested
 * StoreItemAdapter opens a product when one of its tiles is tapped.
 */
package com.valsaro.minebex.c2c.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.annotation.TrackPage;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.ProfileInfoNew;
import com.valsaro.minebex.c2c.bean.ProfileUserInfo;
import com.valsaro.minebex.c2c.bean.StoreInfo;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.UnLimitLinearLayoutManager;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ViewShadowHelper;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import java.util.List;

@TrackPage
public class C2CShopCardFragment extends BaseFragment implements View.OnClickListener {
    //title
    private TextView titleView;

    //shop
    private ImageView shopImage;
    private LinearLayout historyShopLayout;
    private TextView saleCountView;
    private TextView productCountView;
    private Button goShopButton;

    //more brand
    private LinearLayout moreBrandsLayout;

    private RecyclerView productsRecycler;
    private LinearLayout shopHeadLayout;

    /**
     * Kept so setShopNumColumnsOnMainThread can hide the whole card when the profile is
     * incomplete.
     */
    private View rootView;

    /**
     * 卖家uid
     */
    private String userId;
    /**
     * 商城链接
     */
    private String mallUrl;
    /**
     * 卖家铺id
     */
    private String brandId;
    /**
     * 是否是商城卖家
     */
    private boolean isMallShop = false;

    /**
     * Replaced each time the profile is applied; it wraps the possibly trimmed store item list.
     */
    private StoreItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a missing "uid" key leaves userId null, which
        // String.format writes into the brand route as "null".
        userId = getArguments().getString("uid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.c2c_shop_card, container, false);
        shopHeadLayout = (LinearLayout) rootView.findViewById(R.id.ll_shop_head);
        titleView =  (TextView) rootView.findViewById(R.id.tv_title);
        ViewShadowHelper.applyShadow(rootView.findViewById(R.id.rl_container), 3.0F);
        shopImage = (ImageView) rootView.findViewById(R.id.ib_shop_image);
        historyShopLayout = (LinearLayout) rootView.findViewById(R.id.ll_his_shop);
        saleCountView = (TextView) rootView.findViewById(R.id.tv_sale_count);
        productCountView = (TextView) rootView.findViewById(R.id.tv_product_count);
        goShopButton = (Button) rootView.findViewById(R.id.go_shop);
        moreBrandsLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_brands);
        productsRecycler = (RecyclerView) rootView.findViewById(R.id.rv_shop_products);

        // Nested scrolling is turned off so the horizontal strip does not join nested scrolling
        // with an enclosing parent.
        productsRecycler.setNestedScrollingEnabled(false);
        UnLimitLinearLayoutManager unLimitLinearLayoutManager = new UnLimitLinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        productsRecycler.setLayoutManager(unLimitLinearLayoutManager);
        productsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every tile but the last gets an 8dp right gap, so the row has no trailing space;
                // with 4 items, positions 0 to 2 get 8dp and position 3 gets 0.
                int position = parent.getChildAdapterPosition(view);
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, AppUtils3.dpToPx(getActivity(), 8.0F), 0);
                }
            }
        });

        goShopButton.getPaint().setFakeBoldText(false);

        shopImage.setOnClickListener(this);
        historyShopLayout.setOnClickListener(this);
        goShopButton.setOnClickListener(this);

        // "result" holds the profile as JSON. When parsing yields null, no view is filled and the
        // card stays visible.
        String response = getArguments().getString("result");
        final ProfileInfoNew infoNew = GsonUtils.fromJsonSafely(response, ProfileInfoNew.class);
        if (infoNew != null) {
            // mallUrl stays null without store info; onClick then skips navigation but still
            // records the click.
            mallUrl = infoNew.mStoreInfo != null ? infoNew.mStoreInfo.mMall_url : null;
            setShopNumColumnsOnMainThread(infoNew.mUserInfo, infoNew.mStoreInfo);
        }
        return rootView;
    }

    /**
     * Both arguments must be non-null to fill the card; userInfo is only checked for presence. It
     * runs on the thread that calls it, which is the UI thread when reached from onCreateView.
     */
    private void setShopNumColumnsOnMainThread(ProfileUserInfo userInfo,  final StoreInfo storeInfo) {
        if (userInfo != null && storeInfo != null) {

            titleView.setText(storeInfo.mNick);

            final ImageRequest imageLoader = ImageLoader.with(getActivity()).load(storeInfo.mAvatar);
            imageLoader.scaleType = 3;
            imageLoader.scaleType = -2147483647;
            imageLoader.into(shopImage);

            // Counts are converted with String.valueOf so they are shown as text.
            saleCountView.setText(String.valueOf(storeInfo.mSaleNum));
            productCountView.setText(String.valueOf(storeInfo.mProductNum));

            //卖家商品,默认一行只显示四件商品
            if (storeInfo.mStoreItems != null) {
                if (storeInfo.mStoreItems.size() > 4) {
                    // subList returns a view backed by the parsed list, and it is written back
                    // into storeInfo. With 7 items, only items 0 to 3 reach the adapter. A null
                    // list passes through, and the adapter then reports 0 items.
                    List<StoreInfo.StoreItem> topItems = storeInfo.mStoreItems.subList(0,4);
                    storeInfo.mStoreItems = topItems;
                }
            }
            adapter = new StoreItemAdapter(getActivity(), storeInfo.mStoreItems);
            productsRecycler.setAdapter(adapter);

            ViewBindHelper.bindClick(goShopButton, storeInfo);
            // The more-brands row is hidden whenever the card is filled.
            moreBrandsLayout.setVisibility(View.GONE);
        } else {
            // Hides the whole card, not just its contents.
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Which targets react depends on isMallShop. In mall mode all three clickable views open
        // the same brand route, and outside mall mode each tap opens mallUrl.
        int vId = view.getId();
        if (isMallShop) {
            if (vId == R.id.ll_his_shop
                    || vId == R.id.ib_shop_image
                    || vId == R.id.go_shop) {
                // Both ids are inserted with %s, so a null value appears as the text "null".
                String url = String.format("minebex://bb/shop/brand_home?seller_uid=%s&brand_id=%s", userId, brandId);
                HBRouter.open(getActivity(), url);
            } else if (vId == R.id.ll_more_brands) {

            }
        } else {
            if (vId == R.id.ll_his_shop
                    || vId == R.id.ib_shop_image) {//查看店铺
                // An empty or null mallUrl skips navigation, but the analytics event below is
                // still sent. The two branches differ only in the event name.
                if (!TextUtils.isEmpty(mallUrl)) {
                    C2CNavigator.openAd((Context) getActivity(), mallUrl);
                }
                analyse("店铺信息_点击");
            } else if (vId == R.id.go_shop) {//去逛逛
                if (!TextUtils.isEmpty(mallUrl)) {
                    C2CNavigator.openAd((Context) getActivity(), mallUrl);
                }
                analyse("店铺信息_去逛逛_点击");
            }
        }
    }

    /**
     * A static nested class, so it holds no reference to the fragment. mData is the list passed to
     * the base adapter.
     */
    static final class StoreItemAdapter extends BaseRecyclerViewAdapter<StoreInfo.StoreItem> {

        public StoreItemAdapter(Context context, List<StoreInfo.StoreItem> items) {
            super(context, items);
        }

        @Override
        public final int getItemType(int section) {
            return 0;
        }

        @Override
        public final int getDataCount() {
            // A null list counts as zero items instead of failing.
            return mData == null ? 0 : mData.size();
        }

        static final class StoreItemViewHolder extends RecyclerView.ViewHolder {

            LinearLayout productsLayout;
            SelectableRoundedImageView productIcon;
            TextView priceView;

            public StoreItemViewHolder(View itemView, Context context) {
                super(itemView);
                productsLayout = (LinearLayout) itemView.findViewById(R.id.ll_shop_products);
                productIcon = (SelectableRoundedImageView) itemView.findViewById(R.id.ib_product_icon);
                priceView = (TextView) itemView.findViewById(R.id.tv_product_price);

                // Sizes each tile so four fit across the screen: screen width minus 12dp padding
                // on each side and three 9dp gaps, divided by 4. If dpToPx returns 36 for 12dp and
                // 27 for 9dp on a 1080px screen, (1080 - 36 - 36 - 81) / 4 = 927 / 4 = 231px, and
                // integer division drops the remainder.
                int paddingLeft = AppUtils3.dpToPx(context, 12.0F);
                int paddingRight = AppUtils3.dpToPx(context, 12.0F);
                int margin = AppUtils3.dpToPx(context, 9.0F);
                int screenWidth = AppUtils3.getScreenWidth(context);
                int accessdaSize = (screenWidth - paddingLeft - paddingRight - 3 * margin) / 4;

                // The icon is square, using the computed size for both width and height.
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(accessdaSize, accessdaSize);
                productIcon.setLayoutParams(imageParams);
            }
        }

        @Override
        public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.c2c_shop_product_new, null);
            return new StoreItemViewHolder(itemView, mContext);
        }

        @Override
        public final void bindItemViewHolder(RecyclerView.ViewHolder vh, int position) {
            StoreItemViewHolder storeItemViewHolder = (StoreItemViewHolder) vh;
            final StoreInfo.StoreItem item = mData.get(position);
            // The raw price and 100 go to the shared formatter, and a currency sign character is
            // put before the result.
            String formatPrice = AppUtils3.formatTrimmedDecimal(item.mPrice, 100);
            storeItemViewHolder.priceView.setText("\uffe5" + formatPrice);
            final ImageRequest imageLoader = ImageLoader.with(mContext).load(item.mImg);
            imageLoader.scaleType = 3;
            imageLoader.into(storeItemViewHolder.productIcon);
            // A new listener is set on each bind and captures that item, so a recycled row opens
            // its current product.
            storeItemViewHolder.productsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs mContext to be an Activity. The fragment builds this adapter
                    // with getActivity(), which meets that need.
                    C2cUtil.openProduct((Context) (Activity) mContext, item.mIid);
                }
            });
        }
    }

}
