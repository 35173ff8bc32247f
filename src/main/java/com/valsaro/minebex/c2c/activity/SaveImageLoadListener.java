/*
 * Takes the bitmap fetched for the save dialog and writes it to the shared image store through
 * MediaStore, titled with the current time in milliseconds. A toast reports success. Any
 * exception, including a result that is not a Bitmap, shows the failure toast instead. The start
 * and failure callbacks are empty, so a failed fetch shows no message.
 */
package com.valsaro.minebex.c2c.activity;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.utils.ToastUtils;

final class SaveImageLoadListener implements ImageLoadListener
{


    final SaveDialogClickListener dialogListener;


    SaveImageLoadListener(SaveDialogClickListener listener)
    {
        dialogListener = listener;
    }

    @Override
    public void onLoadStarted(View v)
    {

    }

    @Override
    public void onLoadSuccessed(View v, String loadUrl, Object resultObj)
    {
        try
        {
            MediaStore.Images.Media.insertImage(dialogListener.listener.adapter.getActivity().getContentResolver(),
                    (Bitmap) resultObj, System.currentTimeMillis() + "", "description");
            ToastUtils.showToast("图片保存到相册成功");
        } catch (Exception e)
        {
            ToastUtils.showToast("图片保存到相册失败");
        }
    }

    @Override
    public void onLoadFailed(View v, String loadUrl, String reason)
    {

    }
}
