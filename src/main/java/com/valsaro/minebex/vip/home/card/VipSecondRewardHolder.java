/*
 * Shows the first-order high-return card: a header plus products laid out three per row, and it
 * reports product exposure to analytics as rows come into view. createView inflates the layout and
 * keeps the header views and the product container. bindData fills the header, builds the rows and
 * records productCount and the last inflated item. Scroll-idle and visibility events call
 * updateVisibleCount, which measures how many full rows are on screen. onShow then reports the
 * products from just past the last reported index up to that count, so the reported range in
 * lastReportedStart and lastReportedEnd only moves forward.
 */
package com.valsaro.minebex.vip.home.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.util.VipTextUtils;
import com.valsaro.minebex.vip.home.holder.VipTitleViews;
import com.valsaro.minebex.vip.home.model.VipData;
import com.valsaro.minebex.vip.home.model.VipHighReturn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首单高返holder
 */
public final class VipSecondRewardHolder extends BaseVipCard {
    /**
     * Assigned in createView; bindData and updateVisibleCount read it, so both need createView to
     * have run first.
     */
    Context context;

    //商品容器

    private ViewGroup productContainer;

    //标题holder

    private VipTitleViews headerHolder;
    //高返数据
    private VipHighReturn highReturn;

    //商品数量
    private int productCount = 0;

    /**
     * Number of leading products judged visible, always a multiple of 3; bindData resets it to 0
     * and updateVisibleCount only raises it.
     */
    private int visibleCount = 0;


    //已上报商品的开始与结果位置
    private int lastReportedStart = -1, lastReportedEnd = -1;

    /**
     * Last item view inflated in bindData; updateVisibleCount uses its height as the row height.
     */
    private View currentItem;

    @Override
    protected void bindData(Object data, List allData) {
        // Stored so onShow can later read product ids and the page track data.
        highReturn = (VipHighReturn) data;
        // Cleared so visibility is measured again for the new data.
        visibleCount = 0;
        //标题
        final Context ctx = context;
        final VipTitleViews headerViews = headerHolder;
        // Final copies let the anonymous click listener below read them.
        final VipHighReturn highReturnData = highReturn;
        // Without a header the whole header view is hidden and no click listener is set.
        if (highReturnData.mVipCellHeader != null) {
            if (!TextUtils.isEmpty(highReturnData.mVipCellHeader.mIcon)) {
                ImageLoader.with(ctx).load(highReturnData.mVipCellHeader.mIcon).into(headerViews.icon);
                headerViews.icon.setVisibility(View.VISIBLE);
            } else {
                headerViews.icon.setVisibility(View.GONE);
            }
            VipTextUtils.setTextOrHide(headerViews.title, highReturnData.mVipCellHeader.mTitle);
            VipTextUtils.setTextOrHide(headerViews.label, highReturnData.mVipCellHeader.mLabel);
            VipTextUtils.setTextOrHide(headerViews.rightButton, highReturnData.mVipCellHeader.mRightLabel);
            headerViews.header.setVisibility(View.VISIBLE);
            headerViews.header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipTextUtils.openAd(ctx, highReturnData.mVipCellHeader.mTarget);
                }
            });
        } else {
            headerViews.header.setVisibility(View.GONE);
        }
        //商品
        if (highReturnData.mVipHighReturnProducts != null && !highReturnData.mVipHighReturnProducts.isEmpty()) {
            //计算出需要显示多少个商品，每行显示3个，所以隐藏多余的不凑三的
            productCount = highReturnData.mVipHighReturnProducts.size() - highReturnData.mVipHighReturnProducts.size() % 3;
            // Example: 7 products give 7 - 7 % 3 = 6, so the seventh is dropped; 1 or 2 products
            // give 0 and no row is built.
            if (productCount != 0) {
                // Rows are LinearLayouts created in code, and each is added to the product
                // container only once it holds its third item.
                LinearLayout linearLayout = createRow(context);
                for (int i = 0; i < productCount; i++) {
                    currentItem = LayoutInflater.from(context).inflate(R.layout.vip_second_reward_item_layout, linearLayout, false);
                    final VipHighReturn.VipHighReturnProduct product = highReturnData.mVipHighReturnProducts.get(i);
                    ImageView image = currentItem.findViewById(R.id.product_img);
                    TextView desc = (TextView) currentItem.findViewById(R.id.product_desc);
                    TextView title = (TextView) currentItem.findViewById(R.id.product_title);
                    TextView price = (TextView) currentItem.findViewById(R.id.product_price);
                    ImageLoader.with(context).load(product.mImg).into(image);
                    String text = product.mCmsDesc;
                    if (TextUtils.isEmpty(text)) {
                        text = "";
                    } else {
                        text = text.replaceAll("￥", "¥");//全角￥统一显示为¥
                    }
                    VipTextUtils.setTextOrHide(desc, text);
                    VipTextUtils.setTextOrHide(title, product.mTitle);
                    int value = product.mPrice;
                    // A price of 0 yields an empty string instead of an amount; any other integer
                    // price goes to the formatter together with 100 and gets the ¥ prefix.
                    String realPrice = value != 0 ? "¥" + AppUtils3.formatTrimmedDecimal(value, 100) : "";
                    VipTextUtils.setTextOrHide(price, realPrice);
                    currentItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VipTextUtils.openAd(context, product.mTarget);
                        }
                    });

                    ViewBindHelper.manualBindItemData(currentItem,product.getNeZha());

                    // Indexes 2, 5, 8 and so on close a row. For example, with productCount 6 rows
                    // are added after i = 2 and i = 5, and the row created after the last one is
                    // never attached.
                    if (i % 3 == 2) {
                        linearLayout.addView(currentItem);
                        productContainer.addView(linearLayout);
                        linearLayout = createRow(context);
                    } else {
                        linearLayout.addView(currentItem);
                    }
                }
            }
        }
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        cardView = LayoutInflater.from(context).inflate(R.layout.vip_second_reward_layout, parent, false);
        headerHolder = new VipTitleViews(cardView);
        productContainer = (ViewGroup) cardView.findViewById(R.id.product_container);

        return cardView;
    }

    @Override
    public void bind(VipData vipData) {
        showItem(vipData.mVipHighReturn);
    }

    @NonNull
    private static LinearLayout createRow(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    /**
     * Nothing happens per scroll frame; measuring waits for the idle state below.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView) {

    }

    @Override
    public void onScrollStateChanged(int newState) {
        // Measuring runs only once scrolling settles rather than on every frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            updateVisibleCount();
        }
    }

    /**
     * 更新可见区域数据
     */
    private void updateVisibleCount() {

        // Before createView, cardView is null and the count is left unchanged.
        if (cardView != null) {
            int[] location = new int[2];
            cardView.getLocationOnScreen(location);
            // Example: card top at y=1000, screen 1920, header 120, item 400. Row 0 needs 1000 <
            // 1800, which is true, and row 1 needs 1000 < 1400, also true, so visibleCount becomes
            // 6 when productCount is at least 6. The max keeps the highest count reached.
            for (int i = 0; i < productCount / 3; i++) {
                //卡片顶部位置小于 屏幕高度 - 标题高度 - i*行高 时，第i行视为可见
                if (location[1] < AppUtils3.getScreenHeight(context) - headerHolder.header.getHeight() - currentItem.getHeight() * i) {
                    visibleCount = visibleCount > ((i + 1) * 3) ? visibleCount : (i + 1) * 3;
                }
            }
        }


    }

    @Override
    public void onShow() {

        // Measures first so the report covers the rows currently on screen.
        updateVisibleCount();
        // Nothing is reported until at least one row has counted as visible.
        if (visibleCount > 0) {
            //计算上报的起始位置
            lastReportedStart = lastReportedEnd + 1;
            //结束位置不能小于起始位置，也不能小于要展示的商品
            lastReportedEnd = visibleCount - 1 > lastReportedStart ? visibleCount - 1 : lastReportedStart;

            // Example: a first show with visibleCount 3 gives start 0 and end 2; a later show with
            // visibleCount 6 gives start 3 and end 5. Once start reaches productCount, the event
            // is skipped.
            if (lastReportedStart < productCount) {
                StringBuilder builder = new StringBuilder();
                // Builds ids as id|trackData pairs joined by commas, for example a|t0,b|t1,c|t2
                // for indexes 0 to 2, with no comma after the last pair.
                for (int i = lastReportedStart; i < lastReportedEnd + 1; i++) {
                    VipHighReturn.VipHighReturnProduct highReturnProduct = highReturn.mVipHighReturnProducts.get(i);
                    builder.append(highReturnProduct.mIId);
                    builder.append("|");
                    builder.append(highReturnProduct.mItemTrackData);
                    if (i < (lastReportedEnd)) {
                        builder.append(",");
                    }
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("ids", builder.toString());
                jsonObject.addProperty("track_data", highReturn.mPageTrackData);
                // The event's list holds a single object that carries the ids string and the
                // page-level track data.
                JsonArray array = new JsonArray();
                array.add(jsonObject);
                Map<String, Object> map = new HashMap<>();
                map.put("list", array);
                PageInfoManager pageInfoManager = PageInfoManager.getInstance();
                // Router and tab come from the current page info when present; tab is added only
                // when the page params hold a non-null value for it.
                if (pageInfoManager.currentPageInfo != null) {
                    map.put("router", pageInfoManager.currentPageInfo.router);
                    Map param = pageInfoManager.currentPageInfo.params;
                    if (param != null && param.get("tab") != null) {
                        map.put("tab", param.get("tab"));
                    }
                }
                map.put("e_name", "VIP频道页_首单高返商品列表曝光");

                //上报
                AnalyseManager.getAnalyser().trackEvent("list_show", map);
            }

        }
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {

        // Only becoming visible triggers a report; a false value changes nothing.
        if (visibility) {
            onShow();
        }
    }
}
