/*
 * Order card part made of eight string fields. toUnparseChild writes them under the order type
 * with snake_case keys, and parse reads the same keys back. The constructor covers six of the
 * fields; the buyer and seller ids are set afterwards. All values stay as strings, so no number or
 * date checking happens here. A field that was null when written comes back null, because
 * setAttribute drops null values.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

/**
 * 订单卡片：订单号、总价（已格式化的文字）、状态、件数、下单时间、图片，以及买家和卖家 id。
 */
public class ChildOrder extends ChildBody {

    private String mOrderId;
    private String mTotalFee;
    private String mStatus;
    private String mNum;
    private String mOrderGmt;
    private String mImg;
    private String mBuyerId;
    private String mSellerId;

    public ChildOrder() {
    }

    public ChildOrder(String orderId, String totalFee, String status, String num, String orderGmt, String img) {
        this.mOrderId = orderId;
        this.mTotalFee = totalFee;
        this.mStatus = status;
        this.mNum = num;
        this.mOrderGmt = orderGmt;
        this.mImg = img;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getmTotalFee() {
        return mTotalFee;
    }

    public void setmTotalFee(String mTotalFee) {
        this.mTotalFee = mTotalFee;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmNum() {
        return mNum;
    }

    public void setmNum(String mNum) {
        this.mNum = mNum;
    }

    public String getmOrderGmt() {
        return mOrderGmt;
    }

    public void setmOrderGmt(String mOrderGmt) {
        this.mOrderGmt = mOrderGmt;
    }

    public String getmImg() {
        return mImg;
    }

    public void setmImg(String mImg) {
        this.mImg = mImg;
    }

    public String getmBuyerId() {
        return mBuyerId;
    }

    public void setmBuyerId(String mBuyerId) {
        this.mBuyerId = mBuyerId;
    }

    public String getmSellerId() {
        return mSellerId;
    }

    public void setmSellerId(String mSellerId) {
        this.mSellerId = mSellerId;
    }

    @Override
    public UnparseChildBody toUnparseChild() {
        UnparseChildBody body = new UnparseChildBody(TYPE_ORDER);
        // Every key written here must match the key parse reads. If one changes without the other,
        // that field comes back null after a round trip.
        body.setAttribute("oid", mOrderId);
        body.setAttribute("total_fee", mTotalFee);
        body.setAttribute("status", mStatus);
        body.setAttribute("num", mNum);
        // The order time is stored under "gmt_create", not under its field name.
        body.setAttribute("gmt_create", mOrderGmt);
        body.setAttribute("img", mImg);
        // The buyer and seller ids are written like the other fields but sit outside the
        // six-argument constructor.
        body.setAttribute("buyer_id", mBuyerId);
        body.setAttribute("seller_id", mSellerId);
        return body;
    }

    public static ChildOrder parse(UnparseChildBody body) {
        // Returns null for a null body or any type other than order.
        if (!isType(body, TYPE_ORDER)) {
            return null;
        }
        // The arguments follow the constructor order: oid, total_fee, status, num, gmt_create,
        // img. Swapping any two would put values in the wrong fields.
        ChildOrder order = new ChildOrder(body.getAttribute("oid"), body.getAttribute("total_fee"),
                body.getAttribute("status"), body.getAttribute("num"), body.getAttribute("gmt_create"),
                body.getAttribute("img"));
        // These two fields are assigned after construction because the constructor does not take
        // them.
        order.mBuyerId = body.getAttribute("buyer_id");
        order.mSellerId = body.getAttribute("seller_id");
        return order;
    }
}
