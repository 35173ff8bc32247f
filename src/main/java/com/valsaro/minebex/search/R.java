package com.valsaro.minebex.search;

public final class R {
}
