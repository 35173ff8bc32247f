/*
 * Lists activities for a Fragment, each row showing an image, title, excerpt, status badge,
 * participant count and deadline. The image is widened to the screen width minus the container's
 * margins and padding and the image's own margins, and its height is then adjusted from the image
 * URL. Tapping a row opens either a promotion detail page or a tree hole list, depending on
 * mDisplayType. The tap also reports an analytics event through the base adapter's analyse.
 */
package com.valsaro.minebex.forum.promotionpost.adapter;

import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.common.widget.PostViewUtils;
import com.valsaro.minebex.forum.data.model.ForumNewActivityItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载最新活动列表
 */
public class ForumNewActivityAdapter extends BridgePageRecyclerViewAdapter<ForumNewActivityItem> {

    /**
     * These texts are compared exactly with item.mStatus to choose the badge background; any other
     * status text sets no background, so the row keeps whatever its reused view already had.
     */
    private static final String STRING_DOING = "进行中";
    private static final String STRING_NOT_BEGIN = "即将开始";
    private static final String STRING_END = "已结束";

    public ForumNewActivityAdapter(Fragment fragment,
                                   List<ForumNewActivityItem> mData) {
        super(fragment, mData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent,
                                                               int viewType) {
        // Inflating with the parent and attachToRoot false applies the row XML's layout params
        // without adding the view twice.
        return new ActivityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_new_activity_item,parent,false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        // Binding is skipped for holders of any other type.
        if(holder instanceof ForumNewActivityAdapter.ActivityViewHolder) {
            ActivityViewHolder activityViewHolder = (ActivityViewHolder) holder;
            final ForumNewActivityItem item = mData.get(position);

            // The casts assume the container and the image both sit inside LinearLayouts; any
            // other parent type would throw ClassCastException here.
            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) activityViewHolder.containerLayout.getLayoutParams();//父容器
            LinearLayout.LayoutParams imageViewParams = (LinearLayout.LayoutParams) activityViewHolder.activityImage.getLayoutParams();
            // Example: on a 1080 px screen, with container margins of 30 and 30, padding of 20 and
            // 20, and image margins of 0, the width is 1080 − 60 − 40 = 980 px.
            int width = BridgeCommonUtils.getScreenWidth(mContext) - containerParams.leftMargin - containerParams.rightMargin
                    - activityViewHolder.containerLayout.getPaddingLeft() - activityViewHolder.containerLayout.getPaddingRight()
                    - imageViewParams.leftMargin - imageViewParams.rightMargin;

            // The width is written straight into the existing params object, before the height is
            // adjusted from item.mImg.
            activityViewHolder.activityImage.getLayoutParams().width = width;
            PostViewUtils.adjustImageHeight(activityViewHolder.activityImage, item.mImg);
            BridgeImageLoader.with(mFragment)
                    .load(item.mImg)
                    .placeholder(R.drawable.shequ_img_home_default)
                    .into(activityViewHolder.activityImage);

            activityViewHolder.titleView.setText(item.mTitle);

            activityViewHolder.contentView.setText(item.mExcerpt);

            activityViewHolder.typeView.setText(item.mStatus);
            // "进行中" (in progress) gives a green badge, "即将开始" (starting soon) a red one, and "已结束"
            // (ended) a gray one.
            if (TextUtils.equals(STRING_DOING, item.mStatus)) {
                activityViewHolder.typeView.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.forum_activity_text_green_bg));
            } else if (TextUtils.equals(STRING_NOT_BEGIN, item.mStatus)) {
                activityViewHolder.typeView.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.forum_activity_text_red_bg));
            } else if (TextUtils.equals(STRING_END, item.mStatus)){
                activityViewHolder.typeView.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.forum_activity_text_gray_bg));
            }

            activityViewHolder.numberView.setText(item.mPartakeCount);
            ForumUtils.setTextAndCheck(item.mDeadline,activityViewHolder.endTimeView);

            // The listener captures the final item and the position at bind time.
            activityViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // display type 2 opens the tree hole list
                    if (item.mDisplayType != 2)
                        ForumIntentHelper.openPromotionDetail(mContext, item.mPostId + "", item.mActivityId + "");
                    else
                        ForumIntentHelper.openTreeHoleList(mContext, item.mPostId + "", item.mActivityId + "");
                    // The event payload holds a single "id" key with the post id as a string;
                    // analyse also receives the row position and the event name.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", item.mPostId + "");
                    analyse(position, "活动广场页-最新活动-活动", map);
                }
            });

        }
    }

    @Override
    public int getBasicItemType(int position) {
        // All rows share one view type.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // A null mData gives zero rows.
        return mData == null ? 0 : mData.size();
    }


    /**
     * Caches the row's views, which are looked up once when the holder is created.
     */
    private class ActivityViewHolder extends RecyclerView.ViewHolder {

        LinearLayout containerLayout;
        ImageView activityImage;
        TextView titleView;
        TextView contentView;
        TextView typeView;
        TextView numberView;
        TextView endTimeView;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_container);
            activityImage = (ImageView) itemView.findViewById(R.id.iv_activity);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            numberView = (TextView) itemView.findViewById(R.id.tv_number);
            endTimeView = (TextView) itemView.findViewById(R.id.tv_end_time);
        }
    }

}
