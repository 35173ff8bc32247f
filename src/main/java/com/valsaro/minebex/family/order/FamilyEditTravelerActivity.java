/*
 * Lets the user edit one saved traveller's name, mobile number and ID card number, and saves the
 * change to the server. onCreate parses the traveller from the KEY_TRAVELLER_DATA intent extra
 * into travellerInfo, and initViews prefills the three fields from it. Tapping confirm runs
 * validateInput, copies the field text back into that same travellerInfo object, and submitRequest
 * posts it as a TradeEditTravellerRequest. commitListener then closes the loading dialog. It
 * either returns result code 19 and finishes, or toasts the server's message.
 */
package com.valsaro.minebex.family.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.order.modle.TradeTravellerListResult;
import com.valsaro.minebex.family.widget.ClearEditText;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 编辑出游人
 */
@Router(value = { "bb/family/edit_traveler" }, bundleName = "Family")
@PageName("编辑出游人")
public class FamilyEditTravelerActivity extends FrameActivity {
    private HBTopbar topBar;

    private ClearEditText nameEdit;
    private ClearEditText phoneEdit;
    private ClearEditText cardIdEdit;
    private Button confirmButton;
    // The last update sent. It is kept so submitRequest can finish it if it is still running
    // before sending a new one.
    private TradeEditTravellerRequest request;
    // Parsed from the intent in onCreate and edited in place on confirm. Its mTravellerId is sent
    // as t_id and selects the record to update.
    private TradeTravellerListResult.TravellerInfo travellerInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_edit_traveler);
        // Converts the JSON string extra into a TravellerInfo through a Gson TypeToken. The null
        // check in initViews guards the prefill when no object comes back.
        travellerInfo = (TradeTravellerListResult.TravellerInfo) JsonUtils.fromJsonType(getIntent().getStringExtra("KEY_TRAVELLER_DATA"),
                (new TypeToken<TradeTravellerListResult.TravellerInfo>(){}).getType());
        initViews();
    }

    private void initViews() {
        initTopBar();
        nameEdit = (ClearEditText) findViewById(R.id.edt_traveller_name);
        phoneEdit = (ClearEditText) findViewById(R.id.edt_traveller_phone);
        cardIdEdit = (ClearEditText) findViewById(R.id.edt_traveller_card_id);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing changes and no request goes out unless all three fields pass.
                // validateInput has already shown the toast for the first failing field.
                if(validateInput()){
                    showLoadingDialog(" ");
                    // The untrimmed field text is written into travellerInfo, and the request
                    // constructor reads it right after, so the text as typed is what gets posted.
                    travellerInfo.mName = nameEdit.getText().toString();
                    travellerInfo.mMobilNum = phoneEdit.getText().toString();
                    travellerInfo.mIdCardNum = cardIdEdit.getText().toString();
                    submitRequest();
                }
            }
        });

        // Prefill happens only when a traveller was parsed; otherwise the fields stay empty.
        if(travellerInfo!=null){
            nameEdit.setText(travellerInfo.mName);
            phoneEdit.setText(travellerInfo.mMobilNum);
            cardIdEdit.setText(travellerInfo.mIdCardNum);
        }

    }

    private void submitRequest(){
        // A still-running earlier request is finished before the field is overwritten, so a quick
        // second tap does not leave two updates pending.
        if(request!=null && !request.isFinished){
            request.finish();
        }
        // The constructor copies travellerInfo's four values into the request parameters at this
        // moment.
        request = new TradeEditTravellerRequest(travellerInfo);
        request.setRequestListener(commitListener);
        addRequestToQueue(request);
    }

    private void initTopBar() {
        topBar = (HBTopbar) findViewById(R.id.top_bar);
        topBar.setTitle("编辑出游人");
        topBar.setLeftButtonVisible(false);
    }

    // Checks the name, then the phone, then the ID card, each on trimmed text. It stops at the
    // first failure, shows one toast and returns false, and returns true only when all three pass.
    // Only length is checked: a 10-character phone entry gets the phone format toast, while any
    // 18-character ID passes.
    private boolean validateInput(){
        boolean result = false;
        if(TextUtils.isEmpty(nameEdit.getText().toString().trim())){
            ToastUtils.showToast("请填写出游人姓名");
        }else if(TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || phoneEdit.getText().toString().trim().length() != 11){
            if(TextUtils.isEmpty(phoneEdit.getText().toString().trim())){
                ToastUtils.showToast("请填写出游人电话");
            }else{
                ToastUtils.showToast("出游人手机号格式有误!");
            }

        }else if(TextUtils.isEmpty(cardIdEdit.getText().toString().trim()) || cardIdEdit.getText().toString().trim().length() != 18){
            // Same split as for the phone: an empty field gives the fill-in toast, and any length
            // other than 18 gives the format toast.
            if(TextUtils.isEmpty(cardIdEdit.getText().toString().trim())){
                ToastUtils.showToast("请填写出游人身份证");
            }else{
                ToastUtils.showToast("身份证号码格式有误!");
            }

        }else{
            result = true;
        }
        return result;
    }

    // A non-null result with success true returns result code 19 and closes the screen. A failure
    // with a non-empty message toasts that message. A null result only closes the dialog.
    private RequestListener<CommonData> commitListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            dismissLoadingDialog();
            if(result!=null){
                if(result.success){
                    setResult(19);
                    finish();
                }else if(!TextUtils.isEmpty(result.message)){
                    ToastUtils.showToast(result.message);
                }
            }
        }

        // Shows nothing on error; onComplete still closes the loading dialog.
        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {
            // Closes the dialog on every outcome, including errors; on success it was already
            // closed in onSuccess.
            dismissLoadingDialog();
        }
    };

    // Posts to minebex.family.travel.traveller.update. t_id selects which traveller is overwritten
    // with the three edited fields.
    private static class TradeEditTravellerRequest extends PageRequest<CommonData> {

        public TradeEditTravellerRequest(TradeTravellerListResult.TravellerInfo info) {
            setApiMethod("minebex.family.travel.traveller.update");
            setRequestType(NetRequest.RequestType.POST);

            // The keys match the JSON names of TradeTravellerListResult.TravellerInfo. Values are
            // read once here, so later edits to info do not change this request.
            mEntityParams.put("id_card", info.mIdCardNum);
            mEntityParams.put("mobile", info.mMobilNum);
            mEntityParams.put("name", info.mName);
            mEntityParams.put("t_id", info.mTravellerId);
        }
    }
}
