/*
 * Renders a paged forum feed in a RecyclerView, choosing one of five row layouts from each
 * ForumPostData's mContentType. getItemViewType2 reads that type for a position;
 * onCreateItemViewHolder inflates the matching holder; onBindItemViewHolder fills the views,
 * attaches click listeners that report an analytics event and open the item's URL through
 * UrlRouter. Positions outside mData get Integer.MAX_VALUE, which becomes an empty placeholder row
 * and is skipped when binding. The public tabName field is read only inside click listeners, so
 * callers can set it any time before the user taps.
 */
package com.valsaro.minebex.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.android.widget.SquareRoundedImageView;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.ForumPostData;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.widget.MemberAvatarsView;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DefaultImageRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumFeedAdapter extends PageRecyclerViewAdapter<ForumPostData>{

	/**
	 * Each constant must equal a value the feed data carries in mContentType, because
	 * getItemViewType2 returns that field directly and both onCreateItemViewHolder and
	 * onBindItemViewHolder switch on it.
	 */
	private static final int CONTENT_TYPE_POST = 1;
	private static final int CONTENT_TYPE_TOPIC = 2;
	private static final int CONTENT_TYPE_TOPIC_PROMOTION = 3;
	private static final int CONTENT_TYPE_STICKY_POST =4;
	private static final int CONTENT_TYPE_QUESTION =5;

	/**
	 * Sent as the "tab" entry of the feed click analytics map; a null value is put into the map as
	 * is.
	 */
	public String tabName;

	/**
	 * The fragment reaches the base adapter, and the question branch later reads it back through
	 * mFragment for activity and image loading.
	 */
	public ForumFeedAdapter(Fragment fragment) {
		super(fragment, null);
	}

	/**
	 * The inflation layout must match the holder cast used in onBindItemViewHolder for the same
	 * type, or the cast there fails.
	 */
	@Override
	public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case CONTENT_TYPE_POST:
				return new PostViewHolder(LayoutInflater.from(parent.getContext())
						.inflate(R.layout.forum_feed_item_post, parent, false));
			case CONTENT_TYPE_TOPIC:
				return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_feed_item_topic, parent, false));
			case CONTENT_TYPE_TOPIC_PROMOTION:
				return new PromotionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_feed_item_promotion, parent, false));
			case CONTENT_TYPE_STICKY_POST:
				return new StickyPostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_layout_item_post_stick, parent, false));
			case CONTENT_TYPE_QUESTION:
				return new QuestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_layout_topic_list_question_item, parent, false));
			// Any unknown content type, and the Integer.MAX_VALUE from getItemViewType2, gets an
			// empty full-width, wrap-height view, so the list still has a holder for that slot.
			default:
				View v = new View(mContext);
				v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				return new RecyclerView.ViewHolder(v) {};
		}
	}

	/**
	 * The generic item click listener is set first so every type gets one; the topic branch then
	 * replaces it with its own.
	 */
	@Override
	public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
		int itemViewType = getItemViewType2(position);
		// Integer.MAX_VALUE marks an index outside mData, so returning here avoids mData.get
		// throwing on that position.
		if (itemViewType == Integer.MAX_VALUE) {
			return;
		}
		final ForumPostData post = mData.get(position);
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				Map<String, String> data = new HashMap<>();
				data.put("tab", tabName);
				// position is the final value captured when this row was bound, so the event
				// reports the index at bind time.
				data.put("position", Integer.toString(position));
				analyse(position, "妈妈圈_话题页_feed_点击", data);
				UrlRouter.openUrl(post.mTargetUrl, mContext);
			}
		});
		// Holders are recycled, so each branch sets visibility explicitly on both paths to clear
		// state left by an earlier item.
		switch (itemViewType) {
			case CONTENT_TYPE_POST: {
				PostViewHolder postHolder = (PostViewHolder) holder;
				ForumViewHelper.setPinnedTitle(mContext, post.mPins, post.mSubject, postHolder.titleView);
				postHolder.contentView.setText(post.mSummary);
				// Image layout: 0 images hides both areas; 1 shows the single rounded image; 2
				// shows two squares and hides the third; 3 or more fill the three squares and
				// ignore the rest, e.g. 5 URLs load only indices 0, 1 and 2.
				List<String> imgList = post.mImgList;
				if (CollectionUtils.isEmpty(imgList)) {
					postHolder.imageContainer.setVisibility(View.GONE);
					postHolder.singleImage.setVisibility(View.GONE);
				} else {
					if (imgList.size() == 1) {
						postHolder.imageContainer.setVisibility(View.GONE);
						postHolder.singleImage.setVisibility(View.VISIBLE);
						// Every image request here uses imageType 3, center crop and the same
						// solid color as the error image, so failed loads show a flat block.
						ImageRequest singleRequest = ImageLoader.with(postHolder.singleImage.getContext()).load(imgList.get(0));
						singleRequest.imageType = 3;
						ImageRequest singleCropped = singleRequest.centerCrop();
						singleCropped.error(R.color.color_f7f8f9);
						singleCropped.into(postHolder.singleImage);
					} else {
						//大于1张的情况下，正方形图
						postHolder.singleImage.setVisibility(View.GONE);
						// The container holds the square views; only the third square's visibility
						// changes between the two-image and three-or-more cases.
						postHolder.imageContainer.setVisibility(View.VISIBLE);
						Context context = postHolder.imageContainer.getContext();
						if (imgList.size() == 2) {
							postHolder.squareImageThree.setVisibility(View.GONE);
							ImageRequest firstRequest = ImageLoader.with(context).load(imgList.get(0));
							firstRequest.imageType = 3;
							ImageRequest firstCropped = firstRequest.centerCrop();
							firstCropped.error(R.color.color_f7f8f9);
							firstCropped.into(postHolder.squareImageOne);
							ImageRequest secondRequest = ImageLoader.with(context).load(imgList.get(1));
							secondRequest.imageType = 3;
							ImageRequest secondCropped = secondRequest.centerCrop();
							secondCropped.error(R.color.color_f7f8f9);
							secondCropped.into(postHolder.squareImageTwo);
						} else {
							// Restored to visible because a recycled holder may have hidden it for
							// a two-image post.
							postHolder.squareImageThree.setVisibility(View.VISIBLE);
							ImageRequest firstRequest = ImageLoader.with(context).load(imgList.get(0));
							firstRequest.imageType = 3;
							ImageRequest firstCropped = firstRequest.centerCrop();
							firstCropped.error(R.color.color_f7f8f9);
							firstCropped.into(postHolder.squareImageOne);
							ImageRequest secondRequest = ImageLoader.with(context).load(imgList.get(1));
							secondRequest.imageType = 3;
							ImageRequest secondCropped = secondRequest.centerCrop();
							secondCropped.error(R.color.color_f7f8f9);
							secondCropped.into(postHolder.squareImageTwo);
							ImageRequest thirdRequest = ImageLoader.with(context).load(imgList.get(2));
							thirdRequest.imageType = 3;
							ImageRequest thirdCropped = thirdRequest.centerCrop();
							thirdCropped.error(R.color.color_f7f8f9);
							thirdCropped.into(postHolder.squareImageThree);
						}
					}
				}
				// Reapplied on every bind so the summary stays capped at two lines whatever text
				// is set.
				postHolder.contentView.setMaxLines(2);
				// 时间状态/阅读量/评论数
				postHolder.timeHintView.setText(post.mTimeStatus);
				// setTextOrHide lets the read and comment counters show or hide per post instead
				// of keeping an old value.
				ForumViewHelper.setTextOrHide(postHolder.likeCountView, post.mReadCount);
				ForumViewHelper.setTextOrHide(postHolder.commentCountView, post.mCommentCount);
				// 关联话题内容
				if (post.mTopic != null) {
					// The topic strip has its own click target, so a tap on it opens the topic URL
					// with a separate event instead of the post URL.
					postHolder.topicInfoContainer.setVisibility(View.VISIBLE);
					postHolder.topicNameView.setText(post.mTopic.mTopicName);
					postHolder.topicMemberCountView.setText(post.mTopic.mMemberCountDesc);
					//noinspection unchecked
					postHolder.topicAvatarsView.setAvatars(post.mTopic.mMemberAvatars);
					postHolder.topicInfoContainer.setOnClickListener(new View.OnClickListener() {

						@Override
						public final void onClick(View v) {
							analyse(position, "妈妈圈_话题页_帖子话题_点击");
							UrlRouter.openUrl(post.mTopic.mTargetUrl, mContext);
						}
					});
				} else {
					// Hiding the strip also makes any listener left from a previous bind
					// unreachable.
					postHolder.topicInfoContainer.setVisibility(View.GONE);
				}
				break;
			}

			// Question rows show author, pinned title, summary and an answer counter.
			case CONTENT_TYPE_QUESTION: {
				QuestionViewHolder questionHolder = (QuestionViewHolder) holder;
				Fragment fragment = ForumFeedAdapter.this.mFragment;
				FragmentActivity activity = fragment.getActivity();
				ForumPostData.PostAuthor author = post.mUser;
				ForumViewHelper.setPinnedTitle(activity, post.mPins, post.mSubject, questionHolder.titleView);
				questionHolder.userAvatarView.setVisibility(View.VISIBLE);
				questionHolder.lastTimeView.setText(post.mTimeStatus);
				// With no author, the name, baby stage and avatar are not rebound in this branch.
				if (author != null) {
					ForumViewHelper.setEllipsizedText(questionHolder.userNameView, author.nick, 12);

					// An empty baby lifecycle string hides its label rather than showing a blank
					// gap.
					if (!TextUtils.isEmpty(author.babyLifeCycle)) {
						questionHolder.babyTimeView.setText(author.babyLifeCycle);
						questionHolder.babyTimeView.setVisibility(View.VISIBLE);
					} else {
						questionHolder.babyTimeView.setVisibility(View.GONE);
					}
					// The avatar loads with the loading-avatar placeholder and imageType 2, tied
					// to the fragment when one is present and to the activity context otherwise.
					if (fragment != null) {
						ImageRequest avatarRequest = ImageLoader.with(fragment).load(author.avatar);
						avatarRequest.placeholderRes = DefaultImageRes.loadingAvatarRes;
						avatarRequest.imageType = 2;
						avatarRequest.into(questionHolder.userAvatarView);
					} else {
						ImageRequest avatarRequest = ImageLoader.with((Context) activity).load(author.avatar);
						avatarRequest.placeholderRes = DefaultImageRes.loadingAvatarRes;
						avatarRequest.imageType = 2;
						avatarRequest.into(questionHolder.userAvatarView);
					}
				}

				ForumViewHelper.setTextOrHide(questionHolder.summaryView, post.mSummary);
				// Zero answers shows only the answer icon; any other count hides the icon and
				// shows a number.
				if (post.mCommentCountInt == 0) {
					questionHolder.answerIconView.setVisibility(View.VISIBLE);
					questionHolder.answerCountView.setVisibility(View.GONE);
				} else {
					questionHolder.answerIconView.setVisibility(View.GONE);
					questionHolder.answerCountView.setVisibility(View.VISIBLE);
					// Counts of 1000 or more collapse to the forum_999_plus_count string, e.g.
					// 1500 shows that resource, while 42 shows "42".
					if (post.mCommentCountInt >= 1000) {
						questionHolder.answerCountView.setText(R.string.forum_999_plus_count);
					} else {
						questionHolder.answerCountView.setText(String.valueOf(post.mCommentCountInt));
					}
				}
				break;
			}
			// Topic rows bind only when mTopic is present; with a null topic the holder keeps
			// whatever it showed before.
			case CONTENT_TYPE_TOPIC: {
				TopicViewHolder topicHolder = (TopicViewHolder) holder;
				if (post.mTopic != null){
					topicHolder.nameView.setText(post.mTopic.mTopicName);
					topicHolder.memberCountView.setText(post.mTopic.mMemberCountDesc);
					topicHolder.contentView.setText(post.mTopic.mIntroduce);
					//noinspection unchecked
					topicHolder.avatarsView.setAvatars(post.mTopic.mMemberAvatars);
					ImageLoader.with(mContext).load(post.mTopic.mTopicIcon).into(topicHolder.imageView);
					// Replaces the generic listener set above, so taps open the topic's target URL
					// while still reporting the same feed click event with tab and position.
					topicHolder.itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public final void onClick(View v) {
							Map<String, String> data = new HashMap<>();
							data.put("tab", tabName);
							data.put("position", Integer.toString(position));
							analyse(position, "妈妈圈_话题页_feed_点击", data);
							UrlRouter.openUrl(post.mTopic.mTargetUrl, mContext);
						}
					});
				}
				break;
			}

			// Promotion rows show title, optional summary, a banner image, deadline, member count
			// and avatars.
			case CONTENT_TYPE_TOPIC_PROMOTION: {
				PromotionViewHolder promotionHolder = (PromotionViewHolder) holder;
				ForumViewHelper.setPinnedTitle(mContext, post.mPins, post.mSubject, promotionHolder.titleView);
				//概述
				TextView tvSummary = promotionHolder.contentView;
				String summary = post.mSummary;
				// An empty or null summary hides the summary view, and a non-empty one restores it
				// to visible.
				if (TextUtils.isEmpty(summary)) {
					tvSummary.setVisibility(View.GONE);
				} else {
					tvSummary.setVisibility(View.VISIBLE);
					tvSummary.setText(summary);
				}
				// The banner request sets a scaleType value, the loading-banner placeholder and
				// the same solid error color used for post images.
				ImageRequest request = ImageLoader.with(mContext).load(post.mImg);
				request.scaleType = -2147483646;
				request.placeholderRes = DefaultImageRes.loadingBannerRes;
				request.error(R.color.color_f7f8f9);
				request.into(promotionHolder.imageView);
				// Deadline and member count come straight from the post fields with no hiding when
				// they are empty.
				promotionHolder.deadlineView.setText(post.mDeadline);
				promotionHolder.memberCountView.setText(post.mMemberCountDesc);
				//noinspection unchecked
				promotionHolder.avatarsView.setAvatars(post.mPromotionAvatars);
				break;
			}
			// Sticky rows bind only the pinned title; the row click listener set earlier still
			// opens the post URL.
			case CONTENT_TYPE_STICKY_POST: {
				StickyPostViewHolder stickyHolder = (StickyPostViewHolder) holder;
				ForumViewHelper.setPinnedTitle(mContext, post.mPins, post.mSubject, stickyHolder.titleView);
			}
		}
	}

	/**
	 * RecyclerView.NO_POSITION (-1) and any index at or past mData.size() return
	 * Integer.MAX_VALUE, e.g. index 10 with 10 items; otherwise the item's own mContentType is
	 * returned.
	 */
	@Override
	public final int getItemViewType2(int index) {
		if (index == RecyclerView.NO_POSITION || index >= mData.size()) {
			return Integer.MAX_VALUE;
		}
		return mData.get(index).mContentType;
	}

	/**
	 * The count covers only mData, so every bound position up to this size maps to a real item.
	 */
	@Override
	public final int getItemCount2() {
		return mData.size();
	}

	/**
	 * Caches the post row's views once per inflation; the two image areas and the topic strip are
	 * toggled per bind.
	 */
	static final class PostViewHolder extends RecyclerView.ViewHolder {

		public TextView titleView;
		public TextView contentView;
		LinearLayout imageContainer;
		SquareRoundedImageView squareImageOne;
		SquareRoundedImageView squareImageTwo;
		SquareRoundedImageView squareImageThree;
		RoundedImageView singleImage;
		public TextView timeHintView;
		public TextView likeCountView;
		public TextView commentCountView;
		public LinearLayout topicInfoContainer;
		public TextView topicNameView;
		public MemberAvatarsView topicAvatarsView;
		public TextView topicMemberCountView;

		/**
		 * Each lookup must find an id in forum_feed_item_post, since the casts assume those widget
		 * classes.
		 */
		public PostViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_title);
			contentView = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_content);
			imageContainer = (LinearLayout) itemView.findViewById(R.id.ll_forum_feed_post_item_image_container);
			squareImageOne = (SquareRoundedImageView) itemView.findViewById(R.id.iv_forum_feed_post_item_square_rounded_one);
			squareImageTwo = (SquareRoundedImageView) itemView.findViewById(R.id.iv_forum_feed_post_item_square_rounded_two);
			squareImageThree = (SquareRoundedImageView) itemView.findViewById(R.id.iv_forum_feed_post_item_square_rounded_three);
			singleImage = (RoundedImageView) itemView.findViewById(R.id.iv_forum_feed_post_item_square_rounded_single);
			timeHintView = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_time_hint);
			likeCountView = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_like_count);
			commentCountView = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_comment_count);
			topicInfoContainer = (LinearLayout) itemView.findViewById(R.id.ll_forum_feed_post_item_topic_info_container);
			topicNameView = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_topic_name);
			topicAvatarsView = (MemberAvatarsView) itemView.findViewById(R.id.icons_forum_feed_post_item_topic_member_avatars);
			topicMemberCountView = (TextView) itemView.findViewById(R.id.tv_forum_feed_post_item_topic_member_count);
		}

	}

	/**
	 * Holds the promotion row's views, which are never hidden except the summary.
	 */
	static final class PromotionViewHolder extends RecyclerView.ViewHolder {

		TextView titleView;
		TextView contentView;
		ImageView imageView;
		TextView deadlineView;
		MemberAvatarsView avatarsView;
		TextView memberCountView;

		public PromotionViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tv_forum_feed_promotion_title);
			contentView = (TextView) itemView.findViewById(R.id.tv_forum_feed_promotion_content);
			// The view is cast to RoundedImageView at lookup, so the layout must use that class,
			// but it is stored as a plain ImageView.
			imageView = (RoundedImageView) itemView.findViewById(R.id.iv_forum_feed_promotion_pic);
			deadlineView = (TextView) itemView.findViewById(R.id.tv_forum_feed_promotion_deadline);
			avatarsView = (MemberAvatarsView) itemView.findViewById(R.id.avatars_forum_feed_promotion);
			memberCountView = (TextView) itemView.findViewById(R.id.tv_forum_feed_promotion_member_count);
		}
	}

	/**
	 * Holds the topic row's views; the image view receives the topic icon without a placeholder or
	 * error image.
	 */
	static final class TopicViewHolder extends RecyclerView.ViewHolder {

		TextView contentView;
		ImageView imageView;
		TextView nameView;
		MemberAvatarsView avatarsView;
		TextView memberCountView;

		public TopicViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv_forum_feed_topic_name);
			contentView = (TextView) itemView.findViewById(R.id.tv_forum_feed_topic_content);
			avatarsView = (MemberAvatarsView) itemView.findViewById(R.id.topic_member_avatars);
			memberCountView = (TextView) itemView.findViewById(R.id.tv_forum_feed_topic_member_count);
			imageView = (ImageView) itemView.findViewById(R.id.iv_forum_feed_topic_pic);
		}
	}
	/**
	 * Only the title is looked up, since sticky rows bind nothing else.
	 */
	static final class StickyPostViewHolder extends RecyclerView.ViewHolder {

		TextView titleView;

		public StickyPostViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tv_post_title);
		}
	}
	/**
	 * Question holder fields are public, and each id must exist in
	 * forum_layout_topic_list_question_item or the lookup yields null and binding fails on first
	 * use.
	 */
	public static class QuestionViewHolder extends RecyclerView.ViewHolder {
		public TextView userNameView;
		public TextView babyTimeView;
		public ImageView userAvatarView;
		public TextView answerCountView;
		public TextView titleView;
		public TextView summaryView;
		public TextView lastTimeView;
		public ImageView answerIconView;

		public QuestionViewHolder(View v) {
			super(v);
			userNameView = (TextView) v.findViewById(R.id.tv_user_name);
			userAvatarView = (ImageView) v.findViewById(R.id.iv_user_avatar);
			titleView = (TextView) v.findViewById(R.id.tv_post_title);
			summaryView = (TextView) v.findViewById(R.id.tv_post_summary);
			babyTimeView = (TextView) v.findViewById(R.id.tv_baby_time);
			answerCountView = (TextView) v.findViewById(R.id.tv_answer_count);
			lastTimeView = (TextView) v.findViewById(R.id.tv_last_time);
			answerIconView = (ImageView) v.findViewById(R.id.iv_answer_icon);
		}
	}
}
