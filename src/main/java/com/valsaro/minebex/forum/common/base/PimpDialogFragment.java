/*
 * Dialog fragment showing the dialog_pimp_fragment layout. Tapping its download button records a
 * click event and then opens the music album detail for the channel id in its arguments, or a
 * default target when there is no id. Arguments must be set before creation, since onCreate reads
 * channel_id from them.
 */
package com.valsaro.minebex.forum.common.base;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.utils.OpenOrDownloadRouter;

import java.util.HashMap;
import java.util.Map;

public class PimpDialogFragment extends DialogFragment {

    private Button downloadButton;
    private String channelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // channelId may be null or empty; the click handler checks this before building the route.
        channelId = args.getString("channel_id");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before content is attached, so this runs first in
        // onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_pimp_fragment, container);
        downloadButton = (Button) v.findViewById(R.id.btn_download);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = "播放详情页-试听结束对话框-下载";
                Map<String, Object> params = new HashMap<String, Object>();
                // The event carries the router of the page that PageTracker reports as current,
                // and the same fixed name serves as both the event id and e_name.
                params.put("router", PageTracker.getInstance().getCurrentPage().router);
                params.put("e_name", id);
                PageAnalyseManager.getInstance().onClick(getActivity(), id, params);
                if (!TextUtils.isEmpty(channelId)) {
                    // For example, channelId "7" opens bb/forum/music_album_detail?channel_id=7.
                    OpenOrDownloadRouter.openTarget("bb/forum/music_album_detail?channel_id=" + channelId);
                } else {
                    OpenOrDownloadRouter.openDefault();
                }
            }
        });
        return v;
    }
}
