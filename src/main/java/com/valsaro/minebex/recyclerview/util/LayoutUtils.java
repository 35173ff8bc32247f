/*
 * Static helpers that ask a RecyclerView's layout manager for the edge positions on screen. For a
 * staggered grid they reduce the answers from each span to one number.
 */
package com.valsaro.minebex.recyclerview.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * First and last visible adapter positions for the layout managers the lists use
 * (LinearLayoutManager and its GridLayoutManager subclass, StaggeredGridLayoutManager).
 * Other managers and an empty list give RecyclerView.NO_POSITION.
 */
public class LayoutUtils {

    public static int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Each span reports its own first visible position. Passing null lets the manager
            // allocate the array, with one entry per span.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int min = RecyclerView.NO_POSITION;
            for (int position : positions) {
                // Spans with nothing visible report NO_POSITION (-1) and are skipped, so the
                // result is the smallest real position. For example, spans {5, -1, 3} give 3, and
                // all -1 gives -1.
                if (position != RecyclerView.NO_POSITION && (min == RecyclerView.NO_POSITION || position < min)) {
                    min = position;
                }
            }
            return min;
        }
        return RecyclerView.NO_POSITION;
    }

    public static int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : positions) {
                // NO_POSITION is -1, which is below every real position, so a plain max already
                // ignores empty spans. For example, spans {7, -1, 9} give 9, and all -1 stays -1.
                if (position > max) {
                    max = position;
                }
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }
}
