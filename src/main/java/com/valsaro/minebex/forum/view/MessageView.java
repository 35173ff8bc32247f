package com.valsaro.minebex.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.bridge.account.BridgeAccountManager;
import com.minebex.android.bridge.badge.BridgeBadgeManager;
import com.valsaro.minebex.beibeiapp.R;

/**
 * 消息数角标
 */
public class MessageView extends LinearLayout {

    private TextView countText;
    private ImageView messageIcon;

    public MessageView(Context context) {
        super(context);
        initViews();
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.forum_layout_message_view, this);
        countText = (TextView) findViewById(R.id.tv_num);
        messageIcon = (ImageView) findViewById(R.id.iv_message);
        // The count is read once at inflation. Call refreshCount again whenever badges or login
        // state change.
        refreshCount();
    }

    public void setMessageViewResource(int resId) {
        messageIcon.setImageResource(resId);
    }

    public void refreshCount() {
        if (BridgeAccountManager.isLogin()) {
            int allCount = BridgeBadgeManager.getAllCount();
            // For example, 150 shows "99+", 42 shows "42", and zero or a negative count hides the
            // badge.
            if (allCount > 99) {
                countText.setVisibility(View.VISIBLE);
                countText.setText("99+");
            } else if (allCount <= 0 || allCount >= 100) {
                countText.setVisibility(View.GONE);
            } else {
                countText.setVisibility(View.VISIBLE);
                countText.setText(allCount + "");
            }
        } else {
            // When logged out the badge is always hidden, whatever the badge count.
            countText.setVisibility(View.GONE);
        }
    }
}
