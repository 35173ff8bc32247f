/*
 * Holds two final references and compares and hashes a pair by both of them. create builds a pair
 * with the type arguments inferred from its values.
 */
package com.valsaro.minebex.member.card.utils;

import java.io.Serializable;

public class Pair<F, S> implements Serializable {

    private static final long serialVersionUID = -7997156669829572043L;

    public Pair(F first, S second) {
        mFirst = first;
        mSecond = second;
    }

    public final F mFirst;

    public final S mSecond;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof Pair)) {
            return false;
        } else {
            Pair<F, S> p;
            try {
                @SuppressWarnings("unchecked")
                Pair<F, S> temp = (Pair<F, S>) other;
                p = temp;
            } catch (ClassCastException ex) {
                return false;
            }
            // Two pairs are equal only when both components are equal by their own equals. The
            // cast is unchecked, so pairs with other type arguments are compared the same way.
            return mFirst.equals(p.mFirst) && mSecond.equals(p.mSecond);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Mixes both hashes so that swapped components usually differ. For example, hashes 1 and 2
        // give (1 + 31) * 31 + 2 = 994, while 2 and 1 give 1024.
        return (mFirst.hashCode() + 31) * 31 + mSecond.hashCode();
    }

    /**
     * Create a new pair.
     * 
     * @param a first
     * @param b second
     * @return a new pair
     */
    public static <A, B> Pair<A, B> create(A a, B b) {
        return new Pair<A, B>(a, b);
    }
}
