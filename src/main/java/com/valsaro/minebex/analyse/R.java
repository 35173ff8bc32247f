package com.valsaro.minebex.analyse;

public final class R {
}
