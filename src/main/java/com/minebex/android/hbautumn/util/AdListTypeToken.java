package com.minebex.android.hbautumn.util;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.ad.Ads;

import java.util.List;

/**
 * The type of an ad list, for turning ads into the JSON that ad templates are rendered with.
 */
public final class AdListTypeToken extends TypeToken<List<Ads>> {
}
