/*
 * Shows the payment-success screen inside PayActivity: a coupon notice taken from the activity's
 * trade info, buttons that open HomeActivity on a given tab, ad banners from MineBexAdsManager,
 * and recommended products fetched for the trade id. mTid comes from the fragment arguments on
 * first creation and from the saved bundle afterwards, and is written back in onSaveInstanceState.
 * EventBus registration happens in onCreateView and ends in onDestroyView, so AdsEvent only
 * redraws banners while the view exists. Ads and the recommendation request start in
 * onActivityCreated, after every view field is bound.
 */
package com.valsaro.minebex.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.activity.PayActivity;
import com.valsaro.minebex.adapter.BrandAdapter;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.RecomItems;
import com.valsaro.minebex.model.net.request.GetRecomProductRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.List;

public class PaySuccessFragment extends BaseMinebexFragment  {

	ListView mRecomListView;
	View mRecomTipsView;
	TextView mPayNotification;
	private LinearLayout mAdsContainer;
	private TextView goHomeButton;
	/**
	 * Set in onCreate by casting the host, so hosting this fragment in any activity other than
	 * PayActivity throws ClassCastException there.
	 */
	PayActivity mActivity;
	private int mTid;
	AdClickHandler mAdsClickHandler = AdClickHandler.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mActivity = (PayActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pay_success, container, false);
		view.findViewById(R.id.tv_go_to_order_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), HomeActivity.class);
				intent.putExtra("tab", 3);
				IntentUtils.startActivity(getActivity(), intent);
			}
		});
		mRecomTipsView = view.findViewById(R.id.ll_recom_tips);
		// Both the tips header and the list stay hidden unless showRecomProducts receives a
		// non-empty recommendation list.
		mRecomTipsView.setVisibility(View.GONE);
		mRecomListView = (ListView) view.findViewById(R.id.lv_recom);
		mRecomListView.setVisibility(View.GONE);
		mAdsContainer = (LinearLayout) view.findViewById(R.id.ll_ads_container);

		EventBus.getDefault().register(this);
		// A fresh fragment reads the trade id from its arguments, while a recreated one reads the
		// copy stored by onSaveInstanceState under the same key.
		if (savedInstanceState == null) {
			mTid = getArguments().getInt("");
		} else {
			mTid = savedInstanceState.getInt("");
		}

		showCouponNotice(view.findViewById(R.id.ll_get_coupon));
		mPayNotification = (TextView) view.findViewById(R.id.tv_pay_notification);
		// Hidden until a recommendation response carries a non-empty pay tip.
		mPayNotification.setVisibility(View.GONE);
		goHomeButton = (TextView) view.findViewById(R.id.tv_go_to_home);
		goHomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When the activity was started with flag 1, this opens tab 4. Any other value,
				// including a missing extra (default 0), opens tab 0 and marks the intent as
				// coming from payment.
				if (mActivity.getIntent().getIntExtra("flag", 0) == 1) {
					Intent intent = new Intent(getActivity(), HomeActivity.class);
					intent.putExtra("tab", 4);
					IntentUtils.startActivity(getActivity(), intent);
				} else {
					Intent intent = new Intent(getActivity(), HomeActivity.class);
					intent.putExtra("from_pay", true);
					intent.putExtra("tab", 0);
					IntentUtils.startActivity(getActivity(), intent);
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showAds();
		requestRecomProducts();
	}

	/**
	 * 显示优惠券提示
	 */
	private void showCouponNotice(View view) {
		String mainText = null;
		// A null or empty coupon message hides the whole coupon block, so the text and click
		// handling below are only set up when there is a message.
		if (TextUtils.isEmpty(((PayActivity) getActivity()).mTradeInfo.couponMessage)) {
			view.setVisibility(View.GONE);
		} else {
			mainText = ((PayActivity) getActivity()).mTradeInfo.couponMessage;
			String subText = "已发送到您的个人账户。点击查看>";

			int startIndex;
			SpannableString ss = new SpannableString(subText);
			startIndex = subText.indexOf("");
			int colorId;

			colorId = getResources().getColor(R.color.text_main_66);

			ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorId);
			ss.setSpan(colorSpan, 0, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			view.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.tv_main)).setText(mainText);
			((TextView) view.findViewById(R.id.tv_sub_title)).setText(ss);
			// Tapping the sub-title opens HomeActivity on tab 3, the same target as the order-list
			// button.
			view.findViewById(R.id.tv_sub_title).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), HomeActivity.class);
					intent.putExtra("tab", 3);
					IntentUtils.startActivity(getActivity(), intent);
				}
			});
		}
	}

	private void requestRecomProducts() {
		GetRecomProductRequest request = new GetRecomProductRequest();
		request.setTid(mTid);
		request.setRequestListener(new SimpleListener<RecomItems>() {

			@Override
			public void onSuccess(RecomItems items) {
				showRecomProducts(items);
			}

			// Failures are ignored, so the recommendation views and the pay tip simply stay
			// hidden.
			@Override
			public void onError(Exception e) {
			}

		});
		addRequest(request);
	}

	private void showRecomProducts(RecomItems items) {
		// The pay tip is handled on its own, so a response with a tip but no products shows the
		// tip and then returns before the list is set up.
		if (!TextUtils.isEmpty(items.mPayTip)) {
			mPayNotification.setVisibility(View.VISIBLE);
			mPayNotification.setText(items.mPayTip);
		}
		if (items.recomList == null || items.recomList.isEmpty()) {
			return;
		}
		BrandAdapter adapter = new BrandAdapter<>(getActivity(), items.recomList);
		mRecomListView.setAdapter(adapter);
		mRecomListView.setVisibility(View.VISIBLE);
		mRecomTipsView.setVisibility(View.VISIBLE);
	}

	private void showAds() {
		List<Ads> list = MineBexAdsManager.getInstance().getAds(AdsType.PaySuccess);
		if (list != null) {
			// Clearing first lets a repeat call from an AdsEvent replace the banners instead of
			// adding a second set. A null list leaves the container unchanged.
			mAdsContainer.removeAllViews();
			// Banner width is the screen width minus 54dp and height keeps a 320:100 ratio.
			// Example: a 1080px screen at density 3 gives 1080 - 162 = 918 wide and 918*100/320 =
			// 286 high after integer division.
			int width = DisplayUtils.getScreenWidth(MineBexApplication.getApp()) - DisplayUtils.dip2px(MineBexApplication.getApp(), 54.0F);
			int height = width * 100 / 320;
			for (final Ads ads: list) {
				ImageView iv = new CustomImageView(getActivity());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
				iv.setLayoutParams(lp);
				ImageLoader.with(this).load(getAdImageUrl(ads.img)).into(iv);
				mAdsContainer.addView(iv);

				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mAdsClickHandler.handleClick(ads, new AdsJumpCallback() {
							@Override
							public void onJumpFailed() {
								ToastUtils.showJumpFailed(getActivity());
							}

							@Override
							public void onJumped() {
							}

							@Override
							public void onUnknownTarget() {
								// An ad whose target the click handler cannot resolve is reported
								// to analytics with its target and full JSON, so it can be traced
								// later.
								MobclickAgent.onEvent(MineBexApplication.getApp(), "",
										String.format("in PaySuccessFragment addAds, unknow ad jump target[%s], ad content[%s]", ads.target,
												ads.toJsonString()));
							}
						},  getActivity());
					}

				});
			}
		}
	}

	private String getAdImageUrl(String libadImg) {
		return libadImg+"!appprom.jpg";
	}

	/**
	 * EventBus calls this on the main thread. Only a successful PaySuccess update redraws the
	 * banners, and other ad types are ignored.
	 */
	public void onEventMainThread(AdsEvent event) {
		if (event.success && AdsType.PaySuccess == event.type) {
			showAds();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("", mTid);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 清除view引用
		mRecomListView = null;
		mAdsContainer = null;
		EventBus.getDefault().unregister(this);
	}
}
