/*
 * Runs the body editor for a question post: a text field capped at 5000 characters with a live
 * counter, a picture panel and an emoji panel that swap with the soft keyboard, and a list of
 * related questions looked up while the text is short. Each edit cancels and re-sends a delayed
 * message on a handler that holds the fragment weakly; when it fires, a page-1 request replaces
 * the list, and the adapter's load-more helper then fetches further pages. suggestionRequest, page
 * and hasMore are shared by those two request paths. A SendPostBean from the arguments fills the
 * views when re-editing or showing a draft, and is written back when the view is destroyed with
 * text or pictures present.
 */
package com.valsaro.minebex.forum.sendpost.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.keyboard.util.KeyboardPanel;
import com.obterel.yuerbao.keyboard.util.KeyboardUtils;
import com.obterel.yuerbao.keyboard.widget.SwitchPanelFrameLayout;
import com.obterel.yuerbao.routing.UrlRouter;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.emojifaces.EmojiFragment;
import com.valsaro.minebex.forum.emojifaces.EmojiUtils;
import com.valsaro.minebex.forum.post.adapter.SelectPicAdapter;
import com.valsaro.minebex.forum.post.fragment.AskPostSelectPicPanelFragment;
import com.valsaro.minebex.forum.sendpost.adapter.ForumSuggestionQuestionsAdapter;
import com.valsaro.minebex.forum.sendpost.model.ForumRelatedQuestionsData;
import com.valsaro.minebex.forum.sendpost.model.ForumRelatedQuestionsItem;
import com.valsaro.minebex.forum.sendpost.model.SendPostBean;
import com.valsaro.minebex.forum.sendpost.request.ForumSuggestionQuestionsRequest;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;

import java.lang.ref.WeakReference;
import java.util.List;

@PageTrack(pageName = "提问")
public class ForumQuestionContentFragment extends BaseFragment implements View.OnClickListener,
        SelectPicAdapter.OnCountChangeListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_REEDIT_POST = "key_reedit_post";
    private static final String KEY_IS_REEDIT = "key_is_reedit";
    private static final String KEY_SHOW_DRAFT = "key_show_draft"; //显示草稿

    /**
     * The only message code MessageHandler acts on; afterTextChanged sends it with a 200 ms delay.
     */
    private static final int MSG_LOAD_SUGGESTION_QUESTIONS = 1000; //检索相关提问
    public EditText contentInput;
    ImageView addPicButton;
    ImageView addExpressionButton;
    private TextView countText;
    private TextView picCountText;
    /**
     * Keeps the counter in step with the text and schedules the related-question lookup after each
     * edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts the trimmed text, so leading and trailing spaces are not shown in the
            // counter; "  abc " reads as 3 of 5000.
            if (s.toString().trim().length() <= 5000) {
                countText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_main_99));
            } else {
                countText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff4965));
            }
            countText.setText(
                    getString(R.string.forum_input_text_count, s.toString().trim().length(), 5000));
        }

        @Override
        public void afterTextChanged(Editable s) {

            // The same trimmed length decides whether suggestions are wanted.
            int length = s.toString().trim().length();
            // 检索与提问相关问题
            handler.removeCallbacksAndMessages(null);

            // Suggestions are only looked up for 1 to 9 trimmed characters; at 0 or 10 and above,
            // any active request is finished and the list is hidden.
            if (length >= 10 || length <= 0) {
                cancelSuggestionRequest();
                suggestionList.setVisibility(View.INVISIBLE);
            } else {
                handler.sendEmptyMessageDelayed(MSG_LOAD_SUGGESTION_QUESTIONS, 200);
            }
        }
    };
    EmojiFragment emojiFragment;
    SwitchPanelFrameLayout panelContainer;
    ForumSuggestionQuestionsAdapter suggestionAdapter;
    RecyclerView suggestionList;
    /**
     * The most recent suggestion request, replaced by both the debounced lookup and load-more;
     * isActive() on it guards against overlapping requests.
     */
    ForumSuggestionQuestionsRequest suggestionRequest;
    /**
     * Pagination state: the handler resets page to 1, load-more increments it, and hasMore is set
     * from whether the last page held any posts.
     */
    boolean hasMore;
    int page;
    private AskPostSelectPicPanelFragment selectPicPanelFragment;
    private SendPostBean sendPostBean;
    private boolean isReedit;
    private boolean showDraft;
    /**
     * Created in onCreateView, before the text watcher can run, because afterTextChanged uses it
     * unconditionally.
     */
    private MessageHandler handler;

    /**
     * Packs the post and the two flags into arguments, so the fragment can be rebuilt from its
     * Bundle.
     */
    public static ForumQuestionContentFragment newInstance(SendPostBean postItem, boolean isReedit,
                                                           boolean showDraft) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_REEDIT_POST, postItem);
        bundle.putBoolean(KEY_IS_REEDIT, isReedit);
        bundle.putBoolean(KEY_SHOW_DRAFT, showDraft);
        bundle.putString("analyse_target", "bb/forum/describe_question");
        ForumQuestionContentFragment fragment = new ForumQuestionContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; getArguments() would be null for an instance made
        // any other way.
        sendPostBean = getArguments().getParcelable(KEY_REEDIT_POST);
        isReedit = getArguments().getBoolean(KEY_IS_REEDIT, false);
        showDraft = getArguments().getBoolean(KEY_SHOW_DRAFT, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View content =
                inflater.inflate(R.layout.forum_layout_question_content, container, false);

        // Must exist before the watcher is added below, since setPostData's setText fires
        // afterTextChanged.
        handler = new MessageHandler(this);
        // 输入区
        contentInput = (EditText) content.findViewById(R.id.et_content);
        countText = (TextView) content.findViewById(R.id.tv_content_count);
        picCountText = (TextView) content.findViewById(R.id.tv_icon_pic_count);
        addPicButton = (ImageView) content.findViewById(R.id.iv_add_pic);
        addExpressionButton = (ImageView) content.findViewById(R.id.iv_add_expression);

        countText.setText(
                getString(R.string.forum_input_text_count, 0, 5000));
        // Caps the raw text, whitespace included, at the same 5000 shown in the counter.
        InputFilter inputFilters[] = {new InputFilter.LengthFilter(5000)};
        contentInput.setFilters(inputFilters);
        contentInput.addTextChangedListener(textWatcher);
        // A Delete key-down is consumed and handed to EmojiUtils.deleteEmojiBeforeCursor;
        // returning true skips the EditText's own deletion, so that call does all deleting for
        // this key.
        contentInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    EmojiUtils.deleteEmojiBeforeCursor(contentInput);
                    return true;
                }
                return false;
            }

        });
        panelContainer = (SwitchPanelFrameLayout) content.findViewById(R.id.fl_panel_container);
        panelContainer.setIgnoreRecommendHeight(true);
        panelContainer.setTag(this);
        // When the keyboard shows while the activity has window focus, both icons go back to their
        // default images and the emoji panel is sized to the keyboard height.
        KeyboardUtils.attach(getActivity(), panelContainer,
                new KeyboardUtils.KeyboardHeightListener() {
                    @Override
                    public void onKeyboardShowing(int keyboardHeight) {
                        if (getActivity() != null && !getActivity().hasWindowFocus()) {
                            return;
                        }
                        addPicButton.setImageResource(R.drawable.shequ_ic_fatie_pic);
                        addExpressionButton.setImageResource(R.drawable.shequ_ic_fatie_nicheng);
                        emojiFragment
                                .setFragmentHeight(KeyboardUtils.getKeyboardHeight(getActivity()));
                    }

                    @Override
                    public void onKeyboardHidden() {

                    }
                });

        // Both panel fragments are kept in fields and reused if this view is rebuilt on the same
        // fragment instance.
        if (emojiFragment == null) {
            emojiFragment = new EmojiFragment();
            emojiFragment.analyseTarget = "bb/forum/create_post";
        }
        emojiFragment.setFragmentHeight(KeyboardUtils.getKeyboardHeight(getActivity()));
        emojiFragment.keyEventPre = "发帖页";

        if (selectPicPanelFragment == null) {
            selectPicPanelFragment = new AskPostSelectPicPanelFragment();
        }
        // Makes onCountChanged receive picture count changes from the panel.
        selectPicPanelFragment.countListener = this;

        // These locals shadow the ImageView fields: the clickable layouts act as panel triggers,
        // while the fields keep the icons that onClick and the keyboard listener change.
        RelativeLayout addPicButton = (RelativeLayout) content.findViewById(R.id.rl_add_pic);

        RelativeLayout addExpressionButton =
                (RelativeLayout) content.findViewById(R.id.rl_add_expression);

        // The picture panel goes into panelContainer under its class's simple name; if the manager
        // already holds this same instance it is only shown, so it is never added twice.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String tag = selectPicPanelFragment.getClass().getSimpleName();
        Fragment old = fm.findFragmentByTag(tag);
        if (old == selectPicPanelFragment) {
            ft.show(selectPicPanelFragment);
        } else {
            ft.add(panelContainer.getId(), selectPicPanelFragment, tag);
        }
        // commitAllowingStateLoss lets the commit go through even if the host's state has already
        // been saved.
        ft.commitAllowingStateLoss();

        // Links the container, the input and one trigger per panel; this fragment is handed to
        // each trigger, and onClick matches these two layouts' ids.
        KeyboardPanel
                .attach(panelContainer, contentInput, new KeyboardPanel.KeyboardVisibilityListener() {
                            @Override
                            public void onVisibilityChanged(boolean keyboardShowing) {

                            }
                        }, new KeyboardPanel.PanelTrigger(selectPicPanelFragment, addPicButton, this),
                        new KeyboardPanel.PanelTrigger(emojiFragment, addExpressionButton, this)
                );

        suggestionList = (RecyclerView) content.findViewById(R.id.rcy_suggestion);
        suggestionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        suggestionAdapter = new ForumSuggestionQuestionsAdapter(this);
        // Any vertical scroll of the suggestions hides both the keyboard and the panel; dy of 0 is
        // skipped because RecyclerView also calls onScrolled with zero deltas after layout.
        suggestionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy == 0) {
                    return;
                }
                KeyboardUtils.hideKeyboard(contentInput);
                panelContainer.setVisibility(View.GONE);
            }
        });

        // Header row built in code: 12 dp padding on the left, top and bottom, with an icon 4 dp
        // from the text.
        TextView header = new TextView(getActivity());
        header.setBackgroundColor(Color.parseColor("#f2f2f2"));
        int pading = AppUtils3.dpToPx(12.0F);
        header.setPadding(pading, pading, 0, pading);
        header.setText("相关提问");
        header.setTextColor(Color.parseColor("#ff92a3"));
        header.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_ic_funline_question, 0, 0,
                0);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setCompoundDrawablePadding(AppUtils3.dpToPx(4.0F));
        header.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        suggestionAdapter.setHeaderView(header);
        suggestionAdapter.setLoadMoreHelper(
                new AutoLoadMoreListView.OnLoadMoreHelper() {
                    @Override
                    public boolean canLoadMore() {
                        // Load-more stops once a page comes back empty.
                        return hasMore;
                    }

                    @Override
                    public void onLoadMore() {
                        ForumSuggestionQuestionsRequest request = suggestionRequest;
                        // Only starts when no request is active, so it never overlaps the
                        // debounced lookup; page is bumped first, so after the page-1 lookup this
                        // asks for page 2.
                        if (request == null || !request.isActive()) {
                            page++;
                            suggestionRequest = new ForumSuggestionQuestionsRequest(getContentText());
                            suggestionRequest.setPage(page);

                            suggestionRequest.setRequestListener(
                                    new ForumResponseListener<ForumRelatedQuestionsData>() {
                                        @Override
                                        public void onDataLoaded(ForumRelatedQuestionsData newData) {
                                            // 刷新后台话题列表
                                            suggestionAdapter.onLoadFinished();
                                            // An empty page sets hasMore to false and appends
                                            // nothing; a non-empty page is appended after the
                                            // existing rows.
                                            hasMore = !CollectionUtils.isEmpty(newData.mPosts);
                                            if (hasMore) {
                                                suggestionAdapter.addAll(newData.mPosts);
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed(Exception exception) {
                                            // Ends the adapter's loading state on failure too,
                                            // leaving the list and hasMore as they were.
                                            suggestionAdapter.onLoadFinished();
                                        }

                                        @Override
                                        public void onFinished() {

                                        }
                                    });
                            addRequestToQueue(suggestionRequest);
                        }
                    }
                });
        suggestionList.setAdapter(suggestionAdapter);
        suggestionAdapter.setOnItemClickListener(
                new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Positions outside mData are ignored; a valid row opens its target URL
                        // through UrlRouter.
                        List list = suggestionAdapter.mData;
                        if (pos < 0 || pos >= list.size()) {
                            return;
                        }
                        ForumRelatedQuestionsItem item = (ForumRelatedQuestionsItem) list.get(pos);
                        UrlRouter.openUrl(item.mTargetUrl, getActivity());
                    }
                });

        // Runs after the watcher is attached, so restored text updates the counter and, at 1 to 9
        // trimmed characters, also schedules a lookup.
        if (isReedit || showDraft) {
            setPostData(sendPostBean);
        }

        return content;
    }

    /**
     * Finishes the current request only while it is still active; the field keeps pointing to it.
     */
    private void cancelSuggestionRequest() {
        ForumSuggestionQuestionsRequest request = suggestionRequest;
        if (request != null && request.isActive()) {
            suggestionRequest.finish();
        }
    }

    /**
     * Fills the views from a post, so it can only run once onCreateView has set them up; the
     * cursor is placed after the restored text.
     */
    public final void setPostData(SendPostBean sendPostBean) {
        this.sendPostBean = sendPostBean;

        // Null or empty content leaves the input as it is.
        if (!TextUtils.isEmpty(this.sendPostBean.postContent)) {
            contentInput.setText(this.sendPostBean.postContent);
            contentInput.setSelection(this.sendPostBean.postContent.length());
        }

        List<String> pathList = this.sendPostBean.localPathList;
        List<String> staticsList = this.sendPostBean.getImgUrls();

        // Local paths win over image URLs; if both are empty the picture badge is left unchanged.
        if (pathList != null && !pathList.isEmpty()) {
            selectPicPanelFragment.setSelectedPics(pathList);
            picCountText.setVisibility(View.VISIBLE);
            picCountText.setText(String.valueOf(pathList.size()));
        } else if (staticsList != null && !staticsList.isEmpty()) {
            selectPicPanelFragment.setSelectedPics(staticsList);
            picCountText.setVisibility(View.VISIBLE);
            picCountText.setText(String.valueOf(staticsList.size()));
        }
    }

    public final void savePostData() {
        sendPostBean.postTitle = sendPostBean.postTitle;
        // Stores the untrimmed text, unlike getContentText, along with both picture lists from the
        // panel.
        sendPostBean.postContent = contentInput.getText().toString();
        sendPostBean.localPathList = selectPicPanelFragment.getSelectedPics();
        sendPostBean.setImgUrls(selectPicPanelFragment.getPicPaths());
    }

    /**
     * Saves the post only when there is trimmed text or a picture, so an empty editor leaves the
     * bean's earlier values in place.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!TextUtils.isEmpty(getContentText()) || hasContent()) {
            savePostData();
        }
        // Detaching the watcher and clearing queued messages stops a debounced lookup from firing
        // after the view is gone.
        contentInput.removeTextChangedListener(textWatcher);

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onCountChanged(int count) {
        // A count of 0 hides the badge; any other count is shown as its number.
        if (count == 0) {
            picCountText.setVisibility(View.GONE);
        } else {
            picCountText.setVisibility(View.VISIBLE);
            picCountText.setText(String.valueOf(count));
        }
    }

    /**
     * Trimmed text, used both as the suggestion query and for the save check in onDestroyView.
     */
    public final String getContentText() {
        return contentInput.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // The picture trigger resets the emoji icon and hides the suggestions; the emoji trigger
        // resets the picture icon and leaves the list as it is.
        int id = v.getId();
        if (id == R.id.rl_add_pic) {
            analyse("发帖页-图片插件按钮");
            addExpressionButton.setImageResource(R.drawable.shequ_ic_fatie_nicheng);
            suggestionList.setVisibility(View.INVISIBLE);
            return;
        }
        if (id == R.id.rl_add_expression) {
            analyse("发帖页-表情插件按钮");
            addPicButton.setImageResource(R.drawable.shequ_ic_fatie_pic);
        }
    }

    /**
     * 是否已选择图片
     */
    public final boolean hasContent() {
        // True if the panel has either selected local pictures or picture paths.
        return !CollectionUtils.isEmpty(selectPicPanelFragment.getSelectedPics()) || !CollectionUtils.isEmpty(selectPicPanelFragment.getPicPaths());
    }


    /**
     * Static and holding the fragment through a WeakReference, so a queued message does not keep
     * the fragment reachable.
     */
    static final class MessageHandler extends Handler {
        private WeakReference<ForumQuestionContentFragment> fragmentRef;

        private MessageHandler(ForumQuestionContentFragment homeFragment) {
            fragmentRef = new WeakReference<>(homeFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final ForumQuestionContentFragment fragment = fragmentRef.get();
            // A collected fragment means the message is dropped.
            if (fragment == null) {
                return;
            }

            if (msg.what == MSG_LOAD_SUGGESTION_QUESTIONS) {
                // Skips the lookup when ForumViewHelper reports the fragment invalid.
                if (ForumViewHelper.isFragmentInvalid(fragment)) {
                    return;
                }
                // Any running request is finished first, then a page-1 request for the current
                // trimmed text replaces it; load-more sees this one as active and waits.
                fragment.cancelSuggestionRequest();
                fragment.page =1;
                fragment.suggestionRequest = new ForumSuggestionQuestionsRequest(fragment.getContentText());
                fragment.suggestionRequest.setPage(fragment.page);

                fragment.suggestionRequest
                        .setRequestListener(new ForumResponseListener<ForumRelatedQuestionsData>() {
                            @Override
                            public void onDataLoaded(ForumRelatedQuestionsData newData) {
                                // 刷新后台话题列表
                                fragment.hasMore = !CollectionUtils.isEmpty(newData.mPosts);
                                if (fragment.hasMore) {
                                    fragment.suggestionAdapter.clear();
                                    fragment.suggestionAdapter.addAll(newData.mPosts);
                                    fragment.suggestionList.setVisibility(View.VISIBLE);
                                }else {
                                    fragment.suggestionAdapter.clear();
                                    fragment.suggestionList.setVisibility(View.INVISIBLE);
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception exception) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                fragment.addRequestToQueue(fragment.suggestionRequest);

            }

        }
    }

}
