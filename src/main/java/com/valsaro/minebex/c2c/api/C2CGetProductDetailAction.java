/*
 * Action that fetches a product detail by moment id and returns it as a JSON string. The input is
 * a JSON string with a momentId field. The id goes into the ProductDetailRequest URL params and
 * the request is sent through RequestSender. On success the ProductDetail response is flattened
 * into a JSON object passed to callback.onResult, while network errors reach callback.onError
 * wrapped in a Throwable.
 */
package com.valsaro.minebex.c2c.api;

import com.valsaro.minebex.c2c.bean.ProductDetail;
import com.valsaro.minebex.c2c.request.ProductDetailRequest;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import org.json.JSONException;
import org.json.JSONObject;

public class C2CGetProductDetailAction extends AbstractAction<String> {

    @Override
    public void action(String obj, final ActionCallback callback) {

        // If the input is not valid JSON, the exception is only printed and the callback is never
        // called.
        try {
            JSONObject params = new JSONObject(obj);
            // optInt yields 0 when momentId is missing or not a number, so the request then goes
            // out with moment_id 0.
            int momentId = params.optInt("momentId");
            ProductDetailRequest request = new ProductDetailRequest();
            request.mUrlParams.put("moment_id", momentId);
            request.setRequestListener(new RequestListener() {
                @Override
                public void onComplete() {
                    callback.onComplete();
                }

                @Override
                public void onError(Exception e) {
                    callback.onError(new Throwable(e));
                }

                @Override
                public void onSuccess(Object object) {
                    ProductDetail result = (ProductDetail) object;
                    JSONObject json = new JSONObject();
                    try {
                        // A successful response always writes detail, invitation code, nick and
                        // the first image URL; a failed one carries only message and success
                        // false.
                        if (result.mSuccess) {
                            json.put("success", true);
                            json.put("detail", result.mProduct.mDetail);
                            json.put("invitation_code", result.mUserInfo.mInvitionCode);
                            json.put("nick", result.mUserInfo.mNick);
                            // Only the first image is read, so mImgs must hold at least one entry.
                            json.put("product_img_url", result.mProduct.mImgs.get(0).mUrl);
                            // When C2cUtil.isTypeOne accepts the boxed type, is_product is true
                            // and show_price plus img (the same first image URL) are added;
                            // otherwise is_product is false.
                            if (C2cUtil.isTypeOne(Integer.valueOf(result.mType))) {
                                json.put("is_product", true);
                                json.put("show_price", result.mProduct.mShowPrice);
                                json.put("img", result.mProduct.mImgs.get(0).mUrl);
                            } else {
                                json.put("is_product", false);
                            }
                        } else {
                            json.put("message", result.mMessage);
                            json.put("success", false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(json.toString());
                }
            });
            RequestSender.send(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
