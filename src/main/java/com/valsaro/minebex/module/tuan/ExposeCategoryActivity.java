/*
 * Hosts an ExposeCategoryFragment for the mart show tab chosen by the "pos" extra, plus a category
 * panel that drops from the top of the screen. The panel is toggled from an action-bar menu item
 * and hidden by a tap on typeLayout. Showing and hiding each run a 300 ms slide of topView paired
 * with a fade of typeLayout. canToggle is false while those animations run, blocking further
 * toggles. selectTab keeps the title and selectedPos in line with the chosen tab, and
 * hidePanelAndSelect can finish the activity or hand a position to the current fragment once the
 * panel is gone.
 */
package com.valsaro.minebex.module.tuan;

import com.valsaro.minebex.utils.DisplayUtils;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.ToastUtils;

public class ExposeCategoryActivity extends BaseActivity implements View.OnClickListener {

	View topView;
	TranslateAnimation slideInAnim;
	TranslateAnimation slideOutAnim;
	AlphaAnimation fadeInAnim;
	AlphaAnimation fadeOutAnim;
	boolean canToggle = true;
	public FragmentNavigator fragmentSwitcher;
	View typeLayout;
	// the current displaying group position
	private int selectedPos;
	// the first type position
	int initialPos;
	/**
	 * The zero-length array only gives toArray its element type; onCreate replaces it.
	 */
	MartShowTab[] tabs = new MartShowTab[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expose_category);

		// toArray with a zero-length array returns a new array sized to the available tabs.
		tabs = ConfigManager.getInstance().getAvailableMartShowTabs().toArray(tabs);

		// Positions are one-based against tabs: pos 3 titles the bar with tabs[2].desc, and
		// selectTab uses the same offset.
		selectedPos = getIntent().getIntExtra("pos", 0);
		initialPos = selectedPos;
		mActionBar.setTitle(tabs[selectedPos - 1].desc);

		fragmentSwitcher = new FragmentNavigator(this);
		topView = findViewById(R.id.top_view);
		typeLayout = findViewById(R.id.type_layout);
		// Both panel views start gone and become visible only through showCategoryPanel's
		// animations.
		topView.setVisibility(View.GONE);
		typeLayout.setVisibility(View.GONE);
		typeLayout.setOnClickListener(this);
		
		showCategoryFragment();
	}

	private void showCategoryFragment() {
		Bundle args = new Bundle();
		args.putInt("pos", selectedPos);
		fragmentSwitcher.showFragment(ExposeCategoryFragment.class.getName(), args);
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
        case R.id.type_layout:
			// A tap on typeLayout only hides the panel, and only when it is showing and no
			// animation is running.
			if (canToggle && topView.getVisibility() == View.VISIBLE) {
				hideCategoryPanel();
			}
            
            break;

		default:
			break;
		}
	}

	private void toggleCategoryPanel() {
		// Ignored while canToggle is false, so a second press during an animation does nothing.
		if (canToggle) {
			if (topView.getVisibility() == View.VISIBLE) {
				hideCategoryPanel();
			} else {
				showCategoryPanel();
			}
		}
	}
	
	private void showCategoryPanel() {
		typeLayout.setVisibility(View.VISIBLE);

		// topView starts one full screen height above its place and slides down into it.
		slideInAnim = new TranslateAnimation(0, 0, -DisplayUtils.getScreenHeight(this), 0);
		slideInAnim.setDuration(300);
		fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnim.setDuration(300);
		// The fade drives the sequence: its start launches topView's slide and locks toggling, and
		// its end unlocks it.
		fadeInAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				topView.startAnimation(slideInAnim);
				canToggle = false;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				canToggle = true;
			}
		});
		
		slideInAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// topView becomes visible only as its slide begins, so it is not seen in place
				// before moving.
				topView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		GridView gridView = (GridView) topView.findViewById(R.id.choose_gridview);
		// A fresh grid adapter is set each time the panel opens.
		gridView.setAdapter(new MartGroupPagerAdapter(this, this));
		typeLayout.startAnimation(fadeInAnim);
    }
	
	/**
     * hide category panel
     */
    private void hideCategoryPanel() {
    	hidePanelAndSelect(-1);
    }

	// -1 only hides the panel, 0 closes the activity, other values select that category
	private void hidePanelAndSelect(final int position) {
		// The reverse of the show slide: topView moves from its place to one screen height above.
		slideOutAnim = new TranslateAnimation(0, 0, 0, -DisplayUtils.getScreenHeight(this));
		slideOutAnim.setDuration(300);
		
		fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnim.setDuration(300);
		
		slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// The slide's start launches typeLayout's fade-out and locks toggling until the
				// slide ends.
				typeLayout.startAnimation(fadeOutAnim);
				canToggle = false;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Both views are hidden only after the slide ends, and toggling is unlocked before
				// the position is acted on.
				topView.setVisibility(View.GONE);
				typeLayout.setVisibility(View.GONE);
				canToggle = true;
				if (position != -1) {
					if (position == 0) {
						finish();
					} else {
						// The current tab's fragment is cast to ExposeCategoryFragment, the class
						// showCategoryFragment shows, and told to select the position.
						ExposeCategoryFragment currentFrament = (ExposeCategoryFragment) fragmentSwitcher
								.findFragment(fragmentSwitcher.getCurrentTab());
						currentFrament.selectCategory(position);
					}
				}
			}
		});
		topView.startAnimation(slideOutAnim);
    }
	
	 public void selectTab(int position) {
		// Uses the same one-based offset as onCreate, so position 1 shows tabs[0].desc.
		mActionBar.setTitle(tabs[position - 1].desc);
		selectedPos = position;
	 }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		// Item id 1 has an empty title and the category icon and always shows in the action bar.
		// onOptionsItemSelected matches that id.
		menu.add(Menu.NONE, 1, 0, "").setIcon(R.drawable.ic_actbar_category)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			toggleCategoryPanel();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
