package com.valsaro.minebex.toutiao;

public final class R {

}
