/*
 * Activity base that collects Cancellable request holders registered through attachRequestManager
 * and cancels them when the activity is destroyed. onDestroy calls cancelAll on each holder, then
 * empties the list before the superclass teardown runs.
 */
package com.valsaro.minebex.forum.base;

import android.os.Bundle;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.forum.data.interaction.Cancellable;
import com.valsaro.minebex.forum.data.interaction.RequestManagerOwner;

import java.util.ArrayList;
import java.util.List;

public class ForumLifecycleActivity extends BaseActivity implements RequestManagerOwner {
    public List<Cancellable> releasables = new ArrayList<>();

    public ForumLifecycleActivity() {
        Class<Hack> hack = Hack.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void attachRequestManager(Cancellable request) {
        releasables.add(request);
    }

    @Override
    protected void onDestroy() {
        for (Cancellable releasable : releasables) {
            releasable.cancelAll();
        }
        // Clearing drops the references so the holders are not kept past destruction, and a
        // repeated onDestroy cancels nothing twice.
        releasables.clear();
        super.onDestroy();
    }
}
