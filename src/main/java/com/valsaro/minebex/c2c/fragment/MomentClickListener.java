/*
 * Handles a tap on a moment thumbnail in a ranked-user row. The base ActionClickListener receives
 * the moment's type, redirect type and ids and acts on the click first. Afterwards a tracking
 * event is built from the tapped picture's slot, moment id and a type label. The event is sent
 * through the adapter under the parent row's position.
 */
package com.valsaro.minebex.c2c.fragment;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.c2c.bean.SimpleMommentItem;
import com.valsaro.minebex.c2c.click.ActionClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MomentClickListener extends ActionClickListener {

    private C2CTopUserFragment.TopUserAdapter adapter;
    private int position;
    /**
     * Raw list holding SimpleMommentItem entries. The adapter passes the bound row's own list, and
     * position indexes into it.
     */
    private List moments;
    private int parentPosition;

    MomentClickListener(C2CTopUserFragment.TopUserAdapter adapter, Activity activity, int type, int redirectType, String momentId, String itemId, int position, List moments, int parentPosition) {
        super(activity, type, redirectType, momentId, itemId);
        this.adapter = adapter;
        this.position = position;
        this.moments = moments;
        this.parentPosition = parentPosition;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Map<String, Object> params = new HashMap<>();
        params.put("pic_position", position);
        params.put("moment_id", ((SimpleMommentItem)moments.get(position)).getMomentId());
        // Types 1, 2 and 4 get their own labels; any other type is reported with the fallback
        // label.
        switch (((SimpleMommentItem)moments.get(position)).getType()) {
            case 1:
                params.put("moment_type", "集市商品");
                break;
            case 2:
                params.put("moment_type", "商城商品");
                break;
            case 4:
                params.put("moment_type", "简版商城商品");
                break;
            default:
                params.put("moment_type", "其他商品");
                break;
        }
        adapter.trackMomentClick(parentPosition, "榜单_图片_点击", params);
    }
}
