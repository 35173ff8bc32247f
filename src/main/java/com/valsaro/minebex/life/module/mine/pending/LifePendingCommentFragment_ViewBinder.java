/*
 * ButterKnife binder for LifePendingCommentFragment: bind passes target, finder and source to a
 * new LifePendingCommentFragmentBinding and returns it as the Unbinder.
 */
package com.valsaro.minebex.life.module.mine.pending;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LifePendingCommentFragment_ViewBinder implements ViewBinder<LifePendingCommentFragment> {
  @Override
  public Unbinder bind(Finder finder, LifePendingCommentFragment target, Object source) {
    return new LifePendingCommentFragmentBinding<>(target, finder, source);
  }
}
