/*
 * Adapts a ranked list of users into a RecyclerView. Each row gets a rank badge, avatar, name,
 * description and follow button, and one optional footer row at the end holds a horizontal strip
 * of up to three ads drawn by RankAdsAdapter. The footer is counted only after showFooterIfNeeded
 * sets showFooter, which uses the ads given to setAds and, unless forced, the helper registered
 * through setOnLoadMoreHelper. Tapping follow builds a FollowRequest and posts it on the default
 * EventBus. Its listener then writes the returned follow state into the matching user and redraws
 * the whole list.
 */
package com.valsaro.minebex.c2c.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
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

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.C2CRankList;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.c2c.value.FollowRequestHolder;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.FollowButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class C2CRankListAdapter extends RecyclerListAdapter<C2CRankList.UserItem> {

    /**
     * Host activity, read from the fragment once at construction. It is used for screen width,
     * navigation and error handling, and is null if the fragment was not attached yet.
     */
    private Activity activity;
    /**
     * Kept so showFooterIfNeeded can ask whether more pages remain; it stays null until
     * setOnLoadMoreHelper is called.
     */
    private AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper;
    /**
     * Replaced with a new instance every time the footer is bound.
     */
    private RankAdsAdapter adsAdapter;
    public final int itemType = 0;
    public final int footerType = 1;
    /**
     * Nothing in this class resets it, so once the footer is shown it stays counted.
     */
    private boolean showFooter = false;
    /**
     * Ads for the footer strip; bindFooter may replace this with a view of its first three
     * entries.
     */
    private List<Ads> adsList = new ArrayList<>();
    /**
     * Latest follow request; starting another one finishes and drops this one first.
     */
    public FollowRequest followRequest;

    /**
     * Passes no initial list to the superclass; the rows live in the inherited mData.
     */
    public C2CRankListAdapter(Fragment fragment) {
        super(fragment, null);
        activity = mFragment.getActivity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than itemType gets the footer layout.
        if (viewType == itemType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.c2c_rank_list_item, parent, false);
            holder = new RankItemViewHolder(itemView);
        } else {
            View footerView = LayoutInflater.from(mContext).inflate(R.layout.c2c_rank_list_footer, parent, false);
            holder = new RankFooterViewHolder(footerView);
        }
        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == itemType) {
            bindRankItem(holder, position);
        } else {
            bindFooter(holder, position);
        }
    }

    /**
     * The position is taken as the rank. Positions 0 to 2 get their own top icon, colour, a 24sp
     * number and a crown, while every later position gets a grey 20sp number and no crown.
     */
    private void bindRankItem(RecyclerView.ViewHolder holder, final int position) {
        RankItemViewHolder rankItemHolder = (RankItemViewHolder) holder;
        final C2CRankList.UserItem user = mData.get(position);
        switch (position) {
            case 0:
                //第一名
                rankItemHolder.rankTopIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.c2c_img_top01));
                rankItemHolder.rankNumView.setTextColor(Color.parseColor("#ffba00"));
                rankItemHolder.rankNumView.setTextSize(24);
                rankItemHolder.crownView.setVisibility(View.VISIBLE);
                rankItemHolder.crownView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.c2c_img_crown_top01));
                break;
            case 1:
                //第二名
                rankItemHolder.rankTopIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.c2c_img_top02));
                rankItemHolder.rankNumView.setTextColor(Color.parseColor("#b8c8cf"));
                rankItemHolder.rankNumView.setTextSize(24);
                rankItemHolder.crownView.setVisibility(View.VISIBLE);
                rankItemHolder.crownView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.c2c_img_crown_top02));
                break;
            case 2:
                //第三名
                rankItemHolder.rankTopIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.c2c_img_top03));
                rankItemHolder.rankNumView.setTextColor(Color.parseColor("#db9b57"));
                rankItemHolder.rankNumView.setTextSize(24);
                rankItemHolder.crownView.setVisibility(View.VISIBLE);
                rankItemHolder.crownView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.c2c_img_crown_top03));
                break;
            // The crown must be hidden explicitly, because a recycled holder may still show one
            // from a top-three binding.
            default:
                //第四名及以后
                rankItemHolder.rankTopIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.c2c_img_top04));
                rankItemHolder.rankNumView.setTextColor(Color.parseColor("#999999"));
                rankItemHolder.rankNumView.setTextSize(20);
                rankItemHolder.crownView.setVisibility(View.GONE);
                break;
        }

        // Ranks below ten get a leading zero: position 0 shows "01", position 8 shows "09",
        // position 9 shows "10".
        if (position < 9) {
            rankItemHolder.rankNumView.setText("0" + (position + 1));
        } else {
            rankItemHolder.rankNumView.setText(position + 1 + "");
        }
        ImageLoader.with(mFragment).load(user.mAvatar).small()
                .placeholder(R.drawable.img_loading_avatar)
                .into(rankItemHolder.avatarView);
        rankItemHolder.nameView.setText(user.mNick);
        rankItemHolder.descView.setText(user.mRecommendText);
        rankItemHolder.authView.setAuthInfo(user.mVerificationText, user.mMallText, user.mVerificationType);

        //布局需要，重新计算名字的可显示长度
        int width = CommonUtils.getScreenWidth(activity);
        // Measures the row at exactly screen width with an unspecified height (spec 0), so the
        // name container has a width before layout happens.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        rankItemHolder.itemView.measure(widthSpec, 0);
        int nameWidth = rankItemHolder.nameLayout.getMeasuredWidth();
        // The name is capped at the container width minus the badge's maximum width and 3dp. For
        // example, a 200px container, a 60px badge and 6px for 3dp give 134px. A zero width leaves
        // the old cap in place.
        if (nameWidth > 0) {
            rankItemHolder.nameView.setMaxWidth(nameWidth - rankItemHolder.authView.getAuthMaxWidth() - DisplayUtils.dip2px(3));
        }

        //Item点击
        rankItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user's profile, then logs the tap with the row position and uid.
                IntentHelper.jumpToC2CMemberProfile(activity, String.valueOf(user.mUid));
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("uid", user.mUid);
                analyse(position, "用户信息_点击", eventMap);
            }
        });
        //关注按钮
        if (user.mIsFollowed == 0) {
            rankItemHolder.followButton.setFollowState(View.VISIBLE);
        } else {
            rankItemHolder.followButton.setFollowState(View.INVISIBLE);
        }
        rankItemHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not followed leads to the login screen, or to a follow request
                // when someone is logged in; a followed user just opens the profile.
                if (user.mIsFollowed == 0) {
                    if (!UserManager.isLoggedIn()) {
                        ToastUtils.showToast(R.string.c2c_no_login);
                        Intent intent = IntentHelper.getLoginIntent(activity);
                        IntentHelper.startActivityAnimFromLeft(activity, intent);
                    } else {
                        requestFollow(String.valueOf(user.mUid), 0);
                    }
                } else {
                    IntentHelper.jumpToC2CMemberProfile(activity, String.valueOf(user.mUid));
                }
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("uid", user.mUid);
                // Logs 1 for a follow tap and 0 for a profile visit, read from the flag at click
                // time, before any server reply.
                eventMap.put("type", user.mIsFollowed == 0 ? 1 : 0);
                analyse(position, "关注/去逛逛_点击", eventMap);
            }
        });
    }

    private void bindFooter(RecyclerView.ViewHolder holder, int position) {
        RankFooterViewHolder footerHolder = (RankFooterViewHolder) holder;
        // Keeps only the first three ads as a subList view of the current list, so five ads become
        // the first three.
        if (adsList != null && adsList.size() > 3) {
            adsList = adsList.subList(0, 3);
        }
        // The layout manager and the ads adapter are rebuilt on each bind, so a rebind shows
        // whatever adsList holds at that moment.
        footerHolder.adsRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adsAdapter = new RankAdsAdapter(mFragment, adsList);
        footerHolder.adsRecycler.setAdapter(adsAdapter);
    }

    @Override
    public int getBasicItemType(int position) {
        // The footer is the last position only while showFooter is set. For example, 10 users plus
        // the footer give a count of 11, with the footer at position 10.
        if (position == getBasicItemCount() - 1 && showFooter) {
            return footerType;
        }
        return itemType;
    }

    @Override
    public int getBasicItemCount() {
        // A null list counts as zero users.
        int count = mData == null ? 0 : mData.size();
        if (showFooter) {
            count += 1;
        }
        return count;
    }

    @Override
    public void setOnLoadMoreHelper(AutoLoadMoreListView.OnLoadMoreHelper helper) {
        super.setOnLoadMoreHelper(helper);
        // Stored here too, because the superclass copy is not read by this class.
        loadMoreHelper = helper;
    }


    /**
     * Shows the footer only when there is at least one row, ads exist, and either forceShow is
     * true or the helper reports no more pages. The helper is read only when forceShow is false,
     * so calling this without a helper needs forceShow true.
     */
    public void showFooterIfNeeded(boolean forceShow) {
        if (getBasicItemCount() > 0 && (forceShow || !loadMoreHelper.canLoadMore())
                && adsList != null && !adsList.isEmpty()) {
            showFooter = true;
            // Notified after showFooter is set, so the count passed here already includes the
            // footer.
            notifyItemInserted(getBasicItemCount());
        }
    }

    /**
     * Copies into the existing list rather than keeping the caller's list; the footer shows them
     * on its next bind, and a null argument throws at addAll.
     */
    public void setAds(List<Ads> ads) {
        adsList.clear();
        adsList.addAll(ads);
    }


    /**
     * Sends nothing itself: the request is wrapped in a FollowRequestHolder and posted on the
     * default EventBus for a subscriber to run. The type is passed straight to the request.
     */
    private void requestFollow(String uid, int type) {
        if (followRequest != null) {
            followRequest.finish();
            followRequest = null;
        }
        followRequest = new FollowRequest()
                .setFollowingUid(uid)
                .setType(type);
        followRequest.setRequestListener(followListener);
        EventBus.getDefault().post(new FollowRequestHolder(followRequest));

    }


    /**
     * onComplete does nothing; a reply with mSuccess false shows the server's message as a toast.
     */
    private RequestListener followListener = new RequestListener<SucessConfirm>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(SucessConfirm sucessConfirm) {
            if (sucessConfirm.mSuccess) {
                // If the returned uid is the logged-in user's own id, a toast is shown, yet the
                // returned state is still applied.
                if (TextUtils.equals(sucessConfirm.mFollowingUid, String.valueOf(UserManager.getUser().mUId))) {
                    ToastUtils.showToast("不能关注自己哟");
                }
                updateFollowState(sucessConfirm);
            } else {
                ToastUtils.showToast(sucessConfirm.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors go to the host's handler only when it is a BaseActivity; otherwise they are
            // dropped.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).handleException(e);
            }
        }
    };

    /**
     * Finds the first user whose uid string matches the returned uid and stores the returned mData
     * as its follow flag. It then redraws every row, so the follow buttons re-read the flag.
     */
    private void updateFollowState(SucessConfirm sucessConfirm) {
        for (int i = 0; i < mData.size(); i++) {
            if (TextUtils.equals(String.valueOf(mData.get(i).mUid), sucessConfirm.mFollowingUid)) {
                mData.get(i).mIsFollowed = sucessConfirm.mData;
                break;
            }
        }
        notifyDataSetChanged();
    }

    private class RankItemViewHolder extends RecyclerView.ViewHolder {

        ImageView rankTopIcon;
        TextView rankNumView;
        LinearLayout nameLayout;
        TextView nameView;
        TextView descView;
        ImageView avatarView;
        ImageView crownView;
        C2CAuthView authView;
        FollowButton followButton;

        public RankItemViewHolder(View view) {
            super(view);
            rankTopIcon = (ImageView) view.findViewById(R.id.iv_rank_top);
            rankNumView = (TextView) view.findViewById(R.id.tv_rank_num);
            nameLayout = (LinearLayout) view.findViewById(R.id.ll_person_name);
            nameView = (TextView) view.findViewById(R.id.tv_person_name);
            descView = (TextView) view.findViewById(R.id.tv_person_desc);
            avatarView = (ImageView) view.findViewById(R.id.iv_person_image);
            crownView = (ImageView) view.findViewById(R.id.iv_crown);
            authView = (C2CAuthView) view.findViewById(R.id.av_person_auth);
            followButton = (FollowButton) view.findViewById(R.id.follow_btn);
        }
    }

    /**
     * Holds the horizontal strip that bindFooter fills with a fresh RankAdsAdapter.
     */
    private class RankFooterViewHolder extends RecyclerView.ViewHolder {

        RecyclerView adsRecycler;

        public RankFooterViewHolder(View view) {
            super(view);
            adsRecycler = (RecyclerView) view.findViewById(R.id.rv_foot_ads);
        }
    }
}
