package com.valsaro.minebex.recyclerview;

/**
 * {@link GridSpacingDecoration} under the name these callers use.
 */
public class GridItemDecoration extends GridSpacingDecoration {

    public GridItemDecoration(int spacing) {
        super(spacing);
    }

    public GridItemDecoration(int verticalSpacing, int horizontalSpacing) {
        super(verticalSpacing, horizontalSpacing);
    }

    public GridItemDecoration(int verticalSpacing, int horizontalSpacing, int edgeVerticalSpacing,
                              int edgeHorizontalSpacing) {
        super(verticalSpacing, horizontalSpacing, edgeVerticalSpacing, edgeHorizontalSpacing);
    }
}
