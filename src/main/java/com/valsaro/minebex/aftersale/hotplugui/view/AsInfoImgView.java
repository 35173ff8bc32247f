/*
 * Binds an AsInfoImgCell's image list to a row of square thumbnails and reports taps through
 * EventBus instead of handling them here. setItemCell rebuilds the row on each call and loads each
 * URL through ImageLoader. Every thumbnail gets a listener that posts the full URL list together
 * with the tapped position. The nested factory creates the view and tags it with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsInfoImgCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.e.AftersaleHolder;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 凭证图片view：一行图片，点击后由详情页打开大图浏览
 */
public class AsInfoImgView extends LinearLayout implements IHotPlugView {
    /**
     * Holder the thumbnails are added to; it is emptied at the start of each matching bind.
     */
    private LinearLayout imgContainer;

    public AsInfoImgView(Context context) {
        this(context, null);
    }

    public AsInfoImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsInfoImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.as_info_img_view, this);
        imgContainer = (LinearLayout) findViewById(R.id.ll_as_info_img_container);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsInfoImgCell) {
            // Clear first, so a view bound again does not keep the previous cell's thumbnails
            // beside the new ones.
            imgContainer.removeAllViews();
            final ArrayList<String> urls = new ArrayList<>();
            JsonArray images = ((AsInfoImgCell) itemCell).getImages();
            if (images != null) {
                for (JsonElement element : images) {
                    // Only primitive entries become URLs; objects, arrays and JSON nulls are
                    // skipped, so ["a", {...}, "b"] yields two thumbnails.
                    if (element.isJsonPrimitive()) {
                        urls.add(element.getAsString());
                    }
                }
            }
            int size = getResources().getDimensionPixelSize(R.dimen.ui_48dp);
            int margin = getResources().getDimensionPixelSize(R.dimen.ui_padding_10);
            for (int i = 0; i < urls.size(); i++) {
                final int index = i;
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // Right margin only, so the thumbnails are spaced one margin apart and the last
                // one also has a trailing margin.
                params.setMargins(0, 0, margin, 0);
                imgContainer.addView(imageView, params);
                ImageLoader.with(getContext()).load(urls.get(i)).into(imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All listeners from one bind share the same urls list; tapping the second
                        // of two images posts both URLs as values, with count 1.
                        AftersaleHolder.ListResult event = new AftersaleHolder.ListResult();
                        event.values = urls;
                        event.count = index;
                        EventBus.getDefault().post(event);
                    }
                });
            }
        }
    }

    public static class AsInfoImgCreator implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            // The holder is stored under tag_refund_view so that code holding only the View can
            // get the IHotPlugView back through getTag and bind cells to it.
            IHotPlugView holder = new AsInfoImgView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}
