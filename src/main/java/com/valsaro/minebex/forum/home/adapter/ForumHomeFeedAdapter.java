/*
 * Renders a mixed forum feed of ForumPostData items in a RecyclerView, using each item's
 * mContentType as its view type. onCreateItemViewHolder inflates the layout for that code into a
 * nested holder class, and onBindItemViewHolder casts the holder back by the same code and fills
 * it, so both type chains must stay in step. Click listeners report an event through the inherited
 * analyse method and then open a URL with UrlRouter, and getAnalyseExtras joins per-item codes for
 * a range of positions. One SpannableStringBuilder and two span objects are shared by all binds,
 * so branches clear the builder before reusing it.
 */
package com.valsaro.minebex.forum.home.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.android.analyse.YuerAnalyAdapter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.forum.view.CenteredImageSpan;
import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.android.widget.SquareRoundedImageView;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.ForumPostData;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.widget.MemberAvatarsView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DefaultImageRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mData, mContext, mFragment and analyse are inherited from YuerAnalyAdapter, and each override
 * here is final, so subclasses cannot change the mapping from content type to layout.
 */
public class ForumHomeFeedAdapter extends YuerAnalyAdapter<ForumPostData> {
    /**
     * Text colors for the footer line of question rows: pink behind an answer count, green behind
     * a footer tag, gray for the read count of type-11 rows.
     */
    private static final int PINK_COLOR = Color.parseColor("#ff4965");
    private static final int GREEN_COLOR = Color.parseColor("#3abca5");
    private static final int GRAY_COLOR = Color.parseColor("#8f8f8f");

    /**
     * Scratch builder reused by the question, experience and special-question branches; each use
     * starts with clear(), so spans and text from the previous build are dropped first.
     */
    private SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
    /**
     * One gray color span and one size span are reused for every row that needs them rather than
     * allocated per bind; the size span is 15 with the dip flag set, so it scales with screen
     * density.
     */
    private ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(GRAY_COLOR);
    private AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
    /**
     * Width in pixels given to vote images: screen width minus DisplayUtils.dip2px(24), computed
     * once in the constructor and not recomputed later.
     */
    private int contentWidth;

    /**
     * Label put under the "tab" key of click events; it is null until the caller assigns it.
     */
    public String analyseTab;

    /**
     * Passes null as the second base-class argument and derives contentWidth from the screen width
     * at construction time.
     */
    public ForumHomeFeedAdapter(Fragment fragment) {
        super(fragment, null);
        contentWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(24);
    }

    /**
     * Maps each content-type code to a layout and holder: 1, 12 and 26 to posts, 25 and 29 to
     * votes, 7, 10, 11 and 14 to special questions, and 2, 3, 5, 6, 13, 27 and 28 to their own
     * holders. Codes 8 and 9 get a bare ImageView, and every other code, including the
     * Integer.MAX_VALUE from getItemViewType2, gets a blank View, so an unknown code still yields
     * a row.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1 || viewType == 12) {
            return new PostViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_feed_item_post,
                    parent, false));
        } else if (viewType == 2) {
            return new TopicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_feed_item_topic,
                    parent, false));
        } else if (viewType == 3) {
            return new PromotionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_feed_item_promotion,
                    parent, false));
        } else if (viewType == 5) {
            return new QuestionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_feed_item_question,
                    parent, false));
        } else if (viewType == 13) {
            return new ExperienceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_feed_item_exp,
                    parent, false));
        } else if (viewType == 29 || viewType == 25) {
            return new VoteViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_feed_item_vote_post,
                    parent, false));
        } else if (viewType == 26) {
            return new PostViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_feed_item_post,
                    parent, false));
        } else if (viewType == 27) {
            return new SubjectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_feed_item_subject_post,
                    parent, false));
        } else if (viewType == 28) {
            return new AudioViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_feed_item_audio_post,
                    parent, false));
        } else if (viewType == 11 || viewType == 10 || viewType == 14 || viewType == 7) {
            return new SpecialQuestionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_feed_item_special_question_post,
                    parent, false));
        } else if (viewType == 6) {
            return new BreedWikiViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.forum_home_feed_item_layout_breed_wiki, parent, false));
        } else if (viewType == 8 || viewType == 9) {
            // Banner rows have no layout file: a full-width, wrap-content ImageView with center
            // crop, whose pixel width and height the bind step sets later from the banner's ratio.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            return new RecyclerView.ViewHolder(imageView) {
            };
        } else {
            // Fallback row with no content; the bind step has no branch for these codes, though it
            // still attaches the whole-row click listener to them.
            View customView = new View(mContext);
            customView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(customView) {
            };
        }
    }

    /**
     * Reads the type and item for the position, sets up the row click, then runs exactly one
     * branch keyed by the same code used in onCreateItemViewHolder, casting the holder to the
     * class created there; an incompatible pairing of code and holder class would throw
     * ClassCastException at that cast.
     */
    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Both lookups use the same position, so the type code and the data always describe the
        // same item.
        final int viewType = getItemViewType2(position);
        final ForumPostData data = mData.get(position);

        // 设置item点击事件
        if (viewType == 6
                || (viewType == 2)) {
            // Breed-wiki (6) and topic (2) rows attach their own click handling further down, so
            // any listener left on a reused row view is removed first.
            holder.itemView.setOnClickListener(null);
        } else {
            // Whole-row click logs the feed click event with tab, id, content-type code, post type
            // and image feature code, then opens the item's link; data and position are the values
            // captured when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayMap<String, String> arrayMap = new ArrayMap<>();
                    arrayMap.put("tab", analyseTab);
                    arrayMap.put("id", data.analyseId());
                    arrayMap.put("content_type", getContentTypeCode(data));
                    arrayMap.put("post_type", String.valueOf(data.mPostType));
                    arrayMap.put("feature_type", getFeatureType(data));
                    analyse(position, "育儿圈_首页_feed_点击", arrayMap);

                    // For content type 12, when ForumViewHelper's install check returns false, the
                    // row opens the item's download URL field instead of mTargetUrl.
                    if (data.mContentType == 12 && !ForumViewHelper.isYuerbaoInstalled()) {
                        UrlRouter.openUrl(data.mDownloadYuerbaoUrl, mContext);
                    } else {
                        UrlRouter.openUrl(data.mTargetUrl, mContext);
                    }
                }
            });
        }

        // Plain post rows (1, 12, 26): title, pin tag, author, topic, summary, up to three images,
        // read and comment counts.
        if (viewType == 1 || viewType == 12 || viewType == 26) {
            PostViewHolder viewHolder = (PostViewHolder) holder;
            ForumViewHelper.setTextOrHide(viewHolder.tvTitle, data.mSubject);
            ForumViewHelper.setFeedTag(data.mPins, viewHolder.tvTagName);
            // Author block; when mUser is null the avatar, nick and badge views are not updated in
            // this branch.
            if (data.mUser != null) {
                ImageRequest request = ImageLoader.with(mFragment).load(data.mUser.avatar);
                request.placeholderRes = DefaultImageRes.defaultBoyAvatarRes;
                request.placeholderType = 2;
                request.cacheMode = -2147483646;
                request.into(viewHolder.ivAvatar);
                // Nick and life-cycle stage are joined by a space; an empty stage leaves a
                // trailing space, so nick "A" gives "A ".
                String nickInfo = data.mUser.nick + " " + (!TextUtils.isEmpty(data.mUser.babyLifeCycle) ? data.mUser.babyLifeCycle : "");
                viewHolder.tvNick.setText(nickInfo);
                // Resource 0 clears the right-hand drawable, so the same-age badge shows only when
                // sameAge is true.
                viewHolder.tvNick.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.mUser.sameAge ? R.drawable.forum_home_tag_same_age : 0, 0);
            }

            ForumViewHelper.setTopicName(viewHolder.tvComeFrom, data.mTopic);

            // With three or more images the summary is hidden and the image strip takes its place;
            // otherwise the summary text is shown.
            if (!CollectionUtils.isEmpty(data.mImgList) && data.mImgList.size() >= 3) {
                viewHolder.tvContent.setVisibility(View.GONE);
            } else {
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                viewHolder.tvContent.setText(data.mSummary);
            }

            // Image layout by count: none hides both image areas, one uses the large single view,
            // two fill the first two grid cells and hide the third, three or more fill all three
            // cells; images past the third are not shown.
            List<String> imgList = data.mImgList;
            if (CollectionUtils.isEmpty(imgList)) {
                viewHolder.llImageContainer.setVisibility(View.GONE);
                viewHolder.ivImgSingle.setVisibility(View.GONE);
            } else {
                if (imgList.size() == 1) {
                    viewHolder.llImageContainer.setVisibility(View.GONE);
                    viewHolder.ivImgSingle.setVisibility(View.VISIBLE);
                    ImageRequest request = ImageLoader.with(mFragment).load(imgList.get(0));
                    request.placeholderType = 3;
                    ImageRequest cropRequest = request.centerCrop();
                    cropRequest.setBackgroundColorRes(R.color.color_f7f8f9);
                    cropRequest.cacheMode = -2147483646;
                    cropRequest.into(viewHolder.ivImgSingle);
                } else {
                    viewHolder.ivImgSingle.setVisibility(View.GONE);
                    viewHolder.llImageContainer.setVisibility(View.VISIBLE);
                    if (imgList.size() == 2) {
                        viewHolder.ivImgThree.setVisibility(View.GONE);
                        ImageRequest request = ImageLoader.with(mFragment).load(imgList.get(0));
                        request.placeholderType = 3;
                        ImageRequest cropRequest = request.centerCrop();
                        cropRequest.setBackgroundColorRes(R.color.color_f7f8f9);
                        cropRequest.cacheMode = -2147483646;
                        cropRequest.into(viewHolder.ivImgOne);

                        request = ImageLoader.with(mFragment).load(imgList.get(1));
                        request.placeholderType = 3;
                        cropRequest = request.centerCrop();
                        cropRequest.setBackgroundColorRes(R.color.color_f7f8f9);
                        cropRequest.cacheMode = -2147483646;
                        cropRequest.into(viewHolder.ivImgTwo);
                    } else {
                        viewHolder.ivImgThree.setVisibility(View.VISIBLE);
                        ImageRequest request = ImageLoader.with(mFragment).load(imgList.get(0));
                        request.placeholderType = 3;
                        ImageRequest cropRequest = request.centerCrop();
                        cropRequest.setBackgroundColorRes(R.color.color_f7f8f9);
                        cropRequest.cacheMode = -2147483646;
                        cropRequest.into(viewHolder.ivImgOne);

                        request = ImageLoader.with(mFragment).load(imgList.get(1));
                        request.placeholderType = 3;
                        cropRequest = request.centerCrop();
                        cropRequest.setBackgroundColorRes(R.color.color_f7f8f9);
                        cropRequest.cacheMode = -2147483646;
                        cropRequest.into(viewHolder.ivImgTwo);

                        request = ImageLoader.with(mFragment).load(imgList.get(2));
                        request.placeholderType = 3;
                        cropRequest = request.centerCrop();
                        cropRequest.setBackgroundColorRes(R.color.color_f7f8f9);
                        cropRequest.cacheMode = -2147483646;
                        cropRequest.into(viewHolder.ivImgThree);
                    }
                }
            }

            ForumViewHelper.setTextOrHide(viewHolder.tvReadCount, data.mReadCount);
            ForumViewHelper.setTextOrHide(viewHolder.tvCommentCount, data.mCommentCount);
            setDividerVisibility(viewHolder.divider, position);

            // Asks the title's parent to lay out again after the visibility and text changes
            // above.
            viewHolder.tvTitle.getParent().requestLayout();
        } else if (viewType == 25 || viewType == 29) {
            // Vote rows (25, 29): like posts, but with at most one full-width image sized by
            // ratio, and a source line that falls back to mTopicName.
            VoteViewHolder viewHolder = (VoteViewHolder) holder;
            ForumViewHelper.setTextOrHide(viewHolder.tvTitle, data.mSubject);
            ForumViewHelper.setFeedTag(data.mPins, viewHolder.tvTagName);
            if (data.mUser != null) {
                ImageRequest request = ImageLoader.with(mFragment).load(data.mUser.avatar);
                request.placeholderRes = DefaultImageRes.defaultBoyAvatarRes;
                request.placeholderType = 2;
                request.cacheMode = -2147483646;
                request.into(viewHolder.ivAvatar);
                String nickInfo = data.mUser.nick + " " + (!TextUtils.isEmpty(data.mUser.babyLifeCycle) ? data.mUser.babyLifeCycle : "");
                viewHolder.tvNick.setText(nickInfo);
                viewHolder.tvNick.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.mUser.sameAge ? R.drawable.forum_home_tag_same_age : 0, 0);
            }
            if (!CollectionUtils.isEmpty(data.mImgList)) {
                viewHolder.ivVoteImage.setVisibility(View.VISIBLE);
                // The image width is pinned to contentWidth, then
                // ForumViewHelper.setImageHeightByRatio sizes the height from the first image URL
                // before the same URL is loaded.
                viewHolder.ivVoteImage.getLayoutParams().width = contentWidth;
                ForumViewHelper.setImageHeightByRatio(viewHolder.ivVoteImage, data.mImgList.get(0));

                ImageRequest request = ImageLoader.with(mFragment).load(data.mImgList.get(0));
                request.cacheMode = -2147483646;
                request.into(viewHolder.ivVoteImage);
            } else {
                viewHolder.ivVoteImage.setVisibility(View.GONE);
            }
            ForumViewHelper.setTextOrHide(viewHolder.tvContent, data.mSummary);
            ForumViewHelper.setTextOrHide(viewHolder.tvReadCount, data.mReadCount);
            ForumViewHelper.setTextOrHide(viewHolder.tvCommentCount, data.mCommentCount);
            setDividerVisibility(viewHolder.divider, position);

            // Without a topic object the plain topic name is shown through setFromSource instead.
            if (data.mTopic == null) {
                ForumViewHelper.setFromSource(viewHolder.tvComeFrom, data.mTopicName);
            } else {
                ForumViewHelper.setTopicName(viewHolder.tvComeFrom, data.mTopic);
            }
            viewHolder.tvTitle.getParent().requestLayout();
        } else if (viewType == 27) {
            // Subject rows (27): author, a top-right tag icon, title, summary, one optional image
            // and counts.
            SubjectViewHolder viewHolder = (SubjectViewHolder) holder;
            if (data.mUser != null) {
                ImageRequest request = ImageLoader.with(mFragment).load(data.mUser.avatar);
                request.placeholderRes = DefaultImageRes.defaultBoyAvatarRes;
                request.placeholderType = 2;
                request.cacheMode = -2147483646;
                request.into(viewHolder.ivAvatar);
                String nickInfo = data.mUser.nick + " " + (!TextUtils.isEmpty(data.mUser.babyLifeCycle) ? data.mUser.babyLifeCycle : "");
                viewHolder.tvNick.setText(nickInfo);
                viewHolder.tvNick.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.mUser.sameAge ? R.drawable.forum_home_tag_same_age : 0, 0);
            }

            // The tag icon is requested whether or not mTopRightIcon holds a value.
            ImageRequest request = ImageLoader.with(mFragment).load(data.mTopRightIcon);
            request.cacheMode = -2147483646;
            request.into(viewHolder.ivTagIcon);

            ForumViewHelper.setTextOrHide(viewHolder.tvTitle, data.mSubject);
            ForumViewHelper.setTextOrHide(viewHolder.tvContent, data.mSummary);

            if (!CollectionUtils.isEmpty(data.mImgList)) {
                viewHolder.ivImgSingle.setVisibility(View.VISIBLE);
                // Only the first image is used even when the list holds more.
                request = ImageLoader.with(mFragment).load(data.mImgList.get(0));
                request.placeholderType = 3;
                request.cacheMode = -2147483646;
                request.into(viewHolder.ivImgSingle);
            } else {
                // INVISIBLE rather than GONE keeps the image's space, so rows without an image
                // keep the same layout as rows with one.
                viewHolder.ivImgSingle.setVisibility(View.INVISIBLE);
            }

            ForumViewHelper.setTextOrHide(viewHolder.tvReadCount, data.mReadCount);
            ForumViewHelper.setTextOrHide(viewHolder.tvCommentCount, data.mCommentCount);
            setDividerVisibility(viewHolder.divider, position);

            viewHolder.tvTitle.getParent().requestLayout();
        } else if (viewType == 28) {
            // Audio rows (28): the summary goes into the source line and mListenCount into the
            // listener hint.
            AudioViewHolder viewHolder = (AudioViewHolder) holder;
            String audioPeriod = data.mAudioPeriod;
            String subjectName = data.mSubject;
            // Title is period and subject joined by a bar, e.g. period "12" and subject "Sleep"
            // give "12|Sleep".
            ForumViewHelper.setTextOrHide(viewHolder.tvAudioTitle, audioPeriod + "|" + subjectName);
            if (data.mUser != null) {
                ImageRequest request = ImageLoader.with(mFragment).load(data.mUser.avatar);
                request.placeholderRes = DefaultImageRes.defaultBoyAvatarRes;
                request.placeholderType = 2;
                request.cacheMode = -2147483646;
                request.into(viewHolder.ivAvatar);
                String nickInfo = data.mUser.nick + " " + (!TextUtils.isEmpty(data.mUser.babyLifeCycle) ? data.mUser.babyLifeCycle : "");
                viewHolder.tvNick.setText(nickInfo);
                viewHolder.tvNick.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.mUser.sameAge ? R.drawable.forum_home_tag_same_age : 0, 0);
            }
            ForumViewHelper.setTextOrHide(viewHolder.tvComeFrom, data.mSummary);
            if (!CollectionUtils.isEmpty(data.mImgList)) {
                ImageRequest request = ImageLoader.with(mFragment).load(data.mImgList.get(0));
                request.placeholderType = 3;
                request.cacheMode = -2147483646;
                request.into(viewHolder.ivAudioImg);
            }
            // Unlike the counts below, the listener hint is set directly with setText and never
            // hidden here.
            viewHolder.tvListenerHint.setText(data.mListenCount);
            ForumViewHelper.setTextOrHide(viewHolder.tvReadCount, data.mReadCount);
            ForumViewHelper.setTextOrHide(viewHolder.tvCommentCount, data.mCommentCount);
            setDividerVisibility(viewHolder.divider, position);
            viewHolder.tvAudioTitle.getParent().requestLayout();
        } else if (viewType == 11 || viewType == 10 || viewType == 14 || viewType == 7) {
            // Special question rows (7, 10, 11, 14) share one holder; the type code picks the
            // badge icon and the footer style, and the tag view is always hidden. mUser must be
            // non-null here, as it is dereferenced without a check.
            SpecialQuestionViewHolder viewHolder = (SpecialQuestionViewHolder) holder;
            viewHolder.tvTagName.setVisibility(View.GONE);

            String nickInfo = data.mUser.nick + " " + (!TextUtils.isEmpty(data.mUser.babyLifeCycle) ? data.mUser.babyLifeCycle : "");
            ImageRequest request = ImageLoader.with(mFragment).load(data.mUser.avatar);
            request.placeholderRes = DefaultImageRes.defaultBoyAvatarRes;
            request.placeholderType = 2;
            request.cacheMode = -2147483646;
            request.into(viewHolder.ivAvatar);
            viewHolder.tvNick.setText(nickInfo);
            viewHolder.tvNick.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    data.mUser.sameAge ? R.drawable.forum_home_tag_same_age : 0, 0);

            viewHolder.tvTitle.setText(data.mSubject);
            // The answer preview is built only when a comment with text exists: an icon, the
            // answerer's nick in gray, a full-width colon, then the comment text.
            if (data.mComment != null && !TextUtils.isEmpty(data.mComment.content)) {
                spanBuilder.clear();
                // The six-character placeholder exists only to carry the image span over indices 0
                // to 6; those characters are drawn as the icon.
                spanBuilder.append("[icon]");
                int iconRes;
                // Badge icon: type 11 uses the doctor-answer tag, 14 the forum_tag_wenzheng
                // drawable, and 7 and 10 the ask tag.
                if (viewType == 11) {
                    iconRes = R.drawable.forum_img_tag_doctor_answer;
                } else if (viewType == 14) {
                    iconRes = R.drawable.forum_tag_wenzheng;
                } else {
                    iconRes = R.drawable.forum_home_img_tag_ask;
                }
                int prevLen = spanBuilder.length();
                spanBuilder.setSpan(new CenteredImageSpan(mContext, iconRes),
                        0, prevLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The gray span runs from prevLen (6) to the end of the space plus nick, e.g. nick
                // "A" colors indices 6 to 8, leaving the colon and comment text in the view's
                // default color.
                spanBuilder.append(" ").append(data.mComment.user.nick);
                spanBuilder.setSpan(grayColorSpan,
                        prevLen, spanBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanBuilder.append("：").append(data.mComment.content);
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                viewHolder.tvContent.setText(spanBuilder);
            } else {
                viewHolder.tvContent.setVisibility(View.GONE);
            }

            // Cleared again before building the footer, since the answer preview above may have
            // left text and spans in the builder.
            spanBuilder.clear();
            // Type 11 shows the read count in gray with a left icon plus the comment count view;
            // the other types hide the comment view and put either an answer count or a footer tag
            // in tvReadInfo.
            if (viewType == 11) {
                //医生问答
                if (!TextUtils.isEmpty(data.mReadCount)) {
                    viewHolder.tvReadInfo.setVisibility(View.VISIBLE);
                    viewHolder.tvReadInfo.setTextColor(GRAY_COLOR);
                    viewHolder.tvReadInfo.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.forum_ic_funline_approbation, 0, 0, 0);
                    spanBuilder.append(data.mReadCount);
                    viewHolder.tvReadInfo.setText(spanBuilder);
                } else {
                    viewHolder.tvReadInfo.setVisibility(View.GONE);
                }
                ForumViewHelper.setTextOrHide(viewHolder.tvCommentInfo, data.mCommentCount);
            } else {
                viewHolder.tvReadInfo.setVisibility(View.VISIBLE);
                // Removes any left icon, since the type-11 branch puts one on this same view of
                // this holder class.
                viewHolder.tvReadInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (!TextUtils.isEmpty(data.mCommentCount)) {
                    viewHolder.tvReadInfo.setTextColor(PINK_COLOR);
                    spanBuilder.append(data.mCommentCount);
                    // Only the number gets the 15 dp span; e.g. "8" covers index 0 to 1, and
                    // because the span's end is exclusive the suffix appended next stays at the
                    // view's own size.
                    spanBuilder.setSpan(sizeSpan, 0, spanBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanBuilder.append(" ").append("人回答 ");
                    viewHolder.tvReadInfo.setText(spanBuilder);
                } else if (!TextUtils.isEmpty(data.mFooterTag)) {
                    viewHolder.tvReadInfo.setTextColor(GREEN_COLOR);
                    spanBuilder.append("img");
                    spanBuilder.setSpan(new CenteredImageSpan(mContext, R.drawable.forum_ic_doctor),
                            0, spanBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanBuilder.append(data.mFooterTag);
                    viewHolder.tvReadInfo.setText(spanBuilder);
                } else {
                    viewHolder.tvReadInfo.setVisibility(View.GONE);
                }
                viewHolder.tvCommentInfo.setVisibility(View.GONE);
            }

            ForumViewHelper.setTopicName(viewHolder.tvComeFrom, data.mTopic);
            setDividerVisibility(viewHolder.divider, position);
        } else if (viewType == 13) {
            // Experience rows (13) read flat fields such as mNickName, mBabyTime, mAvatar and
            // mWikiTitle instead of mUser, and show the comment text behind an experience badge.
            ExperienceViewHolder viewHolder = (ExperienceViewHolder) holder;
            viewHolder.tvTagName.setVisibility(View.GONE);

            String nickInfo = data.mNickName + " " + data.mBabyTime;
            ImageRequest request = ImageLoader.with(mFragment).load(data.mAvatar);
            request.placeholderRes = DefaultImageRes.defaultBoyAvatarRes;
            request.placeholderType = 2;
            request.cacheMode = -2147483646;
            request.into(viewHolder.ivAvatar);
            viewHolder.tvNick.setText(nickInfo);
            viewHolder.tvTitle.setText(data.mWikiTitle);

            spanBuilder.clear();
            spanBuilder.append("[icon]");
            int prevLen = spanBuilder.length();
            spanBuilder.setSpan(new CenteredImageSpan(mContext, R.drawable.forum_img_tag_experience),
                    0, prevLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanBuilder.append(" ").append(data.mCommentContent);
            viewHolder.tvContent.setText(spanBuilder);

            // Comment count at 15 dp followed by the fixed suffix, built the same way as the
            // answer count in question rows.
            spanBuilder.clear();
            spanBuilder.append(data.mCommentCnt);
            spanBuilder.setSpan(sizeSpan, 0, spanBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanBuilder.append(" ").append("人分享经验");
            viewHolder.tvCommentInfo.setText(spanBuilder);

            // The source line uses the plain topic name through setFromSource, since this branch
            // does not read mTopic.
            ForumViewHelper.setFromSource(viewHolder.tvComeFrom, data.mTopicName);
            setDividerVisibility(viewHolder.divider, position);
        } else if (viewType == 2) {
            // Topic rows (2): all views, the click listener and the divider are bound only when
            // mTopic is present; the row listener was cleared above, so a row without a topic has
            // no click action.
            TopicViewHolder viewHolder = (TopicViewHolder) holder;
            if (data.mTopic != null) {
                viewHolder.tvTopicName.setText(data.mTopic.mTopicName);
                viewHolder.tvMemberCount.setText(data.mTopic.mMemberCountDesc);
                viewHolder.tvContent.setText(data.mTopic.mIntroduce);
                viewHolder.memberAvatars.setAvatars(data.mTopic.mMemberAvatars);
                ImageRequest request = ImageLoader.with(mFragment).load(data.mTopic.mTopicIcon);
                request.cacheMode = -2147483646;
                request.into(viewHolder.ivTopicPic);

                // Topic click logs the position and a fixed title instead of the id and type codes
                // the row click sends, then opens the topic's own URL rather than the item's.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("tab", analyseTab);
                        params.put("position", Integer.toString(position));
                        params.put("title", "推荐话题");
                        analyse(position, "育儿圈_首页_feed_点击", params);

                        UrlRouter.openUrl(data.mTopic.mTargetUrl, mContext);
                    }
                });
                setDividerVisibility(viewHolder.divider, position);
            }
        } else if (viewType == 3) {
            // Promotion rows (3): title, pin tag, summary, an image with the banner placeholder on
            // the color_f7f8f9 background, deadline, member count and an avatar strip.
            PromotionViewHolder viewHolder = (PromotionViewHolder) holder;
            ForumViewHelper.setTextOrHide(viewHolder.tvTitle, data.mSubject);
            ForumViewHelper.setFeedTag(data.mPins, viewHolder.tvTagName);
            ForumViewHelper.setTextOrHide(viewHolder.tvContent, data.mSummary);

            ImageRequest request = ImageLoader.with(mFragment).load(data.mImg);
            request.cacheMode = -2147483646;
            request.placeholderRes = DefaultImageRes.loadingBannerRes;
            request.setBackgroundColorRes(R.color.color_f7f8f9);
            request.into(viewHolder.ivPic);

            viewHolder.tvDeadline.setText(data.mDeadline);
            viewHolder.tvMemberCount.setText(data.mMemberCountDesc);
            viewHolder.avatarsView.setAvatars(data.mPromotionAvatars);
            setDividerVisibility(viewHolder.divider, position);
        } else if (viewType == 5) {
            // Question rows (5): mUser must be non-null, as it is dereferenced without a check;
            // the footer shows either an answer prompt or the answer count.
            QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
            String nickInfo = data.mUser.nick + " " + (!TextUtils.isEmpty(data.mUser.babyLifeCycle) ? data.mUser.babyLifeCycle : "");
            viewHolder.tvUserInfo.setText(nickInfo);
            viewHolder.tvUserInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.mUser.sameAge ? R.drawable.forum_home_tag_same_age : 0, 0);
            ImageRequest request = ImageLoader.with(mFragment).load(data.mUser.avatar);
            request.placeholderType = 2;
            request.placeholderRes = DefaultImageRes.defaultBoyAvatarRes;
            request.cacheMode = -2147483646;
            request.into(viewHolder.ivAvatar);

            viewHolder.tvAskContent.setText(data.mSubject);
            spanBuilder.clear();
            // No answers yet gives a left answer icon and the i_come_answer string; otherwise the
            // icon is removed and the count is drawn at 15 dp before the fixed suffix.
            if (TextUtils.isEmpty(data.mCommentCount)) {
                viewHolder.tvCommentCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_ic_answer, 0, 0, 0);
                viewHolder.tvCommentCount.setText(R.string.i_come_answer);
            } else {
                viewHolder.tvCommentCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                spanBuilder.append(data.mCommentCount);
                spanBuilder.setSpan(sizeSpan, 0, spanBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanBuilder.append(" ").append("人回答 ");
                viewHolder.tvCommentCount.setText(spanBuilder);
            }

            ForumViewHelper.setTopicName(viewHolder.tvComeFrom, data.mTopic);
            setDividerVisibility(viewHolder.divider, position);
        } else if (viewType == 6) {
            // An empty wiki list hides the whole row and returns before any binding; the row click
            // was already cleared above.
            if (CollectionUtils.isEmpty(data.mBreedWikiList)) {
                holder.itemView.setVisibility(View.GONE);
                return;
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
            BreedWikiViewHolder viewHolder = (BreedWikiViewHolder) holder;
            viewHolder.tvTitle.setText(data.mTitle);
            viewHolder.tvFindAll.setText(data.mTargetText);
            // The see-all text carries the same analytics and routing as an ordinary row click,
            // since the row itself has no listener.
            viewHolder.tvFindAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayMap<String, String> arrayMap = new ArrayMap<>();
                    arrayMap.put("tab", analyseTab);
                    arrayMap.put("id", data.analyseId());
                    arrayMap.put("content_type", getContentTypeCode(data));
                    arrayMap.put("post_type", String.valueOf(data.mPostType));
                    arrayMap.put("feature_type", getFeatureType(data));
                    analyse(position, "育儿圈_首页_feed_点击", arrayMap);

                    if (data.mContentType == 12 && !ForumViewHelper.isYuerbaoInstalled()) {
                        UrlRouter.openUrl(data.mDownloadYuerbaoUrl, mContext);
                    } else {
                        UrlRouter.openUrl(data.mTargetUrl, mContext);
                    }
                }
            });
            // Four fixed slots: slot i shows wiki item i when i is below the list size, else the
            // image's parent view is hidden; e.g. two items show slots 0 and 1 and hide 2 and 3,
            // and items past the fourth are not shown.
            int dataLen = data.mBreedWikiList.size();
            for (int i = 0; i < viewHolder.images.size(); i++) {
                View view = (View) viewHolder.images.get(i).getParent();
                if (i < dataLen) {
                    view.setVisibility(View.VISIBLE);
                    final ForumPostData.BreedWikiItem wiki = data.mBreedWikiList.get(i);
                    ImageRequest request = ImageLoader.with(mFragment).load(wiki.img);
                    request.placeholderType = 2;
                    request.cacheMode = -2147483646;
                    // centerCrop() returns the request that finally loads into slot i's image.
                    request.centerCrop().into(viewHolder.images.get(i));

                    viewHolder.contents.get(i).setText(wiki.name);
                    // Tapping a wiki name logs an event named after that wiki item, with a fixed
                    // title, and opens its targetUrl; only the name text gets a listener here, not
                    // the image.
                    viewHolder.contents.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> params = new HashMap<>();
                            params.put("title", "孕育百科");
                            analyse(position, wiki.name, params);
                            UrlRouter.openUrl(wiki.targetUrl, mContext);
                        }
                    });
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        } else if (viewType == 8
                || viewType == 9) {
            // Banner rows (8, 9): holder.itemView is the ImageView built in
            // onCreateItemViewHolder, sized here to the screen width and a height from the
            // banner's ratio.
            ImageView imgAd = (ImageView) holder.itemView;

            int screenWidth = DisplayUtils.getScreenWidth();
            imgAd.getLayoutParams().width = screenWidth;
            int screenHeight;
            // Height follows mAdsHeight/mAdsWidth when both are positive, e.g. width 1080 with a
            // 600 by 300 banner gives 540; otherwise a 750:276 ratio applies, 1080*276/750 = 397
            // after integer division.
            if (data.mAdsHeight > 0 && data.mAdsWidth > 0) {
                screenHeight = screenWidth * data.mAdsHeight / data.mAdsWidth;
            } else {
                screenHeight = screenWidth * 276 / 750;
            }
            imgAd.getLayoutParams().height = screenHeight;
            imgAd.requestLayout();

            ImageRequest request = ImageLoader.with(mFragment).load(data.mImg);
            request.placeholderRes = DefaultImageRes.loadingBannerRes;
            request.cacheMode = -2147483646;
            request.into(imgAd);
        }
    }

    /**
     * Hides the bottom divider (INVISIBLE, so its space remains) when the next item is a banner
     * (8, 9) or breed wiki (6); the last item and all other cases show it, e.g. an item followed
     * by a type-8 item hides its divider.
     */
    private void setDividerVisibility(View divider, int position) {
        if (position + 1 < mData.size()) {
            int nextType = mData.get(position + 1).mContentType;
            if (nextType == 8 ||
                    nextType == 9 ||
                    nextType == 6) {
                divider.setVisibility(View.INVISIBLE);
                return;
            }
        }
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    public final HashMap<String, Object> getAnalyseExtras(int startPosition, int endPosition) {
        if (CollectionUtils.isEmpty(mData)) {
            return null;
        }
        int len = mData.size();
        // endPosition may equal the list size because it is exclusive; a range whose endPosition
        // is at or below startPosition passes this check and yields an empty map.
        if (startPosition < 0 || startPosition >= len || endPosition < 0 || endPosition > len) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        StringBuilder contentType = new StringBuilder();
        StringBuilder features = new StringBuilder();
        StringBuilder postType = new StringBuilder();
        try {
            for (int i = startPosition; i < endPosition; i++) {
                ForumPostData data = mData.get(i);
                contentType.append(getContentTypeCode(data)).append(",");
                features.append(getFeatureType(data)).append(",");
                postType.append(data.mPostType).append(",");
            }

            // Each builder ends with a comma, so the last character is cut off, e.g. codes "pttz"
            // and "yywd" become "pttz,yywd".
            len = contentType.length();
            if (len > 0) {
                map.put("content_type", contentType.substring(0, len - 1));
            }

            len = features.length();
            if (len > 0) {
                map.put("feature", features.substring(0, len - 1));
            }

            len = postType.length();
            if (len > 0) {
                map.put("post_type", postType.substring(0, len - 1));
            }
        } catch (Exception ignored) {
            return null;
        }
        return map;
    }

    @NonNull
    private static String getFeatureType(ForumPostData data) {
        String features;
        if ((!CollectionUtils.isEmpty(data.mImgList) && data.mImgList.size() == 1)
                || !TextUtils.isEmpty(data.mImg)) {
            features = "1";
        } else if (!CollectionUtils.isEmpty(data.mImgList) && data.mImgList.size() > 1) {
            features = "2";
        } else {
            features = "0";
        }
        return features;
    }

    @NonNull
    private static String getContentTypeCode(ForumPostData data) {
        String contentCode;
        if (data.mContentType == 7 || data.mContentType == 5) {
            contentCode = "yywd";
        } else if (data.mContentType == 12) {
            contentCode = "ysgg";
        } else if (data.mContentType == 11) {
            contentCode = "zjwd";
        } else if (data.mContentType == 10) {
            contentCode = "axwd";
        } else if (data.mContentType == 3) {
            contentCode = "rmhd";
        } else if (data.mContentType == 2) {
            contentCode = "tjht";
        } else if (data.mContentType == 8 || data.mContentType == 9) {
            contentCode = "gg";
        } else if (data.mContentType == 6) {
            contentCode = "yybk";
        } else if (data.mContentType == 13) {
            contentCode = "rmjy";
        } else if (data.mContentType == 14) {
            contentCode = "wys";
        } else if (data.mContentType == 27) {
            contentCode = "zt";
        } else if (data.mContentType == 26) {
            contentCode = "sp";
        } else if (data.mContentType == 25) {
            contentCode = "xyx";
        } else if (data.mContentType == 28) {
            contentCode = "yptz";
        } else if (data.mContentType == 29) {
            contentCode = "tptz";
        } else if (!TextUtils.isEmpty(data.mWikiId)) {
            contentCode = "zsbk";
        } else {
            contentCode = "pttz";
        }
        return contentCode;
    }

    @Override
    public final int getItemViewType2(int position) {
        if (position == RecyclerView.NO_POSITION || position >= mData.size()) {
            return Integer.MAX_VALUE;
        }
        return mData.get(position).mContentType;
    }

    @Override
    public final int getItemCount2() {
        return mData.size();
    }

    /**
     * Holder for experience rows (13); views are looked up once by id in the constructor and
     * reused on each bind.
     */
    static final class ExperienceViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvNick;
        TextView tvTagName;
        TextView tvTitle;
        TextView tvContent;
        TextView tvCommentInfo;
        TextView tvComeFrom;
        View divider;

        public ExperienceViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
            tvNick = (TextView) itemView.findViewById(R.id.tv_user_nick);
            tvTagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_post_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_post_content);
            tvCommentInfo = (TextView) itemView.findViewById(R.id.tv_comment_info);
            tvComeFrom = (TextView) itemView.findViewById(R.id.tv_come_from);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Holder for question rows (5); it uses its own ids such as tv_user_info in place of the nick
     * view the other holders look up.
     */
    static final class QuestionViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvUserInfo;
        TextView tvAskContent;
        TextView tvCommentCount;
        TextView tvComeFrom;
        View divider;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvUserInfo = (TextView) itemView.findViewById(R.id.tv_user_info);
            tvAskContent = (TextView) itemView.findViewById(R.id.tv_ask_content);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            tvComeFrom = (TextView) itemView.findViewById(R.id.tv_come_from);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Holder for the breed-wiki row (6) with four fixed image and name slots plus a title and a
     * see-all link.
     */
    static final class BreedWikiViewHolder extends RecyclerView.ViewHolder {
        ArrayList<RoundedImageView> images;
        ArrayList<TextView> contents;
        TextView tvTitle;
        TextView tvFindAll;
        private RoundedImageView ivImg1;
        private TextView tvContent1;
        private RoundedImageView ivImg2;
        private TextView tvContent2;
        private RoundedImageView ivImg3;
        private TextView tvContent3;
        private RoundedImageView ivImg4;
        private TextView tvContent4;

        public BreedWikiViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_breed_wiki_title);
            tvFindAll = (TextView) itemView.findViewById(R.id.tv_find_all_breed_wiki);
            ivImg1 = (RoundedImageView) itemView.findViewById(R.id.iv_breed_wiki_img_1);
            tvContent1 = (TextView) itemView.findViewById(R.id.tv_breed_wiki_content_1);
            ivImg2 = (RoundedImageView) itemView.findViewById(R.id.iv_breed_wiki_img_2);
            tvContent2 = (TextView) itemView.findViewById(R.id.tv_breed_wiki_content_2);
            ivImg3 = (RoundedImageView) itemView.findViewById(R.id.iv_breed_wiki_img_3);
            tvContent3 = (TextView) itemView.findViewById(R.id.tv_breed_wiki_content_3);
            ivImg4 = (RoundedImageView) itemView.findViewById(R.id.iv_breed_wiki_img_4);
            tvContent4 = (TextView) itemView.findViewById(R.id.tv_breed_wiki_content_4);

            // images and contents are parallel lists in slot order 1 to 4; the bind loop relies on
            // index i pointing at the same slot in both.
            images = new ArrayList<>(4);
            images.add(ivImg1);
            images.add(ivImg2);
            images.add(ivImg3);
            images.add(ivImg4);

            contents = new ArrayList<>(4);
            contents.add(tvContent1);
            contents.add(tvContent2);
            contents.add(tvContent3);
            contents.add(tvContent4);
        }
    }


    /**
     * Shared by types 7, 10, 11 and 14; the bind branch tells them apart by type code only.
     */
    final static class SpecialQuestionViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvNick, tvTagName, tvTitle, tvContent, tvReadInfo, tvCommentInfo, tvComeFrom;
        View divider;

        public SpecialQuestionViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
            tvNick = (TextView) itemView.findViewById(R.id.tv_user_nick);
            tvTagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_post_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_post_content);
            tvReadInfo = (TextView) itemView.findViewById(R.id.tv_read_info);
            tvCommentInfo = (TextView) itemView.findViewById(R.id.tv_comment_info);
            tvComeFrom = (TextView) itemView.findViewById(R.id.tv_come_from);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Holder for promotion rows (3).
     */
    final static class PromotionViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTagName, tvContent;
        ImageView ivPic;
        TextView tvDeadline;
        MemberAvatarsView avatarsView;
        TextView tvMemberCount;
        View divider;

        public PromotionViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_forum_feed_promotion_title);
            tvTagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_forum_feed_promotion_content);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_forum_feed_promotion_pic);
            tvDeadline = (TextView) itemView.findViewById(R.id.tv_forum_feed_promotion_deadline);
            avatarsView = (MemberAvatarsView) itemView.findViewById(R.id.avatars_forum_feed_promotion);
            tvMemberCount = (TextView) itemView.findViewById(R.id.tv_forum_feed_promotion_member_count);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Holder for topic rows (2); its views, including the divider, are only updated when the item
     * has a topic.
     */
    static final class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView tvTopicName;
        TextView tvContent;
        MemberAvatarsView memberAvatars;
        TextView tvMemberCount;
        ImageView ivTopicPic;
        View divider;

        public TopicViewHolder(View itemView) {
            super(itemView);
            tvTopicName = (TextView) itemView.findViewById(R.id.tv_forum_feed_topic_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_forum_feed_topic_content);
            memberAvatars = (MemberAvatarsView) itemView.findViewById(R.id.topic_member_avatars);
            tvMemberCount = (TextView) itemView.findViewById(R.id.tv_forum_feed_topic_member_count);
            ivTopicPic = (ImageView) itemView.findViewById(R.id.iv_forum_feed_topic_pic);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Holder for post types 1, 12 and 26; holds both the three-cell image strip and the single
     * large image so the bind step can switch between them by image count.
     */
    static final class PostViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvNick;
        TextView tvTagName;
        TextView tvTitle;
        TextView tvContent;
        LinearLayout llImageContainer;
        SquareRoundedImageView ivImgOne;
        SquareRoundedImageView ivImgTwo;
        SquareRoundedImageView ivImgThree;
        RoundedImageView ivImgSingle;
        TextView tvReadCount;
        TextView tvCommentCount;
        TextView tvComeFrom;
        View divider;

        public PostViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
            tvNick = (TextView) itemView.findViewById(R.id.tv_user_nick);
            tvTagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_content);
            llImageContainer = (LinearLayout) itemView.findViewById(R.id.ll_forum_feed_post_item_image_container);
            ivImgOne = (SquareRoundedImageView) itemView.findViewById(R.id.iv_forum_feed_post_item_square_rounded_one);
            ivImgTwo = (SquareRoundedImageView) itemView.findViewById(R.id.iv_forum_feed_post_item_square_rounded_two);
            ivImgThree = (SquareRoundedImageView) itemView.findViewById(R.id.iv_forum_feed_post_item_square_rounded_three);
            ivImgSingle = (RoundedImageView) itemView.findViewById(R.id.iv_forum_feed_post_item_square_rounded_single);
            tvReadCount = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_read_count);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_comment_count);
            tvComeFrom = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_come_from);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Holder for subject rows (27); reuses the post layout's ids for title, content, single image
     * and counts.
     */
    static final class SubjectViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvNick;

        ImageView ivTagIcon;
        TextView tvTitle;
        TextView tvContent;
        RoundedImageView ivImgSingle;

        TextView tvReadCount;
        TextView tvCommentCount;
        View divider;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
            tvNick = (TextView) itemView.findViewById(R.id.tv_user_nick);

            ivTagIcon = (ImageView) itemView.findViewById(R.id.iv_tag_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_content);
            ivImgSingle = (RoundedImageView) itemView.findViewById(R.id.iv_forum_feed_post_item_square_rounded_single);

            tvReadCount = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_read_count);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_comment_count);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Holder for audio rows (28); the come-from and listener views use ids distinct from the post
     * layout's.
     */
    static final class AudioViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvNick, tvAudioTitle, tvComeFrom, tvListenerHint;

        ImageView ivAudioImg;
        TextView tvReadCount;
        TextView tvCommentCount;
        View divider;

        public AudioViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
            tvNick = (TextView) itemView.findViewById(R.id.tv_user_nick);
            tvAudioTitle = (TextView) itemView.findViewById(R.id.tv_yuer_audio_title);
            tvComeFrom = (TextView) itemView.findViewById(R.id.tv_yuer_audio_come_from);
            tvListenerHint = (TextView) itemView.findViewById(R.id.tv_listener_hint);

            ivAudioImg = (ImageView) itemView.findViewById(R.id.iv_audio_img);
            tvReadCount = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_read_count);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_comment_count);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Holder for vote rows (25, 29).
     */
    static final class VoteViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvNick, tvTagName, tvTitle, tvContent;

        ImageView ivVoteImage;
        TextView tvReadCount;
        TextView tvCommentCount;
        TextView tvComeFrom;
        View divider;

        public VoteViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
            tvNick = (TextView) itemView.findViewById(R.id.tv_user_nick);
            tvTagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_content);
            ivVoteImage = (ImageView) itemView.findViewById(R.id.iv_vote_hint_image);
            tvReadCount = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_read_count);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_comment_count);
            tvComeFrom = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_come_from);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }
}
