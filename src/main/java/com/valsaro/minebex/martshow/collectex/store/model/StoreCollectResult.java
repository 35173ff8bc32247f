/*
 * Gson result of a store follow request, holding only the success flag.
 */
package com.valsaro.minebex.martshow.collectex.store.model;

import com.google.gson.annotations.SerializedName;

public final class StoreCollectResult {
    @SerializedName("success")
    public boolean success;
}
