/*
 * Binds a list of TimeLineItem moments into recycled feed rows. For each moment type it picks one
 * media area: an inline video player, an article cover card, a picture grid of the moment's own
 * images, or a picture grid of its product. It also wires click listeners that navigate and report
 * analytics events. createItemViewHolder inflates one row layout and MomentViewHolder caches its
 * children once, while bindItemViewHolder hands every row to bindMoment. All rows share
 * adapter-level state: the VideoLayout that is playing, a name-area width measured once, and the
 * icon, count view and position of the last tapped like. updateLikeStatus applies a like result to
 * that remembered row, so a like tap must come before it.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageTagStore;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.TimeLineItem;
import com.valsaro.minebex.c2c.fragment.HomeFragment;
import com.valsaro.minebex.c2c.listener.ParamClickListener;
import com.valsaro.minebex.c2c.listener.TagUidClickListener;
import com.valsaro.minebex.c2c.moment.DataImageView;
import com.valsaro.minebex.c2c.util.MomentTextUtil;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.c2c.widget.CanPenetrateTextView;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.videosdk.core.PlayerSession;
import com.valsaro.videosdk.widget.VideoLayout;
import com.makeramen.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the data list and context fields of BaseRecyclerAdapter; every data row uses one layout and
 * view type 0.
 */
public class MomentTimelineAdapter extends BaseRecyclerAdapter<TimeLineItem> {

    /**
     * The host fragment is used in several ways. It scopes avatar, icon and video-cover image
     * loads, and it is cast to HomeFragment for like requests. When editable, it is cast to
     * View.OnClickListener for the setting icon. Its simple class name also labels picture-grid
     * analytics for plain picture moments.
     */
    private Fragment fragment2;
    /**
     * The VideoLayout started by the most recent play tap, or null. It is stopped before another
     * video starts or when a preview is tapped, and it is cleared after a screen-mode change.
     */
    private VideoLayout playingVideo;
    /**
     * When true, every row shows the setting icon and routes its clicks to the host fragment.
     */
    private boolean editable;
    /**
     * The like icon, count view and position are written together by a like tap and read together
     * by updateLikeStatus. They always describe the most recently tapped row.
     */
    private ImageView likeView;
    private TextView likeCountView;
    private int likePosition;
    /**
     * Adapter position of the row whose play button was tapped last.
     */
    private int playingPosition;

    /**
     * Takes the host fragment that the listeners rely on, and the editable flag that controls the
     * per-row setting icon.
     */
    public MomentTimelineAdapter(Activity activity, List<TimeLineItem> data,
                                 Fragment fragment2, boolean editable) {
        super(activity, data);
        this.fragment2 = fragment2;
        this.editable = editable;
    }

    /**
     * Returns null when no video has been started, or after a screen change cleared it.
     */
    public VideoLayout getPlayingVideo() {
        return playingVideo;
    }

    /**
     * Zero means the business-info width has not been measured yet. The first row bound with a
     * usable holder measures it, and every later row reuses the value.
     */
    private int contentWidth = 0;
    /**
     * Twelve dp converted to pixels. Field initializers run after the super constructor returns,
     * so this reads context as the base constructor left it.
     */
    private int horizontalGap = DisplayUtils.dp2px(this.context, 12.0F);
    /**
     * Three quarters of horizontalGap, computed as multiply-then-divide in integers. For example,
     * 36 px gives 36*9/12 = 27 px of top padding.
     */
    private int topGap = horizontalGap * 9 / 12;

    /**
     * Fills one row from data[position]. The work runs in order: header, author, text and like
     * state, then the type-specific media area, then location, price, comment count, click
     * listeners, setting icon and sticky icon. Every listener captures the item and position of
     * this bind.
     */
    private void bindMoment(final RecyclerView.ViewHolder viewHolder, final int position) {
        final TimeLineItem item = data.get(position);
        final MomentViewHolder holder = (MomentViewHolder)viewHolder;
        // Measure once to know the width available for the business name
        if(holder.itemView != null){
            // The height spec 0 equals an UNSPECIFIED spec, so the row is measured at the exact
            // screen width with unconstrained height, and the inner business-info width is read
            // from that pass.
            if(contentWidth == 0){
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(context), View.MeasureSpec.EXACTLY);
                holder.itemView.measure(widthMeasureSpec, 0);
                contentWidth = holder.businessInfo.getMeasuredWidth();
            }
        }
        // Only rows after the first get the top gap as padding, which separates consecutive cards.
        if(position != 0){
            holder.itemView.setPadding(0, topGap, 0, 0);
        }
        // The title's parent container is shown or hidden as a whole, so the icon and title
        // disappear together when there is no title.
        View titleLayout = (View)holder.title.getParent();
        if(!TextUtils.isEmpty(item.mTitle)) {
            titleLayout.setVisibility(View.VISIBLE);
            holder.title.setText(item.mTitle);
            if (!TextUtils.isEmpty(item.mIcon)) {
                // An icon load failure is caught, printed and reported as an analytics event with
                // the exception message, so the rest of the row still binds.
                try {
                    ImageLoader.with(fragment2).load(item.mIcon).into(holder.icon);

                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.onEvent(MineBexApplication.getInstance(), "kImageLoadException", "concernadapter" + e.getMessage());
                }
            } else {
                // Rows with a title but no icon URL show a fixed like drawable instead.
                holder.icon.setImageResource(R.drawable.c2c_ic_shouye_like);
            }
            // The uid is stored twice: as the title's plain tag and under the tag_uid key on the
            // container. Both views get a TagUidClickListener.
            if(!TextUtils.isEmpty(item.mUid)) {
                holder.title.setTag(item.mUid);
                holder.title.setOnClickListener(new TagUidClickListener());
            }

            if(!TextUtils.isEmpty(item.mUid)){
                titleLayout.setTag(R.id.tag_uid, item.mUid);
                titleLayout.setOnClickListener(new TagUidClickListener());
            }

        }else {
            titleLayout.setVisibility(View.GONE);
        }

        holder.avatar.setVisibility(View.VISIBLE);

        holder.time.setText(item.mMoment.mGmtCreate);
        if(TextUtils.isEmpty(item.mMoment.mContent)) {
            holder.content.setVisibility(View.GONE);
        }else {
            holder.content.setVisibility(View.VISIBLE);
            // Content is rendered by MomentTextUtil together with the moment's URLs, circle
            // literals and @-mention literals.
            MomentTextUtil.setContent(holder.content, (Activity) this.context, item.mMoment.mContent, item.mMoment.mUrls, item.mMoment.mLiteralCircles, item.mMoment.mLiteralAts, true);
        }
        if(item.mMoment.mUserInfo != null) {
            holder.businessName.setText(item.mMoment.mUserInfo.mNick);
            holder.authView.setAuthInfo(item.mMoment.mUserInfo.mVerifyText, item.mMoment.mUserInfo.mMallText, item.mMoment.mUserInfo.mVerifyType);
            // The name's max width leaves room for the auth badge and, on sticky moments, for the
            // top icon plus a 3 dp gap. For example, a width of 600, an auth max of 150, an icon
            // of 40 and a gap of 9 give 600-150-49 = 401 px. Nothing is capped until contentWidth
            // has been measured.
            if(contentWidth > 0){
                if (item.mMoment.mSticky){
                    holder.topIcon.measure(0, 0);
                    int leftGap = DisplayUtils.dp2px(this.context, 3.0F);
                    int leftPart = leftGap + holder.topIcon.getMeasuredWidth();
                    holder.businessName.setMaxWidth(contentWidth - holder.authView.getAuthMaxWidth() - leftPart);
                }else {
                    holder.businessName.setMaxWidth(contentWidth - holder.authView.getAuthMaxWidth());
                }
            }
            // The avatar shows the base background color until the image arrives, then is
            // center-cropped into the rounded view.
            ImageLoader.with(fragment2)
                    .load(item.mMoment.mUserInfo.mAvatar)
                    .placeholder(R.color.bg_base)
                    .centerCrop()
                    .into(holder.avatar);
        }
        // Only a value of exactly 1 counts as liked for the icon.
        if(item.mMoment.mIsLiked == 1) {
            holder.likeIcon.setImageResource(R.drawable.c2c_ic_details_like_red);
        } else {
            holder.likeIcon.setImageResource(R.drawable.c2c_ic_details_like);
        }
        // A zero count shows the localized like label instead of the digit 0. Any positive count
        // shows as a number.
        if (item.mMoment.mLikeUsersCount > 0) {
            holder.likeCount.setText("" + item.mMoment.mLikeUsersCount);
        } else {
            holder.likeCount.setText(context.getString(R.string.c2c_like));
        }
        // Type 3 is the video branch. It shows the player, hides the grid and the article card,
        // and lets the text run to any length.
        if(item.mMoment.mType == 3){
            holder.content.setMaxLines(Integer.MAX_VALUE);
            holder.picturesGrid.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.articleCover.setVisibility(View.GONE);
            // The cover is the first moment image if there is one, otherwise the first product
            // image, otherwise null.
            String videoCover = null;
            if(item.mMoment.mImgs != null && item.mMoment.mImgs.size() > 0){
                videoCover = item.mMoment.mImgs.get(0).mUrl;
            }else if(item.mMoment.mProduct != null && item.mMoment.mProduct.mImgs.size() > 0){
                videoCover = item.mMoment.mProduct.mImgs.get(0).mUrl;
            }
            // The player is initialised on every bind with a bundle built from the video uid and
            // cover, so a recycled holder is re-pointed at this row's video.
            holder.videoLayout.initPlayer((Activity)this.context, PlayerSession.buildPlayBundle(item.mMoment.mVideoUid, videoCover, false));
            // Starting a video first stops any other playing one, so at most one row plays through
            // this adapter at a time. The new VideoLayout and its position are then recorded for
            // later taps.
            holder.videoLayout.setOnPlayBtnOnClick(new VideoLayout.PlayButtonClickListener() {
                @Override
                public void onClick() {
                    if(playingVideo != null){
                        playingVideo.stopPlay();
                    }
                    playingPosition = position;
                    playingVideo = holder.videoLayout;
                    holder.videoLayout.startPlay();
                    Map<String, Object> eventParams = new HashMap<String, Object>();
                    eventParams.put("moment_id", item.mMoment.mMomentId);
                    eventParams.put("video_id", item.mMoment.mVideoId);
                    analyse(position, "moment_视频播放_点击", eventParams);
                }
            });

            final ParamClickListener previewListener = new ParamClickListener((Activity) this.context, item.mMoment.mType, item.mMoment.mRedirectType, item.mMoment.mMomentId, item.mMoment.mItemId);
            // A preview tap stops playback, reports the image-click event, then passes the video
            // layout to the ParamClickListener built above, which navigates using the moment's
            // type, redirect type, moment id and item id.
            holder.videoLayout.setOnPreviewOnClick(new VideoLayout.PreviewClickListener() {
                @Override
                public void onClick() {
                    if(playingVideo != null){
                        playingVideo.stopPlay();
                    }
                    Map<String, Object> eventParams = new HashMap<String, Object>();
                    eventParams.put("moment_id", item.mMoment.mMomentId);
                    eventParams.put("video_id", item.mMoment.mVideoId);
                    analyse(position, "moment_视频图片_点击", eventParams);
                    previewListener.onClick(holder.videoLayout);
                }
            });
            // After the session handles the screen change, playingVideo is cleared so the next
            // play tap does not call stopPlay on this layout.
            holder.videoLayout.setOnScreenChangdListener(new VideoLayout.ScreenChangeListener() {
                @Override
                public void onScreenChanged(boolean isFullScreen, boolean isPlaying) {
                    PlayerSession.handleScreenChange((Activity)context, holder.videoLayout);
                    playingVideo = null;
                }
            });

            // The related-moments bar is shown only when the list is non-empty, with a label built
            // from its size.
            if(item.mMoment.mRelatedMomentList != null && item.mMoment.mRelatedMomentList.size() > 0) {
                holder.relatedMomentsLayout.setVisibility(View.VISIBLE);
                holder.relatedMomentsText.setText(String.valueOf(item.mMoment.mRelatedMomentList.size()) + "件相关商品");
            } else {
                holder.relatedMomentsLayout.setVisibility(View.GONE);
            }
        }else if(item.mMoment.mType == 5){
            holder.content.setMaxLines(3);
            holder.content.setEllipsize(TextUtils.TruncateAt.END);
            holder.videoLayout.setVisibility(View.GONE);
            holder.picturesGrid.setVisibility(View.GONE);
            holder.articleCover.setVisibility(View.VISIBLE);
            DataImageView iv_cover = (DataImageView) holder.articleCover.findViewById(R.id.article_iv_cover);
            // Without images the cover gets an empty URL, and the same string is given to both
            // setAbsolutePath and the image load.
            String url = "";
            if (item.mMoment.mImgs.size() > 0) {
                url = item.mMoment.mImgs.get(0).mUrl;
            }
            iv_cover.setAbsolutePath(url);
            ImageLoader.with(context).load(url).fitCenter().into(iv_cover);
            TextView tv_articleTitle = (TextView) holder.articleCover.findViewById(R.id.aticle_tv_title);
            tv_articleTitle.setText(item.mMoment.mArticleTitle);

            // One listener serves the title, cover, read icon and read text. It navigates through
            // super first, then picks the analytics event by the clicked view's id: the two read
            // ids, then the title and cover ids, with any other id falling back to the description
            // event.
            ParamClickListener paramClickListener = new ParamClickListener((Activity) this.context, item.mMoment.mType, item.mMoment.mRedirectType, item.mMoment.mMomentId, item.mMoment.mItemId){
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);

                    super.onClick(v);
                    int id = v.getId();
                    if(id == R.id.moment_iv_read || id == R.id.moment_tv_read){
                        Map<String, Object> eventParams = new HashMap<String, Object>();
                        eventParams.put("moment_id", item.mMoment.mMomentId);
                        analyse(position, "长图文_阅读全文_点击", eventParams);
                    } else if(id == R.id.aticle_tv_title || id == R.id.article_iv_cover){
                        Map<String, Object> eventParams = new HashMap<String, Object>();
                        eventParams.put("moment_id", item.mMoment.mMomentId);
                        analyse(position, "长图文_封面_点击", eventParams);
                    } else {
                        Map<String, Object> eventParams = new HashMap<String, Object>();
                        eventParams.put("moment_id", item.mMoment.mMomentId);
                        analyse(position, "长图文_描述_点击", eventParams);
                    }
                }
            };
            tv_articleTitle.setOnClickListener(paramClickListener);
            iv_cover.setOnClickListener(paramClickListener);
            holder.articleCover.findViewById(R.id.moment_iv_read).setOnClickListener(paramClickListener);
            holder.articleCover.findViewById(R.id.moment_tv_read).setOnClickListener(paramClickListener);
            if(item.mMoment.mRelatedMomentList != null && item.mMoment.mRelatedMomentList.size() > 0) {
                holder.relatedMomentsLayout.setVisibility(View.VISIBLE);
                holder.relatedMomentsText.setText(String.valueOf(item.mMoment.mRelatedMomentList.size()) + "件相关商品");
            } else {
                holder.relatedMomentsLayout.setVisibility(View.GONE);
            }
        } else if(item.mMoment.mType != 1 && item.mMoment.mType != 2){
            holder.content.setMaxLines(Integer.MAX_VALUE);
            holder.articleCover.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
            if(item.mMoment.mImgs != null && item.mMoment.mImgs.size() > 0) {
                MomentPictureAdapter picAdapter = new MomentPictureAdapter(this.context, item.mMoment.mImgs, item.mMoment.mType, item.mMoment.mRedirectType, item.mMoment.mMomentId, item.mMoment.mItemId);
                picAdapter.setAnalyseInfo(position, fragment2.getClass().getSimpleName(), "");
                picAdapter.attachRecyclerView(holder.picturesGrid);
                holder.picturesGrid.setVisibility(View.VISIBLE);
                holder.picturesGrid.setAdapter(picAdapter);
            } else {
                holder.picturesGrid.setVisibility(View.GONE);
            }
            if(item.mMoment.mRelatedMomentList != null && item.mMoment.mRelatedMomentList.size() > 0) {
                holder.relatedMomentsLayout.setVisibility(View.VISIBLE);
                holder.relatedMomentsText.setText(String.valueOf(item.mMoment.mRelatedMomentList.size()) + "件相关商品");
            } else {
                holder.relatedMomentsLayout.setVisibility(View.GONE);
            }
        } else {
            holder.content.setMaxLines(Integer.MAX_VALUE);
            holder.articleCover.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
            if(item.mMoment.mProduct != null) {
                if(item.mMoment.mProduct.mImgs != null && item.mMoment.mProduct.mImgs.size() > 0) {
                    MomentPictureAdapter picAdapter = new MomentPictureAdapter(this.context, item.mMoment.mProduct.mImgs, item.mMoment.mType, item.mMoment.mRedirectType, item.mMoment.mMomentId, item.mMoment.mItemId);
                    PageInfo pageInfo = PageTagStore.getInstance().getPageInfo(this);
                    if (pageInfo != null) {
                        picAdapter.setAnalyseInfo(position, "moment_图片_点击", pageInfo.getPageTag());
                    }
                    picAdapter.attachRecyclerView(holder.picturesGrid);
                    holder.picturesGrid.setVisibility(View.VISIBLE);
                    holder.picturesGrid.setAdapter(picAdapter);
                } else {
                    holder.picturesGrid.setVisibility(View.GONE);
                }
            }
            holder.relatedMomentsLayout.setVisibility(View.GONE);
        }
        // An empty or null location hides the location view; otherwise the view shows the text.
        if(TextUtils.isEmpty(item.mMoment.mLocation)){
            holder.location.setVisibility(View.GONE);
        }else {
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(item.mMoment.mLocation);
        }

        // Price appears only for product-bearing types 1, 2 and 4 that have a product. A status of
        // exactly "1" is shown red; any other status, null included, is shown gray.
        if((item.mMoment.mType == 4 || item.mMoment.mType == 1 || item.mMoment.mType == 2)
                 && item.mMoment.mProduct != null) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(item.mMoment.mProduct.mShowPrice);
            if (TextUtils.equals("1", item.mMoment.mProduct.mStatus)) {
                holder.price.setTextColor(context.getResources().getColor(R.color.favor_red));
            } else {
                holder.price.setTextColor(context.getResources().getColor(R.color.gray));
            }
        } else {
            holder.price.setVisibility(View.GONE);
        }
        // The count view is copied into a final local so the anonymous listener can remember it at
        // tap time.
        final TextView likeCountText = holder.likeCount;
        // A like tap records this row's icon, count view and position, then asks HomeFragment to
        // like the moment, passing the current liked flag. In the event, "type" is 1 when the
        // moment was not liked (mIsLiked 0) and 0 for any other value.
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

                likePosition = position;
                likeView = (ImageView) v;
                likeCountView = likeCountText;
                ((HomeFragment) fragment2).likeMoment(item.mMoment.mMomentId, item.mMoment.mIsLiked);

                Map<String, Object> eventParams = new HashMap<String, Object>();
                eventParams.put("moment_id", item.mMoment.mMomentId);
                eventParams.put("type", item.mMoment.mIsLiked == 0 ? 1 : 0);
                eventParams.put("moment_type", item.mMoment.mType);
                analyse(position, "moment_喜欢_点击", eventParams);
            }
        });

        // Type 2 hides the comment count. Every other type shows the count, or the comment label
        // when the count is zero.
        if(item.mMoment.mType == 2){
            holder.commentCount.setVisibility(View.GONE);
        } else {
            holder.commentCount.setVisibility(View.VISIBLE);
            if (item.mMoment.mCommentCount > 0) {
                holder.commentCount.setText(item.mMoment.mCommentCount + "");
            } else {
                holder.commentCount.setText(context.getString(R.string.c2c_comment));
            }
        }
        // This listener passes an extra true argument to ParamClickListener; after its navigation
        // it reports the comment-button event with the moment id and type.
        ParamClickListener commentClickListener = new ParamClickListener((Activity) this.context, item.mMoment.mType, item.mMoment.mRedirectType, item.mMoment.mMomentId, item.mMoment.mItemId, true){
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

                super.onClick(v);
                Map<String, Object> eventParams = new HashMap<String, Object>();
                eventParams.put("moment_id", item.mMoment.mMomentId);
                eventParams.put("moment_type", item.mMoment.mType);
                analyse(position, "moment_评论按钮_点击", eventParams);
            }
        };
        holder.commentCount.setOnClickListener(commentClickListener);
        // Article moments make the whole row report the description event. Other types share a
        // listener that reports the related-goods event only for a view with the
        // ll_related_moments id, and the text event otherwise.
        if(item.mMoment.mType == 5){
            ParamClickListener descriptionListener = new ParamClickListener((Activity) this.context, item.mMoment.mType, item.mMoment.mRedirectType, item.mMoment.mMomentId, item.mMoment.mItemId){
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);

                    super.onClick(v);
                    Map<String, Object> eventParams = new HashMap<String, Object>();
                    eventParams.put("moment_id", item.mMoment.mMomentId);
                    analyse(position, "长图文_描述_点击", eventParams);
                }
            };
            holder.itemView.setOnClickListener(descriptionListener);
        }else {
            ParamClickListener paramClickListener = new ParamClickListener((Activity) this.context, item.mMoment.mType, item.mMoment.mRedirectType, item.mMoment.mMomentId, item.mMoment.mItemId){
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);

                    super.onClick(v);
                    int id = v.getId();
                    if(id == R.id.ll_related_moments){
                        Map<String, Object> eventParams = new HashMap<String, Object>();
                        eventParams.put("uid", item.mUid);
                        eventParams.put("moment_id", item.mMoment.mMomentId);
                        analyse(position, "moment_关联商品_点击", eventParams);
                    } else {
                        Map<String, Object> eventParams = new HashMap<String, Object>();
                        eventParams.put("moment_id", item.mMoment.mMomentId);
                        eventParams.put("moment_type", item.mMoment.mType);
                        analyse(position, "moment_文字_点击", eventParams);
                    }
                }
            };
            holder.itemView.setOnClickListener(paramClickListener);

        }
        // The avatar click uses the moment author's uid, not the item's uid that the header uses.
        holder.avatar.setTag(R.id.tag_uid, item.mMoment.mUid);
        holder.avatar.setOnClickListener(new TagUidClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

                super.onClick(v);
                Map<String, Object> eventParams = new HashMap<String, Object>();
                eventParams.put("moment_id", item.mMoment.mMomentId);
                // Only item types 1, 102 and 101 add a moment_type label to the avatar event;
                // other types send the event without that key.
                if (item.type == 1) {
                    eventParams.put("moment_type", "商城商品");
                } else if (item.type == 102) {
                    eventParams.put("moment_type", "集市商品");
                } else if (item.type == 101) {
                    eventParams.put("moment_type", "照片");
                }
                analyse(position, "moment_头像_点击", eventParams);
            }
        });
        // The whole item is stored as the setting icon's tag, so the fragment's shared click
        // handler can tell which moment was tapped.
        if(editable) {
            holder.settingIcon.setOnClickListener((View.OnClickListener) fragment2);
            holder.settingIcon.setTag(item);
            holder.settingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.settingIcon.setVisibility(View.GONE);
        }
        if(item.mMoment.mSticky) {
            holder.topIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Every row inflates the same layout without attaching it to the parent, because RecyclerView
     * attaches it itself.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.c2c_profile_item_concern_business, viewGroup, false);

        MomentViewHolder holder = new MomentViewHolder(view);
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindMoment(viewHolder, position);

    }

    /**
     * A single view type lets every data row reuse any recycled holder, which is why bindMoment
     * resets visibility for each optional part.
     */
    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    /**
     * A null list is treated as empty.
     */
    @Override
    public int getDataCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Applies a like result to the row saved by the last like tap. A value of 0 means unliked: the
     * count is decremented and the label is shown at zero. Any other value stores the flag and
     * increments the count. For example, a count of 1 that is unliked becomes 0 and shows the like
     * label; liking from 0 shows "1".
     */
    public void updateLikeStatus(int mIsLiked){
        if(mIsLiked == 0){
            data.get(likePosition).mMoment.mIsLiked = mIsLiked;
            data.get(likePosition).mMoment.mLikeUsersCount--;
            if(data.get(likePosition).mMoment.mLikeUsersCount == 0){
                likeCountView.setText(this.context.getString(R.string.c2c_like));
            } else {
                likeCountView.setText("" + data.get(likePosition).mMoment.mLikeUsersCount);
            }
            likeView.setImageResource(R.drawable.c2c_ic_details_like);
        } else {
            data.get(likePosition).mMoment.mLikeUsersCount++;
            data.get(likePosition).mMoment.mIsLiked = mIsLiked;
            likeCountView.setText("" + data.get(likePosition).mMoment.mLikeUsersCount);
            likeView.setImageResource(R.drawable.c2c_ic_details_like_red);
        }
    }

    /**
     * Caches the row's child views once per inflated layout, so binding avoids repeated
     * findViewById lookups.
     */
    private static class MomentViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        RoundedImageView avatar;
        TextView businessName;
        TextView time;
        CanPenetrateTextView content;
        NoScrollRecyclerView picturesGrid;
        TextView location;
        TextView price;
        ImageView likeIcon;
        TextView likeCount;
        TextView commentCount;
        LinearLayout relatedMomentsLayout;
        TextView relatedMomentsText;
        LinearLayout businessInfo;
        ImageView settingIcon;
        ImageView topIcon;
        C2CAuthView authView;
        VideoLayout videoLayout;
        RelativeLayout articleCover;

        public MomentViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView)itemView.findViewById(R.id.tv_title);
            avatar = (RoundedImageView) itemView.findViewById(R.id.iv_business_header_porprait);
            businessName = (TextView) itemView.findViewById(R.id.tv_business_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            content = (CanPenetrateTextView) itemView.findViewById(R.id.tv_content);
            location = (TextView)itemView.findViewById(R.id.tv_location);
            price = (TextView)itemView.findViewById(R.id.tv_price);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_like);
            picturesGrid = (NoScrollRecyclerView) itemView.findViewById(R.id.gv_pic);
            // The grid decoration is added once when the holder is created, so rebinding the
            // holder does not stack decorations.
            picturesGrid.addItemDecoration(new GridSpacingDecoration(3));
            likeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
            commentCount = (TextView)itemView.findViewById(R.id.tv_pinlun_count);
            authView = (C2CAuthView)itemView.findViewById(R.id.auth_info);
            relatedMomentsLayout = (LinearLayout) itemView.findViewById(R.id.ll_related_moments);
            relatedMomentsText = (TextView) itemView.findViewById(R.id.tv_related_moments);
            businessInfo = (LinearLayout) itemView.findViewById(R.id.ll_business_info);
            settingIcon = (ImageView)itemView.findViewById(R.id.iv_setting);
            topIcon = (ImageView)itemView.findViewById(R.id.iv_top);
            videoLayout = (VideoLayout)itemView.findViewById(R.id.video_view);
            articleCover = (RelativeLayout)itemView.findViewById(R.id.article_cover);
            ((DataImageView) articleCover.findViewById(R.id.article_iv_cover)).init();
        }

    }

}
