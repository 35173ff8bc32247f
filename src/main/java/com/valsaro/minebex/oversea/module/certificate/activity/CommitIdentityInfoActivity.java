/*
 * Collects, shows and submits a shopper's identity-card details, in one of several display modes
 * held in the mode field. onCreate reads the launch extras to pick a mode. When a certificate id
 * is given, it first fetches the user's certificate list and derives the mode from the matching
 * entry, then calls updateUiForMode. Photos come from a pick screen, are compressed, and their
 * paths are stored as view tags. The submit button validates, uploads both images through
 * ImageUploader, and onItemUploaded gathers the two results and sends them either as an
 * image-update request or through ActionRouter; success is posted on EventBus and the screen
 * closes.
 */
package com.valsaro.minebex.oversea.module.certificate.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.module.certificate.model.CertificateList;
import com.valsaro.minebex.oversea.module.certificate.request.GetCardNumberRequest;
import com.valsaro.minebex.oversea.module.certificate.request.UpdateImagesRequest;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PrivacyPolicyUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SpanTouchMovement;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The three route values map to modes in onCreate: edit_credential to ADD, add_identity to AUDIT,
 * credential to UPLOADED, unless a nonzero request_code extra or a username without a cid
 * overrides them.
 */
@Router(bundleName = "Oversea", isPublic = false, login = true,
        value = {"bb/user/edit_credential", "bb/oversea/add_identity", "bb/oversea/credential"})
@PageTrack
public class CommitIdentityInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener, ImageUploader.UploadListener {
    // Mode constants compared against mode in updateUiForMode and onItemUploaded; ADD is also sent
    // as request_code when UPLOADED relaunches this screen, and it must stay nonzero to win over
    // the route-based choice in onCreate.
    private final static int ADD = 10000;
    private final static int AUDIT = 10001;
    private final static int UPLOADED = 10010;
    private final static int HBTONG = 10011;

    // Current display mode; stays 0 when no extras arrive, and then updateUiForMode matches no
    // case and only hides the empty view.
    private int mode;

    // Created only in ADD mode, after both photos have uploaded.
    private UpdateImagesRequest updateImagesRequest;
    // Fetches the certificate list when a cid extra is present; its listener decides the mode.
    private GetCardNumberRequest cardNumberRequest;

    private EmptyView emptyView;

    private TextView failedTip;// 提交失败提示

    // 提交提示入口
    private RelativeLayout commitTipContainer;
    private ImageView commitTipIcon;

    private TextView receiverNameVerifiedTip;// 收货人姓名已核实提示

    // 收货人姓名与身份证号码校验成功
    private RelativeLayout receiverInfoVerifiedContainer;
    private TextView receiverNameVerified;//已核实的姓名
    private TextView receiverNumVerified;//已核实的身份证号码
    private TextView receiverInfoVerifiedState;
    private TextView infoWrongTip;// 信息不对提示

    // 照片提交容器
    private RelativeLayout photoTipContainer;
    private RelativeLayout photoContainer;
    private TextView photoTip;// 照片提示文字
    private ImageView idFrontImage;
    private ImageView idBackImage;
    private TextView idFrontLabel;
    private TextView idBackLabel;

    // 收货人姓名及身份证号输入框
    private RelativeLayout receiverInfoInputContainer;
    EditText receiverNameInput;//收货人姓名输入框
    EditText receiverNumInput;//收货人身份证号码输入框
    private LinearLayout nameInputLayout;
    private LinearLayout cardNumInputLayout;

    private TextView companyPromise;//公司声明
    private CheckBox agreeCheckBox;//用户同意勾选框
    private Button submitButton;//提交资料

    // The image view that launched the picker; onActivityResult loads the picked photo into this
    // view and tags it with the compressed path.
    private View pickedImageView;
    private String username;
    // Remote upload results keyed by index, 0 for the front photo and 1 for the back; created
    // lazily and cleared after each attempt so a retry counts from zero.
    Map<Integer, String> uploadedImages;
    // Rebuilt on each tap while no dialog is showing; its content is one of the two cached views
    // below.
    Dialog tipDialog;
    // Inflated once and reused across dialogs, which is why the cancel listeners detach them from
    // their parent.
    View photoTipView;
    View receiverTipView;
    // Comes from the launch extras or from the matching list entry; onItemUploaded overwrites its
    // name, number and image fields before sending.
    CertificateInfo certificateInfo;
    // Nonzero only when the cid extra is given; it triggers the list fetch and selects the
    // matching entry.
    private int certificateId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oversea_activity_cmt_id_info);
        mActionBar.setTitle("提交身份证信息");

        failedTip = findViewById(R.id.tv_cmt_failed_tip);

        commitTipContainer = findViewById(R.id.rl_commit_tip_container);
        commitTipIcon = findViewById(R.id.iv_commit_tip);
        commitTipContainer.setOnClickListener(this);

        receiverNameVerifiedTip = findViewById(R.id.tv_receiver_name_verified_tip);
        receiverNameVerifiedTip.setOnClickListener(this);

        receiverInfoVerifiedContainer = findViewById(R.id.rl_receiver_info_verified_container);
        receiverNameVerified = findViewById(R.id.tv_receiver_name_verified);
        receiverNumVerified = findViewById(R.id.tv_receiver_num_verified);
        receiverInfoVerifiedState = findViewById(R.id.tv_receiver_info_verified_state);
        infoWrongTip = findViewById(R.id.tv_info_wrong_tip);

        photoTipContainer = findViewById(R.id.rl_photo_tip_container);
        photoContainer = findViewById(R.id.rl_photo_container);
        photoTip = findViewById(R.id.tv_photo_tip);
        idFrontImage = findViewById(R.id.iv_id_front);
        idBackImage = findViewById(R.id.iv_id_back);
        idFrontLabel = findViewById(R.id.tv_id_front_label);
        idBackLabel = findViewById(R.id.tv_id_back_lable);
        // Labels get semi-transparent backgrounds and are shown by onActivityResult for the side
        // that received a photo.
        idFrontLabel.getBackground().setAlpha(100);
        idBackLabel.getBackground().setAlpha(100);
        idFrontImage.setOnClickListener(this);
        idBackImage.setOnClickListener(this);
        photoTip.setOnClickListener(this);

        receiverInfoInputContainer = findViewById(R.id.rl_receiver_info_input_container);
        receiverNameInput = findViewById(R.id.et_receiver_name_input);
        receiverNumInput = findViewById(R.id.et_receiver_num_input);
        nameInputLayout = findViewById(R.id.ll_input_name);
        cardNumInputLayout = findViewById(R.id.ll_input_cardnum);
        // Forwards touches on the whole row to the EditText so a tap anywhere in the row reaches
        // the field; the row reports the event handled only when the field does.
        nameInputLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return receiverNameInput.dispatchTouchEvent(event);
            }
        });
        cardNumInputLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return receiverNumInput.dispatchTouchEvent(event);
            }
        });

        companyPromise = findViewById(R.id.tv_company_promise);
        SpannableStringBuilder spannableString = new SpannableStringBuilder("身份证信息属于个人敏感信息，我们将严格按照法律法规的要求保护您的个人信息安全，" +
                "我们的《隐私权政策》有更加详细的说明");
        try {
            // Colors the opening clause red: characters 0 up to 14, which ends just after the
            // first comma.
            spannableString.setSpan(new ForegroundColorSpan(Color.RED),
                    0, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The clickable span covers the bracketed policy title including both brackets, hence
            // the end index plus one; if a bracket were missing, indexOf gives -1, setSpan throws
            // and the catch shows the plain text.
            int agreementIndex = spannableString.toString().indexOf("《");
            int agreementEndIndex = spannableString.toString().indexOf("》");
            spannableString.setSpan(agreementSpan, agreementIndex, agreementEndIndex + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // A movement method is needed for the TextView to pass taps on to the ClickableSpan.
            companyPromise.setMovementMethod(SpanTouchMovement.getInstance());
            companyPromise.setText(spannableString);
        } catch (Exception e) {
            companyPromise.setText("身份证信息属于个人敏感信息，我们将严格按照法律法规的要求保护您的个人信息安全，" +
                    "我们的《隐私权政策》有更加详细的说明");
            e.printStackTrace();
        }
        agreeCheckBox = findViewById(R.id.cb_user_agree);
        submitButton = findViewById(R.id.bt_cmt_info);
        emptyView = findViewById(R.id.ev_empty);

        // Mode precedence: a nonzero request_code wins, else the route target chooses, and finally
        // a username without a cid forces AUDIT over both.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing parcel is replaced by an empty CertificateInfo so later field writes in
            // onItemUploaded have a target.
            certificateInfo = bundle.getParcelable("certificateInfo");
            if (certificateInfo == null) {
                certificateInfo = new CertificateInfo();
            }
            mode = HBRouter.getInt(bundle, "request_code", 0);
            if (mode == 0) {
                switch (bundle.getString("router_target", "")) {
                    case "bb/user/edit_credential":
                        mode = ADD;
                        break;
                    case "bb/oversea/add_identity":
                        mode = AUDIT;
                        break;
                    case "bb/oversea/credential":
                        mode = UPLOADED;
                        break;
                    default:
                        break;
                }
            }
            certificateId = HBRouter.getInt(bundle, "cid", 0);
            username = HBRouter.getString(bundle, "username");
            // 没有给certificate，但是给了用户名
            if (certificateId == 0 && !TextUtils.isEmpty(username)) {
                mode = AUDIT;
            }
        }

        // With a cid the real mode is known only after the list arrives, so the empty view shows a
        // fetching state and updateUiForMode runs from the listener; without a cid the mode is
        // already final.
        if (certificateId != 0) {
            emptyView.resetAsFetching();

            // Finishes any earlier list request before replacing it, so only one listener result
            // drives the mode.
            if (cardNumberRequest != null) {
                cardNumberRequest.finish();
                cardNumberRequest = null;
            }

            cardNumberRequest = new GetCardNumberRequest();
            // Only the first page of 30 entries is requested, so a cid beyond it is treated as not
            // found and yields AUDIT.
            cardNumberRequest.setPage(1).setPageSize(30);
            cardNumberRequest.setRequestListener(requestListener);
            addRequestToQueue(cardNumberRequest);
        } else {
            updateUiForMode();
        }
    }

    private RequestListener requestListener = new RequestListener<CertificateList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CertificateList result) {
            // Scans every entry without breaking, so if several entries share the cid, the last
            // one with both name and number wins; entries missing either are treated as absent.
            boolean findCid = false;
            List<CertificateInfo> certificateInfos = result.mCertificateList;
            for (CertificateInfo info : certificateInfos) {
                if (info.mCid == certificateId) {
                    if (!TextUtils.isEmpty(info.mName) && !TextUtils.isEmpty(info.mNumber)) {
                        findCid = true;
                        certificateInfo = info;
                    }
                }
            }

            // Example: a match with both image URLs set becomes UPLOADED (read-only), a match
            // missing either image becomes ADD so photos can be added, and no usable match becomes
            // AUDIT for full entry.
            if (findCid) {
                if (!TextUtils.isEmpty(certificateInfo.mFrontImg) && !TextUtils.isEmpty(certificateInfo.mBackImg)) {
                    // 已经认证过
                    mode = UPLOADED;
                } else {
                    mode = ADD;
                }
            } else {
                // 没有找到信息，需要重新提交信息
                mode = AUDIT;
            }

            updateUiForMode();
        }

        @Override
        public void onError(Exception e) {

        }
    };

    // Applies mode to the views by hiding, filling and wiring them; it never shows a hidden view
    // again, so a second call with another mode would keep the earlier hides.
    private void updateUiForMode() {
        emptyView.setVisibility(View.GONE);
        switch (mode) {
            // Name and number come from the verified certificate, so the input container is hidden
            // and validateInput checks only the photos.
            case ADD:// 为已核实的身份信息补充照片
                receiverNameVerified.setText(certificateInfo.mName);
                receiverNumVerified.setText(certificateInfo.getNumber());
                receiverInfoInputContainer.setVisibility(View.GONE);
                submitButton.setText("确认提交");
                receiverNameVerifiedTip.setVisibility(View.GONE);
                // The selected state only changes how the button looks; the click handler checks
                // the box again itself.
                agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        submitButton.setSelected(isChecked);
                    }
                });

                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (agreeCheckBox.isChecked() && validateInput()) {
                            showLoadingDialog("正在提交");
                            // Tags hold the compressed local paths set in onActivityResult, and
                            // validateInput has ensured both exist; the front goes first because
                            // onItemUploaded reads index 0 as front and 1 as back.
                            List<String> paths = new ArrayList<>();
                            paths.add(((idFrontImage.getTag()).toString()));
                            paths.add(((idBackImage.getTag()).toString()));

                            ImageUploader.uploadAll(paths, CommitIdentityInfoActivity.this, "idCard");
                        }
                    }
                });
                break;
            // The verified block is hidden and the input container stays visible, so validateInput
            // also checks name and number here.
            case AUDIT:// 填写姓名及身份证号码并上传照片
                submitButton.setText("确认提交");
                receiverNameVerifiedTip.setVisibility(View.GONE);

                receiverInfoVerifiedContainer.setVisibility(View.GONE);

                // A username from the launch extras is shown locked, leaving only the number and
                // photos to enter.
                if (!TextUtils.isEmpty(username)) {
                    receiverNameInput.setText(username);
                    receiverNameInput.setEnabled(false);
                } else {
                    receiverNameInput.setEnabled(true);
                }

                agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        submitButton.setSelected(isChecked);
                    }
                });

                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (agreeCheckBox.isChecked() && validateInput()) {
                            showLoadingDialog("正在提交");
                            List<String> paths = new ArrayList<>();
                            paths.add(((idFrontImage.getTag()).toString()));
                            paths.add(((idBackImage.getTag()).toString()));
                            ImageUploader.uploadAll(paths, CommitIdentityInfoActivity.this, "idCard");
                        }
                    }
                });
                break;

            // Read-only summary: every editing part is hidden, and the button starts a new
            // instance of this screen with the same certificate and request_code ADD.
            case UPLOADED:
                submitButton.setText("上传身份证");
                submitButton.setSelected(true);
                receiverNameVerifiedTip.setText(new StringBuilder().append("收货人 ")
                        .append(certificateInfo.mName).append(" 的身份证信息已上传成功！"));
                receiverNameVerified.setText(certificateInfo.mName);
                receiverNumVerified.setText(certificateInfo.getNumber());
                infoWrongTip.setVisibility(View.VISIBLE);
                photoTipContainer.setVisibility(View.GONE);
                photoContainer.setVisibility(View.GONE);
                companyPromise.setVisibility(View.GONE);
                agreeCheckBox.setVisibility(View.GONE);
                receiverInfoInputContainer.setVisibility(View.GONE);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new instance gets no cid or username, so request_code ADD survives
                        // onCreate's checks and updateUiForMode runs at once without a fetch.
                        Intent intent = new Intent(CommitIdentityInfoActivity.this, CommitIdentityInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("certificateInfo", certificateInfo);
                        intent.putExtras(bundle);
                        intent.putExtra("request_code", ADD);
                        OverseaNavigator.startActivityWithAnim2(CommitIdentityInfoActivity.this, intent);
                    }
                });
                break;

            // Summary like UPLOADED, but the button deletes: after a network check and a
            // confirmation, the certificate itself is posted on EventBus and the screen closes,
            // with no request made here.
            case HBTONG:
                submitButton.setText("删除此身份信息");
                commitTipContainer.setVisibility(View.GONE);
                receiverNameVerifiedTip.setText(new StringBuilder().append("收货人 ")
                        .append(certificateInfo.mName).append(" 的身份证信息已上传成功！"));
                receiverNameVerified.setText(certificateInfo.mName);
                receiverNumVerified.setText(certificateInfo.getNumber());
                infoWrongTip.setVisibility(View.VISIBLE);
                photoTipContainer.setVisibility(View.GONE);
                photoContainer.setVisibility(View.GONE);
                companyPromise.setVisibility(View.GONE);
                agreeCheckBox.setVisibility(View.GONE);
                receiverInfoInputContainer.setVisibility(View.GONE);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkTypeUtil.isNetworkConnected(CommitIdentityInfoActivity.this)) {
                            ToastUtils.showShortToast("无网络");
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(CommitIdentityInfoActivity.this);
                        builder.setTitle("提示")
                                .setMessage("确定要删除这条身份证信息吗?")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EventBus.getDefault().post(certificateInfo);
                                        finish();
                                    }
                                })
                                .setNegativeButton("取消", null);
                        builder.show();
                    }
                });
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Both photo slots open the app's own pick screen through an action limited to this
        // package; request code 11111 is not checked in onActivityResult.
        if (v.getId() == R.id.iv_id_front || v.getId() == R.id.iv_id_back) {
            Intent intent = new Intent("com.valsaro.minebex.action.pick");
            intent.setPackage(getPackageName());
            PageNavigator.startActivitySafely(mContext, intent, 11111);
            pickedImageView = v;
        } else if (v.getId() == R.id.tv_photo_tip || v.getId() == R.id.tv_receiver_name_verified_tip) {
            // A new dialog is built only when none is visible, so repeated taps do not stack
            // dialogs.
            if (tipDialog == null || !tipDialog.isShowing()) {
                tipDialog = new Dialog(this, R.style.dialog_dim);
                tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                tipDialog.getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
                tipDialog.getWindow().setGravity(Gravity.BOTTOM);
                if (v.getId() == R.id.tv_photo_tip) {
                    if (photoTipView == null) {
                        photoTipView = LayoutInflater.from(this).inflate(R.layout.oversea_dialog_photo_tip, null);
                        ImageView iv_dialog_shut = photoTipView.findViewById(R.id.iv_dialog_shut);
                        iv_dialog_shut.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tipDialog.isShowing()) {
                                    tipDialog.cancel();
                                }
                            }
                        });
                    }
                    // The cached view is detached on cancel because a View can have only one
                    // parent; otherwise setting it as content of the next Dialog would throw.
                    tipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            ((ViewGroup) photoTipView.getParent()).removeView(photoTipView);
                        }
                    });
                    // Full screen width plus bottom gravity makes the dialog sit as a sheet along
                    // the bottom edge.
                    tipDialog.setContentView(photoTipView, new ViewGroup.LayoutParams(OverseaUiUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT));
                } else if (v.getId() == R.id.tv_receiver_name_verified_tip) {
                    if (receiverTipView == null) {
                        receiverTipView = LayoutInflater.from(this).inflate(R.layout.oversea_dialog_receiver_info_tip, null);
                        ImageView iv_dialog_shut = receiverTipView.findViewById(R.id.iv_dialog_shut);
                        iv_dialog_shut.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tipDialog.isShowing()) {
                                    tipDialog.cancel();
                                }
                            }
                        });
                    }
                    // Same detaching as for the photo tip view, so the receiver tip view can be
                    // reused.
                    tipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            ((ViewGroup) receiverTipView.getParent()).removeView(receiverTipView);
                        }
                    });
                    tipDialog.setContentView(receiverTipView, new ViewGroup.LayoutParams(OverseaUiUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                if (!tipDialog.isShowing()) {
                    tipDialog.show();
                }
            }
        } else if (v.getId() == R.id.rl_commit_tip_container) {
            // Opens the explanatory page through the app's web view route.
            HBRouter.open(this, "minebex://action?target=bb/base/webview&url=http://mp.shop.example/hms2_page_n/hgtsxx/hgtsxx.html");
        }
    }

    // Returns false at the first failing check after showing a toast, in this order: front photo,
    // back photo, then name, number and format only when the input fields are visible.
    private boolean validateInput() {
        // Uppercasing lets a lowercase trailing x match the X check character of the 18-character
        // pattern.
        String identityCardNumber = receiverNumInput.getEditableText().toString().toUpperCase();

        if (idFrontImage.getTag() == null) {
            ToastUtils.showShortToast("请上传身份证正面图片");
            return false;
        }

        if (idBackImage.getTag() == null) {
            ToastUtils.showShortToast("请上传身份证反面图片");
            return false;
        }

        if (receiverInfoInputContainer.getVisibility() == View.VISIBLE) {
            // 姓名应该填写
            if (TextUtils.isEmpty(receiverNameInput.getText())) {
                ToastUtils.showShortToast("姓名不能为空");
                return false;
            }

            // 身份证号应该填写
            if (TextUtils.isEmpty(identityCardNumber)) {
                ToastUtils.showShortToast("身份证号码不能为空");
                return false;
            }

            // 身份证号应该符合15位或18位格式
            if (!Pattern.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$", identityCardNumber)
                    && !Pattern.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$", identityCardNumber)) {
                // Fails both patterns: 15 digits as a nonzero digit, 7 digits, month, day, 3
                // digits (1+7+2+2+3), or 18 characters as a nonzero digit, 5 digits, a year not
                // starting with 0, month, day, 3 digits and a final digit or X (1+5+4+2+2+3+1).
                ToastUtils.showShortToast("身份证号码格式不对");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks leave the earlier photo and tag untouched.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        try {
            // Missing extras or a compression error end in the catch, which asks for the photo
            // again; the tag is set only after compression returns.
            Bundle bundle = data.getExtras();
            String imgPath = bundle.getString("pick_extra_out");
            // The preview shows the original file, while the compressed copy's path becomes the
            // tag that gets uploaded and that validateInput checks.
            ImageLoader.with(this).load(imgPath).into((ImageView) pickedImageView);

            String compressedImagePath = OverseaUiUtils.compressImage(imgPath);
            pickedImageView.setTag(compressedImagePath);
            if (pickedImageView.getId() == idFrontImage.getId()) {
                idFrontLabel.setVisibility(View.VISIBLE);
            } else if (pickedImageView.getId() == idBackImage.getId()) {
                idBackLabel.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("请重新添加照片！");
        }
    }

    // Draws the policy title in a fixed blue with underline and opens the privacy policy on tap.
    private ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            PrivacyPolicyUtils.openPrivacyPolicy(CommitIdentityInfoActivity.this);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#2BACFA"));
            ds.setUnderlineText(true);
        }
    };

    // Collects results by index and sends nothing until both the front (0) and back (1) entries
    // exist; a repeated index overwrites instead of counting twice.
    @Override
    public final void onItemUploaded(String item, final int index) {
        if (uploadedImages == null) {
            uploadedImages = new HashMap<>();
        }
        uploadedImages.put(index, item);

        if (uploadedImages.size() != 2) {
            return;
        }

        dismissLoadingDialog();

        // Name and number are read from the input fields, the number uppercased as in
        // validateInput.
        certificateInfo.mName = receiverNameInput.getEditableText().toString();
        certificateInfo.mNumber = receiverNumInput.getEditableText().toString().toUpperCase();
        certificateInfo.mFrontImg = uploadedImages.get(0);
        certificateInfo.mBackImg = uploadedImages.get(1);

        if (mode == ADD) {
            updateImagesRequest = new UpdateImagesRequest();
            // Both image results go as one string, front then back, joined by a semicolon.
            updateImagesRequest.mEntityParams.put("cid", certificateInfo.mCid);
            updateImagesRequest.mEntityParams.put("imgs", certificateInfo.mFrontImg + ";" + certificateInfo.mBackImg);

            updateImagesRequest.setRequestListener(new RequestListener<CommonData>() {
                @Override
                public void onComplete() {
                    // Clearing here resets the count so a resubmission must upload both photos
                    // again.
                    uploadedImages.clear();
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess(CommonData result) {
                    if (result.success) {
                        ToastUtils.showShortToast(result.message);
                        CertificateNotify certificateNotify = new CertificateNotify();
                        certificateNotify.success = true;
                        EventBus.getDefault().post(certificateNotify);
                        CommitIdentityInfoActivity.this.finish();
                    }
                }

                @Override
                public void onError(Exception e) {
                    handleException(e);
                }
            });

            addRequestToQueue(updateImagesRequest);
        } else {
            // Other modes pass the whole certificate, serialized as JSON in the content parameter,
            // to ActionRouter; resultCallback handles the reply.
            String data = String.format("beibeiaction://minebex/commit_id_info?content=%s", GsonUtils.toJson(certificateInfo));
            ActionRouter.execute(data, resultCallback);
        }
    }

    // Parses the ActionRouter reply as CommonData JSON through its string form.
    private ActionCallback resultCallback = new ActionCallback() {
        @Override
        public void onComplete() {
            uploadedImages.clear();
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(Object o) {
            CommonData commonData = GsonUtils.fromJson(o.toString(), CommonData.class);
            if (commonData.success) {
                ToastUtils.showShortToast(commonData.message.toString());
                // On success two events are posted, an empty CertificateInfo and a success
                // CertificateNotify, before the screen closes.
                EventBus.getDefault().post(new CertificateInfo());
                CertificateNotify certificateNotify = new CertificateNotify();
                certificateNotify.success = true;
                EventBus.getDefault().post(certificateNotify);
                finish();
            } else {
                // A failure whose data is "bind_phone" offers to open phone binding with the
                // current user; any other failure just shows the server message.
                if ("bind_phone".equals(commonData.data)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(CommitIdentityInfoActivity.this);
                    builder.setTitle("提醒").setMessage(commonData.message).setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("user", UserSessionManager.getUserInfo());
                            HBRouter.open(CommitIdentityInfoActivity.this, "minebex://bb/user/modify_phone", bundle);
                        }
                    }).setNegativeButton("取消", null).show();
                } else {
                    ToastUtils.showShortToast(commonData.message);
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // do nothing

        }
    };

    // Handled as a failed submission: partial results are cleared so the next attempt starts at
    // zero, the loading dialog closes and a failure toast is shown.
    @Override
    public final void onFinished() {
        if (uploadedImages != null) {
            uploadedImages.clear();
        }

        dismissLoadingDialog();
        ToastUtils.showShortToast("提交失败");
    }
}
