/*
 * View holder for one store row in a RecyclerView, plus the Gson model a row shows. ButterKnife
 * binds the views from the inflated row layout, and each holder loads and sizes its own coupon
 * drawable. StoreItem carries the store's fields, its brand list and the checked flag that the
 * row's click handlers toggle.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.R2;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class StoreHolder extends RecyclerView.ViewHolder {

    @BindView(R2.id.ll_root)
    View mLlRoot;
    @BindView(R2.id.fl_check)
    View flCheck;
    @BindView(R2.id.iv_check)
    ImageView mIvCheck;
    @BindView(R2.id.fl_images)
    FrameLayout mFlImgContainer;
    @BindView(R2.id.iv_brand_logo)
    ImageView mIvBrandLogo;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_count)
    TextView mTvCount;
    @BindView(R2.id.count_container)
    View mCountContainer;
    Drawable couponIcon;

    /**
     * Private so that holders are built only through create, which supplies the row layout.
     */
    private StoreHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        couponIcon = ContextCompat.getDrawable(AppGlobals.getApplication(), R.drawable.collect_ic_quan);
        // Bounds are set to the drawable's minimum size because a Drawable starts with empty
        // bounds and would draw at zero size.
        couponIcon.setBounds(0, 0, couponIcon.getMinimumWidth(), couponIcon.getMinimumHeight());
    }

    public static StoreHolder create(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while passing
        // parent still gives the row its layout params.
        return new StoreHolder(LayoutInflater.from(context).inflate(R.layout.collect_store_item_store, parent, false));
    }

    public static class StoreItem extends MineBexBaseModel {
        @SerializedName("uid")
        public int mUid;
        @SerializedName("img")
        public String mImg;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("lastest_product_num")
        public int mNum;
        @SerializedName("has_coupon")
        public boolean mHasCoupon;
        @SerializedName("mart_show_brands")
        public List<ChildBrandHolder.BrandItem> mStoreList;
        @SerializedName("jump_target")
        public String mTarget;
        public boolean isCheck;
    }
}
