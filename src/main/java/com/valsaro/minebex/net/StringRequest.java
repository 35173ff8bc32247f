/*
 * BaseApiRequest for a fixed URL whose result is the raw response text. The URL also serves as the
 * cache key. An explicit body, when set, replaces the base post body and is sent as UTF-8 bytes.
 */
package com.valsaro.minebex.net;

import java.io.UnsupportedEncodingException;

public class StringRequest extends BaseApiRequest<String> {

    private String url;
    private String postBody;

    public StringRequest(String url) {
        this.url = url;
    }

    public void setBody(String body) {
        this.postBody = body;
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected String jsonParse(String json) {
        return parseResponse(json);
    }

    @Override
    public String getCacheKey() {
        return this.url;
    }

    /**
     * Hook for subclasses; jsonParse delegates here, and the default returns the input unchanged.
     */
    protected String parseResponse(String json) {
        return json;
    }

    @Override
    protected void buildPostBody() {
        if (postBody == null) {
            super.buildPostBody();
        } else {
            try {
                body(postBody.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // never reach
            }
        }
    }
}
