package com.valsaro.minebex.pintuan;

public final class R {}
