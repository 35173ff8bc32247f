/*
 * Converts a list of data objects into models by calling the subclass's convert on each element in
 * order; null or empty input returns null.
 */
package com.valsaro.minebex.forum.presentation.mapper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMapper<M, D> {
    public List<M> convertList(List<D> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        System.currentTimeMillis();
        List<M> result = new ArrayList<>();
        for (D data : list) {
            result.add(convert(data));
        }
        return result;
    }

    public abstract M convert(D data);
}
