package com.valsaro.minebex.corebusiness;

public final class R {
}
