/*
 * Binds one WaitingCmsInfoBean row into a title, a time, an amount and an optional overdue tag,
 * and does nothing for any other model type.
 */
package com.valsaro.minebex.beiji.assetdetail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailModel;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;

public class WaitForWithdrawHolder extends BaseBizHolder {

  private TextView titleView;
  private TextView timeView;
  private TextView withdrawMoneyView;
  private TextView overdueTagView;

  public WaitForWithdrawHolder(View view) {
    super(view);
    this.titleView = view.findViewById(R.id.item_title);
    this.timeView = view.findViewById(R.id.time);
    this.withdrawMoneyView = view.findViewById(R.id.withdraw_money);
    this.overdueTagView = view.findViewById(R.id.overdue_tag);
  }

  /**
   * A holder may be reused for another row, so each branch sets the tag's visibility: it is shown
   * with the mOverdue text when that text is non-empty and hidden otherwise. For example, an
   * mOverdue of "" or null takes the GONE path.
   */
  @Override
  public final void bindData(BizModel2 bizItemModel, int i) {
    if (bizItemModel instanceof AssetDetailModel.WaitingCmsInfoBean) {
      AssetDetailModel.WaitingCmsInfoBean waitingCmsInfoBean =
          (AssetDetailModel.WaitingCmsInfoBean) bizItemModel;
      titleView.setText(waitingCmsInfoBean.mCmsDesc);
      timeView.setText(waitingCmsInfoBean.mGmtCreate);
      withdrawMoneyView.setText(waitingCmsInfoBean.mCmsStr);
      if (!TextUtils.isEmpty(waitingCmsInfoBean.mOverdue)) {
        overdueTagView.setVisibility(View.VISIBLE);
        overdueTagView.setText(waitingCmsInfoBean.mOverdue);
        // Returns early so that the GONE step below does not hide the tag it has just shown.
        return;
      }
      overdueTagView.setVisibility(View.GONE);
    }
  }
}
