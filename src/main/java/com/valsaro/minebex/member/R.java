package com.valsaro.minebex.member;

public final class R {
}
