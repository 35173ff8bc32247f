/*
 * Shows the brand red-packet coupon row on the product detail page and drives its claim flow. When
 * the view is first built, a coupon cached for the item's mEId is re-checked through
 * CheckCouponBrandRequest. Otherwise the coupon carried by ItemDetail is used, and the row shows
 * only when it has share info. Tapping the row while it still shows the unclaimed label hands the
 * share info and coupon to the host and opens a share sheet. The claim listener turns a reply into
 * a toast or dialog and caches coupons whose ids are set. updateCouponTitle switches the row
 * between unclaimed and claimed, and the click handler tests the button label it sets.
 */
package com.valsaro.minebex.martshow.productdetail.promotion;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.dialog.SimpleDialog;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.BrandCouponGetModel;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.request.CheckCouponBrandRequest;
import com.valsaro.minebex.martshow.util.CollectionCache;
import com.valsaro.minebex.martshow.util.MartNavigator;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.SingleButtonModel;
import com.valsaro.minebex.module.brand.BrandShareInfo;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class CouponPromotion extends PromotionDataWrapper {

    /**
     * Coupon the row currently reflects: first the one from ItemDetail, then the server's copy
     * once the check reports it already claimed.
     */
    private CouponBrand couponBrand;

    private TextView getCouponButton;
    private TextView couponText;

    private View rootView;

    /**
     * Kept so requestCouponCheck can skip starting a second check while one is still running.
     */
    private CheckCouponBrandRequest checkCouponRequest;
    /**
     * Share texts and channel for the current coupon; while it is null the row stays hidden and
     * showShareDialog stops before sharing.
     */
    private BrandShareInfo brandShareInfo;

    private View couponGetLayout;
    private ImageView couponIcon;

    private View instructionButton;

    /**
     * Coupon rows start with no data; createCouponView or the check listener fills it later.
     */
    public CouponPromotion() {
        dataType = Data_Type.COUPON;
        data = null;
    }

    @Override
    protected View createView(LinearLayout container) {
        // Built once and reused, so the row's visibility and claimed or unclaimed label survive
        // later rebuilds of the promotion list.
        if (rootView == null) {
            rootView = createCouponView(host, container, itemDetail);
        }
        return rootView;
    }

    private View createCouponView(final PromotionCallback host, ViewGroup promotionLayout, final ItemDetail itemDetail) {
        View item = LayoutInflater.from(host.getActivity()).inflate(R.layout.item_use_coupon, promotionLayout, false);
        couponGetLayout = item.findViewById(R.id.rl_coupon_get);
        couponText = (TextView) item.findViewById(R.id.tv_coupon);
        couponIcon = (ImageView) item.findViewById(R.id.icon_coupon);
        getCouponButton = (TextView) item.findViewById(R.id.tv_get_coupon_brand);
        instructionButton = item.findViewById(R.id.iv_back_instruction);
        // Hidden until one of the branches below finds share info to show.
        couponGetLayout.setVisibility(View.GONE);
        couponGetLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Analytics failures are swallowed so they never stop the claim flow below.
                try {
                    Map<String, Object> event = new HashMap<String, Object>();
                    event.put("router", "bb/base/product");
                    event.put("e_name", "分享领取红包_点击");
                    AnalyseManager.getInstance().trackEvent("event_click", event);
                } catch (Exception e) {
                }
                // Acts only in the unclaimed state; once updateCouponTitle has set the claimed
                // label, the tap does nothing.
                if (getCouponButton.getText().toString().equals("领红包")) {
                    host.showLoading();
                    host.onCouponBrand(brandShareInfo, couponBrand);
                    showShareDialog();
                }
            }
        });

        couponBrand = itemDetail.mCouponBrand;
        // A coupon cached for this item's mEId may already be claimed, so its state is asked from
        // the server instead of taken from ItemDetail; data stays null until that reply arrives.
        CouponBrand cacheBrand = CollectionCache.getCoupon(host.getActivity(), itemDetail.mEId);
        if(cacheBrand != null){
            requestCouponCheck(cacheBrand);
        }else {
            data = couponBrand;
//            数据判定
            if (couponBrand != null) {
                brandShareInfo = couponBrand.mBrandShareInfo;
                if (brandShareInfo != null) {
                    couponGetLayout.setVisibility(View.VISIBLE);
                    updateCouponTitle(brandShareInfo.mBeforeCouponText, false);
                    ImageLoader.with(host.getActivity()).load(couponBrand.mIcon).into(couponIcon);
                } else {
                    couponGetLayout.setVisibility(View.GONE);
                }
            }
        }
        return item;
    }

    /**
     * 设置红包优惠可见性，刷新布局
     */
    private void setCouponVisibility(int visible){
        couponGetLayout.setVisibility(visible);
        // Runs PromotionManager.update, which rebuilds the list and recounts visible rows, so the
        // whole promotion area can reappear once the coupon shows.
        helper.promotionList.notifyObservers();
    }

    /**
     * With hasGet true, the button is greyed, given the claimed label and hidden along with the
     * instruction icon. With false, it gets the unclaimed label the click handler compares
     * against, and the instruction icon shows; background and button visibility are left as they
     * were.
     */
    private void updateCouponTitle(String message, boolean hasGet) {
        couponText.setText(message);
        if (hasGet) {
            getCouponButton.setBackgroundColor(0xffeeeeee);
            getCouponButton.setText("已领取");
            getCouponButton.setTextColor(host.getActivity().getResources().getColor(R.color.text_main_99));
            getCouponButton.setVisibility(View.GONE);
            instructionButton.setVisibility(View.GONE);
        } else {
            getCouponButton.setText("领红包");
            getCouponButton.setTextColor(0xff333333);
            instructionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets PromotionManager.update leave a hidden coupon row out of its count of visible
     * promotions.
     */
    public boolean isCouponVisible() {
        return couponGetLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Handles a claim reply: hides loading on completion and forwards errors to the host.
     */
    private RequestListener<BrandCouponGetModel> getCouponListener = new RequestListener<BrandCouponGetModel>() {

        @Override
        public void onComplete() {
            host.hideLoading();
        }

        @Override
        public void onSuccess(BrandCouponGetModel data) {
            CouponBrand couponBrand = new CouponBrand();
            // An empty payload leaves a blank CouponBrand. A parsed one is cached only when both
            // mCouponId and mEventId are non-zero, with its end time taken from the item's
            // mEndTime, so the next build of this item goes through requestCouponCheck.
            if (!TextUtils.isEmpty(data.data)) {
                couponBrand = JsonUtil2.fromJson5(data.data, CouponBrand.class);
                if(couponBrand.mCouponId != 0 && couponBrand.mEventId != 0){
                    couponBrand.mGmtEnd = itemDetail.mEndTime;
                    CollectionCache.addCoupon(AppHelper.getApplication(), couponBrand);
                }
            }
            showCouponResult(host.getActivity(), data, couponBrand);
        }

        @Override
        public void onError(Exception e) {
            host.onError(e);
        }
    };

    private void requestCouponCheck(CouponBrand couponBrand){
        // A new request is built only when none exists or the previous one has finished; calls
        // made while one is running are ignored.
        if (checkCouponRequest == null || checkCouponRequest.isFinished) {
            checkCouponRequest = new CheckCouponBrandRequest();
            checkCouponRequest.setEventId(couponBrand.mEventId);
            checkCouponRequest.setRequestListener(checkCouponListener);
            host.addRequest(checkCouponRequest);
        }
    }

    /**
     * Applies the server's view of a cached coupon; a null reply or a payload that parses to null
     * leaves the row unchanged.
     */
    private RequestListener<CommonData> checkCouponListener = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData data) {
            if(data == null){
                return ;
            }
            CouponBrand couponBrand = JsonUtil2.fromJson5(data.data, CouponBrand.class);
            if(couponBrand == null){
                return ;
            }
            if (data.success) {//已经领取过优惠券
                // Adopts the server's coupon as both field and data, and uses setCouponVisibility
                // so the manager re-lays out the list.
                CouponPromotion.this.couponBrand = couponBrand;
                CouponPromotion.this.data = CouponPromotion.this.couponBrand;
                setCouponVisibility(View.VISIBLE);
                updateCouponTitle(couponBrand.mDetailTitle, true);
                ImageLoader.with(host.getActivity()).load(couponBrand.mIcon).into(couponIcon);
            } else {
                // Not yet claimed: the same display rules as the uncached path in
                // createCouponView, driven by the server's share info.
                brandShareInfo = couponBrand.mBrandShareInfo;
                if (brandShareInfo != null) {
                    couponGetLayout.setVisibility(View.VISIBLE);
                    updateCouponTitle(brandShareInfo.mBeforeCouponText, false);
                    ImageLoader.with(host.getActivity()).load(couponBrand.mIcon).into(couponIcon);
                } else {
                    couponGetLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };

    /**
     * A logged-out user is sent to login. Otherwise loading is shown, the host is asked to refresh
     * promotions, and a share header is built and passed to shareToChannel.
     */
    public void showShareDialog(){
        if (!UserManager.isLoggedIn()) { // 未登录参加活动，直接跳登录界面
            MartNavigator.needJumpToLogin(host.getActivity());
        } else {
            host.showLoading();
            host.refreshPromotions();
            // Inflated with the application context and no parent, so the host decides where the
            // view is attached.
            LayoutInflater inflater = LayoutInflater.from(AppHelper.getApplication());
            View brandView = inflater.inflate(R.layout.header_brand_share_dialog, null);
            ImageView shareIcon = ((ImageView) brandView.findViewById(R.id.iv_share_icon));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) shareIcon.getLayoutParams();
            // The top margin is a fixed fraction of screen height, truncated by the int cast: a
            // 1920 px screen gives 1920 * 0.2233883 = 428.9, so 428 px.
            params.topMargin = (int) (DisplayUtils.getScreenHeight(host.getActivity()) * 0.2233883f);
            shareIcon.setLayoutParams(params);
            TextView shareMain = (TextView) brandView.findViewById(R.id.tv_share_main);
            if (brandShareInfo == null)
                return;
            shareMain.setText(brandShareInfo.mShareMainText);
            host.shareToChannel(host.getActivity(), brandShareInfo.mShareChannel, brandView);
        }
    }

    /**
     * One of three outcomes. Success gives a toast and the claimed state. A failure with
     * mAlreadyReceive equal to 1 also switches to claimed and offers a two-button dialog. Any
     * other failure shows the server message in a single-button dialog.
     */
    private void showCouponResult(final Activity activity, BrandCouponGetModel data, CouponBrand couponBrand) {
        if (data.success != true) {
            if (data.mAlreadyReceive != 1) {
                SingleButtonModel buttonModel = new SingleButtonModel();
                buttonModel.mDialogTitle = data.message;
                buttonModel.mStrBottomButton = "知道了";
                SimpleDialog dialog = new SimpleDialog();
                Dialog sDialog = dialog.createDialog(activity, buttonModel);
                sDialog.show();
            } else {
                // An already received coupon counts as claimed, so the row shows the after-claim
                // text.
                updateCouponTitle(brandShareInfo.mAfterCouponText, true);
                SingleButtonModel buttonModel = new SingleButtonModel();
                buttonModel.mDialogTitle = data.message;
                buttonModel.mIsDoubleButton = true;
                buttonModel.mStrLeftButton = "先逛逛";
                buttonModel.mStrRightButton = "马上使用";
                SimpleDialog simpleDialog = new SimpleDialog();
                final Dialog dialog = simpleDialog.createDialog(activity, buttonModel);
                // The SimpleDialog's buttons are set up after createDialog has built them. The
                // left one only closes; the right one opens the coupon page and then closes.
                simpleDialog.leftButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                simpleDialog.rightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MartNavigator.openCoupon(activity);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else {
            ToastUtils.showToast("品牌红包领取成功");
            updateCouponTitle(brandShareInfo.mAfterCouponText, true);
        }
    }
}
