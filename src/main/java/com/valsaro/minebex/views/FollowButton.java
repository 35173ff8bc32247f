/*
 * Compound view that inflates a layout into itself and shows a follow-relationship badge made of
 * an icon and a label. All three constructors chain into the three-argument one, so the child
 * lookup runs once however the view is created. setFollowState can then be called any number of
 * times to switch the background, icon, label color and label text for an integer state code.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.base.AnimationResources;

/**
 * 关注的btn
 *
 */
public class FollowButton extends LinearLayout {
	/**
	 * Both children are looked up in initViews right after inflation, and setFollowState
	 * dereferences them, so the inflated layout has to contain both ids.
	 */
	private ImageView icon;
	private TextView label;

	public FollowButton(Context context) {
		this(context, null);
	}

	public FollowButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FollowButton(Context context, AttributeSet attrs,
                        int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(AnimationResources.LayoutIds.layout_follow_btn, this);
		icon = (ImageView) findViewById(AnimationResources.ViewIds.iv_follow);
		label = (TextView) findViewById(AnimationResources.ViewIds.tv_follow);
	}

	/**
	 * Each shown state first makes the view visible again, because code 3 hides it and a later
	 * call must undo that. Codes 1 and 2 use the unfollow background with the icon hidden and the
	 * muted color. Code 0 uses the follow background with the icon shown. Codes 4 and 5 share the
	 * follow background with no icon and differ only in label. Any other value matches no branch
	 * and leaves the view as it was.
	 */
	public void setFollowState(int state) {
		Resources res = getResources();
		if (state == 1) { // 我关注ta
			setVisibility(View.VISIBLE);
			setBackgroundResource(AnimationResources.DrawableIds.btn_unfollow);
			icon.setImageResource(AnimationResources.DrawableIds.ic_gz_weiguanzhu);
			icon.setVisibility(View.GONE);
			label.setTextColor(res.getColor(AnimationResources.ColorIds.text_main_99));
			label.setText("已关注");
		} else if (state == 2) { // 互相关注
			setVisibility(View.VISIBLE);
			setBackgroundResource(AnimationResources.DrawableIds.btn_unfollow);
			icon.setVisibility(View.GONE);
			icon.setImageResource(AnimationResources.DrawableIds.ic_gz_yihuzhu);
			label.setTextColor(res.getColor(AnimationResources.ColorIds.text_main_99));
			label.setText("互相关注");
		} else if (state == 0) {
			setVisibility(View.VISIBLE);
			setBackgroundResource(AnimationResources.DrawableIds.btn_follow);
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(AnimationResources.DrawableIds.ic_gz_yiguanzhu);
			label.setTextColor(res.getColor(AnimationResources.ColorIds.text_main_33));
			label.setText("关注");
		} else if (state == 3) {
			setVisibility(View.GONE);
		} else if (state == 4 || state == 5) {
			setVisibility(View.VISIBLE);
			setBackgroundResource(AnimationResources.DrawableIds.btn_follow);
			icon.setVisibility(View.GONE);
			label.setTextColor(res.getColor(AnimationResources.ColorIds.text_main_33));
			label.setText(state == 4 ? "去看看" : "去小店");
		}
	}
}
