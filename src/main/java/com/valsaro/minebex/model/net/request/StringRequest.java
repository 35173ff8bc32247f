package com.valsaro.minebex.model.net.request;

import java.io.UnsupportedEncodingException;

/**
 * Request for a fixed url that returns the raw response as a string.<br/>
 * The body can be given as entity params or as a raw string.
 */
public class StringRequest extends BaseApiRequest<String> {

    private String mUrl;
    private String mStringBody;

    public StringRequest(String url) {
        mUrl = url;
    }

    /**
     * The url is returned as given; url params are not appended here.
     */
    @Override
    protected String generateUrl() {
        return mUrl;
    }

    /**
     * The cache key is the url alone, so the body does not vary it.
     */
    @Override
    protected String generateCacheKey() {
        return mUrl;
    }

    /**
     * @param name  post param name
     * @param value post param value
     */
    public StringRequest putEntityParams(String name, Object value) {
        mEntityParams.put(name, value);
        return this;
    }

    /**
     * set the raw data
     */
    public StringRequest setStringBody(String body) {
        mStringBody = body;
        return this;
    }

    @Override
    protected String jsonParse(String s) {
        // always return the response
        return s;
    }

    @Override
    protected byte[] getParams() {
        // A raw body takes precedence; entity params are sent only when none is set.
        if (mStringBody == null) {
            return super.getParams();
        }
        try {
            return mStringBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[]{};
        }
    }

}
