/*
 * Supplies the pull-to-refresh library's extra loading configurations: each call builds a new list
 * holding a single BasePullHeader, so callers never share one list.
 */
package com.valsaro.base.pulltorefresh;

import com.handmark.pulltorefresh.library.config.LoadingConfigImp;
import com.valsaro.minebex.family.BasePullHeader;

import java.util.ArrayList;
import java.util.List;

public final class HBPullExtraConfig {
	public static final List<LoadingConfigImp> getConfigs() {
		List<LoadingConfigImp> configs = new ArrayList<LoadingConfigImp>();
		
	    configs.add(new BasePullHeader());
		return configs;
	}
}
