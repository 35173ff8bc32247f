/*
 * Overlay for the live page that shows a spinner, a tip text or a retry button according to an
 * integer state. It inflates its layout and starts in the loading state. setState then maps each
 * known code to the visibility of the whole overlay and its three children. The retry button
 * appears for the disconnected and busy states and asks the hosting LiveShowActivity's main
 * fragment to restart playback.
 */
package com.valsaro.minebex.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.live.R;
import com.valsaro.minebex.live.liveshow.LiveShowActivity;
import com.valsaro.minebex.live.liveshow.LiveShowFragment;

public class LiveEmptyView extends FrameLayout {

    private View rotationView;
    private TextView tipsView;
    private Button restartButton;

    public LiveEmptyView(Context context) {
        super(context);
        init();
    }

    public LiveEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_layout_empty_view, this);
        rotationView = findViewById(R.id.v_rotation);
        tipsView = findViewById(R.id.tv_tips);
        restartButton = findViewById(R.id.btn_restart);
        // Every constructor ends here, so a new overlay is visible with only the spinner showing.
        showLoadingState();
    }

    private void showLoadingState() {
        setVisibility(VISIBLE);
        rotationView.setVisibility(VISIBLE);
        tipsView.setVisibility(GONE);
        restartButton.setVisibility(GONE);
    }

    public final void setState(int state) {
        // Because the button is hidden first, only codes 1002 and 1003 end with it showing.
        restartButton.setVisibility(GONE);
        switch (state) {
            case 1001:
                showLoadingState();
                break;
            // Codes 2 and 3 hide the whole overlay and leave the children's visibility as it was.
            case 2:
            case 3:
                setVisibility(GONE);
                break;
            case 1:
                setVisibility(VISIBLE);
                rotationView.setVisibility(GONE);
                tipsView.setVisibility(VISIBLE);
                // Tells the viewer the host is on the way.
                tipsView.setText("主播正在赶来的路上~");
                break;
            case 1002:
                setVisibility(VISIBLE);
                rotationView.setVisibility(GONE);
                tipsView.setVisibility(VISIBLE);
                // Tells the viewer the network is down and asks them to reconnect.
                tipsView.setText("断网啦，请重新连接~");
                restartButton.setVisibility(VISIBLE);
                // setOnClickListener replaces any earlier listener, so repeating this on each
                // state change does not stack handlers.
                restartButton.setOnClickListener(clickListener);
                break;
            case 4:
            case 10:
                setVisibility(VISIBLE);
                rotationView.setVisibility(GONE);
                tipsView.setVisibility(VISIBLE);
                // Tells the viewer the live show has ended and a replay is coming.
                tipsView.setText("直播已经结束啦，稍后看回放~");
                break;
            case 1003:
                setVisibility(VISIBLE);
                rotationView.setVisibility(GONE);
                tipsView.setVisibility(VISIBLE);
                tipsView.setText("主播正忙，请稍等...");
                restartButton.setVisibility(VISIBLE);
                restartButton.setOnClickListener(clickListener);
                break;
            // Codes 0 and 9 and any unknown code only hide the retry button; everything else stays
            // as it was.
            case 0:
            case 9:
            default:
                break;
        }


    }

    /**
     * Field initializers run before the constructor body, so this listener exists before any
     * setState call.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getContext() instanceof LiveShowActivity) {
                // Looks up the fragment in the ll_main container; nothing happens if the context
                // is not a LiveShowActivity or that fragment is not a LiveShowFragment.
                Fragment fragment = ((LiveShowActivity) getContext()).fragmentManager.findFragmentById(R.id.ll_main);
                if (fragment != null && fragment instanceof LiveShowFragment) {
                    ((LiveShowFragment) fragment).restartPlayback();
                }
            }

        }

    };
}
