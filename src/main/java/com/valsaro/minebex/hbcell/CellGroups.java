/*
 * Builds a LinearCell that stacks the given cells vertically, in argument order.
 */
package com.valsaro.minebex.hbcell;

import java.util.Arrays;

public final class CellGroups {

    public static LinearCell of(HBCell... cells) {
        return new LinearCell(Arrays.asList(cells));
    }
}
