/*
 * Shows message-center conversation entries as a vertical stack of rows, each with an icon, a
 * title, an optional latest message and description, and a BadgeManager count looked up by
 * menu_type. setItems rebuilds every row from the given list and puts thin dividers between rows.
 * refreshBadges rereads the counts later for the rows already shown. Each row carries its
 * CustomConversation as the view tag; that is how refreshBadges tells rows from dividers.
 */
package com.valsaro.minebex.message.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.messagecenter.model.CustomConversation;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.views.BadgeTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterMidView extends LinearLayout {
    public MsgCenterMidView(Context context) {
        this(context, null);
    }

    public MsgCenterMidView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgCenterMidView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * An empty or null list hides the view and returns before removeAllViews, so rows from an
     * earlier call stay attached but hidden.
     */
    public void setItems(List<CustomConversation> items) {
        if (items == null || items.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        removeAllViews();


        // Unlike the top view, there is no cap: every item gets a row.
        int count = items.size();//不论多少，够显示就显示
        for (int i=0; i<count; i++) {
            final CustomConversation conversation = items.get(i);

            // Inflating with this as parent but not attaching gives the row layout params built
            // from its layout file. It is added later with addView.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.message_center_mid_item, this, false);
            ImageView icon = (ImageView) item.findViewById(R.id.iv_item);
            TextView title = (TextView) item.findViewById(R.id.tv_item);
            TextView message = (TextView) item.findViewById(R.id.tv_message);//最新消息
            TextView desc = (TextView) item.findViewById(R.id.tv_desc);//描述
            final BadgeTextView badge = (BadgeTextView) item.findViewById(R.id.badge_item);
            View llTitleContainer = item.findViewById(R.id.rl_title_container);
            ImageLoader.with(getContext()).load(conversation.menu_icon).into(icon);
            title.setText(conversation.menu_name);
            // With no latest message, the title container is centered vertically in the row. Each
            // row is inflated fresh, so this rule never needs clearing.
            if (TextUtils.isEmpty(conversation.last_message)) {
                message.setVisibility(GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llTitleContainer.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                message.setVisibility(VISIBLE);
                message.setText(conversation.last_message);
            }

            if (TextUtils.isEmpty(conversation.mMenuDesc)) {
                desc.setVisibility(GONE);
            } else {
                desc.setVisibility(VISIBLE);
                desc.setText(conversation.mMenuDesc);
            }
            // The badge shows the stored count for this menu_type at the time the row is built.
            badge.setBadge(BadgeManager.getCountByType(conversation.menu_type));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a non-empty target URL navigates. It also clears the stored count for
                    // the type and zeroes this row's badge, so refreshBadges keeps showing zero.
                    if (!TextUtils.isEmpty(conversation.mTargetUrl)) {
                        HBRouter.open(getContext(), conversation.mTargetUrl);
                        BadgeManager.resetCountByType(conversation.menu_type);
                        badge.setBadge(0);
                    }

                    // The analytics event is sent on every tap, even when there is no URL. Its
                    // name embeds menu_name.
                    Map<String, Object> param = new HashMap<>();
                    param.put("router", "bb/c2c/message");
                    AnalyseManager.getAnalyser().trackEvent("消息中心_" + conversation.menu_name + "_点击", param);
                }
            });
            // The tag lets refreshBadges find this row's conversation again.
            item.setTag(conversation);
            addView(item);
            // Dividers go only between rows: 3 items give row, divider, row, divider, row, which
            // is 5 children. Each divider is 0.5 dp high and inset 60 dp from the left.
            if (i < items.size() - 1) {
                View divider = new View(getContext());
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils3.dpToPx(0.5f));
                lp.leftMargin = AppUtils3.dpToPx(60f);
                divider.setLayoutParams(lp);
                divider.setBackgroundResource(R.color.color_14000000);
                addView(divider);
            }
        }
    }

    /**
     * Dividers carry no tag, so the instanceof check skips them and updates only conversation
     * rows.
     */
    public final void refreshBadges() {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        for (int i=0; i<count; i++) {
            View childAt = getChildAt(i);
            Object tag = childAt.getTag();
            if (tag instanceof CustomConversation) {
                CustomConversation conversation = (CustomConversation) tag;
                BadgeTextView badgeTextView = (BadgeTextView) childAt.findViewById(R.id.badge_item);
                badgeTextView.setBadge(BadgeManager.getCountByType(conversation.menu_type));
            }
        }
    }
}
