/*
 * Turns a list of StreamItem entries into list rows of three shapes: moment rows, liked-moment
 * aggregation rows, and recommended-user rows, choosing the shape from each item's render_type.
 * Rows are reused through view holders stored in each row's tag, so every bind resets visibility,
 * text and listeners for the new item. Video moments start inline playback through a shared
 * VideoViewController; the adapter remembers the playing row, and consumeScrollDelta reports how
 * far it drifted on screen until the controller's hide callback clears that state. Follow and like
 * results come back through updateFollowState and updateLikeState, which change the items in place
 * and refresh the list. Taps are reported through analyse, which adds the row position before
 * forwarding to PageAnalyseManager.
 */
package com.valsaro.minebex.c2c.home.stream;

import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CFindFriendsActivity;
import com.valsaro.minebex.c2c.activity.C2CHomeActivity;
import com.valsaro.minebex.c2c.activity.C2CProfileSelfActivity;
import com.valsaro.minebex.c2c.adapter.TimeLineTagAdapter;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.click.ActionClickListener;
import com.valsaro.minebex.c2c.click.ProfileClickListener;
import com.valsaro.minebex.c2c.click.SelectListener;
import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;
import com.valsaro.minebex.c2c.filtershow.views.TagView;
import com.valsaro.minebex.c2c.home.C2CTagActivity;
import com.valsaro.minebex.c2c.home.bean.LikeMoments;
import com.valsaro.minebex.c2c.home.bean.NewTimeLineMoment;
import com.valsaro.minebex.c2c.home.bean.RecommendUser;
import com.valsaro.minebex.c2c.home.bean.StreamItem;
import com.valsaro.minebex.c2c.moment.DataImageView;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.c2c.util.MomentVoteHelper;
import com.valsaro.minebex.c2c.util.ViewOffsetUtils;
import com.valsaro.minebex.c2c.video.VideoViewController;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.c2c.widget.C2CFollowButton;
import com.valsaro.minebex.c2c.widget.C2CHomeGridImagesView;
import com.valsaro.minebex.c2c.widget.CanPenetrateTextView;
import com.valsaro.minebex.c2c.widget.PeriscopeLayout;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.GridOffsetDecoration;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.recyclerview.UnLimitLinearLayoutManager;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds row views in the getView/convertView style of a list adapter. Moment, aggregation and
 * recommended-user rows each have their own layout and holder class.
 */
public class TimelineAdapter extends BaseDataAdapter<StreamItem> {

    /**
     * Receives show(position, moment, y) when a play button is tapped. Its hide callback,
     * registered in the constructor, is the only place the playing state is cleared.
     */
    private VideoViewController<NewTimeLineMoment> videoController;
    /**
     * Receives follow taps as onSelect(uid, action, position), where action is 1 when mIsFollow is
     * 1 or 2 and 0 otherwise. It is also passed to every analytics click report.
     */
    private SelectListener actionHandler;

    /**
     * Holder of the row whose video is showing, or null. updateVideoState, consumeScrollDelta and
     * the hide callback all read it, so it must point at the row that was last played.
     */
    private BusinessViewHolder playingHolder;
    /**
     * Adapter position of the moment last sent to the video controller. It is reset to -1 when the
     * controller hides.
     */
    private int playingPosition;
    /**
     * True from a successful play tap until the controller's hide callback. consumeScrollDelta
     * returns 0 while it is false.
     */
    private boolean playing;

    private LayoutInflater inflater;

    /**
     * Width of the business-info area, measured once at full screen width when the first moment or
     * recommended-user row is inflated. Zero means not yet measured. Both row kinds share the
     * value when capping name widths.
     */
    private int businessWidth = 0;

    /**
     * Window Y of the playing cover at the previous scroll-delta reading. Integer.MIN_VALUE means
     * there is no baseline yet.
     */
    private int lastWindowY = Integer.MIN_VALUE;

    /**
     * Records like taps per moment id. clearLikes forwards its cancel call to this helper.
     */
    private MomentVoteHelper likeManager;

    private String pageSource;

    /**
     * The controller is dereferenced at once to install the hide listener, so it must be non-null
     * here. The like helper is bound to the same activity.
     */
    public TimelineAdapter(Activity activity, List<StreamItem> data, VideoViewController<NewTimeLineMoment> videoViewController, SelectListener listener) {
        super(activity, data);
        inflater = LayoutInflater.from(activity);
        videoController = videoViewController;
        videoController.setOnHideListener(new VideoViewController.OnHideListener() {
            @Override
            public void onHide(int pos) {
                updateVideoState(playingHolder, false);
                playingHolder = null;
                playingPosition = -1;
                playing = false;
                lastWindowY = Integer.MIN_VALUE;
            }
        });
        actionHandler = listener;
        likeManager = new MomentVoteHelper(activity);
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * Delegates to MomentVoteHelper.cancelFlush on the helper created in the constructor.
     */
    public void clearLikes() {
        likeManager.cancelFlush();
    }

    /**
     * Field initializers run after super(activity, data), so mActivity is already set here.
     * spacing is 12dp in pixels, and the other two are 9/12 and 8/12 of it with integer division.
     * At 3x density, 36px gives 27px and 24px.
     */
    private int spacing = DisplayUtils.dip2px(mActivity, 12);
    private int spacingLarge = spacing * 9 / 12;
    private int spacingSmall = spacing * 8 / 12;

    /**
     * Returns how many pixels the playing cover moved up in the window since the last call, then
     * makes the current Y the new baseline. For example, a stored Y of 800 and a current Y of 650
     * return 150 and store 650. It returns 0 when nothing is playing, when there is no holder, or
     * when no baseline has been taken.
     */
    public int consumeScrollDelta() {
        if (playing && playingHolder != null) {
            int[] location = new int[2];
            playingHolder.coverImage.getLocationInWindow(location);
            if (lastWindowY != Integer.MIN_VALUE) {
                int deltaWindowY = -location[1] + lastWindowY;
                lastWindowY = location[1];
                return deltaWindowY;
            }
        }
        return 0;
    }


    /**
     * In the playing state the cover becomes INVISIBLE rather than GONE, so the video area keeps
     * its size while the black background shows behind the player. The idle state brings back the
     * cover, the play button and a transparent background. A null holder is ignored, because
     * playingHolder is often null.
     */
    private void updateVideoState(BusinessViewHolder holder, boolean playing) {
        if (holder == null) {
            return;
        }
        if (playing) {
            holder.coverImage.setVisibility(View.INVISIBLE);
            holder.playButton.setVisibility(View.GONE);
            holder.videoLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.c2c_black));
        } else {
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.VISIBLE);
            holder.videoLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct ids returned by getItemViewType (0 to 7).
        // Otherwise row recycling can hand a row of one layout to another type.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        StreamItem item = mData.get(position);
        int viewType = -1;
        switch (item.render_type) {
            case 1:
                viewType = 0;
                break;
            case 2:
                viewType = 1;
                break;
            case 101:
                viewType = 2;
                break;
            case 102:
                viewType = 3;
                break;
            case 3:
                viewType = 4;
                break;
            case 5:
                viewType = 5;
                break;
            case 4:
                viewType = 6;
                break;
            case 6:
                viewType = 7;
                break;
        }
        return viewType;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // View types 0, 1, 4, 5, 6 and 7 all use the moment layout and holder. Each branch also
        // checks the payload class and falls back to an empty row when the item does not hold the
        // expected bean.
        int itemViewType = getItemViewType(position);
        Object object = mData.get(position).getItem();
        switch (itemViewType) {
            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
                if (object instanceof NewTimeLineMoment) {
                    view = getMomentView((NewTimeLineMoment) object, convertView, position);
                } else {
                    view = createEmptyView();
                }
                break;
            case 2:
                if (object instanceof LikeMoments) {
                    view = getAggregationView((LikeMoments) object, convertView, position);
                } else {
                    view = createEmptyView();
                }
                break;
            case 3:
                if (object instanceof RecommendUser) {
                    view = getRecommendUserView((RecommendUser) object, convertView, position);
                } else {
                    view = createEmptyView();
                }
                break;
            default:
                view = createEmptyView();
                break;
        }
        return view;
    }

    /**
     * A one-pixel, full-width row in the base background colour. getView uses it so it can always
     * return a view, even for unknown or mismatched items.
     */
    private View createEmptyView() {
        View view = new View(mActivity);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(mActivity.getResources().getColor(R.color.bg_base));
        return view;
    }

    /**
     * Inflates the aggregation layout only when there is no recycled row, caching its views in the
     * tag. Every call rebinds title, icon, click handlers and a fresh thumbnail adapter for the
     * current item.
     */
    private View getAggregationView(final LikeMoments data, View convertView, final int position) {
        AggregationViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new AggregationViewHolder();
            convertView = inflater.inflate(R.layout.c2c_item_aggregation, null);
            viewHolder.likeContainer = (LinearLayout) convertView.findViewById(R.id.ll_like_container);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.picsView = (NoScrollRecyclerView) convertView.findViewById(R.id.gv_pic);
            // The grid decoration is added only when the row is inflated. Adding it on every bind
            // would stack another decoration on each reuse.
            viewHolder.picsView.addItemDecoration(new GridOffsetDecoration(0, 3, 0, 0));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AggregationViewHolder) convertView.getTag();
        }

        final AggregationViewHolder holderRef = viewHolder;
        // Every row except the first gets a top gap of spacingSmall. The first row's padding is
        // set to zero because a recycled row may still carry the gap.
        if (position != 0) {
            convertView.setPadding(0, spacingSmall, 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }
        viewHolder.titleText.setText(data.mTitle);
        // With no icon URL, the built-in like icon is shown, so a recycled row never keeps the
        // previous item's icon.
        if (!TextUtils.isEmpty(data.mIcon)) {
            ImageLoader.with(mActivity).load(data.mIcon).into(viewHolder.iconView);
        } else {
            holderRef.iconView.setImageResource(R.drawable.c2c_ic_shouye_like);
        }
        // Listeners are set again on every bind because they capture this item's data and
        // position, which change when the row is reused.
        viewHolder.likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("uid", data.mUid);
                analyse(position, "关注tab_喜欢聚合_更多_点击", map);
                IntentHelper.jumpToC2CMemberProfile(mActivity, data.mUid, "2");
            }
        });
        if (data.mLikeMoments == null || data.mLikeMoments.isEmpty()) {
            viewHolder.picsView.setVisibility(View.GONE);
        } else {
            viewHolder.picsView.setVisibility(View.VISIBLE);
            // A new thumbnail adapter is built on each bind and shows at most three liked moments
            // (see getBasicItemCount).
            final LikeMomentAdapter adapter = new LikeMomentAdapter(mActivity, data.mLikeMoments);
            adapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    // The child layout position counts a header slot when one exists, so one is
                    // subtracted. For example, with a header, a tap on layout position 2 opens
                    // item 1.
                    int picPosition = holderRef.picsView.getChildLayoutPosition(v) - (adapter.hasHeaderView() ? 1 : 0);
                    LikeMoments.LikeMoment item = (LikeMoments.LikeMoment) adapter.getItem(picPosition);
                    C2cUtils.jumpToTargetWithOptions(mActivity, item.mType, item.mRedirectType, item.mMomentId, item.mItemId, false, 0);
                    Map<String, Object> map = new HashMap<>();
                    map.put("uid", data.mUid);
                    map.put("pic_position", picPosition);
                    map.put("moment_id", item.mMomentId);
                    map.put("moment_type", item.mType);
                    analyse(position, "关注tab_喜欢聚合_点击", map);
                }
            });
            // Three columns, matching LikeMomentAdapter's item width of one third of the screen.
            viewHolder.picsView.setLayoutManager(new GridLayoutManager(mActivity, 3));
            viewHolder.picsView.setAdapter(adapter);
        }
        return convertView;
    }

    /**
     * Follows the same inflate-or-reuse pattern as the other rows. It binds nickname, title,
     * optional introduction, follow state, avatar, badges and the "more" link for one recommended
     * user.
     */
    private View getRecommendUserView(final RecommendUser data, View convertView, int position) {
        DiscoverCustomerViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new DiscoverCustomerViewHolder();
            convertView = inflater.inflate(R.layout.c2c_item_discover_customer, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.avatar = (RoundedImageView) convertView.findViewById(R.id.iv_user_header_porprait);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_customor_name);
            viewHolder.introText = (TextView) convertView.findViewById(R.id.tv_customer_introduction);
            viewHolder.followButton = (C2CFollowButton) convertView.findViewById(R.id.follow_btn);
            viewHolder.containerLayout = (LinearLayout) convertView.findViewById(R.id.ll_container);
            viewHolder.authView = (C2CAuthView) convertView.findViewById(R.id.auth_info);
            viewHolder.firstLine = convertView.findViewById(R.id.line_customer_first);
            viewHolder.moreView = convertView.findViewById(R.id.tv_customer_more);
            viewHolder.businessInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_business_info);

            // Runs only for the first inflated row of either kind. Width is forced to the screen
            // width, and the height spec of 0 is UNSPECIFIED, so the business-info layout reports
            // its natural width before it is attached.
            if (businessWidth == 0) {
                convertView.measure(View.MeasureSpec.makeMeasureSpec(CommonUtils.getScreenWidth(mActivity), View.MeasureSpec.EXACTLY), 0);
                businessWidth = viewHolder.businessInfoLayout.getMeasuredWidth();
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DiscoverCustomerViewHolder) convertView.getTag();
        }

        viewHolder.nameText.setText(data.mUserInfo.mNick);
        viewHolder.titleText.setText(data.mTitle);
        if (TextUtils.isEmpty(data.mUserInfo.mIntroduce)) {
            viewHolder.introText.setVisibility(View.GONE);
        } else {
            viewHolder.introText.setVisibility(View.VISIBLE);
            viewHolder.introText.setText(data.mUserInfo.mIntroduce);
        }
        if (position != 0) {
            convertView.setPadding(0, spacingSmall, 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        viewHolder.avatar.setVisibility(View.VISIBLE);

        // The button shows mIsFollow as stored on the item. updateFollowState later changes that
        // field and refreshes the list after the action handler reports back.
        viewHolder.followButton.setFollowState(data.mUserInfo.mIsFollow);
        viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When logged out, the tap only shows a toast and opens the login screen, and no
                // follow action is sent. When logged in, values 1 and 2 send action 1 and log type
                // 0, and any other value sends action 0 and logs type 1.
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.showToast(R.string.c2c_no_login);
                    Intent intent = IntentHelper.getLoginIntent(mActivity);
                    IntentHelper.startActivityAnimFromLeft(mActivity, intent);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    if (data.mUserInfo.mIsFollow == 1 || data.mUserInfo.mIsFollow == 2) {
                        actionHandler.onSelect(data.mUserInfo.mUid, 1, position);
                        map.put("type", 0);
                    } else {
                        actionHandler.onSelect(data.mUserInfo.mUid, 0, position);
                        map.put("type", 1);
                    }
                    map.put("uid", data.mUserInfo.mUid);
                    analyse(position, "小编推荐_关注_点击", map);
                }
            }
        });

        // The avatar loads at small size with no placeholder, showing the base background colour
        // until the image arrives.
        ImageLoader.with(mActivity).load(data.mUserInfo.mAvatar).noplaceholder().background(R.color.bg_base).small().into(viewHolder.avatar);

        // Tapping the user area opens the profile screen for this uid with a left-side entry
        // animation, then logs the click.
        viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, C2CProfileSelfActivity.class);
                intent.putExtra("uid", data.mUserInfo.mUid);
                intent.putExtra("test_page", "MomentAdapter");
                IntentHelper.startActivityAnimFromLeft(mActivity, intent);
                Map<String, Object> map = new HashMap<>();
                map.put("uid_id", data.mUserInfo.mUid);
                analyse(position, "小编推荐_用户_点击", map);
            }
        });

        viewHolder.authView.setAuthInfo(data.mUserInfo.mVerifyText, data.mUserInfo.mMallText, data.mUserInfo.mVerifyType);

        //根据text更新maxWidth
        if (businessWidth > 0) {
            // Caps the nickname so it cannot push the badge out of the row. For example, a
            // business width of 600px and a badge maximum of 200px leave 400px for the name. No
            // cap is applied until businessWidth has been measured.
            viewHolder.nameText.setMaxWidth(businessWidth - viewHolder.authView.getAuthMaxWidth());
        }

        // The "more" entry is visible only on the first row, but its listener is set on every
        // bind.
        if (position == 0) {
            viewHolder.moreView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.moreView.setVisibility(View.GONE);
        }

        viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse(position, "小编推荐_更多_点击");
                Intent intent = new Intent(mActivity, C2CFindFriendsActivity.class);
                IntentHelper.startActivityAnimFromLeft(mActivity, intent);
            }
        });
        return convertView;
    }

    /**
     * Binds one moment row in fixed sections: title strip, time, text, author, tags, comment
     * count, media, location, price, share, likes, row click and related goods. The media section
     * is chosen by mType: 3 is video, 5 is article, 6 is a collocation image with labels, and
     * anything else is a picture grid.
     */
    private View getMomentView(final NewTimeLineMoment data, View convertView, final int position) {
        BusinessViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new BusinessViewHolder();
            convertView = inflater.inflate(R.layout.c2c_item_concern_business, null);
            viewHolder.businessHeadLayout = (LinearLayout) convertView.findViewById(R.id.ll_business_head);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.businessAvatar = (RoundedImageView) convertView.findViewById(R.id.iv_business_header_porprait);
            viewHolder.businessName = (TextView) convertView.findViewById(R.id.tv_business_name);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.topIcon = (ImageView) convertView.findViewById(R.id.iv_top);

            viewHolder.contentText = (CanPenetrateTextView) convertView.findViewById(R.id.tv_content);
            viewHolder.locationText = (TextView) convertView.findViewById(R.id.tv_location);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.picsView = (C2CHomeGridImagesView) convertView.findViewById(R.id.gv_pics);
            viewHolder.followButton = (C2CFollowButton) convertView.findViewById(R.id.follow_btn);
            viewHolder.commentContainer = convertView.findViewById(R.id.ll_comment_view_container);
            viewHolder.commentCountText = (TextView) convertView.findViewById(R.id.tv_comment_num);

            viewHolder.authView = (C2CAuthView) convertView.findViewById(R.id.auth_info);
            viewHolder.followLayout = (LinearLayout) convertView.findViewById(R.id.ll_follow);
            viewHolder.relatedLayout = (LinearLayout) convertView.findViewById(R.id.ll_related_moments);
            viewHolder.relatedText = (TextView) convertView.findViewById(R.id.tv_related_moments);
            viewHolder.businessInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_business_info);
            viewHolder.tagsContainer = (LinearLayout) convertView.findViewById(R.id.ll_tags_container);
            viewHolder.tagsView = (RecyclerView) convertView.findViewById(R.id.rv_tags);

            viewHolder.tagsView.setLayoutManager(new UnLimitLinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            viewHolder.videoLayout = (ViewGroup) convertView.findViewById(R.id.video_layout);
            viewHolder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cover);
            viewHolder.playButton = (ImageView) convertView.findViewById(R.id.iv_play);
            viewHolder.collocationLayout = (RelativeLayout) convertView.findViewById(R.id.rl_collocation);

            viewHolder.periscopeLayout = (PeriscopeLayout) convertView.findViewById(R.id.periscope);
            // Bubble drawables and the article image size are set once, when the row is inflated,
            // because they do not depend on the item.
            viewHolder.periscopeLayout.setDrawables(MomentVoteHelper.bubbleDrawables);
            viewHolder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_praise);
            viewHolder.praiseCountText = (TextView) convertView.findViewById(R.id.tv_praise_count);
            viewHolder.praiseContainer = convertView.findViewById(R.id.ll_praise_container);
            viewHolder.shareView = convertView.findViewById(R.id.iv_share);

            viewHolder.articleCover = (RelativeLayout) convertView.findViewById(R.id.article_cover);
            ((DataImageView) viewHolder.articleCover.findViewById(R.id.article_iv_cover)).setImageSize(1000, 664);

            // Same one-time width measurement as in the recommended-user row. Whichever row kind
            // is inflated first fills businessWidth for both.
            if (businessWidth == 0) {
                convertView.measure(View.MeasureSpec.makeMeasureSpec(CommonUtils.getScreenWidth(mActivity), View.MeasureSpec.EXACTLY), 0);
                businessWidth = viewHolder.businessInfoLayout.getMeasuredWidth();
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BusinessViewHolder) convertView.getTag();
        }

        // Final copies so the click and image-load callbacks below can use the holder and the row
        // after the method returns.
        final BusinessViewHolder viewHolderRef = viewHolder;
        final View itemView = convertView;

        // Clears bubbles left by like taps on whatever moment this row showed before.
        viewHolder.periscopeLayout.removeAllViews();

        if (position != 0) {
            convertView.setPadding(0, spacingSmall, 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        // The title's parent container is shown or hidden as a unit. With no title, the icon,
        // title text and their click handler are all hidden.
        View likeContainer = (View) viewHolder.titleText.getParent();
        if (TextUtils.isEmpty(data.mTitle)) {
            likeContainer.setVisibility(View.GONE);
        } else {
            likeContainer.setVisibility(View.VISIBLE);
            viewHolder.titleText.setText(data.mTitle);
            if (!TextUtils.isEmpty(data.mIcon)) {
                ImageLoader.with(mActivity).load(data.mIcon).into(viewHolder.iconView);
            } else {
                viewHolder.iconView.setImageResource(R.drawable.c2c_ic_shouye_like);
            }
            // The uid is stored in the tag_uid slot before the ProfileClickListener is attached.
            // Its own onClick runs first through super, and the analytics report comes after it.
            likeContainer.setTag(R.id.tag_uid, data.mUid);
            likeContainer.setOnClickListener(new ProfileClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_id", data.mUid);
                    analyse(position, "aggregation_single", map);
                }
            });
        }

        //时间
        viewHolder.timeText.setText(data.mGmtCreate);

        //内容
        if (TextUtils.isEmpty(data.mContent)) {
            viewHolder.contentText.setVisibility(View.GONE);
        } else {
            viewHolder.contentText.setVisibility(View.VISIBLE);
            // Content goes through C2cUtils.applyRichTextWithStats with URLs, circles and
            // mentions, passing position, moment id and type for its own reporting.
            C2cUtils.applyRichTextWithStats(viewHolder.contentText, mActivity, data.mContent, data.mUrls, data.mLiteralCircles, data.mLiteralAts, true, "圈儿首页", position, data.mMomentId, data.mType);
        }

        // Author name, follow button, badges, top marker, avatar and header click are bound only
        // when the moment carries user info.
        if (data.mUserInfo != null) {
            //用户信息
            viewHolder.businessName.setText(data.mUserInfo.mNick);
            viewHolder.followButton.setVisibility(View.VISIBLE);
            viewHolder.followButton.setFollowState(data.mUserInfo.mIsFollow);
            viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserManager.isLoggedIn()) {
                        ToastUtils.showToast(R.string.c2c_no_login);
                        Intent intent = IntentHelper.getLoginIntent(mActivity);
                        IntentHelper.startActivityAnimFromLeft(mActivity, intent);
                    } else {
                        // Uses the same follow rule as the recommended-user row: mIsFollow 1 or 2
                        // sends action 1 and logs type 0, and other values send 0 and log 1. The
                        // MobclickAgent event below is sent on every tap, logged in or not.
                        if (data.mUserInfo.mIsFollow == 1 || data.mUserInfo.mIsFollow == 2) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("type", 0);
                            map.put("moment_type", data.mType);
                            map.put("moment_id", data.mMomentId);
                            analyse(position, "moment_关注_点击", map);
                            actionHandler.onSelect(data.mUserInfo.mUid, 1, position);
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            map.put("type", 1);
                            map.put("moment_type", data.mType);
                            map.put("moment_id", data.mMomentId);
                            analyse(position, "moment_关注_点击", map);
                            actionHandler.onSelect(data.mUserInfo.mUid, 0, position);
                        }
                    }
                    MobclickAgent.onEvent(mActivity, "kFollowFollow", "1");
                }
            });
            viewHolder.authView.setAuthInfo(data.mUserInfo.mVerifyText, data.mUserInfo.mMallText, data.mUserInfo.mVerifyType);

            if (data.mIsTop) {
                viewHolder.topIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topIcon.setVisibility(View.GONE);
            }

            //根据text更新maxWidth
            if (businessWidth > 0) {
                // A pinned moment also reserves room for the top icon. The icon is measured with
                // unspecified specs, and 3dp is added for the gap. For example, 600 − 200 (badge)
                // − (40 + 9) leaves 351px for the name at 3x density.
                if (data.mIsTop) {
                    viewHolder.topIcon.measure(0, 0);
                    int topDrawableWidth = viewHolder.topIcon.getMeasuredWidth() + DisplayUtils.dip2px(mActivity, 3);
                    viewHolder.businessName.setMaxWidth(businessWidth - viewHolder.authView.getAuthMaxWidth() - topDrawableWidth);
                } else {
                    viewHolder.businessName.setMaxWidth(businessWidth - viewHolder.authView.getAuthMaxWidth());
                }

            }

            ImageLoader.with(mActivity).load(data.mUserInfo.mAvatar).placeholder(R.drawable.img_loading_avatar).small().into(viewHolder.businessAvatar);

            viewHolder.businessHeadLayout.setTag(R.id.tag_uid, data.mUserInfo.mUid);
            // Tapping the author header runs ProfileClickListener with the uid stored just above,
            // then logs the moment type and id.
            viewHolder.businessHeadLayout.setOnClickListener(new ProfileClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    Map<String, Object> map = new HashMap<>();
                    map.put("moment_type", data.mType);
                    map.put("moment_id", data.mMomentId);
                    analyse(position, "moment_发布人头像_点击", map);
                }
            });
        }

        //标签
        if (data.mMomentTags == null || data.mMomentTags.isEmpty()) {
            viewHolder.tagsContainer.setVisibility(View.GONE);
        } else {
            viewHolder.tagsContainer.setVisibility(View.VISIBLE);
            final TimeLineTagAdapter tagAdapter = new TimeLineTagAdapter(mActivity, data.mMomentTags);
            tagAdapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    //有header时position需要-1
                    int position1 = viewHolderRef.tagsView.getChildAdapterPosition(v);
                    // getChildAdapterPosition counts the header, so subtracting one maps the tap
                    // to an index in the tag data. A tag whose tid is 0 opens nothing and logs
                    // nothing.
                    position1 = position1 - (tagAdapter.hasHeaderView() ? 1 : 0);
                    if (tagAdapter.getData() != null) {
                        NewTimeLineMoment.Tag tag = (NewTimeLineMoment.Tag) tagAdapter.getData().get(position1);
                        if (tag.tid != 0) {
                            Intent intent = new Intent(mActivity, C2CTagActivity.class);
                            intent.putExtra("tid", String.valueOf(tag.tid));
                            intent.putExtra("tagName", tag.tag_name);
                            IntentHelper.startActivityAnimFromLeft(mActivity, intent);
                            Map<String, Object> map = new HashMap<>();
                            map.put("moment_type", data.mType);
                            map.put("label_name", tag.tag_name);
                            map.put("label_position", position1);
                            map.put("moment_id", data.mMomentId);
                            analyse(position, "moment_标签点击", map);
                        }
                    }
                }
            });
            viewHolder.tagsView.setAdapter(tagAdapter);
        }

        // Counts above 99 show dots instead of a number, and zero or negative counts hide the
        // label. For example, 150 shows dots and 42 shows "42".
        if (data.mCommentCount > 0) {
            viewHolder.commentCountText.setVisibility(View.VISIBLE);
            viewHolder.commentCountText.setText(data.mCommentCount > 99 ? "···" : String.valueOf(data.mCommentCount));
        } else {
            viewHolder.commentCountText.setVisibility(View.GONE);
        }

        //图片or视频
        if (data.mType == 3) {
            viewHolder.contentText.setMaxLines(Integer.MAX_VALUE);
            viewHolder.picsView.setVisibility(View.GONE);
            viewHolder.videoLayout.setVisibility(View.VISIBLE);
            viewHolder.articleCover.setVisibility(View.GONE);
            viewHolder.collocationLayout.setVisibility(View.GONE);
            // A freshly bound video row always starts with its cover and play button showing. Only
            // the play handler below switches a row into the playing look.
            updateVideoState(viewHolder, false);
            // The cover is the first image's URL, or an empty string when there are no images.
            String coverUrl = data.mImgs != null && !data.mImgs.isEmpty() ? data.mImgs.get(0).mUrl : "";
            ImageLoader.with(mActivity).load(coverUrl).large().noplaceholder().into(viewHolder.coverImage);
            if (playingHolder != null) {
                playingHolder.videoLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
            }
            viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens without a video URL or controller. The player's Y is the
                    // row's Y in its parent plus the cover's offset inside the row. The old row is
                    // restored before playingHolder is replaced, so it does not stay black. The
                    // new window Y becomes the baseline for consumeScrollDelta.
                    if (!TextUtils.isEmpty(data.mVideoUrl) && videoController != null) {
                        int[] off = ViewOffsetUtils.computeOffsetInAncestor(itemView, viewHolderRef.coverImage);
                        videoController.show(position, data, itemView.getY() + off[1]);
                        updateVideoState(playingHolder, false);
                        playingHolder = viewHolderRef;
                        playingPosition = position;
                        updateVideoState(viewHolderRef, true);
                        playing = true;
                        int[] offset = new int[2];
                        playingHolder.coverImage.getLocationInWindow(offset);
                        lastWindowY = offset[1];
                    }
                }
            });

            // Tapping the cover itself opens the moment through ActionClickListener instead of
            // playing the video.
            ActionClickListener actionClickListener = new ActionClickListener(mActivity, data.mType, data.mRedirectType, data.mMomentId, data.mItemId);
            viewHolder.coverImage.setOnClickListener(actionClickListener);
        } else if (data.mType == 5) {
            // Article text is limited to three lines with an end ellipsis. The other branches
            // reset max lines to unlimited, because the same TextView is reused across types.
            viewHolder.contentText.setMaxLines(3);
            viewHolder.contentText.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.videoLayout.setVisibility(View.GONE);
            viewHolder.picsView.setVisibility(View.GONE);
            viewHolder.articleCover.setVisibility(View.VISIBLE);
            viewHolder.collocationLayout.setVisibility(View.GONE);
            DataImageView articleImageView = (DataImageView) viewHolder.articleCover.findViewById(R.id.article_iv_cover);

            // The cover is the first image's URL, or an empty string when the list is empty.
            String coverUrl = "";
            if (data.mImgs.size() > 0) {
                coverUrl = data.mImgs.get(0).mUrl;
            }

            articleImageView.setAbsolutePath(coverUrl);
            ImageLoader.with(mActivity).load(coverUrl).fitlarge().into(articleImageView);
            TextView articleTextView = (TextView) viewHolder.articleCover.findViewById(R.id.aticle_tv_title);
            articleTextView.setText(data.mArticleTitle);
            // After the parent listener handles the tap, the event is chosen by which view was
            // tapped. The two read-more views give one event, title or cover give another, and
            // anything else counts as a description tap. The same instance is attached to all four
            // views.
            ActionClickListener actionClickListener = new ActionClickListener(mActivity, data.mType, data.mRedirectType, data.mMomentId, data.mItemId) {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    final int id = v.getId();
                    if (id == R.id.moment_iv_read
                            || id == R.id.moment_tv_read) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("moment_id", data.mMomentId);
                        analyse(position, "长图文_阅读全文_点击", map);
                    } else if (id == R.id.aticle_tv_title
                            || id == R.id.article_iv_cover) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("moment_id", data.mMomentId);
                        analyse(position, "长图文_封面_点击", map);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("moment_id", data.mMomentId);
                        analyse(position, "长图文_描述_点击", map);
                    }

                }
            };
            articleTextView.setOnClickListener(actionClickListener);
            articleImageView.setOnClickListener(actionClickListener);
            viewHolder.articleCover.findViewById(R.id.moment_iv_read).setOnClickListener(actionClickListener);
            viewHolder.articleCover.findViewById(R.id.moment_tv_read).setOnClickListener(actionClickListener);
        } else if (data.mType == 6) {
            viewHolder.contentText.setMaxLines(Integer.MAX_VALUE);
            viewHolder.picsView.setVisibility(View.GONE);
            viewHolder.videoLayout.setVisibility(View.GONE);
            viewHolder.articleCover.setVisibility(View.GONE);
            viewHolder.collocationLayout.setVisibility(View.VISIBLE);
            // The image view is looked up before removeAllViews, then added back alone. This
            // strips the TagViews that addLabels attached on an earlier bind while keeping the
            // picture.
            final ImageView imageView = (ImageView) viewHolder.collocationLayout.findViewById(R.id.iv_collocation);
            viewHolder.collocationLayout.removeAllViews();
            viewHolder.collocationLayout.addView(imageView);

            String coverUrl = data != null && data.mImgs != null && data.mImgs.size() > 0 ? data.mImgs.get(0).mUrl : "";

            final BusinessViewHolder holderRef = viewHolder;
            // The image is not loaded through into(). The success callback sizes the view and sets
            // the bitmap itself, so that labels can be placed using real pixel sizes.
            ImageLoader.with(mActivity).load(coverUrl).fitlarge().listener(new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String url, String cause) {

                }

                @Override
                public void onLoadSuccessed(View view, String url, Object object) {
                    if (object instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) object;
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int fullWidth = CommonUtils.getScreenWidth(mActivity);
                        // Landscape bitmaps fill the screen width, with height scaled to keep the
                        // aspect ratio. For example, 1200×800 on a 1080px screen gives 1080×720.
                        // Portrait and square bitmaps get a square box of the screen width.
                        if (width > height) {
                            int fullHeight = height * fullWidth / width;
                            imageView.setLayoutParams(new RelativeLayout.LayoutParams(fullWidth, fullHeight));
                        } else {
                            imageView.setLayoutParams(new RelativeLayout.LayoutParams(fullWidth, fullWidth));
                        }
                        imageView.setImageBitmap(bitmap);
                        // Forces a measure and layout pass so the container has a real width and
                        // height. addLabels reads getWidth and getHeight from it, and they would
                        // be zero before layout.
                        holderRef.collocationLayout.measure(0, 0);
                        holderRef.collocationLayout.layout(0, 0, holderRef.collocationLayout.getMeasuredWidth(), holderRef.collocationLayout.getMeasuredHeight());

                        // Labels come only from the first image's tag list and are placed only
                        // after the bitmap has loaded.
                        if (data != null && data.mImgs != null && data.mImgs.size() > 0) {
                            List<LabelInfo> tags = data.mImgs.get(0).mTags;
                            if (tags != null && tags.size() > 0) {
                                addLabels(holderRef.collocationLayout, tags, data.mImgs.get(0).mUrl, data, position);
                            }
                        }
                    }
                }
            }).cache();
        } else {
            // The default branch is the picture grid. Empty URLs are skipped, and a moment with no
            // image list or an empty one hides the grid.
            viewHolder.contentText.setMaxLines(Integer.MAX_VALUE);
            viewHolder.articleCover.setVisibility(View.GONE);
            viewHolder.videoLayout.setVisibility(View.GONE);
            viewHolder.collocationLayout.setVisibility(View.GONE);
            //图片墙
            if (data.mImgs != null && data.mImgs.size() > 0) {
                List<String> urls = new ArrayList<String>();
                for (ImgItem img : data.mImgs) {
                    if (!TextUtils.isEmpty(img.mUrl)) {
                        urls.add(img.mUrl);
                    }
                }

                viewHolder.picsView.setVisibility(View.VISIBLE);
                viewHolder.picsView.setImages(urls, urls.size());
                viewHolder.picsView.setOnItemClickListener(new C2CHomeGridImagesView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("moment_id", data.mMomentId);
                        // The tapped image index, not the row position, is sent as the position
                        // value. The same index is passed on to the target screen.
                        analyse(index, "moment_图片点击", map);
                        C2cUtils.jumpToTargetWithOptions(mActivity, data.mType, data.mRedirectType, data.mMomentId, data.mItemId, false, index);
                    }
                });
            } else {
                viewHolder.picsView.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(data.mLocation)) {
            viewHolder.locationText.setVisibility(View.GONE);
        } else {
            viewHolder.locationText.setVisibility(View.VISIBLE);
            viewHolder.locationText.setText(data.mLocation);
        }


        // The price shows only for mType 1, 2 and 4. It is red when mCanSale is true and grey
        // otherwise, and the text comes from AppUtils3.buildPriceSpannable.
        if (data.mType == 1 || data.mType == 2 || data.mType == 4) {
            viewHolder.priceText.setVisibility(View.VISIBLE);
            if (data.mCanSale) {
                viewHolder.priceText.setTextColor(mActivity.getResources().getColor(R.color.favor_red));
            } else {
                viewHolder.priceText.setTextColor(mActivity.getResources().getColor(R.color.text_main_66));
            }
            viewHolder.priceText.setText(AppUtils3.buildPriceSpannable(mActivity, data.mShowPrice, false));
        } else {
            viewHolder.priceText.setVisibility(View.GONE);
        }

        //分享功能
        viewHolder.shareView.setOnClickListener(data.mShareInfo != null ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof C2CHomeActivity) {
                    ((C2CHomeActivity) mActivity).showShare(data.mShareInfo.shareTitle, data.mShareInfo.shareDesc,
                            data.mShareInfo.shareIcon,
                            data.mShareInfo.shareLink, data.mShareInfo.shareChannel
                    );
                    Map<String, Object> map = new HashMap<>();
                    map.put("moment_id", data.mMomentId);
                    analyse(position, "moment_分享点击", map);
                } else if (mActivity instanceof C2CTagActivity) {
                    ((C2CTagActivity) mActivity).showShare(data.mShareInfo.shareTitle, data.mShareInfo.shareDesc,
                            data.mShareInfo.shareIcon,
                            data.mShareInfo.shareLink, data.mShareInfo.shareChannel
                    );
                    Map<String, Object> map = new HashMap<>();
                    map.put("moment_id", data.mMomentId);
                    analyse(position, "moment_分享点击", map);
                }
            }
        }
                : null);

        //点赞功能
        int likeCount = 0;
        int isLiked = 0;
        if (data.mZanInfo != null) {
            likeCount = data.mZanInfo.zanUsersCount;
            isLiked = data.mZanInfo.zanSelfCount;
        }

        if (likeCount != 0) {
            viewHolder.praiseCountText.setVisibility(View.VISIBLE);
            if (likeCount > 999) {
                viewHolder.praiseCountText.setText("999+");
            } else {
                viewHolder.praiseCountText.setText(String.valueOf(likeCount));
            }
        } else {
            viewHolder.praiseCountText.setVisibility(View.GONE);
        }

        // Any nonzero self count draws the liked icon and red count. Zero draws the grey idle
        // style.
        if (isLiked != 0) {
            viewHolder.praiseCountText.setTextColor(mActivity.getResources().getColor(R.color.bg_red_ff4965));
            viewHolder.praiseIcon.setImageResource(R.drawable.ic_funline_praised);
        } else {
            viewHolder.praiseCountText.setTextColor(mActivity.getResources().getColor(R.color.text_main_66));
            viewHolder.praiseIcon.setImageResource(R.drawable.ic_funline_praise);
        }

        viewHolder.praiseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, the tap only prompts for login. With like info present, a user
                // may like repeatedly up to zanLimit. For example, a limit of 10 with 9 own likes
                // allows one more, and after that the toast shows.
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.showToast(R.string.c2c_no_login);
                    Intent intent = IntentHelper.getLoginIntent(mActivity);
                    IntentHelper.startActivityAnimFromLeft(mActivity, intent);
                } else if (data.mZanInfo != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("moment_id", data.mMomentId);
                    analyse(position, "moment_点赞点击", map);

                    //还可以赞
                    if (data.mZanInfo.zanLimit - data.mZanInfo.zanSelfCount > 0) {
                        // The vote goes to likeManager, and the local counts change in the item
                        // directly. The views are updated here without a list refresh, so the
                        // bubble animation on this row keeps running.
                        likeManager.recordVote(data.mMomentId);
                        viewHolderRef.praiseCountText.setVisibility(View.VISIBLE);
                        viewHolderRef.praiseCountText.setTextColor(mActivity.getResources().getColor(R.color.bg_red_ff4965));
                        data.mZanInfo.zanSelfCount += 1;
                        data.mZanInfo.zanUsersCount += 1;
                        if (data.mZanInfo.zanUsersCount > 999) {
                            viewHolderRef.praiseCountText.setText("999+");
                        } else {
                            viewHolderRef.praiseCountText.setText(String.valueOf(data.mZanInfo.zanUsersCount));
                        }
                        viewHolderRef.praiseIcon.setImageResource(R.drawable.ic_funline_praised);
                        // The bubble area's width is the pixel width of the user's own count text
                        // plus 50dp. It is set before addBubble.
                        int countWidth = (int) viewHolderRef.praiseCountText.getPaint().measureText(String.valueOf(data.mZanInfo.zanSelfCount));
                        int size = countWidth + DisplayUtils.dip2px(mActivity, 50);
                        viewHolderRef.periscopeLayout.getLayoutParams().width = size;
                        viewHolderRef.periscopeLayout.addBubble();
                    } else {
                        ToastUtils.showToast("赞爆了!");
                    }
                }
            }
        });

        // After the parent listener opens the target, this reports which part was tapped. The
        // related-goods strip has its own event. Otherwise the event depends on mType: article,
        // collocation image (position 0), or goods with a type label.
        ActionClickListener actionClickListener = new ActionClickListener(mActivity, data.mType, data.mRedirectType, data.mMomentId, data.mItemId) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (v.getId() == R.id.ll_related_moments) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("moment_id", data.mMomentId);
                    analyse(position, "moment_关联商品_点击", map);
                } else {
                    if (data.mType == 5) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("moment_id", data.mMomentId);
                        analyse(position, "长图文_描述_点击", map);
                    } else if (data.mType == 6) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("moment_id", data.mMomentId);
                        map.put("pic_position", 0);
                        analyse(position, "moment_图片点击", map);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        switch (data.mType) {
                            case 1:
                                map.put("moment_type", "集市商品");
                                break;
                            case 2:
                                map.put("moment_type", "商城商品");
                                break;
                            case 4:
                                map.put("moment_type", "简版商城商品");
                                break;
                            default:
                                map.put("moment_type", "其他商品");
                                break;
                        }
                        map.put("moment_id", data.mMomentId);
                        analyse(position, "moment_点击", map);
                    }
                }
            }
        };
        // Attached to the row root, so a tap anywhere not handled by a child view opens the
        // moment.
        convertView.setOnClickListener(actionClickListener);

        //关联商品
        if (data.mRelatedMomentList != null && data.mRelatedMomentList.size() > 0) {
            viewHolder.relatedLayout.setVisibility(View.VISIBLE);
            viewHolder.relatedLayout.setOnClickListener(actionClickListener);
            SpannableStringBuilder builder = new SpannableStringBuilder("关联");
            String str = String.valueOf(data.mRelatedMomentList.size());
            builder.append(str);
            builder.append("件商品");

            ForegroundColorSpan redSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.bg_red_ff4965));
            builder.setSpan(redSpan, "关联".length(), "关联".length() + str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.relatedText.setText(builder);
        } else {
            viewHolder.relatedLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Every item whose moment id matches gets mIsLiked set to the confirmed value. Its
     * mLikeUsersCount goes down by one when the value is 0 and up by one otherwise, and duplicate
     * entries are each adjusted. A single notifyDataSetChanged then rebinds the visible rows.
     */
    public void updateLikeState(SucessConfirm confirm) {
        String momentId = confirm.mMomentId;
        for (int i = 0; i < mData.size(); i++) {
            Object o = mData.get(i).getItem();
            if (o instanceof NewTimeLineMoment) {
                NewTimeLineMoment item = (NewTimeLineMoment) o;
                if (TextUtils.equals(item.mMomentId, momentId)) {
                    item.mIsLiked = confirm.mData;
                    if (confirm.mData == 0) {
                        item.mLikeUsersCount -= 1;
                    } else {
                        item.mLikeUsersCount += 1;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the confirmed follow value on every moment author and recommended user with the
     * matching uid. Moments without user info are skipped. One refresh then redraws the follow
     * buttons of all matching rows at once.
     */
    public void updateFollowState(SucessConfirm confirm) {
        String uid = confirm.mFollowingUid;
        for (int i = 0; i < mData.size(); i++) {
            Object o = mData.get(i).getItem();
            if (o instanceof NewTimeLineMoment) {
                NewTimeLineMoment item = (NewTimeLineMoment) o;
                if (item.mUserInfo != null && TextUtils.equals(item.mUserInfo.mUid, uid)) {
                    item.mUserInfo.mIsFollow = confirm.mData;
                }
            } else if (o instanceof RecommendUser) {
                RecommendUser item = (RecommendUser) o;
                if (TextUtils.equals(item.mUserInfo.mUid, uid)) {
                    item.mUserInfo.mIsFollow = confirm.mData;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Cached child views of a moment row, stored in the row's tag. getMomentView rebinds every
     * field it uses on each call.
     */
    private static class BusinessViewHolder {
        ImageView iconView;
        TextView titleText;

        RoundedImageView businessAvatar;
        TextView businessName;
        TextView timeText;
        ImageView topIcon;

        C2CFollowButton followButton;

        CanPenetrateTextView contentText;
        TextView locationText;
        TextView priceText;

        View commentContainer;
        TextView commentCountText;

        ViewGroup videoLayout;
        RelativeLayout collocationLayout;
        ImageView coverImage;
        ImageView playButton;

        PeriscopeLayout periscopeLayout;
        ImageView praiseIcon;
        TextView praiseCountText;
        View praiseContainer;
        View shareView;

        LinearLayout followLayout;
        LinearLayout relatedLayout;
        TextView relatedText;
        LinearLayout businessInfoLayout;
        C2CAuthView authView;

        LinearLayout businessHeadLayout;
        RecyclerView tagsView;
        LinearLayout tagsContainer;
        C2CHomeGridImagesView picsView;

        RelativeLayout articleCover;
    }

    /**
     * Cached child views of a recommended-user row, stored in the row's tag when it is inflated.
     */
    private static class DiscoverCustomerViewHolder {
        LinearLayout containerLayout;
        RoundedImageView avatar;
        TextView titleText;
        TextView nameText;
        TextView introText;
        C2CFollowButton followButton;
        C2CAuthView authView;
        View firstLine;
        View moreView;

        LinearLayout businessInfoLayout;
    }

    /**
     * Cached child views of an aggregation row. picsView gets its grid decoration once, at
     * inflation.
     */
    private static class AggregationViewHolder {
        LinearLayout likeContainer;
        ImageView iconView;
        TextView titleText;
        NoScrollRecyclerView picsView;
    }

    /**
     * Looks up avatar, title and image once per thumbnail cell, when the RecyclerView creates it.
     */
    private static class LikeMomentViewHolder extends RecyclerView.ViewHolder{
        private ImageView avatarView;
        private TextView titleView;
        private ImageView momentView;

        public LikeMomentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            momentView = (ImageView) itemView.findViewById(R.id.iv_moment);
        }
    }

    /**
     * Feeds the three-column thumbnail grid of an aggregation row. Each cell is square, sized from
     * the screen width, and at most three moments are shown.
     */
    private static class LikeMomentAdapter extends HeaderFooterAdapter<LikeMoments.LikeMoment> {
        /**
         * One third of the screen after two 3dp gaps. For example, a 1080px screen at 3x density
         * gives (1080 − 18) / 3 = 354px.
         */
        private int itemWidth = (CommonUtils.getScreenWidth(AppHelper.getApplication()) - DisplayUtils.dip2px(AppHelper.getApplication(), 3) * 2) / 3;

        public LikeMomentAdapter(Context context, List<LikeMoments.LikeMoment> data) {
            super(context, data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int itemViewType) {
            // Inflated without a parent, so layout params are assigned explicitly when the cell is
            // bound.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_item_aggregation_moment, null);
            return new LikeMomentViewHolder(itemView);
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
            final LikeMoments.LikeMoment data = mData.get(position);
            LikeMomentViewHolder likeMomentViewHolder = (LikeMomentViewHolder) holder;
            // Width follows the column and height is fixed to itemWidth, which makes each cell
            // square.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth);
            likeMomentViewHolder.itemView.setLayoutParams(param);

            // Nickname, avatar and the profile link are set only when the liked moment has user
            // info.
            if (data.mUserInfo != null) {
                likeMomentViewHolder.titleView.setText(data.mUserInfo.mNick);
                ImageLoader.with(mContext).load(data.mUserInfo.mAvatar).small().into(likeMomentViewHolder.avatarView);
                likeMomentViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast relies on the adapter being built with an Activity, as
                        // getAggregationView does with mActivity.
                        C2CNavigator.openProfileSelf((Activity) mContext, data.mUserInfo.mUid);
                    }
                });
            }

            // The moment picture loads at middle size only when a URL is present, with the base
            // colour as background.
            if (data.mImg != null && !data.mImg.isEmpty()) {
                ImageLoader.with(mContext).load(data.mImg).background(R.color.bg_base).middle().noplaceholder().into(likeMomentViewHolder.momentView);
            }
        }

        @Override
        public int getBasicItemType(int position) {
            return 0;
        }

        @Override
        public int getBasicItemCount() {
            // Caps the grid at three cells. For example, five liked moments show three, and two
            // show two.
            int count = mData.size();
            return count <= 3 ? count : 3;
        }
    }

    /**
     * Places a clickable TagView for each label over the collocation image. Each label's image
     * coordinates are scaled into the laid-out container. A tap opens a moment for type-3 labels
     * and a topic circle otherwise, then logs moment id, tag id and the next target.
     */
    private void addLabels(ViewGroup parent, List<com.valsaro.minebex.c2c.filtershow.model.LabelInfo> labels, String absolutePath, final NewTimeLineMoment data, final int position) {
        // An empty label list adds nothing.
        if (labels.size() == 0)
            return;
        for (final com.valsaro.minebex.c2c.filtershow.model.LabelInfo label : labels) {
            int width = parent.getWidth();
            int height = parent.getHeight();

            // Reads the image's pixel size from a URL such as "photo_640x480.jpg", giving 640 and
            // 480. Each dimension may have one to five digits. A URL that does not match ends the
            // whole method, so no further labels are placed.
            String patternStr = ".+?_(\\d{1,5})x(\\d{1,5})\\..+?";
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(absolutePath);
            if (!matcher.matches()) {
                return;
            }

            final int imgWidth = Integer.parseInt(matcher.group(1));
            final int imgHeight = Integer.parseInt(matcher.group(2));

            // The parent size is read again for every label; it is real only after the forced
            // layout in the image-load callback.
            Point point = computeLabelPoint(width, height, imgWidth, imgHeight, Float.valueOf(
                    label.mPicX), Float.valueOf(label.mPicY));
            if (point != null) {
                final TagView tagView = new TagView(mActivity);
                tagView.layoutPoint(true, 700, 1, 1);
                tagView.setLabelInfo(label);
                tagView.attachTo(parent, point.x, point.y);
                tagView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Type-3 labels jump to their moment through C2cUtils.jumpToTarget, with
                        // the item id converted to text and trimmed. All other labels open the
                        // topic circle for their topic id.
                        if (label.type == 3) {
                            C2cUtils.jumpToTarget(mActivity, label.mMomentType, label.mRedirectType, label.mMomentId, String.valueOf(label.mIid).trim());
                        } else {
                            C2CNavigator.openTopicCircle(mActivity, label.mTopicId);
                        }
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("moment_id", data.mMomentId);
                        map.put("tag_id", label.mTagId);
                        // Logs the next moment id when C2cUtils.isStatus1 or isStatus4 accepts the
                        // label's moment type, and the topic id otherwise.
                        if (C2cUtils.isStatus1(label.mMomentType) || C2cUtils.isStatus4(label.mMomentType))
                            map.put("next_moment_id", label.mMomentId);
                        else
                            map.put("next_topic_id", label.mTopicId);
                        analyse(position, "moment标签点击", map);
                    }
                });
            }
        }
    }

    /**
     * Maps a point in image pixels to container pixels. Portrait images are fitted by height and
     * centred horizontally, so the side margin is added to x. Other images are fitted by width
     * with no offset. For example, a 600×800 image in a 1080×1080 box scales by 1.35 with a 135px
     * margin, so (300, 400) becomes (540, 540). Results are truncated to int.
     */
    private Point computeLabelPoint(int parentWidth, int parentHeight, int imgWidth, int imgHeight,
                                    float x, float y) {
        float newX = x;
        float newY = y;
        if (imgHeight > imgWidth) {
            float scale = parentHeight / (float) imgHeight;
            float translateX = (parentWidth - imgWidth * scale) / 2f;
            newX *= scale;
            newX += translateX;
            newY *= scale;
        } else {
            float scale = parentWidth / (float) imgWidth;
            newX *= scale;
            newY *= scale;
        }
        return new Point((int) newX, (int) newY);
    }

    @Override
    protected void analyse(int pos, String name, Map map) {
        if (map != null) {
            map.put("position", pos);
        }
        PageAnalyseManager.getInstance().onClick(actionHandler, name, map);
    }
}
