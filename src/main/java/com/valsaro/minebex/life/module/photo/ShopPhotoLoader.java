package com.valsaro.minebex.life.module.photo;

import com.valsaro.minebex.life.PageDataContract;
import com.valsaro.minebex.life.module.photo.net.GetShopPhotoRequest;
import com.valsaro.minebex.life.module.photo.net.GetUploadImageRequest;
import com.valsaro.minebex.life.module.photo.net.ShopPhotoModel;
import com.valsaro.minebex.life.module.photo.net.UploadImageModel;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * Loads the pages of one album tab of a shop and adds uploaded images to it. Every page goes to
 * both the host screen (which rebuilds its tabs from first pages) and the tab's list.
 */
public class ShopPhotoLoader {

    public int shopId;

    /** The album tab's type, sent with every request. */
    public String type;

    private final PageDataContract.DataCallback<ShopPhotoModel> host;
    private final PageDataContract.DataCallback<ShopPhotoModel> list;

    public ShopPhotoLoader(PageDataContract.DataCallback<ShopPhotoModel> host,
                           PageDataContract.DataCallback<ShopPhotoModel> list) {
        this.host = host;
        this.list = list;
    }

    public void loadPage(final int page) {
        GetShopPhotoRequest request = new GetShopPhotoRequest().setShopId(shopId).setPage(page).setType(type);
        request.setRequestListener(new SimpleListener<ShopPhotoModel>() {
            @Override
            public void onSuccess(ShopPhotoModel data) {
                host.onDataLoaded(data);
                list.onDataLoaded(data);
            }

            @Override
            public void onError(Exception e) {
                host.onLoadError(e, page);
                list.onLoadError(e, page);
            }
        });
        RequestSender.send(request);
    }

    /**
     * Adds an uploaded image (its URL) to this tab; once the server accepts it the tab reloads
     * from page 1, otherwise the server's message is shown.
     */
    public void addImage(String imageUrl) {
        GetUploadImageRequest request = new GetUploadImageRequest().setShopId(shopId).setImgType(type)
                .setUploadImgs(imageUrl);
        request.setRequestListener(new SimpleListener<UploadImageModel>() {
            @Override
            public void onSuccess(UploadImageModel data) {
                if (data.successs) {
                    loadPage(1);
                } else {
                    ToastUtils.showToast(data.message);
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showToast(e.getMessage());
            }
        });
        RequestSender.send(request);
    }
}
