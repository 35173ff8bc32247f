package com.minebex.android.hbaction;

/**
 * 资源获取
 *
 */


public final class R {

    //CHECKSTYLE:OFF
    public static final class string {

		public static final int app_name = 2131820630;

    	    private string() {
    	    }

    }
    //CHECKSTYLE:ON
}
