/*
 * Shows express companies in a bottom-anchored, full-width wheel picker and returns the chosen
 * company's code and name. onCreateView binds the views, sets the empty view to its fetching state
 * and starts an ExpressCompanyLoader with this dialog as its callback. The loader then calls
 * onFailure, onEmpty or onLoaded. onLoaded fills the wheel with the display names and keeps the
 * matching company records. The Finish click maps the wheel's selected index back into those
 * records. onDestroyView detaches the loader before the views are unbound.
 */
package com.valsaro.minebex.idle.dialog.express;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.idle.R;
import com.valsaro.minebex.idle.dialog.express.response.ExpressCompanyResponse;
import com.valsaro.minebex.idle.dialog.express.view.WheelView;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 选择快递公司：底部弹出的滚轮，公司列表由 ExpressCompanyLoader 加载；点完成时把选中公司的
 * 编码和名称交给 mListener。
 */
public class ExpressSelectDialog extends BaseDialogFragment implements ExpressCompanyLoader.ExpressCompanyCallback {

    /**
     * Bound by ButterKnife from the inflated layout in onCreateView, so these are usable only
     * between bind and unbind.
     */
    TextView mTvCancel;
    TextView mTvFinish;
    WheelView mWheelView;
    EmptyView mEmptyView;

    /**
     * Set by the caller after newInstance. When it is null, Finish just dismisses the dialog.
     */
    public OnExpressSelectListener mListener;

    private ExpressCompanyLoader loader;
    /**
     * Records parallel to the wheel's rows: wheel index i maps to companies.get(i). Stays null
     * until onLoaded.
     */
    private List<ExpressCompanyResponse.ExpressCompany> companies;
    private Unbinder unbinder;

    public interface OnExpressSelectListener {
        void onExpressSelected(String expressValue, String expressText);
    }

    public static ExpressSelectDialog newInstance() {
        return new ExpressSelectDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, so this runs
        // before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.idle_dialog_express_select, container, false);
        unbinder = ButterKnife.bind(this, view);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before the list has loaded only closes the dialog.
                int index = mWheelView.getSelectedIndex();
                // The wheel reports -1 when it has no rows. The size check also guards against the
                // name list and the record list differing in length.
                if (companies != null && index >= 0 && index < companies.size() && mListener != null) {
                    ExpressCompanyResponse.ExpressCompany company = companies.get(index);
                    mListener.onExpressSelected(company.companyCode, company.companyName);
                }
                dismiss();
            }
        });
        mEmptyView.resetAsFetching();
        loader = new ExpressCompanyLoader(this);
        loader.requestCompanies();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Results that arrive after the view is gone are dropped.
        if (loader != null) {
            // With the callback cleared, a late result cannot reach views that are already
            // unbound.
            loader.callback = null;
            if (loader.request != null && !loader.request.isFinish()) {
                loader.request.finish();
            }
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onFailure() {
        // Retry reuses the same loader, switching back to the fetching state before the new
        // request.
        mEmptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyView.resetAsFetching();
                loader.requestCompanies();
            }
        });
    }

    @Override
    public void onEmpty() {
        mEmptyView.resetAsEmpty("暂无快递公司", -1, null);
    }

    @Override
    public void onLoaded(List<String> source, List<ExpressCompanyResponse.ExpressCompany> details) {
        // The records are stored before the wheel is filled. setItems also selects row 0, so
        // Finish works without any scrolling.
        companies = details;
        mEmptyView.setVisibility(View.GONE);
        mWheelView.setItems(source);
    }
}
