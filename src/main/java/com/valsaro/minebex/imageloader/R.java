package com.valsaro.minebex.imageloader;

public final class R {

}
