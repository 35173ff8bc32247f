/*
 * Initializer for the :weex process. It runs the shared AppInitializer.init, then starts the Weex
 * SDK with custom options and an image adapter, and installs a layout-params creator for list
 * cells. Everything sits inside one catch of Throwable, so a failure at any step is printed, the
 * steps after it are skipped, and the process keeps running.
 */
package com.valsaro.minebex.process;

import android.app.Application;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.MineBexApp;
import com.valsaro.minebex.weex.utils.ImageAdapter;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.list.WXCell;

public class WeexProcess implements ProcessInitializer {
    public WeexProcess() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initialize(Application application) {

        try {
            AppInitializer.init(application);
            InitConfig config;
            WXSDKEngine.addCustomOptions("appName", "WXSample");
            WXSDKEngine.addCustomOptions("appGroup", "WXApp");
            config = new InitConfig.Builder()
                    .setImgAdapter(new ImageAdapter())
                    .build();

            WXSDKEngine.initialize(MineBexApp.getMyself(), config);

            // The creator acts only for WXCell components whose parent's real view is a
            // PullToRefreshRecyclerView; for any other component it sets nothing.
            WXComponent.setLayoutParamsCreator(new WXComponent.LayoutParamsCreator() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void craeateLayoutParams(WXComponent wxComponent, int width, int height, int left, int right) {
                    if (wxComponent.mParent.getRealView() instanceof PullToRefreshRecyclerView) {
                        if (wxComponent instanceof WXCell) {
                            // The host's existing params are reused when present, or new ones are
                            // created; this cast requires any existing params to be
                            // RecyclerView.LayoutParams.
                            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) wxComponent.mHost.getLayoutParams();
                            if (lp == null) {
                                lp = new RecyclerView.LayoutParams(width, height);
                            }
                            lp.width = width;
                            lp.height = height;
                            // The left and right arguments become horizontal margins, and top and
                            // bottom margins are forced to 0. Example: width 300, left 10 and
                            // right 10 give a 300-wide cell with a margin of 10 on each side.
                            lp.setMargins(left, 0, right, 0);
                            wxComponent.mHost.setLayoutParams(lp);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
