/*
 * Adds token and session strings, keyed by their field names, to CommonData.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class AuthCodeData extends CommonData {
    @Expose
    public String token;
    @Expose
    public String session;
}
