/*
 * Binds message-center notice rows, such as follows, likes and comments, into a list, choosing
 * which widgets show and where a tap leads from each item's action code. getView also folds older
 * history: the first status-2 item that directly follows a status-1 item becomes a "show history"
 * row, and every later row is blanked until that row is tapped. The adapter shares fold state
 * across calls in its fields and reports it to the owning fragment through setHasMore. Follow taps
 * go to the fragment's follow method, and the outcome comes back through updateFollowStatus, which
 * patches matching items and redraws.
 */
package com.valsaro.minebex.c2c.messagecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.listener.TagUidClickListener;
import com.valsaro.minebex.c2c.messagecenter.model.NoticeItem;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ChannelUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.FollowButton;
import com.makeramen.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class NoticeAdapter extends BaseListAdapter<NoticeItem> {
	/**
	 * Set to true only by tapping the show-history row, and nothing in this adapter resets it, so
	 * once history is expanded it stays expanded for the adapter's lifetime.
	 */
	private boolean historyExpanded;
	/**
	 * True once the boundary row has been bound in its folded form; later rows are hidden only if
	 * this was set first.
	 */
	private boolean historyFolded;
	/**
	 * List index of the boundary row that shows the show-history link; rows after it are blanked
	 * while folded.
	 */
	private int historyPosition;
	/**
	 * Converted from 12dp, so on a 3x density screen margin is 36px and spacing is 9 * 36 / 12 =
	 * 27px, which is 9dp.
	 */
	private int margin;
	private int spacing;
	/**
	 * Records the follow button most recently tapped.
	 */
	private LinearLayout lastFollowButton;
	private C2CMyMsgCommonFragment fragment;

	public NoticeAdapter(Activity ctx, List<NoticeItem> data, C2CMyMsgCommonFragment f) {
		super(ctx, data);
		margin = DisplayUtils.dpToPx(mActivity, 12.0F);
		spacing = 9 * margin / 12;
		this.fragment = f;
		Class<Hack> hack = Hack.class;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the cached holder, so every visibility change below must be reset on
		// each bind.
		NoticeViewHolder holder;
		if (convertView == null) {
			holder = new NoticeViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(C2CResources.C2CLayouts.c2c_item_notice, null);
			holder.headerImage = (RoundedImageView) convertView.findViewById(C2CResources.C2CIds.iv_user_header_porprait);
			holder.nameText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_customor_name);
			holder.messageText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_message);
			holder.timeText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_time);
			holder.heartIcon = (ImageView) convertView.findViewById(C2CResources.C2CIds.iv_heart);
			holder.momentImage = (ImageView) convertView.findViewById(C2CResources.C2CIds.iv_moment);
			holder.followButton = (FollowButton) convertView.findViewById(C2CResources.C2CIds.follow_btn);
			holder.historyLayout = (LinearLayout) convertView.findViewById(C2CResources.C2CIds.ll_show_history);
			holder.noticeLayout = (LinearLayout) convertView.findViewById(C2CResources.C2CIds.ll_notice);
			holder.showHistoryText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_show_history);
			holder.concernText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_concern);
			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}
		// Resets both layouts to the normal state because a recycled view may still carry the
		// folded or blanked state of another position.
		holder.historyLayout.setVisibility(View.GONE);
		holder.noticeLayout.setVisibility(View.VISIBLE);
		final NoticeItem item = mData.get(position);
		// For statuses [1, 1, 2, 2], position 2 meets this test, so it shows only the show-history
		// row, records historyPosition = 2 and tells the fragment there is nothing more to load.
		if(item.mStatus == 2 && position > 0 && mData.get(position - 1).mStatus == 1 && !historyExpanded) {
			holder.noticeLayout.setVisibility(View.GONE);
			holder.historyLayout.setVisibility(View.VISIBLE);
			historyFolded = true;
			historyPosition = position;
			fragment.setHasMore(false);
		}
		// Continuing the example, position 3 is greater than historyPosition, so both layouts are
		// gone and the row renders empty.
		if(historyFolded && position > historyPosition && !historyExpanded) {
			holder.noticeLayout.setVisibility(View.GONE);
			holder.historyLayout.setVisibility(View.GONE);
		}
		// Tapping the link expands history, clears the fold and redraws every row, so the test at
		// 78 no longer matches. It then re-enables loading more.
		holder.showHistoryText.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hack = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
		        historyExpanded = true;
		        historyFolded = false;
		        notifyDataSetChanged();
				fragment.setHasMore(true);
            }
        });
		holder.nameText.setText(item.mNick);
		// Hides the optional widgets first so that each case below only turns on what it needs.
		holder.heartIcon.setVisibility(View.GONE);
		holder.momentImage.setVisibility(View.GONE);
		holder.followButton.setVisibility(View.GONE);
		holder.timeText.setText(item.mGmtCreate);
		switch (item.mAction) {
		// Follow notices show the concern text and a follow button reflecting mIsFollow instead of
		// the message text.
		case 4:
			holder.followButton.setVisibility(View.VISIBLE);
			holder.messageText.setVisibility(View.GONE);
			holder.concernText.setVisibility(View.VISIBLE);
			holder.concernText.setText(item.getMessage());
			holder.followButton.setFollowState(item.mIsFollow);
			ImageLoader.with(mActivity).load(item.mImg).centerCrop().into(holder.momentImage);
			break;
		// These actions also show the heart icon next to the message.
		case 1:
		case 101:
		case 102:
			holder.messageText.setVisibility(View.VISIBLE);
			holder.messageText.setText(item.getMessage());
			holder.concernText.setVisibility(View.GONE);
			holder.heartIcon.setVisibility(View.VISIBLE);
			holder.momentImage.setVisibility(View.VISIBLE);
			ImageLoader.with(mActivity).load(item.mImg).centerCrop().into(holder.momentImage);
			break;
		case 100:
		case 103:
			holder.messageText.setVisibility(View.VISIBLE);
			holder.messageText.setText(item.getMessage());
			holder.concernText.setVisibility(View.GONE);
			holder.momentImage.setVisibility(View.VISIBLE);
			holder.messageText.setText(item.getMessage());
			ImageLoader.with(mActivity).load(item.mImg).centerCrop().into(holder.momentImage);
			break;
		default:
			holder.messageText.setVisibility(View.VISIBLE);
			holder.messageText.setText(item.getMessage());
			holder.concernText.setVisibility(View.GONE);
			holder.momentImage.setVisibility(View.VISIBLE);
			holder.messageText.setText(item.getMessage());
			ImageLoader.with(mActivity).load(item.mImg).centerCrop().into(holder.momentImage);
			break;
		}
		// Tap handling is chosen by action code. Follow notices put the sender uid in a view tag
		// for TagUidClickListener to read, and the other actions open the matching forum screen.
		if (item.mAction == 4) {
			convertView.setTag(C2CResources.C2CIds.tag_uid, item.mFromUid);
			convertView.setOnClickListener(new TagUidClickListener());
		}else if (item.mAction == 101) {
			convertView.setOnClickListener(new View.OnClickListener() {
				{
					Class<Hack> hack = Hack.class;
				}

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// Type 2 opens the recipe-detail route; any other type opens the post-detail
					// route, both keyed by mCorrelationId.
					if (item.mType == 2) {
						HBRouter.open(mActivity, String.format("minebex://bb/forum/recipe_detail?post_id=%s", item.mCorrelationId));
					} else {
						HBRouter.open(mActivity, String.format("minebex://bb/forum/post_detail?post_id=%s", item.mCorrelationId));
					}
				}
			});
		} else if (item.mAction == 100 || item.mAction == 102) {
			convertView.setOnClickListener(new View.OnClickListener() {
				{
					Class<Hack> hack = Hack.class;
				}

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Intent intent = ChannelUtils.buildIntent("minebex://forum_comment");
					// The comment screen expects an integer id, so the correlation id string is
					// parsed here.
					intent.putExtra("comment_id", DisplayUtils.parseInt(item.mCorrelationId));
					RouteNavigator.startActivitySimple(mActivity, intent);
				}
			});
		} else if (item.mAction == 103) {
			convertView.setOnClickListener(new View.OnClickListener() {
				{
					Class<Hack> hack = Hack.class;
				}

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					HBRouter.open(mActivity, String.format("minebex://bb/forum/experience_detail?comment_id=%s", item.mCorrelationId));
				}
			});
		} else {
			convertView.setOnClickListener(new View.OnClickListener() {
				{
					Class<Hack> hack = Hack.class;
				}

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// Any other action defers to C2cUtils with the item's type, redirect type and
					// ids.
					C2cUtils.jumpToTarget(mActivity, item.mType, item.mRedirectType, item.mCorrelationId, item.mItemId);
				}
			});
		}
		// Copied to a final local so the anonymous listener can capture it.
		final FollowButton followButton = holder.followButton;
		followButton.setOnClickListener(new View.OnClickListener() {
			{
				Class<Hack> hack = Hack.class;
			}

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				lastFollowButton = followButton;
				// Logged-out users get a toast and the login screen, and no follow request is
				// sent.
				if (!AccountManager.isLoggedIn()) {
					ToastUtils.show(C2CResources.StringRes.c2c_no_login);
					Intent intent = RouteNavigator.getLoginIntent((Context) mActivity);
					RouteNavigator.startActivityPushLeft(mActivity, intent);
					return;
				}
				// Any nonzero mIsFollow counts as already following. The fragment gets the sender
				// uid and that flag.
				boolean isFollow = (item.mIsFollow != 0);
				fragment.follow(item.mFromUid, isFollow);
			}
		});
		holder.headerImage.setOnClickListener(new View.OnClickListener() {
			{
				Class<Hack> hack = Hack.class;
			}

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				C2CNavigator.openProfileSelf(mActivity, item.mUid);
			}
		});
		ImageLoader.with(mActivity).load(item.mAvaTar).placeholder(C2CResources.C2CDrawables.default_base).into(holder.headerImage);
		// Tags the avatar with the sender uid for TagUidClickListener.
		holder.headerImage.setTag(C2CResources.C2CIds.tag_uid, item.mFromUid);
		holder.headerImage.setOnClickListener(new TagUidClickListener());
		return convertView;
	}

	/**
	 * Every follow notice whose sender matches the confirmed uid takes mIsFollow from the result,
	 * so duplicate notices from one user all update. TextUtils.equals treats two nulls as equal. A
	 * single redraw follows the loop.
	 */
	public void updateFollowStatus(SucessConfirm followResult) {
		for(int i = 0; i < mData.size(); i++) {
			NoticeItem item = mData.get(i);
			if (item.mAction == 4){
				if (TextUtils.equals(item.mFromUid, followResult.mFollowingUid)) {
					item.mIsFollow = followResult.mData;
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's view lookups so findViewById runs only when a row is first inflated.
	 */
	private static class NoticeViewHolder {
		RoundedImageView headerImage;
		TextView nameText;
		TextView messageText;
		TextView timeText;
		TextView showHistoryText;
		TextView concernText;
		ImageView heartIcon;
		ImageView momentImage;
		FollowButton followButton;
		LinearLayout historyLayout;
		LinearLayout noticeLayout;

		private NoticeViewHolder() {
			Class<Hack> hack = Hack.class;
		}
	}

}
