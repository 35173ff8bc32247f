/*
 * Lays SKU option values out as rows of equal-width text buttons, choosing four, three, two or one
 * per row from the widest label. Callers set the items and the Activity, then call buildButtons.
 * That method sizes the columns through computeColumnCount and fills this vertical layout with
 * horizontal rows, returning the created buttons in item order.
 */
package com.valsaro.minebex.martshow.productdetail.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据text长度自适应布局样式的GridLayout
 */
public class SKUBtnsLayoutV2 extends LinearLayout {
    private List<SKU.Value> items;
    private Activity activity;
    private int itemSpacing; // itembutton的间隔
    /**
     * Button width for each column count at indices 1 to 4; index 0 is unused. computeColumnCount
     * fills it and buildButtons reads it.
     */
    private int[] columnWidths;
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

    public void setmActivity(Activity activity) {
        this.activity = activity;
    }

    // 根据sku选项数计算出合适的列数
    public int computeColumnCount(List<SKU.Value> items, float textSize) {
        // 每行显示的列数
        int columnCount = 1;

        // 屏幕宽度减去两侧各12dp
        int contentWidth = (int) (DisplayUtils.getScreenWidth(getContext()) * 1.0f - DisplayUtils.dpToPx(getContext(), 12.0f) * 2);
        // Also stored for buildButtons, which puts a spacer of this width between buttons in a
        // row.
        itemSpacing = DisplayUtils.dpToPx(getContext(), 10.0f);

        columnWidths = new int[5];
        columnWidths[1] = contentWidth;

        for (int i = 2; i <= 4; ++i) { // 预先算出按4,3,2列平均分时，预留出间隔(itemSpacing)后的每列的宽度
            // With a 1080 px screen at density 3, contentWidth is 1008 and the spacing is 30. That
            // gives widths of 229 for four columns, 316 for three and 489 for two.
            int columnWidth = (int) ((1.0f * contentWidth - (i - 1) * itemSpacing) / i);
            columnWidths[i] = columnWidth;
        }

        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        // 计算列表中显示文字宽度(已包含padding)最大的item
        int maxWidth = 0;
        for (SKU.Value item : items) {
            // Label width plus 30 dp of padding. An empty list leaves 0 and picks four columns.
            int textWidth = (int) (textPaint.measureText(item.mValueName) + DisplayUtils.dpToPx(getContext(), 30.0f));
            maxWidth = Math.max(maxWidth, textWidth);
        }
        if (maxWidth <= columnWidths[4]) {
            columnCount = 4;
        } else if (maxWidth <= columnWidths[3]) {
            columnCount = 3;
        } else if (maxWidth <= columnWidths[2]) {
            columnCount = 2;
        } else {
            // Reached only when even two columns are too narrow. Each row then holds one button,
            // as wide as the widest label but no wider than the content width.
            columnWidths[1] = Math.min(columnWidths[1], maxWidth); // textview宽度不超过一行
        }

        return columnCount;
    }

    private LinearLayout createRow(boolean isFirst) {
        LinearLayout row = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, isFirst? 0 : DisplayUtils.dpToPx(getContext(), 12.0f),
                0, 0);
        row.setLayoutParams(lp);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    public ArrayList<View> buildButtons() {
        ArrayList<View> buttonWithId = new ArrayList<View>();

        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
        int columnCount;

        // Needs setmActivity called first. This view is inflated only to read the button text
        // size.
        TextView textView = (TextView) activity.getLayoutInflater().inflate(
                R.layout.pdtdetail_sku_btn, this, false);
        // Any failure while measuring, such as null items, returns an empty list and leaves the
        // layout empty.
        try{
            columnCount = computeColumnCount(items, textView.getTextSize());
        } catch (Exception e) {
            return buttonWithId;
        }
        LinearLayout row = createRow(true);
        for (int i = 0; i < items.size(); ++i) {

            TextView newBtn = (TextView) activity.getLayoutInflater().inflate(
                    R.layout.pdtdetail_sku_btn, this, false);
            newBtn.setText(items.get(i).mValueName);
            // The tag holds the SKU value so click handlers can map a button back to its option.
            newBtn.setTag(items.get(i));
            newBtn.getLayoutParams().width = columnWidths[columnCount];

            row.addView(newBtn);
            buttonWithId.add(newBtn);

            if ((i+1) % columnCount == 0 ) { //每行放columnCount个元素后，需新开一行
                addView(row);
                row = createRow(false);
            } else if(i != items.size() - 1) { //最后一个元素后不需要加间隔
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        itemSpacing,
                        1);
                View space = new View(getContext());
                row.addView(space, lp);
            }
        }

        // When the item count is an exact multiple of columnCount, this last row is empty. For
        // example, 8 items at four per row give two full rows and an empty third.
        addView(row); //将最后一行添加

        return buttonWithId;
    }
}
