/*
 * Hosts the four "my favorites" lists (posts, knowledge, experience, recipes) behind a drop-down
 * category menu and drives batch and single deletion for whichever list is showing. A
 * FragmentSwitcher swaps the child list fragment, and the shared int tabType (1 to 4) records the
 * current category. Every later action (entering or leaving edit mode, collecting checked ids,
 * reloading after a delete, refreshing the menu title) looks up the current child by class name
 * from tabType. A delete request built by deleteFavors reports back through deleteListener, which
 * reloads the current list and leaves edit mode.
 */
package com.valsaro.minebex.forum.favorites2.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavorCount;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavoritesItem;
import com.valsaro.minebex.forum.favorites2.bean.GenericData;
import com.valsaro.minebex.forum.favorites2.request.ForumFavorDelRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.interfaces.LoadingStateHolder;
import com.valsaro.minebex.interfaces.PullRefreshHandler;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements LoadingStateHolder so the host can switch edit mode: setLoading(false) enters edit
 * mode on the current list and setLoading(true) leaves it. isLoading reports the editable field.
 */
@PageAnalyse
public class ForumMyFavorFragment extends BaseFragment
        implements View.OnClickListener, LoadingStateHolder {
    /**
     * Value returned by isLoading; this class only reads it.
     */
    boolean editable;
    private LinearLayout switchLayout;
    private TextView tvMenuTitle;
    private ImageView arrowImage;
    private LinearLayout topMenu;
    private LinearLayout typeLayout;
    private TextView btnDelete;
    /**
     * True until the fragment has been visible once, so the first hide event before any show does
     * not reset the page.
     */
    private boolean firstVisible = true;
    private ListView menuList;
    private MenuAdapter menuAdapter;
    private RotateAnimation arrowUpAnim;
    private RotateAnimation arrowDownAnim;
    private TranslateAnimation slideUpAnim;
    TranslateAnimation slideDownAnim;
    private AlphaAnimation fadeInAnim;
    AlphaAnimation fadeOutAnim;
    /**
     * Category count entries gathered from the child fragments by refreshTabTitle; the menu rows
     * and title read their labels by index from here.
     */
    private List<ForumFavorCount> tabCounts = new ArrayList<>();
    /**
     * Holds 0 to 3, one entry per menu row; only the size and positions matter to MenuAdapter.
     */
    private List<Integer> menuItems = new ArrayList<>();
    /**
     * Zero-based menu row of the current category, always tabType - 1 after a row click or a reset
     * to tab 1.
     */
    private int selectedMenu = 0;
    /**
     * False while a show or hide animation runs, so toggleMenu ignores taps until the previous
     * animation ends.
     */
    private boolean menuReady = true;
    FragmentSwitcher tabManager;
    /**
     * Current category, 1 = posts, 2 = knowledge, 3 = experience, 4 = recipes; also sent as the
     * bizType of delete requests.
     */
    int tabType;
    /**
     * Receives the result of every delete request, whether batch or from confirmDelete, and acts
     * on the list that is current when the answer arrives.
     */
    private ForumResponseListener<GenericData> deleteListener =
            new ForumResponseListener<GenericData>() {
                @Override
                public void onDataLoaded(GenericData data) {
                    if (data.mSuccess) {
                        // Re-enables pull-to-refresh on the host activity, if it supports it,
                        // before the list reloads.
                        setActivityLoading(true);
                        switch (tabType) {
                            case 1:
                                Fragment f1 =
                                        tabManager.findFragment(ForumMyFavorPostFragment.class.getName());
                                // Children are found by class name because FragmentSwitcher keys
                                // them that way; a category whose fragment was never shown yields
                                // null and is skipped.
                                if (f1 != null && f1 instanceof ForumMyFavorPostFragment) {
                                    ((ForumMyFavorPostFragment) f1).resetAndReload();
                                }
                                break;
                            case 2:
                                Fragment f2 =
                                        tabManager.findFragment(ForumMyFavorKnowFragment.class.getName());
                                if (f2 != null && f2 instanceof ForumMyFavorKnowFragment) {
                                    ((ForumMyFavorKnowFragment) f2).resetAndReload();
                                }
                                break;
                            case 3:
                                Fragment f3 =
                                        tabManager.findFragment(ForumMyFavorExpFragment.class.getName());
                                if (f3 != null && f3 instanceof ForumMyFavorExpFragment) {
                                    ((ForumMyFavorExpFragment) f3).reload();
                                }
                                break;
                            case 4:
                                Fragment f4 =
                                        tabManager.findFragment(ForumMyFavorRecipeFragment.class.getName());
                                if (f4 != null && f4 instanceof ForumMyFavorRecipeFragment) {
                                    ((ForumMyFavorRecipeFragment) f4).resetAndReload();
                                }
                                break;
                        }
                        // Runs after the reload is requested, so the delete button hides and the
                        // list drops its checkboxes.
                        exitEditMode();
                    } else {
                        // On a refused delete the server message is shown and edit mode stays on,
                        // so the user can retry with the same selection.
                        ToastUtils.showShortToast(data.mMessage);
                    }
                }

                @Override
                public void onFinished() {
                    // Called after success or failure alike, closing the dialog opened by
                    // deleteFavors.
                    dismissLoadingDialog();
                }

                @Override
                public void onLoadFailed(Exception e) {
                    ErrorHandler.handleException(e);
                }
            };

    public ForumMyFavorFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params of the root are not taken from the
        // container.
        View view = inflater.inflate(R.layout.forum_my_favor_fragment, null);
        switchLayout = (LinearLayout) view.findViewById(R.id.ll_switch_layout);
        tvMenuTitle = (TextView) view.findViewById(R.id.tv_menu_title);
        arrowImage = (ImageView) view.findViewById(R.id.iv_up_down_arrow);
        topMenu = (LinearLayout) view.findViewById(R.id.ll_top_menu);
        typeLayout = (LinearLayout) view.findViewById(R.id.ll_type_layout);
        menuList = (ListView) view.findViewById(R.id.lv_menu);
        btnDelete = (TextView) view.findViewById(R.id.btn_delete);

        switchLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        // Must exist before switchTab(1) below, since switchTab and every lookup go through it.
        tabManager = new FragmentSwitcher(this);
        // 箭头向上切换动画
        arrowUpAnim =
                new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the arrow at its end angle; starting this short animation at once puts
        // the arrow in its resting "up" position.
        arrowUpAnim.setFillAfter(true);
        arrowUpAnim.setDuration(100);
        arrowImage.startAnimation(arrowUpAnim);
        // 箭头向下切换动画
        arrowDownAnim =
                new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnim.setFillAfter(true);
        arrowDownAnim.setDuration(300);

        // The menu panel and its dimming overlay start hidden; showMenu reveals them.
        topMenu.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);
        menuItems.clear();
        // Four rows, one per category; row i selects tab i + 1.
        for (int i = 0; i < 4; i++) {
            menuItems.add(i);
        }
        menuAdapter = new MenuAdapter(getActivity(), menuItems);
        menuList.setAdapter(menuAdapter);
        // Posts are the default category; selectedMenu 0 matches tab 1.
        switchTab(1);
        selectedMenu = 0;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After the first show, any later hide leaves edit mode and resets to the posts tab, so
        // returning to the page always starts on posts. The tabManager check skips the reset if
        // the view was never created.
        if (firstVisible && isVisibleToUser) {
            firstVisible = false;
        } else if (!firstVisible && !isVisibleToUser) {
            exitEditMode();
            if (tabManager != null) {
                switchTab(1);
                selectedMenu = 0;
            }
        }
    }

    /**
     * Shows the child fragment for index 1 to 4, stores it as tabType and logs the category. Any
     * other index shows nothing, leaves tabType unchanged and logs an empty map.
     */
    public void switchTab(int index) {
        Map<String, String> maps = new HashMap<>();
        switch (index) {
            case 1:
                tabManager.showFragment(ForumMyFavorPostFragment.class.getName(), null);
                tabType = 1;
                maps.put("list", "帖子");
                break;
            case 2:
                tabManager.showFragment(ForumMyFavorKnowFragment.class.getName(), null);
                tabType = 2;
                maps.put("list", "知识");
                break;
            case 3:
                tabManager.showFragment(ForumMyFavorExpFragment.class.getName(), null);
                tabType = 3;
                maps.put("list", "经验");
                break;
            case 4:
                tabManager.showFragment(ForumMyFavorRecipeFragment.class.getName(), null);
                tabType = 4;
                maps.put("list", "食谱");
                break;
        }
        new StringBuilder().append(index);
        // Logged for every call, including the resets from setUserVisibleHint and onCreateView.
        analyse("我的收藏夹页_分类tab", maps);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title bar and the dimming overlay both open or close the menu, so tapping outside
        // the panel closes it.
        if (id == R.id.ll_switch_layout) {
            toggleMenu();
        } else if (id == R.id.ll_type_layout) {
            toggleMenu();
        } else if (id == R.id.btn_delete) {
            // Stays null if the current child fragment cannot be found, which ends in the "choose
            // at least one" toast below.
            String bizIds = null;
            switch (tabType) {
                case 1:
                    Fragment f1 =
                            tabManager.findFragment(ForumMyFavorPostFragment.class.getName());
                    if (f1 != null && f1 instanceof ForumMyFavorPostFragment) {
                        ForumMyFavorPostFragment postFragment = (ForumMyFavorPostFragment) f1;
                        List<String> ids = new ArrayList<>();
                        // selectedIds is rebuilt from scratch on each delete tap, so positions
                        // from an earlier attempt do not linger.
                        ids.clear();
                        postFragment.selectedIds.clear();
                        List<ForumFavoritesItem> items = postFragment.adapter.mData;
                        // collect the biz ids of the checked rows and remember their positions
                        for (Map.Entry<Integer, Boolean> entry : postFragment.adapter.checkedItems.entrySet()) {
                            if (entry.getValue()) {
                                // Keys of checkedItems are row positions in the adapter data; an
                                // entry mapped to false (unchecked after checking) is skipped.
                                ids.add("" + items.get(entry.getKey()).mBizId);
                                postFragment.selectedIds.add(entry.getKey());
                            }
                        }
                        // Joins the ids with commas and no trailing separator, e.g. ["12", "40"]
                        // becomes "12,40"; with nothing checked the result is "".
                        StringBuilder builder = new StringBuilder();
                        int size = ids.size();
                        if (size > 0) {
                            builder.append(ids.get(0));
                            for (int i = 1; i < size; i++) {
                                builder.append(",");
                                builder.append(ids.get(i));
                            }
                        }
                        bizIds = String.valueOf(builder);
                    }
                    break;
                case 2:
                    Fragment f2 =
                            tabManager.findFragment(ForumMyFavorKnowFragment.class.getName());
                    if (f2 != null && f2 instanceof ForumMyFavorKnowFragment) {
                        bizIds = ((ForumMyFavorKnowFragment) f2).getSelectedBizIds();
                    }
                    break;
                case 3:
                    Fragment f3 =
                            tabManager.findFragment(ForumMyFavorExpFragment.class.getName());
                    if (f3 != null && f3 instanceof ForumMyFavorExpFragment) {
                        bizIds = ((ForumMyFavorExpFragment) f3).getSelectedIds();
                    }
                    break;
                case 4:
                    Fragment f4 =
                            tabManager.findFragment(ForumMyFavorRecipeFragment.class.getName());
                    if (f4 != null && f4 instanceof ForumMyFavorRecipeFragment) {
                        bizIds = ((ForumMyFavorRecipeFragment) f4).getSelectedBizIds();
                    }
                    break;
            }
            // Both null (no fragment) and "" (nothing checked) land in the toast branch, so no
            // request is sent for an empty selection.
            if (!TextUtils.isEmpty(bizIds)) {
                deleteFavors(bizIds, tabType);
            } else {
                ToastUtils.showShortToast("请至少选择一项");
            }
            // The analytics event is recorded even when nothing was deleted, with the id value
            // possibly null or empty.
            Map<String, String> maps = new HashMap<>();
            maps.put("id", bizIds);
            analyse("我的收藏夹页_批量删除", maps);
        }
    }

    @Override
    public void setLoading(boolean enabled) {
        if (enabled) {
            exitEditMode();
        } else {
            btnDelete.setVisibility(View.VISIBLE);
            switch (tabType) {
                case 1:
                    Fragment f1 =
                            tabManager.findFragment(ForumMyFavorPostFragment.class.getName());
                    if (f1 != null && f1 instanceof ForumMyFavorPostFragment) {
                        ((ForumMyFavorPostFragment) f1).setEditMode(true);
                    }
                    break;
                case 2:
                    Fragment f2 =
                            tabManager.findFragment(ForumMyFavorKnowFragment.class.getName());
                    if (f2 != null && f2 instanceof ForumMyFavorKnowFragment) {
                        ((ForumMyFavorKnowFragment) f2).setEditMode(true);
                    }
                    break;
                case 3:
                    Fragment f3 =
                            tabManager.findFragment(ForumMyFavorExpFragment.class.getName());
                    if (f3 != null && f3 instanceof ForumMyFavorExpFragment) {
                        ((ForumMyFavorExpFragment) f3).setSelectMode(true);
                    }
                    break;
                case 4:
                    Fragment f4 =
                            tabManager.findFragment(ForumMyFavorRecipeFragment.class.getName());
                    if (f4 != null && f4 instanceof ForumMyFavorRecipeFragment) {
                        ((ForumMyFavorRecipeFragment) f4).setEditMode(true);
                    }
                    break;
            }
        }
    }

    /**
     * Hides the delete button and takes the list named by tabType out of edit mode; other
     * categories' lists are left as they are.
     */
    private void exitEditMode() {
        btnDelete.setVisibility(View.GONE);
        switch (tabType) {
            case 1:
                Fragment f1 =
                        tabManager.findFragment(ForumMyFavorPostFragment.class.getName());
                if (f1 != null && f1 instanceof ForumMyFavorPostFragment) {
                    ((ForumMyFavorPostFragment) f1).setEditMode(false);
                }
                break;
            case 2:
                Fragment f2 =
                        tabManager.findFragment(ForumMyFavorKnowFragment.class.getName());
                if (f2 != null && f2 instanceof ForumMyFavorKnowFragment) {
                    ((ForumMyFavorKnowFragment) f2).setEditMode(false);
                }
                break;
            case 3:
                Fragment f3 =
                        tabManager.findFragment(ForumMyFavorExpFragment.class.getName());
                if (f3 != null && f3 instanceof ForumMyFavorExpFragment) {
                    ((ForumMyFavorExpFragment) f3).setSelectMode(false);
                }
                break;
            case 4:
                Fragment f4 =
                        tabManager.findFragment(ForumMyFavorRecipeFragment.class.getName());
                if (f4 != null && f4 instanceof ForumMyFavorRecipeFragment) {
                    ((ForumMyFavorRecipeFragment) f4).setEditMode(false);
                }
                break;
        }
    }

    /**
     * Decides show or hide from topMenu visibility, which hideMenu sets to GONE only when its
     * slide ends, so menuReady prevents reversing mid-animation.
     */
    private void toggleMenu() {
        if (!this.menuReady) {
            return;
        }
        if (topMenu.getVisibility() == View.VISIBLE) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    /**
     * Rotates the arrow down, fades in the overlay, and slides the panel down from one screen
     * height above its place. The slide is started from the fade's start callback, so both run
     * together for 300 ms.
     */
    private void showMenu() {
        arrowImage.startAnimation(arrowDownAnim);
        typeLayout.setVisibility(View.VISIBLE);
        // Rebuilt on each show so it uses the current screen height as the travel distance.
        slideDownAnim =
                new TranslateAnimation(0, 0, -AppUtils3.getScreenHeight(getActivity()), 0);
        slideDownAnim.setDuration(300);
        fadeInAnim = new AlphaAnimation(0, 1);
        fadeInAnim.setDuration(300);
        // menuReady is cleared when the fade starts and set again when it ends; the slide has the
        // same length, so the menu is ready when both finish.
        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topMenu.startAnimation(slideDownAnim);
                menuReady = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuReady = true;
            }
        });
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The panel becomes visible only once its slide starts, so it is never shown at
                // rest before moving in.
                topMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        typeLayout.startAnimation(fadeInAnim);
    }

    /**
     * Reverse of showMenu: the arrow turns back up, the panel slides up by one screen height while
     * the overlay fades out, and both are set GONE when the slide ends.
     */
    private void hideMenu() {
        arrowImage.startAnimation(arrowUpAnim);
        slideUpAnim =
                new TranslateAnimation(0, 0, 0, -AppUtils3.getScreenHeight(getActivity()));
        slideUpAnim.setDuration(300);
        fadeOutAnim = new AlphaAnimation(1, 0);
        fadeOutAnim.setDuration(300);
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The fade is started from the slide's start callback so both 300 ms animations
                // run in step.
                typeLayout.startAnimation(fadeOutAnim);
                menuReady = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Panel and overlay are hidden only here; until then toggleMenu still sees the
                // panel as visible.
                topMenu.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                menuReady = true;
            }
        });
        topMenu.startAnimation(slideUpAnim);
    }

    /**
     * ids is a comma-separated list (a single id from confirmDelete) and type is the category 1 to
     * 4; the response goes to deleteListener.
     */
    public void deleteFavors(String ids, int type) {
        ForumFavorDelRequest request = new ForumFavorDelRequest();
        request.setBizIds(ids).setBizType(type);
        request.setRequestListener(deleteListener);
        addRequestToQueue(request);
        // The dialog opened here is closed by deleteListener.onFinished.
        showLoadingDialog("正在删除");
    }

    /**
     * Single-item delete behind a confirm dialog; the id is turned into a string and sent through
     * the same request path as batch delete. Cancel only closes the dialog.
     */
    public void confirmDelete(final int favoriteId, final int type) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("提示");
        dialog.setMessage("确定要删除该收藏吗？");

        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFavors(favoriteId + "", type);
                analyse("我都收藏夹页_单条删除");
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Passes the flag to the host's pull-to-refresh switch; hosts that do not implement
     * PullRefreshHandler are left untouched.
     */
    public void setActivityLoading(boolean loading) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof PullRefreshHandler) {
            ((PullRefreshHandler) activity).setRefreshEnabled(loading);
        }
    }

    /**
     * Asks the host activity, if it implements PullRefreshHandler, to run its refresh.
     */
    public void hideActivityLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof PullRefreshHandler) {
            ((PullRefreshHandler) activity).onRefresh();
        }
    }

    /**
     * Reports editable to the LoadingStateHolder caller.
     */
    @Override
    public boolean isLoading() {
        return editable;
    }

    /**
     * Rebuilds tabCounts from the current child's count list and updates the menu rows and the
     * title. For tabType 1 the case falls into case 2, so post counts come first and knowledge
     * counts follow.
     */
    public void refreshTabTitle() {
        tabCounts.clear();
        switch (tabType) {
            case 1:
                Fragment f1 =
                        tabManager.findFragment(ForumMyFavorPostFragment.class.getName());
                if (f1 != null && f1 instanceof ForumMyFavorPostFragment) {
                    tabCounts.addAll(((ForumMyFavorPostFragment) f1).counts);
                }
                // falls through: the knowledge counts are appended as well
            case 2:
                Fragment f2 =
                        tabManager.findFragment(ForumMyFavorKnowFragment.class.getName());
                if (f2 != null && f2 instanceof ForumMyFavorKnowFragment) {
                    tabCounts.addAll(((ForumMyFavorKnowFragment) f2).counts);
                }
                menuAdapter.notifyDataSetChanged();
                // The title is the entry at tabType - 1: for posts the first entry, for knowledge
                // the second entry of whatever was collected.
                tvMenuTitle.setText(tabCounts.get(tabType - 1).mText);
                break;
            case 3:
                Fragment f3 =
                        tabManager.findFragment(ForumMyFavorExpFragment.class.getName());
                if (f3 != null && f3 instanceof ForumMyFavorExpFragment) {
                    tabCounts.addAll(((ForumMyFavorExpFragment) f3).favorCounts);
                }
                menuAdapter.notifyDataSetChanged();
                tvMenuTitle.setText(tabCounts.get(tabType - 1).mText);
                break;
            case 4:
                Fragment f4 =
                        tabManager.findFragment(ForumMyFavorRecipeFragment.class.getName());
                if (f4 != null && f4 instanceof ForumMyFavorRecipeFragment) {
                    tabCounts.addAll(((ForumMyFavorRecipeFragment) f4).counts);
                }
                menuAdapter.notifyDataSetChanged();
                tvMenuTitle.setText(tabCounts.get(tabType - 1).mText);
                break;
            default:
                menuAdapter.notifyDataSetChanged();
                tvMenuTitle.setText(tabCounts.get(tabType - 1).mText);
                break;
        }
    }

    /**
     * Lists the four category rows; highlights the row at selectedMenu and, on a tap, switches to
     * that category and closes the menu.
     */
    public final class MenuAdapter extends BaseDataAdapter<Integer> {
        ViewHolder holder;

        MenuAdapter(Activity activity, List<Integer> data) {
            super(activity, data);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are addressed by position.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses recycled row views and their ViewHolder to avoid repeated inflation and
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.forum_my_favor_menu, null);
                holder.title = (TextView) convertView.findViewById(R.id.tv_menu);
                holder.arrow = (ImageView) convertView.findViewById(R.id.iv_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the selected row gets the main color and a visible arrow.
            if (position == selectedMenu) {
                holder.title.setTextColor(mActivity.getResources()
                        .getColor(R.color.forum_main_color));
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.title.setTextColor(mActivity.getResources().getColor(R.color.text_main_66));
                // INVISIBLE rather than GONE keeps the row layout the same width whether or not it
                // is selected.
                holder.arrow.setVisibility(View.INVISIBLE);
            }
            // Before any counts arrive, rows show fixed labels with a zero count.
            if (tabCounts.isEmpty()) {
                switch (position) {
                    case 0:
                        holder.title.setText("帖子 (0)");
                        break;
                    case 1:
                        holder.title.setText("知识 (0)");
                        break;
                    case 2:
                        holder.title.setText("经验 (0)");
                        break;
                    case 3:
                        holder.title.setText("食谱 (0)");
                        break;
                }
            } else {
                switch (position) {
                    case 4:
                        break;

                    default:
                        // With counts loaded, row i shows the i-th collected entry.
                        holder.title.setText(tabCounts.get(position).mText);
                        break;
                }
            }
            // A new listener is set on each bind so it captures the current position, as recycled
            // rows can move.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switch first, so tabType already names the new category when exitEditMode
                    // runs below.
                    switchTab(position + 1);
                    if (selectedMenu != position) {
                        setActivityLoading(true);
                        hideActivityLoading();
                        // Only on a real category change: refresh is re-enabled and triggered on
                        // the host, and the newly shown list leaves edit mode.
                        exitEditMode();
                    }
                    // Updated before notifyDataSetChanged so the redraw moves the highlight to the
                    // tapped row.
                    selectedMenu = position;
                    menuAdapter.notifyDataSetChanged();
                    if (tabCounts.isEmpty()) {
                        // With no counts yet, the title copies the tapped row's own label, read
                        // from the ViewHolder stored on that row view.
                        tvMenuTitle.setText(((ViewHolder) v.getTag()).title.getText());
                    } else {
                        switch (position) {
                            case 4:
                                break;

                            default:
                                tvMenuTitle.setText(tabCounts.get(position).mText);
                                break;
                        }
                    }
                    // Every tap closes the menu, including a tap on the category already selected.
                    hideMenu();
                }
            });
            return convertView;
        }

        final class ViewHolder {
            TextView title;
            ImageView arrow;
        }

    }
}
