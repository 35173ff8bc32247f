/*
 * Renders one search-result row for a MaishaItem. createView inflates the row layout and caches
 * its child views in fields, and bind then fills those cached views from an item, so createView
 * must run before bind. bind sets the texts, sizes and loads a decorative tag icon beside the
 * title, and rebuilds a strip of promotion icons scaled against the screen width. It then loads
 * the main image center-cropped and sends a click on the whole row to the listener given at
 * construction, with the bound item and position.
 */
package com.valsaro.minebex.search.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.LabelItem;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.adapter.SearchResultAdapter3;
import com.valsaro.minebex.search.model.MaishaItem;
import com.valsaro.minebex.utils.AppUtils3;

public class MaishaItemHolder extends BaseHolder<MaishaItem> {
    public static final String TAG = "e";

    private View rootView;

    private View container;
    private ImageView mainImage;
    private ImageView titleIcon;
    private TextView titleText;
    private TextView subTitleText;
    private TextView goText;
    private LinearLayout tagIconsContainer;

    /**
     * Receives row clicks together with the item and position captured at the most recent bind.
     */
    private SearchResultAdapter3.ItemClickListener clickListener;

    public MaishaItemHolder(Context context, SearchResultAdapter3.ItemClickListener listener) {
        super(context);
        clickListener = listener;
    }

    @Override
    public final View createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.search_result_item_buywhat_in_one, parent, false);

        container = rootView.findViewById(R.id.container);
        mainImage = (ImageView) rootView.findViewById(R.id.iv_main);
        titleIcon = (ImageView) rootView.findViewById(R.id.iv_title_icon);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        subTitleText = (TextView) rootView.findViewById(R.id.tv_sub_title);
        goText = (TextView) rootView.findViewById(R.id.tv_go);
        tagIconsContainer = (LinearLayout) rootView.findViewById(R.id.ll_tag_icons);

        return rootView;
    }

    public final void bind(final MaishaItem item, final int position) {
        titleText.setText(item.title);
        subTitleText.setText(item.haowu_info + "  " + item.buying_info);
        goText.setText("查看全部");

        // 装饰图标
        if (item.tag_icons != null && !item.tag_icons.isEmpty()) {
            LabelItem tag = item.tag_icons.get(0);
            // Only the first tag icon is used: it gets a fixed 11dp height and a width that keeps
            // its aspect ratio, e.g. with dpToPx returning 33 and a 44x22 tag the width is
            // 33*44/22 = 66px.
            int height = AppUtils3.dpToPx(context, 11f);
            int width = height*tag.mWidth/tag.mHeight;
            ViewGroup.LayoutParams layoutParams = titleIcon.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            titleIcon.setLayoutParams(layoutParams);
            ImageRequest tagBuilder = ImageLoader.with(context).load(tag.mImg);
            tagBuilder.asOriginal();
            tagBuilder.into(titleIcon);
        }

        // Cleared on every bind so icons from an earlier bind of this view don't pile up before
        // the new ones are added.
        tagIconsContainer.removeAllViews();
        if (item.promotion_icons != null && !item.promotion_icons.isEmpty()) {
            int screenWidth = AppUtils3.getScreenWidth(AppGlobals.getApplication());
            int width = 0;
            int height = 0;
            for (LabelItem mItem : item.promotion_icons) {
                // Entries that are null, have a non-positive size or an empty image address are
                // skipped, which also keeps imgWidth nonzero for the division below.
                if (mItem == null || mItem.mHeight <= 0 || mItem.mWidth <= 0 || mItem.mImg.isEmpty()) {
                    continue;
                }

                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                int imgHeight = mItem.mHeight;
                int imgWidth = mItem.mWidth;
                // Width is two thirds of the icon's width, scaled from a 750-unit design width to
                // the screen in integer steps: for imgWidth 90, imgHeight 30 and a 1080px screen,
                // 180/3 = 60, 60*1080/750 = 86, then height 30*86/90 = 28.
                width = ((imgWidth << 1) / 3) * screenWidth / 750;
                height = imgHeight * width / imgWidth;

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);

                image.setLayoutParams(lp);
                ImageRequest iconBuilder = ImageLoader.with(context).load(mItem.mImg);
                iconBuilder.asOriginal();
                iconBuilder.into(image);
                tagIconsContainer.addView(image);

            }
        }

        ImageRequest imageBuilder = ImageLoader.with(context).load(item.img);
        imageBuilder.placeholderType = 3;
        imageBuilder.centerCrop().into(mainImage);

        // A new listener is attached on every bind so the click reports the currently bound item
        // and position.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(item, position);
            }
        });
    }
}
