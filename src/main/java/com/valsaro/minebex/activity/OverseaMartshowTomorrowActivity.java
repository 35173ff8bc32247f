package com.valsaro.minebex.activity;

public class OverseaMartshowTomorrowActivity extends OverseaMartshowActivity {

    @Override
    protected void loadMartshows() {
        // 切换为明日专场
        martshowType = "tomorrow";
        // martshowType is set before the super call, so it already holds "tomorrow" when the
        // parent load runs.
        super.loadMartshows();
    }

    @Override
    protected void loadMoreMartshows() {
        // 切换为明日专场
        martshowType = "tomorrow";
        super.loadMoreMartshows();
    }


}
