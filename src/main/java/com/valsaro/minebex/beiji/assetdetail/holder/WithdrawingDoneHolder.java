/*
 * Binds the completed part (mDoneGroup) of a DoneCmsInfoBean into three text fields, clearing any
 * field whose value is null or empty.
 */
package com.valsaro.minebex.beiji.assetdetail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailModel;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;

public class WithdrawingDoneHolder extends BaseBizHolder {

  private TextView withdrawedView;
  private TextView totalWithdrawView;
  private TextView withdrawTimeView;

  public WithdrawingDoneHolder(View view) {
    super(view);
    this.withdrawedView = view.findViewById(R.id.withdrawed);
    this.totalWithdrawView = view.findViewById(R.id.total_withdraw);
    this.withdrawTimeView = view.findViewById(R.id.withdraw_time);
  }

  @Override
  public final void bindData(BizModel2 bizItemModel, int i) {
    // Other model types are ignored; mDoneGroup must be non-null when the type matches.
    if (bizItemModel instanceof AssetDetailModel.DoneCmsInfoBean) {
      AssetDetailModel.DoneCmsInfoBean.DoneGroupBean doneGroup =
          ((AssetDetailModel.DoneCmsInfoBean) bizItemModel).mDoneGroup;
      setTextOrEmpty(this.withdrawedView, doneGroup.mDoneDesc);
      setTextOrEmpty(this.totalWithdrawView, doneGroup.mTotalDesc);
      setTextOrEmpty(this.withdrawTimeView, doneGroup.mGmtCreate);
    }
  }

  /**
   * A null or empty value clears the view instead of leaving text from a reused row.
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
