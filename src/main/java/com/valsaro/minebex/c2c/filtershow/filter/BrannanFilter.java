/*
 * Defines a five-stage color effect, mostly run on the GPU by a fragment shader. The constructor
 * hands the shader source and a texture count of 5 to the superclass, then fills the five texture
 * slots from drawable resources. The shader samples the input pixel and runs it through a
 * per-channel lookup. It then applies a 3x3 color matrix and blends toward a second lookup near
 * the image center. Last come a contrast lookup, a 50/50 mix with a luma-indexed lookup, and a
 * final per-channel lookup, with alpha forced to 1.
 */
package com.valsaro.minebex.c2c.filtershow.filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.valsaro.minebex.c2c.R;

public final class BrannanFilter extends MultiTextureFilter {
    public BrannanFilter(Context context) {
        // The count 5 matches the five bitmaps stored below and the five extra samplers
        // (inputImageTexture2 to inputImageTexture6) that the shader declares.
        super(FRAGMENT_SHADER,
              5);

        // The decode order follows the order of the shader's commented samplers: process, blowout,
        // contrast, luma, screen. Reordering these lines changes which lookup each stage reads.
        textures[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.filtershow_brannan_process);
        textures[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.filtershow_brannan_blowout);
        textures[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.filtershow_brannan_contrast);
        textures[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.filtershow_brannan_luma);
        textures[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.filtershow_brannan_screen);
    }
    /**
     * Each lookup uses a channel value in [0,1] as the x coordinate into row y = 0.5 of a lookup
     * texture, so each texture acts as a curve. For the blend, tc maps the coordinate to [-1,1]
     * and d is its squared distance from the center. At the center d = 0, so smoothstep gives 0
     * and mix returns the blowout sample. At a corner d = 2, so smoothstep clamps to 1 and the
     * matrix-adjusted texel is kept. The luma stage indexes by dot(texel, luma) and averages that
     * lookup's rgb equally with the texel.
     */
    private static final String FRAGMENT_SHADER = "precision lowp float;\n" +
            " varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;  //process\n" +
            " uniform sampler2D inputImageTexture3;  //blowout\n" +
            " uniform sampler2D inputImageTexture4;  //contrast\n" +
            " uniform sampler2D inputImageTexture5;  //luma\n" +
            " uniform sampler2D inputImageTexture6;  //screen\n" +
            " \n" +
            " mat3 saturateMatrix = mat3(\n" +
            "                            1.105150,\n" +
            "                            -0.044850,\n" +
            "                            -0.046000,\n" +
            "                            -0.088050,\n" +
            "                            1.061950,\n" +
            "                            -0.089200,\n" +
            "                            -0.017100,\n" +
            "                            -0.017100,\n" +
            "                            1.132900);\n" +
            " \n" +
            " vec3 luma = vec3(.3, .59, .11);\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     \n" +
            "     vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "     \n" +
            "     vec2 lookup;\n" +
            "     lookup.y = 0.5;\n" +
            "     lookup.x = texel.r;\n" +
            "     texel.r = texture2D(inputImageTexture2, lookup).r;\n" +
            "     lookup.x = texel.g;\n" +
            "     texel.g = texture2D(inputImageTexture2, lookup).g;\n" +
            "     lookup.x = texel.b;\n" +
            "     texel.b = texture2D(inputImageTexture2, lookup).b;\n" +
            "     \n" +
            "     texel = saturateMatrix * texel;\n" +
            "     \n" +
            "     \n" +
            "     vec2 tc = (2.0 * textureCoordinate) - 1.0;\n" +
            "     float d = dot(tc, tc);\n" +
            "     vec3 sampled;\n" +
            "     lookup.y = 0.5;\n" +
            "     lookup.x = texel.r;\n" +
            "     sampled.r = texture2D(inputImageTexture3, lookup).r;\n" +
            "     lookup.x = texel.g;\n" +
            "     sampled.g = texture2D(inputImageTexture3, lookup).g;\n" +
            "     lookup.x = texel.b;\n" +
            "     sampled.b = texture2D(inputImageTexture3, lookup).b;\n" +
            "     float value = smoothstep(0.0, 1.0, d);\n" +
            "     texel = mix(sampled, texel, value);\n" +
            "     \n" +
            "     lookup.x = texel.r;\n" +
            "     texel.r = texture2D(inputImageTexture4, lookup).r;\n" +
            "     lookup.x = texel.g;\n" +
            "     texel.g = texture2D(inputImageTexture4, lookup).g;\n" +
            "     lookup.x = texel.b;\n" +
            "     texel.b = texture2D(inputImageTexture4, lookup).b;\n" +
            "     \n" +
            "     \n" +
            "     lookup.x = dot(texel, luma);\n" +
            "     texel = mix(texture2D(inputImageTexture5, lookup).rgb, texel, .5);\n" +
            "\n" +
            "     lookup.x = texel.r;\n" +
            "     texel.r = texture2D(inputImageTexture6, lookup).r;\n" +
            "     lookup.x = texel.g;\n" +
            "     texel.g = texture2D(inputImageTexture6, lookup).g;\n" +
            "     lookup.x = texel.b;\n" +
            "     texel.b = texture2D(inputImageTexture6, lookup).b;\n" +
            "     \n" +
            "     gl_FragColor = vec4(texel, 1.0);\n" +
            " }";
}
