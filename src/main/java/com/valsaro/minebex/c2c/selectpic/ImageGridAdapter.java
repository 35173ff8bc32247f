/*
 * Fills a GridView of device images from a MediaStore cursor, with fixed cells placed before the
 * image rows: a camera cell, preceded by a header cell when showHeader is set. getCount and
 * getView shift positions past those cells, and newView and bindView build and fill the image
 * cells. Taps post a SourceTypeEvent or an ImageSelectEvent, or open a one-image viewer.
 */
package com.valsaro.minebex.c2c.selectpic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cursoradapter.widget.CursorAdapter;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 图片格子GridView的Adapter
 */
public class ImageGridAdapter extends CursorAdapter {

    private Context context;
    private List<String> images;
    private boolean showHeader;

    public ImageGridAdapter(Context context, Cursor c, List<String> images, boolean showHeader) {
        super(context, c, false);
        this.context = context;
        // The images list is kept by reference and only read here, so changes the caller makes to
        // it appear on the next redraw.
        this.images = images;
        this.showHeader = showHeader;
    }

    @Override
    public int getCount() {
        // For example, 10 cursor rows give 11 cells, or 12 when showHeader is set.
        int count = super.getCount();
        count++;// 增加一个拍照按钮
        if (showHeader) {
            count++;
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With showHeader, positions 0 and 1 are the header and camera cells, and position 2 maps
        // to cursor row 0. Without it, position 0 is the camera cell and position 1 maps to row 0.
        if (position > (showHeader ? 1 : 0)) {
            return super.getView(position - 1 - (showHeader ? 1 : 0), convertView, parent);
        }
        if (convertView == null) {
            convertView = newView(context, mCursor, parent);
        }
        final boolean isHeader = showHeader && position == 0;
        // This getTag call depends on newView tagging every view it creates with a ViewHolder.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (!isHeader) {
            holder.image.setImageResource(R.drawable.c2c_ic_fabu_paishe);
        } else {
            holder.image.setImageResource(R.drawable.c2c_ic_fabu_wenzhang);
        }
        // A recycled image cell arrives with its checkbox shown and its own click listener, so
        // both are reset here; bindView shows the checkbox again when the view goes back to an
        // image row.
        holder.checkBox.setVisibility(View.GONE);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SourceTypeEvent carries 1 for the header cell and 0 for the camera cell.
                EventBus.getDefault().post(new SourceTypeEvent(isHeader ? 1 : 0));
            }
        });
        return convertView;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.c2c_layout_image_grid_item, parent,
                false);
        ViewHolder holder = new ViewHolder();
        holder.image = (ImageView) v.findViewById(R.id.iv_pic);
        holder.checkBox = (ImageView) v.findViewById(R.id.iv_select);
        // Three square columns share the screen width minus 6dp. For example, a 1080px screen
        // where 6dp is 18px gives (1080 - 18) / 3 = 354px per side.
        int rlWidth = (AppUtils3.getScreenWidth(context) - AppUtils3.dpToPx(context, 6.0F)) / 3;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rlWidth, rlWidth);
        holder.image.setLayoutParams(lp);
        v.setTag(holder);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        final ViewHolder tag = (ViewHolder) view.getTag();
        ImageLoader.with(context).load("file://" + path).into(tag.image);
        tag.checkBox.setVisibility(View.VISIBLE);
        // The checked state is worked out again on every bind from images.contains(path), so the
        // views hold no selection state of their own.
        tag.checkBox.setImageResource(images.contains(path) ? R.drawable.c2c_img_check_box_on : R.drawable.c2c_img_check_box);
        tag.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ImageSelectEvent(path));
                // Redraws all visible cells so each checkbox matches the images list after the
                // event is posted.
                notifyDataSetChanged();
            }
        });
        tag.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is a new local list holding only this path, separate from the selection
                // list, so the viewer opens on this one image at index 0.
                ArrayList<String> images = new ArrayList<String>();
                images.add(path);
                Intent intent = PageNavigator.createDisplayImageIntent();
                intent.putStringArrayListExtra("images", images);
                intent.putExtra("index", 0);
                ImageGridAdapter.this.context.startActivity(intent);
            }
        });
    }

    /**
     * 封装的ViewHolder
     */
    final class ViewHolder {
        ImageView image, checkBox;
    }

}
