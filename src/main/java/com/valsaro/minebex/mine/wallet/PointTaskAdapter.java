/*
 * Binds PointTaskMode entries to rows with an image, title, description, award text and a message
 * count badge. Each row's views are cached in a holder stored as its tag. A task's award text is
 * hidden whenever it has a non-zero message count. Tapping a row fetches the task's Ads at that
 * moment and passes it with the activity to AdsDispatcher.handleClick.
 */
package com.valsaro.minebex.mine.wallet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.util.List;

/**
 * 赚取积分任务列表 adapter
 */
public class PointTaskAdapter extends BaseListAdapter<PointTaskMode> {
	private Context context;

	public PointTaskAdapter(Activity activity, List<PointTaskMode> list) {
		super(activity, list);
		context = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointTaskViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new PointTaskViewHolder();
			// Inflated against the parent without attaching, so the item layout keeps the parent's
			// layout params.
			convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_pick_point, parent, false);
			viewHolder.imageView = (ImageView) convertView.findViewById(AppResources.IdRes.iv_task_Img);
			viewHolder.titleView = (TextView) convertView.findViewById(AppResources.IdRes.tv_title);
			viewHolder.descView = (TextView) convertView.findViewById(AppResources.IdRes.tv_desc);
			viewHolder.messageCountView = (TextView) convertView.findViewById(AppResources.IdRes.tv_message_count);
			viewHolder.awardView = (TextView) convertView.findViewById(AppResources.IdRes.tv_award);
			viewHolder.container = (LinearLayout) convertView.findViewById(AppResources.IdRes.ll_container);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PointTaskViewHolder) convertView.getTag();
		}
		final PointTaskMode task = mData.get(position);
		viewHolder.titleView.setText(task.mTitle);
		viewHolder.descView.setText(task.mDesc);
		// Empty or null award text hides the award view; otherwise it is shown with the text.
		if (TextUtils.isEmpty(task.mWardDesc)) {
			viewHolder.awardView.setVisibility(View.GONE);
		} else {
			viewHolder.awardView.setVisibility(View.VISIBLE);
			viewHolder.awardView.setText(task.mWardDesc);
		}
		// A count of 0 hides the badge; any other value, including a negative one, is shown as its
		// number.
		if (task.mMessageCnt == 0) {
			viewHolder.messageCountView.setVisibility(View.GONE);
		} else {
			viewHolder.messageCountView.setVisibility(View.VISIBLE);
			viewHolder.messageCountView.setText(task.mMessageCnt + "");
		}

		// 在同时有messageCount 和 award的情况下，隐藏掉 award
		if (task.mMessageCnt != 0 && !TextUtils.isEmpty(task.mWardDesc)) {
			viewHolder.awardView.setVisibility(View.GONE);
		}
		// The image is only requested when the task has a non-empty image URL.
		if (!TextUtils.isEmpty(task.mImg)) {
			ImageLoader.with(context).load(task.mImg).into(viewHolder.imageView);
		}
		// A new listener is set on every bind and replaces the one from the row's previous task.
		viewHolder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ads are read at tap time; a task without ads makes the tap do nothing.
				Ads ads = task.getAds();
				if(ads != null){
					AdsDispatcher.handleClick(ads, mActivity);
				}
			}

		});
		return convertView;
	}

	/**
	 * Child views of one row, found once when the row is inflated.
	 */
	private class PointTaskViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView descView;
		TextView messageCountView;
		TextView awardView;
		LinearLayout container;
	}
}
