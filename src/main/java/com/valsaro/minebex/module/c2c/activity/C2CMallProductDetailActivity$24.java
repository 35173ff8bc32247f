package com.valsaro.minebex.module.c2c.activity;

class C2CMallProductDetailActivity$24 implements Runnable {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$24(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void run() {
        // Only descriptions longer than two lines get the expand arrow and are made clickable, with the
        // activity as listener.
        if (activity.subTitleView.getLineCount() > 2) {
            activity.updateTitleArrow();
            activity.subTitleView.setOnClickListener(activity);
        }
    }
}
