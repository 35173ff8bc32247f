/*
 * Fills hot-brand cells from a list of MartShow entries. Each cell shows a square banner image
 * sized from the screen width, plus the brand name, promotion text, coupon description, a
 * description line and a logo. There is a single view type and one row per list entry. Binding
 * reads mData and mContext directly.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

/**
 * 热卖品牌适配器
 */
public class MartShowHotBrandAdapter extends PageRecyclerViewAdapter<MartShow> {

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.martshow_hot_brand_item_adapter, parent, false);
        return new MartShowHotBrandAdapter.ViewHolder(view);
    }

    @Override
    public final int getViewType(int position) {
        return 0;
    }

    /**
     * mData must be non-null here.
     */
    public final int getCount() {
        return mData.size();
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, final int position) {

        MartShowHotBrandAdapter.ViewHolder viewHolder = (MartShowHotBrandAdapter.ViewHolder) holder;
        MartShow martShow = mData.get(position);
        // The banner side is half the screen width after subtracting 6dp. For example, a 1080px
        // screen at density 3 gives (1080 - 18) / 2 = 531px for both sides. It is recomputed on
        // each bind from the application context.
        int itemW1H1Height = (int) ((AppUtils3.getScreenWidth(AppGlobals.getApplication())
                - AppUtils3.dpToPx(AppGlobals.getApplication(), 3 * 2)) / 2f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemW1H1Height, itemW1H1Height);
        viewHolder.brandImage.setLayoutParams(params);

        viewHolder.brandName.setText(martShow.mBrand);
        viewHolder.manJianInfo.setText(martShow.mManJianPromotion);
        viewHolder.couponDesc.setText(martShow.mCouponBrandDesc);
        viewHolder.brandNum.setText(martShow.mDesc);
        // The logo request uses the loader's default mode. The banner below sets mode 3 on its
        // request before loading the URL.
        ImageLoader.with(mContext).load(martShow.mLogo).display(viewHolder.brandLogo);

        //banner图片
        ImageRequest request = ImageLoader.with(mContext);
        request.mode = 3;
        request.load(martShow.mMainImg).display(viewHolder.brandImage);
    }

    /**
     * Passes a null context and list. getCount and onBindHolder read mData directly, so both must
     * be set before the adapter is used.
     */
    protected MartShowHotBrandAdapter() {
        super((Context) null, (List) null);
    }

    /**
     * Holds the six view references, found once per inflated cell so that binding does not repeat
     * the lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 品牌横幅
         */
        CustomImageView brandImage;
        /**
         * 品牌名称
         */
        TextView brandName;
        /**
         * 满减信息
         */
        TextView manJianInfo;
        /**
         * logo
         */
        CustomImageView brandLogo;
        /**
         * 券的描述
         */
        TextView couponDesc;
        /**
         * 品牌馆商品个数
         */
        TextView brandNum;

        /**
         * The ids are looked up in the view inflated by onCreateHolder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            brandImage = (CustomImageView) itemView.findViewById(R.id.iv_hot_brand_img);
            brandName = (TextView) itemView.findViewById(R.id.tv_hot_brand_name);
            manJianInfo = (TextView) itemView.findViewById(R.id.tv_manjian_info);
            brandLogo = (CustomImageView) itemView.findViewById(R.id.iv_hot_brand_logo);
            couponDesc = (TextView) itemView.findViewById(R.id.tv_coupon_brand_desc);
            brandNum = (TextView) itemView.findViewById(R.id.tv_hot_brand_num);
        }
    }
}
