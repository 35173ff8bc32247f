package com.valsaro.minebex.life.module.footprint.request;

import com.valsaro.minebex.life.module.footprint.SubmitModel;

/**
 * A footprint, question or reply submission: filled from the model, then run synchronously on the
 * submit task's thread.
 */
public interface SubmitRequest {

    /**
     * Puts the model's fields into the request parameters and returns this request.
     */
    SubmitRequest fillModel(SubmitModel model);

    /**
     * Sends the request and returns the parsed response.
     */
    Object run();
}
