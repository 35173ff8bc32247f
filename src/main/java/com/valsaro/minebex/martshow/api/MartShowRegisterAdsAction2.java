/*
 * Takes no input and returns the static MartShowPages.pageNames reference as the action result.
 */
package com.valsaro.minebex.martshow.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.martshow.common.MartShowPages;

public class MartShowRegisterAdsAction2 extends AbstractAction<Void> {
  @Override
  public Object action() {
    return MartShowPages.pageNames;
  }
}
