package com.valsaro.minebex.netlibrary;

import com.squareup.okhttp.Response;

/**
 * Interface for delivering responses and errors.
 */
public interface ResultDelivery {
    /**
     * Delivers a response from the network or cache with its body.
     */
    public void deliverResponse(Response response, String body);

    /**
     * Posts an error for the given request.
     */
    public void deliverError(Exception e);
}
