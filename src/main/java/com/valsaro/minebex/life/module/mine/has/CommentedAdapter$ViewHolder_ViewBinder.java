/*
 * Gives ButterKnife the binder for CommentedAdapter.ViewHolder: bind returns a new
 * CommentedViewHolderBinding, built from the holder, finder and source, as the Unbinder for that
 * holder.
 */
package com.valsaro.minebex.life.module.mine.has;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class CommentedAdapter$ViewHolder_ViewBinder implements butterknife.internal.ViewBinder<com.valsaro.minebex.life.module.mine.has.CommentedAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, com.valsaro.minebex.life.module.mine.has.CommentedAdapter.ViewHolder target, Object source) {
    return new CommentedViewHolderBinding<>(target, finder, source);
  }
}
