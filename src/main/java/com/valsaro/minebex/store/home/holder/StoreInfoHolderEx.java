/*
 * View holder for the store info header: it keeps the brand, sales, badge and favorite views and
 * owns the favorite state. StoreFavoriteClickListener stores its latest FavoriteRequest in
 * favoriteRequest and points it at favoriteCallback. On success, the callback redraws the button,
 * sets isFavorite from the returned code and saves it with StorePreferences under the seller uid.
 * StoreBrandImageListener, StoreIntroClickListener and the favorite listener read context,
 * sellerUid and brandIconContainer from this holder when they run.
 */
package com.valsaro.minebex.store.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.utils.StorePreferences;
import com.valsaro.minebex.store.model2.FavoriteModel;
import com.valsaro.minebex.store.request.FavoriteRequest;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewShadowHelper;

/**
 * 店铺信息
 */
public class StoreInfoHolderEx extends RecyclerView.ViewHolder {

    public ImageView brandLogo;
    public TextView brandName;
    public TextView saleCount;
    public LinearLayout brandIconContainer;

    /**
     * Used as the favorite request target and, through String.valueOf, as the preference key, so a
     * null uid is stored under the key "null".
     */
    public String sellerUid;
    /** 是否已收藏 */
    public boolean isFavorite;

    public Context context;

    private FrameLayout shadowContainer;

    private TextView collectionText;
    private ImageView collectionIcon;

    /**
     * View that receives automation data from StoreFavoriteClickListener on each tap.
     */
    public View favorView;

    /* 上次提交的收藏/取消收藏请求 */
    FavoriteRequest favoriteRequest;

    /**
     * One callback serves every request from this holder and acts on the holder's current fields,
     * not on the request that produced the reply.
     */
    RequestListener<FavoriteModel> favoriteCallback = new RequestListener<FavoriteModel>() {
        @Override
        public void onComplete() { }

        @Override
        public void onSuccess(FavoriteModel result) {
            FavoriteModel favoriteModel = result;
            // A reply without the success flag is ignored, leaving the button, isFavorite and the
            // preferences unchanged.
            if (!favoriteModel.mSuccess) {
                return;
            }

            // The button is redrawn from the returned code first; a code other than 0 or 1 draws
            // the not-favorite look but leaves isFavorite and the preferences unchanged.
            StoreInfoHolderEx.this.updateCollectionState(favoriteModel.mData);

            if (favoriteModel.mData == 0) {
                StoreInfoHolderEx.this.isFavorite = false;
                StorePreferences.saveBoolean(context, String.valueOf(sellerUid), StoreInfoHolderEx.this.isFavorite);
            } else if (favoriteModel.mData == 1) {
                StoreInfoHolderEx.this.isFavorite = true;
                StorePreferences.saveBoolean(context, String.valueOf(sellerUid), StoreInfoHolderEx.this.isFavorite);
            }

            // The toast is chosen by the state just applied.
            String toast = StoreInfoHolderEx.this.isFavorite ? "" : "取消收藏成功";
            ToastUtils.showShortToast(toast);
        }

        @Override
        public void onError(Exception arg1) {
            // On error, isFavorite has not changed, so the toast is chosen by the state before the
            // attempt.
            String toast = StoreInfoHolderEx.this.isFavorite ? "" : "";
            ToastUtils.showShortToast(toast);
            ErrorHandler.handleException(arg1);
        }
    };

    private StoreInfoHolderEx(View view, Context context) {
        super(view);
        this.context = context;

        this.brandLogo = (ImageView) view.findViewById(R.id.iv_brand_logo);

        this.shadowContainer = (FrameLayout) view.findViewById(R.id.fl_shadow_container);
        // The shadow is applied once when the holder is built, not on each bind.
        ViewShadowHelper.applyShadow(shadowContainer, 6.0f);

        this.brandName = (TextView) view.findViewById(R.id.tv_brand_name);
        this.saleCount = (TextView) view.findViewById(R.id.tv_sale_count);
        this.brandIconContainer = (LinearLayout) view.findViewById(R.id.ll_brand_icon_container);

        this.collectionText = (TextView) view.findViewById(R.id.tv_collection);
        this.collectionIcon = (ImageView) view.findViewById(R.id.iv_collection);

        this.favorView = view.findViewById(R.id.favor);
    }

    /**
     * 更新收藏状态
     *
     * @param state 0 未收藏 1 已收藏
     */
    public final void updateCollectionState(int state) {
        if (state == 1) {
            this.collectionIcon.setImageResource(R.drawable.store_collect_sel);
            this.collectionText.setText("");
        } else {
            this.collectionIcon.setImageResource(R.drawable.store_collect_nor);
            this.collectionText.setText("");
        }
    }

    /**
     * Inflates the header layout without attaching it to parent.
     */
    public static StoreInfoHolderEx create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_home_item_view_shore_info_ex, parent, false);
        return new StoreInfoHolderEx(view, context);
    }
}
