/*
 * Prepares share data for a product detail page and hands it to the BBShareHelper base.
 * onShareResult clears the pending coupon unless the result code is 2. It then fills the model's
 * ShareInfo from the item and the selected SKU: mini-program id and path, a price-prefixed title,
 * share links and template data. Last, it calls share. createHeaderView reads the ShareInfo that
 * onShareResult stored and builds a title and description header, replacing @@...@@ placeholders
 * with prices of the selected SKU.
 */
package com.valsaro.minebex.pdtdetail.helper;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbautumn.AutumnManager;
import com.google.gson.JsonObject;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.pdtdetail.utils.TakeCouponHolder;
import com.valsaro.minebex.share.BBShareHelper;
import com.valsaro.minebex.utils.TextFormatUtils;

import java.util.HashMap;
import java.util.Map;

public final class ShareDialogPresenter extends BBShareHelper {
    private TakeCouponHolder couponHolder;
    private PdtDetailActivity activity2;
    private PdtDetailModel itemModel;
    private ItemDetail.ShareInfo shareInfo;

    public ShareDialogPresenter(PdtDetailActivity activity, PdtDetailModel itemModel, AutumnManager autumnManager, TakeCouponHolder couponHolder) {
        super(activity, autumnManager);
        this.activity2 = activity;
        this.itemModel = itemModel;
        this.couponHolder = couponHolder;
    }

    @Override
    public final View createHeaderView() {
        // If both the title and the description are empty, the base class header is used.
        if (!TextUtils.isEmpty(shareInfo.mDialogTitle) || !TextUtils.isEmpty(shareInfo.mDialogDesc)) {
            View view = LayoutInflater.from(activity2)
                    .inflate(R.layout.pdt_share_topview, null);

            TextView titleView = view.findViewById(R.id.dialog_title);
            TextView descView = view.findViewById(R.id.dialog_desc);
            if (TextUtils.isEmpty(shareInfo.mDialogTitle)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                // Placeholders are replaced first, then the text goes through
                // TextFormatUtils.format.
                titleView.setText(TextFormatUtils.format(replaceVars(shareInfo.mDialogTitle), 0, null, null));
            }
            if (TextUtils.isEmpty(shareInfo.mDialogDesc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(TextFormatUtils.format(replaceVars(shareInfo.mDialogDesc), 0, null, null));
            }
            return view;
        }
        return super.createHeaderView();
    }

    public final void onShareResult(int resultCode, String fromPage) {

        // Reset on every result, before any of the early returns.
        PdtDetailActivity.becomeCaptainNotified = false;
        //结果码不为2时清空待领取的优惠券
        if (resultCode != 2) {
            couponHolder.pendingCouponId = "";
        }

        // Stored in the field before the null checks, so createHeaderView sees the latest
        // ShareInfo even when no share follows.
        shareInfo = itemModel.getShareInfo();
        if (shareInfo == null) {
            return;
        }
        if (itemModel.selectedSku == null) {
            return;
        }
        ItemDetail item = itemModel.itemDetail.value;
        SKU sku = itemModel.selectedSku.value;
        // Any missing piece (share info, SKU holder, item or SKU) ends the call without sharing.
        if (item == null || sku == null) {
            return;
        }
        if (shareInfo.mChannel.contains("miniprogram")) {
            shareInfo.mMiniprogramId = sku.mMinProgramId;
            shareInfo.mMiniprogramPath = sku.mMinProgramPath;
            // Example: a minimum price of 59 turns the title Shoes into ¥59|Shoes.
            shareInfo.mTitle = "¥" + item.getMinPrice() + "|" + shareInfo.mTitle;
        }

        // The SKU's share links replace the ShareInfo's only when they are present.
        if (sku.mShareLinks != null) {
            shareInfo.mShareLink = sku.mShareLinks;
        }

        JsonObject templateData = item.mShareTemplateArea;
        // Without template data the method returns here, so share is never called.
        if (templateData == null) {
            return;
        }
        // The price fields, plus avatar and nickname when the SKU has user info, are written into
        // the item's own JSON object before it is attached to ShareInfo.
        templateData.addProperty("price", item.getMinPrice());
        templateData.addProperty("origin_price", item.getMinOriginPrice());
        if (sku.mUserInfo != null) {
            templateData.addProperty("avatar", sku.mUserInfo.avatar);
            templateData.addProperty("nickname", sku.mUserInfo.nick);
        }
        shareInfo.mTemplateData = templateData;
        shareInfo.mTemplateName = "bb_product_share_product";

        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("item_id", item.mId);
        // e_name is added only for a non-empty fromPage.
        if (!TextUtils.isEmpty(fromPage)) {
            eventMap.put("e_name", fromPage);
        }
        setShareParams(eventMap);

        share(shareInfo);

    }

    private String replaceVars(String title) {
        if (TextUtils.isEmpty(title)) {
            return title;
        }
        if (title.contains("@@cashback@@")) {
            title = title.replace("@@cashback@@", itemModel.itemDetail.value.getSelectSKUCmsPrice());
        }
        if (title.contains("@@price@@")) {
            title = title.replace("@@price@@", itemModel.itemDetail.value.getSelectSKUPrice());
        }
        if (title.contains("@@origin_price@@")) {
            title = title.replace("@@origin_price@@", itemModel.itemDetail.value.getSelectSKUPriceOrig());
        }
        if (title.contains("@@cashback_base@@")) {
            title = title.replace("@@cashback_base@@", itemModel.itemDetail.value.getSelectSKUCashbackBase());
        }
        if (title.contains("@@earncash@@")) {
            title = title.replace("@@earncash@@", itemModel.itemDetail.value.getSelectSKUEarnPrice());
        }
        if (title.contains("@@earncash_vip@@")) {
            title = title.replace("@@earncash_vip@@", itemModel.itemDetail.value.getVipEarnPrice());
        }
        if (title.contains("@@earncash_captain@@")) {
            title = title.replace("@@earncash_captain@@", itemModel.itemDetail.value.getCaptainEarnPrice());
        }
        return title;
    }

}
