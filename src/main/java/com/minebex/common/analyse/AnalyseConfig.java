/*
 * Gives EventTracker its plug-ins and endpoints. EventTracker reads the list getters once, in its
 * constructor, and a null list simply adds nothing.
 */
package com.minebex.common.analyse;

import com.minebex.common.analyse.plugin.EventFilter;
import com.minebex.common.analyse.plugin.JsonEncoder;
import com.minebex.common.analyse.plugin.ParamProvider;
import com.minebex.common.analyse.plugin.StatListener;
import com.minebex.common.analyse.validator.EventValidator;

import java.util.List;

public interface AnalyseConfig {
    List<EventFilter> getEventFilters();

    JsonEncoder getJsonEncoder();

    List<ParamProvider> getParamProviders();

    String getReportLogDir();

    String getReportUrl();

    StatListener getStatListener();

    List<EventValidator> getValidators();

    /**
     * Returns 200 for a delivered batch and Integer.MAX_VALUE for a rate-limit answer; any other
     * value counts as a failure.
     */
    int postEvents(String body, String location);
}
