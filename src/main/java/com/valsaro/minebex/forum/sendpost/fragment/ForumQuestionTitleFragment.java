/*
 * Shows the screen for entering a question title: an EditText capped at 24 characters, a live
 * counter, and a list of similar questions fetched about two seconds after typing pauses. On each
 * non-empty edit made while the field has focus, the text watcher updates the counter and restarts
 * a delayed message to TitleMessageHandler. That handler shows the progress bar and sends
 * ForumRelatedQuestionsRequest, and when the request completes a second message hides the bar half
 * a second later. The title is restored from the shared SendPostBean on reedit and written back
 * into it when the view is destroyed.
 */
package com.valsaro.minebex.forum.sendpost.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obterel.yuerbao.keyboard.util.KeyboardUtils;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.sendpost.adapter.ForumSuggestionQuestionsAdapter;
import com.valsaro.minebex.forum.sendpost.model.ForumRelatedQuestionsData;
import com.valsaro.minebex.forum.sendpost.model.ForumRelatedQuestionsItem;
import com.valsaro.minebex.forum.sendpost.model.SendPostBean;
import com.valsaro.minebex.forum.sendpost.request.ForumRelatedQuestionsRequest;
import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.toutiao.widget.ListDividerDecoration;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;

import java.lang.ref.WeakReference;

@PageTrack(value = "写问题页")
public class ForumQuestionTitleFragment extends BaseFragment {
    private EditText titleEdit;
    private TextView titleCountView;
    private LinearLayout similarQuestionsContainer;
    private RecyclerView similarQuestionsList;
    private ProgressBar progressBar;
    private ForumSuggestionQuestionsAdapter similarQuestionsAdapter;
    /**
     * Created once in onCreateView and kept across view recreation. It holds the fragment only
     * weakly, and its pending messages are cleared in onDestroyView.
     */
    private TitleMessageHandler handler;
    /**
     * The draft taken from the arguments. onDestroyView writes a non-empty title into it, so it
     * must be non-null by then.
     */
    private SendPostBean sendPostBean;
    private boolean isReedit;

    /**
     * Packs the draft, the reedit flag and an analyse_target path into the fragment arguments.
     * onCreate reads the first two back.
     */
    public static ForumQuestionTitleFragment newInstance(SendPostBean bean, boolean isReedit) {
        Bundle args = new Bundle();
        args.putParcelable("key_reedit_post", bean);
        args.putBoolean("key_is_reedit", isReedit);
        args.putString("analyse_target", "bb/forum/create_question");
        ForumQuestionTitleFragment fragment = new ForumQuestionTitleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments are present, which holds when the fragment is created through
        // newInstance.
        sendPostBean = getArguments().getParcelable("key_reedit_post");
        isReedit = getArguments().getBoolean("key_is_reedit", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_layout_question_title, container, false);
        initViews(view);
        // The null check keeps a single handler when onCreateView runs again for the same
        // fragment.
        if (handler == null) {
            handler = new TitleMessageHandler(this);
        }
        // Only a reedit fills the field from the bean.
        if (isReedit) {
            bindSendPostBean(sendPostBean);
        }
        return view;
    }

    private void initViews(View view) {
        titleEdit = (EditText) view.findViewById(R.id.et_title);
        // Focus matters because afterTextChanged schedules a lookup only while the field has
        // focus.
        titleEdit.requestFocus();
        titleCountView = (TextView) view.findViewById(R.id.tv_title_count);
        similarQuestionsContainer = (LinearLayout) view.findViewById(R.id.ll_similar_questions_container);
        similarQuestionsList = (RecyclerView) view.findViewById(R.id.rv_similar_questions);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_request);
        titleEdit.addTextChangedListener(titleWatcher);
        // title is limited to 24 characters
        InputFilter[] filters = {new InputFilter.LengthFilter(24)};
        // The filter caps the raw length, spaces included, while the counter counts trimmed text.
        // For example, 22 letters plus 2 trailing spaces already block further input, yet the
        // counter shows 22.
        titleEdit.setFilters(filters);
        similarQuestionsList.setLayoutManager(new LinearLayoutManager(getContext()));
        ListDividerDecoration divider = new ListDividerDecoration(getActivity(), R.drawable.divider_horizontal);
        divider.setLeftOffset(DisplayUtils.dip2px(12f));
        similarQuestionsList.addItemDecoration(divider);
        similarQuestionsAdapter = new ForumSuggestionQuestionsAdapter(this);
        similarQuestionsAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The cast assumes each adapter entry is a ForumRelatedQuestionsItem, and position
                // indexes the adapter's current data.
                ForumRelatedQuestionsItem item = (ForumRelatedQuestionsItem) similarQuestionsAdapter.getData().get(position);
                // An item with no target URL is ignored, and the keyboard stays as it is.
                if (item != null && !TextUtils.isEmpty(item.mTargetUrl)) {
                    hideKeyboard();
                    UrlRouter.openUrl(item.mTargetUrl, getContext());
                }
            }
        });
        similarQuestionsList.setAdapter(similarQuestionsAdapter);
    }

    /**
     * Needs initViews to have run, since it writes to titleEdit. A non-empty title is put in the
     * field with the cursor at its end, and setText triggers titleWatcher, so the counter updates
     * too. An empty title leaves the field untouched.
     */
    public void bindSendPostBean(SendPostBean sendPostBean) {
        this.sendPostBean = sendPostBean;
        if (!TextUtils.isEmpty(sendPostBean.postTitle)) {
            titleEdit.setText(sendPostBean.postTitle);
            titleEdit.setSelection(sendPostBean.postTitle.length());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending lookup (1000) or hide (1001) message, because the handler outlives the
        // view and would otherwise touch the old views.
        handler.removeCallbacksAndMessages(null);
        titleEdit.removeTextChangedListener(titleWatcher);
        // An empty or whitespace-only title leaves the bean's earlier title unchanged rather than
        // clearing it.
        if (!TextUtils.isEmpty(getTitleText())) {
            sendPostBean.postTitle = getTitleText();
        }
    }

    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Compares the trimmed length. For example, 23 characters show the text_main_99 color
            // and 24 show color_ff4965.
            if (s.toString().trim().length() < 24) {
                titleCountView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_main_99));
            } else {
                titleCountView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff4965));
            }
            // Passes the trimmed length and the cap of 24 as the two format arguments of
            // forum_input_text_count.
            titleCountView.setText(getString(R.string.forum_input_text_count, s.toString().trim().length(), 24));
        }

        @Override
        public void afterTextChanged(Editable s) {
            // query similar questions 2 seconds after the user stops typing
            if (!TextUtils.isEmpty(s.toString().trim()) && handler != null && titleEdit.hasFocus()) {
                // Removing all messages first restarts the 2000 ms wait on every edit, so a burst
                // of typing produces only one lookup. It also cancels a pending 1001 hide message.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(1000, 2000L);
            }
        }

    };

    /**
     * Static, with a weak reference, so delayed messages do not keep the fragment alive. Created
     * in onCreateView with the no-arg Handler constructor, so it runs on that thread's Looper. A
     * what of 1000 shows the bar and starts a lookup, 1001 hides the bar, and other codes are
     * ignored.
     */
    private static class TitleMessageHandler extends Handler {
        private WeakReference<ForumQuestionTitleFragment> fragmentRef;

        TitleMessageHandler(ForumQuestionTitleFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ForumQuestionTitleFragment fragment = fragmentRef.get();
            // If the fragment has been collected, the message does nothing.
            if (fragment != null) {
                switch (msg.what) {
                    case 1000:
                        fragment.progressBar.setVisibility(View.VISIBLE);
                        fragment.requestSimilarQuestions();
                        break;
                    case 1001:
                        fragment.progressBar.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sends the current trimmed title. On success, a non-empty list replaces the adapter contents
     * and shows the container, while an empty list clears the adapter and hides the container.
     * onError leaves the list as it was.
     */
    private void requestSimilarQuestions() {
        ForumRelatedQuestionsRequest request = new ForumRelatedQuestionsRequest(getTitleText());
        request.setRequestListener(new RequestListener<ForumRelatedQuestionsData>() {
            @Override
            public void onSuccess(ForumRelatedQuestionsData data) {
                if (!CollectionUtils.isEmpty(data.mPosts)) {
                    similarQuestionsContainer.setVisibility(View.VISIBLE);
                    similarQuestionsAdapter.clear();
                    similarQuestionsAdapter.addAll(data.mPosts);
                } else {
                    similarQuestionsAdapter.clear();
                    similarQuestionsContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {
                // Hides the progress bar 500 ms after completion by posting message 1001 back to
                // the handler.
                handler.sendEmptyMessageDelayed(1001, 500L);
            }
        });
        addRequestToQueue(request);
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(titleEdit);
    }

    /**
     * Returns the trimmed text, which serves both as the lookup query and as the title saved into
     * the bean.
     */
    public String getTitleText() {
        return titleEdit.getText().toString().trim();
    }
}
