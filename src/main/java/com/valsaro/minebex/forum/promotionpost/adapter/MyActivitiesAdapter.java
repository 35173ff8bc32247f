/*
 * RecyclerView adapter for a list of the user's activities: each row shows the activity title with
 * a status badge, and the user's own post text with up to three image thumbnails plus a count of
 * the rest. Rows come from ForumMyActivityItem, whose mPost supplies the header and mComment the
 * body. Tapping the row opens the activity, while tapping an image opens a gallery of that post
 * or, for display type 2, the tree-hole list. Opening the gallery needs the user passed to
 * setCurrentUser.
 */
package com.valsaro.minebex.forum.promotionpost.adapter;

import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.utils.BridgeJsonUtil;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.data.model.ForumCommonUser;
import com.valsaro.minebex.forum.data.model.ForumMyActivityItem;
import com.valsaro.minebex.forum.data.model.ForumNewActivityItem;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionItem;

import java.util.ArrayList;
import java.util.List;

public class MyActivitiesAdapter extends BridgePageRecyclerViewAdapter<ForumMyActivityItem> {
    /**
     * Set through setCurrentUser and read only when an image is tapped.
     */
    private ForumCommonUser currentUser;

    public MyActivitiesAdapter(Fragment fragment, List<ForumMyActivityItem> data) {
        super(fragment, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_my_activity_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ActivityViewHolder) {
            final ActivityViewHolder holder = (ActivityViewHolder) viewHolder;
            // mPost and mComment are each optional, and each part of the row is bound only when
            // its model is present.
            final ForumMyActivityItem itemModel = mData.get(position);
            final ForumNewActivityItem activity = itemModel.mPost;
            final ForumPromotionItem comment = itemModel.mComment;
            if (activity != null) {
                StringBuilder titleBuilder = new StringBuilder();
                // Builds a title such as the prefix followed by # Spring walk #; the span over
                // 0..3 colours only the three-character prefix.
                titleBuilder.append("参与了").append(" # ").append(activity.mTitle).append(" #");
                SpannableString spannTitle = new SpannableString(titleBuilder.toString());
                spannTitle.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_main_66)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.titleView.setText(spannTitle);
                // The status text is set before adjustTitleWidth runs, so the badge is measured
                // with its current text.
                holder.typeView.setText(activity.mStatus);
                // Three known status strings pick a green, red or grey badge; any other status
                // leaves whatever background the recycled view already has.
                if (TextUtils.equals("进行中", activity.mStatus)) {
                    holder.typeView.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.forum_activity_text_green_bg));
                } else if (TextUtils.equals("即将开始", activity.mStatus)) {
                    holder.typeView.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.forum_activity_text_red_bg));
                } else if (TextUtils.equals("已结束", activity.mStatus)) {
                    holder.typeView.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.forum_activity_text_gray_bg));
                }
                adjustTitleWidth(holder, spannTitle.toString());
            }
            if (comment != null) {
                holder.contentView.setText(comment.mContent);
                // With images the container is shown and the slots are filled by count; with none
                // it is hidden.
                if (ForumUtils.isNotEmpty(comment.mImgs)) {
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    int imageSize = comment.mImgs.size();
                    // The first slot is loaded in every branch; unused slots are made INVISIBLE
                    // rather than GONE, so they still take up their space, and they are made
                    // non-clickable.
                    if (imageSize == 1) {
                        BridgeImageLoader.with(mFragment).load(comment.mImgs.get(0)).middle().placeholderMiddle().into(holder.imageOne);
                        holder.imageTwo.setVisibility(View.INVISIBLE);
                        holder.imageThree.setVisibility(View.INVISIBLE);
                        holder.moreView.setVisibility(View.GONE);
                        holder.imageOne.setClickable(true);
                        holder.imageTwo.setClickable(false);
                        holder.imageThree.setClickable(false);
                    } else if (imageSize == 2) {
                        BridgeImageLoader.with(mFragment).load(comment.mImgs.get(0)).middle().placeholderMiddle().into(holder.imageOne);
                        BridgeImageLoader.with(mFragment).load(comment.mImgs.get(1)).middle().placeholderMiddle().into(holder.imageTwo);
                        holder.imageTwo.setVisibility(View.VISIBLE);
                        holder.imageThree.setVisibility(View.INVISIBLE);
                        holder.moreView.setVisibility(View.GONE);
                        holder.imageOne.setClickable(true);
                        holder.imageTwo.setClickable(true);
                        holder.imageThree.setClickable(false);
                    } else if (imageSize == 3) {
                        BridgeImageLoader.with(mFragment).load(comment.mImgs.get(0)).middle().placeholderMiddle().into(holder.imageOne);
                        BridgeImageLoader.with(mFragment).load(comment.mImgs.get(1)).middle().placeholderMiddle().into(holder.imageTwo);
                        BridgeImageLoader.with(mFragment).load(comment.mImgs.get(2)).middle().placeholderMiddle().into(holder.imageThree);
                        holder.imageTwo.setVisibility(View.VISIBLE);
                        holder.imageThree.setVisibility(View.VISIBLE);
                        holder.moreView.setVisibility(View.GONE);
                        holder.imageOne.setClickable(true);
                        holder.imageTwo.setClickable(true);
                        holder.imageThree.setClickable(true);
                    } else if (imageSize > 3) {
                        BridgeImageLoader.with(mFragment).load(comment.mImgs.get(0)).middle().placeholderMiddle().into(holder.imageOne);
                        BridgeImageLoader.with(mFragment).load(comment.mImgs.get(1)).middle().placeholderMiddle().into(holder.imageTwo);
                        BridgeImageLoader.with(mFragment).load(comment.mImgs.get(2)).middle().placeholderMiddle().into(holder.imageThree);
                        holder.imageTwo.setVisibility(View.VISIBLE);
                        holder.imageThree.setVisibility(View.VISIBLE);
                        holder.moreView.setVisibility(View.VISIBLE);
                        holder.imageOne.setClickable(true);
                        holder.imageTwo.setClickable(true);
                        holder.imageThree.setClickable(true);
                        StringBuilder moreBuilder = new StringBuilder();
                        moreBuilder.append("+ ").append(String.valueOf(imageSize - 3));
                        holder.moreView.setText(moreBuilder.toString());
                    }
                } else {
                    holder.imageContainer.setVisibility(View.GONE);
                }
            }
            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null) {
                        if (activity.mDisplayType != 2) {
                            ForumIntentHelper.openPromotionDetail(mContext, activity.mPostId + "", activity.mActivityId + "");
                        } else {
                            ForumIntentHelper.openTreeHoleList(mContext, activity.mPostId + "", activity.mActivityId + "");
                        }
                        analyse(position, "活动广场页-我参与的-活动");
                    }
                }
            });
            // One listener per slot; the third argument is the row position and the fourth is the
            // slot number 0, 1 or 2, filling imageIndex and analyseSource in that order.
            holder.imageOne.setOnClickListener(new ActivityClickListener(comment, activity, position, 0));
            holder.imageTwo.setOnClickListener(new ActivityClickListener(comment, activity, position, 1));
            holder.imageThree.setOnClickListener(new ActivityClickListener(comment, activity, position, 2));
        }
    }

    /**
     * Caps the title width so the status badge beside it stays on screen: the space is the screen
     * width minus twice the left padding, less the badge's natural width and left margin. For
     * example a 1080 px screen, 30 px padding, a 150 px badge and a 20 px margin leave 1080 - 60 -
     * 170 = 850 px, so a 900 px title is fixed at 850 px and a 600 px one wraps its content.
     */
    private void adjustTitleWidth(ActivityViewHolder holder, String title) {
        int horPadding = holder.headContainer.getPaddingLeft() * 2;
        int horLength = BridgeCommonUtils.getScreenWidth(mContext) - horPadding;
        // (1 << 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST with it lets the
        // badge measure at its natural size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        holder.typeView.measure(widthSpec, heightSpec);
        int typeWidth = holder.typeView.getMeasuredWidth();
        LinearLayout.LayoutParams typeLP = (LinearLayout.LayoutParams) holder.typeView.getLayoutParams();
        typeWidth += typeLP.leftMargin;
        LinearLayout.LayoutParams titleLP = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();
        int maxWidth = horLength - typeWidth;
        // The plain string is measured with the title view's paint, so the colour span does not
        // affect the width.
        float titleWidth = holder.titleView.getPaint().measureText(title);
        if (titleWidth >= maxWidth) {
            titleLP.width = maxWidth;
        } else {
            titleLP.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    private class ActivityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headContainer;
        TextView titleView;
        TextView typeView;
        TextView contentView;
        LinearLayout imageContainer;
        ImageView imageOne;
        ImageView imageTwo;
        ImageView imageThree;
        TextView moreView;

        public ActivityViewHolder(View view) {
            super(view);
            headContainer = (LinearLayout) view.findViewById(R.id.ll_head_container);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            typeView = (TextView) view.findViewById(R.id.tv_type);
            imageContainer = (LinearLayout) view.findViewById(R.id.ll_image_container);
            imageOne = (ImageView) view.findViewById(R.id.iv_one);
            imageTwo = (ImageView) view.findViewById(R.id.iv_two);
            imageThree = (ImageView) view.findViewById(R.id.iv_three);
            moreView = (TextView) view.findViewById(R.id.tv_more);
        }

    }

    /**
     * Click handler for one image slot that carries the post, the activity and the two numbers
     * passed at binding time.
     */
    private class ActivityClickListener implements View.OnClickListener {

        ForumPromotionItem promotion; // 推广贴
        ForumNewActivityItem activity; // 活动贴
        int imageIndex; // 图片位置
        int analyseSource; // 统计source

        public ActivityClickListener(ForumPromotionItem promotion, ForumNewActivityItem activity, int imageIndex, int analyseSource) {
            this.promotion = promotion;
            this.activity = activity;
            this.imageIndex = imageIndex;
            this.analyseSource = analyseSource;
        }

        @Override
        public void onClick(View view) {
            if (activity != null) {
                if (activity.mDisplayType != 2) {
                    // For display types other than 2, the gallery opens only when both the post
                    // and the current user are present; otherwise the tap does nothing.
                    if (promotion != null && currentUser != null) {
                        List<ForumPromotionItem> list = new ArrayList<>();
                        // The current user is written into the post itself before serialising, so
                        // the JSON carries that user and the list item keeps the change.
                        promotion.mUser = currentUser;
                        list.add(promotion);
                        // The single post is wrapped in a list and turned into JSON, then passed
                        // with imageIndex, the post and activity ids, the title and the user's
                        // admin flag.
                        String json = BridgeJsonUtil.toJson(list);
                        ForumIntentHelper.openPromotionGalleryAuto(mContext, json, imageIndex, activity.mPostId + "", activity.mActivityId + "",
                                activity.mTitle, currentUser.mIsAdmin, false);
                        analyse(analyseSource, "活动广场页-我参与的-图片");
                    }
                } else {
                    // Display type 2 opens the tree-hole list even when the post or user is
                    // missing, and records no analytics.
                    ForumIntentHelper.openTreeHoleList(mContext, activity.mPostId + "", activity.mActivityId + "");
                }
            }
        }
    }

    /**
     * The value is read at click time, so setting it after rows are bound still takes effect for
     * later image taps.
     */
    public void setCurrentUser(ForumCommonUser currentUser) {
        this.currentUser = currentUser;
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row uses view type 0, so onCreateBasicItemViewHolder always builds an
        // ActivityViewHolder.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // A null data list counts as empty.
        return mData == null ? 0 : mData.size();
    }
}
