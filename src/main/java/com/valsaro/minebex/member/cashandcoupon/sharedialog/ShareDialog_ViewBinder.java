package com.valsaro.minebex.member.cashandcoupon.sharedialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShareDialog_ViewBinder implements ViewBinder<ShareDialog> {
  @Override public Unbinder bind(Finder finder, ShareDialog target, Object source) {
    return new ShareDialogUnbinder<>(target, finder, source);
  }
}
