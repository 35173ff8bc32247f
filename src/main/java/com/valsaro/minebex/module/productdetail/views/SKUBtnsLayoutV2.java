/*
 * Lays SKU value buttons out in rows of equal-width buttons. The column count (1 to 4) is chosen
 * from the widest label. calcColumnCount fills the sizes and itemGap fields, which buildButtons
 * reads afterwards. setItems and setmActivity must run before buildButtons, which needs the
 * activity's inflater.
 */
package com.valsaro.minebex.module.productdetail.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SKUBtnsLayoutV2 extends LinearLayout {

    /**
     * sizes[n] is each button's width in px when n columns are used; index 0 is unused.
     */
    private int[] sizes;
    private List<SKU.Value> items;
    private int itemGap;
    private PdtDetailActivity mActivity;
    private boolean isOverseaStyle;

    public SKUBtnsLayoutV2(Context context) {
        super(context);
    }

    public SKUBtnsLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SKUBtnsLayoutV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setIsOverseaStyle(boolean isOverseaStyle) {
        this.isOverseaStyle = isOverseaStyle;
    }

    public void setItems(List<SKU.Value> items) {
        this.items = items;
    }

    public void setmActivity(PdtDetailActivity activity) {
        this.mActivity = activity;
    }

    public int calcColumnCount(List<SKU.Value> items, float textSize) {
        //规格列表左右的padding为12dp
        int availWidth = (int) (DisplayUtils.getScreenWidth(getContext()) * 1f - DisplayUtils.dip2px(getContext(), 12f) * 2);
        itemGap = DisplayUtils.dip2px(getContext(), 10f);
        sizes = new int[5];
        sizes[1] = availWidth;
        for (int i = 2; i <= 4; i++) {
            // For a 1080 px screen at density 3, availWidth is 1008 and the gap 30, giving widths
            // of 489, 316 and 229 px for 2, 3 and 4 columns.
            int itemWidth = (int) (((availWidth * 1f) - (i - 1) * itemGap) / i);
            sizes[i] = itemWidth;
        }
        Paint mPaint = new Paint();
        mPaint.setTextSize(textSize);
        int maxWidth = 0;
        for (SKU.Value value : items) {
            // Each label needs its text width plus 30 dp of padding; the widest label decides the
            // layout.
            maxWidth = Math.max(maxWidth, (int) (mPaint.measureText(value.mValueName) + DisplayUtils.dip2px(getContext(), 30f)));
        }
        int itemCount;
        // The most columns whose width still fits the widest label wins; a widest of 300 px on the
        // example screen gives 3. An empty list keeps maxWidth 0 and gets 4.
        if (maxWidth <= sizes[4]) {
            itemCount = 4;
        } else if (maxWidth <= sizes[3]) {
            itemCount = 3;
        } else if (maxWidth <= sizes[2]) {
            itemCount = 2;
        } else {
            // With one column, the button is as wide as the widest label, capped at the available
            // width.
            sizes[1] = Math.min(sizes[1], maxWidth);
            itemCount = 1;
        }
        return itemCount;
    }

    private LinearLayout createRow(boolean isFirstOrNot) {
        LinearLayout row = new LinearLayout(getContext());
        LayoutParams rowLayoutParam = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Every row but the first gets a 6 dp top margin.
        rowLayoutParam.setMargins(0, isFirstOrNot ? 0 : DisplayUtils.dip2px(getContext(), 6f), 0,
                0);
        row.setLayoutParams(rowLayoutParam);
        row.setOrientation(HORIZONTAL);
        return row;
    }

    public ArrayList<View> buildButtons() {
        ArrayList<View> buttons = new ArrayList<>();
        setOrientation(VERTICAL);
        removeAllViews();
        TextView templateBtn = (TextView) mActivity.getLayoutInflater().inflate(isOverseaStyle ? R.layout.pdtdetail_sku_btn_oversea
                : R.layout.pdtdetail_sku_btn, this, false);
        int columnCount;
        try {
            columnCount = calcColumnCount(items, templateBtn.getTextSize());
        } catch (Exception e) {
            return buttons;
        }

        boolean isFirstRow = true;
        LinearLayout row = createRow(isFirstRow);
        for (int i = 0; i < items.size(); i++) {
            TextView b = (TextView) mActivity.getLayoutInflater()
                    .inflate(isOverseaStyle ? R.layout.pdtdetail_sku_btn_oversea : R.layout.pdtdetail_sku_btn, this, false);
            b.setText(items.get(i).mValueName);
            b.setTag(items.get(i));
            b.getLayoutParams().width = sizes[columnCount];
            row.addView(b);
            buttons.add(b);
            // A row closes after every columnCount-th button, and spacers of itemGap sit between
            // buttons. Five items in 2 columns give [b gap b] [b gap b] [b].
            if ((i + 1) % columnCount == 0) {
                isFirstRow = false;
                addView(row);
                row = createRow(isFirstRow);
            } else {
                if (i != items.size() - 1) {
                    LayoutParams lp = new LayoutParams(itemGap, 1);
                    row.addView(new View(getContext()), lp);
                }
            }

        }
        // Adds the last row, which is empty but still carries its margin when the count divides
        // evenly by columnCount.
        addView(row);
        return buttons;
    }
}
