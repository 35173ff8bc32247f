/*
 * Shows up to three message-center entries side by side, each with an icon, a title and a
 * BadgeManager count looked up by menu_type. setItems rebuilds the row with weighted spacers
 * around the items. Each item carries its CustomConversation as the view tag, which lets
 * refreshBadges update only the entries and pass over the spacers.
 */
package com.valsaro.minebex.message.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.messagecenter.model.CustomConversation;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.views.BadgeTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心顶部自定义入口，带数字角标
 * 最多只展示3个，多余的丢弃掉
 */

public class MsgCenterTopView extends LinearLayout {

    public MsgCenterTopView(Context context) {
        this(context, null);
    }

    public MsgCenterTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgCenterTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * An empty or null list hides the view and returns before removeAllViews, so entries from an
     * earlier call stay attached but hidden.
     */
    public void setItems(List<CustomConversation> items) {
        if (items == null || items.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        removeAllViews();

        int count = items.size() > 3 ? 3 : items.size();//只显示3个，多余丢弃掉
        // Weights are 75 before the first item, 60 between items, 160 for each item and 75 after
        // the last item. With 3 items the total is 750, so each item gets 160/750 of the width.
        // With 1 item the total is 310.
        for (int i=0; i<count; i++) {
            //如果是第一个，加左边距，75
            if (i == 0) {
                addSpacer(75);
            } else if (i > 0 && i <= count-1) {//如果是中间的，间距=60
                addSpacer(60);
            }

            final CustomConversation conversation = items.get(i);

            View item = LayoutInflater.from(getContext()).inflate(R.layout.message_center_top_item, this, false);
            // Inflating with this as parent produces LinearLayout params, which makes this cast
            // valid. A width of 0 lets the weight alone set the width.
            LayoutParams lp = (LayoutParams) item.getLayoutParams();
            lp.weight = 160;
            lp.width = 0;
            lp.height = LayoutParams.MATCH_PARENT;
            ImageView icon = (ImageView) item.findViewById(R.id.iv_item);
            TextView title = (TextView) item.findViewById(R.id.tv_item);
            final BadgeTextView badge = (BadgeTextView) item.findViewById(R.id.badge_item);
            ImageLoader.with(getContext()).load(conversation.menu_icon).into(icon);
            title.setText(conversation.menu_name);
            badge.setBadge(BadgeManager.getCountByType(conversation.menu_type));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a non-empty target URL navigates, clears the stored count for the type
                    // and zeroes the badge. The analytics event below is sent on every tap.
                    if (!TextUtils.isEmpty(conversation.mTargetUrl)) {
                        HBRouter.open(getContext(), conversation.mTargetUrl);
                        BadgeManager.resetCountByType(conversation.menu_type);
                        badge.setBadge(0);
                    }

                    Map<String, Object> param = new HashMap<>();
                    param.put("router", "bb/c2c/message");
                    AnalyseManager.getAnalyser().trackEvent("消息中心_" + conversation.menu_name + "_点击", param);
                }
            });

            item.setTag(conversation);
            addView(item);

            // The closing spacer is added after the last kept item, so the layout stays symmetric
            // for 1 to 3 items.
            if (i == count - 1) {//如果最后一个，添加末端边距，=75f
                addSpacer(75);
            }
        }
    }

    /**
     * Spacers are plain views with no tag. They take a share of the width by weight and fill the
     * height.
     */
    private void addSpacer(int weight) {
        View empty = new View(getContext());
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = weight;
        empty.setLayoutParams(lp);
        addView(empty);
    }

    /**
     * Only children tagged with a CustomConversation are updated. The untagged spacers are
     * skipped.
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
