/*
 * Lists the child categories of one category id and lets the user either go deeper or pick one.
 * onActivityCreated starts a C2CClassifyRequest for the id taken from the arguments. Its listener
 * either installs a new ClassifyAdapter or shows a retry view that repeats the request. Tapping a
 * parent row asks C2CClassifyActivity to show the fragment again for that child; tapping a leaf
 * returns it as JSON in the activity result and closes the activity.
 */
package com.valsaro.minebex.module.c2c.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.activity.C2CClassifyActivity;
import com.valsaro.minebex.c2c.bean.C2CClassify;
import com.valsaro.minebex.c2c.bean.C2CClassifyResult;
import com.valsaro.minebex.module.c2c.request.C2CClassifyRequest;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

/**
 * 根据分类ID获取下属的所有分类信息
 */
public class C2CClassifyFragment extends BaseMinebexFragment {

    ListView listView;

    EmptyView emptyView;

    private C2CClassifyRequest classifyRequest;

    ClassifyAdapter adapter;

    /**
     * The id whose children are listed; it is 0 when there are no arguments or no "id" entry.
     */
    private long classId;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        classId = getArguments() != null ? getArguments().getLong("id", 0) : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_c2c_classify, container, false);
        listView = (ListView) view.findViewById(R.id.lv_listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Rows come only from the adapter set on a successful load, so adapter is non-null
                // here. For a parent row, mId must parse as a long, because it is passed to
                // Long.parseLong.
                C2CClassify classify = (C2CClassify) adapter.getItem(pos);
                // 1、如果还是父级，则重复显示本fragment
                // 2、如果是子级，即选中了分类，则返回分类
                if ("1".equals(classify.mIsParent)) {
                    ((C2CClassifyActivity) getActivity()).showClassifyFragment(Long.parseLong(classify.mId), classify.mName);
                } else {
                    // A leaf is returned as a JSON string under the "classify" extra with
                    // RESULT_OK, so the caller must parse it back into a C2CClassify.
                    Intent data = new Intent();
                    data.putExtra("classify", JsonUtils.toJsonString(classify));
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }

            }
        });

        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        listView.setEmptyView(emptyView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetching state is set before the request goes out, so the empty view shows progress
        // rather than an empty message.
        emptyView.resetAsFetching();
        clearInjectedFields();
    }

    private void clearInjectedFields() {
        // A new request is built only when none exists or the last one has finished, so repeated
        // retry taps while a load is pending do not queue duplicates.
        if (classifyRequest == null || classifyRequest.isFinished) {
            classifyRequest = new C2CClassifyRequest(classId);
            classifyRequest.setRequestListener(new ApiRequestListener() {
                @Override
                public void onSuccess(Object o) {
                    handleClassifyResult((C2CClassifyResult) o);
                }

                @Override
                public void onComplete() {
                }

                public void handleClassifyResult(C2CClassifyResult result) {
                    if (result.mSuccess) {
                        // A new adapter is made for each successful reply and replaces any earlier
                        // one on the list.
                        adapter = new ClassifyAdapter(getActivity(), result.mData);
                        listView.setAdapter(adapter);
                    } else {
                        ToastUtils.showToast(result.mMessage);
                        // A reply with mSuccess false is handled like a network error: its message
                        // is shown as a toast, and the retry view repeats the same request.
                        emptyView.resetAsFailed(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                emptyView.resetAsFetching();
                                clearInjectedFields();
                            }
                        });
                    }
                }

                @Override
                public void onError(Exception e) {
                    ((BaseActivity) getActivity()).handleException(e);
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The empty view returns to the fetching state before the request is
                            // tried again.
                            emptyView.resetAsFetching();
                            clearInjectedFields();
                        }
                    });
                }

            });
            addRequestToQueue(classifyRequest);
        }
    }

}
