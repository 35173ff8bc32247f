/*
 * Inflates the floating-button layout into this frame, keeps its icon and its connect panel, and
 * makes each tap on the icon show or hide the panel. The static STATE values are the connection
 * codes that FloatButtonManager stores and uses to pick the icon background.
 */
package com.valsaro.minebex.remotetest.floatbutton;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valsaro.minebex.remotetest.R;
import com.valsaro.minebex.remotetest.RemoteConnectView;

public final class FloatButtonView extends FrameLayout {
    public static int STATE_CONNECTED = 1;
    public static int STATE_DISCONNECTED = -1;
    public static int STATE_CONNECTING = 0;
    /**
     * Public so that FloatButtonManager.setState can set this icon's background directly.
     */
    public ImageView floatIcon;
    private RemoteConnectView connectView;

    public FloatButtonView(Context context) {
        super(context);
        inflate(getContext(), R.layout.remotetest_framlayout_view, this);

        floatIcon = (ImageView) findViewById(R.id.float_view);

        // remoteconnectview
        connectView = (RemoteConnectView) findViewById(R.id.remote_connect_view);

        final FloatButtonView owner = this;
        floatIcon.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // 切换connectView的显示隐藏
                if (owner.connectView.getVisibility() == View.VISIBLE) {
                    owner.connectView.setVisibility(View.GONE);
                } else {
                    owner.connectView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
