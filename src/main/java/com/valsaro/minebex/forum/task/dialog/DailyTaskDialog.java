/*
 * Shows a daily task dialog whose background image, three text views and three star images are
 * positioned by hand from the screen size. onCreateView sizes the background first, and every
 * later position is derived from its width, height and top margin, so that step must stay first.
 * The texts come from three string arguments set by newInstance. Tapping anywhere dismisses the
 * dialog, and the popup lock is held from show to dismiss.
 */
package com.valsaro.minebex.forum.task.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obterel.yuerbao.dialog.ForumDialogFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.task.TaskPopupManager;

public class DailyTaskDialog extends ForumDialogFragment {
  /**
   * Star views are created and added in onCreateView, and they are assigned only there.
   */
  private ImageView starOneImage, starTwoImage, starThreeImage;

  public static DailyTaskDialog newInstance(String taskCount, String taskDesc, String taskProgress) {
    DailyTaskDialog dialog = new DailyTaskDialog();
    Bundle args = new Bundle();
    args.putString("task_count", taskCount);
    args.putString("task_desc", taskDesc);
    args.putString("task_progress", taskProgress);
    dialog.setArguments(args);
    return dialog;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    FrameLayout contentView = (FrameLayout) inflater.inflate(R.layout.forum_home_daily_task_dialog, container, false);
    final Bundle args = getArguments();
    final ImageView taskBg = contentView.findViewById(R.id.iv_task_bg);
    FrameLayout.LayoutParams bgLp = (FrameLayout.LayoutParams) taskBg.getLayoutParams();
    // Width scales with the inherited screenWidth, and height keeps the 539:624 ratio to it. With
    // screenWidth 1080 the width is 1080*539/750 = 776 and the height is 776*624/539 = 898, with
    // integer division truncating each.
    bgLp.width = (screenWidth * 539 / 750);
    bgLp.height = (bgLp.width * 624 / 539);
    // The top margin scales with screenHeight, so 1920 gives 1920*298/1334 = 428.
    bgLp.topMargin = (screenHeight * 298 / 1334);
    taskBg.setImageResource(R.drawable.forum_home_daliy_task_bg);
    //文字
    FrameLayout.LayoutParams llTaskHintLp = (FrameLayout.LayoutParams) contentView.findViewById(R.id.ll_task_hint_container).getLayoutParams();
    // Places the text block 12/30 of the way down the background: with height 898 that is 428 +
    // 359 = 787.
    llTaskHintLp.topMargin = (bgLp.topMargin + bgLp.height * 12 / 30);
    TextView tvTaskCountHint = contentView.findViewById(R.id.tv_task_count_hint);
    tvTaskCountHint.setText(args.getString("task_count"));
    TextView tvFinishDesc = contentView.findViewById(R.id.tv_finish_desc);
    tvFinishDesc.setText(args.getString("task_desc"));
    //底部进度
    final TextView tvProgress = contentView.findViewById(R.id.tv_progress);
    FrameLayout.LayoutParams progressLp = (FrameLayout.LayoutParams) tvProgress.getLayoutParams();
    // The progress text sits 16dp below the bottom edge of the background.
    progressLp.topMargin = (bgLp.topMargin + bgLp.height + DisplayUtils.dp(16));
    tvProgress.setText(args.getString("task_progress"));
    // 星星
    final int leftRightMargin = (screenWidth - bgLp.width) / 2;
    final Context context = getContext();
    starThreeImage = new ImageView(context);
    starThreeImage.setImageResource(R.drawable.forum_home_daliy_task_star3);
    FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Star three sits 12dp inside the left edge of the background and 7/30 of the way down its
    // height.
    lp3.leftMargin = (leftRightMargin + DisplayUtils.dp(12));
    lp3.topMargin = (bgLp.topMargin + bgLp.height * 7 / 30);
    contentView.addView(starThreeImage, lp3);

    starTwoImage = new ImageView(context);
    starTwoImage.setImageResource(R.drawable.forum_home_daliy_task_star2);
    FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Star two sits on the top edge of the background, 21/60 of the way across it: 152 + 776*21/60
    // = 423.
    lp2.leftMargin = (leftRightMargin + bgLp.width * 21 / 60);
    lp2.topMargin = (bgLp.topMargin);
    contentView.addView(starTwoImage, lp2);

    starOneImage = new ImageView(context);
    starOneImage.setImageResource(R.drawable.forum_home_daliy_task_star1);
    FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Star one is measured from the right side: 1080 - 152 - 776*7/30 = 747. It sits 5dp above
    // star three.
    lp1.leftMargin = (screenWidth - leftRightMargin - bgLp.width * 7 / 30);
    lp1.topMargin = (lp3.topMargin - DisplayUtils.dp(5));
    contentView.addView(starOneImage, lp1);

    // A click anywhere on the root view dismisses the dialog.
    contentView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
    return contentView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Dialog dialog = getDialog();
    // If getDialog() returns null, no listeners are attached, so this instance never calls
    // lockPopup or unlockPopup.
    if (dialog == null) {
      return;
    }
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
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
}
