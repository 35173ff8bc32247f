/*
 * Drives a mixed result list whose mList holds plain Objects, each mapped to a view type by its
 * class. A WikiTitleItem is a section header (1), a ForumLabelKnowledgeItem is a knowledge card
 * (2), a PostTitleItem is a section header (3), a ForumPostData is a question card (4), and
 * anything else is an empty placeholder (0). Only the two card types are bound with data, and a
 * card gets a smaller top padding when it sits directly under its own header, found by asking
 * getItemViewType2 about the previous position. One SpannableStringBuilder field is shared by all
 * binds. Card taps report to analyse, then open a knowledge detail screen or a post detail.
 */
package com.valsaro.minebex.forum.post.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.search.adapter.QuestionItemViewHolder;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.forum.view.CenteredImageSpan;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.ToolKnowledgeDetailActivity;
import com.valsaro.minebex.forum.post.model.ForumLabelKnowledgeItem;
import com.valsaro.minebex.forum.post.model.ForumPostData;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.widget.MemberAvatarsView;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;

public class ForumLabelResultAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Pixel sizes are converted once when the class loads: 6, 2, 16 and 12 dp.
     */
    private static final int smallPadding = DisplayUtils.dp2px(6);
    private static final int tinyPadding = DisplayUtils.dp2px(2);
    private static final int largePadding = DisplayUtils.dp2px(16);
    private static final int mediumPadding = DisplayUtils.dp2px(12);

    /**
     * A single space serves as separator text, as filler for empty text views, and as the unit
     * width for the gap before the content.
     */
    private String space = " ";
    /**
     * Shared by every bind; each use in onBindViewHolder2 starts with clear(), so no text or span
     * from an earlier row is carried into the next.
     */
    private SpannableStringBuilder builder = new SpannableStringBuilder();

    public ForumLabelResultAdapter(Activity context) {
        super(context, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The type comes from getItemViewType2, so each holder class matches the class of the item
        // at that position.
        switch (viewType) {
            case 1:
                holder = new WikiTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item_label_result_wiki_title, parent, false));
                break;
            case 2:
                holder = new KnowledgeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_label_result_knowledge_item, parent, false));
                break;
            case 3:
                holder = new PostTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item_label_result_post_title, parent, false));
                break;
            case 4:
                holder = new QuestionItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_search_result_question_item, parent, false));
                break;
            default:
                // Items of unknown class get a bare View with no content, full width and
                // wrap-content height.
                holder = new PlainViewHolder(new View(parent.getContext()));
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
        }
        return holder;
    }

    @Override
    public final int getItemViewType2(int position) {
        // Out-of-range positions return 0, so onBindViewHolder2 can ask about position - 1 for the
        // first row without an index error; position 0 asks about -1 and gets 0, which is no
        // header type.
        if (position < 0 || position >= mList.size()) {
            return 0;
        }
        Object item = mList.get(position);
        if (item instanceof WikiTitleItem) {
            return 1;
        } else if (item instanceof ForumLabelKnowledgeItem) {
            return 2;
        } else if (item instanceof PostTitleItem) {
            return 3;
        } else if (item instanceof ForumPostData) {
            return 4;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder holder, final int position) {
        // Only types 2 and 4 have bind work; header and placeholder rows keep their inflated
        // content.
        switch (getItemViewType2(position)) {
            case 2:
                // A knowledge card directly under the wiki header gets 2 dp of top padding,
                // otherwise 12 dp; the bottom is 16 dp either way.
                if (getItemViewType2(position - 1) == 1) {
                    holder.itemView.setPadding(mediumPadding, tinyPadding, mediumPadding, largePadding);
                } else {
                    holder.itemView.setPadding(mediumPadding, mediumPadding, mediumPadding, largePadding);
                }
                KnowledgeViewHolder knowledgeViewHolder = (KnowledgeViewHolder) holder;
                final ForumLabelKnowledgeItem item = (ForumLabelKnowledgeItem) mList.get(position);
                knowledgeViewHolder.titleView.setText(Html.fromHtml(item.mSubject));
                if (!TextUtils.isEmpty(item.mContent)) {
                    // The like count is shown in tagView, and the content text starts after enough
                    // spaces to clear it.
                    knowledgeViewHolder.tagView.setVisibility(View.VISIBLE);
                    // 标签不是固定长度，先计算区域长度，然后再填充空格实现。
                    TextPaint tagPaint = knowledgeViewHolder.tagView.getPaint();
                    knowledgeViewHolder.tagView.setText(item.mLikeCountStr);
                    if (TextUtils.isEmpty(item.mLikeCountStr)) {
                        item.mLikeCountStr = "0";
                    }
                    float dp16 = AppUtils3.dpToPx(16f);
                    // The width to clear is the like-count text measured in the tag's paint, plus
                    // 16 dp; an empty count is measured as "0".
                    float tagMaxWidth = tagPaint.measureText(item.mLikeCountStr) + dp16;
                    float itemWidth = knowledgeViewHolder.contentView.getPaint()
                            .measureText(space);
                    // Example: count text of 20 px plus 48 px (16 dp at density 3) gives 68 px;
                    // with an 8 px space in the content paint, round(8.5) is 9, plus one makes 10
                    // spaces.
                    int spaceCount = Math.round(tagMaxWidth / itemWidth) + 1;
                    builder.clear();
                    for (int i = 0; i < spaceCount; i++) {
                        builder.append(space);
                    }
                    // Html.fromHtml turns markup in the content into styled text, which is
                    // appended after the spaces.
                    builder.append(Html.fromHtml(item.mContent));
                    knowledgeViewHolder.contentView.setText(builder);
                } else {
                    knowledgeViewHolder.tagView.setVisibility(View.GONE);
                    // With no content the tag is removed from layout, and the content view holds a
                    // single space instead of being emptied.
                    knowledgeViewHolder.contentView.setText(space);
                }
                // ImageLoader.with returns a request whose placeholder and scale fields are filled
                // in before load and into are called.
                ImageRequest request = ImageLoader.with(mContext);
                request.placeholderType = 3;
                request.scaleType = -2147483646;
                request.load(item.mImg).into(knowledgeViewHolder.imageView);
                // Avatars and the two count strings are shown as the item provides them.
                knowledgeViewHolder.avatarsView.setAvatars(item.mAvatars);
                knowledgeViewHolder.expCountView.setText(item.mCommentCountStr);
                knowledgeViewHolder.readCountView.setText(item.mReadCountStr);
                knowledgeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyse(position, "知识百科详情页_育儿必读点击");
                        Context context = mContext;
                        // The detail screen gets the id under "wiki_id" as a string, converted
                        // from the int mWikiId.
                        String wikiId = Integer.toString(item.mWikiId);
                        Intent intent = new Intent(context, ToolKnowledgeDetailActivity.class);
                        intent.putExtra("wiki_id", wikiId);
                        ForumNavigator.startActivitySafely(context, intent, -1);
                    }
                });
                break;
            case 4:
                // A question card directly under the question header gets 6 dp of top padding,
                // otherwise 12 dp; its bottom padding is zero.
                if (getItemViewType2(position - 1) == 3) {
                    holder.itemView.setPadding(mediumPadding, smallPadding, mediumPadding, 0);
                } else {
                    holder.itemView.setPadding(mediumPadding, mediumPadding, mediumPadding, 0);
                }
                QuestionItemViewHolder questionViewHolder = (QuestionItemViewHolder) holder;
                final ForumPostData postData = (ForumPostData) mList.get(position);
                // The text is the nick followed by the life-cycle text. If that is empty, the nick is
                // followed by two spaces.
                questionViewHolder.userInfoView.setText(postData.mUser.nick + space + (TextUtils.isEmpty(postData.mUser.babyLifeCycle) ? space : postData.mUser.babyLifeCycle));
                builder.clear();
                // The five characters of "[pin]" are only a carrier; the CenteredImageSpan set
                // over them draws the question icon in their place.
                builder.append("[pin]");
                // The span's end is exclusive, so the space and subject appended after it stay
                // outside the icon.
                builder.setSpan(new CenteredImageSpan(mContext, R.drawable.social_img_ask), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(" ");
                builder.append(Html.fromHtml(postData.mSubject));
                questionViewHolder.titleView.setText(builder);
                if (!TextUtils.isEmpty(postData.mSummary)) {
                    questionViewHolder.contentView.setVisibility(View.VISIBLE);
                    builder.clear();
                    builder.append("[pin]");
                    // The same carrier text is used here, with the answer icon leading the
                    // summary.
                    builder.setSpan(new CenteredImageSpan(mContext, R.drawable.forum_img_mother_first_answer), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(" ");
                    builder.append(Html.fromHtml(postData.mSummary));
                    questionViewHolder.contentView.setText(builder);
                } else {
                    // With no summary the content line is removed from layout.
                    questionViewHolder.contentView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(postData.mCommentCount)) {
                    builder.clear();
                    builder.append(postData.mCommentCount);
                    // Only the count digits get the 15 dp size, because " 人回答" is appended past
                    // the span's exclusive end; "12" gives "12 人回答" with only "12" enlarged.
                    builder.setSpan(new AbsoluteSizeSpan(15, true), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(" ");
                    builder.append("人回答");
                    questionViewHolder.commentCountView.setText(builder);
                } else {
                    // A single space keeps the view non-empty when there is no count.
                    questionViewHolder.commentCountView.setText(space);
                }
                // The topic name, or null when the post has no topic, goes to
                // ForumViewHelper.setTextOrHide.
                ForumViewHelper.setTextOrHide(questionViewHolder.sourceView, postData.mTopic == null ? null : postData.mTopic.mTopicName);
                questionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyse(position, "知识百科详情页_相关提问点击");
                        // The post detail is opened by mPostId after the tap is reported.
                        ForumNavigator.openDetail(mContext, 0, postData.mPostId);
                    }
                });
                break;
        }
    }

    @Override
    public final int getItemCount2() {
        return mList.size();
    }

    /**
     * Holder for type 2; its fields are package-private and read directly in onBindViewHolder2.
     */
    static final class KnowledgeViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView imageView;
        TextView tagView;
        TextView contentView;
        MemberAvatarsView avatarsView;
        TextView expCountView;
        TextView readCountView;

        public KnowledgeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_label_result_item_wiki_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_label_result_item_wiki_content);
            tagView = (TextView) itemView.findViewById(R.id.tv_label_result_item_tag);
            imageView = (ImageView) itemView.findViewById(R.id.iv_label_result_wiki);
            avatarsView = (MemberAvatarsView) itemView.findViewById(R.id.iv_avatars);
            expCountView = (TextView) itemView.findViewById(R.id.tv_exp_count);
            readCountView = (TextView) itemView.findViewById(R.id.tv_read_count);
        }
    }

    /**
     * Holder for type 0, wrapping the bare View built in onCreateViewHolder2.
     */
    final class PlainViewHolder extends RecyclerView.ViewHolder {

        public PlainViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Marker class with no fields; its only effect is that an instance in mList selects view type
     * 1, the wiki section header.
     */
    public static final class WikiTitleItem {

    }

    /**
     * Marker class that selects view type 3, the question section header.
     */
    public static final class PostTitleItem {

    }

    // 知识百科相关标题
    final class WikiTitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Nothing is bound; the inflated header layout is shown as it is.
         */
        public WikiTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 相关提问标题
    final class PostTitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Nothing is bound; the inflated header layout is shown as it is.
         */
        public PostTitleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
