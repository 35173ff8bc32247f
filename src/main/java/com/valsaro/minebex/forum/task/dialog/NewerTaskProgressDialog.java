/*
 * Shows a newcomer-task popup as a dialog fragment whose layout and content depend on the model's
 * current day number (1 to 3). newInstance stores the model in the fragment arguments and sets the
 * shared tracking title. onCreateView reads the model back, inflates one of three layouts and
 * fills it. onActivityCreated attaches show and dismiss listeners that log exposure, record
 * today's request timestamp for the user and hold the TaskPopupManager lock while the dialog is
 * visible. onClick dismisses first, then logs and, for the action button, routes to the target URL
 * after a login check.
 */
package com.valsaro.minebex.forum.task.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obterel.yuerbao.dialog.ForumDialogFragment;
import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.android.utils.TimeUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.forum.view.CenteredImageSpan;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.task.TaskPopupManager;
import com.valsaro.minebex.forum.task.mode.NewerOlderTaskProgressModel;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class NewerTaskProgressDialog extends ForumDialogFragment implements View.OnClickListener {
    /**
     * Indexed by day number minus one, so entries line up with ADD_POSTER_NEWER_TASK (1),
     * ADD_EXP_LIKE_NEWER_TASK (2) and LISTEN_AUDIO_NEWER_TASK (3).
     */
    private static final String[] taskTitles = new String[]{"阅读任务", "经验任务", "语音任务"};
    /**
     * Static, so it is shared by every instance: it holds the title from the latest newInstance
     * call and is sent with each tracking event.
     */
    private static String taskTitle;

    /**
     * The model must have a day number from 1 to 3: day 2 gives index 1, and any value outside
     * that range makes the array access throw.
     */
    public static NewerTaskProgressDialog newInstance(NewerOlderTaskProgressModel mode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", mode);
        NewerTaskProgressDialog fragment = new NewerTaskProgressDialog();
        fragment.setArguments(bundle);
        taskTitle = taskTitles[mode.mTaskCurrentDayNum - 1];
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The model comes back from the arguments bundle written in newInstance, which is why the
        // model classes implement Serializable.
        NewerOlderTaskProgressModel mode = (NewerOlderTaskProgressModel) getArguments().getSerializable("model");

        View v = null;
        if (mode.mTaskCurrentDayNum == NewerOlderTaskProgressModel.ADD_POSTER_NEWER_TASK) {//新人任务-上传帖子
            v = inflater.inflate(R.layout.forum_newer_task_add_poster, container, false);
        } else if (mode.mTaskCurrentDayNum == NewerOlderTaskProgressModel.ADD_EXP_LIKE_NEWER_TASK) {//新人任务-经验点赞
            v = inflater.inflate(R.layout.forum_newer_task_add_exp_like, container, false);
        } else if (mode.mTaskCurrentDayNum == NewerOlderTaskProgressModel.LISTEN_AUDIO_NEWER_TASK) {//新人任务-语音
            v = inflater.inflate(R.layout.forum_newer_task_listener_audio, container, false);
        }

        // A day number matching none of the three constants inflates nothing, and the fragment
        // then has no content view.
        if (v == null) {
            return null;
        }

        v.findViewById(R.id.iv_dialog_close).setOnClickListener(this);

        NewerOlderTaskProgressModel.NewerOlderTask task = mode.mTask;
        TextView tvButton = (TextView) v.findViewById(R.id.tv_button);
        tvButton.setText(task.mButtonText);
        // The target URL rides on the button as a view tag so onClick can read it back without
        // keeping the model.
        tvButton.setTag(R.id.view_target_url_id, task.mTarget);
        tvButton.setOnClickListener(this);

        Context context = getContext();

        if (mode.mTaskCurrentDayNum == NewerOlderTaskProgressModel.ADD_POSTER_NEWER_TASK) {//新人上传帖子
            TextView tvDialogTitle = (TextView) v.findViewById(R.id.tv_dialog_title);
            tvDialogTitle.setText(task.mTopTitle);

            TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
            tvContent.setText(task.mTitle);

            LinearLayout llTagContainer = (LinearLayout) v.findViewById(R.id.ll_tag_container);
            if (!CollectionUtils.isEmpty(task.mTags)) {
                final int textColor = Color.parseColor("#ff6a82");
                TextView tvTag;
                LinearLayout.LayoutParams ll;
                final int tagsLeftMargin = DisplayUtils.dp2px(16);
                for (int i = 0, size = task.mTags.size(); i < size; i++) {
                    tvTag = new TextView(context);
                    tvTag.setTextSize(11);
                    tvTag.setTextColor(textColor);
                    tvTag.setBackgroundResource(R.drawable.newer_task_add_poster_tag_bg);
                    tvTag.setText(task.mTags.get(i));
                    ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only tags after the first get the 16dp left gap, so the row starts flush
                    // with the container.
                    ll.leftMargin = i > 0 ? tagsLeftMargin : 0;
                    llTagContainer.addView(tvTag, ll);
                }
            } else {
                // With no tags the container is hidden so it takes no space.
                llTagContainer.setVisibility(View.GONE);
            }

            int[] imgSize = ForumViewHelper.parseImageSize(task.mContentImg);
            ImageView ivImg = (ImageView) v.findViewById(R.id.iv_img);
            // Resizing happens only when the parsed width and height are both positive; otherwise
            // the layout's own size stands.
            if (imgSize != null && imgSize[0] > 0 && imgSize[1] > 0) {
                int maxWidth = DisplayUtils.dp2px(183);
                ViewGroup.LayoutParams ivImgLayoutParams = ivImg.getLayoutParams();
                ivImgLayoutParams.width = Math.min(maxWidth, imgSize[0]);
                // Width is capped at 183dp and height keeps the aspect ratio with integer
                // division: a 600x400 image with a 366px cap gives 366 x (366*400/600) = 366 x
                // 244.
                ivImgLayoutParams.height = ivImgLayoutParams.width * imgSize[1] / imgSize[0];
            }

            ImageRequest contentRequest = ImageLoader.with(this).load(task.mContentImg);
            contentRequest.scaleType = -2147483646;
            contentRequest.into(ivImg);
        } else if (mode.mTaskCurrentDayNum == NewerOlderTaskProgressModel.ADD_EXP_LIKE_NEWER_TASK) {//经验赞
            ImageRequest avatarRequest = ImageLoader.with(this).load(task.mAvatar);
            avatarRequest.scaleType = -2147483646;
            avatarRequest.placeholderType = 2;
            avatarRequest.into((ImageView) v.findViewById(R.id.iv_avatar));
            ImageRequest flagRequest = ImageLoader.with(this).load(task.mFlagIcon);
            flagRequest.scaleType = -2147483646;
            flagRequest.into((ImageView) v.findViewById(R.id.iv_flag_icon));

            TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvTitle.setText(task.mTopTitle);

            TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
            tvContent.setText(task.mTitle);

            SpannableStringBuilder spanBuilder = new SpannableStringBuilder("#话题");
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ff6a82"));
            // The image span covers only the leading "#", replacing it with the topic icon; the
            // colour span covers the rest of the literal.
            spanBuilder.setSpan(new CenteredImageSpan(context, R.drawable.forum_edit_exp_ic_topic), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(fcs, 1, spanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Both spans end exclusively, so the appended content falls outside them and is not
            // coloured.
            spanBuilder.append(task.mContent);

            TextView tvTopicHint = (TextView) v.findViewById(R.id.tv_topic_hint);
            tvTopicHint.setText(spanBuilder);

            // The builder is cleared and reused for the second line, and the same colour span is
            // set again, this time on the read-count prefix only.
            spanBuilder.clear();
            spanBuilder.append(task.mReadCountDesc);
            spanBuilder.setSpan(fcs, 0, spanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Appended after the span's exclusive end, so the hint text stays uncoloured.
            spanBuilder.append(task.mContentHint);

            TextView tvReadCountHint = (TextView) v.findViewById(R.id.tv_read_count_hint);
            tvReadCountHint.setText(spanBuilder);
        } else if (mode.mTaskCurrentDayNum == NewerOlderTaskProgressModel.LISTEN_AUDIO_NEWER_TASK) {//听语音
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder("IMG");
            CenteredImageSpan spanIc = new CenteredImageSpan(context, R.drawable.newer_task_ic_message);
            // The icon span replaces all three placeholder characters; the appended title lies
            // outside it.
            spanBuilder.setSpan(spanIc, 0, spanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanBuilder.append(task.mTopTitle);

            TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
            tvContent.setText(spanBuilder);

            String str = task.mLeftTitleText;
            // Joins the two texts with a bar: "A" and "B" become "A|B", and a null left text
            // becomes "null" through string concatenation.
            str += ("|" + task.mTitle);

            TextView tvPeridosHint = (TextView) v.findViewById(R.id.tv_peridos_hint);
            tvPeridosHint.setText(str);

            ImageRequest contentRequest = ImageLoader.with(this).load(task.mContentImg);
            contentRequest.scaleType = -2147483646;
            contentRequest.into((ImageView) v.findViewById(R.id.iv_img));
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        // getDialog gives null when no dialog was created, and then no listeners are attached.
        if (dialog == null) {
            return;
        }

        final NewerTaskProgressDialog fragment = this;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                HashMap<String, String> maps = new HashMap<>(1);
                maps.put("title", taskTitle);
                ForumViewHelper.trackEvent(fragment.getActivity(), "育儿_新人任务弹窗曝光", maps);

                // Stores today's timestamp under a key that includes the current user's id, so
                // each user has their own record of being shown the task today.
                PreferenceUtils.putLong(fragment.getContext(), "is_request_member_task_detail_today_key_" + UserSessionManager.getUserInfo().mUId, TimeUtils.getTodayTimestamp());

                // Calls to lockPopup here and unlockPopup below go in pairs with
                // TaskPopupManager.
                TaskPopupManager.getInstance().lockPopup();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TaskPopupManager.getInstance().unlockPopup();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so the dialog closes on both views even when the login check
        // below fails.
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_button) {
            HashMap<String, String> maps = new HashMap<>(1);
            maps.put("title", taskTitle);
            ForumViewHelper.trackEvent(getActivity(), "育儿_新人任务弹窗点击", maps);

            // When the user is not logged in, only the click is tracked and no URL is opened.
            if (!ForumNavigator.checkLogin(getActivity())) {
                return;
            }

            String url = (String) v.getTag(R.id.view_target_url_id);
            UrlRouter.openUrl(url, getActivity());
        } else if (id == R.id.iv_dialog_close) {
            HashMap<String, String> maps = new HashMap<>(1);
            maps.put("title", taskTitle);
            ForumViewHelper.trackEvent(getActivity(), "育儿_新人任务弹窗关闭点击", maps);
        }
    }
}
