/*
 * Binds point-task rows for a list, showing each task's title, description, image, and either an
 * unread count or award text, and a tap opens the task's ad. Rows are recycled through a
 * ViewHolder kept in the view tag. When a task has both a count and award text, only the count
 * shows.
 */
package com.valsaro.minebex.member.shell.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.shell.model.PointTaskMode;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class PointTaskAdapter extends BaseDataAdapter<PointTaskMode> {
	private Context context;

	public PointTaskAdapter(Activity context, List<PointTaskMode> mData) {
		super(context, mData);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are inflated and looked up only for a fresh row; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.member_item_pick_point, parent, false);

			holder.image = (ImageView) convertView.findViewById(R.id.iv_task_Img);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.messageCount = (TextView) convertView.findViewById(R.id.tv_message_count);
			holder.award = (TextView) convertView.findViewById(R.id.tv_award);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PointTaskMode task = mData.get(position);
		holder.title.setText(task.mTitle);
		holder.desc.setText(task.mDesc);
		if (TextUtils.isEmpty(task.mWardDesc)) {
			holder.award.setVisibility(View.GONE);
		} else {
			holder.award.setVisibility(View.VISIBLE);
			holder.award.setText(task.mWardDesc);
		}
		// A zero count hides the badge; a count of 3 shows the text "3".
		if (task.mMessageCnt == 0) {
			holder.messageCount.setVisibility(View.GONE);
		} else {
			holder.messageCount.setVisibility(View.VISIBLE);
			holder.messageCount.setText("" + task.mMessageCnt);
		}
		// This runs after the award branch and overrides it: with a count of 3 and award text set,
		// the badge shows and the award is hidden.
		if (task.mMessageCnt != 0 && !TextUtils.isEmpty(task.mWardDesc)) {
			holder.award.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(task.mImg)) {
			ImageLoader.with(context).load(task.mImg).into(holder.image);
		}
		// A new listener replaces the old one on each bind, so a recycled row opens the ad of the
		// task it now shows. Taps on tasks without an ad do nothing, and a click is logged only
		// when the title is non-empty.
		holder.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Ads ads = task.getAds();
				if (ads != null) {
					if (!TextUtils.isEmpty(task.mTitle)) {
						PageAnalyseManager.getInstance().onClick(null, "我的钱包_" + task.mTitle + "_点击", null);
					}
					AdRouter.openAd(ads, mActivity);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView title;
		TextView desc;
		TextView messageCount;
		TextView award;
		LinearLayout container;
	}

}
