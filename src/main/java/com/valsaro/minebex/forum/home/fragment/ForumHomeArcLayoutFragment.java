/*
 * Shows a floating arc menu whose main button toggles a blur overlay and swaps the main icon
 * between a send icon and a close icon. onCreateView inflates the layout and stores the overlay,
 * arc layout and main image in fields, and only then calls setupListeners, which needs all three
 * set. Two menu items open the post editor after a login check, one of them flagged as a help
 * question. Clicking the overlay closes an open menu. The item listener and the overlay click end
 * with the same reset of overlay and icon, and all analytics events share one params map carrying
 * the router.
 */
package com.valsaro.minebex.forum.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.sendpost.activity.ForumEditPostActivity;
import com.valsaro.minebex.forum.utils.ForumIntentHelper;
import com.valsaro.minebex.forum.view.SimpleArcLayout;
import com.valsaro.minebex.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class ForumHomeArcLayoutFragment extends BaseFragment {

    private SimpleArcLayout arcLayout;

    private View blurLayout;
    private ImageView mainImage;

    public ForumHomeArcLayoutFragment() {
        // Boolean.FALSE unboxes to false, so this body never runs; it only refers to Hack.class,
        // and the same block recurs in each listener below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view and the container
        // attaches it.
        View view = inflater.inflate(R.layout.forum_home_arc_layout, container, false);
        blurLayout = view.findViewById(R.id.blur_layout);
        arcLayout = (SimpleArcLayout) view.findViewById(R.id.arc_layout);
        mainImage = (ImageView) view.findViewById(R.id.iv_main);
        // Must follow the three lookups, since every listener uses arcLayout, blurLayout and
        // mainImage directly.
        setupListeners();
        return view;
    }

    public void setupListeners() {
        // Built once per setupListeners call and captured by every listener, so each analytics
        // event sends the same router entry.
        final Map<String, Object> params = new HashMap<>();
        params.put("router", "bb/forum/home_hot_topic");
        arcLayout.setOnMainMenuItemClickListener(new SimpleArcLayout.OnMainMenuItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onMainMenuItemClick(View view, SimpleArcLayout.Status status) {
                // OPEN hides the overlay and restores the send icon. Any other status shows the
                // overlay, switches to the close icon and records the publish-button event, so
                // that event is logged only on this branch.
                if (status == SimpleArcLayout.Status.OPEN) {
                    blurLayout.setVisibility(View.GONE);
                    mainImage.setImageResource(R.drawable.social_ic_read_send);
                } else {
                    blurLayout.setVisibility(View.VISIBLE);
                    mainImage.setImageResource(R.drawable.shequ_ic_fatie_guanbi);
                    analyse("社区首页-发布按钮", params);
                }

                return true;
            }
        });
        arcLayout.setOnMenuItemClickListener(new SimpleArcLayout.OnMenuItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onMenuItemClick(View view, int itemPosition) {
                // Position 1 opens the editor with key_is_yuer_question set to true, and position
                // 2 opens it with no extra. Any other position opens nothing, and when checkLogin
                // returns false nothing starts and no event is logged.
                if (itemPosition == 1) {
                    if (ForumIntentHelper.checkLogin(getActivity())) {
                        Intent intent = new Intent(getActivity(), ForumEditPostActivity.class);
                        intent.putExtra("key_is_yuer_question", true);
                        ForumIntentHelper.startActivityWithTransition(getActivity(), intent);
                        analyse("社区首页-发布求助帖", params);
                    }
                } else if (itemPosition == 2) {
                    if (ForumIntentHelper.checkLogin(getActivity())) {
                        Intent intent = new Intent(getActivity(), ForumEditPostActivity.class);
                        ForumIntentHelper.startActivityWithTransition(getActivity(), intent);
                        analyse("社区首页-发布普通帖", params);
                    }
                }
                // Runs for every position and whether or not login passed, returning overlay and
                // icon to their closed look.
                blurLayout.setVisibility(View.GONE);
                mainImage.setImageResource(R.drawable.social_ic_read_send);
            }
        });
        blurLayout.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // A click on the overlay does nothing unless the menu is open; then it closes the
                // menu and applies the same reset as an item click.
                if (arcLayout.isOpen()) {
                    arcLayout.close(300);
                    mainImage.setImageResource(R.drawable.social_ic_read_send);
                    blurLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
