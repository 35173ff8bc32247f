/*
 * Groups product-detail module views into spacing units. For each requested type in order,
 * addModules looks the view up in the map and adds it to the target group if the group does not
 * already hold it. It then inserts image banners and autumn cells for that type. The itemDetail
 * field must be set before addModules runs, because banners and cells are read from it for every
 * type that has a view. destroy walks the SpaceControllers collected so far.
 */
package com.valsaro.minebex.pdtdetail.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.pdtdetail.helper.AutumnCellInserter;
import com.valsaro.minebex.pdtdetail.helper.BannerInserter;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.module.space.SpaceController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ModuleContainer {

    public List<SpaceController> modules;

    private BannerInserter bannerHelper;
    private AutumnCellInserter callback;
    private Context context;
    public ItemDetail itemDetail;

    public ModuleContainer(Context context, AutumnCellInserter callback
            , BannerInserter bannerHelper) {
        this.modules = new ArrayList<>();

        this.context = context;
        this.callback = callback;
        this.bannerHelper = bannerHelper;
    }

    public final void destroy() {
        for (SpaceController controller : modules) {
            controller.updateVisibility();
        }
    }

    public final void addModules(List<String> moduleTypes, ViewGroup targetGroup
            , Map<String, View> modulesMap) {
        // This local list shadows the field and collects only views added in this call, so a view
        // already in the group is not given to the new SpaceController.
        List<View> modules = new ArrayList<>();
        for (String type : moduleTypes) {
            View view = modulesMap.get(type);
            if (view != null) {
                if (targetGroup.indexOfChild(view) < 0) {
                    targetGroup.addView(view);
                    modules.add(view);
                }

                // bannerGroup
                BannerInserter.addBanners(context, itemDetail.mImageBanners
                        , targetGroup, type);

                // autumn
                callback.insertCells(context, itemDetail.mAutumnCellDatas
                        , itemDetail.mAutumnConfig, targetGroup, type);
            }
        }

        // When no view was newly added, no SpaceController is created, so this.modules never holds
        // a controller with an empty list.
        if (modules.size() == 0) {
            return;
        }

        this.modules.add(new SpaceController(targetGroup, modules));
    }

    /**
     * Copies the varargs into a new ArrayList, so callers can add or remove items later; with no
     * arguments it returns an empty list.
     */
    public static List<String> listOf(String... elements) {
        List<String> list = new ArrayList<>();
        for (String element : elements) {
            list.add(element);
        }
        return list;
    }

}
