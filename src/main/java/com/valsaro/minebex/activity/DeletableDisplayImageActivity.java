/*
 * Extends the image viewer with a delete button, so the user can drop pictures from the set being
 * shown. Each confirmed delete removes the current URL from the shared imageUrls list, remembers
 * it and refreshes the pager. Whenever finish runs, the remembered URLs are posted on the default
 * EventBus as a StringListHolder.
 */
package com.valsaro.minebex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.e.StringListHolder;
import com.valsaro.minebex.views.CustomImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 可删除图片的图片浏览页，关闭时通过事件发出已删除的图片
 */
@Router(bundleName = "Base",
        value = { "bb/base/delete_display_image", "delete_display_image" }, isPublic = false)
public class DeletableDisplayImageActivity extends DisplayImageActivity implements View.OnClickListener {
    private CustomImageView deleteImageView;
    // URLs removed in this session, in deletion order. The list is created in onCreate and posted
    // from finish.
    private ArrayList<String> deletedImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //此时图片的删除开关，应该是打开状态
        deleteImageView = (CustomImageView)findViewById(R.id.img_delete);
        deleteImageView.setVisibility(View.VISIBLE);
        deleteImageView.setOnClickListener(this);
        deletedImages = new ArrayList<String>();
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_notice);
        builder.setMessage(R.string.dialog_message_delete_picture);
        builder.setNegativeButton(R.string.dialog_btn_cancel, null);
        builder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取出删掉的图片
                int currentPostion = viewPager.getCurrentItem();
                // The page is read when the user confirms, and the size check keeps an
                // out-of-range index from throwing.
                if (imageUrls != null && imageUrls.size() > currentPostion) {
                    String url = imageUrls.get(currentPostion);

                    deletedImages.add(url);

                    imageUrls.remove(currentPostion);

                    // Deleting the last image closes the viewer at once.
                    if(imageUrls.isEmpty()){
                        DeletableDisplayImageActivity.this.finish();
                        return;
                    }

                    // The parent adapter reports every page as POSITION_NONE, so the held pages
                    // are rebuilt and the next image fills the removed slot.
                    viewPager.getAdapter().notifyDataSetChanged();
                }

            }
        });
        builder.show();

    }

    @Override
    public void finish() {
        // Posted on each call to finish, so receivers get an empty list when nothing was deleted.
        StringListHolder holder = new StringListHolder();
        holder.strings = deletedImages;
        EventBus.getDefault().post(holder);
        super.finish();
    }
}
