/*
 * Shows or hides the group-buy rule row on the product detail page each time the observed detail
 * data notifies. Each update reads the item from the loader, shows the row only for group-buy
 * items, tells the loader the item id, and makes the row clickable only when a rule URL exists. A
 * click opens that URL in a web page and logs a click event.
 */
package com.valsaro.minebex.martshow.productdetail.recofight;

import com.valsaro.minebex.utils.DisplayUtils;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.martshow.util.MartNavigator;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 拼团规则说明监听
 */
public class PinTuanRuleObserver implements Observer{
    private PdtDetailActivity.DetailLoader pinTuanCallback;
    private PdtDetailActivity activity;
    private View ruleContainer;
    private View ruleText;
    private View ruleIcon;
    private Runnable refreshTask;

    public PinTuanRuleObserver(PdtDetailActivity.DetailLoader pinTuanCallback, View ruleContainer, PdtDetailActivity activity){
        this.pinTuanCallback = pinTuanCallback;
        this.activity = activity;
        this.ruleContainer = ruleContainer;
        // Kept hidden until an update confirms that the item is a group-buy item.
        this.ruleContainer.setVisibility(View.GONE);

        ruleText = DisplayUtils.findView(this.ruleContainer, R.id.rule_tv);
        ruleIcon = DisplayUtils.findView(this.ruleContainer, R.id.iv_back_instruction);

        refreshTask = new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        };
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every notification redraws from the loader's current data; the observable and its
        // payload are ignored.
        refreshTask.run();
    }

    private void refresh() {
        // If the loader, its detail data or the item is missing, nothing changes and the row keeps
        // its earlier visibility.
        if(pinTuanCallback != null && pinTuanCallback.itemDetailData != null){
            final ItemDetail item = pinTuanCallback.itemDetailData.getData();
            if(item == null){
                return;
            }

            if(item.isPinTuan()){
                ruleContainer.setVisibility(View.VISIBLE);

                // Runs on every update that finds a group-buy item, not just once.
                pinTuanCallback.onPinTuanItem(item.mId);

                // With no rule URL, the text and arrow are hidden and the listener is cleared, so
                // tapping the row does nothing.
                if(TextUtils.isEmpty(item.mPinTuanData.mRuleUrl)){
                    ruleText.setVisibility(View.GONE);
                    ruleIcon.setVisibility(View.GONE);
                    ruleContainer.setOnClickListener(null);
                }
                else{
                    ruleText.setVisibility(View.VISIBLE);
                    ruleIcon.setVisibility(View.VISIBLE);
                    ruleContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MartNavigator.openWebUrl(activity, item.mPinTuanData.mRuleUrl);
                            //analyse 规则说明点击
                            PageAnalyseManager.getInstance().onClick(activity, "规则说明_点击", null);
                        }
                    });
                }
            } else {
                ruleContainer.setVisibility(View.GONE);
            }
        }
    }
}
