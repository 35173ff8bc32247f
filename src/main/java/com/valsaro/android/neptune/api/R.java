package com.valsaro.android.neptune.api;

public final class R{
}
