package com.valsaro.minebex.base;

public final class R {
}
