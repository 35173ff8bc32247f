/*
 * Binds ForumPostData question results into QuestionItemViewHolder rows. bindQuestionHead fills
 * the asker line and the icon-prefixed title, and is static so other adapters can reuse it.
 * bindItemViewHolder adds the first-answer summary, answer count and topic, then a click that
 * records an event and opens the post detail with type 0.
 */
package com.obterel.yuerbao.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.search.SearchTypeUtils;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.ForumPostData;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.view.CenteredImageSpan;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;

import java.util.HashMap;

/**
 * Question rows of the question search tab, drawn with the question row holder: asker, title with
 * the question icon, first answer, answer count and source topic.
 */
public class SearchQuestionAdapter extends BaseRecyclerAdapter<ForumPostData> {

    private String keyword;

    public SearchQuestionAdapter(Context context) {
        super(context, null);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new QuestionItemViewHolder(inflater.inflate(R.layout.tool_search_result_question_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ForumPostData postData = getItemAt(position);
        QuestionItemViewHolder questionHolder = (QuestionItemViewHolder) holder;
        String space = "  ";
        bindQuestionHead(context, questionHolder, postData);
        SpannableStringBuilder builder;
        // The summary view is hidden when the summary is empty and made visible otherwise. This
        // matters because holders are recycled.
        if (!TextUtils.isEmpty(postData.mSummary)) {
            questionHolder.contentView.setVisibility(View.VISIBLE);
            builder = new SpannableStringBuilder("[pin]");
            // The image span covers the whole five-character "[pin]" placeholder. The space
            // appended next separates the icon from the summary text.
            builder.setSpan(new CenteredImageSpan(context, R.drawable.forum_img_mother_first_answer), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(" ");
            builder.append(Html.fromHtml(postData.mSummary));
            questionHolder.contentView.setText(builder);
        } else {
            questionHolder.contentView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(postData.mCommentCount)) {
            builder = new SpannableStringBuilder(postData.mCommentCount);
            // The count is sized 15 dip (AbsoluteSizeSpan with dip true), and the suffix keeps the
            // view's own size. Example: "12" gives "12 人回答", with only "12" at 15 dip.
            builder.setSpan(new AbsoluteSizeSpan(15, true), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(" 人回答");
            questionHolder.commentCountView.setText(builder);
        } else {
            // A missing count writes the two-space filler, the same one the asker line uses.
            questionHolder.commentCountView.setText(space);
        }
        // Passes null when the post has no topic.
        ForumViewHelper.setTextOrHide(questionHolder.sourceView, postData.mTopic == null ? null : postData.mTopic.mTopicName);
        questionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("keyWord", keyword);
                params.put("id", postData.mPostId);
                EventTracker.getInstance().trackClick(context, String.format("搜索结果%s页-点击", SearchTypeUtils.getTabTitle("question")), params);
                // Opens the detail with type 0, as post rows do; recipe rows pass 2.
                ForumNavigator.openDetail(context, 0, postData.mPostId);
            }
        });
    }

    /**
     * Binds the asker line and the title of a question row; the composite tab's
     * SearchResultAdapter2 binds its question rows' first two lines with it too.
     */
    static void bindQuestionHead(Context context, QuestionItemViewHolder questionHolder, ForumPostData postData) {
        String space = "  ";
        if (postData.mUser != null) {
            // The asker line is the nick, two spaces, then the life-cycle text, or two more spaces
            // when that is empty. With no user it is two spaces alone. Example: nick "A" with an
            // empty stage gives "A" and four spaces.
            questionHolder.userInfoView.setText(postData.mUser.nick + space
                    + (TextUtils.isEmpty(postData.mUser.babyLifeCycle) ? space : postData.mUser.babyLifeCycle));
        } else {
            questionHolder.userInfoView.setText(space);
        }
        // The title always starts with the ask icon and a space, even when the subject is empty.
        SpannableStringBuilder builder = new SpannableStringBuilder("[pin]");
        builder.setSpan(new CenteredImageSpan(context, R.drawable.social_img_ask), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        builder.append(TextUtils.isEmpty(postData.mSubject) ? "" : Html.fromHtml(postData.mSubject));
        questionHolder.titleView.setText(builder);
    }
}
