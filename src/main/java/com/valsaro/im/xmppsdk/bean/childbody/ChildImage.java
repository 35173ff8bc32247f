/*
 * Image part holding a url, a pixel size and an md5. It converts to and from an UnparseChildBody
 * tagged img, using attributes of the same names.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

/**
 * 图片：地址、尺寸（pixel，如 "宽x高" 或高度）和文件 md5。
 */
public class ChildImage extends ChildBody {

    private String url;
    private String pixel;
    private String md5;

    public ChildImage() {
    }

    public ChildImage(String url, String pixel) {
        this.url = url;
        this.pixel = pixel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPixel() {
        return pixel;
    }

    public void setPixel(String pixel) {
        this.pixel = pixel;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public UnparseChildBody toUnparseChild() {
        UnparseChildBody body = new UnparseChildBody(TYPE_IMAGE);
        // setAttribute drops null values, so an image without an md5 produces no md5 key at all.
        body.setAttribute("url", url);
        body.setAttribute("pixel", pixel);
        body.setAttribute("md5", md5);
        return body;
    }

    public static ChildImage parse(UnparseChildBody body) {
        // Returns null for a null body or any type other than img.
        if (!isType(body, TYPE_IMAGE)) {
            return null;
        }
        ChildImage image = new ChildImage(body.getAttribute("url"), body.getAttribute("pixel"));
        // md5 is set directly because the constructor does not take it.
        image.md5 = body.getAttribute("md5");
        return image;
    }
}
