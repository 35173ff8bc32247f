/*
 * Handles the long-press dialog choice by comparing the chosen entry's text with the activity's
 * dialogItems. The first entry fetches the image at the pressed position without a target view and
 * hands the result to SaveImageLoadListener. The second entry dismisses the dialog.
 */
package com.valsaro.minebex.c2c.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

final class SaveDialogClickListener implements DialogInterface.OnClickListener
{

    final LabelLongClickListener listener;


    SaveDialogClickListener(LabelLongClickListener l)
    {
        listener = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (TextUtils.equals(listener.adapter.getActivity().dialogItems[which],listener.adapter.getActivity(). dialogItems[0]))
        {
            ImageRequest req = ImageLoader.with(listener.adapter.getActivity()).load(listener.adapter.getActivity().imageUrls.get(
                    listener.position));
            req.loadListener = new SaveImageLoadListener(SaveDialogClickListener.this);
            req.fetch();

        } else if (TextUtils.equals(listener.adapter.getActivity().dialogItems[which],
        		listener.adapter.getActivity().dialogItems[1]))
        {
            dialog.dismiss();
        }
    }
}
