/*
 * Shows or hides the group-buy rule strip on the product detail screen each time it is notified as
 * an Observer. On update it reads the item detail from the shared controller. For a group-buy item
 * it shows the container and asks the controller to request recommended groups for the item id. It
 * then shows the rule label, the instruction icon and a click-through only when a rule URL is
 * present. For any other item it hides the container.
 */
package com.valsaro.minebex.module.productdetail.recofight;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.module.productdetail.a.FragmentHelper;
import com.valsaro.minebex.utils.PageNavigator;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Observable;
import java.util.Observer;

/**
 * 拼团
 */
public class PinTuanRuleObserver implements Observer {
	private Runnable mUpdateTask;
	private PdtDetailActivity.DetailController mDetailProvider;
	private PdtDetailActivity mActivity;
	private View mContainer;
	private View mRuleView;
	private View mInstructionView;

	public PinTuanRuleObserver(PdtDetailActivity.DetailController detailProvider,
			View container, PdtDetailActivity activity) {
		mDetailProvider = detailProvider;
		mActivity = activity;
		mContainer = container;
		// The strip stays hidden from construction until an update brings group-buy data, so it
		// never flashes on items that are not group-buy.
		mContainer.setVisibility(View.GONE);
		mRuleView = FragmentHelper.findView(mContainer, AppResources.IdRes.rule_tv);
		mInstructionView = FragmentHelper.findView(mContainer, AppResources.IdRes.iv_back_instruction);

		// The task runs directly from update() and is not posted, so the refresh happens on
		// whatever thread notifies the Observable.
		mUpdateTask = new Runnable() {
			@Override
			public void run() {
				refreshPinTuanView();
			}
		};
	}

	private void refreshPinTuanView() {
		// Returns quietly while the controller or its item data is not yet available; the
		// container keeps its previous visibility.
		if (mDetailProvider == null || mDetailProvider.itemData == null)
			return;
		final ItemDetail itemDetail = mDetailProvider.itemData.getData();
		if (itemDetail == null)
			return;
		if (itemDetail.isPinTuan()) {
			mContainer.setVisibility(View.VISIBLE);
			// This runs on every update that sees a group-buy item, so each notification issues
			// another recommended-group request for the same id.
			mDetailProvider.requestRecoFights(itemDetail.mId);
			// mPinTuanData is read without a null check, so it must be set whenever isPinTuan()
			// returns true. An empty URL also removes any listener left by an earlier update, so
			// the strip stops being clickable.
			if( TextUtils.isEmpty(itemDetail.mPinTuanData.mRuleUrl)){
				mRuleView.setVisibility(View.GONE);
				mInstructionView.setVisibility(View.GONE);
				mContainer.setOnClickListener(null);
			}else{
				mRuleView.setVisibility(View.VISIBLE);
				mInstructionView.setVisibility(View.VISIBLE);
				mContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// The listener captures this itemDetail, so a click opens the URL from the
						// data seen at this refresh, not from any later one.
						PageNavigator.openUrl(mActivity, itemDetail.mPinTuanData.mRuleUrl);
						AnalyseManager.getInstance().onClick(mActivity, "规则说明_点击", null);
					}
				});
			}
		} else
			mContainer.setVisibility(View.GONE);
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		mUpdateTask.run();
	}
}
