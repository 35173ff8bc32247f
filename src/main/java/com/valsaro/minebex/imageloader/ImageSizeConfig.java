package com.valsaro.minebex.imageloader;

/**
 * CDN size suffixes appended to http image URLs (see {@link ImageRequest#urlSuffix}). Screens up
 * to 720 px wide get the 640 px variant; wider screens get no suffix, so the original image loads.
 */
public class ImageSizeConfig {

    /** The 640 px variant, for screens up to 720 px wide. */
    public static final String SIZE_SMALL_SCREEN = "!640x640.jpg";
    public static final String SMALL_SCREEN_SIZE = SIZE_SMALL_SCREEN;
    public static final String SIZE_SMALL = SIZE_SMALL_SCREEN;
    public static final String SMALL = SIZE_SMALL_SCREEN;
    public static final String LOW_RES = SIZE_SMALL_SCREEN;
    public static final String LARGE_LOW_RES = SIZE_SMALL_SCREEN;

    /** No suffix: the original image, for screens wider than 720 px. */
    public static final String SIZE_LARGE_SCREEN = "";
    public static final String LARGE_SCREEN_SIZE = SIZE_LARGE_SCREEN;
    public static final String SIZE_LARGE = SIZE_LARGE_SCREEN;
    public static final String LARGE = SIZE_LARGE_SCREEN;
    public static final String HIGH_RES = SIZE_LARGE_SCREEN;

    /** The 160 px variant for thumbnails and share icons. */
    public static final String THUMB = "!160x160.jpg";
    public static final String THUMB_SUFFIX = THUMB;

    /** The 320 px variant for shared product images. */
    public static final String URL_SUFFIX = "!320x320.jpg";
}
