package com.valsaro.minebex.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link HeaderFooterSpanSizeLookup} under the name these callers use: header and footer rows
 * take a whole row of the grid.
 */
public class GridSpanSizeLookup extends HeaderFooterSpanSizeLookup {

    public GridSpanSizeLookup(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
