/*
 * Toggles an author's subscribe controls by the author's mSubStatus. The subscribe text is shown
 * for status 0 and the arrow for any other value, so exactly one of them is visible when both are
 * bound to the same model. model.author must be non-null here, unlike in BadgeBinder.
 */
package com.valsaro.minebex.toutiao.binder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;

/**
 * 作者订阅按钮
 */
public class SubscribeButtonBinder extends ViewBinder {


    private int index;

    public SubscribeButtonBinder() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBind(Object data) {

        index = getPosition();
        if (data instanceof ToutiaoModel) {
            ToutiaoModel model = (ToutiaoModel) data;
            switch (getViewId()) {
                case R.id.tv_subscribe_sub:
                    // Status 0 also clears the selected state and resets the label and its white
                    // color, so a recycled view does not keep an earlier look.
                    if (model.author.mSubStatus == 0) {
                        getView().setVisibility(View.VISIBLE);
                        getView().setSelected(false);
                        TextView view = (TextView) getView();
                        view.setText("+ 订阅");
                        view.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        getView().setVisibility(View.GONE);
                    }
                    break;
                case R.id.iv_subscribe_arrow:
                    if (model.author.mSubStatus == 0) {
                        getView().setVisibility(View.GONE);
                    } else {
                        getView().setVisibility(View.VISIBLE);
                    }
                    break;

            }

        }
    }
}
