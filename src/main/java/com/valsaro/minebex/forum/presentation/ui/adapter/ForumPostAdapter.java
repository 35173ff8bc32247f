/*
 * Binds forum posts to list rows, picking one of three layouts from each post's content type:
 * text-only, image-with-text, or a shared picture layout for multi-image and single-big-image
 * posts. createItemViewHolder picks the layout, and bindItemViewHolder fills it. Binding first
 * decides whether the header shows group or author, then fills the pin tag, counters and title. A
 * switch on the same content type then fills the type-specific body. Every row and group area gets
 * a click listener that passes the position and a map of post or group fields to analyse before or
 * after navigating.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.android.util.ScreenUtils;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.forum.ForumRes;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.data.model.ForumPostData;
import com.valsaro.minebex.forum.data.model.Pins;
import com.valsaro.minebex.forum.data.model.Poll;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumPostListActivity;
import com.valsaro.minebex.forum.view.PollView;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子列表适配器
 */
public class ForumPostAdapter extends BaseRecyclerAdapter<ForumPostData> {

	/**
	 * Takes an Activity because the click handlers cast context to Activity to start screens with
	 * RouteNavigator.
	 */
	public ForumPostAdapter(Activity context, List<ForumPostData> data) {
		super(context, data);
	}

	/**
	 * type = 1 仅有文字<br>
	 * type = 2 有图有文字<br>
	 * type = 3 多张图片<br>
	 * type = 4 单张大图<br>
	 * 
	 * @param position
	 * @return
	 */
	@Override
	public int getDataItemViewType(int position) {
		// The server-supplied content type drives both layout choice and the bind switch, so each
		// data item keeps one row type. A value outside 1 to 4 gets the text layout but matches no
		// case when binding.
		return data.get(position).mContentType;
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// Cases 3 and 4 inflate the same picture layout; which of its parts is visible is decided
		// at bind time.
		switch (viewType) {
			case 2: // 有图有文字
			{
				View convertView =
						LayoutInflater.from(parent.getContext()).inflate(ForumRes.Layout.forum_layout_home_post_list_item_mix, parent, false);
				holder = new PostViewHolder(convertView);
			}
			break;
			case 3: // 多张图片
			case 4: // 单张大图
			{
				View convertView =
						LayoutInflater.from(parent.getContext()).inflate(ForumRes.Layout.forum_layout_home_post_list_item_pic, parent, false);
				holder = new PostViewHolder(convertView);
			}
			break;
			// Type 1 and any unrecognised type end up here.
			default: // 仅有文字
			{
				View convertView =
						LayoutInflater.from(parent.getContext()).inflate(ForumRes.Layout.forum_layout_home_post_list_item_txt, parent, false);
				holder = new PostViewHolder(convertView);
			}
			break;
		}
		return holder;
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
		final ForumPostData post = getItemAt(position);
		// Skips holders of other classes and positions for which getItemAt gives null, so the
		// casts and field reads below never see them.
		if (!(baseHolder instanceof PostViewHolder) || post == null) {
			return;
		}
		PostViewHolder holder = (PostViewHolder) baseHolder;
		final ForumPostData.Group group = post.mGroup;
		final ForumPostData.User user = post.mUser;
		final Poll poll = post.mPoll;
		boolean isVoteStatus = poll != null;
		List<Pins> pins = post.mPins;


		// 推荐类型显示圈子信息，否则显示作者信息
		if(post.isRecommendGroupType ==1){
			holder.leftGroupContainer.setVisibility(View.VISIBLE);
			holder.leftUserContainer.setVisibility(View.GONE);
		}else{
			holder.leftGroupContainer.setVisibility(View.GONE);
			holder.leftUserContainer.setVisibility(View.VISIBLE);
		}

		// 帖子所属圈子，可能为null
		if (group != null) {
			ForumUtils.setTextAndCheck(group.mGroupName, holder.leftGroupNameView);
			ForumUtils.setTextAndCheck(group.mGroupName, holder.rightGroupNameView);
			ForumUtils.setTextAndCheck(group.mGroupMCD, holder.leftGroupDescView);
			ImageLoader.with(context).load(group.mGroupIcon).defaultPlaceholder().into(holder.leftGroupAvatarView);
			// Opens the group's post list and reports the click with an empty refer; the
			// right-hand container below does the same.
			holder.leftGroupContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context, ForumPostListActivity.class);
					intent.putExtra("group_id", post.mGroup.mGroupId);
					RouteNavigator.startActivityPushLeft((Activity) context, intent);

					//上报埋点用到的参数
					Map item = new HashMap();
					item.put("group_id", group.mGroupId);
					item.put("group_name", group.mGroupName);
					analyse(position, "", item);
				}
			});

			holder.rightGroupContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context, ForumPostListActivity.class);
					intent.putExtra("group_id", post.mGroup.mGroupId);
					RouteNavigator.startActivityPushLeft((Activity) context, intent);

					//上报埋点用到的参数
					Map item = new HashMap();
					item.put("group_id", group.mGroupId);
					item.put("group_name", group.mGroupName);
					analyse(position, "", item);
				}
			});

		} else {
			// 没有所属圈子
			holder.leftGroupContainer.setVisibility(View.GONE);
			holder.rightGroupContainer.setVisibility(View.GONE);
		}

		// 帖子作者信息，可能为null
		if (user != null) {
			ImageLoader.with(context).load(user.mAvatar).placeholder(ForumRes.Drawable.avatar_default_mother).centerCrop().into(holder.userAvatarView);

			ForumUtils.setTextAndCheck(user.mNickName, holder.userNameView);
		} else {
			// Hides the author area even when the branch above made it visible.
			holder.leftUserContainer.setVisibility(View.GONE);
		}

		// 有标签时隐藏右侧圈子区域，显示第一个标签
		if (pins != null && !pins.isEmpty()) {
			holder.rightGroupContainer.setVisibility(View.GONE);
			Pins pin = pins.get(0);
			ForumUtils.setTextAndCheck(pin.mTitle, holder.tagView);
			holder.tagView.setVisibility(View.VISIBLE);
			// Pin type 1 gets the vote icon on the left. The else branch clears it, because a
			// recycled holder may still carry the icon from an earlier post.
			if (pin.mType == 1) {
				holder.tagView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(ForumRes.Drawable.shequ_ic_home_vote), null, null, null);
			}else{
				holder.tagView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		} else {
			holder.rightGroupContainer.setVisibility(View.VISIBLE);
			holder.tagView.setVisibility(View.GONE);
		}

		ForumUtils.setTextAndCheck(post.mCommentCount, holder.commentCountView);
		ForumUtils.setTextAndCheck(post.mLikeCount, holder.likeCountView);

		int type = getDataItemViewType(position);

		ForumUtils.setTextAndCheck(post.mSubject, holder.titleView);
		// Reset to VISIBLE on every bind because case 4 hides the footer.
		holder.footView.setVisibility(View.VISIBLE);
		// content
		switch (type) {
			case 1: // 不显示图片
				ForumUtils.setTextAndCheck(post.mSummary, holder.summaryView);

				if (isVoteStatus) { // 是否投票贴
					holder.pollView.setVisibility(View.VISIBLE);
					holder.pollView.setPoll(poll);
				} else {
					holder.pollView.setVisibility(View.GONE);
				}
				break;
			case 2: // 显示第一张图片
			{
				ForumUtils.setTextAndCheck(post.mSummary, holder.summaryView);
				ImageLoader.with(context).load(post.mImg).defaultPlaceholder().into(holder.postImageView);
				break;
			}
			case 3: // 多张图片
			{
				// Both parts are set here because types 3 and 4 share this layout.
				holder.picContainer.setVisibility(View.VISIBLE);
				holder.bigPicView.setVisibility(View.GONE);
				// With fewer than three images nothing is loaded into the three thumbnails.
				if (ForumUtils.isNotEmpty(post.mImgList) && post.mImgList.size() >= 3) { // 显示前3张图片
					ImageLoader.with(context).load(post.mImgList.get(0)).thumbnail().defaultPlaceholder().into(holder.firstImageView);
					ImageLoader.with(context).load(post.mImgList.get(1)).thumbnail().defaultPlaceholder().into(holder.middleImageView);
					ImageLoader.with(context).load(post.mImgList.get(2)).thumbnail().defaultPlaceholder().into(holder.lastImageView);
				}
				break;
			}
			case 4: //单张大图
			{
				// 大图宽度为容器宽度，高度按680*220的宽高比计算
				float padding = holder.picBodyLayout.getPaddingRight() * 2;
				int width = ScreenUtils.getScreenWidth() - (int) padding;
				int height = width * 220 / 680;
				holder.bigPicView.getLayoutParams().height = height;
				ImageLoader.with(context).load(post.mImg).placeholder(ForumRes.Drawable.shequ_img_home_default).into(holder.bigPicView);
				holder.picContainer.setVisibility(View.GONE);
				holder.bigPicView.setVisibility(View.VISIBLE);
				holder.footView.setVisibility(View.GONE);
				break;
			}
		}

		// The whole row reports the click to analyse with post fields, plus group fields when the
		// post has a group.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//上报埋点用到的参数
				Map item = new HashMap();
				item.put("post_id", post.mPostId);
				item.put("subject", post.mSubject);
				item.put("post_img", post.mImg);
				if (group != null) {
					item.put("group_id", group.mGroupId);
					item.put("group_name", group.mGroupName);
				}
				item.put("post_like", post.mLikeCount);
				item.put("post_comment", post.mCommentCount);
				String refer = "";
				// The recommendation position is added only when it differs from -1.
				if (post.mRecommendPosition != -1) {
					refer = "";
					item.put(refer, post.mRecommendPosition);
				}
				if (!TextUtils.isEmpty(post.mImg)) {
					item.put("img_type", "");
				}else {
					item.put("img_type", "");
				}

				analyse(position,refer, item);

				// Navigation happens only when the post has a target URL. It is wrapped in an Ads
				// object so AdsDispatcher routes it; without a URL the click is only reported.
				if (!TextUtils.isEmpty(post.mTargetUrl)) {
					LogUtils.debug("ForumHomeListAdapter", post.mTargetUrl);
					Ads ads = new Ads();
					ads.target = post.mTargetUrl;
					AdsDispatcher.handleClick(ads, context);
				}
			}
		});
	}

	@Override
	public int getDataCount() {
		// A null list counts as empty, giving zero rows.
		return data == null ? 0 : data.size();
	}

	/**
	 * One holder class serves all three layouts. Each view is looked up once at creation, and
	 * findViewById yields null for ids a given layout lacks.
	 */
	private class PostViewHolder extends RecyclerView.ViewHolder {
		private View headView;
		private View leftGroupContainer;// 左侧圈子区域
		private View leftUserContainer;// 左侧作者区域
		private View rightGroupContainer;// 右侧圈子或者标签区域
		private ImageView leftGroupAvatarView;// 左侧圈子头像
		private TextView leftGroupNameView;// 左侧圈子名字
		private TextView leftGroupDescView;// 左侧圈子描述
		private ImageView userAvatarView;// 作者头像
		private TextView userNameView;// 作者名字
		private TextView rightGroupNameView;// 右侧圈子的名字
		private TextView tagView;// 右侧标签
		private View footView;
		private TextView commentCountView;// 评论
		private TextView likeCountView;// 点赞
		private TextView titleView;// 贴子标题
		private TextView summaryView;// 贴子内容
		private PollView pollView;// 投票View
		private ImageView postImageView;// 贴子图片
		private View picBodyLayout;
		private View picContainer;// 图片区域
		private ImageView bigPicView;// 单张大图
		private ImageView firstImageView;
		private ImageView middleImageView;
		private ImageView lastImageView;

		public PostViewHolder(View convertView) {
			super(convertView);
			headView = convertView.findViewById(ForumRes.Id.v_post_list_item_head);
			leftGroupContainer = convertView.findViewById(ForumRes.Id.ll_left_group_container);
			leftUserContainer = convertView.findViewById(ForumRes.Id.ll_left_user_container);
			rightGroupContainer = convertView.findViewById(ForumRes.Id.ll_right_group_container);
			picBodyLayout = convertView.findViewById(ForumRes.Id.layout_pic_body);
			userNameView = (TextView) convertView.findViewById(ForumRes.Id.tv_user_name);
			leftGroupNameView = (TextView) convertView.findViewById(ForumRes.Id.tv_left_group_name);
			leftGroupDescView = (TextView) convertView.findViewById(ForumRes.Id.tv_left_group_desc);
			rightGroupNameView = (TextView) convertView.findViewById(ForumRes.Id.tv_right_group_name);
			tagView = (TextView) convertView.findViewById(ForumRes.Id.tv_tag);
			userAvatarView = (ImageView) convertView.findViewById(ForumRes.Id.iv_user_avatar);
			leftGroupAvatarView = (ImageView) convertView.findViewById(ForumRes.Id.iv_left_group_avatar);

			footView = convertView.findViewById(ForumRes.Id.v_post_list_item_foot);
			commentCountView = (TextView) convertView.findViewById(ForumRes.Id.tv_comment_count);
			likeCountView = (TextView) convertView.findViewById(ForumRes.Id.tv_good_count);
			titleView = (TextView) convertView.findViewById(ForumRes.Id.tv_postTitle);
			summaryView = (TextView) convertView.findViewById(ForumRes.Id.tv_postSummery);
			pollView = (PollView) convertView.findViewById(ForumRes.Id.poll_view);
			postImageView = (ImageView) convertView.findViewById(ForumRes.Id.iv_postImg);

			picContainer = convertView.findViewById(ForumRes.Id.ll_pic_container);
			bigPicView = (ImageView) convertView.findViewById(ForumRes.Id.iv_big_pic);
			firstImageView = (ImageView) convertView.findViewById(ForumRes.Id.iv_fst);
			middleImageView = (ImageView) convertView.findViewById(ForumRes.Id.iv_mid);
			lastImageView = (ImageView) convertView.findViewById(ForumRes.Id.iv_last);
		}

	}


}
