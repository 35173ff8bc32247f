/*
 * Shows a dialog that formats a shell count into two texts and offers continue, give-up and close
 * buttons. The count travels through the fragment arguments set by newInstance. While shown, the
 * dialog holds TaskPopupManager's popup lock and releases it on dismiss. Every button dismisses
 * the dialog and logs its own tracking event, and only the continue button also posts a
 * PositionHolder event.
 */
package com.valsaro.minebex.forum.task.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obterel.yuerbao.dialog.ForumDialogFragment;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.home.state.PositionHolder;
import com.valsaro.minebex.forum.task.TaskPopupManager;
import com.valsaro.minebex.forum.utils.ForumViewHelper;

import de.greenrobot.event.EventBus;

public class CloseAudioHintDialog extends ForumDialogFragment implements View.OnClickListener {
  /**
   * Argument key for the shell count; newInstance writes it and onCreateView reads it.
   */
  private static final String PARAM_SHELL_NUM = "shell_count";

  public static CloseAudioHintDialog newInstance(int shellCount) {
    CloseAudioHintDialog dialog = new CloseAudioHintDialog();
    Bundle args = new Bundle();
    args.putInt(PARAM_SHELL_NUM, shellCount);
    dialog.setArguments(args);
    return dialog;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Reading arguments here requires the fragment to have been built through newInstance, because
    // without arguments getArguments() returns null and this line throws.
    final int shellCount = getArguments().getInt(PARAM_SHELL_NUM);
    View contentView =
        inflater.inflate(R.layout.forum_close_audio_hint_dialog, container, false);
    contentView.findViewById(R.id.iv_dialog_close).setOnClickListener(this);
    contentView.findViewById(R.id.tv_give_up).setOnClickListener(this);
    contentView.findViewById(R.id.tv_listen_up).setOnClickListener(this);

    TextView tvShellNum = contentView.findViewById(R.id.tv_dialog_task_reward_hint);
    tvShellNum.setText(getString(R.string.close_audio_hint, shellCount));

    TextView tvContent = contentView.findViewById(R.id.tv_dialog_task_content);
    tvContent.setText(getString(R.string.close_audio__shell_count, shellCount));
    return contentView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Dialog dialog = getDialog();
    if (dialog == null) {
      return;
    }
    // The lock is taken on show, pairing each lockPopup with the unlockPopup in the dismiss
    // listener below.
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        ForumViewHelper.trackFloatStart(getActivity(), "育儿_关闭音频_弹窗 曝光", null);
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
    // Dismissal comes first for every click, so each button closes the dialog whatever else it
    // does.
    dismiss();
    int id = v.getId();
    Activity activity = getActivity();
    if (id == R.id.tv_listen_up) {
      ForumViewHelper.trackEvent(activity, "育儿_关闭音频_继续点击", null);
      // Posts PositionHolder(1) on the default EventBus for its subscribers; the other two buttons
      // only log.
      EventBus.getDefault().post(new PositionHolder(1));
    } else if (id == R.id.tv_give_up) {
      ForumViewHelper.trackEvent(activity, "育儿_关闭音频_放弃点击", null);
    } else if (id == R.id.iv_dialog_close) {
      ForumViewHelper.trackEvent(activity, "育儿_关闭音频_取消点击", null);
    }
  }
}
