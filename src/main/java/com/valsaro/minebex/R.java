package com.valsaro.minebex;

public final class R {
}
