/*
 * Shows a store's profile page. onCreate reads seller_uid and brand_id from the intent, binds the
 * views and fires an introduction request whose listener fills in the avatar, names, rate, rate
 * list and banners, or shows a retry state on failure. The follow control sends a FavoriteRequest
 * whose type depends on the shared followed flag. The reply updates that flag, swaps the
 * follow/followed views, stores a boolean in StorePreferences under the seller uid and posts a
 * StoreFlag on EventBus. Only one request of each kind is held: starting a new one finishes the
 * previous one, and onDestroy finishes both.
 */
package com.valsaro.minebex.store.introduction;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.model.StoreFlag;
import com.valsaro.minebex.store.utils.StorePreferences;
import com.valsaro.minebex.store.introduction.model.BannerModel;
import com.valsaro.minebex.store.introduction.model.StoreIntroductionModel;
import com.valsaro.minebex.store.introduction.model.StoreIntroductionRateItemModel;
import com.valsaro.minebex.store.introduction.request.GetStoreIntroductionRequest;
import com.valsaro.minebex.store.model2.FavoriteModel;
import com.valsaro.minebex.store.request.FavoriteRequest;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewShadowHelper;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.UnLimitedListView;
import com.makeramen.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 店铺简介页
 */

@Router(bundleName = "Store", isPublic = false, value = {"bb/store/introduction"})
@PageTrack(pageName = "店铺简介页", autoTrack = true)
public class StoreIntroductionActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    // Assigned only at the end of a successful introduction load, so it stays null until then.
    StoreIntroductionModel storeModel;
    // Drives the favorite request type, the analytics param and the toast wording. It is set from
    // followStatus 0/1/2 on load and from mData on a favorite reply. followStatus 3 leaves it
    // untouched, which is false by default.
    boolean followed;

    @AnalyseKey(key = "uid")
    private String sellerUid;
    private String brandId;

    private GetStoreIntroductionRequest introRequest;
    private FavoriteRequest favoriteRequest;

    private LinearLayout followLayout;
    private FrameLayout shadowContainer;

    RoundedImageView avatarView;
    TextView shopNameView;
    TextView salesCountView;
    TextView followView;
    TextView followedView;
    TextView introductionView;
    LinearLayout rateLayout;
    TextView rateView;
    View rateDividerView;
    UnLimitedListView rateListView;
    RateAdapter rateAdapter;
    TextView imNameView;
    View dividerLine;
    BannerView bannerView;
    EmptyView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.store_introduction_activity);

        sellerUid = getIntent().getStringExtra("seller_uid");
        brandId = getIntent().getStringExtra("brand_id");

        shadowContainer = findViewById(R.id.fl_shadow_container);
        ViewShadowHelper.applyShadow(shadowContainer, 6.0F);

        avatarView = findViewById(R.id.iv_shop_icon);
        shopNameView = findViewById(R.id.tv_shop_name);
        salesCountView = findViewById(R.id.tv_sale_count);
        followView = findViewById(R.id.tv_follow);
        followedView = findViewById(R.id.tv_followed);
        introductionView = findViewById(R.id.tv_shop_introduction);
        rateLayout = findViewById(R.id.ll_feedback_rate);
        rateView = findViewById(R.id.tv_shop_feedback_rate);
        rateDividerView = findViewById(R.id.view_divider_feedback_rate);
        followLayout = findViewById(R.id.ll_follow);
        imNameView = findViewById(R.id.tv_shop_im_name);
        dividerLine = findViewById(R.id.divider_line);
        rateListView = findViewById(R.id.lv_rate);
        bannerView = findViewById(R.id.bannerview);
        followLayout.setOnClickListener(this);
        // Concatenating with "" turns mUId into a string so it can be compared with seller_uid. A
        // match means the signed-in user is viewing their own store, so the follow control is
        // hidden.
        if (UserSessionManager.hasSession() && TextUtils.equals(UserSessionManager.getUserInfo().mUId + "", sellerUid)) {
            followLayout.setVisibility(View.GONE);
        }
        emptyView = findViewById(R.id.ev_empty);
        // The fetching state stays until introListener either hides the empty view or switches it
        // to the failed state.
        emptyView.resetAsFetching();

        loadIntroduction();
    }

    // Finishes any previous introduction request before building a new one, so introRequest only
    // ever holds the newest request. Retries from the empty view also come through here.
    final void loadIntroduction() {
        if (introRequest != null) {
            introRequest.finish();
            introRequest = null;
        }
        introRequest = new GetStoreIntroductionRequest(sellerUid, brandId);
        introRequest.setRequestListener(introListener);
        addRequestToQueue(introRequest);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_follow) {
            Map<String, Integer> paramsMap = new HashMap<>();
            // The analytics type is 1 when the tap will follow and 0 when it will unfollow, the
            // reverse of the request type set below.
            paramsMap.put("type", followed ? 0 : 1);
            analyse("店铺简介页_关注_点击", paramsMap);

            // Without a session, the user gets a toast and the login page, no request is sent, and
            // followed is left unchanged.
            if (!UserSessionManager.hasSession()) {
                ToastUtils.showShortToast("请先登录");
                PageNavigator.startActivityWithAnim2(this, PageNavigator.createLoginIntent(mContext));
                return;
            }
            if (favoriteRequest != null) {
                favoriteRequest.finish();
                favoriteRequest = null;
            }
            favoriteRequest = new FavoriteRequest();
            favoriteRequest.setFollowingUid(sellerUid);
            // Type 0 is sent while not followed and 1 while followed. The UI only changes once
            // favoriteListener gets the reply.
            if (!followed) {
                favoriteRequest.setType(0);
            } else {
                favoriteRequest.setType(1);
            }
            favoriteRequest.setRequestListener(favoriteListener);
            addRequestToQueue(favoriteRequest);
        }
    }

    private RequestListener<StoreIntroductionModel> introListener = new RequestListener<StoreIntroductionModel>() {
        @Override
        public void onSuccess(final StoreIntroductionModel model) {
            emptyView.setVisibility(View.GONE);
            // placeholderType is set on this request object before load, so it applies to this
            // avatar load only.
            ImageRequest request = ImageLoader.with(StoreIntroductionActivity.this);
            request.placeholderType = 3;
            request.load(model.avatar).into(avatarView);
            shopNameView.setText(model.shopName);
            salesCountView.setText(String.valueOf(model.salesFansDesc));
            introductionView.setText(model.introduction);
            imNameView.setText(model.shopName);
            //评分标识
            if (model.favourableRate != null) {
                // Any non-null favourableRate is shown, even an empty string. Only null hides the
                // rate block and its divider.
                rateView.setText(model.favourableRate);
            } else {
                rateLayout.setVisibility(View.GONE);
                rateDividerView.setVisibility(View.GONE);
            }
            //关注标识 0未关注 1、2已关注
            if (model.followStatus == 0) {
                // followStatus 0 means not followed, and 1 or 2 means followed. Status 3 hides
                // both buttons without touching followed, and any other value changes nothing.
                followed = false;
                followView.setVisibility(View.VISIBLE);
                followedView.setVisibility(View.GONE);
            } else if (model.followStatus == 1 || model.followStatus == 2) {
                followed = true;
                followView.setVisibility(View.GONE);
                followedView.setVisibility(View.VISIBLE);
            } else if (model.followStatus == 3) {
                followView.setVisibility(View.GONE);
                followedView.setVisibility(View.GONE);
            }

            //评分列表数据
            if (model.rates == null || model.rates.isEmpty()) {
                // A null or empty rates list hides the list and its divider. Otherwise a new
                // adapter replaces any earlier one.
                dividerLine.setVisibility(View.GONE);
                rateListView.setVisibility(View.GONE);
            } else {
                rateAdapter = new RateAdapter(StoreIntroductionActivity.this, model.rates);
                dividerLine.setVisibility(View.VISIBLE);
                rateListView.setVisibility(View.VISIBLE);
                rateListView.setAdapter(rateAdapter);
            }

            //过滤无效广告，第一项不显示分割线
            List<BannerModel> bannerList = model.mBannerModelList;
            // Filtering changes the model's own list through iterator.remove, so that list must
            // support removal. Null or invalid entries are dropped, survivors get a divider, and
            // the first survivor's divider is then cleared. For example, [A, null, B] with A and B
            // valid becomes [A without line, B with line].
            if (bannerList != null && bannerList.size() != 0) {
                Iterator<BannerModel> iterator = bannerList.iterator();
                while (iterator.hasNext()) {
                    BannerModel bannerModel = iterator.next();
                    if (bannerModel != null && bannerModel.isValidity()) {
                        bannerModel.isNeedViewLine = true;
                    } else {
                        iterator.remove();
                    }
                }
                if (bannerList.size() > 0) {
                    bannerList.get(0).isNeedViewLine = false;
                }
            }
            // Called even when bannerList is null or was emptied by filtering, which clears any
            // rows shown before.
            bannerView.setBanners(bannerList);
            // Assigned last, so storeModel is set only if every step above ran without throwing.
            storeModel = model;
        }

        @Override
        public void onError(Exception e) {
            // Retry reloads and then switches back to the fetching state. Any later failure
            // installs this listener again.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadIntroduction();
                    emptyView.resetAsFetching();
                }
            });
            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    private RequestListener<FavoriteModel> favoriteListener = new RequestListener<FavoriteModel>() {
        @Override
        public void onSuccess(FavoriteModel data) {
            // When mSuccess is false nothing changes and no toast is shown. mData 0 means
            // unfollowed and 1 or 2 means followed. Any other mData keeps followed as it was, so
            // the toast reflects the old state.
            if (data.mSuccess) {
                if (data.mData == 0) {
                    // The preference key is the seller uid as a string, shared with whatever reads
                    // StorePreferences. The StoreFlag event carries the same new state to EventBus
                    // subscribers.
                    StorePreferences.saveBoolean(mContext, String.valueOf(sellerUid), false);
                    EventBus.getDefault().post(new StoreFlag(false));
                    followView.setVisibility(View.VISIBLE);
                    followedView.setVisibility(View.GONE);
                    followed = false;
                } else if (data.mData == 1 || data.mData == 2) {
                    StorePreferences.saveBoolean(mContext, String.valueOf(sellerUid), true);
                    EventBus.getDefault().post(new StoreFlag(true));
                    followView.setVisibility(View.GONE);
                    followedView.setVisibility(View.VISIBLE);
                    followed = true;
                }
                // The text is chosen from followed after the update above, so a follow says 收藏成功
                // and an unfollow says 取消收藏成功.
                ToastUtils.showShortToast(followed ? "收藏成功" : "取消收藏成功");
            }
        }

        @Override
        public void onError(Exception e) {
            // followed is unchanged on error, so the message names the attempted action: a failed
            // unfollow when followed, a failed follow otherwise.
            ToastUtils.showShortToast(followed ? "取消收藏失败" : "收藏失败");
            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both pending requests are finished and the fields nulled so nothing is left referenced
        // after the activity goes away.
        if (introRequest != null) {
            finishRequest(introRequest);
            introRequest = null;
        }
        if (favoriteRequest != null) {
            finishRequest(favoriteRequest);
            favoriteRequest = null;
        }
    }

    // Binds one rate row per StoreIntroductionRateItemModel and reuses rows through a view holder
    // kept in the view's tag.
    static final class RateAdapter extends BaseDataAdapter<StoreIntroductionRateItemModel> {

        public RateAdapter(Activity activity, List<StoreIntroductionRateItemModel> data) {
            super(activity, data);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            RateViewHolder viewHolder;

            StoreIntroductionRateItemModel model = mData.get(position);

            // The first bind inflates the row and caches its four TextViews. Recycled rows take
            // the holder back from the tag instead of searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.store_introduction_rate_item, parent, false);
                viewHolder = new RateViewHolder();
                viewHolder.titleView = convertView.findViewById(R.id.tv_rate_name);
                viewHolder.valueView = convertView.findViewById(R.id.tv_rate_value);
                viewHolder.levelView = convertView.findViewById(R.id.tv_rate_level);
                viewHolder.descView = convertView.findViewById(R.id.tv_rate_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RateViewHolder) convertView.getTag();
            }

            viewHolder.titleView.setText(model.title);
            // Color.parseColor throws IllegalArgumentException for an unparseable string, so each
            // model.color must be a valid color string. It is parsed four times per bind.
            viewHolder.descView.setTextColor(Color.parseColor(model.color));
            viewHolder.valueView.setTextColor(Color.parseColor(model.color));

            int borderColor = Color.parseColor(model.color);
            int bgColor = Color.parseColor("#FFFFFF");
            // A new GradientDrawable is built on every bind: white fill, corner radius 3 and a 1px
            // stroke in the item color, all in pixels as GradientDrawable takes them.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(bgColor);
            float radius = 3;
            drawable.setCornerRadius(radius);
            int strokeWidth = 1;
            drawable.setStroke(strokeWidth, borderColor);
            viewHolder.levelView.setBackgroundDrawable(drawable);
            viewHolder.levelView.setTextColor(Color.parseColor(model.color));
            // String.valueOf turns value into text whatever its type, so setText does not treat a
            // numeric value as a resource id.
            viewHolder.valueView.setText(String.valueOf(model.value));
            viewHolder.descView.setText(model.desc);
            viewHolder.levelView.setText(model.level);

            return convertView;
        }

        static final class RateViewHolder {
            TextView titleView;
            TextView valueView;
            TextView levelView;
            TextView descView;
        }
    }

}
