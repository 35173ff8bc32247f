/*
 * Fills the price header of a product detail screen from the observed PdtDetailModel. createView
 * inflates the layout, builds a PriceLayoutHolder, a TuanPriceLayoutHolder and a PriceAreaHolder,
 * and registers this delegate on three model values; it must run before update, which uses those
 * holders. Each update copies the current ItemDetail, clears skuPriceCallback, prepares the
 * PriceAreaHolder for the "normal_v933" and "pinhaohuo_v933" types, then runs the tuan refresher
 * and the plain refresher in that order. The refresher whose layout becomes visible installs a new
 * skuPriceCallback, and priceSkuListener forwards later SKU selections to it, or to the
 * PriceAreaHolder when none is installed.
 */
package com.valsaro.minebex.pdtdetail;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.bizview.factory.ColorParser;
import com.valsaro.minebex.pdtdetail.helper.DetailScrollListener;
import com.valsaro.minebex.pdtdetail.holder.PriceAreaHolder;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.PdtDetailPriceArea;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.pdtdetail.utils.UiUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ViewUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Receives model changes as an Observer; activity, used here for inflation and color lookups,
 * comes from the DetailScrollListener base.
 */
public final class PdtDetailPriceDelegate extends DetailScrollListener implements Observer {
    /**
     * Routes SKU selections: a non-null skuPriceCallback, installed by whichever refresher showed
     * its layout during the last update, takes them, otherwise the PriceAreaHolder renders them.
     * In the callbacks below, a null stock means fall back to the minimum-price stock.
     */
    public SkuPanelController.SkuTextListener priceSkuListener = (sku, skuIndex, stock) -> {
        if (this.skuPriceCallback != null) {
            this.skuPriceCallback.onSkuText(sku, skuIndex, stock);
        } else {
            this.priceAreaHolder.onSkuText(sku, skuIndex, stock);
        }
    };
    private PriceLayoutHolder priceLayout;
    private TuanPriceLayoutHolder tuanLayout;
    private PriceAreaHolder priceAreaHolder;
    /**
     * Set at the start of every update and read by both refreshers, their callbacks,
     * showOriginPriceOrCouponTip and bindPintuanEarnCash; when the model holds no detail, update
     * returns early and the previous value stays.
     */
    ItemDetail itemDetail;
    /**
     * The same model handed to the base constructor, kept for observer registration and for the
     * sale, follow and selected-SKU values.
     */
    PdtDetailModel model2;

    public PdtDetailPriceDelegate(PdtDetailActivity activity, PdtDetailModel detailModel) {
        super(activity, detailModel);
        model2 = detailModel;
    }

    /**
     * The holders are built before the observers are registered, so any update that follows finds
     * priceLayout, tuanLayout and priceAreaHolder in place. The view is inflated with attachToRoot
     * false, so the caller adds it to parent.
     */
    public final View createView(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_price, parent, false);
        priceLayout = new PriceLayoutHolder(view);
        tuanLayout = new TuanPriceLayoutHolder(view);
        LinearLayout container = view.findViewById(R.id.root_ll);
        priceAreaHolder = new PriceAreaHolder(activity, container);
        // All three registrations lead to the same update, which reads only the item detail and
        // the sale, follow and SKU fields, whatever value changed.
        model2.addObserver(model2.itemDetail, this);
        model2.addObserver(model2.recommendList, this);
        model2.addObserver(model2.lock, this);
        return view;
    }

    @Override
    public final void onResume() {
    }

    @Override
    public void update(Observable o, Object arg) {
        // Rereads the detail from the model instead of using o or arg, so every observed change
        // causes a full refresh; a null detail leaves every view as it was.
        itemDetail = model2.itemDetail.value;
        if (itemDetail == null) {
            return;
        }
        // Cleared before the refreshers run so a callback from a layout that is now hidden stops
        // receiving SKU selections; at most one refresher reinstalls it, since the tuan one needs
        // type "xianlianggou" with an item and the plain one skips exactly that case.
        skuPriceCallback = null;
        // Prepare the price area holder used for the v933 price styles
        PriceAreaHolder holder = priceAreaHolder;
        // Both sub-holders are given GONE first; if no v933 item matches below, neither is chosen
        // and they stay that way.
        holder.vipHolder.onStateChanged(View.GONE);
        holder.normalHolder.onStateChanged(View.GONE);
        // A productSaleNum of -1 switches to the selected SKU's sold count: -1 with a selected SKU
        // whose mProductSoldNum is 37 gives 37, while -1 with no selection stays -1. Both
        // refreshers repeat this rule.
        holder.quantity = model2.productSaleNum == -1 && model2.selectedSku.value != null
                ? model2.selectedSku.value.mProductSoldNum : model2.productSaleNum;
        holder.priceArea = itemDetail.getPriceArea(model2.sceneTag);
        if (holder.priceArea != null) {
            // Same -1 rule for the follow count, falling back to the price area's followedNum:
            // productFollowNum -1 and followedNum 250 gives 250.
            holder.priceType = model2.productFollowNum == -1 ? holder.priceArea.followedNum : model2.productFollowNum;
            SKU selected = model2.selectedSku.value;
            holder.vipIcon = selected != null ? selected.priceVipIcon : null;
            holder.itemDetail = itemDetail;
            holder.normalItem = null;
            // Only these two types with a non-null item set normalItem; any other type leaves it
            // null and skips the SKU render below.
            if ("normal_v933".equals(holder.priceArea.type) && holder.priceArea.normalV933Item != null) {
                holder.normalItem = holder.priceArea.normalV933Item;
            } else if ("pinhaohuo_v933".equals(holder.priceArea.type) && holder.priceArea.pinhaohuoV933Item != null) {
                holder.normalItem = holder.priceArea.pinhaohuoV933Item;
            }
            if (holder.normalItem != null) {
                SKU vipSku = model2.selectedSku.value;
                // A selected SKU with vipState 1 picks the vip holder; no selection or any other
                // state picks the normal one. The onSkuText call with a null stock then draws the
                // initial state.
                holder.currentHolder = vipSku != null && vipSku.vipState == 1 ? holder.vipHolder : holder.normalHolder;
                holder.onSkuText(null, -1, null);
            }
        }
        // Both refreshers run on every update because each one sets its own layout's visibility;
        // whichever ends up visible is the one that installs skuPriceCallback.
        tuanLayout.refresher.run();
        priceLayout.refresher.run();
    }

    /**
     * Null from the start of each update until a shown refresher installs one; priceSkuListener
     * checks it on every SKU event.
     */
    SkuPanelController.NoopSkuListener skuPriceCallback;

    /**
     * Binds the plain price layout, shown for every price type except "xianlianggou",
     * "normal_v933" and "pinhaohuo_v933" when their item is present. Views are looked up once in
     * the constructor and captured by refresher, so refresher can run again and again against the
     * same inflated view.
     */
    final class PriceLayoutHolder {
        Runnable refresher;

        public PriceLayoutHolder(View itemView) {
            // 基本信息
            View mPriceLayout = itemView.findViewById(R.id.price_layout);
            itemView.findViewById(R.id.ll_icons);
            TextView mPriceTv = itemView.findViewById(R.id.tv_price);
            TextView mPriceOldTv = mPriceLayout.findViewById(R.id.tv_origin_price);
            TextView mCouponTip = mPriceLayout.findViewById(R.id.tv_price_coupon_tip);
            TextView mSelledCount = mPriceLayout.findViewById(R.id.selled_count);

            // 赚钱Layout
            View mEarnCashLayout = mPriceLayout.findViewById(R.id.earncash_area_container);
            TextView mEaracashPreFixTV = mPriceLayout.findViewById(R.id.earncash_prefix);
            TextView mEarnCashPriceTv = mPriceLayout.findViewById(R.id.earncash_price);

            //价格说明拼团文案
            LinearLayout priceDescLayout = mPriceLayout.findViewById(R.id.ll_pdtdetail_price_area_show_vip_cms);
            TextView priceDescTv = mPriceLayout.findViewById(R.id.tv_show_vip_cms);

            TextView mPostCouponPriceDescTv = mPriceLayout.findViewById(R.id.tv_post_coupon_price_desc);
            TextView mPriceDescTv = mPriceLayout.findViewById(R.id.tv_price_desc);

            // setFlags replaces all paint flags with just strike-through and anti-aliasing, so
            // whatever this view shows is drawn struck out.
            mPriceOldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            refresher = () -> {
                SKU.SKUStock stockForShow;
                // The price area is fetched again for the current sceneTag on each run rather than
                // taken from the PriceAreaHolder.
                PdtDetailPriceArea priceArea = itemDetail.getPriceArea(model2.sceneTag);
                if ("xianlianggou".equals(priceArea.type) && priceArea.xianLiangGouItem != null) {
                    mPriceLayout.setVisibility(View.GONE);
                } else if ("normal_v933".equals(priceArea.type) && priceArea.normalV933Item != null) {
                    mPriceLayout.setVisibility(View.GONE);
                } else if ("pinhaohuo_v933".equals(priceArea.type) && priceArea.pinhaohuoV933Item != null) {
                    mPriceLayout.setVisibility(View.GONE);
                } else {
                    // 除以上三个价格类型之外的类型，显示原来的头部价格样式
                    mPriceLayout.setVisibility(View.VISIBLE);
                    // A positive elapsedSince for mBeginTime picks price color 2, anything else
                    // the preview color; the non-pintuan SKU path below later replaces this color
                    // with mTemaiPriceColor.
                    if (TimeUtils.elapsedSince(itemDetail.mBeginTime) > 0) {
                        mPriceTv.setTextColor(ContextCompat.getColor(activity, R.color.pdt_price_area_price_color_2));
                    } else {
                        mPriceTv.setTextColor(ContextCompat.getColor(activity, R.color.pdt_price_area_preview_price_color));
                    }
                    // A fresh callback is created on each run and captures this holder's views;
                    // the previous one is dropped when the field is overwritten.
                    skuPriceCallback = new SkuPanelController.NoopSkuListener() {
                        @Override
                        public void onSkuText(CharSequence sku, int skuIndex, SKU.SKUStock stock) {
                            // A null stock, as in the initial render, falls back to the
                            // minimum-price stock, and the choice is recorded on itemDetail before
                            // anything is drawn.
                            SKU.SKUStock currSkuStock = stock == null ? itemDetail.getMinPriceStock() : stock;
                            itemDetail.setShowingPriceSkuStock(currSkuStock);
                            // With no stock at all, the item-level price is shown with 24dp
                            // integer digits, using the group price for pintuan items, and the
                            // method returns before the stock-based rules, so the description rows
                            // keep their previous state.
                            if (currSkuStock == null) {
                                if (itemDetail.isPinTuan()) {
                                    mPriceTv.setText(formatPriceWithSize(itemDetail.mPinTuanData.mGroupPrice, 24));
                                    mPriceTv.setVisibility(View.VISIBLE);
                                } else {
                                    mPriceTv.setText(formatPriceWithSize(itemDetail.mPrice, 24));
                                    mPriceTv.setVisibility(View.VISIBLE);
                                }
                                showOriginPriceOrCouponTip(mPriceOldTv, formatPrice(itemDetail.mPriceOrig), mCouponTip);
                                mEarnCashLayout.setVisibility(View.GONE);
                                return;
                            }
                            Paint tp = mPriceTv.getPaint();
                            // Earn-cash display needs both the item flag and a positive per-stock
                            // earnCash; it hides the coupon tip, leaves the origin price view
                            // untouched and drops the bold price. Otherwise the origin price or
                            // coupon tip is shown and the price is bold.
                            if (itemDetail.mIsEarnCashItem && currSkuStock.earnCash > 0) {
                                mCouponTip.setVisibility(View.GONE);
                                mEarnCashLayout.setVisibility(View.VISIBLE);
                                mEarnCashPriceTv.setText(AppUtils3.formatTrimmedDecimal(currSkuStock.earnCash, 100));
                                mEarnCashPriceTv.setTextColor(ColorParser.parseColorOrDefault(itemDetail.mCmsColor, "#666666"));
                                mEaracashPreFixTV.setText(itemDetail.mEarnCashPrefix);
                                mEaracashPreFixTV.setTextColor(ColorParser.parseColorOrDefault(itemDetail.mCmsColor, "#666666"));
                                tp.setFakeBoldText(false);
                            } else {
                                mEarnCashLayout.setVisibility(View.GONE);
                                showOriginPriceOrCouponTip(mPriceOldTv, formatPrice(currSkuStock.originPrice), mCouponTip);
                                tp.setFakeBoldText(true);
                            }
                            // Pintuan items show pintuanPrice and keep the color chosen above;
                            // others show price and take mTemaiPriceColor, falling back to
                            // #FF1A1A.
                            if (itemDetail.isPinTuan()) {
                                mPriceTv.setText(formatPriceWithSmallSymbol(currSkuStock.pintuanPrice));
                                mPriceTv.setVisibility(View.VISIBLE);
                            } else {
                                mPriceTv.setText(formatPriceWithSmallSymbol(currSkuStock.price));
                                mPriceTv.setTextColor(ColorParser.parseColorOrDefault(itemDetail.mTemaiPriceColor, "#FF1A1A"));
                                mPriceTv.setVisibility(View.VISIBLE);
                            }
                            //价格说明、拼团文案
                            bindVipCmsDesc(itemDetail, priceDescTv, priceDescLayout);

                            //原价展示规则
                            bindPintuanEarnCash(currSkuStock, mPriceOldTv);

                            //价格
                            if (!TextUtils.isEmpty(currSkuStock.postCouponPriceDesc) && !TextUtils.isEmpty(currSkuStock.priceDesc)) {
                                //价格区域展示券后价描述
                                ViewUtils.setFormattedTextOrGone(mPostCouponPriceDescTv, currSkuStock.postCouponPriceDesc);
                                ViewUtils.setFormattedTextOrGone(mPriceDescTv, currSkuStock.priceDesc);
                                // Runs after the earn-cash and price branches above, so hiding
                                // mPriceTv and mEarnCashLayout here overrides the visibility they
                                // just set. Both descriptions must be non-empty; if only one is
                                // present, neither is shown.
                                if (mPostCouponPriceDescTv != null) {
                                    mPostCouponPriceDescTv.setVisibility(View.VISIBLE);
                                }
                                if (mPriceDescTv != null) {
                                    mPriceDescTv.setVisibility(View.VISIBLE);
                                }

                                //当有券后价描述时，隐藏价格tv、赚钱Layout
                                if (mPriceTv != null) {
                                    mPriceTv.setVisibility(View.GONE);
                                }
                                if (mEarnCashLayout!= null){
                                    mEarnCashLayout.setVisibility(View.GONE);
                                }
                                if (mSelledCount != null){
                                    mSelledCount.setVisibility(View.GONE);
                                }
                            } else {
                                //价格区域不展示券后价描述
                                if (mPostCouponPriceDescTv != null) {
                                    // mPriceTv was already made visible above, so in this case
                                    // only the two description views need hiding.
                                    mPostCouponPriceDescTv.setVisibility(View.GONE);
                                }
                                if (mPriceDescTv != null) {
                                    mPriceDescTv.setVisibility(View.GONE);
                                }
                            }
                        }
                    };
                    // Initial render with the minimum-price stock; the lines that follow then redo
                    // parts of that render at item level.
                    skuPriceCallback.onSkuText(null, -1, null);
                    // Runs after the callback, so the origin price shows itemDetail.mPriceOrig
                    // instead of the stock's originPrice, unless a newer-coupon text takes its
                    // place.
                    showOriginPriceOrCouponTip(mPriceOldTv, formatPrice(itemDetail.mPriceOrig), mCouponTip);

                    //selled
                    int soldCount = model2.productSaleNum == -1 && model2.selectedSku.value != null
                            ? model2.selectedSku.value.mProductSoldNum : model2.productSaleNum;
                    // A positive elapsed time makes the row show a sold count, anything else a
                    // follow count. A sold count of 0 clears the text; otherwise the text depends
                    // on the price type, so type "normal" with count 12 gives "12" followed by
                    // normalItem.soldNumPostfix, and a type matching none of the branches gives an
                    // empty string.
                    if (TimeUtils.elapsedSince(itemDetail.mBeginTime) > 0) {
                        if (soldCount == 0) {
                            mSelledCount.setText("");
                        } else {
                            StringBuilder soldNumStrb = new StringBuilder();
                            if (priceArea != null) {
                                String priceType = priceArea.type;
                                if ("xianlianggou".equals(priceType)
                                        && priceArea.xianLiangGouItem != null) {
                                    soldNumStrb.append(priceArea.xianLiangGouItem.soldNumPrefix)
                                            .append(soldCount)
                                            .append(priceArea.xianLiangGouItem.soldNumPostfix);
                                } else if ("pinhaohuo".equals(priceType)
                                        && priceArea.pinHaoHuoItem != null) {
                                    soldNumStrb.append(soldCount).append(priceArea.pinHaoHuoItem.soldNumPostfix);
                                } else if ("normal".equals(priceType)
                                        && priceArea.normalItem != null) {
                                    soldNumStrb.append(soldCount).append(priceArea.normalItem.soldNumPostfix);
                                }
                            }
                            mSelledCount.setText(soldNumStrb.toString());
                        }
                    } else {
                        // The int is concatenated with followedNumPostfix, so a followedNum of 250
                        // reached through the -1 fallback gives "250" followed by the postfix.
                        int followCount = model2.productFollowNum == -1 && priceArea != null
                                ? priceArea.followedNum : model2.productFollowNum;
                        mSelledCount.setText(followCount + priceArea.followedNumPostfix);
                    }
                    //价格说明、拼团文案
                    bindVipCmsDesc(itemDetail, priceDescTv, priceDescLayout);


                    // The item-level minimum-price stock drives the pintuan origin rule and the
                    // description check below, repeating what the initial callback render did;
                    // with a null stock, a pintuanEarnCashType 1 origin price is left as it was
                    // and both description views are hidden.
                    stockForShow = itemDetail.getMinPriceStock();
                    //原价展示规则
                    bindPintuanEarnCash(stockForShow, mPriceOldTv);

                    if (stockForShow != null && !TextUtils.isEmpty(stockForShow.postCouponPriceDesc)
                            && !TextUtils.isEmpty(stockForShow.priceDesc)) {
                        //价格区域展示券后价描述
                        ViewUtils.setFormattedTextOrGone(mPostCouponPriceDescTv, stockForShow.postCouponPriceDesc);
                        ViewUtils.setFormattedTextOrGone(mPriceDescTv, stockForShow.priceDesc);
                        if (mPostCouponPriceDescTv != null) {
                            mPostCouponPriceDescTv.setVisibility(View.VISIBLE);
                        }
                        if (mPriceDescTv != null) {
                            mPriceDescTv.setVisibility(View.VISIBLE);
                        }

                        //当有券后价描述时，隐藏价格tv、赚钱Layout
                        if (mPriceTv != null) {
                            mPriceTv.setVisibility(View.GONE);
                        }
                        if (mEarnCashLayout!= null){
                            mEarnCashLayout.setVisibility(View.GONE);
                        }
                        if (mSelledCount != null){
                            mSelledCount.setVisibility(View.GONE);
                        }
                    } else {
                        //价格区域不展示券后价描述
                        if (mPostCouponPriceDescTv != null) {
                            mPostCouponPriceDescTv.setVisibility(View.GONE);
                        }
                        if (mPriceDescTv != null) {
                            mPriceDescTv.setVisibility(View.GONE);
                        }
                    }
                }
            };
        }
    }

    /**
     * Binds the tuan price layout, visible only for type "xianlianggou" with a non-null
     * xianLiangGouItem and hidden for every other type. Its callback mirrors the plain one, except
     * that the sold row is mPriceSoldNum and is filled from a format pattern.
     */
    final class TuanPriceLayoutHolder {
        final Runnable refresher;

        public TuanPriceLayoutHolder(View itemView) {
            // 基本信息
            View mPriceLayout = itemView.findViewById(R.id.price_layout_tuan);
            TextView mPriceTv = itemView.findViewById(R.id.tv_price_tuan);
            TextView mPriceSoldNum = itemView.findViewById(R.id.tv_total_bought_number);
            TextView mPriceOldTv = mPriceLayout.findViewById(R.id.tv_origin_price);
            TextView mCouponTip = mPriceLayout.findViewById(R.id.tv_price_coupon_tip);

            // 赚钱Layout
            View mEarnCashLayout = mPriceLayout.findViewById(R.id.earncash_area_container);
            TextView mEaracashPreFixTV = mPriceLayout.findViewById(R.id.earncash_prefix);
            TextView mEarnCashPriceTv = mPriceLayout.findViewById(R.id.earncash_price);

            //价格说明拼团文案
            LinearLayout priceDescLayout = mPriceLayout.findViewById(R.id.ll_pdtdetail_price_area_show_vip_cms);
            TextView priceDescTv = mPriceLayout.findViewById(R.id.tv_show_vip_cms);

            mPriceLayout.findViewById(R.id.ll_price_container);

            TextView mPostCouponPriceDescTv = mPriceLayout.findViewById(R.id.tv_post_coupon_price_desc);
            TextView mPriceDescTv = mPriceLayout.findViewById(R.id.tv_price_desc);

            // Same flag replacement as the plain layout, so this origin price is drawn struck out
            // too.
            mPriceOldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            refresher = () -> {
                PdtDetailPriceArea priceArea = itemDetail.getPriceArea(model2.sceneTag);
                if ("xianlianggou".equals(priceArea.type)
                        && priceArea.xianLiangGouItem != null) {
                    mPriceLayout.setVisibility(View.VISIBLE);
                    if (TimeUtils.elapsedSince(itemDetail.mBeginTime) > 0) {
                        mPriceTv.setTextColor(ContextCompat.getColor(activity, R.color.pdt_price_area_price_color_2));
                    } else {
                        mPriceTv.setTextColor(ContextCompat.getColor(activity, R.color.pdt_price_area_preview_price_color));
                    }

                    skuPriceCallback = new SkuPanelController.NoopSkuListener() {
                        @Override
                        public void onSkuText(CharSequence sku, int skuIndex, SKU.SKUStock skuStock) {
                            // Same fallback as the plain callback: a null stock means the
                            // minimum-price stock, recorded on itemDetail first.
                            SKU.SKUStock currSkuStock = skuStock == null ? itemDetail.getMinPriceStock() : skuStock;
                            itemDetail.setShowingPriceSkuStock(currSkuStock);
                            if (currSkuStock == null) {
                                if (itemDetail.isPinTuan()) {
                                    mPriceTv.setText(formatPriceWithSize(itemDetail.mPinTuanData.mGroupPrice, 24));
                                    mPriceTv.setVisibility(View.VISIBLE);
                                } else {
                                    mPriceTv.setText(formatPriceWithSize(itemDetail.mPrice, 24));
                                    mPriceTv.setVisibility(View.VISIBLE);
                                }
                                // The following call sets the same text again when there is no
                                // coupon tip, or hides this view when there is one.
                                mPriceOldTv.setText(formatPrice(itemDetail.mPriceOrig));
                                showOriginPriceOrCouponTip(mPriceOldTv, formatPrice(itemDetail.mPriceOrig), mCouponTip);
                                mEarnCashLayout.setVisibility(View.GONE);
                                return;
                            }

                            Paint tp = mPriceTv.getPaint();
                            // Same earn-cash rule as the plain layout: the item flag and a
                            // positive earnCash are both required.
                            if (itemDetail.mIsEarnCashItem && currSkuStock.earnCash > 0) {
                                mEarnCashLayout.setVisibility(View.VISIBLE);
                                mCouponTip.setVisibility(View.GONE);
                                mEarnCashPriceTv.setText(AppUtils3.formatTrimmedDecimal(currSkuStock.earnCash, 100));
                                mEarnCashPriceTv.setTextColor(ColorParser.parseColorOrDefault(itemDetail.mCmsColor, "#666666"));
                                mEaracashPreFixTV.setText(itemDetail.mEarnCashPrefix);
                                mEaracashPreFixTV.setTextColor(ColorParser.parseColorOrDefault(itemDetail.mCmsColor, "#666666"));
                                tp.setFakeBoldText(false);
                            } else {
                                mEarnCashLayout.setVisibility(View.GONE);
                                showOriginPriceOrCouponTip(mPriceOldTv, formatPrice(currSkuStock.originPrice), mCouponTip);
                                tp.setFakeBoldText(true);
                            }
                            if (itemDetail.isPinTuan()) {
                                mPriceTv.setText(formatPriceWithSmallSymbol(currSkuStock.pintuanPrice));
                                mPriceTv.setVisibility(View.VISIBLE);
                            } else {
                                mPriceTv.setText(formatPriceWithSmallSymbol(currSkuStock.price));
                                mPriceTv.setTextColor(ColorParser.parseColorOrDefault(itemDetail.mTemaiPriceColor, "#FF1A1A"));
                                mPriceTv.setVisibility(View.VISIBLE);
                            }
                            //价格说明、拼团文案
                            bindVipCmsDesc(itemDetail, priceDescTv, priceDescLayout);

                            //原价展示规则
                            bindPintuanEarnCash(currSkuStock, mPriceOldTv);

                            //价格
                            if (!TextUtils.isEmpty(currSkuStock.postCouponPriceDesc) && !TextUtils.isEmpty(currSkuStock.priceDesc)) {
                                //价格区域展示券后价描述
                                ViewUtils.setFormattedTextOrGone(mPostCouponPriceDescTv, currSkuStock.postCouponPriceDesc);
                                ViewUtils.setFormattedTextOrGone(mPriceDescTv, currSkuStock.priceDesc);
                                // When both descriptions are present they take the place of the
                                // price, the earn-cash row and mPriceSoldNum.
                                if (mPostCouponPriceDescTv != null) {
                                    mPostCouponPriceDescTv.setVisibility(View.VISIBLE);
                                }
                                if (mPriceDescTv != null) {
                                    mPriceDescTv.setVisibility(View.VISIBLE);
                                }

                                //当有券后价描述时，隐藏价格tv、赚钱Layout
                                if (mPriceTv != null) {
                                    mPriceTv.setVisibility(View.GONE);
                                }
                                if (mEarnCashLayout != null) {
                                    mEarnCashLayout.setVisibility(View.GONE);
                                }
                                if (mPriceSoldNum != null) {
                                    mPriceSoldNum.setVisibility(View.GONE);
                                }
                            } else {
                                //价格区域不展示券后价描述
                                if (mPostCouponPriceDescTv != null) {
                                    mPostCouponPriceDescTv.setVisibility(View.GONE);
                                }
                                if (mPriceDescTv != null) {
                                    mPriceDescTv.setVisibility(View.GONE);
                                }
                            }
                        }
                    };
                    // Initial render, after which the item-level origin price overrides the
                    // stock's originPrice, exactly as in the plain layout.
                    skuPriceCallback.onSkuText(null, -1, null);
                    showOriginPriceOrCouponTip(mPriceOldTv, formatPrice(itemDetail.mPriceOrig), mCouponTip);

                    //xianliangounum
                    if (priceArea.xianLiangGouItem.total_sold_des != null) {
                        int soldNum = model2.productSaleNum == -1 && model2.selectedSku.value != null
                                ? model2.selectedSku.value.mProductSoldNum : model2.productSaleNum;
                        mPriceSoldNum.setText(String.format(priceArea.xianLiangGouItem.total_sold_des, soldNum));
                    }
                    //价格说明、拼团文案
                    bindVipCmsDesc(itemDetail, priceDescTv, priceDescLayout);

                    // Read through the model rather than the itemDetail field; update assigned the
                    // field from this same value just before running the refreshers.
                    SKU.SKUStock stockForShow = model2.itemDetail.value.getMinPriceStock();
                    //原价展示规则
                    bindPintuanEarnCash(stockForShow, mPriceOldTv);
                    if (stockForShow != null && !TextUtils.isEmpty(stockForShow.postCouponPriceDesc)
                            && !TextUtils.isEmpty(stockForShow.priceDesc)) {
                        //价格区域展示券后价描述
                        ViewUtils.setFormattedTextOrGone(mPostCouponPriceDescTv, stockForShow.postCouponPriceDesc);
                        ViewUtils.setFormattedTextOrGone(mPriceDescTv, stockForShow.priceDesc);
                        if (mPostCouponPriceDescTv != null) {
                            mPostCouponPriceDescTv.setVisibility(View.VISIBLE);
                        }
                        if (mPriceDescTv != null) {
                            mPriceDescTv.setVisibility(View.VISIBLE);
                        }

                        //当有券后价描述时，隐藏价格tv、赚钱Layout
                        if (mPriceTv != null) {
                            mPriceTv.setVisibility(View.GONE);
                        }
                        if (mEarnCashLayout!= null){
                            mEarnCashLayout.setVisibility(View.GONE);
                        }
                        if (mPriceSoldNum != null){
                            mPriceSoldNum.setVisibility(View.GONE);
                        }
                    } else {
                        //价格区域不展示券后价描述
                        if (mPostCouponPriceDescTv != null) {
                            mPostCouponPriceDescTv.setVisibility(View.GONE);
                        }
                        if (mPriceDescTv != null) {
                            mPriceDescTv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Every other type, and "xianlianggou" without an item, hides the whole tuan
                    // layout; update has already cleared its old callback, so it no longer
                    // receives SKU selections.
                    mPriceLayout.setVisibility(View.GONE);
                }

            };
        }
    }

    /**
     * Used for every origin-price text; it carries no span, so the whole text takes the TextView's
     * size.
     */
    static CharSequence formatPrice(int price) {
        return "¥" + AppUtils3.formatTrimmedDecimal(price, 100);
    }

    /**
     * The span starts after the ¥ at index 1 and covers as many characters as price / 100 has
     * digits: price 12990 gives 129, three digits, so indexes 1 to 4 get the larger size and any
     * decimal part keeps the view's size. A textSize of zero or less becomes 30dp; the callers
     * here pass 24.
     */
    public static CharSequence formatPriceWithSize(int price, float textSize) {
        String text = "¥" + AppUtils3.formatTrimmedDecimal(price, 100);
        int priceLength = String.valueOf(price / 100).length();
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(new AbsoluteSizeSpan(UiUtils.dpToPx(AppGlobals.getApplication(), textSize <= 0 ? 30 : textSize)), 1, priceLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    // Shows the newer-coupon tip instead of the origin price when one is present
    private void showOriginPriceOrCouponTip(TextView originPriceTv, CharSequence originPrice, TextView couponTipTv) {
        // Reads the coupon text from the itemDetail field, so it must run after update has set it;
        // in the coupon case the originPrice argument goes unused.
        if (!TextUtils.isEmpty(itemDetail.mPriceNewerCouponText)) {
            originPriceTv.setVisibility(View.GONE);
            couponTipTv.setVisibility(View.VISIBLE);
            ViewUtils.setTextOrHideWithVisibility(couponTipTv, itemDetail.mPriceNewerCouponText, View.GONE);
            return;
        }
        originPriceTv.setVisibility(View.VISIBLE);
        couponTipTv.setVisibility(View.GONE);
        originPriceTv.setText(originPrice);
    }

    // Only the currency symbol gets the small size
    private static CharSequence formatPriceWithSmallSymbol(int price) {
        // The span covers index 0 to 1, only the ¥, at 19dp; the digits keep the TextView's own
        // size.
        String text = AppUtils3.formatTrimmedDecimal(price, 100);
        SpannableStringBuilder spannable = new SpannableStringBuilder("¥" + text);
        spannable.setSpan(new AbsoluteSizeSpan(UiUtils.dpToPx(AppGlobals.getApplication(), 19)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Joins the description and the price text, skipping either one when it is empty or the
     * literal string "null" in any letter case: desc "A" with price "NULL" gives "A". An empty
     * result hides both the text and its container; otherwise the text color falls back to
     * #666666.
     */
    private static void bindVipCmsDesc(ItemDetail detail, TextView descTv, View descLayout) {
        String desc = "";
        if (!TextUtils.isEmpty(detail.showVipCmsDesc) && !"null".equalsIgnoreCase(detail.showVipCmsDesc)) {
            desc = desc + detail.showVipCmsDesc;
        }
        if (!TextUtils.isEmpty(detail.showVipCmsPrice) && !"null".equalsIgnoreCase(detail.showVipCmsPrice)) {
            desc = desc + detail.showVipCmsPrice;
        }
        if (TextUtils.isEmpty(desc)) {
            descTv.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
            return;
        }
        ViewUtils.setTextOrHideWithVisibility(descTv, desc, View.GONE);
        ViewUtils.setTextColorOrFallback(descTv, detail.showVipCmsColor, "#666666");
        descTv.setVisibility(View.VISIBLE);
        descLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only on pintuan items; for any other item the origin-price view stays as earlier code
     * set it. pintuanEarnCashType 1 puts the stock's sale price, not its originPrice, into the
     * struck-through view and leaves the view alone when stock is null; any other type hides it.
     * Callers run this after showOriginPriceOrCouponTip, so this rule wins.
     */
    private void bindPintuanEarnCash(SKU.SKUStock stock, TextView originPriceTv) {
        if (itemDetail != null && itemDetail.isPinTuan()) {
            if (itemDetail.pintuanEarnCashType != 0 && itemDetail.pintuanEarnCashType == 1) {
                if (stock != null) {
                    originPriceTv.setVisibility(View.VISIBLE);
                    originPriceTv.setText(formatPrice(stock.price));
                }
            } else {
                originPriceTv.setVisibility(View.GONE);
            }
        }
    }
}
