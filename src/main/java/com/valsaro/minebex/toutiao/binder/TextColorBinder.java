/*
 * Colors a text view by whether the bound article appears in ArticleReadHistory: grey when read,
 * dark when unread. CardBinders stacks it after TextBinder on the title and content views.
 */
package com.valsaro.minebex.toutiao.binder;

import android.graphics.Color;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;
import com.valsaro.minebex.toutiao.util.ArticleReadHistory;

public class TextColorBinder extends ViewBinder {

    public TextColorBinder() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBind(Object data) {
        if (data instanceof ToutiaoModel) {
            ToutiaoModel toutiaoModel = (ToutiaoModel) data;
            resolveTextColor(toutiaoModel);
        }
    }

    private void resolveTextColor(ToutiaoModel toutiaoModel) {
        if (getView() instanceof TextView) {
            // The article id is converted to a string for the lookup, so 123 becomes "123". Both
            // branches set a color, so a recycled view always gets a fresh one.
            if (ArticleReadHistory.isRead(String.valueOf(toutiaoModel.article.getArticleId()))) {
                ((TextView) getView()).setTextColor(Color.parseColor("#8f8f8f"));
            } else {
                ((TextView) getView()).setTextColor(Color.parseColor("#2a323d"));
            }
        }
    }

}
