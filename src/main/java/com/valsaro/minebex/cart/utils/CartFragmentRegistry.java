/*
 * Process-wide registry that keeps a flag for each registered CartFragment. The flag records
 * whether a check-all request has reached that fragment. register and reset set it false, checkAll
 * sets it true for every entry, and isChecked reads it. All methods synchronize on the single
 * instance.
 */
package com.valsaro.minebex.cart.utils;

import com.valsaro.minebex.cart.activity.CartFragment;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 保存所有CartFragment的状态
 */
public class CartFragmentRegistry {

    /**
     * Weak keys let a fragment's entry vanish once the fragment is garbage collected, even without
     * unregister.
     */
    private WeakHashMap<CartFragment, Boolean> fragmentStates = new WeakHashMap<>();

    public static CartFragmentRegistry getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private CartFragmentRegistry(){

    }

    public synchronized void register(CartFragment cartFragment){
        fragmentStates.put(cartFragment, false);
    }

    public synchronized void unregister(CartFragment cartFragment){
        fragmentStates.remove(cartFragment);
    }

    public synchronized void checkAll(){
        for(Map.Entry<CartFragment, Boolean> entry : fragmentStates.entrySet()){
            entry.setValue(true);
        }
    }

    public synchronized boolean isChecked(CartFragment cartFragment){
        // containsKey comes first so an unregistered fragment yields false instead of unboxing a
        // null.
        return fragmentStates.containsKey(cartFragment) && fragmentStates.get(cartFragment);
    }

    public synchronized void reset(CartFragment cartFragment) {
        // Also adds the fragment if it was not registered, just as register does.
        fragmentStates.put(cartFragment, false);
    }

    /**
     * The holder idiom creates the singleton lazily and thread-safely on the first getInstance
     * call.
     */
    private static class InstanceHolder{
        private static final CartFragmentRegistry INSTANCE = new CartFragmentRegistry();
    }
}
