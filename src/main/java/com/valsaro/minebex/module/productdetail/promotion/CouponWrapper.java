/*
 * Drives the brand red envelope coupon row for an item. If no claimed coupon is cached for the
 * item's event, it shows the coupon from the item detail. Otherwise it asks the server whether the
 * cached coupon is still valid and shows or hides the row from the answer. Clicking while the
 * action reads 领红包 either opens a share dialog, when the coupon needs sharing, or sends a claim
 * request. The claim result caches the coupon, switches the texts to the claimed state, and shows
 * a toast or a dialog. At most one claim and one check request run at a time.
 */
package com.valsaro.minebex.module.productdetail.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.dialog.SingleButtonDialog;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.BrandCouponGetModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.SingleButtonModel;
import com.valsaro.minebex.model.net.request.CheckCouponBrandRequest;
import com.valsaro.minebex.model.net.request.GetCouponBrandRequest;
import com.valsaro.minebex.module.brand.BrandShareInfo;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.PreferenceCache;
import com.valsaro.minebex.utils.ToastUtils;

public class CouponWrapper extends PromotionDataWrapper {
	/**
	 * Built once and cached; later buildView calls return the same view without rereading
	 * itemDetail.
	 */
	private View rootView;
	private View couponButton;
	private TextView titleText;
	private ImageView iconView;
	private TextView actionText;
	private View instructionView;

	/**
	 * The current coupon, taken from the item detail or from the cache. It is always mirrored into
	 * data so readers of getData see the same object.
	 */
	private CouponBrand couponBrand;
	private BrandShareInfo shareInfo;

	public CouponWrapper() {
		// data stays null until createCouponView or the check callback assigns a coupon.
		this.dataType = Data_Type.COUPON;
		this.data = null;
	}

	@Override
	protected View buildView(LinearLayout parent) {
		if (rootView == null) {
			rootView=createCouponView(host, parent, itemDetail);
		}
		return rootView;
	}

	private boolean needsShare(ItemDetail detail) {
		// Sharing is required only when mNeedShare is exactly 1; a missing coupon or any other
		// value means the coupon is claimed directly.
		return detail.mCouponBrand != null && detail.mCouponBrand.mNeedShare == 1;
	}

	private View createCouponView(final PromotionHost promotionHost, ViewGroup parent, final ItemDetail detail) {
		View view = LayoutInflater.from(host.getActivity()).inflate(AppResources.LayoutRes.item_use_coupon, parent,
				false);
		couponButton = view.findViewById(AppResources.IdRes.rl_coupon_get);
		titleText = (TextView) view.findViewById(AppResources.IdRes.tv_coupon);
		iconView = (ImageView) view.findViewById(AppResources.IdRes.icon_coupon);
		actionText = (TextView) view.findViewById(AppResources.IdRes.tv_get_coupon_brand);
		instructionView = view.findViewById(AppResources.IdRes.iv_back_instruction);
		// Hidden until one of the branches below decides to show it.
		couponButton.setVisibility(View.GONE);
		couponButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action text doubles as state: bindTexts sets 领红包 only for the unclaimed
				// state, so once it reads 已领取 clicks do nothing.
				if (actionText.getText().toString().equals("领红包")) {
					host.trackEvent("促销区域_点击", "type", "品牌红包");

					promotionHost.prepareShare();
					promotionHost.showCouponShare(shareInfo, couponBrand);

					// When sharing is required, no claim is sent from here; the share dialog is
					// shown instead.
					if (needsShare(detail)) {
						showShareDialog();
						return;
					} else {
						requestGetCoupon(null);
					}
				}
			}
		});

		// The cache is keyed by event id. An entry whose mMyCouponId is 0 counts as not yet
		// claimed, so the item's own coupon is shown.
		CouponBrand cache = PreferenceCache.getCouponBrand(promotionHost.getActivity(), detail.mEId);
		if (cache == null || cache.mMyCouponId == 0) {
            couponBrand = itemDetail.mCouponBrand;
			data = couponBrand;
			// With no coupon on the item, the button stays GONE and data is null.
			if (couponBrand != null) {
				shareInfo = couponBrand.mBrandShareInfo;
				if (shareInfo != null) {
					couponButton.setVisibility(View.VISIBLE);
					bindTexts(shareInfo.mBeforeCouponText, false);
					ImageLoader.with(promotionHost.getActivity()).load(couponBrand.mIcon).into(iconView);
				} else {
					couponButton.setVisibility(View.GONE);
				}
			}
		} else {
			// A cached coupon with isShow false sends no check request, so the button stays GONE.
			if (cache.isShow) {
				requestCheckCoupon(cache);
			}
		}

		return view;
	}

	/**
	 * Unlike the direct setVisibility calls in createCouponView, this also notifies the
	 * controller's promotions observers. It is used from the asynchronous check result, after the
	 * view was already handed out.
	 */
	private void setButtonVisibility(int visibility) {
		couponButton.setVisibility(visibility);
        dataObserver.promotions.notifyObservers();
	}

	/**
	 * done true shows the claimed style: grey background, 已领取, and the action and instruction
	 * views hidden. done false restores 领红包, which is the only text the click handler reacts to.
	 */
	private void bindTexts(String title, boolean done) {
		titleText.setText(title);

		if (done) {
			actionText.setBackgroundColor(0xFFEEEEEE);
			actionText.setText("已领取");
			actionText.setTextColor(host.getActivity().getResources().getColor(AppResources.ColorRes.text_main_99));
			actionText.setVisibility(View.GONE);
			instructionView.setVisibility(View.GONE);
		} else {
			actionText.setText("领红包");
			actionText.setTextColor(0xFF333333);
			instructionView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A new claim is sent only if there has been none or the previous one has finished; otherwise
	 * the call is ignored, including onGetCoupon. onGetCoupon runs right after sending, not after
	 * the response. The loading shown here is hidden in getCouponListener.onComplete. couponBrand
	 * must be non-null, since its id is read.
	 */
	protected void requestGetCoupon(final Runnable onGetCoupon) {
		if (getCouponRequest == null || getCouponRequest.isFinished) {
			PreferenceCache.removeExpiredCoupons( MineBexApplication.getInstance() );
			host.showLoading();
			getCouponRequest = new GetCouponBrandRequest();
			getCouponRequest.setEventId(itemDetail.mEId);
			getCouponRequest.setCouponId(couponBrand.mCouponId);
			getCouponRequest.setSource("martshow");
			getCouponRequest.setRequestListener(getCouponListener);
			host.sendRequest(getCouponRequest);

			if (onGetCoupon != null) {
				onGetCoupon.run();
			}
		}
	}

	/**
	 * Valid only after buildView has run, because couponButton is assigned in createCouponView.
	 */
	public boolean isButtonVisible(){
        return couponButton.getVisibility() == View.VISIBLE;
    }

	/**
	 * The parameter shadows the field; the request uses the cached coupon's mMyCouponId. Like the
	 * claim request, a new check is sent only when no earlier check is still running.
	 */
	private void requestCheckCoupon(CouponBrand couponBrand){
		if (checkCouponRequest == null || checkCouponRequest.isFinished) {
			checkCouponRequest = new CheckCouponBrandRequest();
			checkCouponRequest.setCouponBrandId(couponBrand.mMyCouponId);
			checkCouponRequest.setRequestListener(checkCouponListener);
			host.sendRequest(checkCouponRequest);
		}
	}

	public void showShareDialog() {
		// A logged-out user is sent to the login page and no share dialog is shown.
		if (!AccountManager.isLoggedIn()) {
			PageNavigator.startActivitySafely(host.getActivity(), PageNavigator.createLoginIntent(host.getActivity()));
		} else {
			host.prepareShare();

			host.clearShare();

			View contentView = LayoutInflater.from(MineBexApplication.getInstance()).inflate(
					AppResources.LayoutRes.header_brand_share_dialog, null);
			TextView titleOne = (TextView) contentView.findViewById(AppResources.IdRes.tv_share_title);
			TextView titleTwo = (TextView) contentView.findViewById(AppResources.IdRes.tv_share_title_two);
			// Without shareInfo, the titles keep their layout defaults and the share view gets a
			// null channel.
			if ( shareInfo != null ) {
				titleOne.setText(shareInfo.mShareMainText);
				titleTwo.setText(shareInfo.mShareSubText);

				host.showShareView(host.getActivity(), shareInfo.mShareChannel, contentView);
			} else {
				host.showShareView(host.getActivity(), null, contentView);
			}
		}
	}

	/**
	 * Success shows a toast and switches to the claimed texts. A failure with mAlreadyReceive 1
	 * also switches to the claimed texts and offers a two-button dialog. Any other failure only
	 * shows the server message in a one-button dialog and leaves 领红包, so the user can try again.
	 * shareInfo must be set, since its after-claim text is read.
	 */
	private void handleGetCouponResult(final Activity activity, BrandCouponGetModel model, CouponBrand couponBrand) {
		if (model.success) {
			ToastUtils.showToast("品牌红包领取成功");
			bindTexts(shareInfo.mAfterCouponText, true);
		} else {
			if (model.mAlreadyReceive != 1) {
				SingleButtonModel model2 = new SingleButtonModel();
				model2.mDialogTitle = model.message;
				model2.mStrBottomButton = "知道了";
				new SingleButtonDialog().createDialog(activity, model2).show();
			} else {
				bindTexts(shareInfo.mAfterCouponText, true);

				SingleButtonModel model2 = new SingleButtonModel();
				model2.mDialogTitle = model.message;
				model2.mIsDoubleButton = true;
				model2.mStrLeftButton = "先逛逛";
				model2.mStrRightButton = "马上使用";

				SingleButtonDialog dialog2 = new SingleButtonDialog();
				final Dialog dialog = dialog2.createDialog(activity, model2);
				// The left button only closes the dialog; the right one opens the brand coupon
				// list and then closes it.
				dialog2.leftButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog2.rightButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UserNavigator.openBrandCouponList(activity);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * The last request of each kind; its isFinished flag decides whether a new one may be sent.
	 */
	private GetCouponBrandRequest getCouponRequest;
	private CheckCouponBrandRequest checkCouponRequest;

	private ApiCallback<BrandCouponGetModel> getCouponListener = new ApiCallback<BrandCouponGetModel>() {
		@Override
		public void onSuccess(BrandCouponGetModel result) {
			// Starts from an empty coupon so the handler always gets a non-null object, even when
			// the response has no data.
			CouponBrand couponBrand = new CouponBrand();
			if (!TextUtils.isEmpty(result.data)) {
				couponBrand = JsonUtils.fromJsonClass(result.data, CouponBrand.class);
				// The coupon is cached only when both its coupon id and event id are non-zero. It
				// is stamped with the item's end time before it is stored.
				if (couponBrand.mCouponId != 0 && couponBrand.mEventId != 0) {
					couponBrand.mGmtEnd = itemDetail.mEndTime;
					PreferenceCache.addCouponBrand( MineBexApplication.getInstance(), couponBrand );
				}
			}
			handleGetCouponResult( host.getActivity(), result, couponBrand );
		}

		@Override
		public void onError(Exception e) {
			host.handleError(e);
		}

		@Override
		public void onComplete() {
			// Hides the loading shown in requestGetCoupon, on success and on error alike.
			host.hideLoading();
		}
	};

	private ApiCallback<CommonData> checkCouponListener = new ApiCallback<CommonData>() {
		@Override
		public void onSuccess(CommonData result) {
			// Rereads the cache; couponBrand and data are replaced by the cached entry, which may
			// be null.
			CouponBrand cache = PreferenceCache.getCouponBrand(host.getActivity(), itemDetail.mEId);
			couponBrand = cache;
			data = couponBrand;
			if (cache != null) {
				// The server result is written back to the cache. A false result therefore also
				// stops future check requests when the view is next built, because
				// createCouponView checks only entries whose isShow is true.
				cache.isShow = result.success;
				PreferenceCache.addCouponBrand(host.getActivity(), cache);
				if (cache.isShow) {
					setButtonVisibility(View.VISIBLE);
					bindTexts(cache.mDetailTitle, true);
					ImageLoader.with(host.getActivity()).load(cache.mIcon).into(iconView);
				} else {
					setButtonVisibility(View.GONE);
				}
			} else {
				setButtonVisibility(View.GONE);
			}
		}

		// Errors are ignored, so the button keeps the GONE state set when the view was created.
		@Override
		public void onError(Exception e) {
		}

		@Override
		public void onComplete() {
		}
	};

}
