/*
 * Base for forum API requests. Every request goes to one fixed gateway host, URL and entity
 * parameters go into ArrayMaps created on the first put, and the put methods return the request
 * for chaining.
 */
package com.obterel.yuerbao.forum;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.net.BaseApiRequest;

public class ForumApiRequest<T extends BaseModel> extends BaseApiRequest<T> {
    @Override
    public String getHost() {
        return "https://api.forum.example/gateway/route";
    }

    public final ForumApiRequest putEntityParam(@NonNull String key, @NonNull Object val) {
        if (mEntityParams == null) {
            mEntityParams = new ArrayMap<>();
        }
        mEntityParams.put(key, val);
        return this;
    }

    /**
     * Creating the map on first use lets subclass constructors add parameters; a repeated key
     * replaces the earlier value.
     */
    public final ForumApiRequest putUrlParam(@NonNull String key, @NonNull Object value) {
        if (mUrlParams == null) {
            mUrlParams = new ArrayMap<>();
        }
        mUrlParams.put(key, value);
        return this;
    }

    /**
     * True until the base request's isFinished flag is set.
     */
    public final boolean isActive() {
        return !isFinished;
    }
}
