/*
 * Shows the mTip text of a DoneCmsInfoBean in a single TextView and clears it when that text is
 * missing.
 */
package com.valsaro.minebex.beiji.assetdetail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailModel;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;

public class WithdrawingTipHolder extends BaseBizHolder {

  private TextView tipView;

  public WithdrawingTipHolder(View view) {
    super(view);
    this.tipView = view.findViewById(R.id.tip);
  }

  @Override
  public final void bindData(BizModel2 bizItemModel, int i) {
    // mTip must be non-null for a matching model; other types leave the view unchanged.
    if (bizItemModel instanceof AssetDetailModel.DoneCmsInfoBean) {
      AssetDetailModel.DoneCmsInfoBean.TipBean tip =
          ((AssetDetailModel.DoneCmsInfoBean) bizItemModel).mTip;
      setTextOrEmpty(this.tipView, tip.mText);
    }
  }

  /**
   * Empty or null input writes "", which clears text left by a reused row.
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
