/*
 * Connects ErrorViewHolder to ButterKnife's binding. bind passes the holder, finder and source
 * view to a new ErrorViewHolderUnbinder.
 */
package com.valsaro.minebex.life.module.report;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LifeErrorMainAdapter$ErrorViewHolder_ViewBinder implements ViewBinder<LifeErrorMainAdapter.ErrorViewHolder> {
  @Override
  public Unbinder bind(Finder finder, LifeErrorMainAdapter.ErrorViewHolder target, Object source) {
    return new ErrorViewHolderUnbinder<>(target, finder, source);
  }
}
