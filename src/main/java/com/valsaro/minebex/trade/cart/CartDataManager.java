/*
 * Holds the cart screen's shared state in mutable ValueHolders: flags, cart items, discount tips,
 * a message and ads. It routes change notifications to java.util.Observer lists, keyed by any
 * object. getInstance lazily creates a process-wide instance seeded with the current login state
 * and counts each call. release lowers that count and drops the instance at zero, so each
 * getInstance call needs a matching release. needsRefresh reports a change of session since the
 * last check, or a force flag set through setForceRefresh.
 */
package com.valsaro.minebex.trade.cart;

import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.trade.model.CardTip;
import com.valsaro.minebex.trade.model.CartItemList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class CartDataManager {
    /**
     * Set by setForceRefresh and read by needsRefresh; nothing here resets it, so it stays set
     * until it is set again.
     */
    private boolean forceRefresh = false;

    private static CartDataManager instance;

    /**
     * Static, so the collected cart ids outlive any instance that release drops.
     */
    public static HashSet<String> cartIds = new HashSet<>();

    /**
     * Number of getInstance calls not yet matched by release.
     */
    private int refCount;
    /**
     * The session last seen; each needsRefresh call compares it with the current one and
     * overwrites it.
     */
    private String userId;
    public ValueHolder<HashMap<String, Boolean>> flags = new ValueHolder<>(new HashMap<String, Boolean>());
    public ValueHolder<CartItemList> cartItems;
    // 优惠行
    public ValueHolder<List<CardTip>> cardTips;
    public ValueHolder<String> message;
    public ValueHolder<List<Ads>> ads;

    private HashMap<Object, List<Observer>> observers = new HashMap<>();

    public CartDataManager(Map<String, Boolean> initFlags) {
        flags.getValue().putAll(initFlags);
        cartItems = new ValueHolder<>(null);
        cardTips = new ValueHolder<>(new ArrayList<CardTip>());
        message = new ValueHolder<>(null);
        ads = new ValueHolder<>(new ArrayList<Ads>());
        this.userId = UserManager.getSession();
    }

    public synchronized static CartDataManager getInstance() {
        if (instance == null) {
            instance = new CartDataManager(new HashMap<String, Boolean>() {
                {
                    put("login", UserManager.isLoggedIn());
                }
            });
        }
        instance.refCount++;
        return instance;
    }

    public CartDataManager setForceRefresh(boolean force) {
        forceRefresh = force;
        return this;
    }

    public boolean needsRefresh(){
        // Runs before the OR, so the stored session is updated even when a refresh is already
        // forced.
        boolean changed = checkUserChanged();
        return forceRefresh || changed;
    }

    private boolean checkUserChanged(){
        final String userId = UserManager.getSession();
        boolean changed = !TextUtils.equals(this.userId, userId);
        this.userId = userId;
        return changed;
    }

    public synchronized void release() {
        if (instance != null) {
            instance.refCount--;
            // Dropping the reference makes the next getInstance build a new manager that reads the
            // current login state.
            if (instance.refCount <= 0) {
                instance = null;
            }
        }
    }

    public boolean getFlag(String key) {
        // A key that is absent reads as false.
        return flags.getValue().containsKey(key) ? flags.getValue().get(key) : false;
    }

    /**
     * The list is created on first use of a key; an observer added twice is notified twice.
     */
    public void addObserver(Object flagKey, Observer observer) {
        if (!observers.containsKey(flagKey)) {
            observers.put(flagKey, new ArrayList<Observer>());
        }
        observers.get(flagKey).add(observer);
    }

    public void removeObserver(Object flagKey, Observer observer) {
        if (observers.containsKey(flagKey)) {
            observers.get(flagKey).remove(observer);
        }
    }

    public void notifyObserversWithoutData(Object flagKey) {
        notifyObservers(flagKey, null);
    }

    public void notifyObservers(Object flagKey, Object data) {
        try {
            List<Observer> observers = this.observers.get(flagKey);
            if (observers != null) {
                for (Observer observer : observers) {
                    // The Observable argument is always null, so observers get only the data,
                    // which notifyObserversWithoutData also sends as null.
                    observer.update(null, data);
                }
            }
        } catch (Exception exception) {
            // A failure is logged and then rethrown, so observers later in the list are not
            // notified.
            exception.printStackTrace();
            throw exception;
        }
    }

    public static class ValueHolder<T> {
        T value;

        public ValueHolder(T i) {
            this.value = i;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }
}
