/*
 * Binds the in-progress part (mDoingGroup) of a DoneCmsInfoBean into a row. That row shows the
 * remaining amount after formatting, the total, a helper avatar strip and helper text. A tap on
 * the row opens the group's mTarget through HBRouter, and the item data is bound through
 * ViewBindHelper. The Context from the constructor is kept only for that routing call.
 */
package com.valsaro.minebex.beiji.assetdetail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailModel;
import com.valsaro.minebex.beiji.common.view.AvatarView;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.utils.TextFormatUtils;

public class WithdrawingDoingHolder extends BaseBizHolder {
  private TextView leftMoneyView;
  private TextView totalWithdrawView;
  private TextView friendTextView;
  private AvatarView friendIconsView;

  private Context context;

  /**
   * context is stored separately from the view because the click handler needs it later to route.
   */
  public WithdrawingDoingHolder(final View view, Context context) {
    super(view);
    this.context = context;
    this.leftMoneyView = view.findViewById(R.id.left_money_to_withdraw);
    this.totalWithdrawView = view.findViewById(R.id.total_withdraw);
    this.friendTextView = view.findViewById(R.id.friend_text);
    this.friendIconsView = view.findViewById(R.id.friend_icons);
  }

  /**
   * mDoingGroup must be non-null; the same DoneCmsInfoBean type also feeds the done and tip
   * holders, and each of them reads only its own sub-object.
   */
  @Override
  public final void bindData(BizModel2 bizItemModel, int i) {
    if (bizItemModel instanceof AssetDetailModel.DoneCmsInfoBean) {
      AssetDetailModel.DoneCmsInfoBean.DoingGroupBean doingGroup =
          ((AssetDetailModel.DoneCmsInfoBean) bizItemModel).mDoingGroup;

      WithdrawingDoingHolder.setFormattedText(this.leftMoneyView, doingGroup.mLeftDesc);
      WithdrawingDoingHolder.setTextOrEmpty(this.totalWithdrawView, doingGroup.mTotalDesc);

      // The avatar strip is hidden for a null or empty mHelpList and shown otherwise, so a reused
      // row never keeps old avatars.
      if (doingGroup.mHelpList == null || doingGroup.mHelpList.isEmpty()) {
        this.friendIconsView.setVisibility(View.GONE);
      } else {
        this.friendIconsView.setVisibility(View.VISIBLE);
        this.friendIconsView.setAvatars(doingGroup.mHelpList);
      }
      WithdrawingDoingHolder.setTextOrEmpty(this.friendTextView, doingGroup.mHelpText);

      // A new listener replaces the old one on each bind, so a tap always uses the doingGroup of
      // the current row; an empty mTarget makes the tap do nothing.
      this.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          if (!TextUtils.isEmpty(doingGroup.mTarget)) {
            HBRouter.open(context, doingGroup.mTarget);
          }
        }
      });

      ViewBindHelper.manualBindItemData(this.itemView, doingGroup.mNeZha);
    }
  }

  /**
   * A null or empty string clears the view; any other string goes through TextFormatUtils.format
   * before it is set.
   */
  private static void setFormattedText(TextView textView,
      String str) {
    if (!TextUtils.isEmpty(str)) {
      textView.setText(TextFormatUtils.format(str, 0, null, null));
    } else {
      textView.setText("");
    }
  }

  /**
   * Writes "" for null or empty input, so a reused row does not keep the previous row's text.
   */
  private static void setTextOrEmpty(TextView textView,
      String str) {
    if (!TextUtils.isEmpty(str)) {
      textView.setText(str);
    } else {
      textView.setText("");
    }
  }
}
