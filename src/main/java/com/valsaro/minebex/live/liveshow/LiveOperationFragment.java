/*
 * Runs the control overlay of a live show screen: a comment input bar, a finish button and a
 * slide-up product list held in a child fragment. Events posted on the EventBus drive it. An item
 * entry opens the comment bar with its hint, length limits and callback, while the other helper
 * events show or hide the product list, hide the keyboard or hide the comment bar. A valid comment
 * goes to the callback as JSON. Touches the activity reports above the panel close an open product
 * list.
 */
package com.valsaro.minebex.live.liveshow;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.live.liveshow.data.LiveBuyHelper;
import com.valsaro.minebex.live.liveshow.data.LiveChatHelper;
import com.valsaro.minebex.live.liveshow.data.LiveItemEntry;
import com.valsaro.minebex.live.liveshow.data.LiveStreamHelper;
import com.valsaro.minebex.live.liveshow.data.LiveUserHelper;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class LiveOperationFragment extends BaseFragment implements TextView.OnEditorActionListener, LiveShowActivity.TouchInterceptor {

    private String articleId;
    /**
     * Upper limit on comment length, replaced by each LiveItemEntry; a value of zero or less turns
     * off the upper check and the input filter.
     */
    private int maxLength = 50;
    private int minLength;
    /**
     * Product count from the arguments; showProductList does nothing while it is zero or less.
     */
    private int productCount;
    private String hint;

    private FragmentManager childFragmentManager;
    private EditText commentEdit;
    private LinearLayout commentLayout;
    private TextView sendView;
    private InputMethodManager inputManager;
    private ImageView finishView;
    /**
     * Receives each valid comment; set from the latest LiveItemEntry, and while it is null nothing
     * is sent.
     */
    private HybridCallback commentListener;

    /**
     * Product panel height, two thirds of the screen height, so a 1920 px screen gives 1280.
     * onTouchOutside also uses it to find the panel's top edge.
     */
    private static int panelHeight;

    /**
     * Set only when a show or hide is committed, so onTouchOutside closes the list only while it
     * is open.
     */
    private boolean productListShown;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        panelHeight = (int) (DisplayUtils.getScreenHeight(getContext()) * 2 / 3f);
        articleId = getArguments().getString("article_id");
        productCount = getArguments().getInt("live_product_count");
        childFragmentManager = getChildFragmentManager();
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.live_fragment_operation, container, false);

        commentEdit = (EditText) findViewById(R.id.edt_comment);
        commentEdit.setOnEditorActionListener(this);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        sendView = (TextView) findViewById(R.id.tv_send);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        finishView = (ImageView) findViewById(R.id.iv_finish);
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        FrameLayout productListView = (FrameLayout) findViewById(R.id.fl_product);
        // Sizes the product container to panelHeight so the touch test in onTouchOutside matches
        // the drawn panel.
        productListView.getLayoutParams().height = panelHeight;

        // Registers the onEventMainThread handlers; onDestroyView unregisters them.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adds the list only when none exists, so a child fragment restored with its parent is
        // kept rather than joined by a second one.
        if (childFragmentManager.findFragmentById(R.id.fl_product) == null) {
            Fragment fragment = new LiveGoodListFragment();
            // The list gets the same arguments, including article id and product count.
            fragment.setArguments(getArguments());
            childFragmentManager.beginTransaction().replace(R.id.fl_product, fragment).commit();
            // the product list starts hidden
            childFragmentManager.beginTransaction().hide(fragment).commit();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                sendComment();
                break;
        }
        // Returns true for every action, not only send, so all editor actions count as handled.
        return true;
    }

    private void sendComment() {
        String comment = commentEdit.getText().toString();
        // Rejects text that is empty or only whitespace.
        if(TextUtils.isEmpty(comment) || TextUtils.isEmpty(comment.trim())){
            ToastUtils.showToast("至少需要一个字的内容哦");
            return;
        }
        // Length checks use the text as typed, while the sent content is trimmed; with minLength
        // 5, "ab" shows a toast and stops.
        if (comment.length() < minLength) {
            ToastUtils.showToast("内容不能小于" + minLength + "字");
            return;
        }
        // With maxLength 50, a 51-character comment shows a toast and the text stays in the box.
        if (maxLength > 0) {
            if (comment.length() > maxLength) {
                ToastUtils.showToast("内容不能大于" + maxLength + "字");
                return;
            }
        }
        try {
            JSONObject data = new JSONObject();
            data.put("content", comment.trim());
            data.put("articleId", articleId);
            data.put("parentId", 0);
            // The input is cleared only when a callback took the comment.
            if (commentListener != null) {
                commentListener.actionDidFinish(null, data);
                commentEdit.getEditableText().clear();
            }
        } catch (Exception ignore) {
        }
        // Reached by any comment that passed the checks, even when no callback was set or building
        // the JSON threw.
        inputManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }

    private void showProductList() {
        if (productCount > 0) {
            Fragment fragment = childFragmentManager.findFragmentById(R.id.fl_product);
            // Shows only a hidden list, so repeated events commit nothing and leave the flag
            // alone.
            if (fragment != null && !fragment.isVisible()) {
                // The same animation pair serves enter and exit, and also pop enter and pop exit.
                childFragmentManager.beginTransaction().setCustomAnimations(R.anim.live_translate_to_top, R.anim.live_translate_to_bottom, R.anim.live_translate_to_top, R.anim.live_translate_to_bottom)
                        .show(fragment).commit();
                productListShown = true;
            }
        }
    }

    private void hideProductList() {
        Fragment fragment = childFragmentManager.findFragmentById(R.id.fl_product);
        if (fragment != null && fragment.isVisible()) {
            childFragmentManager.beginTransaction().setCustomAnimations(R.anim.live_translate_to_top, R.anim.live_translate_to_bottom, R.anim.live_translate_to_top, R.anim.live_translate_to_bottom)
                    .hide(fragment).commit();
            productListShown = false;
        }
    }

    @Override
    public boolean onTouchOutside(MotionEvent ev) {
        // The panel fills the bottom panelHeight pixels. With a 1920 px screen and a 1280 px
        // panel, a touch at y 500 (above 640) closes the list and is consumed, while a touch at y
        // 1000 falls on the panel and is passed on.
        if (ev.getY() < DisplayUtils.getScreenHeight(getContext()) - panelHeight && productListShown) {
            hideProductList();
            return true;
        }
        return false;
    }

    /**
     * Reads type as the maximum, position as the minimum, title as the hint and hybridTarget as
     * the callback. Limits and callback change even while the list is visible, which leaves the
     * bar closed.
     */
    public void onEventMainThread(LiveItemEntry entry) {
        maxLength = entry.type;
        minLength = entry.position;
        hint = entry.title;
        commentListener = entry.hybridTarget;

        Fragment fragment = childFragmentManager.findFragmentById(R.id.fl_product);
        if (fragment == null || !fragment.isVisible()) {
            commentLayout.setVisibility(View.VISIBLE);
            commentEdit.requestFocus();
            commentEdit.setHint(hint);
            // Without a positive limit no filter is set here, so any earlier filter stays.
            if (maxLength > 0) {
                commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            inputManager.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Only hides the keyboard; the comment bar stays as it is.
     */
    public void onEventMainThread(LiveBuyHelper buyHelper) {
        inputManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }

    public void onEventMainThread(LiveUserHelper userHelper) {
        showProductList();
    }

    public void onEventMainThread(LiveChatHelper chatHelper) {
        hideProductList();
    }

    /**
     * Hides the comment bar without hiding the keyboard.
     */
    public void onEventMainThread(LiveStreamHelper streamHelper) {
        commentLayout.setVisibility(View.GONE);
    }

}
