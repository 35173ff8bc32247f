/*
 * Maps each ItemCell subclass to an integer view type and to the ViewFactory that builds its view.
 * register hands out view types in order of first registration. getViewType and inflateView look
 * entries up by exact class. register is synchronized; the lookup methods are not.
 */
package com.valsaro.minebex.hbhotplugui.viewtype;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewTypeManager implements ViewTypeRegistry<View> {

    /**
     * Each pair holds the view type in first and the factory in second.
     */
    private Map<Class<? extends ItemCell>, Pair<Integer, ViewFactory>> factories = new HashMap<>();

    private int nextViewType = 0;

    public List<Class<? extends ItemCell>> cellClasses = new ArrayList<>();
    public List<Integer> viewTypes = new ArrayList<>();
    public List<ViewHolderProvider> holders = new ArrayList<>();

    @Override
    public synchronized final void register(Class<? extends ItemCell> cellClass, ViewFactory factory) {
        int viewType;
        // Registering a class again keeps its view type and only replaces the factory. For
        // example, registering A, then B, then A again gives A=0, B=1 and nextViewType=2.
        if (factories.containsKey(cellClass)) {
            viewType = factories.get(cellClass).first;
        } else {
            viewType = nextViewType++;
        }
        factories.put(cellClass, Pair.create(viewType, factory));
    }

    public final int getViewTypeCount() {
        // One more than the number of registered classes; with 3 classes registered this returns
        // 4.
        return factories.size() + 1;
    }

    public final int getViewType(Class<? extends ItemCell> cellClass) {
        // Lookup uses the exact class, so a subclass of a registered cell class is not found and
        // gets -1.
        if (factories.containsKey(cellClass)) {
            return factories.get(cellClass).first;
        }
        return -1;
    }


    public final View inflateView(Class<? extends ItemCell> cellClass, Context context, ViewGroup container) {
        if (factories.containsKey(cellClass)) {
            return factories.get(cellClass).second.create(context, container);
        } else {
            // An unregistered class makes this throw instead of returning null.
            throw new IllegalArgumentException("no view type for the item cell: " + cellClass.getSimpleName());
        }
    }

}
