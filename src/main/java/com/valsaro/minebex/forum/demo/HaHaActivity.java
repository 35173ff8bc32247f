/*
 * Shows a layout of eight buttons and wires each one to open a single forum screen from one place.
 * Six buttons build an explicit intent for a target activity, and btn2 takes its intent from
 * RouteNavigator. All seven of these start their target with no extras, so no ids or arguments
 * reach it. btn8 does not start anything itself and instead goes through openSendPostPage. All
 * listeners are registered once in onCreate, after the content view is set.
 */
package com.valsaro.minebex.forum.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.forum.ForumRes;
import com.valsaro.minebex.forum.parental.knowledge.ForumKnowledgeDetailActivity;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumAllGroupActivity;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumGroupInfoActivity;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumInitialGuideActivity;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumPostDetailActivity;
import com.valsaro.minebex.forum.sendpost.SendPostManager;
import com.valsaro.minebex.forum.sendpost.activity.ForumEditPostActivity;
import com.valsaro.minebex.utils.RouteNavigator;

public class HaHaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. Each lookup searches this
        // content view, and an id missing from it would give null and fail on setOnClickListener.
        setContentView(ForumRes.Layout2.activity_haha);

        findViewById(ForumRes.Id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent started from this activity's own context. The guide screen
                // gets no extras.
                Intent intent = new Intent(HaHaActivity.this, ForumInitialGuideActivity.class);
                startActivity(intent);

            }
        });

        findViewById(ForumRes.Id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login intent is built by RouteNavigator rather than here, so this button
                // opens whatever screen that helper chooses. The cast passes this activity as a
                // plain Context.
                Intent intent = RouteNavigator.getLoginIntent((Context) HaHaActivity.this);
                startActivity(intent);
            }
        });

        findViewById(ForumRes.Id.btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Post detail is opened with no post_id extra, unlike the favorites post adapter,
                // which always supplies one.
                Intent intent = new Intent(HaHaActivity.this, ForumPostDetailActivity.class);
                startActivity(intent);
            }
        });
        findViewById(ForumRes.Id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HaHaActivity.this, ForumAllGroupActivity.class);
                startActivity(intent);
            }
        });
        findViewById(ForumRes.Id.btn5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen directly, with no launcher step. btn8 reaches the
                // send-post flow through SendPostManager instead.
                Intent intent = new Intent(HaHaActivity.this, ForumEditPostActivity.class);
                startActivity(intent);
            }
        });
        findViewById(ForumRes.Id.btn6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HaHaActivity.this, ForumGroupInfoActivity.class);
                startActivity(intent);
            }
        });
        findViewById(ForumRes.Id.btn7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Knowledge detail is likewise opened without the wiki_id extra that the knowledge
                // adapter passes.
                Intent intent = new Intent(HaHaActivity.this, ForumKnowledgeDetailActivity.class);
                startActivity(intent);
            }
        });
        findViewById(ForumRes.Id.btn8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSendPostPage();
            }
        });
    }

    /**
     * Only hands this activity to SendPostManager.prepare. Nothing is started here directly.
     */
    private void openSendPostPage() {
        SendPostManager.prepare(this);
    }
}
