/*
 * Binds each PointTaskMode to a row whose views are cached in a ViewHolder tag. The row's
 * container carries the click, which hands the task's Ads to AdsDispatcher.
 */
package com.valsaro.minebex.module.wallet;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.util.List;

/**
 * 赚贝壳任务列表：标题、说明、图片，有消息数时显示角标，否则显示奖励说明；点击按任务的 target 跳转
 */
public class PointTaskAdapter extends BaseListAdapter<PointTaskMode> {

	public PointTaskAdapter(Activity activity, List<PointTaskMode> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only for a newly inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_pick_point, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_task_Img);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.messageCountView = (TextView) convertView.findViewById(R.id.tv_message_count);
			holder.awardView = (TextView) convertView.findViewById(R.id.tv_award);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PointTaskMode task = mData.get(position);
		holder.titleView.setText(task.mTitle);
		holder.descView.setText(task.mDesc);
		// A non-zero message count shows the count badge and always hides the award text, so the
		// two never appear together.
		if (task.mMessageCnt != 0) {
			holder.messageCountView.setVisibility(View.VISIBLE);
			holder.messageCountView.setText(String.valueOf(task.mMessageCnt));
			holder.awardView.setVisibility(View.GONE);
		} else {
			holder.messageCountView.setVisibility(View.GONE);
			// With no message count, the award text shows only when it is non-empty.
			if (TextUtils.isEmpty(task.mWardDesc)) {
				holder.awardView.setVisibility(View.GONE);
			} else {
				holder.awardView.setVisibility(View.VISIBLE);
				holder.awardView.setText(task.mWardDesc);
			}
		}
		// An image is loaded only for a non-empty address; otherwise the image view is left as it
		// is.
		if (!TextUtils.isEmpty(task.mImg)) {
			ImageLoader.with(mActivity).load(task.mImg).into(holder.imageView);
		}
		// The listener is set on every bind, so a recycled row acts on the task now bound to it. A
		// task whose getAds returns null does nothing on tap.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Ads ads = task.getAds();
				if (ads != null) {
					AdsDispatcher.handleClick(ads, mActivity);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView descView;
		TextView messageCountView;
		TextView awardView;
		LinearLayout container;
	}
}
