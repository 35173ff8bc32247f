/*
 * Opens the destination a tapped tag label points to, chosen by the label's type. Type 3 jumps to
 * a moment target built from the moment type, redirect type, moment id and trimmed item id. Type 2
 * opens a profile only when the tag id is non-empty and not "0". Any other type opens the topic
 * circle for mTopicId.
 */
package com.valsaro.minebex.c2c.activity;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.C2cUtils;

final class LabelClickListener implements View.OnClickListener
{
	private LabelInfo labelInfo;

	private C2CDisplayImageActivity.ImagePagerAdapter pagerAdapter;

	LabelClickListener(C2CDisplayImageActivity.ImagePagerAdapter adapter, LabelInfo labelInfo)
	{
		pagerAdapter = adapter;
		this.labelInfo = labelInfo;
	}

	@Override
	public void onClick(View v)
	{
		if (labelInfo.type == 3)
		{
			C2cUtils.jumpToTarget(pagerAdapter.getActivity(), labelInfo.mMomentType,
					labelInfo.mRedirectType, labelInfo.mMomentId, String.valueOf(labelInfo.mIid)
							.trim());

		} else if (labelInfo.type == 2)
		{
			if (!TextUtils.isEmpty(labelInfo.mTagId) && !"0".equals(labelInfo.mTagId))
			{
				C2CNavigator.openProfileSelf(pagerAdapter.getActivity(), labelInfo.mTagId.trim());
			}
		}else
		{
			C2CNavigator.openTopicCircle(pagerAdapter.getActivity(), labelInfo.mTopicId);
		}
	}
}
