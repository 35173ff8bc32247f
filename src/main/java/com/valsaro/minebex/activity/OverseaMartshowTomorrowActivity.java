package com.valsaro.minebex.activity;

public class OverseaMartshowTomorrowActivity extends OverseaMartshowActivity {

    @Override
    protected void loadBrandItems() {
        // 切换为明日专场
        category = "tomorrow";
        // category is set before the super call, so it already holds "tomorrow" when the
        // parent load runs.
        super.loadBrandItems();
    }

    @Override
    protected void loadMoreBrandItems() {
        // 切换为明日专场
        category = "tomorrow";
        super.loadMoreBrandItems();
    }


}
