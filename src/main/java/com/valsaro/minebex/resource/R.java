package com.valsaro.minebex.resource;

public final class R {
    public static final class drawable{
        public static final int icon = 2131232395;
        private drawable(){}
    }
}
