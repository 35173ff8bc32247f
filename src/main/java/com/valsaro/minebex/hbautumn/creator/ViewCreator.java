package com.valsaro.minebex.hbautumn.creator;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbautumn.binder.AutumnViewBinder;

/**
 * 基本组件的创建，绑定接口
 *
 * @param <T> 泛型参数
 */
public interface ViewCreator<T extends View> {

    /**
     * 创建View
     *
     * @param parent 父容器
     * @param node   json数据所描述的布局结构单元
     * @param extras 用于登记创建出的View的AutumnViewBinder
     */
    T createView(ViewGroup parent, JsonObject node, AutumnViewBinder extras);

    /**
     * 将除了结构外的属性(如指定的字段等),绑定到View上
     *
     * @param view   View，当前的数据绑定组件
     * @param node   json数据所描述的布局结构单元
     * @param extras 附加的json数据
     */
    void bindView(T view, JsonObject node, JsonObject extras);

}
