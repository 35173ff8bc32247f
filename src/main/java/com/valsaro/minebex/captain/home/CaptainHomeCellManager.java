/*
 * Keeps one cell per module type for the captain home page, creating it through CaptainCellFactory
 * on first use and caching it in cellMap so later data for the same type reuses it. container,
 * shareInfo and upgradeCallback must be set before addCell, because they are read when a cell is
 * built. It also starts and stops the rotating ad cell stored under "loop_ads".
 */
package com.valsaro.minebex.captain.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.module.BaseCell;
import com.valsaro.minebex.captain.home.module.CaptainInviteFloatCell;
import com.valsaro.minebex.captain.home.module.CaptainLoopCell;
import com.valsaro.minebex.captain.home.module.CaptainUpgradeCardCell;
import com.valsaro.minebex.captain.home.module.TodayTaskCell;
import com.valsaro.minebex.captain.share.CaptainShareHandler;
import com.valsaro.minebex.captain.views.loop.CaptainLoopModule;

import java.util.HashMap;

public final class CaptainHomeCellManager {

    /**
     * Only cells that were built successfully are stored, so a type the factory cannot build is
     * tried again on every addCell.
     */
    public HashMap<String, BaseCell> cellMap = new HashMap<>();
    public Context context;

    public RecyclerView recyclerView;
    public ViewGroup container;//容器
    public ImageView floatImage;
    public CaptainShareHandler shareInfo;
    public CaptainUpgradeCallback upgradeCallback;

    private CaptainHomePresenter presenter;

    public CaptainHomeCellManager(Context context, CaptainHomePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * A cached cell's root view is added again, so it must already be detached, for example after
     * container.removeAllViews(), since ViewGroup.addView rejects a child that still has a parent.
     */
    public void addCell(CaptainHomeBean bean, String type) {
        BaseCell cell = cellMap.get(type);
        if (cell == null) {
            cell = CaptainCellFactory.createCell(context, type, container);
            // The share handler is bound only when the cell is created, so replacing shareInfo
            // later does not reach cells already cached.
            if (cell instanceof CaptainShareAware) {
                ((CaptainShareAware) cell).bindShareInfo(shareInfo);
            }
            if (cell instanceof TodayTaskCell) {
                TodayTaskCell todayCell = (TodayTaskCell) cell;
                CaptainHomePresenter presenter = this.presenter;
                // The presenter reaches the task adapter only if the adapter exists right after
                // construction; an adapter created later keeps no presenter from here.
                if (todayCell.taskAdapter != null) {
                    todayCell.taskAdapter.presenter = presenter;
                }
            }
            if (cell instanceof CaptainUpgradeCardCell) {
                ((CaptainUpgradeCardCell) cell).visibilityListener = upgradeCallback;
            }
            if (cell != null) {
                cellMap.put(type, cell);
            }
        }
        if (cell != null) {
            // The view is attached before setData, so each cell receives its data while already in
            // the container.
            container.addView(cell.getRootView());
            cell.setData(bean);
        }
    }

    public CaptainInviteFloatCell inviteFloatCell;

    //启动轮播
    public void startLoop() {
        // Uses the same key that CaptainCellFactory maps to CaptainLoopCell.
        BaseCell baseCell = cellMap.get("loop_ads");
        if (baseCell instanceof CaptainLoopCell) {
            CaptainLoopCell loopCell = (CaptainLoopCell) baseCell;
            loopCell.startLoop();
        }
    }

    //停止轮播
    public void stopLoop() {
        BaseCell baseCell = cellMap.get("loop_ads");
        if (baseCell instanceof CaptainLoopCell) {
            CaptainLoopCell loopCell = (CaptainLoopCell) baseCell;
            CaptainLoopModule loopModule = loopCell.loopModule;
            // Clearing autoPlay and removing the pending autoScrollTask from the handler stops the
            // next scroll; loopModule must be non-null here.
            loopModule.autoPlay = false;
            loopModule.handler.removeCallbacks(loopModule.autoScrollTask);
        }
    }
}
