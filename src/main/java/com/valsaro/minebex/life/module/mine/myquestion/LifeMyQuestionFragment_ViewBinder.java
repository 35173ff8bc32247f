/*
 * Gives ButterKnife the binder for LifeMyQuestionFragment: bind returns a new
 * MyQuestionFragmentBinding, built from the fragment, finder and source, as its Unbinder.
 */
package com.valsaro.minebex.life.module.mine.myquestion;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class LifeMyQuestionFragment_ViewBinder implements butterknife.internal.ViewBinder<LifeMyQuestionFragment> {
  @Override
  public Unbinder bind(Finder finder, LifeMyQuestionFragment target, Object source) {
    return new MyQuestionFragmentBinding<>(target, finder, source);
  }
}
