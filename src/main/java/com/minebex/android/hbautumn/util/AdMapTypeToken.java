package com.minebex.android.hbautumn.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The type of template data parsed from JSON text: a map of names to values.
 */
public final class AdMapTypeToken extends TypeToken<Map<String, Object>> {
}
