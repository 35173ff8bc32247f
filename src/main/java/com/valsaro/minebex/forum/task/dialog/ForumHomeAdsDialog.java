/*
 * Shows one ad image in a dialog. The image is sized from dimensions parsed out of its URL,
 * falling back to a box of 80% of screen width by 60% of screen height. The Ads object arrives
 * through the arguments, is stored as a tag on the image view and is read back in onClick to route
 * the tap through AdRouter. On show, the dialog records the current time under a per-user
 * preference key and takes the popup lock, which the dismiss listener releases.
 */
package com.valsaro.minebex.forum.task.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obterel.yuerbao.dialog.ForumDialogFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.utils.TimeUtils;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.task.TaskPopupManager;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.utils.PreferenceUtils;

public class ForumHomeAdsDialog extends ForumDialogFragment implements View.OnClickListener {

  public static ForumHomeAdsDialog newInstance(Ads ad) {
    Bundle args = new Bundle();
    args.putParcelable("ads", ad);
    ForumHomeAdsDialog dialog = new ForumHomeAdsDialog();
    dialog.setArguments(args);
    return dialog;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.forum_home_ads_dialog, container, false);
    Ads ads = getArguments().getParcelable("ads");
    ImageView ivAdsImg = contentView.findViewById(R.id.iv_ads_img);
    ivAdsImg.setOnClickListener(this);
    ivAdsImg.setTag(R.id.glide_other_tag, ads);
    // Assumes the arguments hold a non-null Ads; newInstance called with null would make this line
    // throw.
    final String url = ads.img;
    int screenHeight = DisplayUtils.getScreenHeight();
    int screenWidth = DisplayUtils.getScreenWidth();
    int maxWidth = screenWidth * 8 / 10;
    int maxHeight = screenHeight * 6 / 10;
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivAdsImg.getLayoutParams();
    lp.width = maxWidth;
    lp.height = maxHeight;
    int[] size = ForumViewHelper.parseImageSize(url);
    ImageRequest request = ImageLoader.with(this).load(url);
    request.placeholder = Integer.MIN_VALUE;
    // A null result or a zero dimension keeps the 80%/60% box as the view size.
    if (size == null || size[0] == 0 || size[1] == 0) {
      request.into(ivAdsImg);
    } else {
      // Each dimension is halved with integer division before the dp conversion, so a 600x801 size
      // becomes dp(300) by dp(400).
      int[] scaledSize = {DisplayUtils.dp(size[0] / 2), DisplayUtils.dp(size[1] / 2)};
      // The box is kept only when both scaled sides exceed it. If only one does, the view takes
      // the scaled size even past the box on that side.
      if (scaledSize[0] > maxWidth && scaledSize[1] > maxHeight) {
        request.scaleType = -2147483647;
        request.into(ivAdsImg);
      } else {
        lp.width = scaledSize[0];
        lp.height = scaledSize[1];
        request.scaleType = -2147483646;
        request.into(ivAdsImg);
      }
    }
    ImageView ivAdsClose = contentView.findViewById(R.id.iv_ads_close);
    FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) ivAdsClose.getLayoutParams();
    // Places the close button at the right edge of a 240dp-wide box centred horizontally. With
    // width 1080 and dp(240) = 720, the margin is 1080 - 180 = 900.
    lp2.leftMargin = (screenWidth - (screenWidth - DisplayUtils.dp(240)) / 2);
    // Likewise the top edge of a 240dp box centred vertically: (1920 - 720) / 2 = 600.
    lp2.topMargin = ((screenHeight - DisplayUtils.dp(240)) / 2);
    ivAdsClose.setOnClickListener(this);
    return contentView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Dialog dialog = getDialog();
    if (dialog == null) {
      return;
    }
    // Keeps a fragment reference, because inside the anonymous listener "this" refers to the
    // listener.
    final ForumHomeAdsDialog self = this;
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        long timeMillis = TimeUtils.currentTimeMillis();
        int uid = UserSessionManager.getUserInfo().mUId;
        // The key includes the uid, so each account keeps its own last-shown time.
        String timeKey = "forum_home_ads_show_time_" + uid;
        PreferenceUtils.putLong(self.getContext(), timeKey, timeMillis);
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
    int id = v.getId();
    // Any click dismisses the dialog, and only a click on the image goes on to open the ad stored
    // in its tag.
    dismiss();
    FragmentActivity activity = getActivity();
    if (id == R.id.iv_ads_img) {
      Ads ads = (Ads) v.getTag(R.id.glide_other_tag);
      AdRouter.openAd(ads, activity);
    }
  }
}
