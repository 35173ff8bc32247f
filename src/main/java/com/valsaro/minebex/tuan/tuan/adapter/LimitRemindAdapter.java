/*
 * Shows the user's reminder list in two sections: rows from the first list passed to updateItems
 * (positions 0 to mNewCount − 1), then rows from the second list, each section opening with a
 * header built into the row layout. updateItems must run before rows are shown, because getCount,
 * section types and header placement all come from the two counts it stores. bindItem splits on
 * whether the start time is still in the future: upcoming items get a remind button and a stock
 * limit, started items get a sales progress bar and a buy, more-deals or sold-out button. Tapping
 * the button of an item already reminded hands it to the callback set through setRemindCallback.
 */
package com.valsaro.minebex.tuan.tuan.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.core.JsonUtil2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.tuan.api.CompleteCallback;
import com.valsaro.minebex.tuan.support.TuanEventTracker;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.views.LimitPromotionView;
import com.valsaro.minebex.tuan.views.SaleProgressBar;
import com.valsaro.minebex.tuan.views.SelloutImageView;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 限量购-我的提醒
 */
public class LimitRemindAdapter extends BaseDataAdapter<TuanItem> {

    /**
     * Sizes of the two lists from the latest updateItems call; they decide getCount, the section
     * boundary and header rows, independently of how much data has been appended.
     */
    private int mUpdatedCount;
    private int mNewCount;
    /**
     * Colours are resolved once here and reused on every bind.
     */
    private final int whiteColor;
    private final int greenColor;
    private final int redColor;
    /**
     * May stay null; the click handler checks for null before calling it.
     */
    private CompleteCallback<TuanItem> mRemindCallback;

    public LimitRemindAdapter(Activity context) {
        super(context);
        whiteColor = mActivity.getResources().getColor(R.color.white);
        greenColor = mActivity.getResources().getColor(R.color.color_32bc6f);
        redColor = mActivity.getResources().getColor(R.color.color_fe3824);
    }

    /**
     * Counts are overwritten, not added, so positions reflect only this call's lists. Any updated
     * items are first sent as JSON in an update_notice action. New items are appended before
     * updated ones, which is what places the new section first; with both lists empty nothing is
     * appended, but the adapter still notifies.
     */
    public void updateItems(List<TuanItem> itemListNew, List<TuanItem> itemListUpdated) {
        mNewCount = itemListNew.size();
        mUpdatedCount = itemListUpdated.size();
        if (mUpdatedCount > 0) {
            // 跳转 update_notice
            ActionRouter.open(String.format("beibeiaction://minebex/update_notice?events=%s",
                    JsonUtil2.toJson2(itemListUpdated)));
        }

        if (!isEmptyList()) {
            if (mNewCount > 0) {
                append(itemListNew);
            }
            if (mUpdatedCount > 0) {
                append(itemListUpdated);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final LimitRemindHolder holder;
        // Inflation and view lookups happen only for a new row; recycled rows get their holder
        // back from the tag.
        if (view == null) {
            holder = new LimitRemindHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.limit_remind_item, parent, false);
            holder.rootView = view;
            holder.headerLayout = view.findViewById(R.id.limit_remind_header);
            holder.headerLabel = view.findViewById(R.id.v_header_label);
            holder.headerText = (TextView) view.findViewById(R.id.tv_header_titile);
            //商品图
            holder.image = (ImageView) view.findViewById(R.id.img_product);
            //缺货标识
            holder.selloutImage = (SelloutImageView) view.findViewById(R.id.img_sellout);
            // 标题
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            // 活动标签
            holder.promotionView = (LimitPromotionView) view.findViewById(R.id.promotion_container);
            // 国家
            holder.countryContainer = view.findViewById(R.id.product_country_container);
            holder.countryIcon = (ImageView) view.findViewById(R.id.iv_product_country_icon);
            holder.countryName = (TextView) view.findViewById(R.id.tv_product_country_name);
            //价格
            holder.price = (PriceTextView) view.findViewById(R.id.tv_price);
            //原价
            holder.priceOrigin = (PriceTextView) view.findViewById(R.id.tv_origin_price);
            // 操作按钮
            holder.actionButton = (TextView) view.findViewById(R.id.btn_expose);
            // 限购
            holder.limitText = (TextView) view.findViewById(R.id.tv_limit);
            // 进度条
            holder.progressBar = (SaleProgressBar) view.findViewById(R.id.sale_progressbar);
            // 角标
            holder.labelContainer = (LinearLayout) view.findViewById(R.id.ll_label_container);
            view.setTag(holder);
        } else {
            holder = (LimitRemindHolder) view.getTag();
        }
        // The item comes from getItem, so the row order follows the append order set in
        // updateItems.
        bindItem(getItem(position), holder, position);
        return view;
    }

    @Override
    public int getCount() {
        // Row count is the sum of the two stored counts, e.g. 3 new and 2 updated give 5 rows.
        return mUpdatedCount + mNewCount;
    }

    private void bindItem(final TuanItem item, LimitRemindHolder holder, final int position) {
        // Header visibility and text are set first, because every row layout carries a header that
        // is hidden on most positions.
        updateHeader(holder, position);
        LabelViews.showLabelText(item.mTagDesc, item.mTitle, holder.title);
        ImageLoader.with(mActivity)
                .load(item.mImage)
                .middle()
                .placeholderMiddle()
                .into(holder.image);
        // 角标
        LabelViews.showIconPromotions(mActivity, item.mIconPromotions, holder.labelContainer);
        // 标签
        holder.promotionView.bindItem(item);
        holder.selloutImage.setSellout(item.mSurplusStock, item.mBeginTime);
        // 国家
        if (!TextUtils.isEmpty(item.mCountryName)) {
            holder.countryContainer.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity)
                    .load(item.mCountryCircleIcon)
                    .optimizeNetwork()
                    .into(holder.countryIcon);
            holder.countryName.setText(item.mCountryName);
        } else {
            holder.countryContainer.setVisibility(View.GONE);
        }

        // Not started yet: the remind button and the stock limit are shown instead of sales
        // progress.
        if (TimeUtils.isInFuture(item.mBeginTime)) {
            // 按钮
            if (TuanUtils.queryNoticeStatus(item.mIId)) {
                // 取消提醒
                holder.actionButton.setBackgroundResource(R.drawable.tuan_shape_corner_white);
                holder.actionButton.setTextColor(greenColor);
                holder.actionButton.setText("取消提醒");
            } else {
                // 提醒我
                holder.actionButton.setBackgroundResource(R.drawable.tuan_shape_corner_green);
                holder.actionButton.setTextColor(whiteColor);
                holder.actionButton.setText("提醒我");
            }
            // 进度条
            holder.progressBar.setVisibility(View.GONE);
            // 限购
            holder.limitText.setTextColor(greenColor);
            // The limit shows the total stock, e.g. 50 gives "限量50件".
            holder.limitText.setText("限量" + item.mTotalStock + "件");
            // 价格
            holder.price.setTextColor(greenColor);
            // 提醒按钮
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to login and the handler returns before any
                    // callback or tracking.
                    if (!UserManager.isLoggedIn()) {
                        TuanNavigator.redirectToLoginIfNeeded(mActivity);
                        return;
                    }
                    // Only an item already reminded is passed to the callback; for one not
                    // reminded, only the tracking below runs.
                    if (TuanUtils.queryNoticeStatus(item.mIId)) {
                        // 是否已经添加提醒
                        if (mRemindCallback != null) {
                            mRemindCallback.onComplete(item);
                        }
                    }

                    // Tracking runs for every logged-in tap, with the same flag "1" whatever the
                    // reminder state was.
                    TuanEventTracker.trackSetReminderClick("我的提醒", false);
                    Map maps = new HashMap<>();
                    maps.put("item_id", item.mIId);
                    maps.put("flag", "1");
                    analyse(position, "限量购_我的提醒_提醒_点击", maps);
                }
            });

        } else {
            // 已抢数量
            holder.limitText.setTextColor(redColor);
            // Started: the limit text turns into a red sold count, formatted with the "件" unit.
            holder.limitText.setText("已抢" + TuanUtils.formatCount(item.mSaleNumber, "件"));

            // 进度条
            holder.progressBar.setVisibility(View.VISIBLE);
            // The bar compares units sold against total stock.
            holder.progressBar.setSaleProgress(item.mSaleNumber, item.mTotalStock);
            // 价格
            holder.price.setTextColor(redColor);
            // Out of stock: a seckill item offers "更多优惠", which opens the more-deals page; any
            // other item shows a grey "已抢光" and the button is made non-clickable.
            if (item.mSurplusStock <= 0) {
                if (item.mIsSeckill) {
                    // 更多优惠
                    holder.actionButton.setBackgroundResource(R.drawable.tuan_limit_shape_more);
                    holder.actionButton.setTextColor(redColor);
                    holder.actionButton.setText("更多优惠");
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openMoreDeals(item);
                        }
                    });

                } else {
                    // 展示无货文案
                    holder.actionButton.setBackgroundResource(R.drawable.tuan_shape_limit_grey);
                    holder.actionButton.setTextColor(whiteColor);
                    holder.actionButton.setText("已抢光");
                    holder.actionButton.setClickable(false);
                }

            } else {
                // 立即抢
                holder.actionButton.setBackgroundResource(R.drawable.tuan_shape_limit_red);
                holder.actionButton.setTextColor(whiteColor);
                holder.actionButton.setText("立即抢");
                holder.actionButton.setClickable(false);
            }
        }

        // Prices are set after the branch because both states show them; only their colour differs
        // by branch.
        holder.price.setPrice(item.mPrice);
        holder.priceOrigin.setOrigiPrice(item.mPriceOri);
        // 点击事件
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a jump target the product is opened with its id, vid, sold count and
                // total stock; otherwise the jump target alone is used.
                if (TextUtils.isEmpty(item.mJumpTarget)) {
                    TuanRouter.openProductWithSid(mActivity, item.mIId, item.mVId, item.mSaleNumber, item.mTotalStock);
                } else {
                    TuanRouter.openProductByJumpTarget(mActivity, item.mJumpTarget);
                }
                Map maps = new HashMap<>();
                maps.put("item_id", item.mIId);
                analyse(position, "限量购_我的提醒_list_点击", maps);
            }
        });
    }

    /**
     * Header text and colour depend on the section at this position, and visibility is limited to
     * each section's first row. With 3 new and 2 updated items, position 0 gets the red "已开抢"
     * header, position 3 the green "还未开抢" header, and positions 1, 2 and 4 hide it.
     */
    private void updateHeader(LimitRemindHolder holder, int position) {
        if (isEmptyList()) {
            holder.headerLabel.setBackgroundResource(R.color.color_32bc6f);
            holder.headerText.setText("商品还未开抢，敬请期待");
            holder.headerText.setTextColor(greenColor);
        } else {
            // With new items present, the first header is red; the header at the section boundary
            // (position == mNewCount) is green and gets a 36dp height with a 9dp top margin,
            // spacing it from the rows above. Other positions keep their old text, but their
            // header is hidden below.
            if (mNewCount > 0) {
                if (position == 0) {
                    holder.headerLabel.setBackgroundResource(R.color.color_fe3824);
                    holder.headerText.setTextColor(redColor);
                    holder.headerText.setText("以下商品已开抢，千万别错过哦");
                } else if (position == mNewCount) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(36.0f));
                    params.setMargins(0, DisplayUtils.dip2px(9.0f), 0, 0);
                    holder.headerLayout.setLayoutParams(params);

                    holder.headerLabel.setBackgroundResource(R.color.color_32bc6f);
                    holder.headerText.setTextColor(greenColor);
                    holder.headerText.setText("商品还未开抢，敬请期待");
                }
            } else if (mUpdatedCount > 0) {
                holder.headerLabel.setBackgroundResource(R.color.color_32bc6f);
                holder.headerText.setTextColor(greenColor);
                holder.headerText.setText("商品还未开抢，敬请期待");
            }
        }

        // When both counts are zero the header is shown only at position 1; otherwise only at
        // positions 0 and mNewCount, the first row of each section.
        if (isEmptyList()) {
            if (position == 1) {
                holder.headerLayout.setVisibility(View.VISIBLE);
            } else {
                holder.headerLayout.setVisibility(View.GONE);
            }
        } else {
            if (position != 0 && position != mNewCount) {
                holder.headerLayout.setVisibility(View.GONE);
            } else {
                holder.headerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the more-deals page with the item id in the URL query and image, title, stock, sold
     * count and prices in a Bundle.
     */
    private void openMoreDeals(TuanItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("image", item.mImage);
        bundle.putString("title", item.mTitle);
        bundle.putInt("totalStock", item.mTotalStock);
        bundle.putInt("saleNumber", item.mSaleNumber);
        bundle.putInt("price", item.mPrice);
        bundle.putInt("priceOri", item.mPriceOri);
        HBRouter.open(mActivity, String.format("minebex://bb/tuan/limit_more?iid=%d", Integer.valueOf(item.mIId)), bundle);
    }

    /**
     * Section of a row: 1 when both counts are zero, 2 for rows before mNewCount, 3 for rows from
     * mNewCount on. With mNewCount 3, positions 0–2 give 2 and position 3 onward gives 3; with
     * only updated items every row gives 3.
     */
    public int getSectionType(int position) {
        if (isEmptyList()) {
            return 1;
        } else {
            if (mNewCount > 0) {
                if (position < mNewCount) {
                    return 2;
                } else {
                    return 3;
                }
            } else if (mUpdatedCount > 0) {
                return 3;
            } else {
                return 0;
            }
        }
    }

    /**
     * True only when the latest updateItems call passed two empty lists.
     */
    public boolean isEmptyList() {
        return mNewCount == 0 && mUpdatedCount == 0;
    }

    /**
     * Views of one row, including its section header, kept in the row's tag for reuse.
     */
    private static class LimitRemindHolder {
        private View rootView;
        private View headerLayout;
        private View headerLabel;
        // 分组头
        private TextView headerText;
        // 商品图
        private ImageView image;
        private SelloutImageView selloutImage;
        // 标题
        private TextView title;
        private LimitPromotionView promotionView;
        private View countryContainer;
        private ImageView countryIcon;
        private TextView countryName;
        // 价格
        private PriceTextView price;
        // 原价
        private PriceTextView priceOrigin;
        // 操作按钮
        private TextView actionButton;
        private TextView limitText;
        // 进度条
        private SaleProgressBar progressBar;
        // 角标
        private LinearLayout labelContainer;
    }

    /**
     * Replaces any earlier callback; passing null turns the callback off.
     */
    public void setRemindCallback(CompleteCallback<TuanItem> remindCallback) {
        this.mRemindCallback = remindCallback;
    }
}
