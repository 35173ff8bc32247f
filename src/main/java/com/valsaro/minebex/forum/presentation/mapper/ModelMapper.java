package com.valsaro.minebex.forum.presentation.mapper;

import com.valsaro.minebex.utils.JsonUtils;

public class ModelMapper<M, D> extends BaseMapper<M, D> {
    private Class<M> modelClass;

    public ModelMapper(Class<M> modelClass) {
        this.modelClass = modelClass;
    }

    @Override
    public M convert(D data) {
        // Null input returns null before serializing, so a list converted through this mapper
        // keeps null entries for null elements.
        if (data == null) {
            return null;
        }
        // copies the fields by serializing to JSON and parsing into the model class
        return JsonUtils.fromJsonType(JsonUtils.toJsonString(data), modelClass);
    }
}
