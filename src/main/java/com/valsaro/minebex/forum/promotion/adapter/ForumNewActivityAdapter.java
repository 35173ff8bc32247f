/*
 * Binds a paged list of forum activity cards. Each card has a full-width cover image, a title, an
 * excerpt and a status badge, and some statuses also show a participant count and up to three
 * participant avatars. The base PageRecyclerViewAdapter supplies mData, mContext, mFragment and
 * the analyse helper, and it calls the hooks here whose names end in 2. Every row uses one view
 * type and one layout. onBindViewHolder2 sizes the cover from the screen width, picks the badge
 * and extras from mActivityStatus, and sets a tap that opens a page and then logs an analytics
 * event with the row position and post id.
 */
package com.valsaro.minebex.forum.promotion.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.ForumNewActivityItem;
import com.valsaro.minebex.forum.utils.ForumIntentHelper;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.toutiao.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumNewActivityAdapter
        extends PageRecyclerViewAdapter<ForumNewActivityItem> {

    /**
     * Scratch buffer reused by every bind to hold the avatar URLs of the row being bound. It is
     * cleared before each fill, so it carries nothing from one row to the next.
     */
    private List<String> avatars = new ArrayList<>();

    /**
     * Passes null as the initial data, so getItemCount2 reports 0 until mData is filled through
     * the base class.
     */
    public ForumNewActivityAdapter(Fragment context) {
        super(context, null);
    }

    @Override
    public final int getItemViewType2(int position) {
        // Every row shares a single view type, so a holder from any position can be recycled for
        // any other.
        return 0;
    }

    @Override
    public final int getItemCount2() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the layout root's own layout
        // params and leaves attaching the view to the RecyclerView.
        return new ActivityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_new_activity_item, parent, false));
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        // A holder of any other class is left untouched.
        if (!(holder instanceof ActivityViewHolder)) {
            return;
        }

        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
        final ForumNewActivityItem item = mData.get(position);
        ViewGroup.MarginLayoutParams conMl = (ViewGroup.MarginLayoutParams) viewHolder.container.getLayoutParams();
        ViewGroup.MarginLayoutParams imgMl = (ViewGroup.MarginLayoutParams) viewHolder.activityImage.getLayoutParams();
        // The image may span the screen width minus the container's horizontal margins and padding
        // and its own margins. On a 1080 px screen with container margins 30+30, padding 20+20 and
        // no image margins, it gets 980 px.
        int imgMaxW = AppUtils3.getScreenWidth(mContext) - conMl.leftMargin - conMl.rightMargin -
                viewHolder.container.getPaddingLeft() - viewHolder.container.getPaddingRight() -
                imgMl.leftMargin - imgMl.rightMargin;
        // The width is written into the existing layout params before the height helper runs with
        // the same item.mImg that is loaded below.
        viewHolder.activityImage.getLayoutParams().width = imgMaxW;
        ForumViewHelper.setImageHeightByRatio(viewHolder.activityImage, item.mImg);
        ImageRequest imageRequest = ImageLoader.with(mFragment).load(item.mImg);
        // The default home image shows while the cover loads.
        imageRequest.placeholderRes = R.drawable.shequ_img_home_default;
        imageRequest.into(viewHolder.activityImage);

        viewHolder.titleView.setText(item.mTitle);
        viewHolder.contentView.setText(item.mExcerpt);
        viewHolder.typeView.setText(item.mStatusName);

        // Status 1 gets a red badge, the count and the avatars. Status 2 gets a gray badge and the
        // count only. Status 0 gets a green badge, with the count and avatars hidden.
        switch (item.mActivityStatus) {
            case 1:
                viewHolder.typeView.setBackgroundResource(R.drawable.forum_activity_text_red_bg);

                viewHolder.numberView.setVisibility(View.VISIBLE);
                viewHolder.numberView.setText(item.mPartakeCount);

                // With no users, the avatar strip is hidden instead of showing empty slots.
                if (CollectionUtils.isEmpty(item.mUsers)) {
                    viewHolder.avatarContainer.setVisibility(View.GONE);
                } else {
                    viewHolder.avatarContainer.setVisibility(View.VISIBLE);
                    int size = item.mUsers.size();
                    // Only the first three users are taken, one for each avatar view.
                    if (size > 3) {
                        size = 3;
                    }
                    avatars.clear();
                    for (int i = 0; i < size; i++) {
                        avatars.add(item.mUsers.get(i).mAvatar);
                    }
                    // Reversing puts the first of the taken users in the last slot. Users A, B, C,
                    // D give A, B, C, then C, B, A, so avatar1 shows C and avatar3 shows A.
                    Collections.reverse(avatars);
                    int avatarCount = avatars.size();
                    // Each count makes exactly that many avatar views visible and hides the rest,
                    // since a recycled holder may still show avatars from an earlier row.
                    if (avatarCount == 1) {
                        viewHolder.avatar1View.setVisibility(View.VISIBLE);
                        viewHolder.avatar2View.setVisibility(View.GONE);
                        viewHolder.avatar3View.setVisibility(View.GONE);
                        ImageRequest avatar1Request = ImageLoader.with(mFragment).load(avatars.get(0));
                        // Avatar requests set placeholder type 2 instead of a placeholder drawable
                        // resource.
                        avatar1Request.placeholderType = 2;
                        avatar1Request.into(viewHolder.avatar1View);
                    } else if (avatarCount == 2) {
                        viewHolder.avatar1View.setVisibility(View.VISIBLE);
                        viewHolder.avatar2View.setVisibility(View.VISIBLE);
                        viewHolder.avatar3View.setVisibility(View.GONE);
                        ImageRequest avatar1Request = ImageLoader.with(mFragment).load(avatars.get(0));
                        avatar1Request.placeholderType = 2;
                        avatar1Request.into(viewHolder.avatar1View);
                        ImageRequest avatar2Request = ImageLoader.with(mFragment).load(avatars.get(1));
                        avatar2Request.placeholderType = 2;
                        avatar2Request.into(viewHolder.avatar2View);
                    } else if (avatarCount == 3) {
                        viewHolder.avatar1View.setVisibility(View.VISIBLE);
                        viewHolder.avatar2View.setVisibility(View.VISIBLE);
                        viewHolder.avatar3View.setVisibility(View.VISIBLE);
                        ImageRequest avatar1Request = ImageLoader.with(mFragment).load(avatars.get(0));
                        avatar1Request.placeholderType = 2;
                        avatar1Request.into(viewHolder.avatar1View);
                        ImageRequest avatar2Request = ImageLoader.with(mFragment).load(avatars.get(1));
                        avatar2Request.placeholderType = 2;
                        avatar2Request.into(viewHolder.avatar2View);
                        ImageRequest avatar3Request = ImageLoader.with(mFragment).load(avatars.get(2));
                        avatar3Request.placeholderType = 2;
                        avatar3Request.into(viewHolder.avatar3View);
                    }
                }
                break;
            case 2:
                viewHolder.typeView.setBackgroundResource(R.drawable.forum_activity_text_gray_bg);

                viewHolder.numberView.setVisibility(View.VISIBLE);
                viewHolder.numberView.setText(item.mPartakeCount);
                viewHolder.avatarContainer.setVisibility(View.GONE);
                break;
            case 0:
                viewHolder.numberView.setVisibility(View.GONE);
                viewHolder.avatarContainer.setVisibility(View.GONE);
                viewHolder.typeView.setBackgroundResource(R.drawable.forum_activity_text_green_bg);
                break;
        }

        // The listener captures the final item and the bind-time position, and later passes that
        // position to analyse.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Display types other than 2 open the promotion detail page, 2 (a voice activity) its tree hole list.
                if (item.mDisplayType != 2) {
                    ForumNavigator.openPromotionDetail(mContext, "" + item.mPostId, "" + item.mActivityId);
                } else {
                    ForumIntentHelper.openTreeHoleList(mContext, "" + item.mPostId, "" + item.mActivityId);
                }
                // The analytics parameters carry only the post id, converted to a string.
                Map<String, String> param = new HashMap<>();
                param.put("id", "" + item.mPostId);
                ForumNewActivityAdapter.super.analyse(position, "活动广场页-最新活动-活动", param);
            }
        });
    }

    final class ActivityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView activityImage;
        TextView titleView;
        TextView contentView;
        TextView typeView;
        TextView numberView;
        FrameLayout avatarContainer;
        RoundedImageView avatar1View;
        RoundedImageView avatar2View;
        RoundedImageView avatar3View;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_container);
            activityImage = itemView.findViewById(R.id.iv_activity);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            typeView = itemView.findViewById(R.id.tv_type);
            numberView = itemView.findViewById(R.id.tv_number);
            avatarContainer = itemView.findViewById(R.id.fl_avatar_container);
            avatar1View = itemView.findViewById(R.id.iv_avatar1);
            avatar2View = itemView.findViewById(R.id.iv_avatar2);
            avatar3View = itemView.findViewById(R.id.iv_avatar3);
        }
    }
}
