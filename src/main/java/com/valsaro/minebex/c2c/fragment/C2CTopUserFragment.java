/*
 * Shows one tab of a ranked user list, loaded page by page, with a follow button on each row. The
 * tab type read from the fragment arguments goes into every page request, and each page fills the
 * adapter that the view strategy creates. The follow button on a row calls back into the fragment
 * through ItemCallback.onSelect, which queues a FollowRequest. The success handler then writes the
 * returned follow state into every matching row and redraws the list. Row binding decides the
 * crown, badge, moment thumbnails and follow style from the row position and the row's data.
 */
package com.valsaro.minebex.c2c.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.SimpleMommentItem;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.bean.TopUserInfo;
import com.valsaro.minebex.c2c.bean.TopUserInfoResult;
import com.valsaro.minebex.c2c.click.ItemCallback;
import com.valsaro.minebex.c2c.click.UserClickListener;
import com.valsaro.minebex.c2c.request.C2CTopUserRequest;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * TopUserFragment
 */
@PageAnalyse
public class C2CTopUserFragment extends FrameFragment implements ItemCallback {

    /**
     * Badge backgrounds for the rank text: indexes 0 to 2 serve the first three rows, and index 3
     * serves every later row (see the clamp in onBindItemViewHolder).
     */
    public static int[] RANK_BADGE_ICONS = {R.drawable.c2c_ic_label_xh1, R.drawable.c2c_ic_label_xh2,
            R.drawable.c2c_ic_label_xh3, R.drawable.c2c_ic_label_xh};

    /**
     * Set once in onCreate and passed unchanged to every page request.
     */
    private int tabType; //排行榜类型
    private TopUserAdapter topUserAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set before the fragment is created, since getArguments() is
        // dereferenced directly; a missing "tab_type" key reads as 0.
        tabType = getArguments().getInt("tab_type");
    }

    @Override
    public ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<TopUserInfo, TopUserInfoResult>() {
            @Override
            public PageRecyclerViewAdapter<TopUserInfo> createRecyclerAdapter() {
                // Kept in a field so that followRequestSuccess can walk its mData; the fragment is
                // passed both as the image-loading owner and as the ItemCallback that receives
                // follow clicks.
                topUserAdapter = new TopUserAdapter(C2CTopUserFragment.this,C2CTopUserFragment.this);
                return topUserAdapter;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                // Pull-to-refresh is turned off, so the list is refreshed only through paging.
                refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                refreshLayout.getRefreshableView().setBackgroundColor(getResources().getColor(R.color.white));
                BackToTopButton backToTopButton = (BackToTopButton) view.findViewById(R.id.back_top);
                backToTopButton.attachToList(refreshLayout, 5);
                return view;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity());
            }

            @Override
            public DataRequest createRequest(int page) {
                // Each page is requested with the same tabType and the page number supplied by the
                // strategy.
                return new C2CTopUserRequest(tabType, page);
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first paged load once the activity exists.
        pageRequest();
    }

    @Override
    public final void onSelect(String tag, int flag) {
        // The adapter calls this with the user's uid as tag and 0 as flag, only for a row that is
        // not yet followed.
        addRequestToQueue(new FollowRequest().setFollowingUid(tag).setType(flag));
    }

    /**
     * Handles the FollowRequest result. On success it copies data.mData into mIsFollowed of each
     * row whose uid equals data.mFollowingUid. On failure it only shows the returned message.
     */
    @OnSuccess("FollowRequest")

    public void followRequestSuccess(SucessConfirm data) {
        if (data.mSuccess) {
            // The loop does not stop at the first match, so if the same user appears in several
            // rows, all of them are updated.
            for (int i = 0; i < topUserAdapter.mData.size(); i++) {
                TopUserInfo item = topUserAdapter.mData.get(i);
                if (TextUtils.equals(item.mUid, data.mFollowingUid)) {
                    item.mIsFollowed = data.mData;
                }
            }
            // Rebinding all rows re-runs the mIsFollowed check in onBindItemViewHolder, which
            // switches the button style and what the next click does.
            topUserAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShortToast(data.mMessage);
        }
    }

    static final class TopUserAdapter extends PageRecyclerViewAdapter<TopUserInfo> {
        private Fragment fragment;
        private ItemCallback listener;

        public TopUserAdapter(Fragment fragment, ItemCallback listener) {
            // Starts with an empty list; rows arrive later through paging into mData.
            super(fragment.getActivity(), new ArrayList<TopUserInfo>());
            this.fragment = fragment;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType2) {
            return new TopUserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_item_top_user, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holderbase, final int position) {
            // Final so the click listeners below can read it; they read info.mIsFollowed at click
            // time, so they see updates made by followRequestSuccess without a new listener.
            final TopUserInfo info = mData.get(position);
            TopUserViewHolder holder = (TopUserViewHolder) holderbase;
            ImageRequest avatarRequest = ImageLoader.with(fragment).load(info.mAvatar);
            avatarRequest.displayType = 2;
            avatarRequest.into(holder.avatarView);
            // The uid is stored as a view tag on the avatar before its click listener is attached.
            holder.avatarView.setTag(R.id.tag_uid, info.mUid);
            holder.avatarView.setOnClickListener(new UserClickListener("0") {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    TopUserAdapter.this.analyse(position, "榜单_用户信息_点击");
                }
            });
            holder.nameText.setText(info.mNick);
            holder.authView.setAuthInfo(info.mVerifyText, info.mMallText, info.mVerifyType);
            holder.descText.setText(info.mRecommendText);

            // 排名
            holder.crownView.setVisibility(View.VISIBLE);
            // Crowns are chosen by the adapter position, not by info.mRank. Rows 0 to 2 get a
            // crown, and later rows hide it. The view is reset to VISIBLE first because a recycled
            // holder may have been hidden.
            switch (position) {
                case 0:
                    holder.crownView.setImageResource(R.drawable.c2c_ic_topic_gold);
                    break;
                case 1:
                    holder.crownView.setImageResource(R.drawable.c2c_ic_topic_siilver);
                    break;
                case 2:
                    holder.crownView.setImageResource(R.drawable.c2c_ic_topic_copper);
                    break;
                default:
                    holder.crownView.setVisibility(View.GONE);
            }
            // Clamps the position to the last badge. For example, position 1 uses index 1 and
            // position 7 uses index 3. The text itself still comes from mRank.
            holder.rankText.setBackgroundResource(RANK_BADGE_ICONS[position < 3 ? position : 3]);
            holder.rankText.setText(info.mRank);

            List<SimpleMommentItem> moments = info.mMoments;
            // A null moment list is treated as empty, so all three thumbnails are hidden.
            int size = moments != null ? moments.size() : 0;
            ImageView[] pics = {holder.momentView1, holder.momentView2, holder.momentView3};
            // At most three thumbnails are shown; moments beyond the third are ignored. Unused
            // slots are set GONE explicitly because recycled holders may still show old images.
            for (int i = 0; i < 3; i++) {
                if (i < size) {
                    pics[i].setVisibility(View.VISIBLE);
                    ImageRequest momentRequest = ImageLoader.with(fragment).load(moments.get(i).mImgUrl);
                    momentRequest.displayType = 2;
                    momentRequest.into(pics[i]);
                    // Each listener gets the whole list plus the slot index i and the row
                    // position, so its click can be reported against the right picture and row.
                    MomentClickListener clickListener = new MomentClickListener(this, fragment.getActivity(),
                            moments.get(i).getType(), moments.get(i).getRedirectType(),
                            moments.get(i).getMomentId(), moments.get(i).getItemId(), i, moments, position);
                    pics[i].setOnClickListener(clickListener);
                } else {
                    pics[i].setVisibility(View.GONE);
                }
            }

            // Only 0 means not followed; any other value gets the second button style and the
            // profile-opening click.
            if (info.mIsFollowed == 0) {
                holder.followLayout.setBackgroundResource(R.drawable.c2c_ic_btn_gz);
                holder.addText.setVisibility(View.VISIBLE);
                holder.followText.setText("关注");
            } else {
                holder.followLayout.setBackgroundResource(R.drawable.c2c_ic_btn_qwg);
                holder.addText.setVisibility(View.GONE);
                holder.followText.setText("去围观");
            }

            holder.followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a session, the click only shows a toast and opens the login page; no
                    // follow, navigation or tracking happens.
                    if (!UserSessionManager.hasSession()) {
                        ToastUtils.showShortToastRes(R.string.c2c_no_login);
                        Intent loginIntent = PageNavigator.createLoginIntent((Context) mContext);
                        PageNavigator.startActivityWithAnim2(fragment.getActivity(), loginIntent);
                        return;
                    }
                    // An unfollowed row sends a follow through the fragment with flag 0; a
                    // followed row opens that user's profile instead.
                    if (info.mIsFollowed == 0) {
                        listener.onSelect(info.mUid, 0);
                    } else {
                        C2CNavigator.openProfileSelf(fragment.getActivity(), info.mUid, "0");
                    }
                    // Tracked for both branches, but not for the login redirect above.
                    TopUserAdapter.this.analyse(position, "榜单_按钮_点击");
                }
            });
        }

        // Gives MomentClickListener access to the inherited tracking call with extra params
        void trackMomentClick(int position, String event, Map params) {
            super.analyse(position, event, params);
        }

        @Override
        public int getItemViewType2(int position) {
            // Every item uses the same single view type, so onCreateItemViewHolder always inflates
            // the same row layout.
            return 1;
        }

        @Override
        public int getItemCount2() {
            return mData.size();
        }

        /**
         * Looks up the row's child views once per inflated row, so binding does no findViewById
         * calls.
         */
        static final class TopUserViewHolder extends RecyclerView.ViewHolder {
            ImageView crownView;
            ImageView avatarView;
            TextView rankText;
            TextView followText;
            TextView addText;
            LinearLayout followLayout;
            TextView nameText;
            C2CAuthView authView;
            TextView descText;
            ImageView momentView1;
            ImageView momentView2;
            ImageView momentView3;

            public TopUserViewHolder(View itemView) {
                super(itemView);
                crownView = (ImageView) itemView.findViewById(R.id.iv_crow);
                avatarView = (ImageView) itemView.findViewById(R.id.iv_user);
                rankText = (TextView) itemView.findViewById(R.id.tv_rank);
                followText = (TextView) itemView.findViewById(R.id.tv_follow);
                addText = (TextView) itemView.findViewById(R.id.tv_add);
                followLayout = (LinearLayout) itemView.findViewById(R.id.ll_follow);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                authView = (C2CAuthView) itemView.findViewById(R.id.auth_info);
                descText = (TextView) itemView.findViewById(R.id.tv_desc);
                momentView1 = (ImageView) itemView.findViewById(R.id.iv_moment_1);
                momentView2 = (ImageView) itemView.findViewById(R.id.iv_moment_2);
                momentView3 = (ImageView) itemView.findViewById(R.id.iv_moment_3);
            }
        }
    }
}
