/*
 * Shows one tab's photos: a lazily loaded, paged two-column grid with pull-to-refresh and auto
 * load-more, fed by ShopPhotoLoader. The loader gets both the host activity and this fragment as
 * callbacks; the activity reads the nav list and this page reads shopImgs. setNavInfo must run
 * before initList or any upload action, since both read mNav. For an upload, the dialog starts the
 * camera or the picker on the activity; the activity passes the result back to onImagePicked,
 * which uploads the image through ImageUploader and gives the resulting URL to loader.addImage.
 */
package com.valsaro.minebex.life.module.photo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.life.LifeBaseFragment;
import com.valsaro.minebex.life.LifeConstants;
import com.valsaro.minebex.life.PageDataContract;
import com.valsaro.minebex.life.module.photo.net.NavModel;
import com.valsaro.minebex.life.module.photo.net.ShopPhotoModel;
import com.valsaro.minebex.aftersale.uploadimage.ImageUploader;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

@PageTrack
public class ShopPhotoFragment extends LifeBaseFragment
        implements PageDataContract.DataCallback<ShopPhotoModel> {

    @BindView(R.id.refresh_view)
    PullToRefreshRecyclerView mRefreshView;
    @BindView(R.id.tv_upload)
    TextView mTvUpload;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    /**
     * Set only by setNavInfo; it must be non-null before initList, the upload button or the upload
     * dialog use it.
     */
    private NavModel mNav;
    private int mShopId;
    /**
     * onCreateView calls initList whenever the page is visible, while setUserVisibleHint calls it
     * only if mLoaded is still false. Together these flags make the first load wait until the page
     * is both visible and has a view.
     */
    private boolean mViewCreated;
    private boolean mVisibleToUser;
    private boolean mLoaded;

    private ImageUploader mUploader;
    private ShopPhotoLoader mLoader;

    /**
     * Holds the last page received. Load-more asks for mPage + 1, and setNavInfo resets the value
     * to 1.
     */
    private int mPage = 1;
    /**
     * False until a response says otherwise, so load-more stays off before the first page arrives.
     */
    private boolean mHasMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragmentView = inflater.inflate(R.layout.life_photo_fragment_main, container, false);
        ButterKnife.bind(this, mFragmentView);

        // Covers the case where the visible hint arrived before the view existed;
        // setUserVisibleHint skipped the load then because mViewCreated was false.
        if (mVisibleToUser) {
            initList();
        }

        mViewCreated = true;
        return mFragmentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mVisibleToUser = isVisibleToUser;

        // Load lazily, only once the page is both visible and its view exists
        if (mVisibleToUser && mViewCreated && !mLoaded) {
            initList();
        }
    }

    private void initList() {
        mLoaded = true;
        // The cast requires the host activity to implement DataCallback; ShopPhotoActivity does,
        // for the nav list.
        mLoader = new ShopPhotoLoader((PageDataContract.DataCallback)getActivity(), this);
        mLoader.shopId = mShopId;
        mLoader.type = mNav.type;
        mEmptyView.resetAsFetching();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(mRefreshView.getRefreshableView()));
        mRefreshView.getRefreshableView().setLayoutManager(gridLayoutManager);
        // Starts with no data; images arrive through append in onDataLoaded.
        ShopPhotoAdapter adapter = new ShopPhotoAdapter(this, null);
        adapter.mShopId = mShopId;
        adapter.mTitle = mNav.title;
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mHasMore;
            }

            @Override
            public void onLoadMore() {
                // mPage holds the last page received, as updated in onDataLoaded.
                mLoader.loadPage(mPage + 1);
            }
        });
        mRefreshView.getRefreshableView().setAdapter(adapter);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-to-refresh restarts at page 1, and onDataLoaded clears the list for page
                // 1.
                mLoader.type = mNav.type;
                mLoader.loadPage(1);
            }
        });

        // The type is copied again before each load, here and in refresh and retry, because
        // setNavInfo can replace mNav after the loader was built.
        mLoader.type = mNav.type;
        mLoader.loadPage(mPage);
    }

    private void showUploadDialog(final Activity activity) {
        // Only these two nav types report an upload click, each with its own label; other types
        // open the dialog without tracking.
        if(TextUtils.equals(mNav.type, "user_album")) {
            PhotoTracker.trackUploadClick(mShopId, "相册_上传相册点击");
        }else if(TextUtils.equals(mNav.type, "price_list")) {
            PhotoTracker.trackUploadClick(mShopId, "相册_上传价目表点击");
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle("选择图片");
        builder.setNegativeButton(activity.getString(R.string.dialog_btn_cancel), null);
        builder.setItems(new String[]{"照相", "本地图库"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Logger.debug("Dialog onclick eventinject:" + dialogInterface + "; i:" + i);
                switch (i) {
                    case 0:
                        // The camera goes through the activity's permission dispatcher with
                        // request code 101, and the cast requires the host to be
                        // ShopPhotoActivity. Both options start on the activity, so their results
                        // come back through its onActivityResult.
                        ShopPhotoActivityPermissionsDispatcher.launchCameraWithCheck((ShopPhotoActivity)getActivity(),
                                activity, 101);
                        break;
                    case 1:
                        Intent multi = new Intent("com.valsaro.minebex.action.multi_pick");
                        // The picker may select one image, with none already selected, so
                        // onImagePicked reads only the first entry.
                        multi.putExtra("pick_extra_max_select_count", 1);
                        multi.putExtra("pick_extra_has_select_count", 0);
                        activity.startActivityForResult(multi, 1112);
                        break;
                }
            }
        });
        builder.create().show();
    }

    private void showUploadButton(){
        // The button appears only when the nav supplies a label; the empty state hides it again.
        if (!TextUtils.isEmpty(mNav.button)) {
            mTvUpload.setVisibility(View.VISIBLE);
            mTvUpload.setText(mNav.button);
            mTvUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug("View onClick eventinject:" + view);
                    showUploadDialog(getActivity());
                }
            });
        }
    }

    @Override
    public void onDataLoaded(ShopPhotoModel data) {
        // An empty first page shows the empty view with its own upload action, and the separate
        // upload button is hidden.
        if(data.page == 1 && CollectionUtils.isEmpty(data.shopImgs)) {
            mEmptyView.reset(-2, "", "该商户还没有上传照片，快来上传吧", "上传照片",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.debug("View onClick eventinject:" + v);
                            showUploadDialog(getActivity());
                        }
                    });
            mTvUpload.setVisibility(View.GONE);
        }else{
            mEmptyView.setVisibility(View.GONE);
            showUploadButton();
        }

        // The page number is stored before the images are appended, so the next load-more follows
        // from it. For example, when page 2 arrives, the next request is for page 3.
        mPage = data.page;
        mHasMore = data.hasMore;
        mRefreshView.onRefreshComplete();
        ((ShopPhotoAdapter)mRefreshView.getRefreshableView().getAdapter()).finishLoadMore();
        // Page 1 arrives from the first load, a refresh or a retry, and replaces the list instead
        // of extending it, with the view scrolled back to the top.
        if (data.page == 1) {
            mRefreshView.getRefreshableView().scrollTo(0, 0);
            ((ShopPhotoAdapter) mRefreshView.getRefreshableView().getAdapter()).clear();
        }
        ((ShopPhotoAdapter) mRefreshView.getRefreshableView().getAdapter()).append(data.shopImgs);
        mRefreshView.getRefreshableView().getAdapter().notifyDataSetChanged();

    }

    @Override
    public void onLoadError(Exception e, final int page) {
        // Spinners stop on every failure. Only a failed first page shows the retry state; later
        // pages leave mHasMore unchanged, so load-more can trigger again.
        handleException(e);
        mRefreshView.onRefreshComplete();
        ((ShopPhotoAdapter) mRefreshView.getRefreshableView().getAdapter()).finishLoadMore();
        if (page == 1) {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    mLoader.type = mNav.type;
                    // The retry reloads the page that failed, which is always page 1 here.
                    mLoader.loadPage(page);
                }
            });
        }
    }

    /**
     * Called by the pager adapter each time the page is instantiated. It resets the page counter
     * but neither reloads nor clears mLoaded.
     */
    public void setNavInfo(NavModel nav, int shopId) {
        mNav = nav;
        mShopId = shopId;
        mPage = 1;
    }
    public void onImagePicked(int requestCode, Intent imageIntent) {
        // The camera's output file is the default; any request code other than 1112 is treated as
        // a camera result.
        String path = LifeConstants.PHOTO_DIR + "upload.jpg";
        boolean isUrl = false;
        if (requestCode == 1112) {
            // The picker returns its selection under "pick_extra_out_array". A null or empty list
            // stops here with a toast.
            ArrayList<String> data = imageIntent.getStringArrayListExtra("pick_extra_out_array");
            if(CollectionUtils.isEmpty(data)) {
                ToastUtils.show(R.string.err_invalid_picture);
                return;
            }
            path = data.get(0);
            // Anything that is not an absolute local path is uploaded as a URL
            isUrl = path.startsWith("/") ? false : true;
        }
        if(TextUtils.isEmpty(path)) {
            ToastUtils.show(R.string.err_invalid_picture);
            return;
        }

        // One uploader is created per fragment and reused, and each upload replaces its callback.
        if (mUploader == null) {
            mUploader = new ImageUploader(getActivity().getApplicationContext());
        }
        mUploader.setCallback(new ImageUploader.UploadCallback() {
            @Override
            public void onStart() {
                ToastUtils.show("正在上传图片...");
            }

            public void onFinish() {

            }

            @Override
            public void onSuccess(String src_url, String target_url) {
                // The URL returned by the upload is handed to the loader through addImage.
                mLoader.addImage(target_url);
                onFinish();
            }

            @Override
            public void onFailure(String e) {
                onFinish();
                ToastUtils.show(e);
            }
        });
        mUploader.uploadImage(path, isUrl);
    }
}
