package com.valsaro.minebex.imageloader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The loader takes its source from load(...) and the result kind from what the caller sets: the app's adapters set
 * the result kind under loadType (3 for a .gif url) after loading a url, and values outside 1..3 keep the default.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageRequestTest {

    @Test
    public void aResultKindSetAfterLoadingAUrlKeepsTheUrlAsSource() {
        ImageRequest gif = ImageLoader.with(RuntimeEnvironment.getApplication()).load("http://img.example/a.gif");
        gif.loadType = 3;
        assertEquals(0, gif.getLoadType());
        assertEquals(3, gif.getRequestType());

        ImageRequest cover = ImageLoader.with(RuntimeEnvironment.getApplication()).load("http://img.example/b.jpg");
        cover.loadType = 7;
        assertEquals(0, cover.getLoadType());
        assertEquals(1, cover.getRequestType());
    }
}
