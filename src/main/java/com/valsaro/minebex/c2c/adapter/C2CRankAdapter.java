/*
 * Shows a ranking of users as RecyclerView rows, each with a rank badge, a two-digit rank number,
 * avatar, nickname, description, verification info and a follow button. It can append one footer
 * row holding up to three ads in a nested horizontal list driven by AdsAdapter. The footer is a
 * virtual extra position: getDataCount adds one, and getDataItemViewType marks the last position
 * as the footer only after showFooter has set the flag. That needs ads supplied through setAds
 * and, unless forced, a load-more helper reporting no further pages. A follow tap posts a
 * FollowRequest through EventBus, and followListener writes the returned follow value back into
 * the matching UserItem and rebinds the list.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.C2CRankList;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.event.RequestHolder;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.FollowButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class C2CRankAdapter extends BaseRecyclerAdapter<C2CRankList.UserItem> {

    /**
     * Kept here as well as in the base class because showFooter asks it whether more pages can
     * still load; it stays null until setLoadMoreHelper is called.
     */
    private AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper;
    private AdsAdapter adsAdapter;

    /**
     * View type ids returned by getDataItemViewType; createItemViewHolder builds a footer for any
     * type other than typeUser.
     */
    public final int typeUser = 0;
    public final int typeFooter = 1;

    /**
     * Holds the most recent follow request; sendFollow finishes and replaces it, so this adapter
     * keeps at most one.
     */
    public FollowRequest followRequest;
    private Activity activity;
    /**
     * Only showFooter sets this, and nothing here sets it back, so once shown the footer stays.
     */
    private boolean showFooter = false;
    /**
     * An owned list that setAds refills in place; bindAdsFooter may swap it for its first three
     * entries.
     */
    private List<Ads> ads = new ArrayList<>();

    public C2CRankAdapter(Fragment fragment) {
        // Data starts as null, which getDataCount treats as zero rows. The activity is read from
        // the fragment once, here, and later used for navigation, screen width and error handling.
        super(fragment, null);
        activity = this.fragment.getActivity();
        // reference to the Nuwa hotfix Hack class
        Class<Hack> hack = Hack.class;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == typeUser) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.c2c_rank_list_item, parent, false);
            holder = new UserHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.c2c_rank_list_footer, parent, false);
            holder = new FooterHolder(itemView);
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's view type rather than the position, matching the type that
        // getDataItemViewType gave when the holder was created.
        if (holder.getItemViewType() == typeUser) {
            bindUserItem(holder, position);
        } else {
            bindAdsFooter(holder, position);
        }
    }

    private void bindUserItem(RecyclerView.ViewHolder holder, final int position) {
        UserHolder userHolder = (UserHolder) holder;
        final C2CRankList.UserItem item = data.get(position);
        // Positions 0, 1 and 2 each get their own badge, crown and number color at text size 24;
        // every later position gets the shared badge, a grey color, size 20 and a hidden crown.
        // Each case sets every one of these properties, so a holder recycled from a top-three row
        // loses its crown.
        switch (position) {
            case 0:
                userHolder.rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.c2c_img_top01));
                userHolder.rankNumber.setTextColor(Color.parseColor("#ffba00"));
                userHolder.rankNumber.setTextSize(24);
                userHolder.crownImage.setVisibility(View.VISIBLE);
                userHolder.crownImage.setImageDrawable(context.getResources().getDrawable(R.drawable.c2c_img_crown_top01));
                break;
            case 1:
                userHolder.rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.c2c_img_top02));
                userHolder.rankNumber.setTextColor(Color.parseColor("#b8c8cf"));
                userHolder.rankNumber.setTextSize(24);
                userHolder.crownImage.setVisibility(View.VISIBLE);
                userHolder.crownImage.setImageDrawable(context.getResources().getDrawable(R.drawable.c2c_img_crown_top02));
                break;
            case 2:
                userHolder.rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.c2c_img_top03));
                userHolder.rankNumber.setTextColor(Color.parseColor("#db9b57"));
                userHolder.rankNumber.setTextSize(24);
                userHolder.crownImage.setVisibility(View.VISIBLE);
                userHolder.crownImage.setImageDrawable(context.getResources().getDrawable(R.drawable.c2c_img_crown_top03));
                break;
            default:
                userHolder.rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.c2c_img_top04));
                userHolder.rankNumber.setTextColor(Color.parseColor("#999999"));
                userHolder.rankNumber.setTextSize(20);
                userHolder.crownImage.setVisibility(View.GONE);
                break;
        }
        // Zero-pads to two digits: position 0 shows 01, position 8 shows 09, and position 9 shows
        // 10.
        if (position < 9) {
            userHolder.rankNumber.setText("0" + (position + 1));
        } else {
            userHolder.rankNumber.setText("" + (position + 1));
        }
        ImageLoader.with(fragment).load(item.mAvatar).asAvatar().into(userHolder.avatarImage);
        userHolder.nameText.setText(item.mNick);
        userHolder.descText.setText(item.mRecommendText);
        userHolder.authView.setAuthInfo(item.mVerificationText, item.mMallText, item.mVerificationType);
        // Measures the name row against the exact screen width (a height spec of 0 means
        // UNSPECIFIED) to get its width before the row is laid out.
        int width = View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(activity), View.MeasureSpec.EXACTLY);
        userHolder.nameLayout.measure(width, 0);
        int t = userHolder.nameLayout.getMeasuredWidth();
        // Caps the nickname so the verification info keeps its room. For example, a measured width
        // of 1000px, an auth max width of 200px and 3dp as 9px give a cap of 791px. The cap is
        // skipped when measuring yields 0.
        if (t > 0) {
            int maxWidth = t - userHolder.authView.getAuthMaxWidth() - DisplayUtils.dip2px(3);
            userHolder.nameText.setMaxWidth(maxWidth);
        }
        userHolder.nameLayout.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hack = Hack.class;
            }

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // Opens the user's profile and logs the tap with the uid through analyse, together
                // with the row position.
                C2CNavigator.openProfileSelf(activity, String.valueOf(item.mUid));
                HashMap<String, Object> pair = new HashMap<>();
                pair.put("uid", item.mUid);
                analyse(position, "用户信息_点击", pair);
            }
        });
        if (item.mIsFollowed == 0) {
            userHolder.followButton.setFollowState(0);
        } else {
            userHolder.followButton.setFollowState(4);
        }
        userHolder.followButton.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hack = Hack.class;
            }

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // mIsFollowed is read at click time from the UserItem, which updateFollowState
                // rewrites after a successful request. If not followed, a logged-out viewer gets a
                // toast and the login screen, and a logged-in viewer sends a follow of type 0. If
                // already followed, the tap opens the profile instead.
                if (item.mIsFollowed == 0) {
                    if (!AccountManager.isLoggedIn()) {
                        ToastUtils.showToast(R.string.c2c_no_login);
                        Intent intent = RouteNavigator.getLoginIntent((Context) activity);
                        IntentHelper.startActivity(activity, intent);
                    } else {
                        sendFollow(String.valueOf(item.mUid), 0);
                    }
                } else {
                    C2CNavigator.openProfileSelf(activity, String.valueOf(item.mUid));
                }

                HashMap<String, Object> pair = new HashMap<>();
                pair.put("uid", item.mUid);
                // Logs 1 when the tap was a follow attempt and 0 when it opened the profile;
                // mIsFollowed is still the old value here because the request answers later.
                pair.put("type", item.mIsFollowed == 0 ? 1 : 0);

                analyse(position, "关注/去逛逛_点击", pair);
            }
        });
    }

    private void bindAdsFooter(RecyclerView.ViewHolder holder, int position) {
        FooterHolder footerHolder = (FooterHolder) holder;
        // Trims to the first three ads by replacing the field with a subList view of the same
        // list.
        if (ads != null && ads.size() > 3) {
            ads = ads.subList(0, 3);
        }
        // A new layout manager and AdsAdapter are built on every bind, so the footer shows the ads
        // as they are at that moment.
        footerHolder.adsRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adsAdapter = new AdsAdapter(fragment, ads);
        footerHolder.adsRecyclerView.setAdapter(adsAdapter);
    }


    @Override
    public int getDataItemViewType(int position) {
        // The footer takes the extra last position counted by getDataCount; without the flag,
        // every position is a user row.
        if (position == getDataCount() - 1 && showFooter) {
            return typeFooter;
        }
        return typeUser;
    }

    @Override
    public int getDataCount() {
        int count = data == null ? 0 : data.size();
        // For example, 20 users with the footer shown give 21 positions, and position 20 is the
        // footer.
        return showFooter ? count + 1 : count;
    }

    @Override
    public void setLoadMoreHelper(AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper) {
        super.setLoadMoreHelper(loadMoreHelper);
        this.loadMoreHelper = loadMoreHelper;
    }

    public void showFooter(boolean force) {
        // Needs at least one row and either force or a load-more helper that reports no further
        // pages. Because of short-circuiting, loadMoreHelper is consulted only when force is
        // false, so setLoadMoreHelper must have run before such a call.
        if (getDataCount() > 0 && (force || !loadMoreHelper.canLoadMore())) {
            if (ads != null && !ads.isEmpty()) {
                showFooter = true;
                notifyItemInserted(getDataCount());
            }
        }
    }

    public void setAds(List<Ads> ads) {
        // Copies into the existing list instead of keeping the caller's, and does not notify; the
        // footer picks the ads up on its next bind.
        this.ads.clear();
        this.ads.addAll(ads);
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        RecyclerView adsRecyclerView;

        public FooterHolder(View itemView) {
            super(itemView);
            adsRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_foot_ads);
            Class<Hack> hack = Hack.class;
        }
    }


    private class UserHolder extends RecyclerView.ViewHolder {
        ImageView rankImage;
        TextView rankNumber;
        TextView nameText;
        TextView descText;
        FollowButton followButton;
        ImageView avatarImage;
        ImageView crownImage;
        C2CAuthView authView;
        LinearLayout nameLayout;

        public UserHolder(View itemView) {
            super(itemView);
            rankImage = (ImageView) itemView.findViewById(R.id.iv_rank_top);
            rankNumber = (TextView) itemView.findViewById(R.id.tv_rank_num);
            nameLayout = (LinearLayout) itemView.findViewById(R.id.ll_person_name);
            nameText = (TextView) itemView.findViewById(R.id.tv_person_name);
            descText = (TextView) itemView.findViewById(R.id.tv_person_desc);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_person_image);
            crownImage = (ImageView) itemView.findViewById(R.id.iv_crown);
            authView = (C2CAuthView) itemView.findViewById(R.id.av_person_auth);
            followButton = (FollowButton) itemView.findViewById(R.id.follow_btn);
            Class<Hack> hack = Hack.class;
        }
    }


    /**
     * 关注或取关
     *
     * @param uid  用户id
     */
    private void sendFollow(String uid, int type) {
        // Any earlier request is finished and dropped first, so this adapter holds only the newest
        // one.
        if (followRequest != null) {
            followRequest.finish();
            followRequest = null;
        }
        // The click handler only ever passes type 0 here.
        followRequest = new FollowRequest().setFollowingUid(uid).setType(type);
        followRequest.setRequestListener(followListener);
        // The request is wrapped in a RequestHolder and handed to EventBus rather than sent from
        // here.
        EventBus.getDefault().post(new RequestHolder(followRequest));
    }


    /**
     * The callback attached to every FollowRequest built by sendFollow; onComplete does nothing.
     */
    private ApiCallback followListener = new ApiCallback<SucessConfirm>() {
        {
            Class<Hack> hack = Hack.class;
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(SucessConfirm result) {
            // On success the row is updated even when the followed uid is the viewer's own, which
            // only adds a toast. On failure the server message is shown and no row changes.
            if (result.mSuccess) {
                if (TextUtils.equals(result.mFollowingUid, String.valueOf(AccountManager.getUserInfo().mUId))) {
                    ToastUtils.showToast("不能关注自己哟");
                }
                updateFollowState(result);
            } else {
                ToastUtils.showToast(result.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors reach BaseActivity.handleException only when the host activity is a
            // BaseActivity; otherwise they are dropped.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).handleException(e);
            }
        }
    };

    private void updateFollowState(SucessConfirm result) {
        // A linear scan for the first user whose uid, as a string, equals the followed uid; its
        // mIsFollowed takes result.mData, which sets the button state on the next bind.
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(String.valueOf(data.get(i).mUid), result.mFollowingUid)) {
                data.get(i).mIsFollowed = result.mData;
                break;
            }
        }
        // Rebinds the whole list even when no row matched, so every follow button and its click
        // branch reflect the new value.
        notifyDataSetChanged();
    }
}
