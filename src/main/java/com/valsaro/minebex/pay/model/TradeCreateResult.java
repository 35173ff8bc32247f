/*
 * Result of trade creation, parsed by Gson on top of CommonData. It may carry balance verification
 * data, MS items, biz_data mapped into MessageNumber, an exception type, a card suggestion, extra
 * display data and an int type. VerifyBalanceData pairs a level and a type with named constants
 * for each.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CardSuggestion;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MSItem;
import com.valsaro.minebex.model.MessageNumber;

import java.util.List;

public class TradeCreateResult extends CommonData {

    @SerializedName("verify_balance_data")
    public VerifyBalanceData mVerifyBalanceData;
    @Expose
    @SerializedName("ms_items")
    public List<MSItem> mMSItems;
    @Expose
    @SerializedName("biz_data")
    public MessageNumber mMessageNumber;
    @Expose
    @SerializedName("exception_type")
    public String mExceptionType;
    @SerializedName("card_suggestion")
    public CardSuggestion mCardSuggestion;
    @Expose
    @SerializedName("extra_data")
    public TradeCreateExtModel mExtData;
    @Expose
    @SerializedName("type")
    public int mType;

    public static class VerifyBalanceData extends MineBexBaseModel {
        @SerializedName("level")
        public int mLevel;
        @SerializedName("type")
        public int mType;
        /**
         * Named values for mLevel: -1 and -2 are named for no password and no phone, and the
         * existing comment marks 1 as a payment password being set.
         */
        public static int LEVEL_NO_PWD = -1;
        public static int LEVEL_NO_PHONE = -2;
        public static int LEVEL_HAS_PWD = 1; // 有设置支付密码

        /**
         * Named values for VerifyBalanceData.mType: 0 for no verification, 1 for password and 2
         * for message. They do not apply to the outer TradeCreateResult.mType, which reads the
         * same "type" key one level up.
         */
        public static int TYPE_NO_VERIFY = 0;
        public static int TYPE_PWD = 1;
        public static int TYPE_MSG = 2;
    }

}
