/*
 * BaseVipCard ignores both events; UpgradeBenefitsCard acts on onScrolled.
 */
package com.valsaro.minebex.vip.home.card;

import androidx.recyclerview.widget.RecyclerView;

public interface CardScrollListener {

    void onScrolled(RecyclerView recyclerView);

    void onScrollStateChanged(int newState);

}
