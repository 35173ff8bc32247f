package com.valsaro.minebex.c2c;

public final class R {
}
