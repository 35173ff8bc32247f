/*
 * Wires the cart page's top bar. The constructor finds the status-bar spacer, title, edit and back
 * views inside the given layout, sizes the spacer, and forwards back and edit taps to the public
 * listener. The listener may be set at any time, since it is checked for null on every tap. Edit
 * mode is held only in the edit button's label, which toggles between 编辑 and 完成.
 */
package com.valsaro.minebex.cart.view2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbpoplayer.ScreenUtils;
import com.valsaro.minebex.corebusiness.R;

/**
 * 购物车顶部操作条
 */
public final class CartTopBar {
    private View statusBar;
    private TextView titleView;
    TextView editButton;
    private View backButton;

    public CartTopBar(View topBarView, Context context) {
        statusBar = topBarView.findViewById(R.id.status_bar);
        titleView = (TextView) topBarView.findViewById(R.id.cart_topbar_title);
        editButton = (TextView) topBarView.findViewById(R.id.cart_topbar_edit);
        backButton = topBarView.findViewById(R.id.cart_topbar_back);
        // The spacer is sized to the status bar height and shown only from Lollipop on; older
        // versions hide it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBar.getLayoutParams().height = ScreenUtils.StatusBarHelper.getStatusBarHeight(context);
            statusBar.setVisibility(View.VISIBLE);
        } else {
            statusBar.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any label other than 编辑 counts as edit mode, so a tap then restores 编辑 and
                // reports false; setting the text elsewhere changes what the next tap reports.
                if (TextUtils.equals(editButton.getText().toString(), "编辑")) {
                    editButton.setText("完成");
                    if (listener != null) {
                        listener.onEditToggled(true);
                    }
                } else {
                    editButton.setText("编辑");
                    if (listener != null) {
                        listener.onEditToggled(false);
                    }
                }
            }
        });
    }

    public void setBackVisible(boolean visible) {
        if (visible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the bar's layout no longer reserves the button's
            // space.
            backButton.setVisibility(View.GONE);
        }
    }

    public void setEditVisible(boolean visible) {
        if (visible) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    public CartTopBarListener listener;

    public interface CartTopBarListener {
        void onBackClick();

        void onEditToggled(boolean isInEdit);
    }
}
