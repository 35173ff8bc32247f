/*
 * Binds the rows of a paged RecyclerView list of the user's own activity entries, each holding an
 * optional post and an optional comment. The post supplies a title with a colored lead-in, a
 * status tag and a title width fitted to the space beside the tag. The comment supplies text and
 * up to three thumbnails, with a "+ n" counter for any images beyond three. Tapping the row can
 * open the promotion detail, and tapping a thumbnail can open the gallery with the comment
 * serialized to JSON. Both taps report through analyse. Every data row uses one view type and one
 * holder class.
 */
package com.valsaro.minebex.forum.promotion.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.ForumCommonUser;
import com.valsaro.minebex.forum.post.model.ForumMyActivityItem;
import com.valsaro.minebex.forum.post.model.ForumNewActivityItem;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionItem;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ForumMyActivitiesAdapter extends PageRecyclerViewAdapter<ForumMyActivityItem> {

    /**
     * Assigned from outside this class. Thumbnail taps open nothing until it is non-null, and it
     * is attached to the comment sent to the gallery.
     */
    public ForumCommonUser currentUser;

    public ForumMyActivitiesAdapter(Fragment fragment) {
        super(fragment, null);
    }

    /**
     * Always 0, since every data row uses ActivityViewHolder.
     */
    @Override
    public final int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        return new ActivityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_my_activity_item, parent, false));
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (!(holder instanceof ActivityViewHolder)) {
            return;
        }
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
        ForumMyActivityItem activityItem = mData.get(position);

        ForumNewActivityItem mPost = activityItem.mPost;
        ForumPromotionItem mComment = activityItem.mComment;

        /* 帖子不为空 */
        if (mPost != null) {
            // The span covers indices 0 to 3, the first three characters before " # ". For
            // example, a title "Run" gives "参与了 # Run #", and only "参与了" is colored text_main_66.
            String activityStr = "参与了 # " + mPost.mTitle + " #";
            SpannableString colorSpanStr = new SpannableString(activityStr);
            colorSpanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_main_66)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.titleView.setText(colorSpanStr);

            // 动态类型
            viewHolder.typeView.setText(mPost.mStatusName);

            // 依据动态状态显示背景
            switch (mPost.mActivityStatus) {
                // A status outside 0 to 2 sets no background, so the tag keeps whatever background
                // this holder had from an earlier bind.
                case 2:
                    viewHolder.typeView.setBackgroundResource(R.drawable.forum_activity_text_gray_bg);
                    break;
                case 1:
                    viewHolder.typeView.setBackgroundResource(R.drawable.forum_activity_text_red_bg);
                    break;
                case 0:
                    viewHolder.typeView.setBackgroundResource(R.drawable.forum_activity_text_green_bg);
                    break;
            }

            // 标题文本长度控制
            String titleStr = colorSpanStr.toString();
            // The left padding counted twice stands for the left plus right padding of the header.
            int textLengthLimit = viewHolder.headContainer.getPaddingLeft() * 2;
            // (1 << 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST with it lets
            // the tag measure its natural width even before its first layout.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
            viewHolder.typeView.measure(widthMeasureSpec, heightMeasureSpec);
            LinearLayout.LayoutParams typeViewLp = (LinearLayout.LayoutParams) viewHolder.typeView.getLayoutParams();
            // The tag's left margin counts toward the space it takes from the title.
            int typeViewWidth = viewHolder.typeView.getMeasuredWidth() + typeViewLp.leftMargin;

            LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) viewHolder.titleView.getLayoutParams();
            // 屏幕宽度减去标题周围的padding，以及类型标签的宽度
            int autoWidth = DisplayUtils.getScreenWidth(mContext) - textLengthLimit - typeViewWidth;
            // The plain text is measured without spans. With screen 1080, padding 30 (limit 60)
            // and a tag of 150 plus margin 12, autoWidth is 1080 - 60 - 162 = 858. A title
            // measuring 900 is pinned to 858 so the tag still fits, while one measuring 500 wraps
            // its content.
            if (viewHolder.titleView.getPaint().measureText(titleStr) >= autoWidth) {
                titleLp.width = autoWidth;
            } else {
                titleLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        // When the comment is null, none of the comment views are changed in this bind.
        if (mComment != null) {
            // 设置文字
            viewHolder.contentView.setText(mComment.mContent);

            if (ForumViewHelper.isListNotEmpty(mComment.mImgs)) {
                // 设置图片
                viewHolder.imageContainer.setVisibility(View.VISIBLE);
                int size = mComment.mImgs.size();
                // The branches differ only in how many thumbnails load and which slots are shown.
                // Unused slots become INVISIBLE rather than GONE, so they keep their space in the
                // row.
                if (size == 1) {
                    ImageRequest loadRequest = ImageLoader.with(mFragment).load(mComment.mImgs.get(0));
                    loadRequest.imageType = 3;
                    loadRequest.prepare().into(viewHolder.imageOne);

                    viewHolder.imageTwo.setVisibility(View.INVISIBLE);
                    viewHolder.imageThree.setVisibility(View.INVISIBLE);
                    viewHolder.moreView.setVisibility(View.GONE);

                    viewHolder.imageOne.setClickable(true);
                    viewHolder.imageTwo.setClickable(false);
                    viewHolder.imageThree.setClickable(false);
                } else if (size == 2) {
                    ImageRequest loadRequest = ImageLoader.with(mFragment).load(mComment.mImgs.get(0));
                    loadRequest.imageType = 3;
                    loadRequest.prepare().into(viewHolder.imageOne);

                    loadRequest = ImageLoader.with(mFragment).load(mComment.mImgs.get(1));
                    loadRequest.imageType = 3;
                    loadRequest.prepare().into(viewHolder.imageTwo);

                    viewHolder.imageTwo.setVisibility(View.VISIBLE);
                    viewHolder.imageThree.setVisibility(View.INVISIBLE);
                    viewHolder.moreView.setVisibility(View.GONE);

                    viewHolder.imageOne.setClickable(true);
                    viewHolder.imageTwo.setClickable(true);
                    viewHolder.imageThree.setClickable(false);
                } else if (size == 3) {
                    ImageRequest loadRequest = ImageLoader.with(mFragment).load(mComment.mImgs.get(0));
                    loadRequest.imageType = 3;
                    loadRequest.prepare().into(viewHolder.imageOne);

                    loadRequest = ImageLoader.with(mFragment).load(mComment.mImgs.get(1));
                    loadRequest.imageType = 3;
                    loadRequest.prepare().into(viewHolder.imageTwo);

                    loadRequest = ImageLoader.with(mFragment).load(mComment.mImgs.get(2));
                    loadRequest.imageType = 3;
                    loadRequest.prepare().into(viewHolder.imageThree);

                    viewHolder.imageTwo.setVisibility(View.VISIBLE);
                    viewHolder.imageThree.setVisibility(View.VISIBLE);
                    viewHolder.moreView.setVisibility(View.GONE);

                    viewHolder.imageOne.setClickable(true);
                    viewHolder.imageTwo.setClickable(true);
                    viewHolder.imageThree.setClickable(true);
                } else if (size > 3) {
                    ImageRequest loadRequest = ImageLoader.with(mFragment).load(mComment.mImgs.get(0));
                    loadRequest.imageType = 3;
                    loadRequest.prepare().into(viewHolder.imageOne);

                    loadRequest = ImageLoader.with(mFragment).load(mComment.mImgs.get(1));
                    loadRequest.imageType = 3;
                    loadRequest.prepare().into(viewHolder.imageTwo);

                    loadRequest = ImageLoader.with(mFragment).load(mComment.mImgs.get(2));
                    loadRequest.imageType = 3;
                    loadRequest.prepare().into(viewHolder.imageThree);

                    viewHolder.imageTwo.setVisibility(View.VISIBLE);
                    viewHolder.imageThree.setVisibility(View.VISIBLE);
                    viewHolder.moreView.setVisibility(View.VISIBLE);

                    viewHolder.imageOne.setClickable(true);
                    viewHolder.imageTwo.setClickable(true);
                    viewHolder.imageThree.setClickable(true);

                    // The counter shows the images beyond the three thumbnails; for example, 5
                    // images give "+ 2".
                    viewHolder.moreView.setText(String.format(Locale.getDefault(), "+ %s", String.valueOf(size - 3)));
                }
            } else {
                // No images hides the whole thumbnail row.
                viewHolder.imageContainer.setVisibility(View.GONE);
            }
        }

        // The listener captures this bind's post and position, so a recycled holder gets a new one
        // each time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPost != null) {
                    // Display type 2 opens nothing. Any other type opens the detail page with the
                    // post and activity ids turned into strings.
                    if (mPost.mDisplayType != 2) {
                        ForumNavigator.openPromotionDetail(mContext, mPost.mPostId + "", mPost.mActivityId + "");
                    } else {
                        new StringBuilder().append(mPost.mPostId);
                        new StringBuilder().append(mPost.mActivityId);
                    }
                    // Runs for every non-null post, including display type 2, with the row
                    // position.
                    analyse(position, "活动广场页-我参与的-活动");
                }
            }
        });
        // Listeners are replaced on every bind. Each one captures this row's data and its slot
        // index, which is what analyse receives.
        viewHolder.imageOne.setOnClickListener(new ImageClickListener(mComment, mPost, position, 0));
        viewHolder.imageTwo.setOnClickListener(new ImageClickListener(mComment, mPost, position, 1));
        viewHolder.imageThree.setOnClickListener(new ImageClickListener(mComment, mPost, position, 2));

    }

    /**
     * A null list counts as empty.
     */
    @Override
    public final int getDataCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * Looks up every row view once so binding only sets content; forum_my_activity_item must
     * contain all these ids.
     */
    final class ActivityViewHolder extends RecyclerView.ViewHolder {
        private ForumMyActivitiesAdapter adapter;

        // 动态header
        LinearLayout headContainer;
        TextView titleView;
        TextView contentView;
        TextView typeView;

        // 动态图片
        LinearLayout imageContainer;
        ImageView imageOne;
        ImageView imageTwo;
        ImageView imageThree;
        TextView moreView;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            adapter = ForumMyActivitiesAdapter.this;
            headContainer = (LinearLayout) itemView.findViewById(R.id.ll_head_container);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            imageContainer = (LinearLayout) itemView.findViewById(R.id.ll_image_container);
            imageOne = (ImageView) itemView.findViewById(R.id.iv_one);
            imageTwo = (ImageView) itemView.findViewById(R.id.iv_two);
            imageThree = (ImageView) itemView.findViewById(R.id.iv_three);
            moreView = (TextView) itemView.findViewById(R.id.tv_more);

        }
    }

    /**
     * Opens the gallery only when the post is not display type 2 and both the comment and
     * currentUser are set. It first writes currentUser into the comment's mUser field, which
     * changes the item held in mData. It then serializes a one-element list holding that comment.
     */
    final class ImageClickListener implements View.OnClickListener {

        private ForumMyActivitiesAdapter adapter;
        private ForumPromotionItem promotionItem;
        private ForumNewActivityItem activityItem;
        private int position;
        private int imageIndex;

        ImageClickListener(ForumPromotionItem promotionItem, ForumNewActivityItem activityItem, int position, int imageIndex) {
            this.adapter = ForumMyActivitiesAdapter.this;
            this.promotionItem = promotionItem;
            this.activityItem = activityItem;
            this.position = position;
            this.imageIndex = imageIndex;
        }

        @Override
        public void onClick(View v) {
            if (activityItem != null) {
                if (activityItem.mDisplayType != 2) {
                    if (promotionItem != null && currentUser != null) {
                        List<ForumPromotionItem> temp = new ArrayList<>();
                        // This sets the user on the same comment object the adapter binds from,
                        // not on a copy, before it is turned into JSON.
                        promotionItem.mUser = adapter.currentUser;
                        temp.add(promotionItem);
                        String json = GsonUtils.toJson(temp);
                        ForumNavigator.openPromotionGallery(mContext, json, position, activityItem.mPostId + "", activityItem.mActivityId + "", activityItem.mTitle, currentUser.mIsAdmin, false);
                        analyse(imageIndex, "活动广场页-我参与的-图片");
                    }
                } else {
                    new StringBuilder().append(activityItem.mPostId);
                    new StringBuilder().append(activityItem.mActivityId);
                }
            }
        }
    }
}
