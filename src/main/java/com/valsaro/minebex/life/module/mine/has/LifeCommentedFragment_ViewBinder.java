/*
 * Gives ButterKnife the binder for LifeCommentedFragment: bind returns a new
 * CommentedFragmentBinding, built from the fragment, finder and source, as its Unbinder.
 */
package com.valsaro.minebex.life.module.mine.has;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class LifeCommentedFragment_ViewBinder implements butterknife.internal.ViewBinder<LifeCommentedFragment> {
  @Override
  public Unbinder bind(Finder finder, LifeCommentedFragment target, Object source) {
    return new CommentedFragmentBinding<>(target, finder, source);
  }
}
