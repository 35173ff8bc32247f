/*
 * Holds the view and the bank-card and Alipay unbind requests in one object, which the unbind
 * listeners use to reach the view when their callbacks fire.
 */
package com.valsaro.minebex.member.accountandsecurity.presenter;

import com.valsaro.minebex.member.accountandsecurity.request.UnbindAliPayRequest;
import com.valsaro.minebex.member.accountandsecurity.request.UnbindBankCardRequest;
import com.valsaro.minebex.member.accountandsecurity.view.UnbindView;

public final class UnbindRequests {

  public UnbindBankCardRequest bankCardRequest;
  public UnbindAliPayRequest aliPayRequest;
  public UnbindView view;

  public UnbindRequests(UnbindView view) {
    this.view = view;
  }

}
