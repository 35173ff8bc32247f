/*
 * Adapter for a RecyclerView timeline with two kinds of rows: live-broadcast cards for items that
 * are TimeLinesList.HomeLiveItem, and moment cards for every other item. getBasicItemType picks
 * the kind, onCreateBasicItemViewHolder inflates the matching layout, and onBindBasicItemView
 * sends each row to bindLiveItem or bindMomentItem. Moment binding branches on mMoment.mType: 3
 * shows a video cover, 5 an article cover, and the rest an image grid. Video rows share state with
 * the VideoViewController: tapping play sets the moment's isVideoShow flag, and the controller's
 * hide callback clears it and re-binds the row. Praise taps are handed to a MomentVoteHelper, and
 * release() cancels that helper's pending flush.
 */
package com.valsaro.minebex.c2c.adapter;

import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.TimeLineItem;
import com.valsaro.minebex.c2c.bean.TimeLineMoment;
import com.valsaro.minebex.c2c.bean.TimeLinesList;
import com.valsaro.minebex.c2c.click.ActionClickListener;
import com.valsaro.minebex.c2c.click.ProfileClickListener;
import com.valsaro.minebex.c2c.fragment.HomeFragment;
import com.valsaro.minebex.c2c.moment.DataImageView;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.c2c.util.MomentVoteHelper;
import com.valsaro.minebex.c2c.util.ViewOffsetUtils;
import com.valsaro.minebex.c2c.video.VideoViewController;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.c2c.widget.C2CHomeGridImagesView;
import com.valsaro.minebex.c2c.widget.CanPenetrateTextView;
import com.valsaro.minebex.c2c.widget.PeriscopeLayout;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeLineAdapter extends RecyclerListAdapter<TimeLineItem> {

    /**
     * Zero means not measured yet. The first moment bind measures the row once and caches the
     * width of businessInfoLayout here, and later binds use it to cap the business name width.
     */
    private int contentMaxWidth = 0;
    /**
     * View type codes returned by getBasicItemType and checked in onCreateBasicItemViewHolder and
     * onBindBasicItemView.
     */
    private final int typeNormal = 0;
    private final int typeLive = 1;
    private int momentPosition;
    private TextView likeCountView;
    private ImageView likeIcon;

    /**
     * When true, each moment row shows a settings icon whose click goes straight to the fragment,
     * so the fragment must then implement View.OnClickListener.
     */
    private boolean showSettings;
    private Fragment fragment;
    /**
     * Collects praise votes per moment id. It is created in the constructor from the fragment and
     * stopped through release().
     */
    private MomentVoteHelper praiseHelper;
    /**
     * 12dp converted to pixels, used as the side margin of live cards; itemTopPadding is 9/12 of
     * it. For example, if dip2px returns 24, the padding is 24 * 9 / 12 = 18px.
     */
    private int smallSpacing;
    private int itemTopPadding;
    /**
     * Plays one moment video over the list. Rows record whether their video is showing in
     * mMoment.isVideoShow so a re-bind can restore the cover state.
     */
    private VideoViewController<TimeLineMoment> videoManager;

    /**
     * videoManager is used without a null check here, so it must not be null even though later
     * code guards against null. The hide listener keeps the isVideoShow flags in step with what
     * the controller actually shows.
     */
    public TimeLineAdapter(Activity context, List list, final Fragment fragment, VideoViewController<TimeLineMoment> videoManager, boolean showSettings) {
        super(context, list);
        this.smallSpacing = DisplayUtils.dip2px(mContext, 12.0f);
        this.itemTopPadding = smallSpacing * 9 / 12;
        this.fragment = fragment;
        this.videoManager = videoManager;
        videoManager.setOnHideListener(new VideoViewController.OnHideListener() {
            @Override
            public void onHide(final int position) {
                // The bounds check drops positions that no longer exist after the list changed.
                // Only rows whose moment was showing video are reset, so a hide for any other row
                // changes nothing.
                if (position >= 0 && position < mData.size() && mData.get(position).mMoment != null && mData.get(position).mMoment.isVideoShow) {
                    mData.get(position).mMoment.isVideoShow = false;
                    // The re-bind is posted to the fragment's view rather than run at once. Hide
                    // can arrive from onViewDetachedFromWindow during a RecyclerView layout pass,
                    // where notifying the adapter directly is not allowed. Without a view the flag
                    // is still cleared, but no re-bind happens.
                    if (fragment.getView() != null) {
                        fragment.getView().post(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(position);
                            }
                        });
                    }
                }
            }
        });
        this.showSettings = showSettings;
        praiseHelper = new MomentVoteHelper(this.fragment);
    }

    /**
     * Hides the video of a row as soon as it leaves the window, so no video keeps playing for a
     * row that has scrolled away. The hide listener then clears that row's flag.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        int index = holder.getAdapterPosition();
        if (videoManager != null) {
            videoManager.hide(index);
        }
    }

    /**
     * Cancels the vote helper's pending flush. Call it when the owning screen goes away.
     */
    public void release() {
        praiseHelper.cancelFlush();
    }

    /**
     * Binds a moment row section by section: title, avatar and time, text, business info, the
     * type-specific media block, location, price, comments, click handlers, settings and sticky
     * icons, share, and praise. Every visibility is set on each path, so a recycled holder does
     * not keep the state of its previous item. From the time line on, item.mMoment is dereferenced
     * without a check, so moment rows must carry a moment.
     */
    private void bindMomentItem(RecyclerView.ViewHolder rvHolder, final int position) {
        final TimeLineItem item = mData.get(position);
        final MomentViewHolder holder = (MomentViewHolder) rvHolder;
        // Measures only once, for the whole adapter: the width spec is the exact screen width, and
        // the height spec 0 is UNSPECIFIED. The resulting business-info width becomes the cap for
        // all later rows.
        if (holder.itemView != null && contentMaxWidth == 0) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(CommonUtils.getScreenWidth(mContext),
                    View.MeasureSpec.EXACTLY);
            holder.itemView.measure(widthMeasureSpec, 0);
            contentMaxWidth = holder.businessInfoLayout.getMeasuredWidth();
        }

        // The first row keeps the top padding from its layout. Every other row gets itemTopPadding
        // on top and zero on the other three sides.
        if (position != 0) {
            holder.itemView.setPadding(0, itemTopPadding, 0, 0);
        }

        //title
        View titleContainer = (View) holder.title.getParent();
        if (TextUtils.isEmpty(item.mTitle)) {
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            holder.title.setText(item.mTitle);
            if (!TextUtils.isEmpty(item.mIcon)) {
                // An icon that fails to load is only printed and reported as an analytics event,
                // so binding continues. Without an icon URL, the default like drawable is shown.
                try {
                    ImageLoader.with(fragment).load(item.mIcon).into(holder.icon);
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.onEvent(AppHelper.getApplication(), "kImageLoadException", "concernadapter" + e.getMessage());
                }
            } else {
                holder.icon.setImageResource(R.drawable.c2c_ic_shouye_like);
            }

            // The uid is set as the plain tag on the title and under R.id.tag_uid on the
            // container, so a click on either one opens the profile.
            if(!TextUtils.isEmpty(item.mUid)){
                holder.title.setTag(item.mUid);
                holder.title.setOnClickListener(new ProfileClickListener());
            }
            if (!TextUtils.isEmpty(item.mUid)) {
                titleContainer.setTag(R.id.tag_uid, item.mUid);
                titleContainer.setOnClickListener(new ProfileClickListener());
            }
        }

        //avatar & time
        holder.avatar.setVisibility(View.VISIBLE);
        holder.time.setText(item.mMoment.mGmtCreate);

        //content text
        if (TextUtils.isEmpty(item.mMoment.mContent)) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            // Links, circles and @-mentions are rendered as rich text. The cast to Activity means
            // the adapter must be built with an Activity context.
            C2cUtils.applyRichText(holder.content, (Activity) mContext, item.mMoment.mContent,
                    item.mMoment.mUrls, item.mMoment.mLiteralCircles, item.mMoment.mLiteralAts, true);
        }

        //business
        if (item.mMoment.mUserInfo != null) {
            holder.businessName.setText(item.mMoment.mUserInfo.mNick);
            holder.authView.setAuthInfo(item.mMoment.mUserInfo.mVerifyText, item.mMoment.mUserInfo.mMallText,
                    item.mMoment.mUserInfo.mVerifyType);
            if (contentMaxWidth > 0) {
                if (item.mMoment.mSticky) {
                    int w = 0;
                    // Measures the top icon with unspecified specs to get its natural width, even
                    // while it is still hidden, because its visibility is only set further down.
                    holder.topIcon.measure(0, 0);
                    w = holder.topIcon.getMeasuredWidth() + DisplayUtils.dip2px(mContext, 3.0f);
                    holder.businessName.setMaxWidth(contentMaxWidth - holder.authView.getAuthMaxWidth() - w);
                } else {
                    holder.businessName.setMaxWidth(contentMaxWidth - holder.authView.getAuthMaxWidth());
                }
            }
            ImageLoader.with(fragment).load(item.mMoment.mUserInfo.mAvatar).placeholder(R.drawable.img_loading_avatar).small().into(holder.avatar);
        }

        // Type 3 is a video moment: the text is not truncated, and only the video block is shown.
        // The cover comes from the moment's first image, or else from the product's first image.
        // If neither exists, a null path is loaded.
        if (item.mMoment.mType == 3) {
            holder.content.setMaxLines(Integer.MAX_VALUE);
            holder.imagesGrid.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.articleCover.setVisibility(View.GONE);
            String imagePath = null;
            if (item.mMoment.mImgs != null && item.mMoment.mImgs.size() > 0) {
                imagePath = item.mMoment.mImgs.get(0).mUrl;
            } else if (item.mMoment.mProduct != null && item.mMoment.mProduct.mImgs.size() > 0) {
                imagePath = item.mMoment.mProduct.mImgs.get(0).mUrl;
            }

            ImageLoader.with(mContext).load(imagePath).large().noplaceholder().into(holder.coverImage);

            // Restores the playing state on re-bind: while the video shows, the cover is
            // invisible, the play icon is gone and the background is black; otherwise the
            // transparent cover and play icon return.
            if (item.mMoment.isVideoShow) {
                holder.coverImage.setVisibility(View.INVISIBLE);
                holder.playIcon.setVisibility(View.GONE);
                holder.videoLayout.setBackgroundColor(mContext.getResources().getColor(R.color.c2c_black));
            } else {
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.videoLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }

            // The adapter position captured at bind time is what show receives, and what the
            // controller later hands back to the hide listener to find this row.
            final int finalPosition = holder.getAdapterPosition();
            holder.playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing without a video URL. It first hides whatever video the
                    // controller currently holds, so only one plays at a time. It then places the
                    // player at the row's Y plus the cover's offset inside the row, and marks the
                    // moment as playing so a re-bind keeps the black state.
                    if (!TextUtils.isEmpty(item.mMoment.mVideoUrl) && videoManager != null) {
                        videoManager.hide(videoManager.getVideoId());
                        int[] point = ViewOffsetUtils.computeOffsetInAncestor(holder.itemView, holder.coverImage);
                        videoManager.show(finalPosition, item.mMoment, holder.itemView.getY() + point[1]);
                        item.mMoment.isVideoShow = true;
                        holder.coverImage.setVisibility(View.INVISIBLE);
                        holder.playIcon.setVisibility(View.GONE);
                        holder.videoLayout.setBackgroundColor(mContext.getResources().getColor(R.color.c2c_black));
                    }
                }
            });

            ActionClickListener clickListener = new ActionClickListener((Activity) mContext, item.mMoment.mType, item.mMoment.mRedirectType,
                    item.mMoment.mMomentId, item.mMoment.mItemId);
            holder.coverImage.setOnClickListener(clickListener);

            //related items
            if (item.mMoment.mRelatedMomentList != null && item.mMoment.mRelatedMomentList.size() > 0) {
                holder.relatedMomentsLayout.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder("关联");
                String count = String.valueOf(item.mMoment.mRelatedMomentList.size());
                builder.append(count);
                builder.append("件商品");
                ForegroundColorSpan text1Span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.bg_red_ff4965));
                builder.setSpan(text1Span, "关联".length(), "关联".length() + count.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.relatedMomentsText.setText(builder);
            } else {
                holder.relatedMomentsLayout.setVisibility(View.GONE);
            }

        } else if (item.mMoment.mType == 5) {
            holder.content.setMaxLines(3);
            holder.content.setEllipsize(TextUtils.TruncateAt.END);
            holder.videoLayout.setVisibility(View.GONE);
            holder.imagesGrid.setVisibility(View.GONE);
            holder.articleCover.setVisibility(View.VISIBLE);

            DataImageView ivCover = (DataImageView) holder.articleCover.findViewById(R.id.article_iv_cover);
            String url = "";
            if (item.mMoment.mImgs.size() > 0) {
                url = item.mMoment.mImgs.get(0).mUrl;
            }
            ivCover.setAbsolutePath(url);
            ImageLoader.with(mContext).load(url).fitlarge().into(ivCover);
            TextView tvTitle = (TextView) holder.articleCover.findViewById(R.id.aticle_tv_title);
            tvTitle.setText(item.mMoment.mArticleTitle);
            // super.onClick performs the navigation, and the view id only decides which analytics
            // event is logged. Read-more views log the read event, and cover or title views log
            // the cover event.
            ActionClickListener clickListener = new ActionClickListener((Activity) mContext, item.mMoment.mType, item.mMoment.mRedirectType,
                    item.mMoment.mMomentId, item.mMoment.mItemId) {

                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    int id = v.getId();
                    switch (id) {
                        case R.id.moment_iv_read:
                        case R.id.moment_tv_read:
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("moment_id", item.mMoment.mMomentId);
                            analyse(position, "长图文_阅读全文_点击", params);
                            break;
                        case R.id.article_iv_cover:
                        case R.id.aticle_tv_title:
                            Map<String, String> params1 = new HashMap<String, String>();
                            params1.put("moment_id", item.mMoment.mMomentId);

                            analyse(position, "长图文_封面_点击", params1);
                            break;
                        default:
                            Map<String, String> params2 = new HashMap<String, String>();
                            params2.put("moment_id", item.mMoment.mMomentId);

                            analyse(position, "长图文_描述_点击", params2);
                            break;
                    }

                }
            };
            tvTitle.setOnClickListener(clickListener);
            ivCover.setOnClickListener(clickListener);
            holder.articleCover.findViewById(R.id.moment_iv_read).setOnClickListener(clickListener);
            holder.articleCover.findViewById(R.id.moment_tv_read).setOnClickListener(clickListener);

            //related items
            if (item.mMoment.mRelatedMomentList != null && item.mMoment.mRelatedMomentList.size() > 0) {
                holder.relatedMomentsLayout.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder("关联");
                String count = String.valueOf(item.mMoment.mRelatedMomentList.size());
                builder.append(count);
                builder.append("件商品");
                ForegroundColorSpan text1Span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.bg_red_ff4965));
                builder.setSpan(text1Span, "关联".length(), "关联".length() + count.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.relatedMomentsText.setText(builder);
            } else {
                holder.relatedMomentsLayout.setVisibility(View.GONE);
            }
        } else {
            holder.content.setMaxLines(Integer.MAX_VALUE);
            holder.articleCover.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);

            //images grid
            if (item.mMoment.mType == 1 || item.mMoment.mType == 2) {
                if (item.mMoment.mProduct != null) {
                    if (item.mMoment.mProduct.mImgs != null && item.mMoment.mProduct.mImgs.size() > 0) {
                        List<String> images = new ArrayList<String>();
                        for (ImgItem img : item.mMoment.mProduct.mImgs) {
                            if (!TextUtils.isEmpty(img.mUrl)) {
                                images.add(img.mUrl);
                            }
                        }
                        holder.imagesGrid.setVisibility(View.VISIBLE);
                        holder.imagesGrid.setImages(images, images.size());
                        holder.imagesGrid.setOnItemClickListener(new C2CHomeGridImagesView.OnItemClickListener() {
                            @Override
                            public void onItemClick(int idx) {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("moment_id", item.mMoment.mMomentId);
                                // The grid click passes the tapped image index both to analyse and
                                // to jumpToTargetWithOptions, so the target can open at that
                                // image.
                                analyse(idx, "moment_图片点击", params);
                                C2cUtils.jumpToTargetWithOptions((Activity) mContext, item.mMoment.mType, item.mMoment.mRedirectType, item.mMoment.mMomentId, item.mMoment.mItemId, false, idx);
                            }
                        });
                    } else {
                        holder.imagesGrid.setVisibility(View.GONE);
                    }
                }
                holder.relatedMomentsLayout.setVisibility(View.GONE);
            } else {
                //images grid
                if (item.mMoment.mImgs != null && item.mMoment.mImgs.size() > 0) {
                    List<String> images = new ArrayList<String>();
                    for (ImgItem img : item.mMoment.mImgs) {
                        if (!TextUtils.isEmpty(img.mUrl)) {
                            images.add(img.mUrl);
                        }
                    }
                    holder.imagesGrid.setVisibility(View.VISIBLE);
                    holder.imagesGrid.setImages(images, images.size());
                    holder.imagesGrid.setOnItemClickListener(new C2CHomeGridImagesView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int idx) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("moment_id", item.mMoment.mMomentId);
                            analyse(idx, "moment_图片点击", params);
                            C2cUtils.jumpToTargetWithOptions((Activity) mContext, item.mMoment.mType, item.mMoment.mRedirectType, item.mMoment.mMomentId, item.mMoment.mItemId, false, idx);
                        }
                    });
                } else {
                    holder.imagesGrid.setVisibility(View.GONE);
                }

                //related items
                if (item.mMoment.mRelatedMomentList != null && item.mMoment.mRelatedMomentList.size() > 0) {
                    holder.relatedMomentsLayout.setVisibility(View.VISIBLE);
                    SpannableStringBuilder builder = new SpannableStringBuilder("关联");
                    String count = String.valueOf(item.mMoment.mRelatedMomentList.size());
                    builder.append(count);
                    builder.append("件商品");
                    ForegroundColorSpan text1Span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.bg_red_ff4965));
                    builder.setSpan(text1Span, "关联".length(), "关联".length() + count.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.relatedMomentsText.setText(builder);
                } else {
                    holder.relatedMomentsLayout.setVisibility(View.GONE);
                }
            }
        }

        //location
        if (TextUtils.isEmpty(item.mMoment.mLocation)) {
            holder.location.setVisibility(View.GONE);
        } else {
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(item.mMoment.mLocation);
        }

        //price
        if ((item.mMoment.mType == 4 || item.mMoment.mType == 1 ||
                item.mMoment.mType == 2) && item.mMoment.mProduct != null) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(AppUtils3.buildPriceSpannable(mContext, item.mMoment.mProduct.mShowPrice, false));
            if(TextUtils.equals(item.mMoment.mProduct.mStatus,"1")){
                holder.price.setTextColor(mContext.getResources().getColor(R.color.favor_red));
            }else{
                holder.price.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
        } else {
            holder.price.setVisibility(View.GONE);
        }

        //comment
        if (item.mMoment.mType == 2) {
            holder.commentCount.setVisibility(View.GONE);
        } else {
            holder.commentCount.setVisibility(View.VISIBLE);
            if (item.mMoment.mCommentCount > 0) {
                holder.commentCount.setText(item.mMoment.mCommentCount > 99 ?
                        "···" : String.valueOf(item.mMoment.mCommentCount));
            } else {
                holder.commentCount.setVisibility(View.GONE);
            }
        }
        // The comment area opens the moment through ActionClickListener with the extra true flag,
        // then logs the comment-button event.
        ActionClickListener commentListener = new ActionClickListener((Activity) mContext, item.mMoment.mType, item.mMoment.mRedirectType,
                item.mMoment.mMomentId, item.mMoment.mItemId, true) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("moment_id", item.mMoment.mMomentId);
                params.put("moment_type", item.mMoment.mType);
                analyse(position, "moment_评论按钮_点击");
            }
        };
        holder.commentContainer.setOnClickListener(commentListener);

        // click
        if (item.mMoment.mType == 5) {
            ActionClickListener itemClickListener = new ActionClickListener((Activity) mContext, item.mMoment.mType, item.mMoment.mRedirectType,
                    item.mMoment.mMomentId, item.mMoment.mItemId) {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("moment_id", item.mMoment.mMomentId);
                    analyse(position, "长图文_描述_点击", params);
                }
            };
            holder.itemView.setOnClickListener(itemClickListener);
        } else {
            ActionClickListener itemClickListener = new ActionClickListener((Activity) mContext, item.mMoment.mType, item.mMoment.mRedirectType,
                    item.mMoment.mMomentId, item.mMoment.mItemId) {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    if (v.getId() == R.id.ll_related_moments) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("uid", item.mUid);
                        params.put("moment_id", item.mMoment.mMomentId);
                        analyse(position, "moment_关联商品_点击");
                    } else {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("moment_id", item.mMoment.mMomentId);
                        switch (item.mMoment.mType) {
                            case 2:
                                params.put("moment_type", "商城商品");
                                break;
                            case 4:
                                params.put("moment_type", "简版商城商品");
                                break;
                            case 1:
                                params.put("moment_type", "集市商品");
                                break;
                            default:
                                params.put("moment_type", "其他商品");
                        }

                        analyse(position, "moment_文字_点击", params);
                    }
                }
            };
            holder.itemView.setOnClickListener(itemClickListener);
        }

        // The avatar carries the moment author's uid, unlike the title, which uses the item's uid.
        // item.type 1, 102 and 101 map to analytics labels; any other value logs without
        // moment_type.
        holder.avatar.setTag(R.id.tag_uid, item.mMoment.mUid);
        holder.avatar.setOnClickListener(new ProfileClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Map<String, String> params = new HashMap<String, String>();
                params.put("moment_id", item.mMoment.mMomentId);
                if (item.type == 1) {
                    params.put("moment_type", "商城商品");
                } else if (item.type == 102) {
                    params.put("moment_type", "集市商品");
                } else if (item.type == 101) {
                    params.put("moment_type", "照片");
                }

                analyse(position, "moment_头像_点击", params);
            }
        });

        // The row's item is stored as the icon's tag so the fragment's click handler can tell
        // which moment was tapped.
        if (showSettings) {
            holder.settingIcon.setOnClickListener((View.OnClickListener) fragment);
            holder.settingIcon.setTag(item);
            holder.settingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.settingIcon.setVisibility(View.GONE);
        }
        if (item.mMoment.mSticky) {
            holder.topIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topIcon.setVisibility(View.GONE);
        }

        //share button
        if (item.mMoment.mShareInfo != null) {
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TimeLineAdapter.this.fragment instanceof HomeFragment) {
                        ((HomeFragment) TimeLineAdapter.this.fragment).showShare(item.mMoment.mShareInfo.mTitle, item.mMoment.mShareInfo.mDesc, item.mMoment.mShareInfo.mImg,
                                item.mMoment.mShareInfo.mLink, item.mMoment.mShareInfo.mShareType);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("moment_id", item.mMoment.mMomentId);
                        analyse(position, "moment_分享点击", params);
                    }
                }
            });
        } else {
            holder.shareButton.setOnClickListener(null);
        }
        //praise button
        int praiseNum = 0;
        int praised = 0;
        if (item.mMoment.mZanInfo != null) {
            praiseNum = item.mMoment.mZanInfo.mZanCount;
            praised = item.mMoment.mZanInfo.mMyZanCount;
        }
        if (praiseNum != 0) {
            holder.praiseCount.setVisibility(View.VISIBLE);
            if (praiseNum > 999) {
                holder.praiseCount.setText("999+");
            } else {
                holder.praiseCount.setText(String.valueOf(praiseNum));
            }
        } else {
            holder.praiseCount.setVisibility(View.GONE);
        }
        if (praised != 0) {
            holder.praiseCount.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
            holder.praiseIcon.setImageResource(R.drawable.ic_funline_praised);
        } else {
            holder.praiseCount.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
            holder.praiseIcon.setImageResource(R.drawable.ic_funline_praise);
        }
        holder.praiseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in gets a toast and the login screen, and the praise is
                // not counted.
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.showToast(R.string.c2c_no_login);
                    Intent intent = IntentHelper.getLoginIntent((Activity) mContext);
                    IntentHelper.startActivityAnimFromLeft((Activity) mContext, intent);
                    return;
                }
                if (item.mMoment.mZanInfo == null) {
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("moment_id", item.mMoment.mMomentId);
                analyse(position, "moment_点赞点击", params);
                // the user may still praise while below the per-user limit
                if (item.mMoment.mZanInfo.mMaxZanCount - item.mMoment.mZanInfo.mMyZanCount > 0) {
                    // The vote is handed to the helper by moment id while the UI updates at once.
                    // The count view is forced visible because it was hidden when the total was 0.
                    praiseHelper.recordVote(item.mMoment.mMomentId);
                    holder.praiseCount.setVisibility(View.VISIBLE);
                    holder.praiseCount.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
                    item.mMoment.mZanInfo.mMyZanCount++;
                    item.mMoment.mZanInfo.mZanCount++;
                    if (item.mMoment.mZanInfo.mZanCount > 999) {
                        holder.praiseCount.setText("999+");
                    } else {
                        holder.praiseCount.setText(String.valueOf(item.mMoment.mZanInfo.mZanCount));
                    }
                    holder.praiseIcon.setImageResource(R.drawable.ic_funline_praised);
                    // The bubble area is sized to the text width of the user's own praise count
                    // plus 50dp, then one bubble is added. For example, a count "4" measuring 12px
                    // with 50dp at 100px gives 112px.
                    TextPaint textPaint = holder.praiseCount.getPaint();
                    String text = String.valueOf(item.mMoment.mZanInfo.mMyZanCount);

                    float textLength = textPaint.measureText(text);
                    holder.periscopeLayout.getLayoutParams().width = (int) (textLength + DisplayUtils.dip2px(mContext,50.0f));
                    holder.periscopeLayout.addBubble();
                } else {
                    ToastUtils.showToast("赞爆了!");
                }
            }
        });
    }

    /**
     * Holds the views of a live card, looked up once from the live layout when the holder is
     * created.
     */
    private class LiveViewHolder extends RecyclerView.ViewHolder {
        C2CAuthView liveAuthView;
        RoundedImageView liveAvatar;
        TextView liveUserName;
        TextView liveTime;
        TextView liveStatus;
        TextView liveCardTitle;
        ImageView liveCardBg;

        public LiveViewHolder(View itemView) {
            super(itemView);
            liveAuthView = (C2CAuthView) itemView.findViewById(R.id.live_auth_info);
            liveAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_live_avatar);
            liveUserName = (TextView) itemView.findViewById(R.id.tv_live_uname);
            liveTime = (TextView) itemView.findViewById(R.id.tv_live_time);
            liveStatus = (TextView) itemView.findViewById(R.id.tv_live_status);
            liveCardTitle = (TextView) itemView.findViewById(R.id.tv_live_card_title);
            liveCardBg = (ImageView) itemView.findViewById(R.id.iv_live_card_bg);
        }
    }

    /**
     * Binds a live card; a missing user leaves the name and avatar URL as empty strings. The row
     * must be a HomeLiveItem, which getBasicItemType guarantees for this path.
     */
    private void bindLiveItem(RecyclerView.ViewHolder rvHolder, final int position) {
        final TimeLinesList.HomeLiveItem liveItem = (TimeLinesList.HomeLiveItem) mData.get(position);
        LiveViewHolder liveViewHolder = (LiveViewHolder) rvHolder;
        String uname = "";
        String avatar = "";
        if (liveItem.mUserInfo != null) {
            uname = liveItem.mUserInfo.mNick;
            avatar = liveItem.mUserInfo.mAvatar;
        }
        liveViewHolder.liveUserName.setText(uname);
        ImageLoader.with(mContext).load(avatar).placeholder(R.drawable.img_loading_avatar).middle().into(liveViewHolder.liveAvatar);
        // The card keeps a 702:394 ratio over the screen width minus both side margins. For
        // example, 1080 - 2 * 36 = 1008 gives 1008 * 394 / 702 = 565 after integer division.
        int w = CommonUtils.getScreenWidth(mContext) - smallSpacing * 2;
        ViewGroup.LayoutParams liveCardLayoutParams = liveViewHolder.liveCardBg.getLayoutParams();
        liveCardLayoutParams.height = w * 394 / 702;
        ImageLoader.with(mContext).load(liveItem.mThumbnail).placeholderLarge().into(liveViewHolder.liveCardBg);
        liveViewHolder.liveTime.setText(liveItem.mGmtCreate);
        liveViewHolder.liveCardTitle.setText(liveItem.mTitle);
        liveViewHolder.liveStatus.setText(liveItem.mLiveDesc);
        liveViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the live target URL, then logs the user, live id and status text.
                // The uid is added only when user info exists.
                C2CNavigator.openAd(mContext, liveItem.mLiveTargetUrl);
                Map<String, String> params = new HashMap<String, String>();
                if (liveItem.mUserInfo != null) {
                    params.put("uid", liveItem.mUserInfo.mUid);
                }
                params.put("live_id", String.valueOf(liveItem.mLiveId));
                params.put("status", liveItem.mLiveDesc);
                analyse(position, "个人主页_直播提醒区块点击", params);
            }
        });
    }

    /**
     * Caches every view of a moment row once per holder, so binds do not repeat findViewById. The
     * bubble drawables and the article cover's 1000x664 image size are also set once here.
     */
    private static class MomentViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        RoundedImageView avatar;
        TextView time;

        TextView businessName;
        CanPenetrateTextView content;
        TextView location;
        TextView price;

        C2CHomeGridImagesView imagesGrid;
        ImageView praiseIcon;
        TextView praiseCount;
        TextView commentCount;
        ImageView settingIcon;

        View praiseContainer;
        View commentContainer;
        View shareButton;

        PeriscopeLayout periscopeLayout;
        C2CAuthView authView;
        LinearLayout relatedMomentsLayout;
        TextView relatedMomentsText;
        LinearLayout businessInfoLayout;
        ImageView topIcon;

        ImageView playIcon;
        ImageView coverImage;
        View videoLayout;
        RelativeLayout articleCover;

        public MomentViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            avatar = (RoundedImageView) itemView.findViewById(R.id.iv_business_header_porprait);
            businessName = (TextView) itemView.findViewById(R.id.tv_business_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            content = (CanPenetrateTextView) itemView.findViewById(R.id.tv_content);
            location = (TextView) itemView.findViewById(R.id.tv_location);
            price = (TextView) itemView.findViewById(R.id.tv_price);

            shareButton = itemView.findViewById(R.id.iv_share);
            praiseContainer = itemView.findViewById(R.id.ll_praise_container);
            commentContainer = itemView.findViewById(R.id.ll_comment_view_container);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_praise);
            praiseCount = (TextView) itemView.findViewById(R.id.tv_praise_count);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_num);
            imagesGrid = (C2CHomeGridImagesView) itemView.findViewById(R.id.gv_pics);
            periscopeLayout = (PeriscopeLayout) itemView.findViewById(R.id.periscope);

            periscopeLayout.setDrawables(MomentVoteHelper.bubbleDrawables);

            authView = (C2CAuthView) itemView.findViewById(R.id.auth_info);
            relatedMomentsLayout = (LinearLayout) itemView.findViewById(R.id.ll_related_moments);
            relatedMomentsText = (TextView) itemView.findViewById(R.id.tv_related_moments);
            businessInfoLayout = (LinearLayout)itemView.findViewById(R.id.ll_business_info);
            settingIcon = (ImageView)itemView.findViewById(R.id.iv_setting);
            topIcon = (ImageView)itemView.findViewById(R.id.iv_top);
            playIcon = (ImageView)itemView.findViewById(R.id.iv_play);
            coverImage = (ImageView)itemView.findViewById(R.id.iv_cover);
            videoLayout = itemView.findViewById(R.id.video_layout);

            articleCover = (RelativeLayout) itemView.findViewById(R.id.article_cover);

            DataImageView cover = (DataImageView) articleCover.findViewById(R.id.article_iv_cover);
            cover.setImageSize(1000, 664);
        }
    }

    /**
     * The live view type gets the live-card layout. Every other view type gets the moment layout,
     * which must contain all the ids MomentViewHolder looks up.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeLive) {
            return new LiveViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.c2c_profile_item_live_item, parent, false));
        } else {
            return new MomentViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.c2c_profile_item_concern_business, parent, false));
        }
    }

    /**
     * Routes by the same type rule used when the holder was created, so each bind method receives
     * the holder class it casts to.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (getBasicItemType(position) == typeLive) {
            bindLiveItem(holder, position);
        } else {
            bindMomentItem(holder, position);
        }
    }

    /**
     * The row kind follows the runtime class of the item alone: HomeLiveItem instances are live
     * rows, and anything else is a moment row.
     */
    @Override
    public int getBasicItemType(int position) {
        if (mData.get(position) instanceof TimeLinesList.HomeLiveItem) {
            return typeLive;
        } else {
            return typeNormal;
        }
    }

    /**
     * A null list counts as 0 rows, so no bind or type lookup runs before data is set.
     */
    @Override
    public int getBasicItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Applies a like change to the moment at momentPosition through the stored like views. A value
     * of 0 means unlike: the count drops by one, and the generic like label replaces the number
     * when the count reaches 0. Any other value adds one and shows the red icon. Rows without a
     * moment are left as they are.
     */
    public void updateLikeState(int mIsLiked) {
        if (mData.get(momentPosition).mMoment != null) {
            if (mIsLiked == 0) {
                mData.get(momentPosition).mMoment.mIsLiked = mIsLiked;
                mData.get(momentPosition).mMoment.mLikeUsersCount--;
                if (mData.get(momentPosition).mMoment.mLikeUsersCount ==0){
                    likeCountView.setText(mContext.getString(R.string.c2c_like));
                }else{
                    likeCountView.setText(""+mData.get(momentPosition).mMoment.mLikeUsersCount);
                }
                likeIcon.setImageResource(R.drawable.c2c_ic_details_like);
            } else {
                mData.get(momentPosition).mMoment.mLikeUsersCount++;
                mData.get(momentPosition).mMoment.mIsLiked = mIsLiked;
                likeCountView.setText(""+mData.get(momentPosition).mMoment.mLikeUsersCount);
                likeIcon.setImageResource(R.drawable.c2c_ic_details_like_red);
            }
        }
    }
}
