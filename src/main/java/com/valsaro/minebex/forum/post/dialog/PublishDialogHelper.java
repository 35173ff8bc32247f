/*
 * Builds a bottom-anchored dialog offering three ways to post, plus a close icon; the caller shows
 * it through the public dialog field. The constructor reads the fragment's activity, so the
 * fragment must be attached when the helper is created. Every click dismisses the dialog first.
 * Then ask-professional opens a URL through UrlRouter, ask-mom starts ForumAskQuestionActivity,
 * and publish-post starts ForumEditPostActivity; each of these logs a click event first.
 */
package com.valsaro.minebex.forum.post.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.sendpost.activity.ForumAskQuestionActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumEditPostActivity;
import com.valsaro.minebex.forum.utils.ForumNavigator;

import java.util.HashMap;
import java.util.Map;

public final class PublishDialogHelper implements View.OnClickListener {
    private Fragment fragment;
    public Dialog dialog;

    public PublishDialogHelper(Fragment frag) {
        fragment = frag;
        View contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.forum_publish_dialog, null);
        contentView.findViewById(R.id.tv_ask_profess).setOnClickListener(this);
        contentView.findViewById(R.id.tv_ask_mom).setOnClickListener(this);
        contentView.findViewById(R.id.tv_publish_post).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);

        dialog = new Dialog(fragment.getActivity(), R.style.dialog_dim);
        // The dialog spans the full screen width, and its height wraps the content.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        // Dismissing before the branch lets the close icon, which has no branch of its own, work
        // too.
        dialog.dismiss();

        // The activity is read again at click time, not kept from construction.
        FragmentActivity activity = fragment.getActivity();

        if (id == R.id.tv_ask_profess) {
            logClick("");
            UrlRouter.openUrl("", activity);
        } else if (id == R.id.tv_ask_mom) {
            logClick("");
            Intent intent = new Intent(activity, ForumAskQuestionActivity.class);
            ForumNavigator.startActivitySafely((Context) activity, intent, -1);
        } else if (id == R.id.tv_publish_post) {
            logClick("");
            Intent intent = new Intent(activity, ForumEditPostActivity.class);
            ForumNavigator.startActivitySafely((Context) activity, intent, -1);
        }
    }

    /**
     * Wraps the event id in a one-entry map and records it as a click against the fragment.
     */
    private void logClick(String eventId) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("", eventId);
        EventTracker.getInstance().trackClick(fragment, "", eventMap);
    }
}
