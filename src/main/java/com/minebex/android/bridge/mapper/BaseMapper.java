/*
 * Converts values of type D to type M one at a time through the abstract translate. translateAll
 * does the same for a whole list.
 */
package com.minebex.android.bridge.mapper;

import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMapper<M, D> {
    public abstract M translate(D d);

    public BaseMapper() {
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    public List<M> translateAll(List<D> ds) {
        // Both null and empty input return null rather than an empty list, so callers have to
        // check for null.
        if (ds == null || ds.isEmpty()) {
            return null;
        }
        List<M> ms = new ArrayList<>();
        // Keeps the input order. Each element, including a null one, goes to translate as it is.
        for (D d : ds) {
            ms.add(translate(d));
        }
        return ms;
    }
}
