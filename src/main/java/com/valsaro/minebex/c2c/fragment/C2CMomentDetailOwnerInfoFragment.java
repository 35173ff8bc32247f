/*
 * Shows the owner block of a moment detail page: the seller's avatar, name, sales and fan counts,
 * a follow button, an ad carousel and a row of users who liked the moment. All inputs arrive as
 * Bundle arguments from newInstance, and onCreateView reads them and then builds the views in a
 * fixed order. Two kinds of EventBus events update the view after that. AdEvent fills the carousel
 * and starts a 5-second auto-scroll that is tied to resume and pause. LikeEvent adds or removes
 * the current user in favUsers and redraws the likes row. Follow clicks go through FollowRequest,
 * and followListener updates the button state and the fan count.
 */
package com.valsaro.minebex.c2c.fragment;

import com.valsaro.minebex.pintuan.utils.PintuanFormatUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.AdsPagerAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CLikeListActivity;
import com.valsaro.minebex.c2c.bean.FavUsersInfo;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.c2c.event.LikeEvent;
import com.valsaro.minebex.c2c.listener.TagUidClickListener;
import com.valsaro.minebex.c2c.click.ShopClickListener;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.FollowButton;
import com.makeramen.RoundedImageView;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class C2CMomentDetailOwnerInfoFragment extends BaseFragment {

    // views
    private View ownerLayout;
    private RoundedImageView ownerAvatar;
    private TextView ownerName;
    private TextView salerCountDesc;
    private TextView salerCount;
    private TextView salerFollow;
    private TextView salerInfo;
    private FollowButton followButton;
    private C2CAuthView authView;
    private LinearLayout likeContainer;
    private View topLikeView;
    private LinearLayout likeRoot;
    private TextView numFav;
    private LinearLayout firstLineLikeUser;
    private View looperLayout;
    private AdViewPager adViewPager;
    private CirclePageIndicator indicator;
    private AdsPagerAdapter adapter;

    // 数据
    private String momentId;
    private int momentType;
    private int favCount;
    private boolean isFollow = false;
    private List<CircleImageView> avatarViews = new ArrayList<>();
    private List<Ads> ads = new ArrayList<>();
    /**
     * Main-thread handler that owns every pending autoScrollRunnable post; onDestroy clears all of
     * its callbacks.
     */
    private Handler handler = new Handler();
    // 定时轮播
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null) {
                if (!((BaseActivity) getActivity()).isPause) {
                    int currentIndex = adViewPager.getCurrentItem() + 1;
                    adViewPager.setCurrentItem(currentIndex);
                }
                startAutoScroll();
            }
        }
    };
    private UserInfoItem userInfo = null;
    private List<FavUsersInfo> favUsers = new ArrayList<>();
    private FollowRequest followRequest;

    // 事件回调
    private View.OnClickListener followClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Logger.log("View onClick eventinject:" + view);
            Map<String, Object> map = new HashMap<>();
            map.put("type", isFollow ? 0 : 1);
            map.put("moment_id", momentId);
            analyse("关注_点击", map);

            if (!AccountManager.isLoggedIn()) {
                ToastUtils.showToast("请先登录");
                Intent intent = IntentUtils.getLoginIntent((Context) getActivity());
                IntentUtils.startActivity(getActivity(), intent);
            } else {
                if (isFollow)
                    sendFollowRequest();
            }
        }
    };
    private RequestListener<SucessConfirm> followListener = new RequestListener<SucessConfirm>() {

        @Override
        public void onComplete() {

        }

        // On success, the button state comes from mData. The fan count text is then parsed and
        // adjusted: 1 or 2 adds one (for example "25" becomes "26") and sets isFollow to false,
        // while 0 subtracts one only if the count is above zero and sets isFollow to true. If the
        // text does not parse as an integer, the exception is swallowed and the count is left
        // unchanged.
        @Override
        public void onSuccess(SucessConfirm sucessConfirm) {
            if (sucessConfirm.mSuccess) {
                setFollowState(sucessConfirm.mData);
                try {
                    if (sucessConfirm.mData == 1) {
                        isFollow = false;
                        int num = Integer.parseInt(salerFollow.getText().toString().trim());
                        salerFollow.setText(PintuanFormatUtils.formatCount(num + 1));
                    } else if (sucessConfirm.mData == 2) {
                        isFollow = false;
                        int num = Integer.parseInt(salerFollow.getText().toString().trim());
                        salerFollow.setText(PintuanFormatUtils.formatCount(num + 1));
                    } else if (sucessConfirm.mData == 0) {
                        isFollow = true;
                        int num = Integer.parseInt(salerFollow.getText().toString().trim());
                        if (num > 0) {
                            salerFollow.setText(PintuanFormatUtils.formatCount(num - 1));
                        }
                    }
                } catch (NumberFormatException e) {
                }
            } else {
                ToastUtils.showToast(sucessConfirm.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * 新建fragment
     */
    public static C2CMomentDetailOwnerInfoFragment newInstance(String momentId, int type, UserInfoItem userInfo, int favCount, List<FavUsersInfo> favUsers, boolean isFollow) {
        C2CMomentDetailOwnerInfoFragment f = new C2CMomentDetailOwnerInfoFragment();

        Bundle args = new Bundle();
        args.putString("moment_detail_moment_id", momentId);
        args.putInt("moment_detail_moment_type", type);
        args.putString("moment_detail_userinfo_item", JsonUtils.toJsonString(userInfo));
        args.putInt("moment_detail_fav_count", favCount);
        args.putString("moment_detail_fav_list", JsonUtils.toJsonString(favUsers));
        args.putBoolean("moment_detail_is_follow", isFollow);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c2c_fragment_moment_detail_owner_info, container, false);

        readArguments();
        initViews(view);
        initAdViews(view);
        initLikeViews(view);
        bindOwnerInfo();
        refreshLikes();

        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Rebuilds the fields from the arguments. If the like list fails to parse, the exception is
     * printed and favUsers stays empty; a null parse result is ignored.
     */
    private void readArguments() {
        favCount = getArguments().getInt("moment_detail_fav_count");
        momentId = getArguments().getString("moment_detail_moment_id");
        momentType = getArguments().getInt("moment_detail_moment_type");
        userInfo = JsonUtils.fromJsonClass(getArguments().getString("moment_detail_userinfo_item"), UserInfoItem.class);
        try {
            List<FavUsersInfo> favs = (List<FavUsersInfo>) JsonUtils.fromJsonType(getArguments().getString("moment_detail_fav_list", null), new TypeToken<List<FavUsersInfo>>() {
            }.getType());
            if (favs != null)
                favUsers.addAll(favs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isFollow = getArguments().getBoolean("moment_detail_is_follow");
    }

    private void initViews(View view) {
        ownerLayout = view.findViewById(R.id.ll_owner);
        ownerAvatar = (RoundedImageView) view.findViewById(R.id.owner_avatar);
        ownerAvatar.setBackgroundResource(R.drawable.avatar_corner);
        ownerName = (TextView) view.findViewById(R.id.owner_name);
        salerCountDesc = (TextView) view.findViewById(R.id.saler_count_desc);
        salerCount = (TextView) view.findViewById(R.id.saler_count);
        salerFollow = (TextView) view.findViewById(R.id.saler_follow);
        salerInfo = (TextView) view.findViewById(R.id.tv_saler_info);
        followButton = (FollowButton) view.findViewById(R.id.follow_btn);
        authView = (C2CAuthView) view.findViewById(R.id.auth_info);

        followButton.setOnClickListener(followClickListener);
    }

    /**
     * Inflates the like item directly into likeContainer; the header row opens C2CLikeListActivity
     * for the current momentId.
     */
    private void initLikeViews(View view) {
        likeContainer = (LinearLayout) view.findViewById(R.id.ll_like_container);
        topLikeView = view.findViewById(R.id.top_like_view);
        View likeItem = LayoutInflater.from(getActivity()).inflate(R.layout.c2c_product_like_item, likeContainer);
        likeRoot = (LinearLayout) likeItem.findViewById(R.id.ll_like_root);
        RelativeLayout likeLayout = (RelativeLayout) likeItem.findViewById(R.id.rl_like);
        likeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                Intent intent = new Intent(getActivity(), C2CLikeListActivity.class);
                intent.putExtra("moment_id", momentId);
                IntentUtils.startActivity(getActivity(), intent);
            }
        });
        numFav = (TextView) likeItem.findViewById(R.id.tv_num_fav);
        firstLineLikeUser = (LinearLayout) likeItem.findViewById(R.id.first_line_like_user);
    }

    /**
     * The follow button is hidden when the owner's uid equals the logged-in user's uid compared as
     * strings, so users cannot follow themselves. The sales count is hidden only when total sales
     * are below 10 and the viewer is not the owner. For example, 7 sales are hidden for other
     * viewers but shown to the owner.
     */
    private void bindOwnerInfo() {
        ImageLoader.with(getActivity()).load(userInfo.mAvatar).placeholder(R.drawable.img_loading_avatar).centerCrop().into(ownerAvatar);
        ownerLayout.setTag(R.id.tag_uid, userInfo.mUid);
        ownerLayout.setOnClickListener(new ShopClickListener(momentType, userInfo.mUid));
        followButton.setTag(R.id.tag_uid, userInfo.mUid);
        ownerName.setText(userInfo.mNick);
        if (TextUtils.equals(userInfo.mUid, String.valueOf(AccountManager.getUserInfo().mUId))) {
            followButton.setVisibility(View.GONE);
        }

        if (userInfo.mTotalSales < 10 && !TextUtils.equals(String.valueOf(AccountManager.getUserInfo().mUId), userInfo.mUid)) {
            salerCountDesc.setVisibility(View.GONE);
            salerCount.setVisibility(View.GONE);
        } else {
            salerCount.setText(PintuanFormatUtils.formatCount(userInfo.mTotalSales));
        }

        salerFollow.setText(PintuanFormatUtils.formatCount(userInfo.mFansCount));
        salerInfo.setText(userInfo.mIntroduce);
        setFollowState(userInfo.mIsFollow);
        authView.setAuthInfo(userInfo.mVerifyText, userInfo.mMallText, userInfo.mVerifyType);

        //控制userName的最大显示宽度
        int maxW = ((View) ownerName.getParent()).getWidth() - authView.getAuthMaxWidth();
        if (maxW > 0) {
            ownerName.setMaxWidth(maxW);
        }
    }

    /**
     * Sets up the pager at 75dp with swiping disabled until onEventMainThread receives more than
     * one ad. It then asks AdsLoader for slot 57, and the result arrives later as an AdEvent of
     * that type.
     */
    private void initAdViews(View view) {
        looperLayout = view.findViewById(R.id.ll_looper);
        adViewPager = (AdViewPager) view.findViewById(R.id.user_guide_viewpager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mApp, 75f));
        adViewPager.setLayoutParams(layoutParams);
        // 初始化适配器
        adapter = new AdsPagerAdapter(getActivity(), ads);
        adViewPager.setAdapter(adapter);
        adViewPager.setCanScroll(false);
        indicator.setViewPager(adViewPager);
        indicator.setRadius(DisplayUtils.dip2px(3.5f));
        indicator.setFillColor(getResources().getColor(R.color.bg_red));
        indicator.setPageColor(getResources().getColor(R.color.c2c_alpha_white));
        indicator.setStrokeWidth(0);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                handler.removeCallbacks(autoScrollRunnable);
                handler.postDelayed(autoScrollRunnable, 5000);

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        AdsLoader.create(57).load();
    }

    /**
     * The full avatar row is drawn only for moment types that C2cUtils.isStatus3 or isStatus0
     * accept; every other type shows just the count through hideLikes.
     */
    public void refreshLikes() {
        if (C2cUtils.isStatus3(momentType) || C2cUtils.isStatus0(momentType)) {
            showLikes();
        } else {
            hideLikes();
        }
    }

    /**
     * Keeps the container visible but collapses the avatar row and the top spacer, leaving only
     * the count text, for example "12" followed by the like-count string.
     */
    public void hideLikes() {
        likeContainer.setVisibility(View.VISIBLE);
        topLikeView.setVisibility(View.GONE);
        likeRoot.setVisibility(View.GONE);
        numFav.setText(favCount + getString(R.string.c2c_num_of_like));
        firstLineLikeUser.removeAllViews();
        firstLineLikeUser.setVisibility(View.GONE);
    }

    public void showLikes() {
        // When there are likes, the top spacer appears only if the ad carousel is gone. At most
        // the first 6 likers get a 25dp avatar with 11dp vertical and 8dp right margins, and each
        // avatar carries its uid tag for TagUidClickListener. For example, 9 likers produce 6
        // avatars, while the text still shows the full favCount.
        if (favUsers.size() != 0) {
            if (looperLayout.getVisibility() == View.GONE)
                topLikeView.setVisibility(View.VISIBLE);
            likeRoot.setVisibility(View.VISIBLE);
            likeContainer.setVisibility(View.VISIBLE);
            int edge = DisplayUtils.dip2px(8f), gap = DisplayUtils.dip2px(11f);
            numFav.setText(String.format("%d%s", favCount, getString(R.string.c2c_num_of_like)));
            firstLineLikeUser.removeAllViews();
            int itemWidth = DisplayUtils.dip2px(mApp, 25f);
            firstLineLikeUser.setVisibility(View.VISIBLE);
            // Each pass appends a new CircleImageView to avatarViews and then binds the entry at
            // index i.
            for (int i = 0; i < Math.min(6, favUsers.size()); i++) {
                avatarViews.add(new CircleImageView(getActivity()));
                LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                avatarParams.setMargins(0, gap, edge, gap);
                avatarViews.get(i).setLayoutParams(avatarParams);
                ImageLoader.with(getActivity()).load(favUsers.get(i).mAvatar).centerCrop().placeholder(R.drawable.default_base).into(avatarViews.get(i));
                avatarViews.get(i).setTag(R.id.tag_uid, favUsers.get(i).mUid);
                avatarViews.get(i).setOnClickListener(new TagUidClickListener());

                firstLineLikeUser.addView(avatarViews.get(i));
            }
        } else {
            likeContainer.setVisibility(View.VISIBLE);
            topLikeView.setVisibility(View.GONE);
            likeRoot.setVisibility(View.GONE);
            numFav.setText(favCount + getString(R.string.c2c_num_of_like));
            firstLineLikeUser.removeAllViews();
            firstLineLikeUser.setVisibility(View.GONE);
        }
    }

    /**
     * State 3 goes to the button unchanged. Any positive state is rewritten to 5 for isStatus0 and
     * isStatus3 moment types, or to 4 for other types, and the button then opens the shop through
     * ShopClickListener; the first of these adds the extra "1" argument. A state of 0 or less
     * restores followClickListener so that the next tap follows again.
     */
    public void setFollowState(int state) {
        if (state != 3) {
            if (state > 0) {
                if (C2cUtils.isStatus0(momentType) || C2cUtils.isStatus3(momentType)) {
                    state = 5;
                    followButton.setOnClickListener(new ShopClickListener(momentType, userInfo.mUid, "1"));
                } else {
                    state = 4;
                    followButton.setOnClickListener(new ShopClickListener(momentType, userInfo.mUid));
                }
            } else {
                followButton.setOnClickListener(followClickListener);
            }
        }
        followButton.setFollowState(state);
    }

    private void sendFollowRequest() {
        // The request is stored in a field and its result is delivered to followListener.
        followRequest = new FollowRequest().setFollowingUid(userInfo.mUid).setType(isFollow ? 0 : 1);
        followRequest.setRequestListener(followListener);
        addRequestToQueue(followRequest);
    }

    /**
     * Removes only the first entry whose uid matches the logged-in user; if there is no match, the
     * list is unchanged.
     */
    public void removeSelfFromFavs() {
        Iterator<FavUsersInfo> iterator = favUsers.iterator();
        while (iterator.hasNext()) {
            FavUsersInfo next = iterator.next();
            if (TextUtils.equals(next.mUid, String.valueOf(AccountManager.getUserInfo().mUId))) {
                iterator.remove();
                return;
            }
        }
    }

    private void startAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, 5000);
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
    }

    /**
     * Handles only type 57, the slot loaded in initAdViews. An empty or null ad list hides the
     * whole carousel. A single ad hides the indicator and leaves paging and auto-scroll off. Two
     * or more ads enable swiping, show the dots and start the timer.
     */
    public void onEventMainThread(AdEvent e) {
        if (e.type == 57) {
            if (e.ads != null && !e.ads.isEmpty()) {
                looperLayout.setVisibility(View.VISIBLE);

                ads.clear();
                ads.addAll(e.ads);

                indicator.setCircleCount(e.ads.size());
                adapter.notifyDataSetChanged();

                if (e.ads.size() == 1) {
                    indicator.setVisibility(View.GONE);
                } else {
                    adViewPager.setCanScroll(true);
                    indicator.setVisibility(View.VISIBLE);

                    startAutoScroll();
                }

            } else {
                looperLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A like puts the current user at the front of favUsers and increments favCount, so 3 becomes
     * 4. An unlike removes the user and decrements the count. Either way refreshLikes redraws the
     * row from the updated data.
     */
    public void onEventMainThread(LikeEvent event) {
        if (event.liked) {
            FavUsersInfo me = new FavUsersInfo();
            me.mAvatar = AccountManager.getUserInfo().mAvatar;
            me.mUid = String.valueOf(AccountManager.getUserInfo().mUId);
            favUsers.add(0, me);
            ++favCount;
            refreshLikes();
        } else {
            removeSelfFromFavs();
            --favCount;
            refreshLikes();
        }
    }
}
