/*
 * Shows a vertical list of brand cards, each with the brand's logo, name, sold and product counts,
 * and a horizontal strip of up to five goods. The view holder builds the inner horizontal
 * RecyclerView once, with its layout manager and spacing. onBindBasicItemView then fills the text
 * and image and gives the strip a fresh BrandCardGoodsAdapter over the brand's goods. The shop id
 * from the constructor is shared by every card and goes into the brand-home route opened when a
 * card's header is tapped.
 */
package com.valsaro.minebex.c2c.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.graphics.Rect;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.C2CBrandCardItem;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.UnLimitLinearLayoutManager;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.List;

public class BrandCardAdapter extends RecyclerListAdapter<C2CBrandCardItem.BrandData>{

    /**
     * Seller id placed as seller_uid in every card's brand-home link; only the constructor assigns
     * it.
     */
    private String shopId;
    public BrandCardAdapter(Fragment fragment, List<C2CBrandCardItem.BrandData> data, String shopId) {
        super(fragment, data);
        this.shopId = shopId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.c2c_item_brand_card, parent, false);
        BrandCardViewHolder vh = new BrandCardViewHolder(root);
        return vh;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        BrandCardViewHolder vh = (BrandCardViewHolder) viewHolder;
        final C2CBrandCardItem.BrandData item = mData.get(position);
        vh.saleCount.setText(String.valueOf(item.mBrandInfo.mSoldNum));
        vh.productCount.setText(String.valueOf(item.mBrandInfo.mProductNum));
        ImageLoader.with(mContext).load(item.mBrandInfo.mLogo).fitCenter().into(vh.logo);
        vh.title.setText(item.mBrandInfo.mName);

        // Trims the item's own goods list to its first five entries and stores the sublist back on
        // the item, so later binds of the same position already see five or fewer and skip this
        // step; a null list passes through unchanged.
        if(item.mGoodsItems != null && item.mGoodsItems.size() > 5){
            //大于5件，则只展示前5件
            item.mGoodsItems = item.mGoodsItems.subList(0, 5);
        }
        // A new goods adapter is made on every bind, so a recycled card never shows the previous
        // brand's goods.
        BrandCardGoodsAdapter adapter = new BrandCardGoodsAdapter(mContext, item.mGoodsItems);
        vh.productList.setAdapter(adapter);

        vh.headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the brand-home route from the adapter-wide shop id and this brand's id;
                // each bind sets a new listener that captures the brand bound at that time.
                HBRouter.open(mContext, String.format("minebex://bb/shop/brand_home?seller_uid=%s&brand_id=%s", shopId, String.valueOf(item.mBrandInfo.mId)));
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        // Every card uses the same layout, so one view type is reported.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // A null list counts as empty instead of failing.
        return mData == null ? 0 : mData.size();
    }


    public class BrandCardViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout headLayout;
        private TextView title;
        private ImageView logo;
        private LinearLayout hisShopLayout;
        private TextView saleCount;
        private TextView productCount;
        private Button goButton;
        private RecyclerView productList;

        public BrandCardViewHolder(View view) {
            super(view);

            headLayout = (LinearLayout) view.findViewById(R.id.ll_shop_head);
            title = (TextView) view.findViewById(R.id.tv_title);
            logo = (ImageView) view.findViewById(R.id.ib_shop_image);
            hisShopLayout = (LinearLayout) view.findViewById(R.id.ll_his_shop);
            saleCount = (TextView) view.findViewById(R.id.tv_sale_count);
            productCount = (TextView) view.findViewById(R.id.tv_product_count);
            goButton = (Button) view.findViewById(R.id.btn_go_and_see);
            productList = (RecyclerView) view.findViewById(R.id.rv_shop_products);

            //关闭子列表的嵌套滚动
            productList.setNestedScrollingEnabled(false);
            productList.setLayoutManager(new UnLimitLinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false));
            productList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Every goods cell except the last gets a 9dp right gap, so gaps sit only
                    // between cells; with five goods, positions 0 to 3 get the gap and position 4
                    // gets none.
                    if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                        outRect.set(0, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, DisplayUtils.dip2px(mContext, 9), 0);
                    }
                }
            });
        }
    }

}
