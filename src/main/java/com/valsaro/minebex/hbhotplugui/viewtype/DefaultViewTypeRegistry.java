/*
 * Maps each ItemCell subclass to an integer view type and to the ViewFactory that builds its view.
 * Ids are handed out from 0 in registration order. Registering a class again keeps its id and
 * replaces only its factory. Callers register classes first, then use getViewType to look up ids
 * and createView to build views.
 */
package com.valsaro.minebex.hbhotplugui.viewtype;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;

import java.util.HashMap;
import java.util.Map;

public class DefaultViewTypeRegistry implements ViewTypeRegistry<View> {
    /**
     * Only ever increases, so no two classes share an id.
     */
    private int nextViewType = 0;
    private Map<Class<? extends ItemCell>, Pair<Integer, ViewFactory>> viewTypes;

    public DefaultViewTypeRegistry() {
        viewTypes = new HashMap<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final synchronized void register(Class<? extends ItemCell> itemCell, ViewFactory factory) {
        int viewTypeId;
        // Example: registering A, then B, then A again gives A=0 and B=1, leaves nextViewType at
        // 2, and makes A use its second factory.
        if (viewTypes.containsKey(itemCell)) {
            viewTypeId = viewTypes.get(itemCell).first;
        } else {
            viewTypeId = nextViewType++;
        }
        viewTypes.put(itemCell, new Pair<>(viewTypeId, factory));
    }

    /**
     * @return 已注册的viewType数量加1
     */
    public int getViewTypeCount() {
        // Example: two registered classes give 3.
        return viewTypes.size() + 1;
    }

    /**
     * @param itemCell ItemCell对象的Class
     * @return 对应类型的viewType，未注册时为-1
     */
    public int getViewType(Class<? extends ItemCell> itemCell) {
        return viewTypes.containsKey(itemCell) ? viewTypes.get(itemCell).first : -1;
    }

    /**
     * 根据ItemCell类型创建相应的View
     *
     * @param itemCell ItemCell对象的Class
     * @return 返回对应的View对象
     */
    public View createView(Class<? extends ItemCell> itemCell, Context context, ViewGroup parent) {
        // An unregistered class raises an exception instead of yielding a null view.
        if (!viewTypes.containsKey(itemCell)) {
            throw new IllegalArgumentException("no view type for the item cell: " + itemCell.getSimpleName());
        }
        ViewFactory viewFactory = viewTypes.get(itemCell).second;
        return viewFactory.create(context, parent);
    }
}
