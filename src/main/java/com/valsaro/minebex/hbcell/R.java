package com.valsaro.minebex.hbcell;

public final class R {
}
