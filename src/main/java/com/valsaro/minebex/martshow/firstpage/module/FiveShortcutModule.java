/*
 * Binds a row of five home shortcuts, each with a title and an icon loaded through ImageLoader. A
 * tap copies the shortcut's title, target, login, sid and rid into a new Ads object and hands it
 * to AdRouter. getView inflates the row once and hides it. setData stores the list and rebinds
 * through refresh, but refresh does nothing until getView has run. So data set earlier appears
 * only on the next setData, update or refresh call.
 */
package com.valsaro.minebex.martshow.firstpage.module;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.model.FiveShortcutModel;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

/**
 * 首页五个快捷入口：每个入口一个图标和标题，点击按入口的 target 打开（需要登录的入口先登录）。
 */
public class FiveShortcutModule {
    /**
     * TV_IDS and IV_IDS pair by index: slot i shows shortcuts.get(i) in TV_IDS[i] and IV_IDS[i].
     * TV_IDS.length, which is 5, is also the smallest list size that refresh will bind.
     */
    private static final int[] TV_IDS = {R.id.tv_home_btn1, R.id.tv_home_btn2, R.id.tv_home_btn3, R.id.tv_home_btn4, R.id.tv_home_btn5};
    private static final int[] IV_IDS = {R.id.iv_home_btn1, R.id.iv_home_btn2, R.id.iv_home_btn3, R.id.iv_home_btn4, R.id.iv_home_btn5};

    private Context context;
    private View view;
    private List<FiveShortcutModel> shortcuts;

    public FiveShortcutModule(Context context) {
        this.context = context;
    }

    /**
     * The row stays hidden until five shortcuts are set (its icons are hidden, so that the list
     * header takes no room).
     */
    public View getView() {
        if (view == null) {
            view = View.inflate(context, R.layout.martshow_header_shortcut_icons, null);
            view.findViewById(R.id.ll_shortcut_icon).setVisibility(View.GONE);
        }
        return view;
    }

    public void setData(List<FiveShortcutModel> shortcuts) {
        this.shortcuts = shortcuts;
        refresh();
    }

    /**
     * The bundle is ignored; this only rebinds the list already stored.
     */
    public void update(Bundle bundle) {
        refresh();
    }

    /**
     * Binds the shortcuts again, e.g. after the account changed (an entry that needs a login asks
     * for it on the next tap).
     */
    public void refresh() {
        if (view == null) {
            return;
        }
        View icons = view.findViewById(R.id.ll_shortcut_icon);
        // With fewer than five entries the whole row is hidden instead of being partly bound;
        // entries after the fifth are never shown.
        if (shortcuts == null || shortcuts.size() < TV_IDS.length) {
            icons.setVisibility(View.GONE);
            return;
        }
        icons.setVisibility(View.VISIBLE);
        for (int i = 0; i < TV_IDS.length; i++) {
            // Declared final so the click listener below can capture the shortcut of this slot.
            final FiveShortcutModel shortcut = shortcuts.get(i);
            TextView label = (TextView) view.findViewById(TV_IDS[i]);
            ImageView icon = (ImageView) view.findViewById(IV_IDS[i]);
            label.setText(shortcut.mTitle);
            ImageLoader.with(context).load(shortcut.mImg).into(icon);
            ((View) icon.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh Ads object is built on every tap from the shortcut's fields, so the
                    // tap always uses the data of the last refresh.
                    Ads ads = new Ads();
                    ads.title = shortcut.mTitle;
                    ads.target = shortcut.mTarget;
                    ads.login = shortcut.mLogin;
                    ads.sid = shortcut.mSid;
                    ads.rid = shortcut.mRid;
                    AdRouter.openAd(ads, context);
                }
            });
        }
    }
}
