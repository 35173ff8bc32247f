/*
 * Binds each MartGroupItemModel in mData to a recycled row of the tuan_item_mart_group layout,
 * keeping the row's subviews in a ViewHolder stored as the view's tag. getView fills in the title,
 * up to two bullet descriptions, promotion labels or a savings amount, a sold-out marker, a common
 * promotion strip, and the price colour and sales or follower count, choosing the last by whether
 * mGmtBegin has been reached. Tapping a row opens the product page and reports an analytics event
 * that carries the tab set through the constructor or setTab. Tapping the buy button requires
 * login and then hands the item to the listener set through setBuyListener.
 */
package com.valsaro.minebex.tuan.martgroup.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.support.TuanEventTracker;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MartGroupAdapter extends BaseListAdapter<MartGroupItemModel> {

    private OnItemClickListener itemClickListener;
    private OnBuyClickListener buyListener;

    /**
     * Kept as an Activity rather than the base Context because the row click, the login redirect
     * and the resource lookups all need it.
     */
    private Activity activity;

    /**
     * 所在tab的名称，随列表点击上报
     */
    private String tab;

    /**
     * With this constructor tab stays null, so row clicks report no tab key until setTab is
     * called.
     */
    public MartGroupAdapter(Activity context, List<MartGroupItemModel> data) {
        super(context, data);
        this.activity = context;
        // reference to the hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    public MartGroupAdapter(Activity context, List<MartGroupItemModel> data, String tab) {
        this(context, data);
        this.tab = tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    /**
     * Reads mData directly, so the list passed to the constructor must not be null.
     */
    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * The id is just the position, so ids are not stable when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_* attributes in the XML are not
            // applied to the row.
            convertView = LayoutInflater.from(activity).inflate(R.layout.tuan_item_mart_group, null);
            holder = new ViewHolder();
            holder.tvProductTitle = (TextView) convertView.findViewById(R.id.tv_product_title);
            holder.tvProductDesc1 = (TextView) convertView.findViewById(R.id.tv_product_desc1);
            holder.tvProductDesc2 = (TextView) convertView.findViewById(R.id.tv_product_desc2);
            holder.tvPrice = (PriceTextView) convertView.findViewById(R.id.tv_price);
            holder.tvPriceOri = (PriceTextView) convertView.findViewById(R.id.tv_price_ori);
            holder.tvSaleCount = (TextView) convertView.findViewById(R.id.tv_sale_count);
            holder.btnBuy = (TextView) convertView.findViewById(R.id.btn_buy);
            holder.ivProductImg = (ImageView) convertView.findViewById(R.id.iv_product_img);
            holder.tvSave = (TextView) convertView.findViewById(R.id.tv_save);
            holder.llSave = (LinearLayout) convertView.findViewById(R.id.ll_save);
            holder.llLabelContainer = (LinearLayout) convertView.findViewById(R.id.ll_label_container);
            holder.ivSaleOut = (ImageView) convertView.findViewById(R.id.iv_sale_out);
            holder.ivPromotionIcon = (ImageView) convertView.findViewById(R.id.iv_promotion_icon);
            holder.tvPromotionDesc = (TextView) convertView.findViewById(R.id.tv_promotion_desc);
            holder.llPromotion = (LinearLayout) convertView.findViewById(R.id.ll_promotion);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden first so a recycled row does not keep the savings strip of the item it showed
        // before.
        holder.llSave.setVisibility(View.GONE);
        final MartGroupItemModel item = mData.get(position);
        ImageLabelUtils.setLabelText(activity, item.mTagDesc, item.mTitle, holder.tvProductTitle);
        // Both descriptions are cleared before filling so old text never leaks from a recycled
        // row; when mDesc is null their visibility is left as the previous bind set it.
        holder.tvProductDesc1.setText("");
        holder.tvProductDesc2.setText("");
        if (item.mDesc != null) {
            int size = item.mDesc.size();
            // The list size picks the layout: 0 hides both lines, 1 shows only the first, 2 or
            // more shows the first two; a list ["a","b","c"] shows "• a" and "• b" and drops "c".
            if (size == 0) {
                holder.tvProductDesc1.setVisibility(View.GONE);
                holder.tvProductDesc2.setVisibility(View.GONE);
            } else if (size == 1) {
                holder.tvProductDesc1.setText("• " + item.mDesc.get(0));
                holder.tvProductDesc1.setVisibility(View.VISIBLE);
                holder.tvProductDesc2.setVisibility(View.GONE);
            } else if (size == 2) {
                holder.tvProductDesc1.setText("• " + item.mDesc.get(0));
                holder.tvProductDesc2.setText("• " + item.mDesc.get(1));
                holder.tvProductDesc1.setVisibility(View.VISIBLE);
                holder.tvProductDesc2.setVisibility(View.VISIBLE);
            } else {
                holder.tvProductDesc1.setText("• " + item.mDesc.get(0));
                holder.tvProductDesc2.setText("• " + item.mDesc.get(1));
                holder.tvProductDesc1.setVisibility(View.VISIBLE);
                holder.tvProductDesc2.setVisibility(View.VISIBLE);
            }
        }

        // Final copy so the anonymous click listener can read this row's buy button when the click
        // happens.
        final ViewHolder finalHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // mIid must parse as an int or the click throws, and mSaleTotal is narrowed to int
                // for the call.
                RouteNavigator.openProductWithSales(activity, Integer.parseInt(item.mIid), 0, false,
                        (int) item.mSaleTotal, -1);
                Map<String, String> itemMap = new HashMap<>();
                itemMap.put("item_id", item.mIid);
                itemMap.put("next_router", "商详");
                if (!TextUtils.isEmpty(tab)) {
                    itemMap.put("tab", tab);
                }
                // The event carries the position, the item id, a fixed next_router value, and the
                // tab only when it is non-empty.
                analyse(position, "list_点击", itemMap);
                // The status is read from the button's visibility at click time, which the
                // start-time branch below sets to VISIBLE only for items that have not started.
                String status = finalHolder.btnBuy.getVisibility() == View.VISIBLE ? "未开抢" : "已开抢";
                TuanEventTracker.trackMyremindProductClick(position + "-" + status);

            }
        });

        //产品标签
        if (item.mIconPromotions != null && item.mIconPromotions.size() > 0) {
            // Promotion icons take precedence: when any exist, the savings strip stays hidden and
            // the icons fill the label container.
            holder.llSave.setVisibility(View.GONE);
            ImageLabelUtils.setPromotionIcons(activity, item.mIconPromotions, holder.llLabelContainer);
        } else {
            holder.llLabelContainer.setVisibility(View.GONE);
            //产品省多少钱
            if (item.mPriceOri - item.mPrice > 0 && item.mStock > 0) {
                String priceText = TextSpanUtils.createPriceSpan(item.mPriceOri - item.mPrice, 100);
                holder.tvSave.setText(priceText);
                holder.llSave.setVisibility(View.VISIBLE);
            } else {
                holder.llSave.setVisibility(View.GONE);
            }
        }

        // 无库存
        if (item.mStock > 0) {
            // A stock of zero or less shows the sold-out image instead.
            holder.ivSaleOut.setVisibility(View.GONE);
        } else {
            holder.ivSaleOut.setVisibility(View.VISIBLE);
        }

        //公共标签
        if (TextUtils.isEmpty(item.mPromotionDesc)) {
            // INVISIBLE rather than GONE keeps the strip's space, so rows with and without a
            // promotion text keep the same layout.
            holder.llPromotion.setVisibility(View.INVISIBLE);
        } else {
            holder.llPromotion.setVisibility(View.VISIBLE);
            holder.tvPromotionDesc.setText(item.mPromotionDesc);
            // The icon is loaded only when a URL is present.
            if (!TextUtils.isEmpty(item.mPromotionIcon)) {
                ImageLoader.with(activity).load(item.mPromotionIcon).into(holder.ivPromotionIcon);
            }
        }


        // elapsedSince on mGmtBegin picks one of three states. A negative result means not
        // started: the button is shown, the price is green and the follower count is displayed. A
        // positive result or zero means started: the button is hidden and the sales count is
        // displayed.
        if (TimeUtils.elapsedSince(item.mGmtBegin) < 0) {
            holder.btnBuy.setVisibility(View.VISIBLE);
            holder.btnBuy.setBackgroundResource(R.drawable.tuan_shape_corner_green);
            holder.btnBuy.setTypeface(FontManager.getTypeface(activity.getResources(), 2));
            String openTime = TimeUtils.formatSmartDateTime(item.mGmtBegin);
            String buyText = openTime + "提醒";
            holder.btnBuy.setText(buyText);
            holder.btnBuy.setText("取消提醒");
            holder.tvPrice.setTextColor(activity.getResources().getColor(R.color.text_main_2ccc8c));
            holder.tvSaleCount.setText(item.mFollowedNum + "人想买");
        } else if (TimeUtils.elapsedSince(item.mGmtBegin) > 0) {
            holder.btnBuy.setVisibility(View.INVISIBLE);
            holder.tvSaleCount.setText(item.mSaleTotal + "人已购");
            holder.tvPrice.setTextColor(activity.getResources().getColor(R.color.favor_red));
        } else {
            holder.tvSaleCount.setText(item.mSaleTotal + "人已购");
            holder.btnBuy.setVisibility(View.INVISIBLE);
            holder.tvPrice.setTextColor(activity.getResources().getColor(R.color.favor_red));
        }

        ImageLoader.with(activity).load(item.mImg).centerCrop().asBitmap().into(holder.ivProductImg);

        // The listener is replaced on every bind so it always captures the item now shown in this
        // row.
        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // A logged-out user is sent to the login flow, and the buy listener is not called
                // for that tap.
                if (!AccountManager.isLoggedIn()) {
                    TuanNavigator.ensureLogin(activity);
                    return;
                }
                // setBuyListener must have been called before a logged-in user taps the button.
                buyListener.onBuyClick(item);
            }
        });
        // Both prices are written on every bind, so recycled rows always show the current item's
        // values.
        holder.tvPrice.setPriceText(item.mPrice);
        holder.tvPriceOri.setOrigiPrice(item.mPriceOri);

        holder.llSave.setVisibility(View.GONE);
        return convertView;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setBuyListener(OnBuyClickListener buyListener) {
        this.buyListener = buyListener;
    }

    /**
     * Filled once per inflated row and reused through the view tag, so findViewById runs only when
     * a new row is created.
     */
    protected static class ViewHolder {
        PriceTextView tvPrice;
        PriceTextView tvPriceOri; // 原价
        TextView tvSaleCount; //销量
        TextView btnBuy;
        ImageView ivProductImg;  //产品图
        TextView tvSave; //省多少钱
        LinearLayout llSave;
        TextView tvProductTitle;
        TextView tvProductDesc1;
        TextView tvProductDesc2;

        LinearLayout llLabelContainer;

        ImageView ivSaleOut;  // 秒杀完了
        ImageView ivPromotionIcon;  //公共标签icon
        TextView tvPromotionDesc; //公共标签标题
        LinearLayout llPromotion; //公共标签

        protected ViewHolder() {
            Class<Hack> hackClass = Hack.class;
        }
    }

    public interface OnItemClickListener {

    }

    /**
     * Receives the model of the tapped row, and only after the login check has passed.
     */
    public interface OnBuyClickListener {
        void onBuyClick(MartGroupItemModel itemModel);
    }


}
