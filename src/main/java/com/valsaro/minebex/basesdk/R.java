package com.valsaro.minebex.basesdk;

public final class R {
}
