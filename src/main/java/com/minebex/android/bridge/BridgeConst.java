package com.minebex.android.bridge;

import android.content.Intent;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区模块在宿主应用中的配置：宿主判断、图片选择与处理页面、默认图片
 */
public final class BridgeConst {

    /**
     * The forum runs inside this app.
     */
    public static boolean isBridgeMineBex() {
        return true;
    }

    public static int getDefaultAvatarResource() {
        return R.drawable.avatar_default_mother;
    }

    public static int getEmptyResource() {
        return R.drawable.img_message_empty;
    }

    /**
     * The multi picker; hasSelected pictures are already chosen, max is the limit.
     */
    public static Intent getImagePickIntent(int hasSelected, int max) {
        Intent intent = new Intent("com.valsaro.minebex.action.multi_pick");
        intent.putExtra("pick_extra_max_select_count", max);
        intent.putExtra("pick_extra_has_select_count", hasSelected);
        return intent;
    }

    /**
     * Paths the multi picker returned, or null.
     */
    public static ArrayList<String> getImagePickedFromIntent(Intent data) {
        return data == null ? null : data.getStringArrayListExtra("pick_extra_out_array");
    }

    /**
     * The image processing screen for the local pictures. It opens on the first picture; it takes
     * no input for the picture being edited.
     */
    public static Intent getFilterShowIntent(List<String> localPaths, String editPath) {
        Intent intent = new Intent(AppGlobals.getApplication(), HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/c2c/image_process"));
        intent.putStringArrayListExtra("filtershow_pic_array_input", new ArrayList<>(localPaths));
        return intent;
    }

    /**
     * File paths of the processed pictures; items without a file are dropped.
     */
    public static List<String> getImageCroppedFromIntent(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        List<ImgItem> items = data.getParcelableArrayListExtra("filtershow_item_out_array");
        if (items != null) {
            for (ImgItem item : items) {
                if (!TextUtils.isEmpty(item.filePath)) {
                    paths.add(item.filePath);
                }
            }
        }
        return paths;
    }

    /**
     * Pull-down header with the forum refresh drawable.
     */
    public static void setForumPullDownRefreshStyle(PullToRefreshBase refreshView) {
        MineBexPtrLoadingLayout loadingLayout = new MineBexPtrLoadingLayout(refreshView.getContext(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        loadingLayout.setPtrDrawable(R.drawable.shequ_img_refresh_down);
        refreshView.setHeaderLayout(loadingLayout);
    }
}
