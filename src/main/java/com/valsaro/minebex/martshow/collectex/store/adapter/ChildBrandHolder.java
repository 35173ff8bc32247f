/*
 * Holds one brand row of the store list: a title, a seller line, an arrow and a horizontal strip
 * of goods. create inflates the row, and the private constructor binds its views and sets up the
 * strip once, so StoreAdapter only fills text, sets visibility and swaps in an adapter on each
 * bind. BrandItem is the Gson-mapped model that StoreAdapter matches with instanceof to choose
 * view type 2.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.marshowlibs.recyclerview.decoration.DividerItemDecoration;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.collectex.store.model.CollectFavorShopItem;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;

public class ChildBrandHolder extends RecyclerView.ViewHolder {
    /**
     * Kept so StoreAdapter can open routes and build the goods adapter from this holder without
     * needing its own context.
     */
    Context context;

    @BindView(R.id.ll_root)
    View mLlRoot;
    @BindView(R.id.brand_item_check_left)
    View mCheckLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.iv_brand_item_arrow)
    ImageView mIvArrow;
    @BindView(R.id.brand_item_recyclerview)
    RecyclerView mBrandRecyclerView;

    private ChildBrandHolder(Context context, View view) {
        super(view);
        this.context = context;
        // Must run before the strip is configured, because it fills mBrandRecyclerView;
        // ButterKnife reaches ChildBrandHolder_ViewBinding by name to do so.
        ButterKnife.bind(this, view);
        // Layout manager and divider are set here rather than on bind because holders are reused
        // and each addItemDecoration call stacks another divider; the inset is 8dp converted to
        // pixels.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        DividerItemDecoration.ColorDividerBuilder builder = new DividerItemDecoration.ColorDividerBuilder();
        builder.inset = AppUtils3.dpToPx(8.0F);
        DividerItemDecoration divider = builder.build();
        mBrandRecyclerView.addItemDecoration(divider);
        mBrandRecyclerView.setLayoutManager(layoutManager);
    }

    public static ChildBrandHolder create(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.collect_store_item_brand, parent, false);
        return new ChildBrandHolder(context, view);
    }

    public static class BrandItem extends MineBexBaseModel {

        @SerializedName("title")
        public String mTitle;
        @SerializedName("saler_info")
        public String mSelerInfo;
        @SerializedName("jump_target")
        public String mTarget;
        @SerializedName("event_id")
        public int mEventId;

        /**
         * 是否是选中状态
         */
        public boolean isCheck;

        /**
         * Goods shown in the strip; when this is null or empty, StoreAdapter hides the strip and
         * shows the down arrow.
         */
        public List<CollectFavorShopItem> mShopItems;
    }
}
