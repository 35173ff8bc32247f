package com.valsaro.minebex.beibeiapp;

public final class BuildConfig {
  public static final int SPRINT_VERSION_CODE = 1321;
  public static final String SPRINT_VERSION_NAME = "9.48.01";
}
