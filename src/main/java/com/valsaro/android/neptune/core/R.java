package com.valsaro.android.neptune.core;

public final class R {
}
