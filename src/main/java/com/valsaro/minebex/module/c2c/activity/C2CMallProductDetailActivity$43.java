/*
 * Click handler for the verification-code dialog shown before adding to cart. Cancel closes the
 * dialog, and tapping the code image calls refreshVerifyCode. OK compares the typed text with the
 * activity's verifyCode.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.ToastUtils;

class C2CMallProductDetailActivity$43
  implements View.OnClickListener
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$43(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    this.activity = paramC2CMallProductDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.btn_cancel:
      this.activity.dismissVerifyDialog();
      break;
    case R.id.btn_ok:
    {
      String str = this.activity.verifyCodeEdit.getText().toString();
      // Empty input stops here with a toast, and the code is not refreshed.
      if (TextUtils.isEmpty(str))
      {
        ToastUtils.showToast("验证码不能为空");
        break;
      }
      if (TextUtils.equals(str, this.activity.verifyCode))
      {
        // This is reset before addToCart is called, so that call sees an interval of zero, and the
        // stored payDirect choice is kept for the retry.
        this.activity.itemDetail.local_block_interval = 0L;
        this.activity.dismissVerifyDialog();
        this.activity.addToCart(true, this.activity.payDirect);
        break;
      }
      // On a mismatch the field is cleared and refreshVerifyCode is called, the same step a tap on
      // the code image triggers.
      this.activity.verifyCodeEdit.setText("");
      ToastUtils.showToast("验证码输入错误");
      this.activity.refreshVerifyCode();
      break;
    }
    case R.id.iv_code:
      this.activity.refreshVerifyCode();
      break;
    default:
      break;
    }
  }
}
