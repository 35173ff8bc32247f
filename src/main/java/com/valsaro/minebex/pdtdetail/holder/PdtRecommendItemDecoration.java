/*
 * Spaces the items of a grid recommendation list by view type. In getItemOffsets, type-11 items
 * get a two-column layout: the full divider goes on the outer side and half on the inner side, and
 * the first two type-11 items get no top gap. Type-13 items get a fixed 4dp gap, split the same
 * way between columns. onDraw paints rects in the divider gaps around type-11 items. The adapter
 * position of the first type-11 item seen is stored in the instance and reused on every later
 * call.
 */
package com.valsaro.minebex.pdtdetail.holder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.utils.AppUtils3;

public class PdtRecommendItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * -1 means no type-11 item has been measured yet. Once set, the value is kept for the life of
     * this decoration and never reset.
     */
    private int firstItemPosition = -1;

    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dividerPaint;

    private int dividerWidth;

    public PdtRecommendItemDecoration(Context context) {
        bgPaint.setColor(Color.WHITE);
        bgPaint.setStyle(Paint.Style.FILL);

        // The divider width is read once, in pixels, from a dimension resource; every offset and
        // drawn rect below uses this value.
        dividerWidth = context.getResources().getDimensionPixelSize(R.dimen.pdt_recommend_decoration_width);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Color.TRANSPARENT);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Only grid and staggered-grid managers give a span count. Under any other manager the
        // item keeps the zero offsets set by super.
        if (spanCount < 0) return;

        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed or not yet bound reports NO_POSITION (-1), so it gets no
        // extra offset.
        if (position < 0) return;

        if (parent.getChildCount() < 0) return;

        int itemType = parent.getAdapter().getItemViewType(position);
        if (itemType == 11) {

            // For GridLayoutManager the span index comes from its span lookup. For a staggered
            // grid getSpanIndex2 returns -1, so the item takes the right-column branch below.
            int spanIndex = getSpanIndex2(parent, parent.getChildLayoutPosition(view), spanCount);

            if (firstItemPosition == -1) {
                firstItemPosition = position;
            }

            // 顶部两个，置空高度
            int i = firstItemPosition;
            // Example: if the first type-11 item is at adapter position 5, positions 5 and 6 get
            // no top gap, and position 7 onward gets dividerWidth above.
            if (position == i || position == i + 1) {
                outRect.top = 0;
                outRect.bottom = 0;
            } else {
                outRect.top = dividerWidth;
                outRect.bottom = 0;
            }

            // Example with dividerWidth 10: the left column gets left 10 and right 5, and the
            // right column gets left 5 and right 10. Inner gaps add up to 10, and both outer edges
            // get 10. With integer division, a width of 9 gives halves of 4.
            if (spanIndex == 0) { // 左边那个
                outRect.left = dividerWidth;
                outRect.right = (outRect.left) / 2;
            } else { // 右边那个
                outRect.left = (dividerWidth) / 2;
                outRect.right = dividerWidth;
            }
        } else if (itemType == 13) {
            outRect.top = 0;
            // The 4dp gap sits only below the item and is halved between the two columns, so
            // neighbours end up 4dp apart with no outer margin.
            outRect.bottom = AppUtils3.dpToPx(4.0F);
            int spanIndex = getSpanIndex2(parent, parent.getChildLayoutPosition(view), spanCount);
            if (spanIndex == 0) {
                outRect.left = 0;
                outRect.right = AppUtils3.dpToPx(4.0F) / 2;
            } else {
                outRect.left = AppUtils3.dpToPx(4.0F) / 2;
                outRect.right = 0;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                return;
            }

            int itemType = parent.getAdapter().getItemViewType(position);
            if (itemType == 11) {

                final int top = child.getTop();
                final int bottom = child.getBottom();
                // The right rect starts just past the child's right edge plus its right margin and
                // spans dividerWidth. The left rect and the bottom rect start at x 0.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + dividerWidth;

                if (bgPaint != null) { // 右竖线
                    // Each rect is drawn with dividerPaint, which the constructor sets to
                    // transparent.
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }

                if (bgPaint != null) { // 左竖线
                    canvas.drawRect(0, top, dividerWidth, bottom, dividerPaint);
                }

                if (bgPaint != null) { // 下边横线
                    canvas.drawRect(0, bottom, right, bottom + dividerWidth, dividerPaint);
                }
            }
        }
    }

    /**
     * Returns the span column of a layout position for GridLayoutManager, passing spanCount to its
     * lookup, or -1 for any other manager.
     */
    private static int getSpanIndex2(RecyclerView recyclerView, int position, int spanCount) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanIndex(position, spanCount);
        }
        return -1;
    }

}
