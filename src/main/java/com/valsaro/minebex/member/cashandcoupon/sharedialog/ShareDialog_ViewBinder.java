/*
 * Binds a ShareDialog's views by passing the target and the source, cast to View, to
 * ShareDialog_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.member.cashandcoupon.sharedialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShareDialog_ViewBinder implements ViewBinder<ShareDialog> {
  @Override public Unbinder bind(Finder finder, ShareDialog target, Object source) {
    return new ShareDialog_ViewBinding(target, (View) source);
  }
}
