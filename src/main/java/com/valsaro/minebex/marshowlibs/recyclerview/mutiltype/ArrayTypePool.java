/*
 * Maps item classes to binders using two parallel lists. A class's position in itemTypes is both
 * its binder's position in binders and the view type index the adapter uses. Registering a class
 * again replaces its binder in place, so existing indices stay stable.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.mutiltype;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class ArrayTypePool implements TypePool {
    private final String tag = ArrayTypePool.class.getSimpleName();
    private ArrayList<Class<?>> itemTypes = new ArrayList();
    private ArrayList<ItemBinder> binders = new ArrayList();

    public ArrayTypePool() {
    }

    @Override
    public final void register(@NonNull Class<?> cls, @NonNull ItemBinder binder) {
        // A new class is appended to both lists together, which keeps them the same length.
        if (!this.itemTypes.contains(cls)) {
            this.itemTypes.add(cls);
            this.binders.add(binder);
        } else {
            int index = this.itemTypes.indexOf(cls);
            this.binders.set(index, binder);
        }

    }

    @Override
    public final int getTypeIndex(@NonNull Class<?> cls) {
        int index = this.itemTypes.indexOf(cls);
        if (index >= 0) {
            return index;
        } else {
            // 处理父子级关系
            for (int i = 0; i < itemTypes.size(); i++) {
                if (itemTypes.get(i).isAssignableFrom(cls)) {
                    return i;
                }
            }

            return index;
        }
    }

    @Override
    public final ItemBinder getBinder(int index) {
        return this.binders.get(index);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public final <E extends ItemBinder> E getBinder(@NonNull Class<?> cls) {
        return (E) this.getBinder(this.getTypeIndex(cls));
    }
}
