/*
 * Registers two pages with HBRouter, the material home under bb/base/material and the image
 * preview under bb/material/img_preview, each with its own HBExtraTypes and a null transfer map,
 * then calls HBRouter.sort; mapAction registers nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.material.home.activity.ImgPreviewActivity;
import com.valsaro.minebex.material.home.activity.MaterialActivity;

/**
 * @Description 素材中心register
 */
@Mapping(name = "default")
public final class HBRouterMappingMaterial implements IRouter {

    public static final void map() {
        HBExtraTypes action0 = new HBExtraTypes();
        action0.setTransfer(null);
        HBRouter.map("bb/base/material", MaterialActivity.class, action0, true, "4.2.0", true, "", "");
        HBExtraTypes action1 = new HBExtraTypes();
        action1.setTransfer(null);
        // Unlike the material home route, the preview passes false as the fourth argument.
        HBRouter.map("bb/material/img_preview", ImgPreviewActivity.class, action1, false, "4.2.0", true, "", "");
        HBRouter.sort();
    }

    public static final void mapAction() {

    }
}
