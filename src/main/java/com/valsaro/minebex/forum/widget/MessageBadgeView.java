/*
 * Inflates a layout holding a message icon and a count label, then decides the label's visibility
 * and text once, during construction. Without a user session the label is hidden. Otherwise counts
 * above 99 show a fixed "99+" string, counts from 1 to 99 show the number, and zero or negative
 * counts hide it. Callers can swap the icon later through setMessageViewResource.
 */
package com.valsaro.minebex.forum.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.utils.BadgeManager;

/**
 * 消息图标，并显示未读消息数
 */
public final class MessageBadgeView extends LinearLayout {

	/**
	 * 消息数
	 */
	private TextView countView;
	/**
	 * 消息图标
	 */
	private ImageView messageIcon;

	public MessageBadgeView(Context context) {
		super(context);

		LayoutInflater.from(getContext()).inflate(R.layout.forum_layout_message_view, this);

		countView = (TextView) findViewById(R.id.tv_num);
		messageIcon = (ImageView) findViewById(R.id.iv_message);

		if (UserSessionManager.hasSession()) {
			int count = BadgeManager.getLegacyMessageCount();

			// 大于99显示99+；1到99显示数量；否则不显示
			if (count > 99) {
				// For example, a count of 150 takes this branch, so the label shows the fixed
				// resource string instead of the number.
				countView.setVisibility(VISIBLE);
				countView.setText(R.string.forum_99_plus_count);
			} else if (count > 0 && count < 100) {
				countView.setVisibility(VISIBLE);
				countView.setText(String.format("%d", count));
			} else {
				// Zero and negative counts land here.
				countView.setVisibility(GONE);
			}
		} else {
			countView.setVisibility(GONE);
		}
	}

	public final void setMessageViewResource(int resId) {
		messageIcon.setImageResource(resId);
	}
}
