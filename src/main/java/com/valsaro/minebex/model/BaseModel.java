package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

/**
 * Base of API responses that carry their own "data" object: only the success flag is shared here.
 */
public class BaseModel extends MineBexBaseModel {
    @Expose
    public boolean success;
}
