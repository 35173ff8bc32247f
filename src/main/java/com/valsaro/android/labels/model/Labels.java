package com.valsaro.android.labels.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * 一组标签, toString 返回其 json, 作为 LabelsView 的 tag 和缓存 key.
 */
public class Labels {
    private List<Label> labels;

    public List<Label> getLabels() {
        return labels;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
