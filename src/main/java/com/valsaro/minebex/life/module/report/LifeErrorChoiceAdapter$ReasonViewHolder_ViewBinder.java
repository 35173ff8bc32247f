/*
 * Connects ReasonViewHolder to ButterKnife's binding. bind passes the holder, finder and source
 * view to a new ReasonViewHolderUnbinder and returns it.
 */
package com.valsaro.minebex.life.module.report;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LifeErrorChoiceAdapter$ReasonViewHolder_ViewBinder implements ViewBinder<LifeErrorChoiceAdapter.ReasonViewHolder> {
  @Override
  public Unbinder bind(Finder finder, LifeErrorChoiceAdapter.ReasonViewHolder target, Object source) {
    return new ReasonViewHolderUnbinder<>(target, finder, source);
  }
}
