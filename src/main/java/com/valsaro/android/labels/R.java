package com.valsaro.android.labels;

public final class R{
}
