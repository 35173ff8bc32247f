/*
 * A dialog with a download button that logs a click event and then opens or downloads content
 * through OpenOrDownloadRouter. onCreate reads channel_id from the arguments. On click, the button
 * tracks the event with the current page's router, then targets the album detail for that channel,
 * or the default action when no channel id was given.
 */
package com.valsaro.minebex.forum.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.fragment.BaseDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class PimpDialogFragment extends BaseDialogFragment {
    private Button downloadButton;
    private String channelId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments are required; channel_id may be absent, and getString then gives null,
        // which the click handler treats like an empty id.
        channelId = bundle.getString("channel_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar; requestWindowFeature must run before the dialog's content is set,
        // so it comes first in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // For a shown dialog the container is null, so the two-argument inflate returns the root
        // view without attaching it.
        View view = inflater.inflate(R.layout.dialog_pimp_fragment,container);
        downloadButton = view.findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                // The current page's router string is sent as the router field, next to the event
                // name under e_name.
                map.put("router", PageInfoManager.getInstance().currentPage.router);
                String name = "播放详情页-试听结束对话框-下载";
                map.put("e_name", name);
                EventTracker.getInstance().trackEvent(getActivity(),name,map);
                // A null or empty channel id falls back to the default action instead of building
                // a target with a blank id.
                if(!TextUtils.isEmpty(channelId)){
                    //下载
                    OpenOrDownloadRouter.openTarget("bb/forum/music_album_detail?channel_id="+channelId);
                }else{
                    OpenOrDownloadRouter.openDefault();
                }
            }
        });
        return view;
    }
}
