package com.valsaro.minebex.hbwhichbucket;

public final class R {
}
