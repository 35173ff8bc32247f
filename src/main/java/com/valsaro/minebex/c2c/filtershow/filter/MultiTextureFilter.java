/*
 * Extends the GPUImage filter life cycle with extra textures. onInit looks up one sampler per
 * slot. onInitialized queues the upload of each bitmap to run at the next draw on the GL thread.
 * onDrawArraysPre binds the textures before every draw, and onDestroy deletes them. Bitmaps must
 * be in textures before that first draw, because the upload runs only once and later changes are
 * not uploaded.
 */
package com.valsaro.minebex.c2c.filtershow.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

/**
 * GPU filter whose fragment shader reads lookup images besides the photo: textures[i] is bound to
 * the sampler inputImageTexture(i + 2), on texture units 3 and up. Subclasses fill textures in
 * their constructor.
 */
public abstract class MultiTextureFilter extends GPUImageFilter {
    protected final Bitmap[] textures;
    private final int[] textureIds;
    private final int[] samplerLocations;

    public MultiTextureFilter(String fragmentShader, int textureCount) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        textures = new Bitmap[textureCount];
        textureIds = new int[textureCount];
        // NO_TEXTURE marks a slot with nothing uploaded. onDrawArraysPre skips those slots, so a
        // null or recycled bitmap leaves its sampler unbound.
        Arrays.fill(textureIds, OpenGlUtils.NO_TEXTURE);
        samplerLocations = new int[textureCount];
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < textures.length; i++) {
            // The location is -1 if the shader has no such sampler, and glUniform1i with -1 then
            // has no effect.
            samplerLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < textures.length; i++) {
                    if (textures[i] != null && !textures[i].isRecycled()) {
                        textureIds[i] = OpenGlUtils.loadTexture(textures[i], OpenGlUtils.NO_TEXTURE, false);
                    }
                }
            }
        });
    }

    @Override
    protected void onDrawArraysPre() {
        for (int i = 0; i < textures.length; i++) {
            if (textureIds[i] != OpenGlUtils.NO_TEXTURE) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                // The unit 3 + i matches glActiveTexture above. For example, slot 0 uses
                // GL_TEXTURE3, and sampler inputImageTexture2 reads unit 3.
                GLES20.glUniform1i(samplerLocations[i], 3 + i);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting to NO_TEXTURE stops a later draw from binding names that were deleted.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        Arrays.fill(textureIds, OpenGlUtils.NO_TEXTURE);
    }
}
