package com.valsaro.minebex.live;

public final class R {
}
