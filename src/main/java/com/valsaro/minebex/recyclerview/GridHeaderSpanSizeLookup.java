package com.valsaro.minebex.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link HeaderFooterSpanSizeLookup} under the name these callers use: header and footer rows
 * take a whole row of the grid.
 */
public class GridHeaderSpanSizeLookup extends HeaderFooterSpanSizeLookup {

    public GridHeaderSpanSizeLookup(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
