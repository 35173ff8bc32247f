/*
 * Shows the forum home's floating post button, which opens an arc menu over a blur overlay. The
 * main button, the overlay and the menu items all switch the overlay visibility and the main icon
 * between an open and a closed look. Item 1 opens the post editor as a help question, item 2 as an
 * ordinary post, and each first passes a login check. All three analytics calls share one params
 * map whose router entry is fixed to the hot-topic route.
 */
package com.valsaro.minebex.forum.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.bridge.fragment.BridgeBaseFragment;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.sendpost.activity.ForumEditPostActivity;
import com.valsaro.minebex.forum.view.SimpleArcLayout;

import java.util.HashMap;
import java.util.Map;

public class ForumHomeArcLayoutFragment extends BridgeBaseFragment {

    private SimpleArcLayout arcLayout;

    private ImageView mainButtonIcon;
    private View blurLayout;

    public ForumHomeArcLayoutFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.forum_home_arc_layout, container, false);
        blurLayout = layout.findViewById(R.id.blur_layout);
        arcLayout = (SimpleArcLayout) layout.findViewById(R.id.arc_layout);
        mainButtonIcon = (ImageView) layout.findViewById(R.id.iv_main);

        // Runs after the three views are found, since every listener uses arcLayout, blurLayout or
        // mainButtonIcon.
        bindListeners();

        return layout;
    }

    public void bindListeners() {
        final Map<String, Object> params = new HashMap<>();
        params.put("router", "bb/forum/home_hot_topic");
        arcLayout.setOnMainMenuItemClickListener(new SimpleArcLayout.OnMainMenuItemClickListener() {
            @Override
            public boolean onMainMenuItemClick(View view, SimpleArcLayout.Status status) {
                // A status of OPEN is handled as the menu closing: the overlay is hidden and the
                // send icon comes back. Any other status shows the overlay with the close icon and
                // tracks the publish-button event, so only openings are counted.
                if (status == SimpleArcLayout.Status.OPEN) {
                    blurLayout.setVisibility(View.GONE);
                    mainButtonIcon.setImageResource(R.drawable.social_ic_read_send);
                } else
                {
                    blurLayout.setVisibility(View.VISIBLE);
                    mainButtonIcon.setImageResource(R.drawable.shequ_ic_fatie_guanbi);
                    analyse("社区首页-发布按钮", params);
                }
                return true;
            }
        });

        arcLayout.setOnMenuItemClickListener(new SimpleArcLayout.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                // Positions other than 1 and 2 start nothing. If the login check fails, no editor
                // opens and no event is tracked.
                if (position == 1) {
                    if (ForumIntentHelper.checkLogin(getActivity())) {
                        Intent intent = new Intent(getActivity(), ForumEditPostActivity.class);
                        // The key_is_yuer_question extra marks the help post, and it is the only
                        // difference from the position 2 launch.
                        intent.putExtra("key_is_yuer_question", true);
                        ForumIntentHelper.startForumActivity(getActivity(), intent);
                        analyse("社区首页-发布求助帖", params);
                    }
                } else if (position == 2) {
                    if (ForumIntentHelper.checkLogin(getActivity())) {
                        Intent intent = new Intent(getActivity(), ForumEditPostActivity.class);
                        ForumIntentHelper.startForumActivity(getActivity(), intent);
                        analyse("社区首页-发布普通帖", params);
                    }
                }
                // The overlay and icon reset after any item tap, even when the login check stopped
                // the launch.
                blurLayout.setVisibility(View.GONE);
                mainButtonIcon.setImageResource(R.drawable.social_ic_read_send);
            }
        });

        blurLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay acts only while the arc is open: it closes the arc with an
                // argument of 300 and resets the icon and overlay, which the close path in the
                // main-button listener would otherwise do.
                if (arcLayout.isOpen()) {
                    arcLayout.close(300);
                    mainButtonIcon.setImageResource(R.drawable.social_ic_read_send);
                    blurLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
