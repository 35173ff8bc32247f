package com.minebex.android.hbautumn.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.AutumnManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品分享海报：用Autumn模板把商品数据和链接二维码渲染成一张图，存成png供分享/保存使用。
 * trackEvent渲染一次并建立renderer，之后renderer.setData改一项数据（比如当前大图）后重新渲染。
 */
public class QrCodeHelper {

    private final Context context;
    private final com.minebex.android.hbautumn.image.QrCodeHelper poster;
    private String qrCodeUrl;

    /**
     * null until trackEvent has rendered a poster.
     */
    public Renderer renderer;

    public QrCodeHelper(Context context, AutumnManager engine) {
        this.context = context;
        this.poster = new com.minebex.android.hbautumn.image.QrCodeHelper(context, engine);
    }

    /**
     * Path of the last rendered poster, or null when nothing was rendered yet or the render failed.
     */
    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    /**
     * Renders the template with data and a QR code of link (qrSize pixels wide).
     */
    public void trackEvent(String templateName, JsonObject data, String link, int qrSize) {
        renderer = new Renderer(templateName, data, link, qrSize);
        renderer.render();
    }

    public final class Renderer {
        private final String templateName;
        private final JsonObject data;
        private final List<String> links = new ArrayList<>();
        private final int qrSize;

        Renderer(String templateName, JsonObject data, String link, int qrSize) {
            this.templateName = templateName;
            this.data = data;
            if (link != null) {
                links.add(link);
            }
            this.qrSize = qrSize;
        }

        /**
         * Replaces one value of the template data and renders the poster again.
         */
        public void setData(String key, String value) {
            data.addProperty(key, value);
            render();
        }

        void render() {
            poster.load(templateName, data, links, qrSize);
            Bitmap bitmap = poster.getBitmap();
            qrCodeUrl = bitmap == null ? null : save(bitmap);
        }

        private String save(Bitmap bitmap) {
            File file = new File(context.getCacheDir(), templateName + "_poster.png");
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
