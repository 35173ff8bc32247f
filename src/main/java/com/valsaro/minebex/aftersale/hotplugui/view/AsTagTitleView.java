/*
 * Shows a title row with an image on each side inside a white RelativeLayout, as one plug-in view
 * of the hot-plug list. The constructors inflate the layout and look up the title and both images
 * once, and setItemCell later fills them from an AsTagTitleCell. The nested factory builds the
 * view and stores it under the tag_refund_view tag, so code that holds only the returned View can
 * get the IHotPlugView back and call setItemCell on it.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTitleCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.UiUtils;

public class AsTagTitleView extends RelativeLayout implements IHotPlugView {
    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView titleView;
    private AsTagTitleCell cell;

    public AsTagTitleView(Context context) {
        this(context, null);
    }

    public AsTagTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsTagTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor ends here, so the child fields are set before any setItemCell call can
     * reach them.
     */
    private void initViews(){
        setWhiteBackground();

        // Inflating with this as the root adds the layout's children straight into this view,
        // which is why the findViewById calls below find them on this.
        inflate(getContext(), R.layout.as_tagtitle_view, this);

        //初始化
        titleView = (TextView) findViewById(R.id.tv_as_tagtitle);
        leftImageView = (ImageView) findViewById(R.id.iv_as_tagtitle_left);
        rightImageView = (ImageView) findViewById(R.id.iv_as_tagtitle_right);
    }

    private void setWhiteBackground() {
        this.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // A cell of any other type is ignored, and the view keeps whatever it showed before.
        if (itemCell instanceof AsTagTitleCell) {
            this.cell = (AsTagTitleCell) itemCell;
            //标题
            titleView.setText(this.cell.getTitle());
            //左图
            ImageLoader.with(this.getContext()).load(this.cell.getLeftImg()).into(leftImageView);
            //右图
            ImageLoader.with(this.getContext()).load(this.cell.getRightImg()).into(rightImageView);
            //颜色
            titleView.setTextColor(UiUtils.parseColorSafe(this.cell.getTextColor()));
            // The text colour and the title's own background both come from colour strings in the
            // cell, parsed through UiUtils.parseColorSafe.
            titleView.setBackgroundColor(UiUtils.parseColorSafe(this.cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class AsTagTitleViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            IHotPlugView hotPlugView = new AsTagTitleView(context);

            View rootView = hotPlugView.getView();
            // The view is stored as a tag on its own root so a holder of the plain View can fetch
            // it back as an IHotPlugView.
            rootView.setTag(R.id.tag_refund_view, hotPlugView);

            return rootView;
        }
    }
}
