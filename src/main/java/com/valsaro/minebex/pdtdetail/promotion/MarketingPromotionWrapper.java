/*
 * Builds the marketing block of the promotion area: an optional icon label, then one row per
 * promotion item with a message, an arrow indicator, a time label and a click action chosen from
 * the item's flags. createView records each item and its time label in two parallel lists at
 * matching indexes. PromotionListController's countdown timer later walks those lists and calls
 * the static setTimeText to refresh each label. setTimeText turns an item's begin and end
 * timestamps into an ended, remaining or upcoming label, or falls back to the item's tip text.
 */
package com.valsaro.minebex.pdtdetail.promotion;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.promotion.data.PromotionsModel;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class MarketingPromotionWrapper extends PromotionDataWrapper {
    /**
     * Parallel to timeViews: the item at index i owns the label at index i. createView clears and
     * refills both lists.
     */
    List<PromotionsModel.PromotionItemModel> items = new ArrayList<>(4);
    List<TextView> timeViews = new ArrayList<>(4);

    /**
     * Static so the controller's timer can reuse it on every tick without a wrapper instance. A
     * null view is ignored.
     */
    static void setTimeText(TextView timeText, PromotionsModel.PromotionItemModel itemModel) {
        if (timeText == null) {
            return;
        }

        String time = "";
        if (itemModel.promotionBegin > 0 && itemModel.promotionBegin > 0) {
            // elapsedSince(promotionEnd) is positive once the end has passed and negative while it
            // is still ahead. The size of a negative value is the remaining time, which the
            // remaining-time branch passes to formatHms.
            long now = TimeUtils.elapsedSince(itemModel.promotionEnd);//结束的时间已经过去的时间
            // An ended item gets fixed grey text and returns early, so promotionTipColor is never
            // applied to it.
            if (now > 0) {
                timeText.setTextColor(0xff8f8f8f);
                timeText.setText("已结束");
                return;
            } else if (now < 0 && TimeUtils.elapsedSince(itemModel.promotionBegin) > 0) {
                time = "剩余 " + TimeUtils.formatHms(-now);
            } else {
                time = "即将开抢";
            }
        } else {
            // Without a begin timestamp, the server-supplied tip text is shown unchanged.
            time = itemModel.promotionTip;
        }
        // An empty label leaves the view's existing text and color untouched.
        if (TextUtils.isEmpty(time)) {
            return;
        }
        // The tip color is applied only when one is given; otherwise the view keeps its previous
        // color.
        if (!TextUtils.isEmpty(itemModel.promotionTipColor)) {
            timeText.setTextColor(Color.parseColor(itemModel.promotionTipColor));
        }
        timeText.setText(time);
    }

    public MarketingPromotionWrapper(PromotionsModel model) {
        this.type = Data_Type.MARKETING;
        this.promotion = model;
    }

    @Override
    protected final View createView(LinearLayout parent) {
        final View itemView = LayoutInflater.from(activity).inflate(R.layout.pdt_item_marking, parent, false);
        TextView icon = (TextView) itemView.findViewById(R.id.iv_shell_back);
        if (promotion.promotionIcon != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setText(promotion.promotionIcon.body);
            icon.setTextColor(Color.parseColor(promotion.promotionIcon.color));
        } else {
            icon.setVisibility(View.GONE);
        }

        // Cleared so that calling createView again does not leave entries pointing at views from
        // an earlier render.
        items.clear();
        timeViews.clear();
        ViewGroup promotionItems = (ViewGroup) itemView.findViewById(R.id.promotion_items);

        if (promotion.promotionItemModelList != null) {
            for (final PromotionsModel.PromotionItemModel item : promotion.promotionItemModelList) {
                View view = LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item, promotionItems, false);
                TextView message = (TextView) view.findViewById(R.id.promotion_message);
                // A null message is passed as an empty string, so the row still renders.
                message.setText(TextFormatUtils.format(item.message == null ? "" : item.message, 0, null, null));
                ImageView indicator = (ImageView) view.findViewById(R.id.iv_back_instruction);

                TextView timeText = (TextView) view.findViewById(R.id.tv_promotion_time_down);
                items.add(item);
                timeViews.add(timeText);
                // The first label is set right away so it shows before the timer's first tick.
                setTimeText(timeText, item);

                if (item.showPromotionArrow) {
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the arrow's space in the layout, so rows
                    // with and without an arrow line up.
                    indicator.setVisibility(View.INVISIBLE);
                }

                // The action is chosen in this order: share, then dialog, then web page. Only
                // items with a non-empty ruleUrl get a listener.
                if (!TextUtils.isEmpty(item.ruleUrl)) {
                    if (item.isShare()) {//分享
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Share items call activity.loadItem(0) and record no click event.
                                activity.loadItem(0);
                            }
                        });
                    } else if (item.isShowDialog()) {//弹窗
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.trackEvent("商品详情页_促销区域_点击", "type", "活动促销", "title", item.message);
                                // Opens the rule page in the bottom WebViewDialog instead of a new
                                // screen.
                                WebViewDialog.showUrl(activity, item.ruleUrl);
                            }
                        });
                    } else {//跳转webview页面
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.trackEvent("商品详情页_促销区域_点击", "type", "活动促销", "title", item.message);
                                // The rule URL is encoded so its own query characters do not break
                                // the outer route's query, and display_share=false is appended.
                                String url = "minebex://bb/base/webview?url=" + URLEncoder.encode(item.ruleUrl) + "&display_share=false";
                                HBRouter.open(activity, url);
                            }
                        });
                    }

                } else {
                    // Clears any listener so an item without a rule URL does nothing on click.
                    view.setOnClickListener(null);
                }

                ViewBindHelper.setViewTag(view, "促销区域之营销活动");
                ViewBindHelper.manualBindNezhaData(view, item.getNeZha());

                // Each row is added after its listener and bindings are set.
                promotionItems.addView(view);
            }
        }

        return itemView;
    }
}
