/*
 * Contract for storing binders by item class and resolving them either by class or by the integer
 * index that getTypeIndex returns.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.mutiltype;

import androidx.annotation.NonNull;

public interface TypePool {
    void register(@NonNull Class<?> cls, @NonNull ItemBinder binder);

    int getTypeIndex(@NonNull Class<?> cls);

    @NonNull
    ItemBinder getBinder(int index);

    @NonNull
    <T extends ItemBinder> T getBinder(@NonNull Class<?> cls);
}
