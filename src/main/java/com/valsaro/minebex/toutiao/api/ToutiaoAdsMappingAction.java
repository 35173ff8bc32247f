package com.valsaro.minebex.toutiao.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.toutiao.ToutiaoConstants;

/**
 * Always returns ToutiaoConstants.ADS_MAPPING and takes nothing else into account.
 */
public class ToutiaoAdsMappingAction extends AbstractAction<Void> {

  @Override
  public Object action() {
    return ToutiaoConstants.ADS_MAPPING;
  }
}
