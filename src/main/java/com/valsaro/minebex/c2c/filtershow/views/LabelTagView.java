/*
 * Shows a tag with a LabelInfo's name, plus a price for type 3, beside a LabelAnimationPoint
 * marker, and places itself inside a container. attachTo waits until the container has a width,
 * then positions the label and adds it; setPosition moves it later. Both go through placeAt, which
 * pulls the label back inside the container's right and bottom edges. placeAt also writes the
 * final offsets into the attached LabelInfo, so the info must be set before placing for the stored
 * position to match.
 */
package com.valsaro.minebex.c2c.filtershow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;

public final class LabelTagView extends LinearLayout {

    private LinearLayout tagLayout;

    private TextView bodyText;

    private TextView priceText;

    public LabelAnimationPoint point;

    private int parentWidth;//容器宽度

    private int parentHeight;//容器高度

    /**
     * Both offsets are -1 until placeAt first runs.
     */
    private int offsetX = -1;//x偏移量

    private int offsetY = -1;//y偏移量

    public boolean selected;//是否处于选中状态

    private LabelInfo labelInfo = null;

    public LabelTagView(Context context) {
        this(context, null);
    }

    private LabelTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selected = false;
        // Inflating into this view makes the layout's views children of the label, which the
        // findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.c2c_layout_tagview, this);
        setOrientation(HORIZONTAL);
        tagLayout = (LinearLayout) findViewById(R.id.ll_tag);
        bodyText = (TextView) findViewById(R.id.tag_body);
        priceText = (TextView) findViewById(R.id.tag_price);
        point = (LabelAnimationPoint) findViewById(R.id.lap_point);
        // The tag body stays hidden until setLabelInfo gives it content.
        tagLayout.setVisibility(GONE);
    }

    /**
     * 设置标签信息并显示到界面上
     */
    public final void setLabelInfo(LabelInfo labelInfo) {
        setTag(Integer.valueOf(labelInfo.hashCode()));
        this.labelInfo = labelInfo;
        bodyText.setText(labelInfo.mTagName);//标签内容
        // Every type shows the body. Only type 3 also shows and fills the price; other types leave
        // the price view as the layout set it.
        switch (labelInfo.type) {
            case 0:
                tagLayout.setVisibility(VISIBLE);
                break;
            case 1:
                tagLayout.setVisibility(VISIBLE);
                break;
            case 2:
                tagLayout.setVisibility(VISIBLE);
                break;
            case 3:
                tagLayout.setVisibility(VISIBLE);
                priceText.setVisibility(VISIBLE);
                priceText.setText(labelInfo.mPrice);//商品标签的价格
                break;
            default:
                tagLayout.setVisibility(VISIBLE);
                break;
        }
    }

    public final LabelInfo getLabelInfo() {
        return labelInfo;
    }


    /**
     * 将标签添加到容器中
     *
     * @param view 容器
     * @param left 需要显示在容器内的x坐标
     * @param top  需要显示在容器内的y坐标
     */
    public final void attachTo(final ViewGroup view, final int left, final int top) {
        parentWidth = view.getWidth();
        parentHeight = view.getHeight();
        // A width of 0 means the container has not been laid out yet. The call retries every 20 ms
        // and adds the label only once a width is known.
        if (parentWidth <= 0) {//容器还未测绘完毕时
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachTo(view, left, top);
                }
            }, 20);
        } else {
            //设置位置并显示
            placeAt(left, top);
            view.addView(this);
        }
    }


    /**
     * 设置在容器中的位置
     *
     * @param x 标签左上角位置坐标 x
     * @param y 标签左上角位置坐标 y
     */
    public final void setPosition(int x, int y) {
        // Negative coordinates are raised to 0 here, while attachTo passes its values to placeAt
        // as they are.
        int realX = x < 0 ? 0 : x;
        int realY = y < 0 ? 0 : y;
        placeAt(realX, realY);
    }


    private void placeAt(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
        // The label is measured first so its size is known for the edge checks below.
        this.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int labelWidth = this.getMeasuredWidth();
        int labelHeight = this.getMeasuredHeight();
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //当标签位置在容器右下角时自动调整位置
        if ((parentWidth - offsetX - labelWidth) < 0) {
            offsetX = parentWidth - labelWidth;
        }
        if ((parentHeight - offsetY - labelHeight) < 0) {
            offsetY = parentHeight - labelHeight;
        }
        //设置标签在容器重的位置
        lParams.setMargins(offsetX, offsetY, 0, 0);
        // The margins place the label only where the container reads RelativeLayout parameters.
        this.setLayoutParams(lParams);

        // Stores the adjusted position so the info matches where the label actually sits.
        if (labelInfo != null) {
            labelInfo.left = offsetX;
            labelInfo.top = offsetY;
        }
    }
}
