/*
 * Declares the paged response model for a product recommendation request; the request adds no
 * parameters of its own.
 */
package com.valsaro.minebex.trade.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.List;

public class GetRecomProductRequestV2 extends BaseApiRequest<GetRecomProductRequestV2.RecomProductModel> {

    /**
     * Gson fills most fields from JSON keys equal to their names, since only recom_title and
     * page_track_data carry SerializedName, with those same names.
     */
    public class RecomProductModel extends MineBexBaseModel {
        public String uid;
        public List<MartShowItem> recom_items;
        /**
         * Expose only changes anything under a Gson built to require it; the SerializedName here
         * repeats the field name.
         */
        @Expose
        @SerializedName("recom_title")
        public String recom_title;
        public String error_msg;
        public String recom_id;
        public int count;
        public int error_code;
        public boolean is_success;
        public int page_num;
        public int page_size;
        public boolean has_more;//是否有更多
        @SerializedName("page_track_data")
        public String page_track_data;

        /**
         * Leaves out recom_title and page_track_data, so log output from it shows neither.
         */
        @Override
        public String toString() {
            return "RecomProductModel{" +
                    "uid='" + uid + '\'' +
                    ", recom_items=" + recom_items +
                    ", error_msg='" + error_msg + '\'' +
                    ", recom_id='" + recom_id + '\'' +
                    ", count=" + count +
                    ", error_code=" + error_code +
                    ", is_success=" + is_success +
                    ", page_num=" + page_num +
                    ", page_size=" + page_size +
                    ", has_more=" + has_more +
                    '}';
        }
    }
}
