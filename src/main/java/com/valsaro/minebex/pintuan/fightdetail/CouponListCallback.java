/*
 * Decides which free-order reminder to show after the coupon list request returns. With at least
 * one coupon, it builds a fixed-width dialog that lists up to two coupons, wires each row to its
 * product page and wires the two buttons to the close and view listeners. It then shows the
 * dialog, stores the show time through FreeCouponHelper and tracks an exposure event. With no
 * coupons, it sends a notice-message request instead, and FreeNoticeCallback turns that reply into
 * its own dialog. Errors and completion are ignored, so a failed list request shows nothing and
 * sends no fallback.
 */
package com.valsaro.minebex.pintuan.fightdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.CouponList;
import com.valsaro.minebex.model.CouponProduct;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.request.FightGroupNoticeMsgRequest;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.pintuan.utils.PintuanUtils;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.pintuan.view.FightDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CouponListCallback implements RequestListener {
    private FreeCouponHelper helper;

    public CouponListCallback(FreeCouponHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(Object result) {
        CouponList couponList = (CouponList) result;
        // When the list has no coupons, the dialog is skipped and control falls through to the
        // notice request below.
        if (!CollectionUtils.isEmpty(couponList.mCoupons)) {
            FreeCouponHelper helper = this.helper;
            List<Coupon> list = couponList.mCoupons;
            FightDialog.FightDialogBuilder builder = new FightDialog.FightDialogBuilder(helper.context);
            // The dialog width is fixed at 285dp, converted to pixels for the screen.
            builder.width = ScreenUtils.dpToPx(285.0F);
            View inflate = LayoutInflater.from(helper.context).inflate(R.layout.fight_item_coupon_dialog, null);
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ll_main);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_title);
            // At most two coupons are shown: 5 coupons give size 2, and 1 coupon gives size 1. The
            // title string receives this shown count, not the full list size.
            int size = list.size() <= 2 ? list.size() : 2;
            textView.setText(AppGlobals.getApplication().getResources().getString(R.string.fight_free_coupon_title, size));
            int i = 0;
            while (i < size) {
                Coupon coupon = list.get(i);
                View inflate2 = LayoutInflater.from(helper.context).inflate(R.layout.fight_item_coupon_item, null);
                TextView textView2 = (TextView) inflate2.findViewById(R.id.tv_cash_coupon_title);
                TextView textView3 = (TextView) inflate2.findViewById(R.id.tv_cash_coupon_event);
                TextView textView4 = (TextView) inflate2.findViewById(R.id.tv_cash_coupon_time);
                ImageView imageView = (ImageView) inflate2.findViewById(R.id.iv_product);
                textView2.setText(coupon.subTitle);
                textView3.setText(coupon.tip);
                // The validity period is shown as the formatted start and end dates joined by a
                // long dash.
                textView4.setText(PintuanUtils.formatDate(coupon.start_time) + "———" + PintuanUtils.formatDate(coupon.end_time));
                // Only the first product supplies the thumbnail. A coupon with no products leaves
                // the image view without a loaded picture.
                CouponProduct couponProduct = coupon.couponProducts != null && !coupon.couponProducts.isEmpty() ? coupon.couponProducts.get(0) : null;
                if (couponProduct != null) {
                    ImageRequest request = ImageLoader.with(helper.context).load(couponProduct.url);
                    request.displayMode = 2;
                    request.into(imageView);
                }
                linearLayout.addView(inflate2);
                // Each row gets its own listener bound to its coupon, so a tap opens that coupon's
                // first product.
                inflate2.setOnClickListener(new CouponItemClickListener(helper, coupon));
                // spacer between the first and the second coupon
                if (size == 2 && i == 0) {
                    View view = new View(helper.context);
                    // A width of -1 is MATCH_PARENT, and the height is 12dp in pixels. The spacer
                    // is added only after the first of exactly two rows, so one coupon gets no
                    // spacer.
                    view.setLayoutParams(new LinearLayout.LayoutParams(-1, PintuanUtils.dpToPx(12.0F)));
                    linearLayout.addView(view);
                }
                i++;
            }
            builder.customView = inflate;
            CouponDialogCloseListener couponDialogCloseListener = new CouponDialogCloseListener(helper);
            // The negative and positive labels match the title values that the two button
            // listeners log.
            builder.negativeText = "我知道了";
            builder.negativeListener = couponDialogCloseListener;
            CouponDialogViewListener couponDialogViewListener = new CouponDialogViewListener(helper);
            builder.positiveText = "立即查看";
            builder.positiveListener = couponDialogViewListener;
            builder.create().show();
            // The show time is saved right after display. FreeNoticeCallback writes the same
            // preference key, so either reminder path updates it.
            FreeCouponHelper.saveCouponDay();
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("e_name", "拼团首页_免单资格提醒曝光");
            AnalyseManager.getAnalyser().trackEvent("float_start", hashMap);
            // Returning here keeps the fallback notice request from also being sent.
            return;
        }
        FreeCouponHelper helper2 = this.helper;
        // The reply to this notice request builds the alternative dialog in FreeNoticeCallback.
        FightGroupNoticeMsgRequest fightGroupNoticeMsgRequest = new FightGroupNoticeMsgRequest(1);
        fightGroupNoticeMsgRequest.setRequestListener(new FreeNoticeCallback(helper2));
        RequestSender.send(fightGroupNoticeMsgRequest);
    }

    /**
     * A failed coupon request shows nothing and does not send the fallback notice request.
     */
    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onComplete() {

    }
}
