/*
 * Lets the user pick a tag of one of three kinds and returns it to the caller as an activity
 * result. The kind comes from the tag_type extra: 0 uses descriptions, 1 brands and 2 users.
 * onCreate must build the DBManager before initViews, because initViews reads the locally saved
 * history into a list header, and only then does it start the first server search. Each edit of
 * the input becomes the search keyword and restarts the page-1 search, while auto load-more
 * appends later pages through a second listener. Every pick ends in finishWithResult; search
 * results and typed text are also written to the local history, but history picks are not.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.DBManager;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.adapter.BrandAdapter;
import com.valsaro.minebex.module.c2c.adapter.DescriptionAdapter;
import com.valsaro.minebex.module.c2c.adapter.UserAdapter;
import com.valsaro.minebex.module.c2c.bean.BrandItem;
import com.valsaro.minebex.module.c2c.bean.DescriptionItem;
import com.valsaro.minebex.module.c2c.bean.TagItem;
import com.valsaro.minebex.module.c2c.bean.TagUser;
import com.valsaro.minebex.module.c2c.request.SearchTagRequest;
import com.valsaro.minebex.views.C2CAuthView;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ItemClickListener;
import com.valsaro.minebex.views.LineWrapLayout;

import java.util.ArrayList;
import java.util.List;

public class C2CAddTagActivity extends BaseActivity {

    private ImageView backButton;
    private LinearLayout hotTagHeadTitle;
    EmptyView emptyView;
    AutoLoadMoreListView tagListView;
    /**
     * Last page applied; each first-page result resets it to 1, and only a successful load-more
     * advances it.
     */
    int pageIndex = 1;
    /**
     * Read by the load-more helper's canLoadMore and recomputed by applyTagItems after every page.
     */
    boolean hasMore = true;
    EditText tagInput;
    /**
     * Trimmed input text sent as the search keyword; when empty, the search asks for the hot list,
     * and for users no search is made at all.
     */
    String keyword = "";
    ImageView clearButton;
    private LinearLayout clearHistoryButton;
    private View headView;
    private LineWrapLayout historyTagContainer;
    private LinearLayout historyPeopleContainer;
    private TextView contentText;
    /**
     * This list and the two below back the adapters; setupAdapter creates only the one matching
     * tagType, so the others stay null.
     */
    private List<DescriptionItem> descriptionTags;
    private List<BrandItem> brandTags;
    private List<TagUser> userTags;
    TextView addNewTagText;
    long lastRequestTime;
    LinearLayout addNewTagLayout;
    LinearLayout historyTagLayout;
    /**
     * This list and the two below hold the history rows read from the DB; loadHistoryTags fills
     * only the one matching tagType.
     */
    private List<DescriptionItem> savedDescriptions;
    private List<BrandItem> savedBrands;
    private List<TagUser> savedUsers;
    int tagType;
    private DescriptionAdapter descriptionAdapter;
    private BrandAdapter brandAdapter;
    private UserAdapter userAdapter;
    private DBManager dbManager;
    TextView remainderText;
    ListView listView;
    private TextView addTagLabel;
    /**
     * The one request in flight; loadTags and loadMoreTags finish the previous request before
     * replacing it.
     */
    private SearchTagRequest searchTagRequest;
    /**
     * Selects which extras finishWithResult writes; it is 1 both here and as the intent default.
     */
    private int picFilter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_add_tag);
        // Every switch below has cases only for 0 to 2, so any other value fills no list and sets
        // no adapter.
        tagType = getIntent().getIntExtra("tag_type", 0);
        picFilter = getIntent().getIntExtra("pic_filter", 1);
        dbManager = new DBManager(C2CAddTagActivity.this);
        // initViews must run before loadTags, because loadTags touches hotTagHeadTitle and
        // emptyView, which initViews looks up.
        initViews();
        loadTags();
    }

    /**
     * Merges one page of search results into the list for the current kind, replacing the list
     * when isFirst is true and appending otherwise. It then shows or hides the header title.
     */
    private void applyTagItems(TagItem tagItem, boolean isFirst) {
        boolean isEmpty = false;
        switch (tagType) {
            case 0:
                if (isFirst) {
                    descriptionTags.clear();
                }
                // An empty page still notifies the adapter, so a first page with no results leaves
                // the list visibly empty.
                if (tagItem.mTags.isEmpty()) {
                    isEmpty = true;
                } else {
                    descriptionTags.addAll(tagItem.mTags);
                }
                descriptionAdapter.notifyDataSetChanged();
                // The flag is true only when the page holds more items than the list. The list has
                // just taken that page in, so a first page of 20 gives 20 <= 20, which is false; a
                // second page of 20 on top of 20 gives 20 <= 40, also false.
                hasMore = !(tagItem.mTags.size() <= descriptionTags.size());
                break;
            case 1:
                if (isFirst) {
                    brandTags.clear();
                }
                if (tagItem.mBrands.isEmpty()) {
                    isEmpty = true;
                } else {
                    brandTags.addAll(tagItem.mBrands);
                }
                hasMore = !(tagItem.mBrands.size() <= brandTags.size());
                brandAdapter.notifyDataSetChanged();
                break;
            case 2:
                if (isFirst) {
                    userTags.clear();
                }
                if (tagItem.mUsers.isEmpty()) {
                    isEmpty = true;
                } else {
                    if (isFirst) {
                        userTags.clear();
                    }
                    userTags.addAll(tagItem.mUsers);

                }
                userAdapter.notifyDataSetChanged();
                hasMore = !(tagItem.mUsers.size() <= userTags.size());
                break;
        }

        // With no keyword the list shows hot tags, so the "hot" title appears only when that page
        // had items. While searching, the title stays hidden.
        if (keyword.isEmpty()) {
            if (isEmpty) {
                hotTagHeadTitle.setVisibility(View.GONE);
            } else {
                hotTagHeadTitle.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            hotTagHeadTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The header must already be added, as initViews does just before this call, because older
     * ListView versions accept headers only before setAdapter.
     */
    private void setupAdapter() {
        switch (tagType) {
            case 0:
                if (descriptionTags == null) {
                    descriptionTags = new ArrayList<DescriptionItem>();
                }
                descriptionAdapter = new DescriptionAdapter(C2CAddTagActivity.this, descriptionTags);
                listView.setAdapter(descriptionAdapter);
                break;
            case 1:
                if (brandTags == null) {
                    brandTags = new ArrayList<BrandItem>();
                }
                brandAdapter = new BrandAdapter(C2CAddTagActivity.this, brandTags);
                listView.setAdapter(brandAdapter);
                break;
            case 2:
                if (userTags == null) {
                    userTags = new ArrayList<TagUser>();
                }
                userAdapter = new UserAdapter(C2CAddTagActivity.this, userTags);
                listView.setAdapter(userAdapter);
                break;
        }
        tagListView.getRefreshableView().setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
                // Positions count the header rows, so a tap on the first data row arrives as 1
                // with one header and maps to index 0 of the backing list.
                position = position - listView.getHeaderViewsCount();
                selectTag(position);
            }
        });
    }

    /**
     * 加载历史标签
     */
    private void loadHistoryTags() {
        // Only the list for the current kind is read, and refreshHistoryView later reads that same
        // list.
        switch (tagType) {
            case 0:
                savedDescriptions = dbManager.getDes();
                break;
            case 1:
                savedBrands = dbManager.getBrand();
                break;
            case 2:
                savedUsers = dbManager.getUser();
                break;
        }
    }

    /**
     * Shows the history for the current kind in the header. Descriptions and brands go to the
     * wrapping tag container, while users are built as one row each with avatar, name and auth
     * info. It also sets listEmpty, which decides whether the history block is shown.
     */
    private void refreshHistoryView() {
        switch (tagType) {
            case 0:
                historyTagContainer.setDes(savedDescriptions);
                listEmpty = savedDescriptions.isEmpty();
                break;
            case 1:
                historyTagContainer.setBrand(savedBrands);
                listEmpty = savedBrands.isEmpty();
                break;
            case 2:
                listEmpty = savedUsers.isEmpty();
                historyTagContainer.setVisibility(View.GONE);
                historyPeopleContainer.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(this);
                for (int i = 0; i < savedUsers.size(); i++) {
                    final TagUser user = savedUsers.get(i);
                    // Each row's tag is its index in savedUsers, so the click handler can map the
                    // row back to the user it shows.
                    View tagView = inflater.inflate(R.layout.c2c_people_tag_item, null);
                    CircleImageView image = (CircleImageView) tagView.findViewById(R.id.civ_avatar);
                    TextView nameText = (TextView) tagView.findViewById(R.id.tv_name);
                    C2CAuthView authInfoText = (C2CAuthView) tagView.findViewById(R.id.auth_info);
                    nameText.setText(user.nickName);
                    authInfoText.setAuthInfo(user.authInfo);
                    authInfoText.setAuthIcon(user.authIcon);
                    tagView.setTag(i);
                    tagView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int position = (Integer) v.getTag();
                            selectHistoryTag(position);
                        }
                    });
                    ImageLoader.with(this).load(user.avatar).centerCrop().placeholder(R.drawable.default_base).into(image);
                    historyPeopleContainer.addView(tagView);
                }
                break;
        }
        if (!listEmpty) {
            historyTagLayout.setVisibility(View.VISIBLE);
        } else {
            historyTagLayout.setVisibility(View.GONE);
        }
        // The wrapping container's click handler expects each clicked child's tag to be an Integer
        // index into the history list for the current kind.
        historyTagContainer.setOnItemClickListener(new ItemClickListener() {

            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                selectHistoryTag(position);
            }
        });
    }

    /**
     * Empties both the in-memory history and the DB table for the current kind, then redraws the
     * header so listEmpty hides the history block.
     */
    final void clearHistory() {
        switch (tagType) {
            case 0:
                savedDescriptions.clear();
                dbManager.delAllDes();
                break;
            case 1:
                savedBrands.clear();
                dbManager.delAllBrand();
                break;
            case 2:
                savedUsers.clear();
                dbManager.delAllUser();
                break;
        }
        refreshHistoryView();
    }

    /**
     * Only the name is filled in before the insert, since a typed tag has no server id.
     */
    private void saveNewTag(String tagName) {
        switch (tagType) {
            case 0:
                DescriptionItem descriptionItem = new DescriptionItem();
                descriptionItem.name = tagName;
                dbManager.insertDes(descriptionItem);
                break;
            case 1:
                BrandItem brandItem = new BrandItem();
                brandItem.name = tagName;
                dbManager.insertBrand(brandItem);
                break;
            case 2:
                TagUser userItem = new TagUser();
                userItem.nickName = tagName;
                dbManager.insertUser(userItem);
                break;
        }
    }

    /**
     * Whether the current kind has any history; the text watcher reads it too, so clearing the
     * input re-shows the history block only when there is history.
     */
    boolean listEmpty = false;

    /**
     * Position is the index carried in the clicked view's tag.
     */
    final void selectHistoryTag(int position) {
        int id = 0;
        String tagName = "";
        switch (tagType) {
            case 0:
                id = savedDescriptions.get(position).id;
                tagName = savedDescriptions.get(position).name;
                break;
            case 1:
                id = savedBrands.get(position).id;
                tagName = savedBrands.get(position).name;
                dbManager.delAllBrand();
                break;
            case 2:
                id = savedUsers.get(position).id;
                tagName = savedUsers.get(position).nickName;
                break;
        }
        // A history pick is returned as it is and is not written to the DB again.
        finishWithResult(id, tagName);
    }

    /**
     * Position is already offset past the header rows. The chosen item is stored in the local
     * history before returning, so it is listed there on the next visit.
     */
    private void selectTag(int position) {
        int id = 0;
        String tagName = "";
        switch (tagType) {
            case 0:
                DescriptionItem descriptionItem = descriptionTags.get(position);
                dbManager.insertDes(descriptionItem);
                id = descriptionItem.id;
                tagName = descriptionItem.name;
                break;
            case 1:
                BrandItem brandItem = brandTags.get(position);
                dbManager.insertBrand(brandItem);
                id = brandItem.id;
                tagName = brandItem.name;
                break;
            case 2:
                TagUser userItem = userTags.get(position);
                dbManager.insertUser(userItem);
                id = userTags.get(position).id;
                tagName = userTags.get(position).nickName;
                break;
        }
        finishWithResult(id, tagName);
    }

    /**
     * Returns the launching intent itself as the result, so any extras the caller passed come back
     * along with the new ones. With picFilter 1 the caller gets content, id and type. Otherwise it
     * gets topic, id and add_pre, where add_pre echoes the caller's value and defaults to 0.
     */
    private void finishWithResult(int id, String tagName) {
        Intent intent = getIntent();
        if (picFilter == 1) {
            intent.putExtra("content", tagName);
            intent.putExtra("id", id);
            intent.putExtra("type", tagType);
        } else {
            intent.putExtra("topic", tagName);
            intent.putExtra("id", id);
            intent.putExtra("add_pre", intent.getIntExtra("add_pre", 0));
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back_btn_hot_tag);
        tagListView = (AutoLoadMoreListView) findViewById(R.id.hot_tag_list);
        tagInput = (EditText) findViewById(R.id.et_hot_tag);
        addTagLabel = (TextView) findViewById(R.id.tv_add_new_tag);
        remainderText = (TextView) findViewById(R.id.tv_remainder);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        // The pull-to-refresh wrapper holds the real ListView; headers, adapter and item clicks
        // all go through it.
        listView = tagListView.getRefreshableView();
        // The empty view starts in its loading state until the first response arrives.
        emptyView.resetAsFetching();
        headView = LayoutInflater.from(C2CAddTagActivity.this).inflate(R.layout.c2c_tag_head_view, null);
        headView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Intentionally empty: clicks on the header are consumed here
            }
        });
        // The header holds the history block and the hot title, so it scrolls with the list and
        // takes up list positions.
        listView.addHeaderView(headView);
        historyTagLayout = (LinearLayout) findViewById(R.id.ll_history_tag);
        setupAdapter();

        clearHistoryButton = (LinearLayout) headView.findViewById(R.id.clear_tag_history);
        historyTagContainer = (LineWrapLayout) headView.findViewById(R.id.history_tag_container);
        historyPeopleContainer = (LinearLayout) headView.findViewById(R.id.history_tag_people_container);
        contentText = (TextView) headView.findViewById(R.id.tv_content);
        if (tagType == 1) {
            tagInput.setHint("搜索你喜欢的品牌");
            contentText.setText("热门品牌");
        } else if (tagType == 2) {
            tagInput.setHint("这是谁，加个标签吧");
        } else {
            tagInput.setHint("写点什么描述一下吧");
            contentText.setText("热门标签");
        }

        // Needs dbManager, which onCreate creates before calling initViews.
        loadHistoryTags();
        refreshHistoryView();
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tagInput.setText("");
            }
        });
        addNewTagLayout = (LinearLayout) findViewById(R.id.ll_add_new_tag);
        addNewTagText = (TextView) findViewById(R.id.add_new_tag);
        // Looked up only after refreshHistoryView, so the early parts of initViews must not use
        // it; loadTags, which does, runs after initViews returns.
        hotTagHeadTitle = (LinearLayout) headView.findViewById(R.id.hot_tag_head_title);
        addNewTagLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The typed text is saved to history and then returned with id 0, which marks a
                // tag that has no server id.
                saveNewTag(addNewTagText.getText().toString().trim());
                finishWithResult(0, addNewTagText.getText().toString().trim());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Drives the two screen states: with input, the add-new row shows and history hides, and
        // without input the reverse. For users the result list is shown only while there is input,
        // because loadTags makes no search for an empty keyword.
        tagInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Mirrors the raw input into the add-new row, whose trimmed text is what gets
                // saved and returned.
                addNewTagText.setText(s.toString());
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                    remainderText.setVisibility(View.VISIBLE);
                    addNewTagLayout.setVisibility(View.GONE);
                    if (!listEmpty) {
                        historyTagLayout.setVisibility(View.VISIBLE);
                    }
                    if (tagType == 2) {
                        tagListView.setVisibility(View.GONE);
                    }
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    remainderText.setVisibility(View.GONE);
                    addNewTagLayout.setVisibility(View.VISIBLE);
                    historyTagLayout.setVisibility(View.GONE);
                    if (tagType == 2) {
                        tagListView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit, including the clear button's setText(""), restarts the first-page
                // search with the new keyword.
                keyword = s.toString().trim();
                loadTags();
            }
        });
        // Pull gestures are off; more pages come only from the load-more helper, which calls
        // loadMoreTags when canLoadMore returns true.
        tagListView.setMode(Mode.DISABLED);
        tagListView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> arg0) {
                loadTags();
            }
        });
        tagListView.setOnLoadMoreHelper(new com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMoreTags();
            }
        });
        tagInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed, and it just hides the keyboard. Other actions
                // return false and fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tagInput.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Handles page-1 responses. A success replaces the list, and an error turns the empty view
     * into a retry button.
     */
    private ApiRequestListener firstPageListener = new ApiRequestListener() {

        @Override
        public void onSuccess(Object tag) {
            TagItem tagItem = (TagItem) tag;
            onItemLoaded(tagItem);
        }

        @Override
        public void onComplete() {
            // Ends any refresh indicator whether the request succeeded or failed.
            tagListView.onRefreshComplete();
        }

        public void onItemLoaded(TagItem tagItem) {
            pageIndex = 1;
            applyTagItems(tagItem, true);
            lastRequestTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // On retry, loadTags starts a new page-1 request, and the empty view is set back to
            // loading until a response arrives.
            lastRequestTime = -1L;
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTags();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    /**
     * Asks for the page after the last one applied; for example, with pageIndex 1 it requests page
     * 2 using the current keyword. Any pending request is finished first, including a first-page
     * search.
     */
    final void loadMoreTags() {
        if (searchTagRequest != null) {
            searchTagRequest.finish();
            searchTagRequest = null;
        }
        searchTagRequest = new SearchTagRequest();
        searchTagRequest.setPage(pageIndex + 1);
        searchTagRequest.setTagType(tagType);
        searchTagRequest.setPageSize(20);
        searchTagRequest.setKeyword(keyword);
        searchTagRequest.setRequestListener(nextPageListener);
        addRequestToQueue(searchTagRequest);
    }

    /**
     * Handles load-more responses by appending. pageIndex moves forward only on success, so after
     * a failure the next attempt asks for the same page again.
     */
    private ApiRequestListener nextPageListener = new ApiRequestListener() {

        @Override
        public void onSuccess(Object tag) {
            TagItem tagItem = (TagItem) tag;
            onLoadMoreLoaded(tagItem);
        }

        @Override
        public void onComplete() {
            tagListView.onLoadMoreCompleted();

        }

        public void onLoadMoreLoaded(TagItem tagItem) {
            tagListView.onLoadMoreCompleted();
            pageIndex++;
            applyTagItems(tagItem, false);
        }

        @Override
        public void onError(Exception e) {
            tagListView.onLoadMoreFailed();
            handleException(e);
        }
    };

    /**
     * Starts a fresh page-1 search for the current keyword. Users with no keyword are skipped
     * entirely and only the empty view and hot title are hidden, so that kind has no hot list.
     */
    final void loadTags() {
        if (tagType == 2 && TextUtils.isEmpty(keyword)) {
            emptyView.setVisibility(View.GONE);
            hotTagHeadTitle.setVisibility(View.GONE);
            return;
        }
        if (searchTagRequest != null) {
            searchTagRequest.finish();
            searchTagRequest = null;
        }
        searchTagRequest = new SearchTagRequest();
        searchTagRequest.setPage(1);
        searchTagRequest.setTagType(tagType);
        searchTagRequest.setPageSize(20);
        searchTagRequest.setKeyword(keyword);
        searchTagRequest.setRequestListener(firstPageListener);
        addRequestToQueue(searchTagRequest);
    }

}
