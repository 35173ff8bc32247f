/*
 * Builds the home screen's left sliding menu: a row of fixed shortcuts above a category list
 * loaded from the server. onCreateView inflates the layout, wires every shortcut to one shared
 * click listener, and finds the loading view and the list. onActivityCreated then starts the
 * category request. It has to come after onCreateView because it toggles those views. The request
 * listener fills or refreshes the list adapter from the matching category. Tapping a list item
 * opens a category mart screen and logs two analytics events.
 */
package com.valsaro.minebex.module.martshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.martshow.activity.CategoryMartActivity;
import com.valsaro.minebex.martshow.activity.MartShowDisplayActivity;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.activity.PerfectProfileActivity;
import com.valsaro.minebex.activity.TomorrowActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.martshow.firstpage.MartShowHolderFragment;
import com.valsaro.minebex.model.Category;
import com.valsaro.minebex.model.CategoryList;
import com.valsaro.minebex.model.CategoryModel;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.search.request.GetMartshowCategoryRequest;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zxing.activity.CaptureActivity;

/**
 * 侧边栏
 */
public class HomeSlidingMenuLeftFragment extends BaseMinebexFragment {

    /**
     * Assigned in onCreateView; the request callbacks and clearInjectedFields both use it, so they
     * depend on the view having been created first.
     */
    ListView listView;
    View loadingView;

    /**
     * Holds the current request so that a later call to clearInjectedFields can finish it before a
     * new one replaces it.
     */
    private GetMartshowCategoryRequest categoryRequest;
    /**
     * Stays null until the first response that contains a matching category; item taps are ignored
     * while it is null.
     */
    CategoryAdapter categoryAdapter;

    /**
     * Created along with the fragment, but its callbacks touch listView and loadingView, which
     * exist only after onCreateView.
     */
    private ApiRequestListener<CategoryList> categoryListener = new ApiRequestListener<CategoryList>() {
        @Override
        public void onSuccess(CategoryList result) {
            populateCategories(result);
        }

        @Override
        public void onComplete() {
            // Brings the list back and hides the spinner whether the request succeeded or failed,
            // undoing the loading state set in clearInjectedFields.
            loadingView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        public void populateCategories(CategoryList result) {
            // A null or empty response only shows a toast, so the list keeps whatever it showed
            // before.
            if (result == null || result.mCategories == null || result.mCategories.isEmpty()) {
                ToastUtils.showToast("数据获取失败");
                return;
            }

            for (Category category : result.mCategories) {
                if ("分类".equals(category.mCatName)) {
                    // The first result builds and attaches the adapter; later results replace its
                    // items and notify it, so the ListView keeps a single adapter.
                    if (categoryAdapter == null) {
                        categoryAdapter = new CategoryAdapter(getActivity(), category);
                        listView.setAdapter(categoryAdapter);
                    } else {
                        categoryAdapter.setItems(category.mCatItems);
                        categoryAdapter.notifyDataSetChanged();
                    }
                    // Only the first category with the matching name is used; if none matches,
                    // nothing changes.
                    break;
                }
            }

        }

        // This cast requires the host activity to be a BaseActivity.
        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sliding_menu_left, container, false);
        view.findViewById(R.id.tv_new).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_end).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_tomorrow).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_custom).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_zxing).setOnClickListener(clickListener);

        loadingView = view.findViewById(R.id.loading_view);
        // Hidden here and made visible only when clearInjectedFields starts the request.
        loadingView.setVisibility(View.GONE);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before the categories load, the list has no adapter, so taps do nothing.
                if (categoryAdapter != null) {
                    String catKey = categoryAdapter.getCatKey();
                    CategoryModel category = (CategoryModel) categoryAdapter.getItem(position);
                    MobclickAgent.onEvent(getActivity(), "kCatsClicks", catKey);

                    Intent intent = new Intent(getActivity(), CategoryMartActivity.class);
                    // The tapped item's description becomes the screen title and, after a fixed
                    // prefix, the tag.
                    intent.putExtra("tag", "左导航-" + category.mDesc);
                    intent.putExtra("requestKey", category.mKey);
                    intent.putExtra("title", category.mDesc);
                    IntentUtils.startActivity(getActivity(), intent);

                    // Logs the item key together with the adapter's category key, the same key
                    // sent to MobclickAgent above.
                    TrackingReporter.logEvent(getActivity(), 6013, category.mKey, catKey);
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By now onCreateView has run, so the views that clearInjectedFields toggles are already
        // assigned.
        clearInjectedFields();
    }

    private void clearInjectedFields() {
        // Ends any earlier request before the field is overwritten with a new one.
        if (categoryRequest != null) {
            categoryRequest.finish();
        }
        categoryRequest = new GetMartshowCategoryRequest();
        categoryRequest.setRequestListener(categoryListener);
        sendRequest(categoryRequest);
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_new:
                    // Assumes the host is a HomeActivity; if the holder fragment is registered,
                    // its first tab is selected, otherwise nothing happens.
                    MartShowHolderFragment martShowHolderFragment =
                            (MartShowHolderFragment) ((HomeActivity) getActivity()).getFragmentHelper().findFragment(MartShowHolderFragment.class.getName());
                    if (martShowHolderFragment != null) {
                        martShowHolderFragment.selectTab(0);
                    }
                    break;
                case R.id.tv_end:
                    Intent endIntent = new Intent(getActivity(), MartShowDisplayActivity.class);
                    endIntent.putExtra("title", "最后疯抢");
                    // The title and the URL template travel as extras; MartShowDisplayActivity
                    // hands all of its extras on to its fragment.
                    endIntent.putExtra("api_url", "http://sapi.store.example/martshow/%d-%d-7-3-gender_age.html");
                    IntentUtils.startActivity(getActivity(),
                            endIntent);
                    break;
                case R.id.tv_tomorrow:
                    Intent tomorrowIntent = new Intent(getActivity(), TomorrowActivity.class);
                    tomorrowIntent.putExtra("title", "下期预告");
                    IntentUtils.startActivity(getActivity(), tomorrowIntent);
                    break;
                case R.id.tv_custom:
                    MobclickAgent.onEvent(getActivity(), "kHomeMenusClicks", "个性定制");
                    // When the user is not logged in, a toast asks them to log in and the login
                    // screen opens instead of the profile screen.
                    if (MineBexApplication.getInstance().isLogin()) {
                        Intent customIntent = new Intent(getActivity(), PerfectProfileActivity.class);
                        IntentUtils.startActivity(getActivity(), customIntent);
                    } else {
                        ToastUtils.showToastRes(R.string.tips_login_first);
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        IntentUtils.startActivity(getActivity(), loginIntent);
                    }
                    break;
                case R.id.tv_zxing:
                    MobclickAgent.onEvent(getActivity(), "kHomeMenusClicks", "扫一扫");
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    // The scanner screen is opened for a result, tagged with request code 1000.
                    IntentUtils.startActivityForResult(getActivity(), intent, 1000);
                    break;
            }
        }
    };
}
