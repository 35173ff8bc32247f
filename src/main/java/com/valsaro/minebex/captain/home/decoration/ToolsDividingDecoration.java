/*
 * Adds spacing and horizontal dividers to a RecyclerView laid out as four items per row. The row
 * math uses the size of the tools list, not the adapter. getItemOffsets pads the outer columns,
 * splits the row gap in half above and below each item, and drops that half gap on the first and
 * last rows. onDraw then paints the divider drawable on each row boundary, below every attached
 * child not counted in the last row.
 */
package com.valsaro.minebex.captain.home.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.MenuItemBean;
import com.valsaro.minebex.utils.DeviceInfo2;

import java.util.List;

public class ToolsDividingDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private Context mContext;
    /**
     * Only its size is read, on every offset and draw pass, so it has to match the adapter's item
     * count.
     */
    private List<MenuItemBean> mTools;

    private final int mVerticalSpacing;
    private final int mHorizontalSpacing;
    private int mSmallSpacing;

    private Paint mPaint;

    public ToolsDividingDecoration(Context context, List<MenuItemBean> tools) {
        mContext = context;
        mTools = tools;
        // 10 dp is split into two halves of the gap between rows; 5 dp is the outer padding of the
        // first and fourth columns.
        mVerticalSpacing = DeviceInfo2.dipToPx(mContext, 10.0F);
        mHorizontalSpacing = DeviceInfo2.dipToPx(mContext, 5.0F);
        mSmallSpacing = DeviceInfo2.dipToPx(mContext, 2.0F);

        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mDivider = ContextCompat.getDrawable(mContext, R.drawable.captain_home_tools_dividle);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int count = mTools.size();
        // Number of items in a partial last row; 10 tools give remain 2, for positions 8 and 9.
        int remain = count % 4;
        int position = parent.getChildAdapterPosition(view);
        // The column is position modulo 4: column 0 gets left padding, column 3 gets right
        // padding, and the middle columns get none. A position of -1 gives -1 here in Java and
        // matches no branch, so this method sets no left or right for it.
        if (position % 4 == 0) {
            outRect.left = mHorizontalSpacing;
            outRect.right = 0;
            outRect.top = mVerticalSpacing / 2;
            outRect.bottom = mVerticalSpacing / 2;

        } else if (parent.getChildAdapterPosition(view) % 4 == 1) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = mVerticalSpacing / 2;
            outRect.bottom = mVerticalSpacing / 2;

        } else if (parent.getChildAdapterPosition(view) % 4 == 2) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = mVerticalSpacing / 2;
            outRect.bottom = mVerticalSpacing / 2;

        } else if (parent.getChildAdapterPosition(view) % 4 == 3) {
            outRect.left = 0;
            outRect.right = mHorizontalSpacing;
            outRect.top = mVerticalSpacing / 2;
            outRect.bottom = mVerticalSpacing / 2;

        }
        // The first four positions form the top row and get no gap above.
        if (position < 4) {
            outRect.top = 0;
        }
        // With 8 tools the last row is positions 4 to 7; with 10 it is only 8 and 9. Either way
        // the bottom gap is removed from the real last row, whether full or partial.
        if (remain == 0) {
            if (position >= count - 4) {
                outRect.bottom = 0;
            }
        } else {
            if (position >= count - remain) {
                outRect.bottom = 0;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int count = mTools.size();
            int remain = count % 4;
            // The row count is rounded up: 10 tools give 2 full rows plus one, so 3.
            int totalRow = count / 4;
            if (remain != 0) {
                totalRow++;
            }
            // children in the last row get no divider below them
            boolean isBottom = i >= (totalRow - 1) << 2;

            // i is the child's index among attached views, and (totalRow - 1) << 2 equals
            // (totalRow - 1) * 4, so with 3 rows every index from 8 up skips the divider.
            if (!isBottom) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getLeft() - params.leftMargin;
                // The divider runs from the child's left margin edge to past its right margin by
                // the drawable's intrinsic width.
                final int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
                // Child bottom plus half the row gap is where this row's bottom offset ends and
                // the next row's top offset begins, so the line sits on the row boundary.
                int top = child.getBottom() + params.bottomMargin + mVerticalSpacing / 2;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);

            }
        }
    }
}
