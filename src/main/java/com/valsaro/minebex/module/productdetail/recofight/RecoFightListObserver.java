/*
 * Renders the recommended group-buy list into a container once, one inflated row per group. Each
 * row has an avatar, a nickname, a 'members still needed' text and a live countdown, and a click
 * routes to the group detail page with that group's token. update() renders synchronously. The
 * mFightsShown flag means rows are built only on the first non-empty data, while empty data hides
 * the container at any time. Every countdown started is kept in mCountdowns and cancelled through
 * a destroy callback registered on the activity.
 */
package com.valsaro.minebex.module.productdetail.recofight;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.EventTracker;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.module.productdetail.a.FragmentHelper;
import com.valsaro.minebex.utils.ChannelUtils;
import android.os.CountDownTimer;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class RecoFightListObserver implements Observer {
	private Runnable mUpdateTask;
	private PdtDetailActivity.DetailController mDetailProvider;
	private PdtDetailActivity mActivity;
	private View mParentView;
	private LinearLayout mFightContainer;
	/**
	 * Set on the first non-empty render and never reset here, so later updates with data do not
	 * rebuild or duplicate the rows.
	 */
	private boolean mFightsShown;
	/**
	 * Holds every timer started by startCountdown so that stopCountdowns can cancel them when the
	 * activity is destroyed.
	 */
	private List<FightCountdownTimer> mCountdowns = new ArrayList<FightCountdownTimer>();

	public RecoFightListObserver(PdtDetailActivity.DetailController detailProvider, View parentView, PdtDetailActivity activity) {
		mDetailProvider = detailProvider;
		mActivity = activity;
		mParentView = parentView;
		mFightContainer = FragmentHelper.findView(mParentView, AppResources.IdRes.ll_fight_reco);

		mUpdateTask = new Runnable() {
			@Override
			public void run() {
				renderFights();
			}
		};
	}

	protected void startCountdown(TextView view, long endTime) {
		// The timer is registered before it starts, so a cancel issued through the destroy
		// callback reaches it.
		FightCountdownTimer timer = createCountdown(view, endTime);
		mCountdowns.add(timer);
		timer.start();
	}

	protected void stopCountdowns() {
		if (mCountdowns == null)
			return;
		for (FightCountdownTimer timer : mCountdowns) {
			timer.cancel();
		}
	}

	/**
	 * Redraws a row's remaining time once per interval. onFinish does nothing, so the last tick's
	 * text stays on screen.
	 */
	static class FightCountdownTimer extends CountDownTimer {
		private long mEndTime;
		private TextView mTextView;

		public FightCountdownTimer(long millisInFuture, long countDownInterval, long endTime,
				TextView textView) {
			super(millisInFuture, countDownInterval);
			mEndTime = endTime;
			mTextView = textView;
		}

		@Override
		public void onTick(long l) {
			// The tick's own millis argument is ignored; the remaining time is recomputed from
			// mEndTime on each tick.
			mTextView.setText("剩余" + TimeUtils.formatLeftTime(TimeUtils.secondsUntil(mEndTime)));
		}

		@Override
		public void onFinish() {
		}
	}

	/**
	 * The duration is the seconds left until endTime times 1000, with a tick every second. For
	 * example, an end 90 seconds away gives 90000 ms and about 90 ticks.
	 */
	public FightCountdownTimer createCountdown(TextView view, long endTime) {
		return new FightCountdownTimer(
				TimeUtils.secondsUntil(endTime) * 1000L, // 拼团倒计时时间
				1000L, endTime, view);
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		mUpdateTask.run();
	}

	private void renderFights() {
		// recoFightData is dereferenced directly, so the controller must have created it before
		// this observer is notified.
		RecoFightList fightList = mDetailProvider.recoFightData.getData();
		if (fightList == null || fightList.mRecoFights == null
				|| fightList.mRecoFights.size() == 0) {
			mFightContainer.setVisibility(View.GONE);
			return;
		}
		if (!mFightsShown) {
			mFightsShown = true;
			mFightContainer.setVisibility(View.VISIBLE);
			for (int i = 0; fightList.mRecoFights != null && i < fightList.mRecoFights.size(); i++) {
				final RecoFight fight = fightList.mRecoFights.get(i);
				// Inflating against mParentView, which is cast to LinearLayout, gives the row
				// LinearLayout.LayoutParams without attaching it. The margin casts below depend on
				// that.
				LinearLayout fightLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(
						AppResources.LayoutRes.layout_pdt_fight_reco, (LinearLayout) mParentView, false);
				// Only rows before the last get a 15dp bottom margin, so spacing appears between
				// rows and not below the list.
				if (i == fightList.mRecoFights.size() - 1) {
					((LinearLayout.LayoutParams) fightLayout.getLayoutParams()).bottomMargin = FragmentHelper.dpToPx(
							mActivity, 0f);
				} else {
					((LinearLayout.LayoutParams) fightLayout.getLayoutParams()).bottomMargin = FragmentHelper.dpToPx(
							mActivity, 15f);
				}
				mFightContainer.addView(fightLayout);

				CircleImageView groupLabel =(CircleImageView) fightLayout
						.findViewById(AppResources.IdRes.iv_group_label);
				TextView nickName = (TextView) fightLayout.findViewById(AppResources.IdRes.tv_reco_nick);
				TextView countTime = (TextView) fightLayout.findViewById(AppResources.IdRes.tv_reco_counttime);
				TextView diff = (TextView) fightLayout.findViewById(AppResources.IdRes.tv_reco_hasnums);
				TextView tuanTip = (TextView) fightLayout.findViewById(AppResources.IdRes.tv_group_tip);
				tuanTip.setText(fight.isLeader ? "去参团" : "去参团");
				nickName.setText(fight.mNick);
				ImageLoader.getInstance(mActivity)
						.placeholder(
								AppResources.DrawableIds.default_80_80)
						.load(fight.mAvatar).into(groupLabel);
				// For example, requiring 5 with 3 joined gives dn "2" and the text "还差2人成团". The
				// span from 2 to 3 colours just the digit, which relies on the prefix being two
				// characters.
				int diffCount = fight.mRequireNum - fight.mGroupUserCount;
				String dn = diffCount + "";
				SpannableString str = new SpannableString("还差" + dn + "人成团");
				str.setSpan(new ForegroundColorSpan(MineBexApplication.getApp().getResources()
						.getColor(AppResources.ColorRes.bg_red)), 2, 2 + dn.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				diff.setText(str);
				// Each row gets its own timer driving its countdown text.
				startCountdown(countTime, fight.mEnd);

				// 跳转参团拼团详情页
				fightLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view){
						NBSEventTrace.onClickEvent(view);
						Intent mIntent = ChannelUtils.buildIntent("minebex://fightgroup_detail");
						// The group's token travels to the detail page as the group_code extra.
						mIntent.putExtra("group_code", fight.mtoken);
						RouteNavigator.startActivity(mActivity, mIntent);
						//拼团分享落地页
						{
							Map<String,Object> eventMap = new HashMap<>();
							eventMap.put("next_router","拼团承接页");
							com.minebex.common.analyse.AnalyseManager.getInstance().trackEvent("拼团商品详情_tab_点击", eventMap);
						}
						AnalyseManager.getInstance().onClick(mActivity, "游客参团_点击", null);
					}
				});
			}

			// Registered once, alongside the first render, so that all row timers are cancelled
			// when the activity runs its destroy callbacks.
			mActivity.destroyCallbacks.add(new Runnable() {
				public void run() {
					stopCountdowns();
				}
			});
		}
	}

}
