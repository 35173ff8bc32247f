/*
 * Shows an AsProductCell's image, title and price in a horizontal row, and hides itself when bound
 * to anything else. The constructor inflates the layout and looks up the three child views once,
 * and setItemCell only fills them. The nested factory creates the view and tags it with itself, so
 * the holder can be read back with getTag.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsProductCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * 商品view：图片、标题、价格。也作为售后详情页的固定头部
 */
public class AsProductView extends LinearLayout implements IHotPlugView {
    private ImageView imageView;
    private TextView titleView;
    private TextView priceView;

    public AsProductView(Context context) {
        this(context, null);
    }

    public AsProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsProductView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(getContext(), R.layout.as_product_view, this);
        imageView = (ImageView) findViewById(R.id.iv_as_product_img);
        titleView = (TextView) findViewById(R.id.tv_as_product_title);
        priceView = (TextView) findViewById(R.id.tv_as_product_price);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * A cell of another type, or null, hides the view.
     */
    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsProductCell) {
            AsProductCell cell = (AsProductCell) itemCell;
            // Visibility is set again on every matching bind because an earlier bind with another
            // cell may have left the view GONE.
            setVisibility(VISIBLE);
            titleView.setText(cell.getTitle());
            priceView.setText(cell.getPrice());
            // The image is requested through ImageLoader with this view's context and goes into
            // the image view looked up in the constructor.
            ImageLoader.with(getContext()).load(cell.getItemImgUrl()).into(imageView);
        } else {
            setVisibility(GONE);
        }
    }

    public static class AsProductViewCreator implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            IHotPlugView holder = new AsProductView(context);
            View view = holder.getView();
            // The view uses the same tagging as the list views, so it can be recovered from its
            // tag in the same way.
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}
