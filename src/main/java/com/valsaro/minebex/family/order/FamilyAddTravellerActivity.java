/*
 * Collects a traveller's name, phone and ID card number, checks them locally, and posts them to
 * the server as a new traveller. A tap on the confirm button runs validateInput, builds a
 * TravellerInfo from the three fields and hands it to submitTraveller, which queues a
 * TradeAddTravellerRequest answered by operateListener. On a successful response the activity
 * returns the new traveller's id under KEY_TRAVELLER_DATA with result code 19 and closes. A failed
 * response shows the server's message, if it has one, as a toast.
 */
package com.valsaro.minebex.family.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.order.modle.TradeTravellerListResult;
import com.valsaro.minebex.family.order.modle.TradeTravellerOperateResult;
import com.valsaro.minebex.family.widget.ClearEditText;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 新增常用出游人信息
 */
@Router(bundleName = "Family", value = "bb/family/add_traveler")
@PageName(value = "")
public class FamilyAddTravellerActivity extends BaseActivity{

    private ClearEditText nameEdit;
    private ClearEditText phoneEdit;
    private ClearEditText cardIdEdit;

    private TradeAddTravellerRequest addRequest;



    /**
     * POST request whose body carries the three traveller fields under id_card, mobile and name;
     * the values are the raw field text, untrimmed, because only validateInput trims.
     */
    private static class TradeAddTravellerRequest extends PageRequest<TradeTravellerOperateResult> {
        public TradeAddTravellerRequest (TradeTravellerListResult.TravellerInfo info) {
            setRequestType(NetRequest.RequestType.POST);
            setApiMethod("minebex.family.travel.traveller.add");
            mEntityParams.put("id_card", info.mIdCardNum);
            mEntityParams.put("mobile", info.mMobilNum);
            mEntityParams.put("name", info.mName);
        }
    }

    /*************************************************Life Cycle*******************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_add_traveller);
        // initViews looks views up with findViewById, so it has to run after setContentView or the
        // lookups would return null.
        initViews();
    }

    private void initViews () {
        initTopbar();
        nameEdit = (ClearEditText) findViewById(R.id.edt_traveller_name);
        phoneEdit = (ClearEditText) findViewById(R.id.edt_traveller_phone);
        cardIdEdit = (ClearEditText) findViewById(R.id.edt_traveller_card_id);
        Button confirmButton= (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless all three fields pass, and validateInput shows its own
                // toast for the first field that fails.
                if (validateInput()) {
                    // The dialog is closed by operateListener, in onSuccess or onComplete.
                    showLoadingDialog(" ");
                    TradeTravellerListResult.TravellerInfo info = new TradeTravellerListResult.TravellerInfo();
                    info.mName = nameEdit.getText().toString();
                    info.mMobilNum = phoneEdit.getText().toString();
                    info.mIdCardNum = cardIdEdit.getText().toString();
                    submitTraveller(info);
                }
            }
        });

    }


    /**
     * Finishes an earlier add request that is still pending before queuing a new one, so
     * addRequest holds the latest request and two adds are not kept running side by side.
     */
    private void submitTraveller (TradeTravellerListResult.TravellerInfo info) {
        if (addRequest != null && !addRequest.isFinished)
            addRequest.finish();
        addRequest = new TradeAddTravellerRequest(info);
        addRequest.setRequestListener(operateListener);
        addRequestToQueue(addRequest);


    }

    /******************************************init view*****************************************************************/

    private void initTopbar () {
        HBTopbar topbar = (HBTopbar) findViewById(R.id.top_bar);
        topbar.setTitle("");
        topbar.setLeftButtonVisible(false);
    }

    /************************************Listener*****************************************************************/
    private RequestListener<TradeTravellerOperateResult> operateListener = new RequestListener<TradeTravellerOperateResult>() {
        @Override
        public void onSuccess(TradeTravellerOperateResult data) {
            dismissLoadingDialog();
            if (data != null ) {
                // success means the server stored the traveller; its id goes back to the caller
                // with result code 19, the code FamilyChooseTravelerActivity checks for its
                // request 17.
                if (data.success) {
                    Intent intent = new Intent();
                    intent.putExtra("KEY_TRAVELLER_DATA", data.mTravellerInfo.mTravellerId);
                    setResult(19, intent);
                    finish();
                } else {
                    // A failure with an empty message shows nothing and closes nothing, so the
                    // user stays on the form with the input kept.
                    if (!TextUtils.isEmpty(data.message))
                        ToastUtils.showToast(data.message);
                }
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {

        }
    };

    /************************************************validate*********************************************************/

    private boolean validateInput () {
        // Checks the fields in the order name, phone, ID card on trimmed text and reports only the
        // first failure. Phone must be exactly 11 characters and ID card exactly 18; only the
        // length is checked, so for example a 12-character phone is rejected.
        boolean validated = false;
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim()))
            ToastUtils.showToast("请填写出游人姓名");
        else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || phoneEdit.getText().toString().trim().length() != 11)
            if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                ToastUtils.showToast("请填写出游人电话");
            } else {
                ToastUtils.showToast("出游人手机号格式有误!");
            }
        else if (TextUtils.isEmpty(cardIdEdit.getText().toString().trim()) || cardIdEdit.getText().toString().trim().length() != 18) {
            // An empty field gets the fill-in prompt, while a non-empty one of the wrong length,
            // such as 17 characters, gets the other message.
            if (TextUtils.isEmpty(cardIdEdit.getText().toString().trim())) {
                ToastUtils.showToast("请填写出游人身份证");
            } else {
                ToastUtils.showToast("");
            }
        }else {
            // Reached only when all three checks pass; every other path leaves validated false.
            validated = true;
        }
        return validated;
    }
}
