/*
 * Orders bitrate entries by comparing the decimal text of their bitrates with the arguments
 * swapped, so the result is the reverse of string order.
 */
package com.valsaro.android.audio.utils;

import com.valsaro.android.audio.model.BitrateInfo;

import java.util.Comparator;

public final class BitrateComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        // The raw Comparator accepts any object, so anything that is not a BitrateInfo throws
        // ClassCastException here.
        BitrateInfo lhs1 = (BitrateInfo) lhs;
        BitrateInfo rhs1 = (BitrateInfo) rhs;
        return String.valueOf(rhs1.bitrate).compareTo(String.valueOf(lhs1.bitrate));
    }

}
