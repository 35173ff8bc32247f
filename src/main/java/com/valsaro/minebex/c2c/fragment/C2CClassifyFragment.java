/*
 * Shows one level of a category tree and lets the user open a child level or pick a leaf. The
 * level's id comes from the id argument, or 0 when it is missing, and is fetched once the activity
 * is created. A separate listener class receives the result and sets the adapter. That class reads
 * the package-visible listView, emptyView and adapter, and calls loadClassify to retry. Picking a
 * leaf returns it as JSON under the classify extra with RESULT_OK and finishes the activity.
 */
package com.valsaro.minebex.c2c.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.activity.C2CClassifyActivity;
import com.valsaro.minebex.c2c.bean.C2CClassify;
import com.valsaro.minebex.c2c.request.C2CClassifyRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ViewCache;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;

/**
 * 类目选择
 */
public class C2CClassifyFragment extends BaseFragment {
    private long classifyId;
    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classifyId = getArguments() != null ? getArguments().getLong("id", 0) : 0;
    }

    EmptyView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c2c_fragment_classify, container, false);
        listView = (ListView) view.findViewById(R.id.lv_listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final C2CClassify classify = adapter.getItem(position);
                // mIsParent is a string, and only exactly "1" means the category has children.
                // null or any other value is treated as a leaf. Opening a child level is passed to
                // the hosting C2CClassifyActivity, so the fragment must live in one.
                if ("1".equals(classify.mIsParent)) {
                    //有子类目
                    ((C2CClassifyActivity) getActivity()).openCategory(Long.parseLong(classify.mId), classify.mName);
                } else{
                    //没有子类目，选定类目返回
                    Intent it = new Intent();
                    // The whole category goes back to the caller as a JSON string.
                    it.putExtra("classify", GsonUtils.toJson3(classify));
                    getActivity().setResult(Activity.RESULT_OK, it);
                    getActivity().finish();
                }
            }
        });
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        // The list shows emptyView while it has no adapter or no items, and that is where the
        // fetching and failure states appear.
        listView.setEmptyView(emptyView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        emptyView.resetAsFetching();
        loadClassify();
    }

    private C2CClassifyRequest request;

    void loadClassify() {
        // A request still in flight blocks a new one, so repeated retry taps do not stack
        // requests; a finished request is replaced.
        if (request != null && !request.isFinished) return;
        request = new C2CClassifyRequest(classifyId);
        request.setRequestListener(new C2CClassifyFragment$2(this));
        addRequestToQueue(request);
    }

    ClassifyAdapter adapter;

    static final class ClassifyAdapter extends BaseDataAdapter<C2CClassify> {

        public ClassifyAdapter(Activity mActivity, List<C2CClassify> list) {
            super(mActivity, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no recycled one to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_classify, parent, false);
            }

            TextView tvTitle = (TextView) ViewCache.findViewCached(convertView, R.id.tv_title);
            C2CClassify classify = getItem(position);
            // The arrow marks categories with children and is cleared for leaves, because a
            // recycled row may still carry it.
            if ("1".equals(classify.mIsParent)) {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_mid, 0);
            } else {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            tvTitle.setText(classify.mName);
            return convertView;
        }

    }

}
