/*
 * Shows the wallet screen: balance, cash tickets, points and brand coupons read from the cached
 * user info, plus a list of balance-page ads. Each of the four rows records an analytics click
 * event and opens its detail activity. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy. While registered, a successful BalanceBanners ads event rebuilds the
 * ad list, and a PointEvent with a non-zero point updates the point count.
 */
package com.valsaro.minebex.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.event.PointEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * “我的钱包”
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Kept as a field, unlike the other count views, because onEventMainThread(PointEvent)
	 * rewrites it after creation.
	 */
	private TextView mPointNumText;
	/**
	 * Holds the ad rows. refreshBalanceBanners rebuilds it and hides it when there are no ads.
	 */
	private LinearLayout mAdContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_wallet);
		getSupportActionBar().setTitle(getString(R.string.wallet_wallet_title));
		findViewById(R.id.my_wallet_balance).setOnClickListener(this);
		findViewById(R.id.my_wallet_ticket).setOnClickListener(this);
		findViewById(R.id.my_wallet_point).setOnClickListener(this);
		findViewById(R.id.rv_brand_coupon).setOnClickListener(this);
		mAdContainer = (LinearLayout) findViewById(R.id.layout);

		mPointNumText = (TextView) findViewById(R.id.tv_point_num);
		TextView tvBalance = (TextView) findViewById(R.id.tv_balance_num);
		TextView tvTicket = (TextView) findViewById(R.id.tv_ticket_num);
		TextView tvBrandCouponNum = (TextView) findViewById(R.id.tv_brand_coupon_num);

		// Counts are filled only when cached user info exists; otherwise the text views keep what
		// the layout gives them.
		MinebexUserInfo minebexUserInfo = MineBexApplication.getInstance().getUserInfo();
		if (minebexUserInfo != null) {
			mPointNumText.setText(minebexUserInfo.mPoint + "个");
			tvBalance.setText("￥" + minebexUserInfo.getBalanceString());
			// The brand coupon count appears only when positive and is blanked for zero or less,
			// while the ticket count below is shown even when it is 0.
			if (minebexUserInfo.mCouponBrandCnt > 0)
				tvBrandCouponNum.setText(minebexUserInfo.mCouponBrandCnt + "个可用");
			else
				tvBrandCouponNum.setText("");
			tvTicket.setText( minebexUserInfo.mCouponCount + "张可用");
		}
		// Registering before the first refresh means an ads load that completes after this point
		// still triggers a redraw, while one that completed earlier is picked up by the direct
		// refresh call.
		EventBus.getDefault().register(this);
		refreshBalanceBanners();
	}

	public void onEventMainThread(AdsEvent event) {
		if (event.success) {
			// Only successful loads of the BalanceBanners type cause a redraw; other ad types are
			// ignored here.
			switch (event.type) {
				case BalanceBanners:
					refreshBalanceBanners();
					break;
			}
		}
	}

	private void refreshBalanceBanners() {
		List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.BalanceBanners);
		// A null or empty list hides the container instead of showing an empty block.
		if(ads != null && !ads.isEmpty()) {
			mAdContainer.setVisibility(View.VISIBLE);
			// Clearing first keeps repeated refreshes, such as one per ads event, from stacking a
			// second copy of every row.
			mAdContainer.removeAllViews();
			for(final Ads ad : ads) {
				View itemView = LayoutInflater.from(this).inflate(R.layout.layout_mine_ad, null);
				RelativeLayout adLayout = (RelativeLayout) itemView.findViewById(R.id.rl_mine_ad);
				CustomImageView imgAds = (CustomImageView) itemView.findViewById(R.id.img_mine_ad);
				TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_mine_ad);
				TextView tvRightTag = (TextView) itemView.findViewById(R.id.mine_ad_show);
				tvTitle.setText(ad.title);
				if(!TextUtils.isEmpty(ad.img)) {
					ImageLoader.with(this).load(ad.img).into(imgAds);
				}
				// The right-hand tag's visibility depends on whether mRightImg is set; the image
				// itself is not loaded into it.
				if(!TextUtils.isEmpty(ad.mRightImg)) {
					tvRightTag.setVisibility(View.VISIBLE);
				} else {
					tvRightTag.setVisibility(View.GONE);
				}
				adLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// AdClickHandler decides where the ad leads. The callback shows a toast
						// when the jump fails, and reports an analytics event with the target and
						// the ad's JSON when the target is unknown. It does nothing after a
						// successful jump.
						AdClickHandler.getInstance().handleClick(ad, new AdsJumpCallback() {
							@Override
							public void onJumpFailed() {
								ToastUtils.showJumpFailed(MyWalletActivity.this);
							}

							@Override
							public void onUnknownTarget() {
								MobclickAgent.onEvent(MineBexApplication.getInstance(), "kAdNoTarget",
										String.format("in MyWalletActivity, unknow ad jump target[%s], ad content[%s]", ad.target, ad.toJsonString()));
							}

							@Override
							public void onJumped() {

							}
						}, MyWalletActivity.this);
					}
				});
				mAdContainer.addView(itemView);
				// Each ad row is followed by a 1-pixel full-width divider, so n ads add 2n child
				// views, the last of them a divider.
				View dider = new View(this);
				dider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				dider.setBackgroundColor(getResources().getColor(R.color.bg_light_divider));
				mAdContainer.addView(dider);
			}
		} else {
			mAdContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Every case records the same analytics event id with a label for its row, then starts the
		// matching activity through IntentUtils.
		switch (v.getId()) {
		case R.id.my_wallet_ticket:
			MobclickAgent.onEvent(MineBexApplication.getInstance(), "kMyWalletClick ", "现金券");
			IntentUtils.startActivity(this, new Intent(this, CashCouponActivity.class));
			break;

		case R.id.rv_brand_coupon:
			MobclickAgent.onEvent(MineBexApplication.getInstance(), "kMyWalletClick ", "品牌红包");
			IntentUtils.startActivity(this, new Intent(this, BrandCouponActivity.class));
			break;

		case R.id.my_wallet_point:
			MobclickAgent.onEvent(MineBexApplication.getInstance(), "kMyWalletClick ", "贝壳");
			intent = new Intent(this, MyPointActivity.class);
			IntentUtils.startActivity(this, intent);
			break;

		case R.id.my_wallet_balance:
			MobclickAgent.onEvent(MineBexApplication.getInstance(), "kMyWalletClick ", "余额");
			intent = new Intent(this, MyBalanceActivity.class);
			IntentUtils.startActivity(this, intent);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the bus holds no reference to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(PointEvent event) {
		// A point value of 0 is ignored, leaving the previous count on screen.
		if(event.point != 0)
			mPointNumText.setText(event.point + "个");
	}
}
