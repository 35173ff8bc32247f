package com.valsaro.minebex.toutiao.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.toutiao.ToutiaoTypeKeys;

/**
 * Always returns ToutiaoTypeKeys.typeKeys and takes nothing else into account.
 */
public class ToutiaoAdsMappingAction extends AbstractAction<Void> {

  @Override
  public Object action() {
    return ToutiaoTypeKeys.typeKeys;
  }
}
