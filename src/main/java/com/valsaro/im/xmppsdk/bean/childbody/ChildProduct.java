/*
 * Product card part with five string fields. toUnparseChild writes them under the product type,
 * and parse rebuilds the card through the constructor using the same keys. Missing attributes come
 * back as null fields.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

/**
 * 商品卡片：商品 id、描述、价格、图片地址和跳转 scheme（有 scheme 时优先按它跳转）。
 */
public class ChildProduct extends ChildBody {

    private String productId;
    private String desc;
    private String price;
    private String url;
    private String scheme;

    public ChildProduct() {
    }

    /**
     * The parameter order is productId, price, url, desc, scheme, which is not the field order.
     * parse passes its values in this same order.
     */
    public ChildProduct(String productId, String price, String url, String desc, String scheme) {
        this.productId = productId;
        this.desc = desc;
        this.price = price;
        this.url = url;
        this.scheme = scheme;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public UnparseChildBody toUnparseChild() {
        UnparseChildBody body = new UnparseChildBody(TYPE_PRODUCT);
        // The product id is stored under the key "id".
        body.setAttribute("id", productId);
        body.setAttribute("desc", desc);
        body.setAttribute("price", price);
        body.setAttribute("url", url);
        // A null scheme is dropped, so the key is absent rather than empty.
        body.setAttribute("scheme", scheme);
        return body;
    }

    public static ChildProduct parse(UnparseChildBody body) {
        // Returns null for a null body or any type other than product.
        if (!isType(body, TYPE_PRODUCT)) {
            return null;
        }
        // The arguments must stay in the constructor's order; swapping price and desc would mix up
        // the two fields silently.
        return new ChildProduct(body.getAttribute("id"), body.getAttribute("price"), body.getAttribute("url"),
                body.getAttribute("desc"), body.getAttribute("scheme"));
    }
}
