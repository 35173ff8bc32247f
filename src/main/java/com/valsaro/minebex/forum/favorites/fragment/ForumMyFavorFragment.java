/*
 * Hosts four favorites lists (posts, knowledge, experience and recipes) as child fragments and
 * lets the user switch between them through an animated drop-down menu. The menu's rows are built
 * by TabAdapter, and a row tap goes through showTab, which swaps the child through
 * FragmentNavigator and records the current tab in tabType. Edit mode, selection lookup, refresh
 * and deletion all branch on tabType to find the child fragment that is on screen. Batch deletion
 * sends the selected ids as one request whose listener refreshes that child and leaves edit mode.
 * Edit state is mirrored to the host activity when it implements SkuActionListener.
 */
package com.valsaro.minebex.forum.favorites.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgeAnalyseListAdapter;
import com.minebex.android.bridge.fragment.BridgeBaseFragment;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.utils.BridgeHandlerExceptionUtils;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.favorites.bean.ForumFavorCount;
import com.valsaro.minebex.forum.favorites.bean.GenericData;
import com.valsaro.minebex.forum.data.request.ForumFavorDelRequest;
import com.valsaro.minebex.sku.SkuActionListener;
import com.valsaro.minebex.sku.Selectable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack2
public class ForumMyFavorFragment extends BridgeBaseFragment implements View.OnClickListener, Selectable {

    /**
     * Stays true until the first time this page becomes visible; setUserVisibleHint ignores hide
     * events while it is true.
     */
    private boolean pendingFirstShow = true;

    private LinearLayout switchLayout;

    private TextView menuTitle;

    private ImageView arrowImage;

    private LinearLayout typeLayout;

    private LinearLayout topMenu;

    private ListView menuList;

    private TabAdapter menuAdapter;

    private RotateAnimation rotateOpenAnimation;

    private RotateAnimation rotateCloseAnimation;

    private Button deleteButton;

    /**
     * Per-tab labels copied from the current child by updateCounts; while empty, TabAdapter shows
     * fixed labels with a zero count instead.
     */
    private List<ForumFavorCount> favorCounts = new ArrayList<>();

    /**
     * Holds 0 to 3, one entry per menu row; the adapter reads only each row's position, not the
     * stored value.
     */
    private List<Integer> tabIndexes = new ArrayList<>();

    /**
     * Zero-based menu row that is highlighted, which is one less than the matching tabType (row 0
     * is tab 1).
     */
    private int selectedIndex = 0;

    /**
     * False while a show or hide animation is running, so toggleMenu drops taps instead of
     * starting a second animation on the same views.
     */
    private boolean menuIdle = true;

    /**
     * Current child tab, from 1 to 4 as set by showTab; every child lookup in this class switches
     * on it.
     */
    private int tabType;

    /**
     * Reported by isChecked and changed only through setBatchMode; setChecked does not touch it.
     */
    private boolean batchMode;

    /**
     * Created in onCreateView, so it is null before the view exists, which setUserVisibleHint
     * checks for.
     */
    private FragmentNavigator fragmentManager;

    public ForumMyFavorFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Wires clicks, builds the arrow animations, hides the menu and opens the posts tab, which
     * sets tabType to 1 to match selectedIndex 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_my_favor_fragment, null);
        // 初始化
        switchLayout = (LinearLayout) view.findViewById(R.id.ll_switch_layout);
        menuTitle = (TextView) view.findViewById(R.id.tv_menu_title);
        arrowImage = (ImageView) view.findViewById(R.id.iv_up_down_arrow);
        topMenu = (LinearLayout) view.findViewById(R.id.ll_top_menu);
        typeLayout = (LinearLayout) view.findViewById(R.id.ll_type_layout);
        menuList = (ListView) view.findViewById(R.id.lv_menu);
        deleteButton = (Button) view.findViewById(R.id.btn_delete);
        // 初始化事件
        switchLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // 创建管理fragment
        fragmentManager = new FragmentNavigator(this);

        // Rotates the arrow from -180 to 0 degrees around its centre; with fillAfter the final
        // angle is kept after the animation ends.
        rotateOpenAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateOpenAnimation.setFillAfter(true);
        rotateOpenAnimation.setDuration(100);
        // Runs the 100 ms open rotation once at start-up so the arrow begins at its resting
        // 0-degree angle.
        arrowImage.startAnimation(rotateOpenAnimation);
        rotateCloseAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateCloseAnimation.setFillAfter(true);
        rotateCloseAnimation.setDuration(300);
        // 隐藏菜单
        topMenu.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);
        // 默认进入帖子页
        tabIndexes.clear();
        // One index per tab, giving the adapter four rows in the same order as showTab's cases 1
        // to 4.
        for (int i = 0; i < 4; i++) {
            tabIndexes.add(i);
        }
        menuAdapter = new TabAdapter(getActivity(), tabIndexes);
        menuList.setAdapter(menuAdapter);
        showTab(1);
        selectedIndex = 0;
        return view;
    }

    /**
     * Once the page has been seen, every later hide leaves edit mode and resets to the posts tab,
     * so the next visit starts on row 0.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pendingFirstShow && isVisibleToUser) {
            pendingFirstShow = false;
        } else if (!pendingFirstShow && !isVisibleToUser) {
            hideEditMode();
            // This hint can arrive before onCreateView, when no navigator exists yet; showTab
            // would dereference it.
            if (fragmentManager != null) {
                showTab(1);
                selectedIndex = 0;
            }
        }
    }

    /**
     * Maps tab numbers 1 to 4 onto the four child fragments and tags an analytics event with the
     * tab's name. Any other number leaves the child and tabType unchanged but still sends the
     * event with an empty map.
     */
    public void showTab(int tab) {
        Map eventMap = new HashMap<>();
        switch (tab) {
            case 1:
                fragmentManager.showFragment(ForumMyFavorPostFragment.class.getName(), null);
                tabType = 1;
                eventMap.put("list", "帖子");
                break;
            case 2:
                fragmentManager.showFragment(ForumMyFavorKnowFragment.class.getName(), null);
                eventMap.put("list", "知识");
                tabType = 2;
                break;
            case 3:
                fragmentManager.showFragment(ForumMyFavorExpFragment.class.getName(), null);
                eventMap.put("list", "经验");
                tabType = 3;
                break;
            case 4:
                fragmentManager.showFragment(ForumMyFavorRecipeFragment.class.getName(), null);
                eventMap.put("list", "食谱");
                tabType = 4;
                break;
            default:
                break;
        }
        Log.d("test", tab + "");
        // Sent for every call, including the automatic switches from onCreateView and
        // setUserVisibleHint.
        analyse("我的收藏夹页_分类tab", eventMap);
    }

    /**
     * A click on either the switch bar or the expanded type area goes through toggleMenu, so
     * tapping the open area closes the menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_switch_layout:
                toggleMenu();
                break;
            case R.id.ll_type_layout:
                toggleMenu();
                break;
            case R.id.btn_delete:
                // Null when there is no matching child or tabType is out of range;
                // TextUtils.isEmpty treats null like an empty string, so that case shows the
                // toast.
                String ids = getSelectedIds();
                if (!TextUtils.isEmpty(ids)) {
                    deleteFavors(ids, tabType);
                } else {
                    BridgeToastHelper.showToast("请至少选择一项");
                }
                // The delete event is logged whether or not a request was sent, so the id value
                // may be null or empty.
                Map deleteMap = new HashMap<>();
                deleteMap.put("id", ids);
                analyse("我的收藏夹页_批量删除", deleteMap);
                break;
            default:
                break;

        }
    }

    /**
     * Inverted on purpose by the calls here: true leaves edit mode and false enters it.
     */
    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            hideEditMode();
        } else {
            showEditMode();
        }
    }

    /**
     * Shows the delete button and puts the current child into selection mode; the experience child
     * uses setEditMode while the other three use setLoadingState.
     */
    private void showEditMode() {
        deleteButton.setVisibility(View.VISIBLE);
        switch (tabType) {
            case 1:
                Fragment postFragment = fragmentManager.findFragment(ForumMyFavorPostFragment.class.getName());
                if (postFragment != null && postFragment instanceof ForumMyFavorPostFragment) {
                    ((ForumMyFavorPostFragment) postFragment).setLoadingState(true);
                }
                break;
            case 2:
                Fragment knowFragment = fragmentManager.findFragment(ForumMyFavorKnowFragment.class.getName());
                if (knowFragment != null && knowFragment instanceof ForumMyFavorKnowFragment) {
                    ((ForumMyFavorKnowFragment) knowFragment).setLoadingState(true);
                }
                break;
            case 3:
                Fragment expFragment = fragmentManager.findFragment(ForumMyFavorExpFragment.class.getName());
                if (expFragment != null && expFragment instanceof ForumMyFavorExpFragment) {
                    ((ForumMyFavorExpFragment) expFragment).setEditMode(true);
                }
                break;
            case 4:
                Fragment recipeFragment = fragmentManager.findFragment(ForumMyFavorRecipeFragment.class.getName());
                if (recipeFragment != null && recipeFragment instanceof ForumMyFavorRecipeFragment) {
                    ((ForumMyFavorRecipeFragment) recipeFragment).setLoadingState(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Mirror of showEditMode: hides the delete button and turns selection off in the current child
     * only, so other tabs keep their state.
     */
    private void hideEditMode() {
        deleteButton.setVisibility(View.GONE);
        switch (tabType) {
            case 1:
                Fragment postFragment = fragmentManager.findFragment(ForumMyFavorPostFragment.class.getName());
                if (postFragment != null && postFragment instanceof ForumMyFavorPostFragment) {
                    ((ForumMyFavorPostFragment) postFragment).setLoadingState(false);
                }
                break;
            case 2:
                Fragment knowFragment = fragmentManager.findFragment(ForumMyFavorKnowFragment.class.getName());
                if (knowFragment != null && knowFragment instanceof ForumMyFavorKnowFragment) {
                    ((ForumMyFavorKnowFragment) knowFragment).setLoadingState(false);
                }
                break;
            case 3:
                Fragment expFragment = fragmentManager.findFragment(ForumMyFavorExpFragment.class.getName());
                if (expFragment != null && expFragment instanceof ForumMyFavorExpFragment) {
                    ((ForumMyFavorExpFragment) expFragment).setEditMode(false);
                }
                break;
            case 4:
                Fragment recipeFragment = fragmentManager.findFragment(ForumMyFavorRecipeFragment.class.getName());
                if (recipeFragment != null && recipeFragment instanceof ForumMyFavorRecipeFragment) {
                    ((ForumMyFavorRecipeFragment) recipeFragment).setLoadingState(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 折叠、展开菜单
     */
    public void toggleMenu() {
        // Uses topMenu's visibility as the open or closed flag; it becomes VISIBLE when the
        // slide-in starts and GONE when the slide-out ends.
        if (menuIdle) {
            if (topMenu.getVisibility() == View.VISIBLE) {
                hideMenu(); // 收起
            } else {
                showMenu(); // 展开
            }
        }
    }

    /**
     * Rebuilt on each showMenu call because the screen height can differ between calls; kept as
     * fields so the listeners can reach them.
     */
    TranslateAnimation slideInAnimation;

    AlphaAnimation fadeInAnimation;

    /**
     * Fades typeLayout in and, once that starts, slides topMenu down from off screen; both take
     * 300 ms, so menuIdle returns to true at about the moment the slide finishes.
     */
    private void showMenu() {
        arrowImage.startAnimation(rotateCloseAnimation);
        typeLayout.setVisibility(View.VISIBLE);
        // The slide starts DisplayUtils.getScreenHeight(getActivity()) pixels above the menu's
        // place and ends at its resting position.
        slideInAnimation = new TranslateAnimation(0, 0, -DisplayUtils.getScreenHeight(getActivity()), 0);
        slideInAnimation.setDuration(300);
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(300);
        // The fade drives the sequence: its start launches the slide and locks the menu, its end
        // unlocks it.
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                topMenu.startAnimation(slideInAnimation);
                menuIdle = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuIdle = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // topMenu is still GONE when the slide begins, so it is made visible only at that point,
        // which avoids a flash at its resting place.
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                topMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starting the fade triggers its listener, which starts the slide.
        typeLayout.startAnimation(fadeInAnimation);
    }

    TranslateAnimation slideOutAnimation;

    AlphaAnimation fadeOutAnimation;

    /**
     * Reverse of showMenu: topMenu slides up by one screen height while typeLayout fades out, and
     * both views are set to GONE only after the slide ends.
     */
    private void hideMenu() {
        arrowImage.startAnimation(rotateOpenAnimation);
        slideOutAnimation = new TranslateAnimation(0, 0, 0, -DisplayUtils.getScreenHeight(getActivity()));
        slideOutAnimation.setDuration(300);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(300);
        // Here the slide drives the sequence and starts the fade from its own start callback.
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                typeLayout.startAnimation(fadeOutAnimation);
                menuIdle = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding in the end callback, not before, lets the upward slide stay visible for
                // its full 300 ms.
                topMenu.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                menuIdle = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topMenu.startAnimation(slideOutAnimation);
    }

    /**
     * 批量删除收藏
     */
    public void deleteFavors(String favorIds, int tab) {
        // The ids string and the tab number are sent as-is; tab 1 to 4 is passed as the business
        // type, for example tabType 3 for the experience list.
        ForumFavorDelRequest request = new ForumFavorDelRequest();
        request.setBizIds(favorIds).setBizType(tab);
        request.setRequestListener(deleteListener);
        addRequestToQueue(request);
        showLoadingDialog("正在删除");
    }

    /**
     * 单条item删除确认
     */
    public void confirmDelete(final int favorId, final int tab) {
        // The negative button has no listener, so cancelling only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("确定要删除该收藏吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A single numeric id becomes the same comma-free string form the batch path uses,
                // e.g. 42 becomes "42".
                deleteFavors(favorId + "", tab);
                analyse("我都收藏夹页_单条删除");
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Asks the visible child for its selected ids; the experience child exposes getSelectedIds
     * while the others expose getSelectedBizIds.
     */
    private String getSelectedIds() {
        switch (tabType) {
            case 1:
                Fragment postFragment = fragmentManager.findFragment(ForumMyFavorPostFragment.class.getName());
                if (postFragment != null && postFragment instanceof ForumMyFavorPostFragment) {
                    return ((ForumMyFavorPostFragment) postFragment).getSelectedBizIds();
                }
                break;
            case 2:
                Fragment knowFragment = fragmentManager.findFragment(ForumMyFavorKnowFragment.class.getName());
                if (knowFragment != null && knowFragment instanceof ForumMyFavorKnowFragment) {
                    return ((ForumMyFavorKnowFragment) knowFragment).getSelectedBizIds();
                }
                break;
            case 3:
                Fragment expFragment = fragmentManager.findFragment(ForumMyFavorExpFragment.class.getName());
                if (expFragment != null && expFragment instanceof ForumMyFavorExpFragment) {
                    return ((ForumMyFavorExpFragment) expFragment).getSelectedIds();
                }
                break;
            case 4:
                Fragment recipeFragment = fragmentManager.findFragment(ForumMyFavorRecipeFragment.class.getName());
                if (recipeFragment != null && recipeFragment instanceof ForumMyFavorRecipeFragment) {
                    return ((ForumMyFavorRecipeFragment) recipeFragment).getSelectedBizIds();
                }
                break;
            default:
                break;
        }
        // Reached when the child is missing or of another type, or when tabType is not 1 to 4.
        return null;
    }

    /**
     * Called after a successful delete to reload only the visible list.
     */
    public void reloadCurrent() {
        // Resets the host's edit state before reloading so its control matches the list leaving
        // selection mode.
        setActivityEditMode(true);
        switch (tabType) {
            case 1:
                Fragment postFragment = fragmentManager.findFragment(ForumMyFavorPostFragment.class.getName());
                if (postFragment != null && postFragment instanceof ForumMyFavorPostFragment) {
                    ((ForumMyFavorPostFragment) postFragment).refresh();
                }
                break;
            case 2:
                Fragment knowFragment = fragmentManager.findFragment(ForumMyFavorKnowFragment.class.getName());
                if (knowFragment != null && knowFragment instanceof ForumMyFavorKnowFragment) {
                    ((ForumMyFavorKnowFragment) knowFragment).refresh();
                }
                break;
            case 3:
                Fragment expFragment = fragmentManager.findFragment(ForumMyFavorExpFragment.class.getName());
                if (expFragment != null && expFragment instanceof ForumMyFavorExpFragment) {
                    ((ForumMyFavorExpFragment) expFragment).refresh();
                }
                break;
            case 4:
                Fragment recipeFragment = fragmentManager.findFragment(ForumMyFavorRecipeFragment.class.getName());
                if (recipeFragment != null && recipeFragment instanceof ForumMyFavorRecipeFragment) {
                    ((ForumMyFavorRecipeFragment) recipeFragment).refresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The loading dialog opened by deleteFavors is closed in onComplete.
     */
    private BridgeApiRequestListener<GenericData> deleteListener = new BridgeApiRequestListener<GenericData>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        // A response with mSuccess false keeps edit mode on and shows the server's message, so the
        // user can retry with the same selection.
        @Override
        public void onSuccess(GenericData data) {
            if (data.mSuccess) {
                reloadCurrent();
                hideEditMode();
            } else {
                BridgeToastHelper.showToast(data.mMessage);
            }
        }

        // Errors go to the shared handler; edit mode and the selection stay as they were.
        @Override
        public void onError(Exception e) {
            BridgeHandlerExceptionUtils.handleException(e);
        }
    };

    /**
     * 同步编辑选择状态到宿主Activity
     */
    public void setActivityEditMode(boolean editState) {
        FragmentActivity activity = getActivity();
        // Does nothing when the host does not implement SkuActionListener or the fragment is
        // detached.
        if (activity != null && activity instanceof SkuActionListener) {
            ((SkuActionListener) activity).setChecked(editState);
        }
    }

    /**
     * 通知宿主Activity
     */
    public void notifyActivityReset() {
        // Same guard as setActivityEditMode, but calls onConfirm on the host.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SkuActionListener) {
            ((SkuActionListener) activity).onConfirm();
        }
    }

    /**
     * Returns the flag from setBatchMode, not whether edit mode is showing.
     */
    @Override
    public boolean isChecked() {
        return batchMode;
    }

    public void setBatchMode(boolean isBatch) {
        batchMode = isBatch;
    }

    /**
     * Copies the current child's label list into favorCounts, redraws the menu rows and sets the
     * bar title.
     */
    public void updateCounts() {
        favorCounts.clear();
        switch (tabType) {
            case 1:
                Fragment postFragment = fragmentManager.findFragment(ForumMyFavorPostFragment.class.getName());
                if (postFragment != null && postFragment instanceof ForumMyFavorPostFragment) {
                    favorCounts.addAll(((ForumMyFavorPostFragment) postFragment).getFavorCounts());
                }

            case 2:
                Fragment knowFragment = fragmentManager.findFragment(ForumMyFavorKnowFragment.class.getName());
                if (knowFragment != null && knowFragment instanceof ForumMyFavorKnowFragment) {
                    favorCounts.addAll(((ForumMyFavorKnowFragment) knowFragment).getFavorCounts());
                }
                break;
            case 3:
                Fragment expFragment = fragmentManager.findFragment(ForumMyFavorExpFragment.class.getName());
                if (expFragment != null && expFragment instanceof ForumMyFavorExpFragment) {
                    favorCounts.addAll(((ForumMyFavorExpFragment) expFragment).getCounts());
                }
                break;
            case 4:
                Fragment recipeFragment = fragmentManager.findFragment(ForumMyFavorRecipeFragment.class.getName());
                if (recipeFragment != null && recipeFragment instanceof ForumMyFavorRecipeFragment) {
                    favorCounts.addAll(((ForumMyFavorRecipeFragment) recipeFragment).getFavorCounts());
                }
                break;
            default:
                break;
        }
        // Redraws the rows so they switch from the default zero labels to the copied ones.
        menuAdapter.notifyDataSetChanged();
        // Reads the entry for the current tab, e.g. tabType 3 reads index 2, so the copied list
        // must have at least tabType entries.
        menuTitle.setText(favorCounts.get(tabType-1).mText);
    }

    /**
     * Binds one menu row per tab index; it reads selectedIndex, favorCounts and menuTitle from the
     * enclosing fragment directly.
     */
    public class TabAdapter extends BridgeAnalyseListAdapter<Integer> {

        /**
         * Shared across getView calls and reassigned on each one, so it only refers to the row
         * being bound at that moment.
         */
        ViewHolder holder;

        private class ViewHolder {
            TextView titleView;
            ImageView arrowView;

            private ViewHolder() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }

        TabAdapter(Activity context, List<Integer> list) {
            super(context, list);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Every row reports id 0, so positions, not ids, identify the rows.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its holder in the view's tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.forum_my_favor_menu, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_menu);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 本行的标题控件，点击时使用
            final TextView rowTitleView = holder.titleView;

            // The selected row gets the red text and a visible arrow; other rows use INVISIBLE
            // rather than GONE so their text lines up.
            if (position == selectedIndex) {
                holder.titleView.setTextColor(
                        mActivity.getResources().getColor(R.color.forum_bg_red_ff4965));
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setTextColor(
                        mActivity.getResources().getColor(R.color.text_main_66));
                holder.arrowView.setVisibility(View.INVISIBLE);
            }
            // With no counts loaded yet, labels fall back to each tab's name with a count of zero.
            if (favorCounts.isEmpty()) {
                switch (position) {
                    case 0:
                        holder.titleView.setText("帖子 (0)");
                        break;
                    case 1:
                        holder.titleView.setText("知识 (0)");
                        break;
                    case 2:
                        holder.titleView.setText("经验 (0)");
                        break;
                    case 3:
                        holder.titleView.setText("食谱 (0)");
                        break;
                    default:
                        break;
                }
            } else {
                if (position != 4) {
                    holder.titleView.setText(favorCounts.get(position).mText);
                }
            }
            // A new listener is set on every bind so the captured position matches the row
            // currently shown in this view.
            convertView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    showTab(position + 1);
                    // Switching to a different row resets the host's edit state and leaves edit
                    // mode; showTab has already updated tabType, so hideEditMode acts on the newly
                    // shown child.
                    if (selectedIndex != position) {
                        setActivityEditMode(true);
                        notifyActivityReset();
                        hideEditMode();
                    }
                    // Set after the comparison above, so tapping the already selected row skips
                    // the reset and only reloads the child and closes the menu.
                    selectedIndex = position;
                    menuAdapter.notifyDataSetChanged();
                    // Uses the captured rowTitleView because the shared holder may point at
                    // another row by the time the tap happens.
                    if (favorCounts.isEmpty()) {
                        menuTitle.setText(rowTitleView.getText());
                    } else {
                        if (position != 4) {
                            menuTitle.setText(favorCounts.get(position).mText);
                        }
                    }
                    // Closes the menu with the same animation as the toggle, even though menuIdle
                    // is not checked here.
                    hideMenu();
                }
            });
            return convertView;
        }

    }
}
