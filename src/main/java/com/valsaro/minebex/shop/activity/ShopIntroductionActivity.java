/*
 * Shows a shop's profile page. onCreate binds the views, reads the shop uid and queues a
 * GetShopIntroductionRequest, whose listener fills in the header, follow state, rating list and
 * chat entry. Tapping the follow row sends a FollowRequest, and its response switches the
 * follow/followed labels and the isFollowed flag. Tapping the chat row opens a C2C chat built from
 * the stored shopResult. Each request is kept in a field, so a new one finishes the previous one
 * and onDestroy finishes whatever is still held. Logged-out users are sent to login, and a user
 * viewing their own shop gets no follow row and cannot chat.
 */
package com.valsaro.minebex.shop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.model.ShopIntroductionRateItem;
import com.valsaro.minebex.shop.model.ShopIntroductionResult;
import com.valsaro.minebex.shop.model.SucessConfirm;
import com.valsaro.minebex.shop.request.FollowRequest;
import com.valsaro.minebex.shop.request.GetShopIntroductionRequest;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.UnLimitedListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简介活动
 */
@PageTrack(pageName = "店铺简介页", autoTrack = true)
@Router(bundleName = "Shop", isPublic = false, transfer = {"userID=>uid"}, value = {"bb/c2c/shop_about"})
public class ShopIntroductionActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    // Read from the "uid" intent extra (the router maps "userID" to it). It is the load parameter,
    // the follow target and the chat partner, and is compared as a string with the session user
    // id.
    @AnalyseKey(key = "uid")
    private String shopUid;
    CustomImageView avatarView;
    TextView shopNameView;
    TextView saleCountView;
    TextView productCountView;
    TextView followButton;
    TextView followedButton;
    TextView introductionView;
    LinearLayout feedbackRateLayout;
    TextView feedbackRateView;
    View dividerView;
    private LinearLayout followLayout;
    UnLimitedListView rateListView;
    RateAdapter rateAdapter;
    TextView imNameView;
    LinearLayout imLayout;
    EmptyView emptyView;
    // Null until the first successful load; chat taps are ignored while it is null.
    ShopIntroductionResult shopResult;
    // Starts false and is changed only by followListener. It picks both the follow type sent and
    // the analytics "type" value.
    private boolean isFollowed;

    // Both requests are held so they can be finished before being replaced and when the activity
    // is destroyed.
    private GetShopIntroductionRequest introRequest;
    private FollowRequest followRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_shop_introduction);
        shopUid = getIntent().getStringExtra("uid");
        mActionBar.setTitle(R.string.shop_shop_title);
        avatarView = (CustomImageView) findViewById(R.id.iv_shop_icon);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        saleCountView = (TextView) findViewById(R.id.tv_sale_count);
        productCountView = (TextView) findViewById(R.id.tv_product_count);
        followButton = (TextView) findViewById(R.id.tv_follow);
        followedButton = (TextView) findViewById(R.id.tv_followed);
        introductionView = (TextView) findViewById(R.id.tv_shop_introduction);
        feedbackRateLayout = (LinearLayout) findViewById(R.id.ll_feedback_rate);
        feedbackRateView = (TextView) findViewById(R.id.tv_shop_feedback_rate);
        dividerView = findViewById(R.id.view_divider_feedback_rate);
        followLayout = (LinearLayout) findViewById(R.id.ll_follow);
        imNameView = (TextView) findViewById(R.id.tv_shop_im_name);
        imLayout = (LinearLayout) findViewById(R.id.ll_shop_im);
        rateListView = (UnLimitedListView) findViewById(R.id.lv_rate);

        // The listener is attached first; the row is then hidden when the logged-in user's id, as
        // a string, equals shopUid, so users cannot follow their own shop.
        followLayout.setOnClickListener(this);
        if (UserSessionManager.hasSession()) {
            if (TextUtils.equals(String.valueOf(UserSessionManager.getUserInfo().mUId), shopUid)) {
                followLayout.setVisibility(View.GONE);
            }
        }

        // Shows the fetching state until introListener either hides it or turns it into a failed
        // state with a retry.
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        loadIntroduction();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_follow:
                Map<String, Integer> map = new HashMap<>();
                // The analytics type is the action about to happen: 1 when not yet followed (a
                // follow), 0 when already followed.
                map.put("type", !isFollowed ? 1 : 0);
                analyse("店铺简介页_关注_点击", map);
                if (!UserSessionManager.hasSession()) {
                    ToastUtils.showShortToast("请先登录");
                    PageNavigator.startActivityWithAnim2(this, PageNavigator.createLoginIntent(mContext));
                } else {
                    // Any earlier follow request is finished and dropped, so only the newest one
                    // is held and finished in onDestroy.
                    if (followRequest != null) {
                        followRequest.finish();
                        followRequest = null;
                    }
                    followRequest = new FollowRequest();
                    followRequest.setFollowingUid(shopUid);
                    // The type is the reverse of the analytics value: isFollowed false sends type
                    // 0, true sends type 1.
                    if (!isFollowed) {
                        followRequest.setFollowType(0);
                    } else {
                        followRequest.setFollowType(1);
                    }
                    followRequest.setRequestListener(followListener);
                    addRequestToQueue(followRequest);
                }
                break;
            case R.id.ll_shop_im:
                analyse("店铺简介页_联系客服_点击");
                if (!UserSessionManager.hasSession()) {
                    ToastUtils.showShortToast("请先登录");
                    PageNavigator.startActivityWithAnim2(this, PageNavigator.createLoginIntent(mContext));
                } else if (TextUtils.equals(String.valueOf(UserSessionManager.getUserInfo().mUId), shopUid)) {
                    ToastUtils.showShortToast("不能和自己聊天");
                } else {
                    // Avatar and nickname come from the loaded result, so nothing opens before a
                    // load has succeeded.
                    if (shopResult != null) {
                        C2CIMParams c2CIMParams = new C2CIMParams();
                        c2CIMParams.setmUid(shopUid);
                        c2CIMParams.setmAvater(shopResult.mAvatar);
                        c2CIMParams.setmNick(shopResult.mShopName);
                        c2CIMParams.setmServerEntry(3);
                        c2CIMParams.setNeedVerification(true);
                        PageNavigator.openC2CChat(this, c2CIMParams);
                    }
                }
                break;
            default:
                break;
        }
    }

    // Handles the introduction response: fills the views, sets the follow labels, builds the
    // rating list and enables or disables chat.
    private RequestListener<ShopIntroductionResult> introListener = new RequestListener<ShopIntroductionResult>() {
        @Override
        public void onSuccess(ShopIntroductionResult result) {
            emptyView.setVisibility(View.GONE);
            ImageRequest request = ImageLoader.with(ShopIntroductionActivity.this);
            request.displayType = 3;
            request.load(result.mAvatar).into(avatarView);
            shopNameView.setText(result.mShopName);
            saleCountView.setText(String.valueOf(result.mSales));
            productCountView.setText(String.valueOf(result.mProductCount));
            introductionView.setText(result.mIntroduce);
            imNameView.setText(result.mShopName);
            // A null rate hides both the rate row and its divider; an empty string is still shown.
            if (result.mFavourableRate != null) {
                feedbackRateView.setText(result.mFavourableRate);
            } else {
                feedbackRateLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
            // Status 0 shows "follow", 1 or 2 shows "followed", 3 hides both. Any other value
            // leaves the visibility as it already is.
            if (result.mFollowStatus == 0) {
                followButton.setVisibility(View.VISIBLE);
                followedButton.setVisibility(View.GONE);
            } else if (result.mFollowStatus == 1 || result.mFollowStatus == 2) {
                followButton.setVisibility(View.GONE);
                followedButton.setVisibility(View.VISIBLE);
            } else if (result.mFollowStatus == 3) {
                followButton.setVisibility(View.GONE);
                followedButton.setVisibility(View.GONE);
            }
            // A new adapter is created on each success, replacing any earlier list.
            rateAdapter = new RateAdapter(ShopIntroductionActivity.this, result.mRate);
            rateListView.setAdapter(rateAdapter);
            // Mall types 1, 2 and 3 hide the chat icon and clear the row's listener. The row has
            // no listener until this runs, so chat stays inert before a successful load.
            if (result.mMallType == 1 || result.mMallType == 2 || result.mMallType == 3) {
                findViewById(R.id.iv_shop_im).setVisibility(View.GONE);
                imLayout.setOnClickListener(null);
            } else {
                findViewById(R.id.iv_shop_im).setVisibility(View.VISIBLE);
                imLayout.setOnClickListener(ShopIntroductionActivity.this);
            }
            // Stored last, after the views are filled; the chat click reads it.
            shopResult = result;
        }

        @Override
        public void onError(Exception e) {
            // The retry button reloads and puts the empty view back into the fetching state.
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
    // Applies a follow response only when mSuccess is true. mData 0 means not followed and 1 or 2
    // means followed; any other value changes nothing.
    private RequestListener<SucessConfirm> followListener = new RequestListener<SucessConfirm>() {
        @Override
        public void onSuccess(SucessConfirm result) {
            if (result.mSuccess) {
                if (result.mData == 0) {
                    followButton.setVisibility(View.VISIBLE);
                    followedButton.setVisibility(View.GONE);
                    isFollowed = false;
                } else if (result.mData == 1 || result.mData == 2) {
                    followButton.setVisibility(View.GONE);
                    followedButton.setVisibility(View.VISIBLE);
                    isFollowed = true;
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    // Called from onCreate and from the retry button; any earlier load request is finished first.
    void loadIntroduction() {
        if (introRequest != null) {
            introRequest.finish();
            introRequest = null;
        }
        introRequest = new GetShopIntroductionRequest(shopUid);
        introRequest.setRequestListener(introListener);
        addRequestToQueue(introRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (introRequest != null) {
            finishRequest(introRequest);
            introRequest = null;
        }
        if (followRequest != null) {
            finishRequest(followRequest);
            followRequest = null;
        }
    }

    // One row per ShopIntroductionRateItem; row views are reused through a RateViewHolder stored
    // in the view tag.
    static final class RateAdapter extends BaseDataAdapter<ShopIntroductionRateItem> {

        public RateAdapter(Activity activity, List<ShopIntroductionRateItem> list) {
            super(activity, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopIntroductionRateItem item = mData.get(position);
            RateViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.shop_introduction_rate_item, parent, false);
                holder = new RateViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_rate_name);
                holder.valueView = (TextView) convertView.findViewById(R.id.tv_rate_value);
                holder.levelView = (TextView) convertView.findViewById(R.id.tv_rate_level);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_rate_text);
                convertView.setTag(holder);
            } else {
                holder = (RateViewHolder) convertView.getTag();
            }
            holder.nameView.setText(item.mName);
            holder.valueView.setText(String.valueOf(item.mValue));
            holder.textView.setText(item.mText);
            // Level 0 is labelled "低" and turns the text, value and level background grey. Levels
            // 1 and 2 are labelled "平" and "高", and any other level falls back to "平".
            switch (item.mLevel) {
                case 0:
                    holder.levelView.setText("低");
                    holder.textView.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
                    holder.valueView.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
                    holder.levelView.setBackgroundColor(mActivity.getResources().getColor(R.color.text_main_99));
                    break;
                case 1:
                    holder.levelView.setText("平");
                    break;
                case 2:
                    holder.levelView.setText("高");
                    break;
                default:
                    holder.levelView.setText("平");
                    break;
            }
            return convertView;
        }

        /**
         * Caches the four text views of a row so reused rows skip findViewById.
         */
        static final class RateViewHolder {
            TextView nameView;
            TextView valueView;
            TextView levelView;
            TextView textView;
        }
    }


}
