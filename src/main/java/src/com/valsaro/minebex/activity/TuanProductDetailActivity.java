/*
 * Specializes the product detail screen for items whose event type is "tuan". Each override checks
 * mItemDetail.mEventType and either delegates to the parent or renders its own price block, title
 * prefix and countdown text. It writes into view fields declared by the parent. inflatePriceLayout
 * inflates a separate price layout and rebinds those fields to it, so the later updates land in
 * that layout. updateCountdown turns the event times and stock into an activityStatus code, then
 * either starts the countdown or dispatches the final state. These states reach the show-state
 * overrides below.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class TuanProductDetailActivity extends ProductDetailActivity {

	
	@Override
	protected void inflatePriceLayout(LayoutInflater inflater, ViewGroup rootPriceLayout) {
		// A null mItemDetail also selects the tuan price layout.
		if(mItemDetail == null || TextUtils.equals(mItemDetail.mEventType, "tuan")){//限量购
			MobclickAgent.onEvent(TuanProductDetailActivity.this,"kProductDetailViews","限量购");
			inflater.inflate(R.layout.layout_price_info_tuan_product, rootPriceLayout);
			// Each lookup replaces the parent's field with a view from the layout just inflated;
			// updatePriceInfo and the countdown methods write into these views.
			titleView = (TextView) findViewById(R.id.tv_title);
			subTitleView = (TextView) findViewById(R.id.tv_sub_title);
			priceView = (TextView) findViewById(R.id.tv_price);
			iconsLayout = (LinearLayout) findViewById(R.id.ll_icons);
			originPriceView = (TextView) findViewById(R.id.tv_origin_price);
			// The original price is drawn struck through.
			originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			collectionTextView = (TextView) findViewById(R.id.tv_collection);
			collectionIcon = (ImageView) findViewById(R.id.img_collection);
			collectionLayout = (LinearLayout) findViewById(R.id.ll_collection);
		}else{
			super.inflatePriceLayout(inflater, rootPriceLayout);
		}
	}
	
	@Override
	protected void updatePriceInfo(ItemDetail item) {
		if (!TextUtils.equals(item.mEventType, "tuan")){
			super.updatePriceInfo(item);
		}else{
			//计算价格的文字尺寸
			String priceText = DisplayUtils.formatPrice(item.mPrice, 100);
			// Prices are in hundredths. For mPrice 12900 the integer part is 129, so priceIntLen
			// is 3 and the first three characters get the 30dp size while the rest keep the
			// default size.
			int priceIntLen = String.valueOf(item.mPrice / 100).length();
			SpannableStringBuilder priceBuilder = new SpannableStringBuilder(priceText);
			priceBuilder.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(MineBexApplication.getAppContext(), 30f)), 0, priceIntLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceView.setText(priceBuilder);

			originPriceView.setText("￥" + DisplayUtils.formatPrice(item.mPriceOrig, 100));

			String limit = "";
			// The item's own mNum wins and the parent's limitNum is the fallback; when both are 0,
			// no limit prefix is shown. For mNum 2 the prefix is "限2件/".
			if (item.mNum != 0) {
				limit = String.format("限%d件/", item.mNum);
			} else {
				if (limitNum != 0)
					limit = String.format("限%d件/", limitNum);
			}

			// mBeginTime is in seconds, as the *1000 conversion below shows. A value later than
			// TimeUtils.elapsedSince(0L) takes the not-yet-started branch.
			if (item.mBeginTime > TimeUtils.elapsedSince(0L)) {
				String desc = "";

				if (TimeUtils.isSameDay(item.mBeginTime, TimeUtils.elapsedSince(0L))) {//即将开团，只限今日的
					desc = limit + "即将开抢 ";
				} else if (TimeUtils.isLaterThanTomorrow(item.mBeginTime, TimeUtils.elapsedSince(0L))) {//明天以后
					Calendar c = Calendar.getInstance();
					// The cast to long comes before multiplying by 1000 so that
					// seconds-to-milliseconds cannot overflow int.
					c.setTimeInMillis(((long) item.mBeginTime) * 1000l);
					// Calendar.MONTH is zero-based, hence the +1.
					int month = c.get(Calendar.MONTH) + 1;
					int day = c.get(Calendar.DAY_OF_MONTH);
					desc = limit + month + "月" + day + "日开抢 ";
				} else {//明天开团
					desc = limit + "明日秒杀 ";
				}

				String tvDesc = desc + item.mTitle;
				SpannableStringBuilder style = new SpannableStringBuilder(tvDesc);
				// Only the desc prefix is colored; the title after it keeps the view's own color.
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.score_level_middle)), 0, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(style);
			} else {
				String desc = "";
				if (TimeUtils.isSameDay(item.mBeginTime, TimeUtils.elapsedSince(0L))) {//今日开始的
					desc = limit + "今日秒杀 ";
				} else { //其它情况，特卖
					desc = limit + "特卖 ";
				}
				String tvDesc = desc + item.mTitle;
				SpannableStringBuilder style = new SpannableStringBuilder(tvDesc);
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.topbar_bg)), 0, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(style);
			}

			// An empty description hides the subtitle row instead of showing a blank line.
			if (TextUtils.isEmpty(item.mDesc)) {
				subTitleView.setVisibility(View.GONE);
			} else {
				subTitleView.setVisibility(View.VISIBLE);
				subTitleView.setText(item.mDesc);
			}
			updateLabels(item);
		}
	}
	
	@Override
	public void updateCountdown(){
		if(!TextUtils.equals(mItemDetail.mEventType, "tuan")){
			super.updateCountdown();
		}else if(sku != null && mItemDetail != null && countdownEnabled && !mItemDetail.mHiddenTime){
			if(TimeUtils.getDays(TimeUtils.elapsedSince(mItemDetail.mEndTime)) > 30){//距结束>30天的，不显示倒计时
				countdownLayout.setVisibility(View.GONE);
				return;
			}else{
				countdownLayout.setVisibility(View.VISIBLE);
			}
			if(sku != null && mItemDetail != null){
				// The first match wins. Stock 0 gives 5. Not yet begun gives 0. Ended gives 2.
				// Otherwise the code is 1, then 4 when under 86400 s remain, then 3 when begun
				// under 86400 s ago. An event begun 2 h ago that ends in 5 h therefore ends as 3.
				if(sku.getStock() == 0){// 售完
					activityStatus = 5;
				}else if(TimeUtils.elapsedSince(mItemDetail.mBeginTime) >= 0){//已开始
					if(TimeUtils.elapsedSince(mItemDetail.mEndTime) < 0){//未结束
						activityStatus = 1;
						if (-TimeUtils.elapsedSince(mItemDetail.mEndTime) < 24 * 3600){//即将结束
							activityStatus = 4;
						}
						if (TimeUtils.elapsedSince(mItemDetail.mBeginTime) < 24 * 3600) {
							activityStatus = 3;
						}
					} else {
						activityStatus = 2;
					}
				}else{
					activityStatus = 0;
				}
				// Only statuses 2 and 5 are final and are dispatched once; every other status
				// starts the ticking countdown.
				if(activityStatus != 2 && activityStatus != 5){// 未结束
					startCountdown();
				}else{
					dispatchCountdownState();
				}
			}
		}else{
			cancelCountdown();
		}
	}
	
	@Override
	public void showStateBeforeStart(){
		if(!TextUtils.equals(mItemDetail.mEventType, "tuan")){
			super.showStateBeforeStart();
		}else{
			countdownLayout.setVisibility(View.VISIBLE);
			String begin = "距本场开抢 ";
			begin += formatCountdown(TimeUtils.elapsedSince(mItemDetail.mBeginTime));
			countdownText.setText(begin);
			countdownText.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	@Override
	public void showStateToEnd(){
		if(!TextUtils.equals(mItemDetail.mEventType, "tuan")){
			super.showStateToEnd();
		}else{
			String lastTime = "剩";
			lastTime += formatCountdown(TimeUtils.elapsedSince(mItemDetail.mEndTime));
			countdownText.setTextColor(getResources().getColor(R.color.white));
			countdownText.setText(lastTime);
		}
	}
	
	@Override
	public void showStateSoldOut(){
		if(!TextUtils.equals(mItemDetail.mEventType, "tuan")){
			super.showStateSoldOut();
		}else{
			countdownText.setTextColor(getResources().getColor(R.color.white));
			// The sold-out state shows the closed string and forces the countdown row visible.
			countdownText.setText(R.string.closed);
			countdownLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void showStateEndingSoon(){
		if(!TextUtils.equals(mItemDetail.mEventType, "tuan")){
			super.showStateEndingSoon();
		}else{
			String lastTime = "距本场结束";
			lastTime += formatCountdown(-TimeUtils.elapsedSince(mItemDetail.mEndTime));
			countdownText.setTextColor(getResources().getColor(R.color.white));
			countdownText.setText(lastTime);
		}
	}
	
	@Override
	public void showStateEnding(){
		if(!TextUtils.equals(mItemDetail.mEventType, "tuan")){
			super.showStateEnding();
		}else{
			String lastTime = "距离本场结束 ";
			lastTime += formatCountdown(-TimeUtils.elapsedSince(mItemDetail.mEndTime));
			countdownText.setTextColor(getResources().getColor(R.color.white));
			countdownText.setText(lastTime);
		}
	}
	
	@Override
	public void showStateEmpty(){
		if(!TextUtils.equals(mItemDetail.mEventType, "tuan")){
			super.showStateEmpty();
		}else{
			countdownLayout.setVisibility(View.VISIBLE);
			countdownText.setTextColor(getResources().getColor(R.color.white));
			countdownText.setText(R.string.mart_empty);
			// The empty state is the only tuan state here that also refreshes the add-to-cart
			// button.
			updateAddCartButton();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Adds nothing to the parent's behavior.
		super.onDestroy();
	}
	
	@Override
	public void updateGuarantee() {
		// Delegates unchanged for both event types.
		super.updateGuarantee();
	}
}
