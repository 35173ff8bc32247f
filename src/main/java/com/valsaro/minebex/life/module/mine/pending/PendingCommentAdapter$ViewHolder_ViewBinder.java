/*
 * ButterKnife binder for PendingCommentAdapter.ViewHolder: bind passes target, finder and source
 * to a new PendingCommentViewHolderBinding and returns it as the Unbinder.
 */
package com.valsaro.minebex.life.module.mine.pending;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PendingCommentAdapter$ViewHolder_ViewBinder implements ViewBinder<PendingCommentAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PendingCommentAdapter.ViewHolder target, Object source) {
    return new PendingCommentViewHolderBinding<>(target, finder, source);
  }
}
