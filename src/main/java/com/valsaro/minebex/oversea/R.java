package com.valsaro.minebex.oversea;

public final class R
{
}
