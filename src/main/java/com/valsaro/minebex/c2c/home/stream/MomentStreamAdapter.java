/*
 * Renders a mixed home feed in a ListView. Each StreamItem's render_type maps to one of eight view
 * types, and getView hands the row to one of three binders: moment rows, liked-moments aggregation
 * rows and recommended-user rows, each reusing a view holder kept in the row's tag. Moment rows
 * branch again on mType into a video player, an article cover, a single image with positioned
 * labels, or a picture grid. Taps on follow, like, comment, tag, label and row areas either
 * navigate directly or report to the PageActionListener, and most also log an event through
 * analyse, which adds the row position. Once the host has a confirmed result it calls
 * updateLikeState or updateFollowState, which patch the shared items and redraw; the adapter also
 * tracks one started video so it can stop it when another starts, on some taps, or when its row
 * scrolls away.
 */
package com.valsaro.minebex.c2c.home.stream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageTagStore;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.activity.C2CFindFriendsActivity;
import com.valsaro.minebex.c2c.activity.C2CProfileSelfActivity;
import com.valsaro.minebex.c2c.adapter.MomentPicAdapter;
import com.valsaro.minebex.c2c.adapter.MomentTagAdapter;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;
import com.valsaro.minebex.c2c.filtershow.views.LabelView;
import com.valsaro.minebex.c2c.home.C2CTagActivity;
import com.valsaro.minebex.c2c.home.bean.LikeMoments;
import com.valsaro.minebex.c2c.home.bean.NewTimeLineMoment;
import com.valsaro.minebex.c2c.home.bean.RecommendUser;
import com.valsaro.minebex.c2c.home.bean.StreamItem;
import com.valsaro.minebex.c2c.listener.ParamClickListener;
import com.valsaro.minebex.c2c.listener.PageActionListener;
import com.valsaro.minebex.c2c.listener.TagUidClickListener;
import com.valsaro.minebex.c2c.moment.DataImageView;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.c2c.widget.CanPenetrateTextView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageViewCallback;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration2;
import com.valsaro.minebex.recyclerview.ListenerContracts;
import com.valsaro.minebex.recyclerview.UnLimitGridLayoutManager;
import com.valsaro.minebex.recyclerview.UnLimitLinearLayoutManager;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.FollowButton;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.videosdk.core.PlayerSession;
import com.valsaro.videosdk.widget.VideoLayout;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * mData and mActivity come from BaseListAdapter. mData is read by position when choosing and
 * binding rows, and the update methods change its items in place before asking the list to redraw.
 */
public class MomentStreamAdapter extends BaseListAdapter<StreamItem> {
    private LayoutInflater inflater;
    private PageActionListener actionListener;
    /**
     * The player most recently started through a row's play button, or null. It is set only in the
     * play-button callback. It is cleared when the scroll listener stops it or when the player
     * changes screen mode, after which scrolling no longer stops that player.
     */
    private VideoLayout playingVideo;
    /**
     * List position of the row that owns playingVideo, compared against the visible range in
     * onScroll. It is never reset, so only the null check on playingVideo keeps an old value from
     * having an effect.
     */
    private int playingPosition;
    /**
     * Width of a row's business-info area, measured once against the full screen width by
     * whichever row holder is created first (moment or recommended user) and then shared by both
     * binders to cap the name width. While it is 0 it has not been measured, and the cap is
     * skipped.
     */
    private int contentWidth = 0;
    private int margin = DisplayUtils.dip2px(mActivity, 12);
    /**
     * Top padding between rows, three quarters of the 12dp margin. At density 3 the margin is 36px
     * and itemGap is 36*9/12 = 27px; multiplying before dividing keeps the fraction from being
     * lost.
     */
    private int itemGap = margin * 9 / 12;
    private String source;

    public MomentStreamAdapter(Activity activity, List<StreamItem> list, PageActionListener listener) {
        super(activity, list);
        inflater = LayoutInflater.from(activity);
        actionListener = listener;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Installs the listener that stops the tracked video once its row leaves the visible window.
     * Without this call, a started video keeps running after its row is scrolled away.
     */
    public void attachScrollListener(PullToRefreshListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with firstVisibleItem 5 and visibleItemCount 4, a video at position 3
                // or 10 is stopped, while positions 5 through 9 keep playing. The reference is
                // dropped after stopping, so the check does nothing until a new video starts.
                if (playingPosition >= 0
                        && (playingPosition < firstVisibleItem || playingPosition > firstVisibleItem + visibleItemCount)) {
                    if (playingVideo != null) {
                        playingVideo.stopPlay();
                        playingVideo = null;
                    }
                }
            }
        });
    }

    /**
     * Returns the tracked player, or null if none has been started or it was released by scrolling
     * or a screen change.
     */
    public VideoLayout getPlayingVideo() {
        return playingVideo;
    }

    /**
     * Must cover every value getItemViewType returns; the mapping yields 0 through 7, hence 8.
     * ListView keeps a recycle pool per type, so a pool only hands back a view built by the binder
     * for that type.
     */
    @Override
    public int getViewTypeCount() {
        return 8;
    }

    // render_type 转换为列表的 view type
    @Override
    public int getItemViewType(int position) {
        // Mapping: render_type 1→0, 2→1, 3→4, 4→6, 5→5, 6→7, 101→2, 102→3, and any other value
        // yields -1. Types 0, 1, 4, 5, 6 and 7 are all moment rows built from the same layout, 2
        // is the liked-moments aggregation and 3 is a recommended user.
        StreamItem item = mData.get(position);
        switch (item.render_type) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 4;
            case 4:
                return 6;
            case 5:
                return 5;
            case 6:
                return 7;
            case 101:
                return 2;
            case 102:
                return 3;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type picks the binder, and the payload's class is checked as well. If
        // render_type and the payload class disagree, v stays null.
        int type = getItemViewType(position);
        StreamItem item = mData.get(position);
        View v = null;
        switch (type) {
            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
                // All six moment view types share bindMoment, which works out the layout variant
                // from the moment's own mType rather than from the view type.
                if (item.getItem() instanceof NewTimeLineMoment) {
                    NewTimeLineMoment moment = (NewTimeLineMoment) item.getItem();
                    v = bindMoment(moment, convertView, position);
                }
                break;
            case 2://合并条目
                if (item.getItem() instanceof LikeMoments) {
                    v = bindLikeMoments((LikeMoments) item.getItem(), convertView, position);
                }
                break;
            case 3:
                if (item.getItem() instanceof RecommendUser) {
                    RecommendUser recommendUser = (RecommendUser) item.getItem();
                    v = bindRecommendUser(recommendUser, convertView, position);
                }
                break;
        }
        return v;
    }

    private View bindLikeMoments(final LikeMoments likeMoments, View convertView, final int position) {
        final AggregationHolder holder;
        // A fresh row inflates its views and caches them in an AggregationHolder. A recycled
        // convertView of this type already carries one in its tag. The grid decoration is added
        // only here, because RecyclerView keeps every added decoration and adding it on each bind
        // would stack the spacing.
        if (convertView == null) {
            holder = new AggregationHolder();
            convertView = inflater.inflate(R.layout.c2c_item_aggregation, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_like_container);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.picGrid = (NoScrollRecyclerView) convertView.findViewById(R.id.gv_pic);
            holder.picGrid.addItemDecoration(new GridSpacingDecoration(0, 3, 0, 0));
            convertView.setTag(holder);
        } else {
            holder = (AggregationHolder) convertView.getTag();
        }
        // Every row after the first gets itemGap of top padding to separate it from the row above.
        if (position != 0) {
            convertView.setPadding(0, itemGap, 0, 0);
        }
        holder.titleView.setText(likeMoments.mTitle);
        // With no icon URL the bundled like icon is set, which also replaces any image left by an
        // earlier bind of a recycled row.
        if (!TextUtils.isEmpty(likeMoments.mIcon)) {
            ImageLoader.with(mActivity).load(likeMoments.mIcon).into(holder.iconView);
        } else {
            holder.iconView.setImageResource(R.drawable.c2c_ic_shouye_like);
        }
        // Tapping the header area logs the more event with the aggregated user's uid and opens
        // that user's page. The listener is set again on each bind so it captures the current
        // likeMoments and position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> param = new HashMap<>();
                param.put("uid", likeMoments.mUid);
                analyse(position, "圈儿首页_关注tab_喜欢聚合_更多_点击", param);
                RouteNavigator.openUserPage(mActivity, likeMoments.mUid, "2");
            }
        });
        // A new LikeMomentAdapter and grid layout manager are built on every bind. The grid shows
        // at most three moments (see getDataCount) in three columns, and it is hidden when the
        // list is null or empty.
        if (likeMoments.mLikeMoments != null && !likeMoments.mLikeMoments.isEmpty()) {
            holder.picGrid.setVisibility(View.VISIBLE);
            final LikeMomentAdapter adapter = new LikeMomentAdapter(mActivity, likeMoments.mLikeMoments);
            adapter.setOnViewClickListener(new ListenerContracts.OnViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Converts the tapped child back to a data index. The header-footer adapter
                    // counts a header as position 0 when one is present, so with a header the
                    // second child is data index 0. The moment's type, redirect type and ids
                    // decide where jumpToTargetWithOptions goes, and the same index is logged as
                    // pic_position.
                    int pos = holder.picGrid.getChildAdapterPosition(view);
                    pos = pos - (adapter.hasHeader() ? 1 : 0);
                    LikeMoments.LikeMoment moment = adapter.getItem(pos);
                    C2cUtils.jumpToTargetWithOptions(mActivity, moment.mType, moment.mRedirectType, moment.mMomentId, moment.mItemId, false, 0);
                    Map<String, Object> param = new HashMap<>();
                    param.put("uid", likeMoments.mUid);
                    param.put("pic_position", pos);
                    param.put("moment_id", moment.mMomentId);
                    param.put("moment_type", moment.mType);
                    analyse(position, "圈儿首页_关注tab_喜欢聚合_点击", param);
                }
            });
            holder.picGrid.setLayoutManager(new UnLimitGridLayoutManager(mActivity, 3));
            holder.picGrid.setAdapter(adapter);
        } else {
            holder.picGrid.setVisibility(View.GONE);
        }
        return convertView;
    }


    private View bindRecommendUser(final RecommendUser recommendUser, View convertView, final int position) {
        RecommendUserHolder holder;
        // The first recommended-user row ever inflated may also set contentWidth. The row is
        // measured at exactly the screen width with an unspecified height (spec 0), and
        // businessInfo's measured width is kept.
        if (convertView == null) {
            holder = new RecommendUserHolder();
            convertView = inflater.inflate(R.layout.c2c_item_discover_customer, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.iv_user_header_porprait);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_customor_name);
            holder.introView = (TextView) convertView.findViewById(R.id.tv_customer_introduction);
            holder.followButton = (FollowButton) convertView.findViewById(R.id.follow_btn);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
            holder.authInfo = (C2CAuthView) convertView.findViewById(R.id.auth_info);
            holder.dividerView = convertView.findViewById(R.id.line_customer_first);
            holder.moreView = convertView.findViewById(R.id.tv_customer_more);
            holder.businessInfo = (LinearLayout) convertView.findViewById(R.id.ll_business_info);
            if (contentWidth == 0) {
                convertView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(mActivity),
                        View.MeasureSpec.EXACTLY), 0);
                contentWidth = holder.businessInfo.getMeasuredWidth();
            }
            convertView.setTag(holder);
        } else {
            holder = (RecommendUserHolder) convertView.getTag();
        }

        // Every bind writes each field, so a recycled card shows nothing from the user it showed
        // before.
        holder.nameView.setText(recommendUser.mUserInfo.mNick);
        holder.titleView.setText(recommendUser.mTitle);
        // The intro line is hidden when empty and shown again when a recycled card gets a user
        // with an intro, so its visibility is set in both cases.
        if (TextUtils.isEmpty(recommendUser.mUserInfo.mIntroduce)) {
            holder.introView.setVisibility(View.GONE);
        } else {
            holder.introView.setVisibility(View.VISIBLE);
            holder.introView.setText(recommendUser.mUserInfo.mIntroduce);
        }
        if (position != 0) {
            convertView.setPadding(0, itemGap, 0, 0);
        }
        holder.avatarView.setVisibility(View.VISIBLE);
        // The button state comes straight from mIsFollow. It changes only after updateFollowState
        // sets a new value and redraws.
        holder.followButton.setFollowState(recommendUser.mUserInfo.mIsFollow);
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get a toast and are sent to login. Otherwise mIsFollow 1 or 2
                // counts as already followed: action code 1 goes to the listener and the event
                // type is 0. Any other value sends action 0 and type 1. mIsFollow itself is left
                // alone here; updateFollowState applies the confirmed value later.
                if (!AccountManager.isLoggedIn()) {
                    ToastUtils.show(R.string.c2c_no_login);
                    Intent intent = RouteNavigator.getLoginIntent(mActivity);
                    RouteNavigator.startActivityPushLeft(mActivity, intent);
                } else {
                    Map<String, Object> param = new HashMap<>();
                    if (recommendUser.mUserInfo.mIsFollow == 1 || recommendUser.mUserInfo.mIsFollow == 2) {
                        actionListener.onItemActionWithIndex(recommendUser.mUserInfo.mUid, 1, position);
                        param.put("type", 0);
                    } else {
                        actionListener.onItemActionWithIndex(recommendUser.mUserInfo.mUid, 0, position);
                        param.put("type", 1);
                    }
                    param.put("uid", recommendUser.mUserInfo.mUid);
                    analyse(position, "小编推荐_关注_点击", param);
                }
            }
        });
        // The avatar is loaded as a thumbnail, with the base background colour shown until it
        // arrives.
        ImageLoader.with(mActivity)
                .load(recommendUser.mUserInfo.mAvatar)
                .asThumbnail()
                .placeholder(R.color.bg_base)
                .asAvatar()
                .into(holder.avatarView);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole card opens the user's profile screen with the uid in the uid extra,
                // then logs the user click with uid_id.
                Intent intent = new Intent(mActivity, C2CProfileSelfActivity.class);
                intent.putExtra("uid", recommendUser.mUserInfo.mUid);
                intent.putExtra("test_page", "MomentAdapter");
                RouteNavigator.startActivityPushLeft(mActivity, intent);

                Map<String, Object> param = new HashMap<>();
                param.put("uid_id", recommendUser.mUserInfo.mUid);
                analyse(position, "小编推荐_用户_点击", param);
            }
        });
        holder.authInfo.setAuthInfo(
                recommendUser.mUserInfo.mVerifyText,
                recommendUser.mUserInfo.mMallText,
                recommendUser.mUserInfo.mVerifyType);
        // Caps the nickname so that it and the auth badges fit in the measured area. For example,
        // contentWidth 600 with getAuthMaxWidth 150 leaves at most 450px for the name.
        if (contentWidth > 0) {
            holder.nameView.setMaxWidth(contentWidth - holder.authInfo.getAuthMaxWidth());
        }
        // Only the first card shows the more entry, which logs its event and opens the
        // find-friends screen.
        if (position == 0) {
            holder.moreView.setVisibility(View.VISIBLE);
        } else {
            holder.moreView.setVisibility(View.GONE);
        }
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse(position, "小编推荐_更多_点击");
                Intent intent = new Intent(mActivity, C2CFindFriendsActivity.class);
                RouteNavigator.startActivityPushLeft(mActivity, intent);
            }
        });
        return convertView;
    }

    private View bindMoment(final NewTimeLineMoment moment, View convertView, final int position) {
        final MomentHolder holder;
        // A fresh row inflates the shared moment layout, which holds the views of every variant
        // (video, article cover, collocation image, picture grid); binding later shows one of
        // them. The grid decoration and the tag list's layout manager are set once here, and the
        // article cover image gets its one-time initView.
        if (convertView == null) {
            holder = new MomentHolder();
            convertView = inflater.inflate(R.layout.c2c_item_concern_business, null);
            holder.businessHead = (LinearLayout) convertView.findViewById(R.id.ll_business_head);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.businessAvatar = (RoundedImageView) convertView.findViewById(R.id.iv_business_header_porprait);
            holder.businessName = (TextView) convertView.findViewById(R.id.tv_business_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.topIcon = (ImageView) convertView.findViewById(R.id.iv_top);
            holder.contentView = (CanPenetrateTextView) convertView.findViewById(R.id.tv_content);
            holder.locationView = (TextView) convertView.findViewById(R.id.tv_location);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
            holder.picGrid = (NoScrollRecyclerView) convertView.findViewById(R.id.gv_pic);
            holder.picGrid.addItemDecoration(new GridSpacingDecoration2(3, false));
            holder.likeCountView = (TextView) convertView.findViewById(R.id.tv_like_count);
            holder.followButton = (FollowButton) convertView.findViewById(R.id.follow_btn);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_pinlun_count);
            holder.authInfo = (C2CAuthView) convertView.findViewById(R.id.auth_info);
            holder.followContainer = (LinearLayout) convertView.findViewById(R.id.ll_follow);
            holder.relatedContainer = (LinearLayout) convertView.findViewById(R.id.ll_related_moments);
            holder.relatedMomentsView = (TextView) convertView.findViewById(R.id.tv_related_moments);
            holder.businessInfo = (LinearLayout) convertView.findViewById(R.id.ll_business_info);
            holder.commentContainer = (LinearLayout) convertView.findViewById(R.id.ll_comment_container);
            holder.comment1View = (TextView) convertView.findViewById(R.id.tv_comment1);
            holder.comment2View = (TextView) convertView.findViewById(R.id.tv_comment2);
            holder.commentMoreView = (TextView) convertView.findViewById(R.id.tv_comment_more);
            holder.tagsContainer = (LinearLayout) convertView.findViewById(R.id.ll_tags_container);
            holder.tagList = (RecyclerView) convertView.findViewById(R.id.rv_tags);
            holder.tagList.setLayoutManager(new UnLimitLinearLayoutManager(mActivity, LinearLayout.HORIZONTAL, false));
            holder.videoLayout = (VideoLayout) convertView.findViewById(R.id.video_view);
            holder.collocationLayout = (RelativeLayout) convertView.findViewById(R.id.rl_collocation);
            holder.articleCover = (RelativeLayout) convertView.findViewById(R.id.article_cover);
            DataImageView img = (DataImageView) holder.articleCover.findViewById(R.id.article_iv_cover);
            img.initView();
            // Same one-time contentWidth measurement as for recommended users; whichever row type
            // is inflated first sets it for both.
            if (contentWidth == 0) {
                convertView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(mActivity),
                        View.MeasureSpec.EXACTLY), 0);
                contentWidth = holder.businessInfo.getMeasuredWidth();
            }
            convertView.setTag(holder);
        } else {
            holder = (MomentHolder) convertView.getTag();
        }
        if (position != 0) {
            convertView.setPadding(0, itemGap, 0, 0);
        }

        // The title's parent acts as a header strip. It is hidden when the moment has no title, so
        // a recycled row does not keep an old header.
        View viewHead = (View) holder.titleView.getParent();
        if (TextUtils.isEmpty(moment.mTitle)) {
            viewHead.setVisibility(View.GONE);
        } else {
            viewHead.setVisibility(View.VISIBLE);
            holder.titleView.setText(moment.mTitle);
            if (!TextUtils.isEmpty(moment.mIcon)) {
                ImageLoader.with(mActivity).load(moment.mIcon).into(holder.iconView);//好友喜欢的icon
            } else {
                holder.iconView.setImageResource(R.drawable.c2c_ic_shouye_like);
            }
            // The uid is stored in the view's tag under tag_uid before TagUidClickListener is
            // attached. That listener's own onClick runs first through super, then
            // aggregation_single is logged with user_id.
            viewHead.setTag(R.id.tag_uid, moment.mUid);
            viewHead.setOnClickListener(new TagUidClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    Map<String, Object> param = new HashMap<>();
                    param.put("user_id", moment.mUid);
                    analyse(position, "aggregation_single", param);
                }
            });
        }
        holder.timeView.setText(moment.mGmtCreate);
        if (TextUtils.isEmpty(moment.mContent)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            // The content goes through C2cUtils.setRichText together with the moment's URLs,
            // circle and at-mention lists, the page name, position, moment id and type.
            C2cUtils.setRichText(holder.contentView, mActivity, moment.mContent,
                    moment.mUrls, moment.mLiteralCircles, moment.mLiteralAts, true,
                    "圈儿首页", position, moment.mMomentId, moment.mType);
        }
        // The author block is rebound only when mUserInfo exists. Without it, the name, follow
        // button, badges, pin icon and avatar keep whatever a previous bind of this recycled row
        // set.
        if (moment.mUserInfo != null) {
            holder.businessName.setText(moment.mUserInfo.mNick);
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setFollowState(moment.mUserInfo.mIsFollow);
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AccountManager.isLoggedIn()) {
                        ToastUtils.show(R.string.c2c_no_login);
                        Intent intent = RouteNavigator.getLoginIntent(mActivity);
                        RouteNavigator.startActivityPushLeft(mActivity, intent);
                    } else {
                        // Same follow rule as for recommended users: mIsFollow 1 or 2 sends action
                        // 1 with event type 0, otherwise action 0 with type 1. Here the event is
                        // logged before the listener is called, and it also carries moment_type.
                        if (moment.mUserInfo.mIsFollow == 1 || moment.mUserInfo.mIsFollow == 2) {
                            Map<String, Object> param = new HashMap<>();
                            param.put("type", 0);
                            param.put("moment_type", moment.mType);
                            analyse(position, "圈儿首页_moment_关注_点击", param);
                            actionListener.onItemActionWithIndex(moment.mUserInfo.mUid, 1, position);
                        } else {
                            Map<String, Object> param = new HashMap<>();
                            param.put("type", 1);
                            param.put("moment_type", moment.mType);
                            analyse(position, "圈儿首页_moment_关注_点击", param);
                            actionListener.onItemActionWithIndex(moment.mUserInfo.mUid, 0, position);
                        }
                    }
                    // This counter event fires on every tap, including the logged-out path that
                    // only redirects to login.
                    MobclickAgent.onEvent(mActivity, "kFollowFollow", "1");
                }
            });
            holder.authInfo.setAuthInfo(
                    moment.mUserInfo.mVerifyText,
                    moment.mUserInfo.mMallText,
                    moment.mUserInfo.mVerifyType);

            if (moment.mIsTop) {
                holder.topIcon.setVisibility(View.VISIBLE);
            } else {
                holder.topIcon.setVisibility(View.GONE);
            }

            // When the pin icon is visible, it is measured unconstrained, and its width plus 3dp
            // is also taken from the name's room. Example: contentWidth 600, auth width 150, icon
            // 45px and 3dp = 9px give a cap of 600 - 150 - 54 = 396px.
            if (contentWidth > 0) {
                if (moment.mIsTop) {
                    holder.topIcon.measure(0, 0);
                    int len = holder.topIcon.getMeasuredWidth() + DisplayUtils.dip2px(mActivity, 3);
                    holder.businessName.setMaxWidth(contentWidth - holder.authInfo.getAuthMaxWidth() - len);
                } else {
                    holder.businessName.setMaxWidth(contentWidth - holder.authInfo.getAuthMaxWidth());
                }
            }

            ImageLoader.with(mActivity)
                    .load(moment.mUserInfo.mAvatar)
                    .placeholder(R.color.bg_base)
                    .asAvatar()
                    .into(holder.businessAvatar);
            // The uid is stored under tag_uid for TagUidClickListener, as with the header strip;
            // the avatar event logs moment_type after that listener's own handling.
            holder.businessHead.setTag(R.id.tag_uid, moment.mUserInfo.mUid);
            holder.businessHead.setOnClickListener(new TagUidClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    Map<String, Object> param = new HashMap<>();
                    param.put("moment_type", moment.mType);
                    analyse(position, "圈儿首页_moment_发布人头像_点击", param);
                }
            });
        }

        // The tag strip gets a new MomentTagAdapter on every bind and is hidden when the moment
        // has no tags.
        if (moment.mMomentTags != null && !moment.mMomentTags.isEmpty()) {
            holder.tagsContainer.setVisibility(View.VISIBLE);
            final MomentTagAdapter adapter = new MomentTagAdapter(mActivity, moment.mMomentTags);
            adapter.setOnViewClickListener(new ListenerContracts.OnViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Same header adjustment as in the liked grid. Opening a tag passes tid as a
                    // string and the tag name, logs label_position, and then stops the tracked
                    // video.
                    int pos = holder.tagList.getChildAdapterPosition(view);
                    pos = pos - (adapter.hasHeader() ? 1 : 0);
                    if (adapter.getData() == null) {
                        return;
                    }
                    NewTimeLineMoment.Tag tag = adapter.getData().get(pos);
                    Intent intent = new Intent(mActivity, C2CTagActivity.class);
                    intent.putExtra("tid", String.valueOf(tag.tid));
                    intent.putExtra("tagName", tag.tag_name);
                    RouteNavigator.startActivityPushLeft(mActivity, intent);

                    Map<String, Object> param = new HashMap<>();
                    param.put("moment_type", moment.mType);
                    param.put("label_name", tag.tag_name);
                    param.put("label_position", pos);
                    analyse(position, "圈儿首页_moment_标签点击", param);

                    stopPlayingVideo();
                }
            });
            holder.tagList.setAdapter(adapter);
        } else {
            holder.tagsContainer.setVisibility(View.GONE);
        }

        // One listener serves both the comment-count button and the comment block; it tells them
        // apart by view id and logs nothing for any other view. It is built with a trailing false
        // argument, unlike the row listener further down.
        ParamClickListener commentClickListener = new ParamClickListener(mActivity, moment.mType,
                moment.mRedirectType, moment.mMomentId, moment.mItemId, false) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Map<String, Object> param = new HashMap<>();
                String name = "";
                int id = v.getId();
                if (id == R.id.tv_pinlun_count) {
                    name = "圈儿首页_moment_评论按钮_点击";
                } else if (id == R.id.ll_comment_container) {
                    name = "圈儿首页_moment_评论区_点击";
                }
                if (!TextUtils.isEmpty(name)) {
                    param.put("moment_type", moment.mType);
                    analyse(position, name, param);
                }
            }
        };
        // Type 2 always shows the generic comment label. Other types show the count when it is
        // above 0, so 12 shows "12", while 0 or less falls back to the label.
        if (moment.mType == 2) {
            holder.commentCountView.setText(mActivity.getString(R.string.c2c_comment));
        } else if (moment.mCommentCount > 0) {
            holder.commentCountView.setText("" + moment.mCommentCount);
        } else {
            holder.commentCountView.setText(mActivity.getString(R.string.c2c_comment));
        }
        holder.commentCountView.setOnClickListener(commentClickListener);

        if (moment.mComments != null && !moment.mComments.isEmpty()) {
            holder.commentContainer.setVisibility(View.VISIBLE);
            holder.commentContainer.setOnClickListener(commentClickListener);
            // The view-all line appears from three comments up; a count of 5 fills the format with
            // 5. At most two comments are previewed below it.
            if (moment.mCommentCount >= 3) {
                holder.commentMoreView.setVisibility(View.VISIBLE);
                holder.commentMoreView.setText(String.format("查看所有%d条评论", moment.mCommentCount));
            } else {
                holder.commentMoreView.setVisibility(View.GONE);
            }
            // One comment binds the first view and hides the second by passing null. Two or more
            // bind the first two and ignore the rest. An empty list never reaches here because of
            // the check above.
            switch (moment.mComments.size()) {
                case 1:
                    bindComment(moment.mComments.get(0), holder.comment1View);
                    bindComment(null, holder.comment2View);
                    break;
                default:
                    bindComment(moment.mComments.get(0), holder.comment1View);
                    bindComment(moment.mComments.get(1), holder.comment2View);
                    break;
            }
        } else {
            holder.commentContainer.setVisibility(View.GONE);
        }
        // The heart is red only when mIsLiked is exactly 1; any other value shows the plain icon.
        if (moment.mIsLiked == 1) {
            holder.likeIcon.setImageResource(R.drawable.c2c_ic_details_like_red);
        } else {
            holder.likeIcon.setImageResource(R.drawable.c2c_ic_details_like);
        }

        // A positive like count is shown as a number, e.g. 7 shows "7"; 0 or less falls back to
        // the like label.
        if (moment.mLikeUsersCount > 0) {
            holder.likeCountView.setText("" + moment.mLikeUsersCount);
        } else {
            holder.likeCountView.setText(mActivity.getString(R.string.c2c_like));
        }
        // Type 3 is a video moment: only the player is visible. The player is initialised on every
        // bind with the video uid and the first image URL, or an empty string when there are no
        // images.
        if (moment.mType == 3) {
            holder.contentView.setMaxLines(Integer.MAX_VALUE);
            holder.picGrid.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.articleCover.setVisibility(View.GONE);
            holder.collocationLayout.setVisibility(View.GONE);

            String url = "";
            if (moment.mImgs != null && !moment.mImgs.isEmpty()) {
                url = moment.mImgs.get(0).mUrl;
            }

            holder.videoLayout.initPlayer(mActivity, PlayerSession.buildPlayBundle(moment.mVideoUid, url, false));
            final MomentHolder videoHolder = holder;
            holder.videoLayout.setOnPlayBtnOnClick(new VideoLayout.PlayButtonClickListener() {
                @Override
                public void onClick() {
                    stopPlayingVideo();
                    playingPosition = position;
                    playingVideo = videoHolder.videoLayout;
                    videoHolder.videoLayout.startPlay();

                    Map<String, Object> param = new HashMap<>();
                    param.put("moment_id", moment.mMomentId);
                    param.put("video_id", moment.mVideoId);
                    analyse(position, "moment_视频播放_点击", param);
                }
            });

            // Tapping the preview logs the event, passes the tap to a ParamClickListener built for
            // this moment as if the player view were clicked, then stops the tracked video.
            final ParamClickListener clickListener = new ParamClickListener(
                    mActivity, moment.mType, moment.mRedirectType, moment.mMomentId, moment.mItemId);
            holder.videoLayout.setOnPreviewOnClick(new VideoLayout.PreviewClickListener() {
                @Override
                public void onClick() {
                    Map<String, Object> param = new HashMap<>();
                    param.put("moment_id", moment.mMomentId);
                    param.put("video_id", moment.mVideoId);
                    analyse(position, "moment_视频图片_点击", param);
                    clickListener.onClick(videoHolder.videoLayout);
                    stopPlayingVideo();
                }
            });
            // On a half or full screen change, PlayerSession handles the switch and the reference
            // is dropped, so scrolling the list will not stop this player afterwards.
            holder.videoLayout.setOnScreenChangdListener(new VideoLayout.ScreenChangeListener() {
                @Override
                public void onScreenChanged(boolean isHalf, boolean isFull) {
                    PlayerSession.handleScreenChange(mActivity, videoHolder.videoLayout);
                    playingVideo = null;
                }
            });
        } else if (moment.mType == 5) {
            // Type 5 is an article: the text is clipped to three lines with an ellipsis, and the
            // cover shows the first image at full width under the article title.
            holder.contentView.setMaxLines(3);
            holder.contentView.setEllipsize(TextUtils.TruncateAt.END);
            holder.videoLayout.setVisibility(View.GONE);
            holder.picGrid.setVisibility(View.GONE);
            holder.articleCover.setVisibility(View.VISIBLE);
            holder.collocationLayout.setVisibility(View.GONE);
            DataImageView img = (DataImageView) holder.articleCover.findViewById(R.id.article_iv_cover);
            String url = "";
            if (moment.mImgs.size() > 0) {
                url = moment.mImgs.get(0).mUrl;
            }
            // The cover view is given the URL through setAbsolutePath as well as having the image
            // loaded into it.
            img.setAbsolutePath(url);
            ImageLoader.with(mActivity).load(url).asFullWidth().into(img);
            TextView tv = (TextView) holder.articleCover.findViewById(R.id.aticle_tv_title);
            tv.setText(moment.mArticleTitle);
            // One listener serves the title, the cover image and both read-more views, and picks
            // the logged event by view id: read-more views log the read-all event, title and cover
            // log the cover event, and any other id logs the description event.
            View.OnClickListener clickListener = new ParamClickListener(mActivity, moment.mType, moment.mRedirectType, moment.mMomentId, moment.mItemId) {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    int id = v.getId();
                    if (id == R.id.moment_iv_read || id == R.id.moment_tv_read) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("moment_id", moment.mMomentId);
                        analyse(position, "长图文_阅读全文_点击", param);
                    } else if (id == R.id.aticle_tv_title || id == R.id.article_iv_cover) {
                        Map<String, Object> param1 = new HashMap<>();
                        param1.put("moment_id", moment.mMomentId);
                        analyse(position, "长图文_封面_点击", param1);
                    } else {
                        Map<String, Object> param2 = new HashMap<>();
                        param2.put("moment_id", moment.mMomentId);
                        analyse(position, "长图文_描述_点击", param2);
                    }
                }
            };
            tv.setOnClickListener(clickListener);
            img.setOnClickListener(clickListener);
            holder.articleCover.findViewById(R.id.moment_iv_read).setOnClickListener(clickListener);
            holder.articleCover.findViewById(R.id.moment_tv_read).setOnClickListener(clickListener);
        } else if (moment.mType == 6) {
            // Type 6 shows one image with tappable labels laid over it.
            holder.contentView.setMaxLines(Integer.MAX_VALUE);
            holder.picGrid.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.articleCover.setVisibility(View.GONE);
            holder.collocationLayout.setVisibility(View.VISIBLE);
            final ImageView imageView = (ImageView) holder.collocationLayout.findViewById(R.id.iv_collocation);
            // Removing every child and adding back only the image clears LabelViews attached by an
            // earlier bind of this recycled row, so labels don't pile up.
            holder.collocationLayout.removeAllViews();
            holder.collocationLayout.addView(imageView);
            String url = "";
            if (moment == null || moment.mImgs == null || moment.mImgs.size() <= 0) {
            } else {
                url = moment.mImgs.get(0).mUrl;
            }
            final MomentHolder collocationHolder = holder;
            // The loader calls display with the decoded bitmap; only then are the image size and
            // therefore the label positions known.
            ImageLoader.with(mActivity).load(url).asFullWidth().into(new ImageViewCallback() {
                @Override
                public void displayUrl(View view, String imgUrl, String id) {
                }

                @Override
                public void display(View view, final String url, Object object) {
                    if (object instanceof Bitmap) {
                        int picWidth;
                        int picHeight;
                        Bitmap bitmap = (Bitmap) object;
                        picWidth = bitmap.getWidth();
                        picHeight = bitmap.getHeight();
                        int width = DisplayUtils.getScreenWidth(mActivity);
                        int height;
                        // Landscape images keep their aspect ratio at screen width: a 1080px
                        // screen and an 800x600 bitmap give 1080*600/800 = 810px of height.
                        // Portrait and square images get a square 1080x1080 box.
                        if (picWidth > picHeight) {
                            height = width * picHeight / picWidth;
                            imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                        } else {
                            height = width;
                            imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                        }
                        imageView.setImageBitmap(bitmap);
                        // Forcing measure and layout here gives the container real getWidth and
                        // getHeight values, which addLabels reads to place labels; before a layout
                        // pass both would still be 0.
                        collocationHolder.collocationLayout.measure(0, 0);
                        collocationHolder.collocationLayout.layout(0, 0, collocationHolder.collocationLayout.getMeasuredWidth(), collocationHolder.collocationLayout.getMeasuredHeight());

                        // Labels come from the first image only and are placed using that image's
                        // URL.
                        if (moment == null || moment.mImgs == null || moment.mImgs.size() <= 0) {
                        } else {
                            List<LabelInfo> infos = moment.mImgs.get(0).mTags;
                            if (infos != null && infos.size() > 0) {
                                addLabels(collocationHolder.collocationLayout, infos, moment.mImgs.get(0).mUrl, moment, position);
                            }
                        }
                    }
                }

                @Override
                public void clear(View view) {
                }
            }).start();
        } else {
            // All other types use the picture grid: a new MomentPicAdapter on each bind.
            // Image-click event settings are added only when PageTagStore has page info registered
            // for this adapter.
            holder.contentView.setMaxLines(Integer.MAX_VALUE);
            holder.articleCover.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.collocationLayout.setVisibility(View.GONE);
            if (moment.mImgs != null && moment.mImgs.size() > 0) {
                MomentPicAdapter adapter = new MomentPicAdapter(mActivity, moment.mImgs, moment.mType, moment.mRedirectType, moment.mMomentId, moment.mItemId);
                PageInfo info = PageTagStore.getInstance().getPage(this);
                if (info != null) {
                    adapter.setAnalyseParams(position, "圈儿首页_moment_图片点击", info.getSubPageName());
                }
                adapter.setupRecyclerView2(holder.picGrid);
                holder.picGrid.setVisibility(View.VISIBLE);
                holder.picGrid.setAdapter(adapter);
            } else {
                holder.picGrid.setVisibility(View.GONE);
            }
        }
        // The location line is shown only when the moment has a location, and it is hidden again
        // on rebinds without one.
        if (TextUtils.isEmpty(moment.mLocation)) {
            holder.locationView.setVisibility(View.GONE);
        } else {
            holder.locationView.setVisibility(View.VISIBLE);
            holder.locationView.setText(moment.mLocation);
        }

        // Only types 1, 2 and 4 show a price, coloured by mCanSale and formatted by
        // C2cUtil.formatPrice.
        if ((moment.mType == 1 || moment.mType == 2 || moment.mType == 4)) {
            holder.priceView.setVisibility(View.VISIBLE);
            if (moment.mCanSale) {
                holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.favor_red));
            } else {
                holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.text_main_66));
            }
            holder.priceView.setText(C2cUtil.formatPrice(mActivity, moment.mShowPrice, false));
        } else {
            holder.priceView.setVisibility(View.GONE);
        }
        // Like tap: the current mIsLiked is passed to the listener, and the event type is 1 when
        // it was 0 and 0 otherwise. The icon and count change only once updateLikeState applies
        // the confirmed result.
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.isLoggedIn()) {
                    ToastUtils.show(R.string.c2c_no_login);
                    Intent intent = RouteNavigator.getLoginIntent(mActivity);
                    RouteNavigator.startActivityPushLeft(mActivity, intent);
                } else {
                    actionListener.onItemAction(moment.mMomentId, moment.mIsLiked);
                    Map<String, Object> param = new HashMap<>();
                    param.put("type", moment.mIsLiked == 0 ? 1 : 0);
                    param.put("moment_type", moment.mType);
                    analyse(position, "圈儿首页_moment_喜欢_点击", param);
                }
            }
        });
        //点击效果
        ParamClickListener clickListener = new ParamClickListener(mActivity, moment.mType,
                moment.mRedirectType, moment.mMomentId, moment.mItemId) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // The row listener is also reused for the related-goods bar, so the view id
                // decides the event. The related bar logs its own event, and the row body logs by
                // type, with type 6 recorded as an image click at pic_position 0.
                if (v.getId() == R.id.ll_related_moments) {
                    analyse(position, "圈儿首页_moment_关联商品_点击");
                } else {
                    if (moment.mType == 5) {
                        Map<String, Object> param1 = new HashMap<>();
                        param1.put("moment_id", moment.mMomentId);
                        analyse(position, "长图文_描述_点击", param1);
                    } else if (moment.mType == 6) {
                        Map<String, Object> param1 = new HashMap<>();
                        param1.put("moment_id", moment.mMomentId);
                        param1.put("pic_position", 0);
                        analyse(position, "圈儿首页_moment_图片点击", param1);
                    } else {
                        Map<String, Object> param = new HashMap<>();
                        param.put("moment_type", moment.mType);
                        analyse(position, "圈儿首页_moment_文字点击", param);
                    }
                }
            }
        };
        // Set on the whole row, so taps outside the inner controls still reach the moment.
        convertView.setOnClickListener(clickListener);

        // The related bar shows the list size followed by a fixed suffix, e.g. three entries give
        // "3" plus that suffix; it is hidden when the list is null or empty.
        if (moment.mRelatedMomentList != null && moment.mRelatedMomentList.size() > 0) {
            holder.relatedContainer.setVisibility(View.VISIBLE);
            holder.relatedContainer.setOnClickListener(clickListener);
            holder.relatedMomentsView.setText(String.valueOf(moment.mRelatedMomentList.size()) + "件相关商品");
        } else {
            holder.relatedContainer.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Hides the view for a null comment or empty content. Otherwise every occurrence of each
     * nickname in the content is wrapped in a grey font tag and the result is parsed as HTML, so
     * for content "u1: nice" with nick "u1" only "u1" turns grey.
     */
    private void bindComment(NewTimeLineMoment.ListComment comment, TextView view) {
        if (comment == null || TextUtils.isEmpty(comment.content)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            String text = comment.content;
            if (comment.nicks != null) {
                for (String nick : comment.nicks) {
                    text = text.replace(nick, String.format("<font color=\"#666666\">%s</font>", nick));
                }
            }
            view.setText(Html.fromHtml(text));
        }
    }


    /**
     * Applies a confirmed like toggle to every moment whose id matches. mIsLiked takes the
     * confirmed value, and the count goes down by one when that value is 0 and up by one
     * otherwise, so 7 likes become 8 after a like. notifyDataSetChanged then rebinds the rows,
     * redrawing icon and count.
     */
    public void updateLikeState(SucessConfirm sucessData) {
        String momentId = sucessData.mMomentId;
        for (int i = 0; i < mData.size(); i++) {
            StreamItem item = mData.get(i);
            if (item.getItem() instanceof NewTimeLineMoment) {
                NewTimeLineMoment moment = (NewTimeLineMoment) item.getItem();
                if (TextUtils.equals(moment.mMomentId, momentId)) {
                    moment.mIsLiked = sucessData.mData;
                    if (sucessData.mData == 0) {
                        moment.mLikeUsersCount--;
                    } else {
                        moment.mLikeUsersCount++;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Applies a confirmed follow state to every moment by the followed user and to every
     * recommended-user card with that uid, then redraws so each follow button picks up the new
     * mIsFollow.
     */
    public void updateFollowState(SucessConfirm sucessData) {
        String uid = sucessData.mFollowingUid;
        for (int i = 0; i < mData.size(); i++) {
            StreamItem item = mData.get(i);
            if (item.getItem() instanceof NewTimeLineMoment) {
                NewTimeLineMoment moment = (NewTimeLineMoment) item.getItem();
                if (moment.mUserInfo != null && TextUtils.equals(moment.mUserInfo.mUid, uid)) {
                    moment.mUserInfo.mIsFollow = sucessData.mData;
                }
            } else if (item.getItem() instanceof RecommendUser) {
                RecommendUser recommend = (RecommendUser) item.getItem();
                if (TextUtils.equals(recommend.mUserInfo.mUid, uid)) {
                    recommend.mUserInfo.mIsFollow = sucessData.mData;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stops the tracked player but keeps the reference and playingPosition, so a later scroll past
     * that row calls stopPlay on it again.
     */
    private void stopPlayingVideo() {
        if (playingVideo != null) {
            playingVideo.stopPlay();
        }
    }

    /**
     * 合并条目
     */
    private static class AggregationHolder {
        TextView titleView;
        ImageView iconView;
        NoScrollRecyclerView picGrid;
        LinearLayout container;
    }

    /**
     * Views of a recommended-user card, kept in the row's tag so rebinding skips the findViewById
     * lookups.
     */
    private static class RecommendUserHolder {
        TextView titleView;
        RoundedImageView avatarView;
        TextView nameView;
        TextView introView;
        FollowButton followButton;
        LinearLayout container;
        C2CAuthView authInfo;
        View dividerView;
        View moreView;
        LinearLayout businessInfo;
    }

    //一条Moment信息
    private static class MomentHolder {
        /**
         * Covers every variant of the moment layout; binding switches visibility among
         * videoLayout, articleCover, collocationLayout and picGrid.
         */
        LinearLayout businessHead;
        LinearLayout followContainer;
        LinearLayout relatedContainer;
        TextView relatedMomentsView;
        LinearLayout businessInfo;
        ImageView iconView;
        TextView titleView;
        RoundedImageView businessAvatar;
        TextView businessName;
        TextView timeView;
        ImageView topIcon;
        CanPenetrateTextView contentView;
        TextView locationView;
        TextView priceView;
        ImageView likeIcon;
        TextView likeCountView;
        TextView commentCountView;
        NoScrollRecyclerView picGrid;
        FollowButton followButton;
        VideoLayout videoLayout;
        C2CAuthView authInfo;

        LinearLayout commentContainer;
        TextView comment1View;
        TextView comment2View;
        TextView commentMoreView;
        LinearLayout tagsContainer;
        RecyclerView tagList;
        RelativeLayout articleCover;
        RelativeLayout collocationLayout;
    }


    /**
     * 喜欢条目
     */
    private static class AggregationItemHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private ImageView coverView;

        /**
         * Looks up a grid cell's avatar, name and cover views once, when the RecyclerView creates
         * the holder.
         */
        public AggregationItemHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_title);
            coverView = (ImageView) itemView.findViewById(R.id.iv_moment);
        }
    }

    private static class LikeMomentAdapter extends BaseHeaderFooterAdapter<LikeMoments.LikeMoment> {
        /**
         * Cell size for three columns with two 3dp gaps: a 1080px screen at density 3 gives (1080
         * - 18) / 3 = 354px. It is computed once per adapter from the application context.
         */
        private int itemWidth = (DisplayUtils.getScreenWidth(MineBexApplication.getInstance()) - DisplayUtils.dip2px(
                MineBexApplication.getInstance(),
                3) * 2) / 3;

        public LikeMomentAdapter(Context context, List<LikeMoments.LikeMoment> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.c2c_item_aggregation_moment, null);
            return new AggregationItemHolder(itemView);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LikeMoments.LikeMoment moment = data.get(position);
            AggregationItemHolder aggHolder = (AggregationItemHolder) holder;
            // Each cell's height is set to itemWidth while its width fills the column, which makes
            // the cells roughly square.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.itemWidth);
            aggHolder.itemView.setLayoutParams(params);
            // The name opens the liker's profile. The context is cast to Activity, so this adapter
            // must be built with an Activity, as bindLikeMoments does.
            if (moment.mUserInfo != null) {
                aggHolder.nameView.setText(moment.mUserInfo.mNick);
                ImageLoader.with(context)
                        .load(moment.mUserInfo.mAvatar)
                        .asAvatar()
                        .into(aggHolder.avatarView);
                aggHolder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        C2CNavigator.openUserProfile((Activity) context, moment.mUserInfo.mUid);
                    }
                });
            }
            // The cover is loaded only when an image URL exists.
            if (moment.mImg != null && !moment.mImg.isEmpty()) {
                ImageLoader.with(context)
                        .load(moment.mImg)
                        .placeholder(R.color.bg_base)
                        .asGridCell()
                        .asThumbnail()
                        .into(aggHolder.coverView);
            }
        }

        @Override
        public int getDataItemViewType(int position) {
            // A single data view type, so every cell uses the same layout.
            return 0;
        }

        @Override
        public int getDataCount() {
            // Caps the grid at three cells: 5 moments show 3, 2 show 2, and an empty list shows
            // none.
            int len = data.size();
            return len <= 3 ? len : 3;
        }
    }


    /**
     * 设置标签
     */
    private void addLabels(ViewGroup layout, List<LabelInfo> labels, String imgUrl, NewTimeLineMoment moment, int position) {
        // Needs the container already laid out (see the display callback). Each label's stored
        // point is in the original image's pixel space, whose size is parsed from the URL's file
        // name, so "x_750x1000.jpg" gives width 750 and height 1000.
        if (labels.size() == 0) {
            return;
        }
        int picWidth;
        int picHeight;
        int originWidth;
        float labelPicX;
        float labelPicY;

        for (LabelInfo labelInfo : labels) {
            int widthContainer = layout.getWidth();
            int heightContainer = layout.getHeight();
            labelPicX = Float.valueOf(labelInfo.mPicX).floatValue();
            labelPicY = Float.valueOf(labelInfo.mPicY).floatValue();

            Matcher matcher = Pattern.compile(".+?_(\\d{1,5})x(\\d{1,5})\\..+?").matcher(imgUrl);
            // A URL without that size pattern ends the whole method, so no further labels are
            // placed either.
            if (!matcher.matches()) {
                return;
            }
            //如果成功 则不可能直接抛出你参数错误的异常
            originWidth = Integer.parseInt(matcher.group(1));
            picHeight = Integer.parseInt(matcher.group(2));
            picWidth = originWidth;
            Point point = computeLabelPoint(widthContainer, heightContainer, picWidth, picHeight, labelPicX, labelPicY);
            if (point == null) {
                continue;
            }
            // The label animates in and is anchored at the computed point. A tap on a type 3 label
            // jumps to its target; any other label opens its topic. Then the tag is logged with
            // next_moment_id for moment or item labels and next_topic_id otherwise.
            LabelView labelView = new LabelView(mActivity);
            labelView.startAnimation(true, 700, 1, 1);
            labelView.setLabelInfo(labelInfo);
            labelView.attachTo(layout, point.x, point.y);
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (labelInfo.type == 3) {
                        C2cUtils.jumpToTarget(mActivity, labelInfo.mMomentType, labelInfo.mRedirectType, labelInfo.mMomentId, String.valueOf(labelInfo.mIid).trim());
                    } else {
                        C2CNavigator.openTopic(mActivity, labelInfo.mTopicId);
                    }
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("moment_id", moment.mMomentId);
                    param.put("tag_id", labelInfo.mTagId);
                    if (C2cUtils.isMomentLabelType(labelInfo.mMomentType) || C2cUtils.isItemLabelType(labelInfo.mMomentType)) {
                        param.put("next_moment_id", labelInfo.mMomentId);
                    } else {
                        param.put("next_topic_id", labelInfo.mTopicId);
                    }
                    analyse(position, "moment标签点击", param);
                }
            });
        }
    }

    /**
     * 计算标签在图片的位置
     */
    private Point computeLabelPoint(int widthContainer, int heightContainer, int picWidth, int picHeight, float labelPicX, float labelPicY) {
        // Maps a point from image pixels to container pixels. Portrait images are scaled to the
        // container height and centred across: container 1080x1080, image 750x1000, point
        // (375,500) give ratio 1.08, drawn width 810, offset 135, result (540,540). Otherwise the
        // image is scaled to the width: image 800x600, point (400,300), ratio 1.35 give (540,405);
        // the int cast truncates fractions.
        float labelX;
        float labelY;
        if (picHeight > picWidth) {
            float ratio = heightContainer / (float) picHeight;
            float preDraw = (float) picWidth * ratio;
            float offsetX = (widthContainer - preDraw) / 2;
            labelX = ratio * labelPicX + offsetX;
            labelY = ratio * labelPicY;
        } else {
            float ratio = widthContainer / (float) picWidth;
            labelX = ratio * labelPicX;
            labelY = ratio * labelPicY;
        }
        return new Point((int) labelX, (int) labelY);
    }

    @Override
    protected void analyse(int pos, String eventName, Map<String, Object> param) {
        // Adds the row position under "position" before forwarding; a null map is passed on
        // unchanged. AnalyseManager receives the actionListener together with the event name.
        if (param != null) {
            param.put("position", pos);
        }
        AnalyseManager.getInstance().onClick(actionListener, eventName, param);
    }

}
