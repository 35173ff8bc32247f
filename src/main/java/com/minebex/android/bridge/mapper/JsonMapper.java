/*
 * Mapper that turns any object into the model class by serializing it to JSON with BridgeJsonUtil.
 * It then parses that JSON back as M.
 */
package com.minebex.android.bridge.mapper;

import com.minebex.android.bridge.utils.BridgeJsonUtil;
import com.valsaro.android.nuwa.Hack;

public class JsonMapper<M, D> extends BaseMapper<M, D> {
    /**
     * Target type for fromJson, fixed when the mapper is built.
     */
    private Class<M> mModelClass;

    public JsonMapper(Class<M> modelClass) {
        this.mModelClass = modelClass;
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public M translate(D d) {
        M m = null;
        // A null input returns null without any JSON work.
        if (d != null) {
            String json = BridgeJsonUtil.toJson(d);
            m = BridgeJsonUtil.fromJson(json, this.mModelClass);
        }
        return m;
    }
}
