/*
 * Binds a user's profile timeline list to a RecyclerView, where each TimeLineNew entry's mType
 * picks one of eight row layouts and any other value falls back to the moment layout.
 * getItemViewType2 reads the type, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder casts the holder back and fills it from the same mData entry, so the
 * type-to-holder mapping in those two methods must stay in step. Every row shares a date header
 * that isTimeChanged shows only when an entry's time differs from the one before it. Tapping a row
 * wraps its target URL in an Ads object and routes it through AdRouter.openAd.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.TimeLineNew;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;
import java.util.Map;

/**
 * Declares no fields of its own; mData and mContext come from PageRecyclerViewAdapter, and this
 * class only reads mData, never adding or removing entries.
 */
public class ProfileMomentRecyclerAdapter extends PageRecyclerViewAdapter<TimeLineNew> {
    public ProfileMomentRecyclerAdapter(Activity activity, List<TimeLineNew> list) {
        super(activity, list);
    }

    @Override
    public final int getItemViewType2(int position) {
        // A null entry maps to type 1 so it gets a moment holder; a non-null entry's mType is
        // returned as is, including 0 or values above 8, which the creation and bind steps both
        // treat as moments.
        TimeLineNew tln = mData.get(position);
        if (tln != null) {
            return tln.mType;
        }
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder class built here for each type is exactly the class onBindViewHolder casts to
        // for that type, so adding a type means extending both chains; attachToRoot is false
        // because RecyclerView attaches item views itself.
        if (viewType == 1) {
            return new ProfileMomentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.c2c_profile_item_moment_type, parent, false));
        } else if (viewType == 2) {
            return new ProfileLiveViewHolder(LayoutInflater.from(mContext).inflate(R.layout.c2c_profile_live_layout, parent, false));
        } else if (viewType == 3) {
            return new ProfileTieziViewHolder(LayoutInflater.from(mContext).inflate(R.layout.c2c_profile_item_tiezi_layout, parent, false));
        } else if (viewType == 4) {
            return new ProfileRecipeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.c2c_profile_item_recipe_layout, parent, false));
        } else if (viewType == 5) {
            return new ProfileJoinViewHolder(LayoutInflater.from(mContext).inflate(R.layout.c2c_profile_join_type_layout, parent, false));
        } else if (viewType == 6) {
            return new ProfileIdleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.c2c_profile_item_idle_layout, parent, false));
        } else if (viewType == 8) {
            // Type 8 builds its holder through its own factory instead of inflating a layout here.
            return ProfileChangTuWenViewHolder.create(mContext, parent);
        } else if (viewType == 7) {
            return new ProfileXindeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.c2c_profile_item_xinde_layout, parent, false));
        } else {
            return new ProfileMomentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.c2c_profile_item_moment_type, parent, false));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the entry, so it picks the same branch that
        // onCreateViewHolder used for this item.
        int layoutType = getItemViewType2(position);
        // Moment items and unknown types share the moment layout
        if (layoutType < 2 || layoutType > 8) {
            final TimeLineNew timeLine = mData.get(position);
            ProfileMomentViewHolder mvh = (ProfileMomentViewHolder) holder;
            // The title shows mSubTitle in fake bold, and the same styling is repeated in each
            // branch.
            mvh.tvTitle.getPaint().setFakeBoldText(true);
            mvh.tvTitle.setText(timeLine.mSubTitle);
            // Content is set visible on every bind because holders are reused; rich text rendering
            // gets the raw mContent together with mUrls, mLiteralCircles and mLiteralAts.
            mvh.tvContent.setVisibility(View.VISIBLE);
            C2cUtil.setRichText(mvh.tvContent, (Activity) mContext, timeLine.mContent, timeLine.mUrls,
                    timeLine.mLiteralCircles, timeLine.mLiteralAts, true);
            mvh.tvComment.setText(timeLine.mCommentCntText);
            // Exactly one of the dated header and the blank spacer is shown, and both are set each
            // time because a recycled holder may carry the other state; for example, times 5, 5, 7
            // show the header on rows 0 and 2 only.
            if (isTimeChanged(position)) {
                mvh.rlTimeLineTextContainer.setVisibility(View.VISIBLE);
                mvh.rlTimeLineEmptyContainer.setVisibility(View.GONE);
                C2cUtil.showDateViews(mvh.tvTodayDesc, mvh.tvBigTimeDesc, mvh.tvSmallTimeDesc, timeLine.mTime);
            } else {
                mvh.rlTimeLineTextContainer.setVisibility(View.GONE);
                mvh.rlTimeLineEmptyContainer.setVisibility(View.VISIBLE);
            }
            // A fresh three-column grid manager and a new image adapter, which also receives
            // mTargetUrl, are attached on each bind; with no images the grid is hidden.
            if (timeLine.mImgs != null && !timeLine.mImgs.isEmpty()) {
                mvh.rvImgs.setVisibility(View.VISIBLE);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                mvh.rvImgs.setLayoutManager(gridLayoutManager);
                ProfileItemImgAdapter itemImgAdapter = new ProfileItemImgAdapter(mContext, timeLine.mImgs, timeLine.mTargetUrl);
                mvh.rvImgs.setAdapter(itemImgAdapter);
            } else {
                mvh.rvImgs.setVisibility(View.GONE);
            }

            // The listener captures this bind's entry, and a null or empty mTargetUrl makes the
            // tap do nothing.
            mvh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timeLine != null) {
                        if (!TextUtils.isEmpty(timeLine.mTargetUrl)) {
                            Ads ads = new Ads();
                            ads.target = timeLine.mTargetUrl;
                            AdRouter.openAd(ads, mContext);
                        }
                    }
                }
            });
        } else if (layoutType == 2) {
            ProfileLiveViewHolder plvh = (ProfileLiveViewHolder) holder;
            final TimeLineNew timeLine = mData.get(position);
            plvh.title.getPaint().setFakeBoldText(true);
            plvh.title.setText(timeLine.mSubTitle);
            plvh.content.setVisibility(View.VISIBLE);
            plvh.content.setText(timeLine.mTitle);
            // Only an exact match of mLiveDesc against this literal selects c2c_zhibo_type_zhibo;
            // null or any other text selects c2c_zhibo_type_huifang.
            if ("直播".equals(timeLine.mLiveDesc)) {
                plvh.statusIcon.setImageResource(R.drawable.c2c_zhibo_type_zhibo);
            } else {
                plvh.statusIcon.setImageResource(R.drawable.c2c_zhibo_type_huifang);
            }

            // The thumbnail is requested with a default placeholder resource; when mThumbNail is
            // empty no request is made.
            if (!TextUtils.isEmpty(timeLine.mThumbNail)) {
                ImageRequest request = ImageLoader.with(mContext).load(timeLine.mThumbNail);
                request.placeholderResId = R.drawable.default_icon_640_300;
                request.into(plvh.image);
            }
            if (isTimeChanged(position)) {
                plvh.textContainer.setVisibility(View.VISIBLE);
                plvh.emptyContainer.setVisibility(View.GONE);
                C2cUtil.showDateViews(plvh.todayDesc, plvh.bigTimeDesc, plvh.smallTimeDesc, timeLine.mTime);
            } else {
                plvh.textContainer.setVisibility(View.GONE);
                plvh.emptyContainer.setVisibility(View.VISIBLE);
            }
            plvh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timeLine != null) {
                        if (!TextUtils.isEmpty(timeLine.mTargetUrl)) {
                            Ads ads = new Ads();
                            ads.target = timeLine.mTargetUrl;
                            AdRouter.openAd(ads, mContext);
                        }
                    }
                }
            });
        } else if (layoutType == 3) {
            final TimeLineNew timeLine = mData.get(position);
            ProfileTieziViewHolder tvh = (ProfileTieziViewHolder) holder;
            tvh.tvTitle.getPaint().setFakeBoldText(true);
            tvh.tvTitle.setText(timeLine.mSubTitle);

            tvh.tvContent.setVisibility(View.VISIBLE);

            // Post rows show mSubject as plain text, whereas moment rows render mContent as rich
            // text.
            tvh.tvContent.setText(timeLine.mSubject);
            tvh.tvComment.setText(timeLine.mCommentCntText);
            if (isTimeChanged(position)) {
                tvh.rlTimeLineTextContainer.setVisibility(View.VISIBLE);
                tvh.rlTimeLineEmptyContainer.setVisibility(View.GONE);
                C2cUtil.showDateViews(tvh.tvTodayDesc, tvh.tvBigTimeDesc, tvh.tvSmallTimeDesc, timeLine.mTime);
            } else {
                tvh.rlTimeLineTextContainer.setVisibility(View.GONE);
                tvh.rlTimeLineEmptyContainer.setVisibility(View.VISIBLE);
            }
            if (timeLine.mImgs != null && !timeLine.mImgs.isEmpty()) {
                tvh.rvImgs.setVisibility(View.VISIBLE);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                tvh.rvImgs.setLayoutManager(gridLayoutManager);
                ProfileItemImgAdapter itemImgAdapter = new ProfileItemImgAdapter(mContext, timeLine.mImgs, timeLine.mTargetUrl);

                tvh.rvImgs.setAdapter(itemImgAdapter);
            } else {
                tvh.rvImgs.setVisibility(View.GONE);
            }
            tvh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timeLine != null) {
                        if (!TextUtils.isEmpty(timeLine.mTargetUrl)) {
                            Ads ads = new Ads();
                            ads.target = timeLine.mTargetUrl;
                            AdRouter.openAd(ads, mContext);
                        }
                    }
                }
            });
        } else if (layoutType == 4) {
            final TimeLineNew timeLine = mData.get(position);
            ProfileRecipeViewHolder rvh = (ProfileRecipeViewHolder) holder;
            rvh.tvTitle.getPaint().setFakeBoldText(true);
            rvh.tvTitle.setText(timeLine.mSubTitle);
            rvh.tvRecipeTitle.setText(timeLine.mSubject);
            // The time text is shown after a fixed label prefix, and the ingredients string is
            // shown as given.
            rvh.tvRecipeTimeSpend.setText("耗时：" + timeLine.mTimeText);
            rvh.tvRecipeIngredients.setText(timeLine.mIngredients);
            rvh.tvComment.setText(timeLine.mCommentCntText);
            if (!TextUtils.isEmpty(timeLine.mImg)) {
                ImageRequest request = ImageLoader.with(mContext).load(timeLine.mImg);
                // This load uses placeholderType 3 and centerCrop instead of a placeholder
                // resource; nothing is requested when mImg is empty.
                request.placeholderType = 3;
                request.centerCrop().into(rvh.ivRecipeImg);
            }
            if (isTimeChanged(position)) {
                rvh.rlTimeLineTextContainer.setVisibility(View.VISIBLE);
                rvh.rlTimeLineEmptyContainer.setVisibility(View.GONE);
                C2cUtil.showDateViews(rvh.tvTodayDesc, rvh.tvBigTimeDesc, rvh.tvSmallTimeDesc, timeLine.mTime);
            } else {
                rvh.rlTimeLineTextContainer.setVisibility(View.GONE);
                rvh.rlTimeLineEmptyContainer.setVisibility(View.VISIBLE);
            }
            rvh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timeLine != null) {
                        if (!TextUtils.isEmpty(timeLine.mTargetUrl)) {
                            Ads ads = new Ads();
                            ads.target = timeLine.mTargetUrl;
                            AdRouter.openAd(ads, mContext);
                        }
                    }
                }
            });
        } else if (layoutType == 5) {
            final TimeLineNew timeLine = mData.get(position);
            ProfileJoinViewHolder jvh = (ProfileJoinViewHolder) holder;
            jvh.title.getPaint().setFakeBoldText(true);
            jvh.title.setText(timeLine.mSubTitle);
            // Same placeholder handling as the live row; the join image is only requested when
            // mImg is non-empty.
            if (!TextUtils.isEmpty(timeLine.mImg)) {
                ImageRequest request = ImageLoader.with(mContext).load(timeLine.mImg);
                request.placeholderResId = R.drawable.default_icon_640_300;
                request.into(jvh.image);
            }
            if (isTimeChanged(position)) {
                jvh.textContainer.setVisibility(View.VISIBLE);
                jvh.emptyContainer.setVisibility(View.GONE);
                C2cUtil.showDateViews(jvh.todayDesc, jvh.bigTimeDesc, jvh.smallTimeDesc, timeLine.mTime);
            } else {
                jvh.textContainer.setVisibility(View.GONE);
                jvh.emptyContainer.setVisibility(View.VISIBLE);
            }
            jvh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timeLine != null) {
                        if (!TextUtils.isEmpty(timeLine.mTargetUrl)) {
                            Ads ads = new Ads();
                            ads.target = timeLine.mTargetUrl;
                            AdRouter.openAd(ads, mContext);
                        }
                    }
                }
            });
        } else if (layoutType == 6) {
            final TimeLineNew timeLine = mData.get(position);
            ProfileIdleViewHolder ivh = (ProfileIdleViewHolder) holder;
            ivh.title.getPaint().setFakeBoldText(true);
            ivh.title.setText(timeLine.mSubTitle);
            ivh.itemTitle.setText(timeLine.mTitle);
            ivh.price.setPrice(timeLine.mPrice);
            // The status label is hidden when mStatusText is empty, so a reused row keeps no
            // status from an earlier item.
            if (!TextUtils.isEmpty(timeLine.mStatusText)) {
                ivh.status.setVisibility(View.VISIBLE);
                ivh.status.setText(timeLine.mStatusText);
            } else {
                ivh.status.setVisibility(View.GONE);
            }
            // Empty comment and like counts display as "0" rather than a blank label.
            if (TextUtils.isEmpty(timeLine.mCommentCntText)) {
                ivh.comment.setText("0");
            } else {
                ivh.comment.setText(timeLine.mCommentCntText);
            }
            if (TextUtils.isEmpty(timeLine.mLikeCntText)) {
                ivh.like.setText("0");
            } else {
                ivh.like.setText(timeLine.mLikeCntText);
            }
            // Only the first entry of mImgs is loaded, as the row's single cover image.
            if (timeLine.mImgs != null && !timeLine.mImgs.isEmpty()) {
                ImageRequest request = ImageLoader.with(mContext).load(timeLine.mImgs.get(0));
                request.placeholderType = 3;
                request.centerCrop().into(ivh.image);
            }
            if (isTimeChanged(position)) {
                ivh.textContainer.setVisibility(View.VISIBLE);
                ivh.emptyContainer.setVisibility(View.GONE);
                C2cUtil.showDateViews(ivh.todayDesc, ivh.bigTimeDesc, ivh.smallTimeDesc, timeLine.mTime);
            } else {
                ivh.textContainer.setVisibility(View.GONE);
                ivh.emptyContainer.setVisibility(View.VISIBLE);
            }
            ivh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timeLine != null) {
                        if (!TextUtils.isEmpty(timeLine.mTargetUrl)) {
                            Ads ads = new Ads();
                            ads.target = timeLine.mTargetUrl;
                            AdRouter.openAd(ads, mContext);
                        }
                    }
                }
            });
        } else if (layoutType == 7) {
            // Type 7 binding lives in bindXindeHolder, which also logs a tracking event on click.
            bindXindeHolder(holder, position);
        } else if (layoutType == 8) {
            // Type 8 holders bind themselves and receive the previous entry, null on the first
            // row, together with the current entry and its position.
            TimeLineNew last = null;
            if (position != 0) {
                last = mData.get(position - 1);
            }
            ((ProfileChangTuWenViewHolder) holder).bind(last, mData.get(position), position);
        }
    }

    /**
     * Fills a type 7 row: date header, title, an optional subtitle that is hidden when empty,
     * content, like count and icon, and up to three thumbnails, then sets a click that logs an
     * event before opening the target.
     */
    private void bindXindeHolder(RecyclerView.ViewHolder holder, final int position) {
        final TimeLineNew timeLine = mData.get(position);
        ProfileXindeViewHolder viewHolder = (ProfileXindeViewHolder) holder;
        if (isTimeChanged(position)) {
            viewHolder.textContainer.setVisibility(View.VISIBLE);
            viewHolder.emptyContainer.setVisibility(View.GONE);
            C2cUtil.showDateViews(viewHolder.todayDesc, viewHolder.bigTimeDesc, viewHolder.smallTimeDesc, timeLine.mTime);
        } else {
            viewHolder.textContainer.setVisibility(View.GONE);
            viewHolder.emptyContainer.setVisibility(View.VISIBLE);
        }

        viewHolder.title.setText(timeLine.mTitle);
        if (TextUtils.isEmpty(timeLine.mSubTitle)) {
            viewHolder.subtitle.setVisibility(View.GONE);
        } else {
            viewHolder.subtitle.setVisibility(View.VISIBLE);
            viewHolder.subtitle.setText(timeLine.mSubTitle);
        }
        viewHolder.content.setText(timeLine.mContent);
        // mLikeCount is numeric and converted to text, while mIsLike chooses between the filled
        // and the normal like drawable.
        viewHolder.like.setText(String.valueOf(timeLine.mLikeCount));
        Drawable icLike;
        if (timeLine.mIsLike) {
            icLike = ContextCompat.getDrawable(mContext, R.drawable.c2c_ic_buy_like);
        } else {
            icLike = ContextCompat.getDrawable(mContext, R.drawable.c2c_ic_buy_like_normal);
        }
        viewHolder.likeImage.setImageDrawable(icLike);
        List<String> images = timeLine.mImgs;
        if (images != null && !images.isEmpty()) {
            viewHolder.imageContainer.setVisibility(View.VISIBLE);

            int imgCnt = images.size();

            // With more than three images the mask shows the overflow count, so 5 images give
            // "2+"; with three or fewer it becomes INVISIBLE, which keeps its space in the layout.
            if (imgCnt > 3) {
                viewHolder.imageMask.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                sb.append(imgCnt - 3);
                sb.append("+");
                viewHolder.imageMask.setText(sb.toString());
            } else {
                viewHolder.imageMask.setVisibility(View.INVISIBLE);
            }

            // imageViews must hold at least three views; the first min(size, 3) slots are loaded,
            // so 2 images load slots 0 and 1, and the loop below hides slot 2.
            int displayCnt = Math.min(images.size(), 3);
            int i = 0;
            for (i = 0; i < displayCnt; i++) {
                viewHolder.imageViews[i].setVisibility(View.VISIBLE);
                String url = images.get(i);
                ImageRequest request = ImageLoader.with(mContext).load(url);
                request.placeholderType = 3;
                request.into(viewHolder.imageViews[i]);
            }

            // Leftover slots are hidden explicitly because a recycled holder may have shown three
            // images for an earlier item.
            for (i = displayCnt; i < 3; i++) {
                viewHolder.imageViews[i].setVisibility(View.INVISIBLE);
            }

        } else {
            viewHolder.imageContainer.setVisibility(View.GONE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reports the entry's mXindeId, its mType and the position captured when
                // this row was bound, then opens mTargetUrl through AdRouter.
                Map<String, Object> args = new ArrayMap<>();
                args.put("id", timeLine.mXindeId);
                args.put("type", timeLine.mType);
                args.put("position", position);

                EventTracker.getInstance().track(mContext, "个人主页_内容点击", args);
                Ads ads = new Ads();
                ads.target = timeLine.mTargetUrl;
                AdRouter.openAd(ads, mContext);
            }
        });
    }

    @Override
    public final int getItemCount2() {
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }


    /**
     * True for position 0 or when the previous entry is null, false when the current entry is
     * null, and otherwise true only when mTime differs from the previous entry's mTime.
     */
    private boolean isTimeChanged(int position) {
        if (position == 0) {
            return true;
        } else {
            TimeLineNew last = mData.get(position - 1);
            TimeLineNew current = mData.get(position);
            if (last == null) {
                return true;
            }
            if (current == null) {
                return false;
            }
            if (last.mTime != current.mTime) {
                return true;
            } else {
                return false;
            }
        }
    }
}
