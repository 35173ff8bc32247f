/*
 * Plain holder pairing a template entry's name and type with its JSON payload; all fields are
 * public and mutable.
 */
package com.valsaro.minebex.hbautumn.model;

import com.google.gson.JsonObject;

/**
 * Autumn 单个模板条目
 */
public class AutumnEntry {

    public String name;
    public JsonObject payload;
    public String type;

    public AutumnEntry(String name, JsonObject payload, String type) {
        this.name = name;
        this.payload = payload;
        this.type = type;
    }
}
