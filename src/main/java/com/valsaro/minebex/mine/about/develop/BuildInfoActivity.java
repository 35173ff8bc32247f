/*
 * Shows build information text taken from the app's assets. On create it lists the asset root,
 * reads each file whose name ends in build.txt as UTF-8 text, and shows one string per row in a
 * vertical list. The asset matched by exact name is put first, and the rest keep the order the
 * asset listing returns. The nested adapter binds each string to a single text view.
 */
package com.valsaro.minebex.mine.about.develop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * build 信息界面
 */
public class BuildInfoActivity extends BaseActivity {

    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_info);
        setTitle("Build信息");

        recyclerView = (RecyclerView) findViewById(R.id.rv_build_info);

        try {
            // Only the top level of the assets folder is listed, so build files in subfolders are
            // not picked up.
            String[] buildPaths = getAssets().list("");
            List<String> buildInfo = new ArrayList<>();
            for (int i = 0; i < buildPaths.length; i++) {
                if (buildPaths[i].endsWith("build.txt")) {
                    String buildInfoStr = FileUtils.readStream(getAssets().open(buildPaths[i]), "UTF-8", true);
                    // Inserting at index 0 keeps this file's text at the top even when the listing
                    // returns it after other build files.
                    if (buildPaths[i].equals("MineBexApp_build.txt"))
                        buildInfo.add(0, buildInfoStr);
                    else
                        buildInfo.add(buildInfoStr);
                }
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new BuildInfoAdapter(this, buildInfo));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final static class BuildInfoAdapter extends BaseRecyclerViewAdapter<String> {

        public BuildInfoAdapter(Context context, List<String> mData) {
            super(context, mData);
        }

        @Override
        public int getDataItemViewType(int position) {
            // Every row uses the same layout, so one view type is enough.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.layout_build_info, parent, false));
        }

        @Override
        public void bindItemHolder(RecyclerView.ViewHolder viewHolder, int position) {
            Holder holder = (Holder) viewHolder;
            String item = mData.get(position);
            holder.tagView.setText(item);
        }

        @Override
        public int getDataItemCount() {
            // A null list is reported as zero rows.
            return mData != null ? mData.size() : 0;
        }

        public static class Holder extends RecyclerView.ViewHolder {

            public TextView tagView;

            public Holder(View itemView) {
                super(itemView);
                tagView = (TextView) itemView.findViewById(R.id.tv_build_tag);
            }
        }
    }
}
