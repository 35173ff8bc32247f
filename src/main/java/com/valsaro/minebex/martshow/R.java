package com.valsaro.minebex.martshow;

public final class R {}
