package com.valsaro.minebex.tuan;

public final class R {
}
