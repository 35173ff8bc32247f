/*
 * Shows the unread-count badge on an author row. The badge is hidden when the author or its unread
 * text is missing, and otherwise its width and padding depend on the text length. It acts only on
 * the view with id tv_subscribe_item_badge, so registering it on any other id does nothing.
 */
package com.valsaro.minebex.toutiao.binder;

import com.valsaro.minebex.utils.DisplayUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 未读小点
 */
public class BadgeBinder extends ViewBinder {


    private int index;

    public BadgeBinder() {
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
                case R.id.tv_subscribe_item_badge:
                    // A null author hides the badge, and so does an empty or null unread
                    // description, since TextUtils.isEmpty treats null as empty.
                    if (model.author == null || TextUtils.isEmpty(model.author.mUnreadCntDesc) ) {
                        getView().setVisibility(View.GONE);
                    } else {
                        getView().setVisibility(View.VISIBLE);
                        int padding = DisplayUtils.dip2px(AppHelper.getApplication(), 3.f);
                        TextView view = (TextView) getView();
                        String text = model.author.mUnreadCntDesc;
                        // A single character such as "5" gets a fixed 14 dp width and no padding.
                        // Longer text such as "12" wraps its content with 3 dp side padding. Both
                        // branches set width and padding, so a recycled badge gets the size that
                        // fits its current text.
                        if (text.length() == 1) {
                            view.getLayoutParams().width = DisplayUtils.dip2px
                                    (AppHelper.getApplication(), 14.f);
                            view.setPadding(0, 0, 0, 0);
                        } else {
                            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            view.setPadding(padding, 0, padding, 0);
                        }
                        view.setText(text);
                    }
                    break;
            }
        }
    }
}
