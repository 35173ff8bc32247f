/*
 * Screen for editing either a shop's two phone numbers or its name, depending on the "edit_type"
 * intent extra. It shows the matching input container, prefills it from the intent, and enables
 * the save button only while there is text. Saving packs the input into a ShopEditEvent, posts it
 * on the default EventBus and finishes. The Enter key triggers save as well. "Enabled" here means
 * the save view has saveClickListener attached and the highlight color; "disabled" means no
 * listener and the faded color.
 */
package com.valsaro.minebex.life.module.enter.edit;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.log.Logger;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.beibeiapp.R2;
import com.valsaro.minebex.life.LifeBaseActivity;

import de.greenrobot.event.EventBus;

/***
 * 门店编辑
 */
@Router(bundleName = "Life", value = {"bb/life/store_edit"})
@ClickTrack
public class EditShopActivity extends LifeBaseActivity {
    @BindView(R2.id.top_bar)
    HBTopbar mTopbar;
    @BindView(R2.id.tv_save)
    TextView mTvSave;
    @BindView(R2.id.ll_phone_edit_container)
    LinearLayout mllPhoneEditContainer;
    @BindView(R2.id.et_phone1)
    EditText mEtPhone1;
    @BindView(R2.id.et_phone2)
    EditText mEtPhone2;
    @BindView(R2.id.fl_edit_container)
    FrameLayout mFlEditContainer;
    @BindView(R2.id.et_input)
    EditText mEtInput;
    // Read once in initViews. Only the exact value "phone" selects phone mode; anything else,
    // including null, selects name editing.
    private String shopEditType;
    // Builds the event from whichever inputs the current mode shows. In phone mode, both phone
    // fields are sent as they stand, even if one is empty. In name mode, only content is filled.
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.log("View onClick eventinject:" + v);
            ShopEditEvent shopEditEvent = new ShopEditEvent(null, shopEditType);
            if (TextUtils.equals(shopEditType, "phone")) {
                shopEditEvent.phone1 = mEtPhone1.getText().toString();
                shopEditEvent.phone2 = mEtPhone2.getText().toString();
            } else {
                shopEditEvent.content = mEtInput.getText().toString();
            }
            EventBus.getDefault().post(shopEditEvent);
            // Closing right after posting sends the edit back exactly once per save.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_enter_activity_edit);
        initViews();
    }

    // Enter on key down is routed to the save view and consumed, so it does not reach the focused
    // EditText. performClick only posts the event while a listener is attached, so Enter does
    // nothing while save is disabled.
    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        if (ev.getKeyCode() == KeyEvent.KEYCODE_ENTER && ev.getAction() == KeyEvent.ACTION_DOWN) {
            mTvSave.performClick();
            return true;
        }
        // Every other key, and Enter on key up, takes the normal dispatch path.
        return super.dispatchKeyEvent(ev);
    }

    private void initViews() {
        shopEditType = getIntent().getStringExtra("edit_type");
        if (TextUtils.equals(shopEditType, "phone")) {
            mllPhoneEditContainer.setVisibility(View.VISIBLE);
            mFlEditContainer.setVisibility(View.GONE);
            mTopbar.setTitle("编辑电话");
            String phone1 = getIntent().getStringExtra("edit_phone1");
            String phone2 = getIntent().getStringExtra("edit_phone2");
            // Save starts disabled only when both numbers are empty; if either one is present, the
            // block below enables it.
            if (TextUtils.isEmpty(phone1) && TextUtils.isEmpty(phone2)) {
                mTvSave.setOnClickListener(null);
                mTvSave.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_66fa5091));
            }
            if (!TextUtils.isEmpty(phone1)) {
                mEtPhone1.setText(phone1);
                // Moving the cursor to the end lets the user continue typing after the prefilled
                // number.
                mEtPhone1.setSelection(phone1.length());
            }
            if (!TextUtils.isEmpty(phone2)) {
                mEtPhone2.setText(phone2);
                mEtPhone2.setSelection(phone2.length());
            }

            if (!TextUtils.isEmpty(phone1) || !TextUtils.isEmpty(phone2)) {
                mTvSave.setOnClickListener(saveClickListener);
                mTvSave.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_life_color));
            }
        } else {
            mTopbar.setTitle("编辑门店名称");
            mFlEditContainer.setVisibility(View.VISIBLE);
            mllPhoneEditContainer.setVisibility(View.GONE);
            String editContent = getIntent().getStringExtra("edit_content");
            // An empty or missing name leaves the field blank and save disabled until the user
            // types.
            if (!TextUtils.isEmpty(editContent)) {
                mEtInput.setText(editContent);
                mEtInput.setSelection(editContent.length());
                mTvSave.setOnClickListener(saveClickListener);
                mTvSave.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_life_color));
            } else {
                mTvSave.setOnClickListener(null);
                mTvSave.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_66fa5091));
            }
        }

        // The watchers are added after the prefill, so the setText calls above do not trigger
        // them. Each watcher looks only at its own field. Example: in phone mode, with phone1
        // "123", clearing phone2 disables save even though phone1 still holds text. This watcher
        // is attached in phone mode too, but its field is hidden there.
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, including spaces, enables save.
                if (s.length() > 0) {
                    mTvSave.setOnClickListener(saveClickListener);
                    mTvSave.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_life_color));
                } else {
                    mTvSave.setOnClickListener(null);
                    mTvSave.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_66fa5091));
                }
            }
        });
        mEtPhone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the name field, applied to the first phone number only.
                if (s.length() > 0) {
                    mTvSave.setOnClickListener(saveClickListener);
                    mTvSave.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_life_color));
                } else {
                    mTvSave.setOnClickListener(null);
                    mTvSave.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_66fa5091));
                }
            }
        });
        mEtPhone2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule again, applied to the second phone number only.
                if (s.length() > 0) {
                    mTvSave.setOnClickListener(saveClickListener);
                    mTvSave.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_life_color));
                } else {
                    mTvSave.setOnClickListener(null);
                    mTvSave.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_66fa5091));
                }
            }
        });

    }
}
