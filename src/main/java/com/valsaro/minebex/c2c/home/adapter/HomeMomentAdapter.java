/*
 * Renders a mixed feed of StreamItem rows in a ListView-style adapter. getItemViewType maps each
 * item's render_type to one of eight view types. getView then builds or reuses a holder for that
 * type: the liked-moments aggregation, the recommended user, or one of six moment layouts that all
 * go through viewFactory. The adapter keeps shared state across rows. contentWidth is measured
 * once from the first row inflated. animatingHolder, animatingPosition, animating and videoTopY
 * mark the single video card shown as playing; a play tap sets them and listHelper's onBuffering
 * callback clears them. Every click reports through analyse, which adds the row position before
 * sending the event with trackInfo.
 */
package com.valsaro.minebex.c2c.home.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.share.view.ShareDialog;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.activity.C2CHomeActivity;
import com.valsaro.minebex.c2c.activity.C2COldConcernedActivity;
import com.valsaro.minebex.c2c.activity.C2CProfileSelfActivity;
import com.valsaro.minebex.c2c.adapter.TagAdapter;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.click.ActionClickListener;
import com.valsaro.minebex.c2c.click.ItemCallback;
import com.valsaro.minebex.c2c.click.UserClickListener;
import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;
import com.valsaro.minebex.c2c.filtershow.views.LabelAnimationPoint;
import com.valsaro.minebex.c2c.filtershow.views.LabelTagView;
import com.valsaro.minebex.c2c.home.bean.LikeMoments;
import com.valsaro.minebex.c2c.home.bean.NewTimeLineMoment;
import com.valsaro.minebex.c2c.home.bean.RecommendUser;
import com.valsaro.minebex.c2c.home.bean.StreamItem;
import com.valsaro.minebex.c2c.moment.DataImageView;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.C2CUnLimitVoteHelper;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.c2c.util.ShareHelper;
import com.valsaro.minebex.c2c.video.VideoCallback;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.c2c.widget.C2CFollowButton;
import com.valsaro.minebex.c2c.widget.C2CHomeGridImagesView;
import com.valsaro.minebex.c2c.widget.CanPenetrateTextView;
import com.valsaro.minebex.c2c.widget.PeriscopeLayout;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.recyclerview.UnLimitLinearLayoutManager;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Items come from the base class's mData list and views are created against its mActivity. Each
 * getView call rebinds every listener, because the listeners capture the row position and the item
 * that is bound at that moment.
 */
public final class HomeMomentAdapter extends BaseDataAdapter<StreamItem> {

    /**
     * Types 0 to 7 are the recycling slots counted by getViewTypeCount. VIEW_TYPE_NONE is -1, the
     * value AdapterView treats as ITEM_VIEW_TYPE_IGNORE, so rows of that type are not recycled.
     */
    private static final int VIEW_TYPE_NONE = -1;
    private static final int VIEW_TYPE_LONG_TEXT = 0;
    private static final int VIEW_TYPE_LONG_TEXT_NO_IMAGE = 1;
    private static final int VIEW_TYPE_LIKE_MOMENTS = 2;
    private static final int VIEW_TYPE_RECOMMEND_USER = 3;
    private static final int VIEW_TYPE_ARTICLE = 4;
    private static final int VIEW_TYPE_VIDEO = 5;
    private static final int VIEW_TYPE_FEATURED = 6;
    private static final int VIEW_TYPE_COLLOCATION = 7;
    private static final int VIEW_TYPE_ITEM_COUNT = 8;
    /**
     * Passed to AnalyseManager with every event and called through onSelect when a follow button
     * is tapped.
     */
    ItemCallback trackInfo;
    private LayoutInflater inflater;
    /**
     * Records a vote for a moment id each time a praise tap is still under the moment's limit.
     */
    public C2CUnLimitVoteHelper praiseHelper;
    /**
     * Receives onProgress with the row position, the moment and a y offset when a video's play
     * icon is tapped. The constructor installs its buffering listener, so this must not be null.
     */
    VideoCallback<NewTimeLineMoment> listHelper;
    /**
     * Set to true when a play tap hands a video to listHelper, and set back to false by the
     * onBuffering callback.
     */
    public boolean animating;
    int animatingPosition;
    /**
     * The holder of the video card currently shown in the playing state, or null. Only one card is
     * in this state at a time, because each new play tap first resets the previous holder.
     */
    public MomentViewHolder animatingHolder;
    /**
     * Zero means not measured yet. The first row inflated, whether a moment row or a
     * recommended-user row, measures its business-info layout at full screen width and stores the
     * width here; later binds use it to cap nickname widths.
     */
    private int contentWidth = 0;
    /**
     * Integer.MIN_VALUE means no video is active. A play tap sets it to the cover image's y
     * position in window coordinates, and onBuffering resets it.
     */
    public int videoTopY = Integer.MIN_VALUE; // 视频顶部的y值
    private int paddingLarge;
    private int paddingMedium;
    public String tag;
    private int paddingSmall;

    public HomeMomentAdapter(Activity activity, List<StreamItem> data,
                             VideoCallback<NewTimeLineMoment> listHelper, ItemCallback trackInfo) {
        super(activity, data);
        // Paddings are converted from dp to pixels once here. Of them, paddingSmall becomes the
        // top padding of every row except position 0.
        paddingLarge = AppUtils3.dpToPx(mActivity, 12.0F);
        paddingMedium = AppUtils3.dpToPx(mActivity, 9.0F);
        paddingSmall = AppUtils3.dpToPx(mActivity, 8.0F);
        inflater = LayoutInflater.from(activity);
        this.listHelper = listHelper;
        // When playback reports buffering, the current card is put back to its cover-and-play-icon
        // state before the reference is dropped. updateVideoState needs the holder, so this order
        // matters; it returns early if no card is active.
        this.listHelper.setListener(new VideoCallback.PlayStateListener() {
            @Override
            public void onBuffering() {
                updateVideoState(animatingHolder, false);
                animatingHolder = null;
                animatingPosition = -1;
                animating = false;
                videoTopY = Integer.MIN_VALUE;
            }
        });
        this.trackInfo = trackInfo;
        praiseHelper = new C2CUnLimitVoteHelper(activity);
    }

    @Override
    public int getViewTypeCount() {
        // The count must exceed every non-negative value getItemViewType can return (0 to 7), or
        // list recycling breaks.
        return VIEW_TYPE_ITEM_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        StreamItem streamItem = mData.get(position);
        int renderId = streamItem.render_type;

        switch (renderId) {
            case 1:
                return VIEW_TYPE_LONG_TEXT;

            case 2:
                return VIEW_TYPE_LONG_TEXT_NO_IMAGE;

            case 3:
                return VIEW_TYPE_ARTICLE;

            case 4:
                return VIEW_TYPE_FEATURED;

            case 5:
                return VIEW_TYPE_VIDEO;

            case 6:
                return VIEW_TYPE_COLLOCATION;

            case 101:
                return VIEW_TYPE_LIKE_MOMENTS;

            case 102:
                return VIEW_TYPE_RECOMMEND_USER;
        }
        return VIEW_TYPE_NONE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        StreamItem item = mData.get(position);
        // The payload type is checked with instanceof before each cast. A render_type whose
        // payload has the wrong class falls back to a 1px placeholder instead of throwing.
        Object obj = item.getItem();
        switch (viewType) {
            case VIEW_TYPE_LONG_TEXT:
            case VIEW_TYPE_LONG_TEXT_NO_IMAGE:
            case VIEW_TYPE_ARTICLE:
            case VIEW_TYPE_VIDEO:
            case VIEW_TYPE_FEATURED:
            case VIEW_TYPE_COLLOCATION:
                // All six moment view types share the single layout that viewFactory builds and
                // binds.
                if (obj instanceof NewTimeLineMoment) {
                    convertView = viewFactory(convertView, (NewTimeLineMoment) obj, position);
                    break;
                }
                convertView = createEmptyView();
                break;
            case VIEW_TYPE_LIKE_MOMENTS:
                if (obj instanceof LikeMoments) {
                    final LikeMoments likeMoments = (LikeMoments) obj;
                    final LikeMomentsViewHolder likeHolder;
                    if (convertView == null) {
                        likeHolder = new LikeMomentsViewHolder();
                        convertView = inflater.inflate(R.layout.c2c_item_aggregation, null);
                        likeHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_like_container);
                        likeHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                        likeHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                        likeHolder.picsRecycler = (NoScrollRecyclerView) convertView.findViewById(R.id.gv_pic);
                        // The grid spacing decoration is added only when the view is created.
                        // Adding it on every bind would stack decorations on a recycled
                        // RecyclerView.
                        likeHolder.picsRecycler.addItemDecoration(new GridSpacingDecoration(0, 3, 0, 0));
                        convertView.setTag(likeHolder);
                    } else {
                        likeHolder = (LikeMomentsViewHolder) convertView.getTag();
                    }

                    // The first row sits flush at the top. Every other row gets paddingSmall on
                    // top to separate it from the row above. The same rule is repeated for each
                    // row type.
                    if (position != 0) {
                        convertView.setPadding(0, paddingSmall, 0, 0);
                    } else {
                        convertView.setPadding(0, 0, 0, 0);
                    }

                    likeHolder.titleText.setText(likeMoments.mTitle);
                    // Without an icon URL the bundled drawable is shown, so a recycled row never
                    // keeps the previous item's icon.
                    if (!TextUtils.isEmpty(likeMoments.mIcon)) {
                        ImageLoader.with(mActivity).load(likeMoments.mIcon).into(likeHolder.iconView);
                    } else {
                        likeHolder.iconView.setImageResource(R.drawable.c2c_ic_shouye_like);
                    }

                    likeHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("uid", likeMoments.mUid);
                            analyse(position, "关注tab_喜欢聚合_更多_点击", data);
                            PageNavigator.openC2CProfileWithPosition(mActivity, likeMoments.mUid, "2");
                        }
                    });

                    // A fresh LikeMomentsAdapter and a three-column GridLayoutManager are attached
                    // on each bind. The adapter itself caps the grid at three pictures. With no
                    // liked moments the grid is hidden rather than emptied.
                    if (likeMoments.mLikeMoments != null && !likeMoments.mLikeMoments.isEmpty()) {
                        likeHolder.picsRecycler.setVisibility(View.VISIBLE);
                        final LikeMomentsAdapter adapter = new LikeMomentsAdapter(mActivity, likeMoments.mLikeMoments);
                        adapter.mOnItemClickListener = new ItemClickListeners.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v) {
                                // Converts the tapped child's layout position to a data index by
                                // subtracting one when the adapter has a header. For example, with
                                // a header, layout position 2 maps to likeMoments entry 1. The
                                // same index is reported as pic_position.
                                final int momentPosition = likeHolder.picsRecycler.getChildLayoutPosition(v) - (adapter.hasHeader() ? 1 : 0);
                                final LikeMoments.LikeMoment likeMoment = adapter.getItem(momentPosition);
                                C2cUtil.openTargetWithOptions(mActivity, likeMoment.mType, likeMoment.mRedirectType,
                                        likeMoment.mMomentId, likeMoment.mItemId, false, 0);
                                Map<String, Object> data = new HashMap<>();
                                data.put("uid", likeMoments.mUid);
                                data.put("pic_position", momentPosition);
                                data.put("moment_id", likeMoment.mMomentId);
                                data.put("moment_type", likeMoment.mType);
                                analyse(position, "关注tab_喜欢聚合_点击", data);
                            }
                        };
                        GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
                        likeHolder.picsRecycler.setLayoutManager(manager);
                        likeHolder.picsRecycler.setAdapter(adapter);
                    } else {
                        likeHolder.picsRecycler.setVisibility(View.GONE);
                    }
                    break;
                }
                convertView = createEmptyView();
                break;
            case VIEW_TYPE_RECOMMEND_USER:
                if (obj instanceof RecommendUser) {
                    final RecommendUser recommendUser = (RecommendUser) obj;
                    final RecommendUserViewHolder holder;
                    if (convertView == null) {
                        holder = new RecommendUserViewHolder();
                        convertView = inflater.inflate(R.layout.c2c_item_discover_customer, null);
                        holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                        holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.iv_user_header_porprait);
                        holder.nickName = (TextView) convertView.findViewById(R.id.tv_customor_name);
                        holder.introText = (TextView) convertView.findViewById(R.id.tv_customer_introduction);
                        holder.followButton = (C2CFollowButton) convertView.findViewById(R.id.follow_btn);
                        holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
                        holder.authView = (C2CAuthView) convertView.findViewById(R.id.auth_info);
                        holder.firstLine = convertView.findViewById(R.id.line_customer_first);
                        holder.moreView = convertView.findViewById(R.id.tv_customer_more);
                        holder.businessInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_business_info);
                        // The measure uses an exact spec of the screen width for width and spec 0,
                        // which is size 0 in UNSPECIFIED mode, for height. This lets the
                        // business-info layout report its natural width before the view is
                        // attached.
                        if (contentWidth == 0) {
                            convertView.measure(View.MeasureSpec.makeMeasureSpec(AppUtils3.getScreenWidth(mActivity), View.MeasureSpec.EXACTLY), 0);
                            contentWidth = holder.businessInfoLayout.getMeasuredWidth();
                        }
                        convertView.setTag(holder);
                    } else {
                        holder = (RecommendUserViewHolder) convertView.getTag();
                    }
                    holder.nickName.setText(recommendUser.mUserInfo.mNick);
                    holder.titleText.setText(recommendUser.mTitle);
                    // The introduction line collapses when the text is empty, and it is made
                    // visible again on rebind, because views are reused.
                    if (TextUtils.isEmpty(recommendUser.mUserInfo.mIntroduce)) {
                        holder.introText.setVisibility(View.GONE);
                    } else {
                        holder.introText.setVisibility(View.VISIBLE);
                        holder.introText.setText(recommendUser.mUserInfo.mIntroduce);
                    }
                    if (position != 0) {
                        convertView.setPadding(0, paddingSmall, 0, 0);
                    } else {
                        convertView.setPadding(0, 0, 0, 0);
                    }

                    holder.avatarView.setVisibility(View.VISIBLE);
                    holder.followButton.setFollowState(recommendUser.mUserInfo.mIsFollow);
                    holder.followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a login, the tap shows a toast and opens the login page, and
                            // no follow event is sent.
                            if (!AccountManager.isLoggedIn()) {
                                ToastUtils.showShortToastRes(R.string.c2c_no_login);
                                Intent intent = PageNavigator.createLoginIntent((Context) mActivity);
                                PageNavigator.startActivityWithAnim2(mActivity, intent);
                            } else {
                                Map<String, Object> data = new HashMap<>();
                                // An mIsFollow of 1 or 2 counts as already followed: onSelect gets
                                // 1 and the event type is 0. Any other value gets onSelect 0 and
                                // type 1. The local mIsFollow is not changed here.
                                if (recommendUser.mUserInfo.mIsFollow == 1 || recommendUser.mUserInfo.mIsFollow == 2) {
                                    trackInfo.onSelect(recommendUser.mUserInfo.mUid, 1);
                                    data.put("type", 0);
                                } else {
                                    trackInfo.onSelect(recommendUser.mUserInfo.mUid, 0);
                                    data.put("type", 1);
                                }
                                data.put("uid", recommendUser.mUserInfo.mUid);
                                analyse(position, "小编推荐_关注_点击", data);
                            }
                        }
                    });

                    // The avatar request is configured field by field (loading resource,
                    // background placeholder colour, placeholder type) before into() hands it the
                    // target view.
                    int placeholder = Integer.MIN_VALUE;
                    ImageRequest request = ImageLoader.with(mActivity).load(recommendUser.mUserInfo.mAvatar);
                    request.loadingRes = placeholder;
                    request.placeholderColor(R.color.bg_base);
                    request.placeholderType = 2;
                    request.into(holder.avatarView);

                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, C2CProfileSelfActivity.class);
                            intent.putExtra("uid", recommendUser.mUserInfo.mUid);
                            intent.putExtra("test_page", "MomentAdapter");
                            PageNavigator.startActivityWithAnim2(mActivity, intent);
                            Map<String, Object> data = new HashMap<>();
                            data.put("uid_id", recommendUser.mUserInfo.mUid);
                            analyse(position, "小编推荐_用户_点击", data);
                        }
                    });
                    holder.authView.setAuthInfo(recommendUser.mUserInfo.mVerifyText, recommendUser.mUserInfo.mMallText, recommendUser.mUserInfo.mVerifyType);
                    // Caps the nickname so it leaves room for the auth badge. For example, a
                    // contentWidth of 600px and an auth max width of 150px give a nickname limit
                    // of 450px. This is skipped until contentWidth has been measured.
                    if (contentWidth > 0) {
                        holder.nickName.setMaxWidth(contentWidth - holder.authView.getAuthMaxWidth());
                    }

                    // Only the first recommended-user row shows the "more" entry.
                    if (position == 0) {
                        holder.moreView.setVisibility(View.VISIBLE);
                    } else {
                        holder.moreView.setVisibility(View.GONE);
                    }
                    holder.moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;
                }
                convertView = createEmptyView();
                break;
            default:
                convertView = createEmptyView();
                break;
        }
        // Runs for every row, including the 1px placeholders, after the type-specific binding.
        onBindBasicItemView(convertView, position);
        return convertView;
    }

    /**
     * Builds or reuses a moment card and binds it. Shared parts are bound first: header, title,
     * text, user, tags and comments. Then exactly one media area is shown based on mType: video
     * (3), long article (5), collection (6) or the image grid for anything else. Price, share,
     * praise and click handling follow. Every media view is shown or hidden explicitly on each
     * bind, because one recycled card can move between moment types.
     */
    private View viewFactory(View convertView, final NewTimeLineMoment moment, final int position) {
        final MomentViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.c2c_item_concern_business, null);
            holder = new MomentViewHolder();
            holder.businessHeadLayout = (LinearLayout) convertView.findViewById(R.id.ll_business_head);
            holder.titleIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.headerAvatar = (RoundedImageView) convertView.findViewById(R.id.iv_business_header_porprait);
            holder.nickName = (TextView) convertView.findViewById(R.id.tv_business_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.topIcon = (ImageView) convertView.findViewById(R.id.iv_top);
            holder.contentText = (CanPenetrateTextView) convertView.findViewById(R.id.tv_content);
            holder.locationText = (TextView) convertView.findViewById(R.id.tv_location);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.picsGrid = (C2CHomeGridImagesView) convertView.findViewById(R.id.gv_pics);
            holder.followButton = (C2CFollowButton) convertView.findViewById(R.id.follow_btn);
            holder.commentContainer = convertView.findViewById(R.id.ll_comment_view_container);
            holder.commentCount = (TextView) convertView.findViewById(R.id.tv_comment_num);
            holder.authView = (C2CAuthView) convertView.findViewById(R.id.auth_info);
            holder.followLayout = (LinearLayout) convertView.findViewById(R.id.ll_follow);
            holder.relatedMomentsLayout = (LinearLayout) convertView.findViewById(R.id.ll_related_moments);
            holder.relatedMomentsText = (TextView) convertView.findViewById(R.id.tv_related_moments);
            holder.businessInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_business_info);
            holder.tagsContainer = (LinearLayout) convertView.findViewById(R.id.ll_tags_container);
            holder.tagsRecycler = (RecyclerView) convertView.findViewById(R.id.rv_tags);
            // The horizontal layout manager is set once at creation. Each bind later swaps in only
            // a new TagAdapter.
            holder.tagsRecycler.setLayoutManager(new UnLimitLinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            holder.videoLayout = (ViewGroup) convertView.findViewById(R.id.video_layout);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.collocationLayout = (RelativeLayout) convertView.findViewById(R.id.rl_collocation);
            holder.periscopeLayout = (PeriscopeLayout) convertView.findViewById(R.id.periscope);
            // The periscope layout draws its praise bubbles from the vote helper's bubble resource
            // ids.
            holder.periscopeLayout.setDrawables(C2CUnLimitVoteHelper.bubbleResIds);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_praise);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.tv_praise_count);
            holder.praiseContainer = convertView.findViewById(R.id.ll_praise_container);
            holder.shareButton = convertView.findViewById(R.id.iv_share);
            holder.articleCover = (RelativeLayout) convertView.findViewById(R.id.article_cover);
            // The article cover's aspect fields are set once on creation: fixedAspect is true, the
            // numerator is 664 and the denominator is 1000. The card's later article binds reuse
            // this same view.
            DataImageView articleImageView = (DataImageView) holder.articleCover.findViewById(R.id.article_iv_cover);
            articleImageView.fixedAspect = true;
            articleImageView.aspectDenominator = 1000;
            articleImageView.aspectNumerator = 664;
            // Shares contentWidth with recommended-user rows. Whichever kind of row is inflated
            // first does the measuring, and later inflations skip it.
            if (contentWidth == 0) {
                convertView.measure(View.MeasureSpec.makeMeasureSpec(AppUtils3.getScreenWidth(mActivity), View.MeasureSpec.EXACTLY), 0);
                contentWidth = holder.businessInfoLayout.getMeasuredWidth();
            }

            convertView.setTag(holder);
        } else {
            holder = (MomentViewHolder) convertView.getTag();
        }
        // Clears praise bubbles that the previous moment left on a recycled card before this
        // moment's state is bound.
        holder.periscopeLayout.removeAllViews();

        if (position != 0) {
            convertView.setPadding(0, paddingSmall, 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        // Captured for the play-tap handler, which uses the row root both as the boundary of its
        // parent walk and as the base for the y offset.
        final View itemRoot = convertView;
        // The title and its icon share a parent, so hiding that parent hides the whole title bar
        // when there is no title.
        View titleView = ((View) holder.titleText.getParent());
        if (TextUtils.isEmpty(moment.mTitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            holder.titleText.setText(moment.mTitle);
            if (!TextUtils.isEmpty(moment.mIcon)) {
                ImageLoader.with(mActivity).load(moment.mIcon).into(holder.titleIcon);
            } else {
                holder.titleIcon.setImageResource(R.drawable.c2c_ic_shouye_like);
            }

            // The uid is stored on the view under tag_uid, and UserClickListener's own onClick
            // runs through super before the event is logged.
            titleView.setTag(R.id.tag_uid, moment.mUid);
            titleView.setOnClickListener(new UserClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    Map<String, Object> data = new HashMap<>();
                    data.put("user_id", moment.mUid);
                    analyse(position, "aggregation_single", data);
                }
            });
        }

        holder.timeText.setText(moment.mGmtCreate);

        if (TextUtils.isEmpty(moment.mContent)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            // Content is rendered as rich text from the raw text, its URLs, circles and @
            // mentions, and it also carries the position, moment id and type for tracking.
            C2cUtil.setRichTextWithTracking(holder.contentText, mActivity, moment.mContent, moment.mUrls,
                    moment.mLiteralCircles, moment.mLiteralAts, true,
                    "圈儿首页", position, moment.mMomentId, moment.mType);
        }
        // Everything in this block depends on mUserInfo. When it is null, none of the nickname,
        // follow, auth, top-icon or avatar views are touched on this bind.
        if (moment.mUserInfo != null) {
            holder.nickName.setText(moment.mUserInfo.mNick);
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setFollowState(moment.mUserInfo.mIsFollow);
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AccountManager.isLoggedIn()) {
                        ToastUtils.showShortToastRes(R.string.c2c_no_login);
                        Intent intent = PageNavigator.createLoginIntent((Context) mActivity);
                        PageNavigator.startActivityWithAnim2(mActivity, intent);
                    } else {
                        // Follows the same rule as recommended users: mIsFollow 1 or 2 sends type
                        // 0 and onSelect 1. Here the same event data is also attached to the
                        // tapped view through ViewBindHelper.appendData before onSelect runs.
                        if (moment.mUserInfo.mIsFollow == 1 || moment.mUserInfo.mIsFollow == 2) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("type", 0);
                            data.put("moment_type", moment.mType);
                            data.put("moment_id", moment.mMomentId);
                            analyse(position, "moment_关注_点击", data);
                            ViewBindHelper.appendData(v, data);
                            trackInfo.onSelect(moment.mUserInfo.mUid, 1);
                        } else {
                            Map<String, Object> data = new HashMap<>();
                            data.put("type", 1);
                            data.put("moment_type", moment.mType);
                            data.put("moment_id", moment.mMomentId);
                            analyse(position, "moment_关注_点击", data);
                            ViewBindHelper.appendData(v, data);
                            trackInfo.onSelect(moment.mUserInfo.mUid, 0);
                        }
                    }
                }
            });
            holder.authView.setAuthInfo(moment.mUserInfo.mVerifyText, moment.mUserInfo.mMallText, moment.mUserInfo.mVerifyType);
            if (moment.mIsTop) {
                holder.topIcon.setVisibility(View.VISIBLE);
            } else {
                holder.topIcon.setVisibility(View.GONE);
            }
            // A pinned moment also reserves the top icon's natural width plus 3dp. For example,
            // with contentWidth 600, auth 150, an icon 40px wide and 3dp equal to 9px, the
            // nickname cap is 600 - 150 - 49 = 401px. Without the pin the cap is 450.
            if (contentWidth > 0) {
                if (moment.mIsTop) {
                    // measure(0, 0) uses UNSPECIFIED for both axes, so the measured width is the
                    // icon's natural width even before layout.
                    holder.topIcon.measure(0, 0);
                    int topIconWidth = holder.topIcon.getMeasuredWidth() + AppUtils3.dpToPx(mActivity, 3.0F);
                    holder.nickName.setMaxWidth(contentWidth - holder.authView.getAuthMaxWidth() - topIconWidth);
                } else {
                    holder.nickName.setMaxWidth(contentWidth - holder.authView.getAuthMaxWidth());
                }
            }
            ImageRequest avatarRequest = ImageLoader.with(mActivity).load(moment.mUserInfo.mAvatar);
            avatarRequest.loadingRes = R.drawable.img_loading_avatar;
            avatarRequest.placeholderType = 2;
            avatarRequest.into(holder.headerAvatar);
            holder.businessHeadLayout.setTag(R.id.tag_uid, moment.mUserInfo.mUid);
            holder.businessHeadLayout.setOnClickListener(new UserClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    Map<String, Object> data = new HashMap<>();
                    data.put("moment_type", moment.mType);
                    data.put("moment_id", moment.mMomentId);
                    analyse(position, "moment_发布人头像_点击", data);
                }
            });
        }

        // A new TagAdapter is created on each bind for the moment's tags. The tap handler turns a
        // child's adapter position into a data index by removing the header slot.
        if (moment.mMomentTags == null || moment.mMomentTags.isEmpty()) {
            holder.tagsContainer.setVisibility(View.GONE);
        } else {
            holder.tagsContainer.setVisibility(View.VISIBLE);
            final TagAdapter adapter = new TagAdapter(mActivity, moment.mMomentTags);
            adapter.mOnItemClickListener = new ItemClickListeners.OnItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    int tagPosition = holder.tagsRecycler.getChildAdapterPosition(v) - (adapter.hasHeader() ? 1 : 0);
                    if (adapter.mData != null && adapter.mData.get(tagPosition).tid == 0) {
                    }
                }
            };
            holder.tagsRecycler.setAdapter(adapter);
        }

        // Counts from 1 to 99 are shown as numbers. Anything above 99, for example 100, shows the
        // ellipsis text instead. A count of 0 hides the label.
        if (moment.mCommentCount > 0) {
            holder.commentCount.setVisibility(View.VISIBLE);
            holder.commentCount.setText(moment.mCommentCount > 99 ? "···" : String.valueOf(moment.mCommentCount));
        } else {
            holder.commentCount.setVisibility(View.GONE);
        }

        // Stays empty when a branch finds no first image, and the empty string is then passed to
        // the loader.
        String imageUrl = "";
        // Type 3 shows the video layout with its cover and play icon and hides the other three
        // media areas.
        if (moment.mType == 3) {
            //视频
            holder.contentText.setMaxLines(Integer.MAX_VALUE);
            holder.picsGrid.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.articleCover.setVisibility(View.GONE);
            holder.collocationLayout.setVisibility(View.GONE);
            // Always starts in the non-playing state, because this recycled card may be the one
            // that was last marked as playing.
            updateVideoState(holder, false);
            if (moment.mImgs != null && !moment.mImgs.isEmpty()) {
                imageUrl = moment.mImgs.get(0).mUrl;
            }
            ImageRequest request = ImageLoader.with(mActivity).load(imageUrl);
            request.loadType = 4;
            request.loadingRes = Integer.MIN_VALUE;
            request.into(holder.coverImage);
            // Every bind of a video card clears the black background of the current animating
            // holder. animatingHolder itself is left set.
            if (animatingHolder != null) {
                animatingHolder.videoLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
            }
            holder.playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing when the moment has no video URL or no listHelper is set.
                    if (TextUtils.isEmpty(moment.mVideoUrl)) return;
                    if (listHelper != null) {

                        // Computes the cover's offset inside the row by hand. It applies the
                        // cover's own matrix and left/top, then climbs the ancestors, applying
                        // each one's matrix and adding its left/top minus its scroll. The walk
                        // stops once the next parent would be itemRoot, so that ancestor chain is
                        // summed without going past the row root.
                        View coverImage = holder.coverImage;
                        // get the coverImage real location in the view tree
                        float x;
                        float y;
                        float[] coords = new float[2];
                        coords[0] = (float) coverImage.getLeft();
                        coords[1] = (float) coverImage.getTop();
                        coverImage.getMatrix().mapPoints(coords);

                        coords[0] = coords[0] + ((float) coverImage.getLeft());
                        coords[1] = coords[1] + ((float) coverImage.getTop());

                        ViewParent obj = coverImage.getParent();
                        while (obj instanceof View) {
                            View v1 = (View) obj;

                            v1.getMatrix().mapPoints(coords);

                            coords[0] = coords[0] + ((float) (v1.getLeft() - v1.getScrollX()));
                            coords[1] = coords[1] + ((float) (v1.getTop() - v1.getScrollY()));

                            obj = v1.getParent();

                            if (obj == itemRoot) {
                                break;
                            }
                        }
                        x = coords[0];
                        y = coords[1];

                        // Rounds both coordinates. Only the y value is used below.
                        int[] location = new int[]{Math.round(x), Math.round(y)};

                        // Passes the row's y inside the list plus the cover's offset inside the
                        // row. For example, a row at y 300 with the cover 120px down passes 420.
                        listHelper.onProgress(position, moment, itemRoot.getY() + location[1]);

                        // Resets the previous card first (a no-op on the first tap, when the
                        // holder is null), then marks this card as playing. Two cards can
                        // therefore never both show the black playing background.
                        updateVideoState(animatingHolder, false);
                        animatingHolder = holder;
                        animatingPosition = position;
                        updateVideoState(animatingHolder, true);
                        animating = true;

                        // Unlike the value sent to onProgress, this uses window coordinates. The
                        // value is kept in videoTopY.
                        int[] coverLoc = new int[2];
                        animatingHolder.coverImage.getLocationInWindow(coverLoc);
                        videoTopY = coverLoc[1];
                    }
                }
            });
            // Tapping the cover, rather than the play icon, opens the moment through
            // ActionClickListener instead of playing inline.
            ActionClickListener listener = new ActionClickListener(mActivity, moment.mType, moment.mRedirectType, moment.mMomentId, moment.mItemId);
            holder.coverImage.setOnClickListener(listener);
        } else if (moment.mType == 5) {
            // 长图文
            holder.contentText.setMaxLines(3);
            holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
            holder.videoLayout.setVisibility(View.GONE);
            holder.picsGrid.setVisibility(View.GONE);
            holder.articleCover.setVisibility(View.VISIBLE);
            holder.collocationLayout.setVisibility(View.GONE);
            DataImageView coverImage = (DataImageView) holder.articleCover.findViewById(R.id.article_iv_cover);
            // Unlike the other branches, this one calls size() on mImgs directly, so mImgs must
            // not be null for type 5. The first image's URL is both stored on the cover view and
            // loaded into it.
            imageUrl = moment.mImgs.size() > 0 ? moment.mImgs.get(0).mUrl : "";
            coverImage.setAbsolutePath(imageUrl);
            ImageRequest request = ImageLoader.with(mActivity).load(imageUrl);
            request.loadType = 7;
            request.into(coverImage);
            TextView titleText = (TextView) holder.articleCover.findViewById(R.id.aticle_tv_title);
            titleText.setText(moment.mArticleTitle);
            // One listener serves the title, the cover and both "read" views. super.onClick
            // performs the navigation first; the view id then only selects which event name is
            // logged.
            View.OnClickListener clickListener = new ActionClickListener(mActivity, moment.mType, moment.mRedirectType, moment.mMomentId, moment.mItemId) {

                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    int id = v.getId();
                    if (id == R.id.moment_iv_read || id == R.id.moment_tv_read) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("moment_id", moment.mMomentId);
                        analyse(position, "长图文_阅读全文_点击", data);
                    } else if (id == R.id.aticle_tv_title || id == R.id.article_iv_cover) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("moment_id", moment.mMomentId);
                        analyse(position, "长图文_封面_点击", data);
                    } else {
                        Map<String, Object> data = new HashMap<>();
                        data.put("moment_id", moment.mMomentId);
                        analyse(position, "长图文_描述_点击", data);
                    }
                }

            };
            titleText.setOnClickListener(clickListener);
            coverImage.setOnClickListener(clickListener);
            View readView = holder.articleCover.findViewById(R.id.moment_iv_read);
            readView.setOnClickListener(clickListener);
            readView = holder.articleCover.findViewById(R.id.moment_tv_read);
            readView.setOnClickListener(clickListener);
        } else if (moment.mType == 6) {
            //合辑
            holder.contentText.setMaxLines(Integer.MAX_VALUE);
            holder.picsGrid.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.articleCover.setVisibility(View.GONE);
            holder.collocationLayout.setVisibility(View.VISIBLE);
            // Removes every child of the collection layout except the image, which drops the label
            // views that the previous bind attached to this recycled card.
            final ImageView iv = (ImageView) holder.collocationLayout.findViewById(R.id.iv_collocation);
            holder.collocationLayout.removeAllViews();
            holder.collocationLayout.addView(iv);
            if (moment != null && moment.mImgs != null && moment.mImgs.size() > 0) {
                imageUrl = moment.mImgs.get(0).mUrl;
            }
            ImageRequest request = ImageLoader.with(mActivity).load(imageUrl);
            request.loadType = 7;
            // The image is fetched rather than loaded into a view, so that sizing and label
            // placement can happen once the bitmap has arrived. Only a Bitmap result is handled.
            request.listener = new ImageLoadListener() {
                @Override
                public void onLoadStarted(View v) {

                }

                @Override
                public void onLoadFailed(View v, String url, String error) {

                }

                @Override
                public void onLoadSuccessed(View v, String url, Object obj) {
                    if (obj instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) obj;
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        int fullWidth = AppUtils3.getScreenWidth(mActivity);
                        // A landscape bitmap fills the screen width at its own ratio; any other
                        // bitmap becomes a full-width square. For example, an 800x400 bitmap on a
                        // 1080px screen becomes 1080x540, and a 600x900 one becomes 1080x1080.
                        if (w > h) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fullWidth, h * fullWidth / w);
                            iv.setLayoutParams(params);
                        } else {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fullWidth, fullWidth);
                            iv.setLayoutParams(params);
                        }
                        iv.setImageBitmap(bitmap);
                        // Measures and lays out the layout right away so that getWidth and
                        // getHeight return real sizes in the label loop below, before the normal
                        // layout pass.
                        holder.collocationLayout.measure(0, 0);
                        holder.collocationLayout.layout(0, 0, holder.collocationLayout.getMeasuredWidth(), holder.collocationLayout.getMeasuredHeight());
                        if (moment != null && moment.mImgs != null && moment.mImgs.size() > 0) {
                            List<LabelInfo> tags = moment.mImgs.get(0).mTags;
                            if (tags != null && tags.size() > 0) {
                                for (final LabelInfo info : tags) {
                                    int w2 = holder.collocationLayout.getWidth();
                                    int h2 = holder.collocationLayout.getHeight();
                                    // The image's original size is read from a URL of the form
                                    // "name_WxH.ext". For example, "pic_750x1000.jpg" gives a
                                    // width of 750 and a height of 1000. If the URL does not
                                    // match, the return exits the whole callback, so no label for
                                    // this image is placed.
                                    Pattern pattern = Pattern.compile(".+?_(\\d{1,5})x(\\d{1,5})\\..+?");
                                    Matcher matcher = pattern.matcher(moment.mImgs.get(0).mUrl);
                                    if (matcher.matches()) {
                                        int realWidth = Integer.parseInt(matcher.group(1));
                                        int realHeight = Integer.parseInt(matcher.group(2));
                                        float offsetX = 0;
                                        float offsetY = 0;
                                        float dx = 0;
                                        float dy = 0;
                                        // The label's stored picture coordinates are parsed as
                                        // floats. A non-numeric value throws NumberFormatException
                                        // here.
                                        float X = Float.valueOf(info.mPicX);
                                        float Y = Float.valueOf(info.mPicY);
                                        // A tall image is scaled to the layout height and centred
                                        // horizontally. For example, with a 1080x1080 layout and a
                                        // 750x1000 image, scaleH is 1.08 and offsetX is (1080 -
                                        // 810) / 2 = 135, so a label at (100, 200) lands at (243,
                                        // 216).
                                        if (realHeight > realWidth) {
                                            /**
                                             * 图片 较高 实际显示
                                             */
                                            float scaleH = (float) h2 / (float) realHeight;
                                            offsetX = (float) (w2 - scaleH * realWidth) / 2;
                                            offsetY = 0;
                                            dx = X * scaleH;
                                            dy = Y * scaleH;
                                        } else {
                                            /**
                                             * 图片 较宽 实际显示
                                             */
                                            float scaleW = (float) w2 / (float) realWidth;
                                            offsetX = 0;
                                            offsetY = 0;
                                            dx = X * scaleW;
                                            dy = Y * scaleW;
                                        }
                                        Point p = new Point();
                                        p.x = (int) (dx + offsetX);
                                        p.y = (int) (dy + offsetY);
                                        LabelTagView labelView = new LabelTagView(mActivity);
                                        // start the label's pulsing point animation
                                        LabelAnimationPoint animationPoint = labelView.point;
                                        // Each label's point sits in a 30dp square and pulses
                                        // between 1dp and 10dp radius. The animation waits 500ms,
                                        // runs for 700ms and repeats once, so it plays twice. Any
                                        // running animator on the point is cancelled before it is
                                        // replaced.
                                        int minRadius = AppUtils3.dpToPx(1.0F);
                                        int maxRadius = AppUtils3.dpToPx(10.0F);
                                        animationPoint.setLayoutParams(new LinearLayout.LayoutParams(AppUtils3.dpToPx(30.0F), AppUtils3.dpToPx(30.0F)));
                                        if (animationPoint.animator != null && animationPoint.animator.isRunning()) {
                                            animationPoint.animator.cancel();
                                        }
                                        animationPoint.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                                        animationPoint.animator.setDuration(700L);
                                        animationPoint.animator.setRepeatCount(1);
                                        animationPoint.animator.setRepeatMode(ValueAnimator.RESTART);
                                        animationPoint.animator.setStartDelay(500L);
                                        animationPoint.animator.addUpdateListener(animationPoint.createUpdateListener(maxRadius, minRadius));
                                        animationPoint.animator.addListener(animationPoint.createEndListener(minRadius));
                                        animationPoint.animator.start();
                                        labelView.setLabelInfo(info);
                                        labelView.attachTo(holder.collocationLayout, p.x, p.y);
                                        labelView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A label of type 3 opens its target moment. Any
                                                // other label opens its topic circle. In both cases
                                                // the tag click is logged afterwards.
                                                if (info.type == 3) {
                                                    C2cUtil.openTarget(mActivity, info.mMomentType, info.mRedirectType, info.mMomentId,
                                                            String.valueOf(info.mIid).trim());
                                                } else {
                                                    C2CNavigator.openTopicCircle(mActivity,
                                                            info.mTopicId);
                                                }
                                                HashMap<String, Object> data = new HashMap<>();
                                                data.put("moment_id", moment.mMomentId);
                                                data.put("tag_id", info.mTagId);
                                                // For moment types that C2cUtil counts as type one
                                                // or type four, the logged data names the next
                                                // moment; otherwise it names the next topic.
                                                if (C2cUtil.isTypeOne(info.mMomentType) || C2cUtil.isTypeFour(info.mMomentType)) {
                                                    data.put("next_moment_id", info.mMomentId);
                                                } else {
                                                    data.put("next_topic_id", info.mTopicId);
                                                }
                                                analyse(position, "moment标签点击", data);
                                            }
                                        });
                                    } else {
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }

            };
            request.fetch();
        } else {
            // The default branch shows the image grid. Empty URLs are dropped first, so the grid
            // count equals the number of usable URLs. With no images the grid is hidden.
            holder.contentText.setMaxLines(Integer.MAX_VALUE);
            holder.articleCover.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.collocationLayout.setVisibility(View.GONE);
            if (moment.mImgs != null && moment.mImgs.size() > 0) {
                List<String> urls = new ArrayList<>();
                for (ImgItem item : moment.mImgs) {
                    if (!TextUtils.isEmpty(item.mUrl)) {
                        urls.add(item.mUrl);
                    }
                }
                holder.picsGrid.setVisibility(View.VISIBLE);
                holder.picsGrid.setImages(urls, urls.size());
                holder.picsGrid.setOnItemClickListener(new C2CHomeGridImagesView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // The tapped image index is passed as the position both to the event and
                        // to openTargetWithOptions, so the opened page can start at that picture.
                        Map<String, Object> data = new HashMap<>();
                        data.put("moment_id", moment.mMomentId);
                        analyse(index, "moment_图片点击", data);
                        C2cUtil.openTargetWithOptions(mActivity, moment.mType, moment.mRedirectType,
                                moment.mMomentId, moment.mItemId, false, index);
                    }
                });
            } else {
                holder.picsGrid.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(moment.mLocation)) {
            holder.locationText.setVisibility(View.GONE);
        } else {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText(moment.mLocation);
        }

        // Only moment types 1, 2 and 4 show a price. The text is red when mCanSale is true and
        // grey otherwise.
        if (moment.mType == 1
                || moment.mType == 2
                || moment.mType == 4) {
            holder.priceText.setVisibility(View.VISIBLE);
            if (moment.mCanSale) {
                holder.priceText.setTextColor(mActivity.getResources().getColor(R.color.favor_red));
            } else {
                holder.priceText.setTextColor(mActivity.getResources().getColor(R.color.text_main_66));
            }
            holder.priceText.setText(C2cUtil.formatPrice(mActivity, moment.mShowPrice, false));
        } else {
            holder.priceText.setVisibility(View.GONE);
        }

        // With no share info, the listener is cleared, so a recycled card cannot share the
        // previous moment. The home activity and the old concerned activity receive the share
        // fields and open their own dialog. Any other BaseActivity goes through ShareHelper and a
        // new ShareDialog. Other activities do nothing.
        holder.shareButton.setOnClickListener(moment.mShareInfo == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof C2CHomeActivity) {
                    C2CHomeActivity activity = (C2CHomeActivity) mActivity;
                    activity.shareTitle = moment.mShareInfo.shareTitle;
                    activity.shareText = moment.mShareInfo.shareDesc;
                    activity.shareImage = moment.mShareInfo.shareIcon;
                    activity.shareUrl = moment.mShareInfo.shareLink;
                    activity.showShareDialog(activity, moment.mShareInfo.shareChannel);
                    Map<String, Object> data = new HashMap<>();
                    data.put("moment_id", moment.mMomentId);
                    analyse(position, "moment_分享点击", data);
                    return;
                } else if (mActivity instanceof C2COldConcernedActivity) {
                    C2COldConcernedActivity activity = (C2COldConcernedActivity) mActivity;
                    activity.shareTitle = moment.mShareInfo.shareTitle;
                    activity.shareContent = moment.mShareInfo.shareDesc;
                    activity.shareImageUrl = moment.mShareInfo.shareIcon;
                    activity.shareUrl = moment.mShareInfo.shareLink;
                    activity.showShareDialog(activity, moment.mShareInfo.shareChannel);
                    Map<String, Object> data = new HashMap<>();
                    data.put("moment_id", moment.mMomentId);
                    analyse(position, "moment_分享点击", data);
                    return;
                }

                if (mActivity instanceof BaseActivity) {
                    ShareHelper helper = new ShareHelper(mActivity, moment.mShareInfo.shareChannel,
                            moment.mShareInfo.shareTitle, moment.mShareInfo.shareDesc,
                            moment.mShareInfo.shareIcon, moment.mShareInfo.shareLink);
                    new ShareDialog().show(helper.activity, helper.platforms, helper.createShareListener());
                    Map<String, Object> data = new HashMap<>();
                    data.put("moment_id", moment.mMomentId);
                    analyse(position, "moment_分享点击", data);
                }
            }
        });

        // With no mZanInfo, both counts stay 0, which hides the count and shows the unpraised
        // icon.
        int likeCount = 0;
        int userZanedLikeCount = 0;
        if (moment.mZanInfo != null) {
            likeCount = moment.mZanInfo.zanUsersCount;
            userZanedLikeCount = moment.mZanInfo.zanSelfCount;
        }

        if (likeCount != 0) {
            holder.praiseCount.setVisibility(View.VISIBLE);
            // Counts above 999, for example 1000, are shown as "999+".
            if (likeCount > 999) {
                holder.praiseCount.setText("999+");
            } else {
                holder.praiseCount.setText(String.valueOf(likeCount));
            }
        } else {
            holder.praiseCount.setVisibility(View.GONE);
        }

        // The moment counts as praised by this user when zanSelfCount is non-zero, which switches
        // the count to red and the icon to its praised drawable.
        if (userZanedLikeCount != 0) {
            holder.praiseCount.setTextColor(mActivity.getResources().getColor(R.color.bg_red_ff4965));
            holder.praiseIcon.setImageResource(R.drawable.ic_funline_praised);
        } else {
            holder.praiseCount.setTextColor(mActivity.getResources().getColor(R.color.text_main_66));
            holder.praiseIcon.setImageResource(R.drawable.ic_funline_praise);
        }

        holder.praiseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A praise tap needs a login. When mZanInfo is null the tap does nothing further.
                if (!AccountManager.isLoggedIn()) {
                    ToastUtils.showShortToastRes(R.string.c2c_no_login);
                    Intent intent = PageNavigator.createLoginIntent((Context) mActivity);
                    PageNavigator.startActivityWithAnim2(mActivity, intent);
                } else if (moment.mZanInfo != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("moment_id", moment.mMomentId);
                    analyse(position, "moment_点赞点击", data);
                    // Allows a tap while the user's own count is below zanLimit. For example, with
                    // a limit of 10 and a self count of 10, the tap only shows the toast. An
                    // accepted tap records the vote and raises both counts in place on the model,
                    // so a later rebind shows the new totals.
                    if (moment.mZanInfo.zanLimit - moment.mZanInfo.zanSelfCount > 0) {
                        praiseHelper.recordVote(moment.mMomentId);
                        holder.praiseCount.setVisibility(View.VISIBLE);
                        holder.praiseCount.setTextColor(mActivity.getResources().getColor(R.color.bg_red_ff4965));
                        moment.mZanInfo.zanSelfCount += 1;
                        moment.mZanInfo.zanUsersCount += 1;
                        if (moment.mZanInfo.zanUsersCount > 999) {
                            holder.praiseCount.setText("999+");
                        } else {
                            holder.praiseCount.setText(String.valueOf(moment.mZanInfo.zanUsersCount));
                        }
                        holder.praiseIcon.setImageResource(R.drawable.ic_funline_praised);
                        // The bubble area's width is the measured text width of the user's own
                        // count plus 50dp. For example, "3" measuring 20px with 50dp equal to
                        // 150px gives a width of 170px. addBubble then animates one bubble.
                        Paint paint = holder.praiseCount.getPaint();
                        float len = paint.measureText(String.valueOf(moment.mZanInfo.zanSelfCount));
                        holder.periscopeLayout.getLayoutParams().width = (int) (len + AppUtils3.dpToPx(mActivity, 50.0F));
                        holder.periscopeLayout.addBubble();
                    } else {
                        ToastUtils.showShortToast("赞爆了!");
                    }
                }
            }
        });

        // One listener serves the whole card and the related-goods strip. super.onClick opens the
        // moment first. The related strip is recognised by its id; other taps log by moment type,
        // and types 1, 2 and 4 get their own labels, with everything else under a shared label.
        ActionClickListener itemClick = new ActionClickListener(mActivity, moment.mType, moment.mRedirectType, moment.mMomentId, moment.mItemId) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (v.getId() == R.id.ll_related_moments) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("moment_id", moment.mMomentId);
                    analyse(position, "moment_关联商品_点击", data);
                } else if (moment.mType == 5) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("moment_id", moment.mMomentId);
                    analyse(position, "长图文_描述_点击", data);
                } else if (moment.mType == 6) {
                    //合辑
                    Map<String, Object> data = new HashMap<>();
                    data.put("moment_id", moment.mMomentId);
                    data.put("pic_position", 0);
                    analyse(position, "moment_图片点击", data);
                } else {
                    Map<String, Object> data = new HashMap<>();
                    switch (moment.mType) {
                        case 1:
                            data.put("moment_type", "集市商品");
                            break;
                        case 2:
                            data.put("moment_type", "商城商品");
                            break;
                        case 4:
                            data.put("moment_type", "简版商城商品");
                            break;
                        default:
                            data.put("moment_type", "其他商品");
                            break;
                    }
                    data.put("moment_id", moment.mMomentId);
                    analyse(position, "moment_点击", data);
                }
            }
        };

        convertView.setOnClickListener(itemClick);

        // The text is a two-character prefix, the count, then a suffix. The colour span runs from
        // index 2 to 2 plus the count's length, so only the digits turn red. For example, 12
        // related items are coloured at indices 2 to 4.
        if (moment.mRelatedMomentList != null && moment.mRelatedMomentList.size() > 0) {
            holder.relatedMomentsLayout.setVisibility(View.VISIBLE);
            holder.relatedMomentsLayout.setOnClickListener(itemClick);
            SpannableStringBuilder builder = new SpannableStringBuilder("关联");
            String count = String.valueOf(moment.mRelatedMomentList.size());
            builder.append(count);
            builder.append("件商品");
            builder.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.bg_red_ff4965)),
                    2, 2 + count.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.relatedMomentsText.setText(builder);
        } else {
            holder.relatedMomentsLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Takes the holder as a parameter, so callers can reset a card other than the current
     * animatingHolder. Null is ignored. In the playing state the cover turns invisible (it keeps
     * its space), the play icon is removed and the video area turns black. Otherwise all three are
     * restored.
     */
    final void updateVideoState(MomentViewHolder animatingHolder, boolean isPlaying) {
        if (animatingHolder == null) {
            return;
        }
        if (isPlaying) {
            animatingHolder.coverImage.setVisibility(View.INVISIBLE);
            animatingHolder.playIcon.setVisibility(View.GONE);
            animatingHolder.videoLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.c2c_black));
        } else {
            animatingHolder.coverImage.setVisibility(View.VISIBLE);
            animatingHolder.playIcon.setVisibility(View.VISIBLE);
            animatingHolder.videoLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
        }

    }

    /**
     * Builds a fresh, full-width placeholder 1px tall with no holder tag. It fills rows whose
     * payload does not match their view type and rows of unknown type.
     */
    private View createEmptyView() {
        View emptyView = new View(mActivity);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(-1, 1));
        emptyView.setBackgroundColor(mActivity.getResources().getColor(R.color.bg_base));
        return emptyView;
    }

    @Override
    public void analyse(int position, String eventType, Map data) {
        if (data != null) {
            data.put("position", position);
        }
        AnalyseManager.getInstance().onClick(trackInfo, eventType, data);
    }

    /**
     * One holder serves all six moment layouts, so every media area has a field even though each
     * bind shows only one area. coverImage is public so that code outside the class can reach it.
     */
    public static final class MomentViewHolder {
        LinearLayout businessHeadLayout;
        public ImageView coverImage;
        ImageView topIcon;
        RoundedImageView headerAvatar;
        TextView nickName;
        TextView titleText;
        ImageView titleIcon;
        TextView timeText;
        CanPenetrateTextView contentText;
        C2CHomeGridImagesView picsGrid;
        C2CFollowButton followButton;
        TextView locationText;
        TextView priceText;
        TextView commentCount;
        View commentContainer;
        C2CAuthView authView;
        LinearLayout followLayout;
        LinearLayout relatedMomentsLayout;
        TextView relatedMomentsText;
        LinearLayout businessInfoLayout;
        LinearLayout tagsContainer;
        RecyclerView tagsRecycler;
        ViewGroup videoLayout;
        ImageView playIcon;
        RelativeLayout articleCover;
        RelativeLayout collocationLayout;

        PeriscopeLayout periscopeLayout;
        ImageView praiseIcon;
        TextView praiseCount;
        View praiseContainer;
        View shareButton;
    }

    /**
     * Holds the recommended-user row's views. firstLine is looked up but not bound in this
     * adapter.
     */
    static final class RecommendUserViewHolder {
        TextView titleText;
        RoundedImageView avatarView;
        TextView nickName;
        TextView introText;
        C2CFollowButton followButton;
        LinearLayout container;
        View moreView;
        View firstLine;
        LinearLayout businessInfoLayout;
        C2CAuthView authView;
    }

    /**
     * Holds the liked-moments aggregation row's views. Its grid gets a new adapter on each bind.
     */
    static final class LikeMomentsViewHolder {
        LinearLayout container;
        TextView titleText;
        ImageView iconView;
        NoScrollRecyclerView picsRecycler;
    }

    /**
     * Shows up to three liked moments as cells in a three-column grid, each with the liker's
     * avatar, nickname and the moment image.
     */
    static final class LikeMomentsAdapter extends BaseRecyclerViewAdapter<LikeMoments.LikeMoment> {

        private int itemSize;

        public LikeMomentsAdapter(Context context, List<LikeMoments.LikeMoment> data) {
            super(context, data);
            // Computes the cell size from the application's screen width, leaving two 3dp gaps
            // across three columns. For example, a 1080px screen with 3dp equal to 9px gives (1080
            // - 18) / 3 = 354px.
            int screenW = AppUtils3.getScreenWidth(AppGlobals.getApplication());
            int spanCount = 3;
            float spaceDP = 3.0F;
            itemSize = (screenW - AppUtils3.dpToPx(AppGlobals.getApplication(), spaceDP) * (spanCount - 1)) / spanCount;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout params are set in bindItemViewHolder
            // instead.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_item_aggregation_moment, null);
            return new LikeMomentViewHolder(view);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LikeMoments.LikeMoment moment = mData.get(position);
            LikeMomentViewHolder momentHolder = (LikeMomentViewHolder) holder;
            // Each cell fills its column width and is itemSize tall, so it is square when the
            // column equals itemSize.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(-1, itemSize);
            momentHolder.itemView.setLayoutParams(params);
            // With no user info, the nickname, avatar and click listener keep whatever this holder
            // last showed. An empty image URL likewise skips the image load.
            if (moment.mUserInfo != null) {
                momentHolder.nickName.setText(moment.mUserInfo.mNick);
                ImageRequest request = ImageLoader.with(mContext).load(moment.mUserInfo.mAvatar);
                request.placeholderType = 2;
                request.into(momentHolder.avatarView);
                momentHolder.nickName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the nickname opens the liker's profile. The context passed to
                        // the adapter must be an Activity for this cast.
                        C2CNavigator.openProfileSelf((Activity) mContext, moment.mUserInfo.mUid);
                    }
                });
            }
            if (!TextUtils.isEmpty(moment.mImg)) {
                ImageRequest request = ImageLoader.with(mContext).load(moment.mImg);
                request.placeholderColor(R.color.bg_base);
                request.placeholderType = 3;
                request.loadingRes = Integer.MIN_VALUE;
                request.into(momentHolder.momentImage);
            }

        }

        @Override
        public int getDataCount() {
            // Caps the grid at three cells. For example, five liked moments show three, and two
            // show two.
            int count = mData.size();
            return count > 3 ? 3 : count;
        }

        @Override
        public int getItemType(int position) {
            // Every cell uses the same layout, so one item type is enough.
            return 0;
        }


        /**
         * Caches the avatar, nickname and moment image views that are looked up once per inflated
         * cell.
         */
        static final class LikeMomentViewHolder extends RecyclerView.ViewHolder {
            private ImageView avatarView;
            private TextView nickName;
            private ImageView momentImage;

            public LikeMomentViewHolder(View itemView) {
                super(itemView);
                avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
                nickName = (TextView) itemView.findViewById(R.id.tv_title);
                momentImage = (ImageView) itemView.findViewById(R.id.iv_moment);
            }
        }
    }

}
