package com.valsaro.minebex.shop;

public final class R {
}
