/*
 * Decorates a section's list of MineHomeCellBase cells. getItemOffsets adds dividerHeight of space
 * under the last cell of each section in which a cell needing a divider was already seen. onDraw
 * builds a path from the first and last divider cells of each section, each with its own corner
 * radii. It clips that path out of the canvas before the default drawing. sectionDividers carries
 * state from one getItemOffsets call to the next and is reset when position 0 is measured, so the
 * result depends on items being offset in order from the top.
 */
package com.valsaro.minebex.member.mine.adapter;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.member.mine.model.MineHomeCellBase;

import java.util.ArrayList;
import java.util.List;

public class MineItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Maps a section id to true once a divider-needing cell of that section has been offset.
     * Entries are only added, never set to false, and the map is cleared at position 0.
     */
    private SparseArrayCompat<Boolean> sectionDividers;
    private Path clipPath;
    private Path cellPath;
    private RectF cellRect;
    private int dividerHeight;
    private float[] singleCornerRadii;
    private float[] topCornerRadii;
    private float[] bottomCornerRadii;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Clearing at the first item restarts the per-section record for a new layout pass.
        if (position == 0) {
            sectionDividers.clear();
        }

        int count = parent.getAdapter().getItemCount();
        if (parent.getAdapter() instanceof MineCellAdapter) {
            MineCellAdapter adapter = (MineCellAdapter) parent.getAdapter();
            if (adapter.getItem(position) instanceof MineHomeCellBase) {
                MineHomeCellBase cell = (MineHomeCellBase) adapter.getItem(position);
                int nowSectionId = cell.mSectionId;
                boolean nowDivider = cell.mNeedDivider;

                if (cell.mNeedDivider) {
                    sectionDividers.put(nowSectionId, nowDivider);
                }

                // The last item falls through to a zero offset because there is no next item to
                // compare sections with.
                if (position < count - 1) {
                    int nextPos = position + 1;
                    // Example: cells 3 and 4 are in section 2, cell 3 needs a divider, and cell 5
                    // is in section 7. Position 4 sees the section change with section 2 recorded,
                    // so it gets dividerHeight of space below it.
                    if (nowSectionId != ((MineHomeCellBase) adapter.getItem(nextPos)).mSectionId
                            && sectionDividers.get(nowSectionId) != null && sectionDividers.get(nowSectionId)) {
                        outRect.set(0, 0, 0, dividerHeight);
                        return;
                    }
                }
            }
        }
        outRect.set(0, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        cellPath.reset();
        if (parent.getAdapter() instanceof MineCellAdapter) {
            MineCellAdapter adapter = (MineCellAdapter) parent.getAdapter();
            int count = parent.getChildCount();
            // -1 means no section yet, so the first cell starts a new group unless its own id is
            // -1.
            int lastSectionId = -1;
            List<Integer> dividerCells = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                if (!(adapter.getItem(i) instanceof MineHomeCellBase)) {
                    continue;
                }
                MineHomeCellBase cell = (MineHomeCellBase) adapter.getItem(i);
                // A new section id resets the run; dividerCells then holds the child indices of
                // divider cells in the current section only.
                if (cell.mSectionId != lastSectionId) {
                    lastSectionId = cell.mSectionId;
                    dividerCells.clear();
                    if (cell.mNeedDivider) {
                        dividerCells.add(i);
                    }
                } else if (cell.mNeedDivider) {
                    dividerCells.add(i);
                }
                // Collecting continues while the next item is in the same section. Outlines are
                // added once, at the section's last item or when the next item is not a
                // MineHomeCellBase.
                if (i + 1 < count && adapter.getItem(i + 1) instanceof MineHomeCellBase) {
                    MineHomeCellBase nextCell = (MineHomeCellBase) adapter.getItem(i + 1);
                    if (cell.mSectionId == nextCell.mSectionId) {
                        continue;
                    }
                }
                if (dividerCells.isEmpty()) {
                    continue;
                }
                int start = dividerCells.get(0);
                int end = dividerCells.get(dividerCells.size() - 1);
                // A section with a single divider cell uses singleCornerRadii. Otherwise the first
                // divider cell gets topCornerRadii and the last gets bottomCornerRadii, and the
                // cells between add nothing to the path.
                if (start == end) {
                    addRoundedCell(parent.getChildAt(start), parent, singleCornerRadii);
                } else {
                    addRoundedCell(parent.getChildAt(start), parent, topCornerRadii);
                    addRoundedCell(parent.getChildAt(end), parent, bottomCornerRadii);
                }
            }
        }

        if (!cellPath.isEmpty()) {
            // The outer clip spans the parent's width and height from its top, and the cell
            // outlines are then subtracted so later drawing on this canvas skips them.
            clipPath.addRect(0, parent.getTop(), parent.getWidth(), parent.getTop() + parent.getHeight(), Path.Direction.CCW);
            // gen diff path
            c.clipPath(clipPath);
            c.clipPath(cellPath, Region.Op.DIFFERENCE);
        }
        super.onDraw(c, parent, state);
    }

    /**
     * The bounds span the parent's padded width less the child's side margins, running from the
     * child's top plus its top margin down by the child's height. Both a plain and a rounded
     * rectangle go into cellPath, and the rounded one uses radii, which Path needs as eight
     * values.
     */
    private void addRoundedCell(View view, View parent, float[] radii) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        cellRect.left = parent.getPaddingLeft() + layoutParams.leftMargin;
        cellRect.right = parent.getWidth() - parent.getPaddingRight() - layoutParams.rightMargin;
        cellRect.top = view.getTop() + layoutParams.topMargin;
        cellRect.bottom = cellRect.top + view.getHeight();

        cellPath.addRect(cellRect, Path.Direction.CCW);
        cellPath.addRoundRect(cellRect, radii, Path.Direction.CCW);
    }
}
