/*
 * Renders one recommendation card inside a double-column cell. createView inflates the card
 * straight into the given container and stores its child views. bindData then fills in the title,
 * subtitle, action text, a scaled tag icon, a row of promotion icons and the main image.
 * DoubleItemHolder2 creates one holder per container and sets sourceType before each bindData
 * call, and createView must run before bindData. Clicks go to the shared ItemClickListener along
 * with the item and its position.
 */
package com.valsaro.minebex.search.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.LabelItem;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.adapter.SearchResultAdapter3;
import com.valsaro.minebex.search.model.MaishaItem;
import com.valsaro.minebex.utils.AppUtils3;

public class MaishaHolder extends BaseHolder<MaishaItem> {

    public static final String TAG = "b";

    private View rootView, container;
    private ImageView mainImage;
    private ImageView titleIcon;
    private TextView titleView;
    private TextView subTitleView;
    private TextView goView;
    private LinearLayout promotionContainer;

	private SearchResultAdapter3.ItemClickListener listener;
	String sourceType;

	public MaishaHolder(Context context, SearchResultAdapter3.ItemClickListener listener) {
		super(context);
		this.listener = listener;
	}

    public final View createView(ViewGroup parent) {

        // With no attachToRoot flag, the layout is attached to parent and parent itself is
        // returned. So rootView is the caller's container, and the click listener set in bindData
        // lands on that container.
        rootView = inflater.inflate(R.layout.search_result_item_buywhat_in_two, parent);

        container = rootView.findViewById(R.id.container);
        mainImage = rootView.findViewById(R.id.iv_main);
        titleIcon = rootView.findViewById(R.id.iv_title_icon);
        titleView = rootView.findViewById(R.id.tv_title);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        goView = rootView.findViewById(R.id.tv_go);
        promotionContainer = rootView.findViewById(R.id.ll_promotion_icons);

		// 布局完成后，让内容高度等于外层容器高度减去4dp
		rootView.post(new Runnable() {
			@Override
			public void run() {
				// This runs after layout, so the row (parent's parent) already has a height. For
				// example, a 300px row at density 2 gives 300 - 8 = 292px. It relies on parent
				// already sitting inside another ViewGroup.
				int newHight = ((ViewGroup) parent.getParent()).getHeight() - AppUtils3.dpToPx(context, 4);
				container.getLayoutParams().height = newHight;
				container.requestLayout();
			}
		});

		return rootView;
    }

    public final void bindData(final MaishaItem item, final int position) {
        titleView.setText(item.title);
        // A sourceType of "3" hides the buying info line; any other value, including null, shows
        // it.
        if(TextUtils.equals(sourceType, "3")){
            subTitleView.setVisibility(View.GONE);
        }else{
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(item.buying_info);
        }
        goView.setText(item.haowu_info);
        // 标签icon
        if (item.tag_icons != null && !item.tag_icons.isEmpty()) {
            LabelItem iconLabelItem = item.tag_icons.get(0);
            int newHight = AppUtils3.dpToPx(context, 11);
			// Height is fixed at 11dp and width keeps the icon's aspect ratio. For example, a
			// 60x20 icon at density 3 becomes 33px high and 60*33/20 = 99px wide.
			int newWidth =  iconLabelItem.mWidth * newHight / iconLabelItem.mHeight;
            ViewGroup.LayoutParams lps = titleIcon.getLayoutParams();
            lps.width = newWidth;
            lps.height = newHight;
            titleIcon.setLayoutParams(lps);

            ImageRequest r = ImageLoader.with(context).load(iconLabelItem.mImg);
            r.errorResId = Integer.MIN_VALUE;
            r.into(titleIcon);
        }

		// 清空之前的icon
		promotionContainer.removeAllViews();

		// 低价icon
		if (item.promotion_icons != null && !item.promotion_icons.isEmpty()) {
			int width = AppUtils3.getScreenWidth(AppGlobals.getApplication());
			for (LabelItem promotionItem : item.promotion_icons) {
				if (promotionItem == null) {
					continue;
				}
				// Null entries, icons with non-positive sizes and icons with empty image URLs are
				// skipped, which also keeps the height division below from dividing by zero.
				if (promotionItem.mHeight <= 0 || promotionItem.mWidth <= 0) {
					continue;
				}
				if (promotionItem.mImg.isEmpty()) {
					continue;
				}
				ImageView iconView = new ImageView(context);
				iconView.setScaleType(ImageView.ScaleType.FIT_XY);

				// 按750设计稿宽度等比缩放
				int iconviewWidth = (2 * promotionItem.mWidth) / 3;
				// Trace for a 90x30 icon on a 1080px screen: 2*90/3 = 60, then 60*1080/750 = 86
				// after integer division, and the height is 86*30/90 = 28.
				iconviewWidth = iconviewWidth * width / 750;
				int iconviewHeight = iconviewWidth * promotionItem.mHeight / promotionItem.mWidth;

				LinearLayout.LayoutParams mLayoutParams =
						new LinearLayout.LayoutParams(iconviewWidth, iconviewHeight);
				iconView.setLayoutParams(mLayoutParams);

				ImageRequest r = ImageLoader.with(context).load(promotionItem.mImg);
				r.errorResId = Integer.MIN_VALUE;
				r.into(iconView);

				promotionContainer.addView(iconView);
			}
		}

        ImageRequest imgRequest = ImageLoader.with(context).load(item.img);
		imgRequest.displayType = 3;
        imgRequest.centerCrop().into(mainImage);

        // This is set on every bind, so the click reports the current item and position rather
        // than those from an earlier bind.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item, position);
            }
        });

        ViewBindHelper.manualBindItemData(rootView, item.getNeZha());
    }
}
