/*
 * Fills the store header on the store home screen from a ShopInfo and handles the follow button in
 * it. The constructor binds the views and sizes the header from the screen width. bindShopInfo
 * then loads the logo, background and brand icons, applies the follow state and installs the click
 * handlers. A tap on the follow button either sends the user to login or sends a FavoriteRequest
 * whose action depends on the collected flag. The request's listener passes the server's answer to
 * setCollected, which restyles the button and keeps collected in step with it.
 */
package com.valsaro.minebex.store.home.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.store.analytics.StoreTracker;
import com.valsaro.minebex.store.home.StoreHomeActivity;
import com.valsaro.minebex.store.home.model.BrandType;
import com.valsaro.minebex.store.home.model.ShopInfo;
import com.valsaro.minebex.store.model.FavoriteModel;
import com.valsaro.minebex.store.request.FavoriteRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;

public class StoreInfoModule {

    private BaseActivity activity;
    private String sellerUid;

    /**
     * Whether the store is currently followed. It is set by bindShopInfo and setCollected, and
     * read to pick the request action and the error toast.
     */
    private boolean collected;

    @BindView(R.id.rl_store_info_container)
    RelativeLayout mRlStoreInfoContainer;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sale_num)
    TextView mTvSaleNum;
    @BindView(R.id.rl_collect_container)
    RelativeLayout mRlCollectContainer;
    @BindView(R.id.tv_collect)
    TextView mTvCollect;
    @BindView(R.id.iv_collect)
    ImageView mIvCollect;
    /**
     * The most recent favorite request, kept so that the next tap can finish it before a new one
     * replaces it.
     */
    private FavoriteRequest favoriteRequest;

    public StoreInfoModule(View v, BaseActivity activity) {
        ButterKnife.bind(this, v);
        this.activity = activity;

        // The header takes the full screen width at a 1125:333 ratio, using integer math: a 1080
        // px screen gives 1080*333/1125 = 319 px of height. The existing params object is edited
        // in place.
        ViewGroup.LayoutParams lp = mRlStoreInfoContainer.getLayoutParams();
        lp.width = DisplayUtils.getScreenWidth(activity);
        lp.height = lp.width * 333 / 1125;
    }

    /**
     * A null shopInfo returns at once and leaves the earlier content and listeners as they were.
     * uid is stored for the click handlers and later requests.
     */
    public void bindShopInfo(ShopInfo shopInfo, String uid) {
        if (shopInfo == null) {
            return;
        }

        // Clears the icons from an earlier bind so that rebinding does not stack duplicates.
        mLlContainer.removeAllViews();
        addBrandIcons(shopInfo.brandTypeList);

        this.sellerUid = uid;

        ImageLoader.with(activity).load(shopInfo.avatar).placeholder(DefaultImageRes.loadingAvatarRes).into(mIvLogo);
        ImageLoader.with(activity).load(shopInfo.bgImg).centerCrop().placeholder(R.drawable.store_info_bg)
                .into(mIvBg);
        mTvTitle.setText(shopInfo.shopName);
        mTvSaleNum.setText(shopInfo.saleAndFanDesc);
        // Only followSate 1 counts as followed, and any other value gets the unfollowed style.
        // Unlike setCollected, this sets the state without tracking and without a toast.
        if (shopInfo.followSate == 1) {
            collected = true;
            mRlCollectContainer.setBackgroundDrawable(createRoundedBackground(MineBexApplication.getInstance()
                    .getResources().getColor(R.color.white)));
            mIvCollect.setVisibility(View.GONE);
            mTvCollect.setTextColor(MineBexApplication.getInstance().getResources().getColor(R.color.store_collected_color));
            mTvCollect.setText("");
        } else {
            collected = false;
            mRlCollectContainer.setBackgroundDrawable(createRoundedBackground(MineBexApplication.getInstance()
                    .getResources().getColor(R.color.favor_red)));
            mIvCollect.setVisibility(View.VISIBLE);
            mTvCollect.setTextColor(MineBexApplication.getInstance().getResources().getColor(R.color.white));
            mTvCollect.setText("");
        }

        mRlCollectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCollectClick();
            }
        });

        // A tap anywhere in the header opens the store introduction for the seller stored above.
        mRlStoreInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreTracker.trackClick(sellerUid, "");
                HBRouter.open(activity, String.format("minebex://bb/store/introduction?seller_uid=%s", sellerUid));
            }
        });
    }

    private void addBrandIcons(List<BrandType> brandTypeList) {
        if (CollectionUtils.isEmpty(brandTypeList)) {
            return;
        }

        for (BrandType type : brandTypeList) {
            // A null or empty list has already returned. This skips null entries, entries with
            // zero width or height, and entries without an image URL.
            if (type == null || type.height == 0 || type.width == 0 || TextUtils.isEmpty(type.img)) {
                continue;
            }

            ImageLoader.with(activity).load(type.img).listener(new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String url, String msg) {

                }

                @Override
                public void onLoadSuccessed(View view, String url, Object obj) {
                    Bitmap bitmap = (Bitmap) obj;
                    // Guards the division below against a zero bitmap height.
                    if (bitmap == null || bitmap.getHeight() == 0) {
                        return;
                    }

                    final ImageView iv = new ImageView(activity);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Icons are 13 dp tall and keep the bitmap's aspect ratio. For example, a
                    // 60x20 bitmap with 13 dp = 39 px gives 39*60/20 = 117 px of width. The sizes
                    // declared on the entry are used only for the skip check.
                    int height = DisplayUtils.dp2px(13.0f);
                    int width = height * bitmap.getWidth() / bitmap.getHeight();
                    iv.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                    iv.setImageBitmap(bitmap);
                    // An icon is appended only when its load succeeds, so a failed load adds
                    // nothing.
                    mLlContainer.addView(iv);
                }
            }).fetch();
        }
    }

    private void onCollectClick() {
        // A logged-out user gets a toast and the login screen, and no request is sent.
        if (!UserManager.isLoggedIn()) {
            ToastUtils.show("");
            Intent intent = IntentUtils.getLoginIntent((Context) activity);
            IntentUtils.startIntent(activity, intent);
        } else {
            requestFavorite();
        }
    }

    private void requestFavorite() {
        // Finishes and drops any earlier request before a new one is built for the same seller.
        if (favoriteRequest != null) {
            favoriteRequest.finish();
            favoriteRequest = null;
        }
        favoriteRequest = new FavoriteRequest();
        favoriteRequest.setSellerUid(sellerUid);

        // Action 0 is sent when the store is not followed and 1 when it is. collected itself
        // changes only when the reply arrives.
        if (!collected) {
            favoriteRequest.setAction(0);
        } else {
            favoriteRequest.setAction(1);
        }
        // The activity must be a StoreHomeActivity, because the next line casts it to enqueue the
        // request.
        favoriteRequest.setRequestListener(favoriteListener);
        ((StoreHomeActivity) activity).enqueueRequest(favoriteRequest);
    }

    private RequestListener<FavoriteModel> favoriteListener = new RequestListener<FavoriteModel>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(FavoriteModel result) {
            // An unsuccessful reply changes nothing. mData 0 sets not followed, 1 or 2 sets
            // followed, and any other value leaves the state as it was.
            if (result.mSuccess) {
                if (result.mData == 0) {
                    setCollected(false);
                } else if (result.mData == 1 || result.mData == 2) {
                    setCollected(true);
                }
            }
        }

        @Override
        public void onError(Exception exception) {
            // The toast is picked by the still-unchanged collected flag, and then the exception
            // goes to the activity.
            ToastUtils.show(collected ? "" : "");
            activity.handleException(exception);
        }
    };

    private GradientDrawable createRoundedBackground(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        // The corner radius is 3 pixels, not dp, so it looks smaller on denser screens.
        shape.setCornerRadius(3);
        return shape;
    }

    /**
     * Restyles the button the same way bindShopInfo does, then records the new state with
     * StoreTracker (1 followed, 0 not) and shows a toast.
     */
    public void setCollected(boolean collected) {
        if(collected){
            mRlCollectContainer.setBackgroundDrawable(createRoundedBackground(MineBexApplication.getInstance()
                    .getResources().getColor(R.color.white)));
            mIvCollect.setVisibility(View.GONE);
            mTvCollect.setTextColor(MineBexApplication.getInstance().getResources().getColor(R.color.store_collected_color));
            mTvCollect.setText("");
            this.collected = true;

            StoreTracker.trackCollect(sellerUid, 1);
        }else{
            mRlCollectContainer.setBackgroundDrawable(createRoundedBackground(MineBexApplication.getInstance()
                    .getResources().getColor(R.color.favor_red)));
            mIvCollect.setVisibility(View.VISIBLE);
            mTvCollect.setTextColor(MineBexApplication.getInstance().getResources().getColor(R.color.white));
            mTvCollect.setText("");
            this.collected = false;

            StoreTracker.trackCollect(sellerUid, 0);
        }

        ToastUtils.show(this.collected ? "" : "取消收藏成功");
    }
}
