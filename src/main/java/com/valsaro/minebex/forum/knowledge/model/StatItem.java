/*
 * List entry with three int values, shown as view type 8.
 */
package com.valsaro.minebex.forum.knowledge.model;

public final class StatItem implements DisplayItem {
    public int first;
    public int second;
    public int third;

    public StatItem(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The two-value form leaves third at its default of 0.
     */
    public StatItem(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final int getUIType() {
        return 8;
    }
}
