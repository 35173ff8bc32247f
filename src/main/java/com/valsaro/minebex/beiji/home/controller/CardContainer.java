/*
 * Keeps the home page's cards in a SparseArray keyed by an int type. It adds each card's root view
 * to a single container and holds the latest home model alongside them.
 */
package com.valsaro.minebex.beiji.home.controller;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.valsaro.minebex.beiji.home.card.HomeItemCreator;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;

public final class CardContainer {

    public BeiJiHomeModel model;
    public SparseArray<HomeItemCreator> cards = new SparseArray<>();

    public ViewGroup container;
    public boolean attached;

    public CardContainer(ViewGroup container) {
        this.container = container;
        attached = true;
    }


    /**
     * Views are added to the container in call order, while the SparseArray orders entries by key,
     * so a card's index in cards can differ from its child position. Reusing a type replaces the
     * creator but leaves the earlier view in the container.
     */
    public final void addCard(int type, HomeItemCreator creator) {
        container.addView(creator.createRootView());
        cards.put(type, creator);
    }

    /**
     * position is an index into cards through valueAt, not a key. A top at or below the
     * container's height returns false before any lookup; otherwise visibility comes from
     * getLocalVisibleRect on the card's root view.
     */
    public final boolean isCardVisible(int position, int top) {
        if (top < container.getHeight()) {
            HomeItemCreator creator = cards.valueAt(position);
            if (creator == null) {
                return false;
            }
            Rect r = new Rect();
            return creator.createRootView().getLocalVisibleRect(r);
        } else {
            return false;
        }
    }
}
