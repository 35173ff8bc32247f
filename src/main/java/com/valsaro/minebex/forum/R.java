package com.valsaro.minebex.forum;

public final class R {
}
