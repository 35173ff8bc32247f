/*
 * Screen with two tabs, the newest activities and the ones the user joined, each backed by a
 * fragment that FragmentSwitcher shows. onCreate reads the starting tab from the intent, marks the
 * matching tab layout as selected and shows its fragment. Later clicks on either label go through
 * showTabAndAnalyse, which switches the fragment, updates the selection and logs an analytics
 * event.
 */
package com.valsaro.minebex.forum.promotion.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.promotionpost.fragment.ForumMyActivitiesFragment;
import com.valsaro.minebex.forum.promotion.fragment.ForumNewActivityFragment;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.FragmentSwitcher;

@PageTrack(value = "活动广场页")
@Router(bundleName = "Forum", value = {"bb/forum/activity_square"})
public class ForumActivitySquareActivity extends ForumSwipeBackActivity implements View.OnClickListener{
    private RelativeLayout newActivityTab;
    private TextView newActivityLabel;
    private RelativeLayout myActivityTab;
    private TextView myActivityLabel;
    private FragmentSwitcher fragmentSwitcher;
    // Tab index, where 0 is the newest-activities tab and 1 is the joined tab; onCreate sets it
    // once from the intent.
    private int selectedTab;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_square);
        setCenterTitle(R.string.forum_activity_plaza);

        // Without a router_target extra, the index is read as an int extra. With one, it is read
        // as a string and parsed by parseIntSafe, so a string extra of "1" opens the joined tab.
        if(TextUtils.isEmpty(getIntent().getStringExtra("router_target"))){
            selectedTab = getIntent().getIntExtra("selected_tab_index",0);
        }else{
            selectedTab = AppUtils3.parseIntSafe(getIntent().getStringExtra("selected_tab_index"));
        }


        newActivityTab = (RelativeLayout) findViewById(R.id.rl_new_activity);
        newActivityLabel = (TextView) findViewById(R.id.tv_new_activity);
        myActivityTab = (RelativeLayout) findViewById(R.id.rl_my_activity);
        myActivityLabel = (TextView) findViewById(R.id.tv_my_activity);

        // The listeners sit on the label TextViews, not on the surrounding tab layouts, so onClick
        // matches the label ids.
        newActivityLabel.setOnClickListener(this);
        myActivityLabel.setOnClickListener(this);
        // Any non-zero index selects the joined tab's layout, while showTab shows a fragment only
        // for 0 or 1.
        if(selectedTab == 0){
            newActivityTab.setSelected(true);
            myActivityTab.setSelected(false);
        }else{
            newActivityTab.setSelected(false);
            myActivityTab.setSelected(true);
        }

        // The switcher must exist before showTab, which uses it at once.
        fragmentSwitcher = new FragmentSwitcher(this);
        showTab(selectedTab);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_new_activity) {
            showTabAndAnalyse(0, "活动广场页-最新活动");
        } else if (id == R.id.tv_my_activity) {
            showTabAndAnalyse(1, "活动广场页-我参与的");
        }
    }

    // Maps the index to a fragment class name; any other value makes no switcher call.
    private void showTab(int index) {
        switch(index) {
            case 0:
                fragmentSwitcher.showFragment(ForumNewActivityFragment.class.getName(),null);
                break;
            case 1:
                fragmentSwitcher.showFragment(ForumMyActivitiesFragment.class.getName(),null);
                break;
            default:
                break;
        }
    }

    // Used only for clicks: unlike onCreate, it sets both selection flags from the index and
    // records the given event name through analyse.
    private void showTabAndAnalyse(int index, String eventName) {
        showTab(index);
        newActivityTab.setSelected(index == 0);
        myActivityTab.setSelected(index == 1);
        analyse(eventName);
    }
}
