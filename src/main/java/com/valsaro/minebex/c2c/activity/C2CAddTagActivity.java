/*
 * Lets the user pick a tag, brand or person, chosen by the tag_type extra (0, 1 or 2), and hands
 * the pick back to the caller through setResult. On open, initViews reads the stored history
 * through C2CLocalDao into a header above the list, and refreshTags fires a page-1
 * SearchTagRequest. Each edit of the search box updates keyword and runs that request again, and
 * reaching the list end asks for the next page. Refresh and load-more share one searchRequest
 * slot, so starting one finishes the previous one. Picking a list row or the typed text saves it
 * to history first, and any pick, a history entry included, ends the screen with the result.
 */
package com.valsaro.minebex.c2c.activity;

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

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.c2c.adapter.PeopleTagAdapter;
import com.valsaro.minebex.c2c.adapter.SecondTagItemAdapter;
import com.valsaro.minebex.c2c.adapter.TagItemAdapter;
import com.valsaro.minebex.c2c.bean.TagItem;
import com.valsaro.minebex.c2c.request.SearchTagRequest;
import com.valsaro.minebex.c2c.util.C2CLocalDao;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.c2c.widget.LineWrapLayout;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiCallback;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen is reachable under two router paths, but the code never reads which path was used, so
 * the list mode comes only from the tag_type extra.
 */
@Router(bundleName = "C2C", isPublic = false, value = {"bb/c2c/add_tags_topic", "bb/c2c/add_tags_people"})
public class C2CAddTagActivity extends BaseActivity {
    // Local history store: it is read when the screen opens, written when a list row or new text
    // is picked, and cleared by the header's clear control.
    private C2CLocalDao tagHelper;
    // setupListAdapter creates only the adapter that matches tagType, so the other two stay null.
    private TagItemAdapter brandAdapter;
    private PeopleTagAdapter peopleAdapter;
    private SecondTagItemAdapter tagAdapter;

    // This is the inner ListView of refreshList, and the history header view is attached to it.
    private ListView listView;
    private AutoLoadMoreListView refreshList;
    private EditText searchInput;
    private TextView addNewTagView;
    private TextView titleText;
    private TextView remainderText;
    private TextView addTagText;
    private LineWrapLayout historyTagLayout;
    private EmptyView emptyView;
    private LinearLayout historyPeopleLayout;
    private LinearLayout historyLayout;
    private LinearLayout addNewTagLayout;
    private LinearLayout clearHistoryView;
    private LinearLayout hotTagHeadTitle;
    private ImageView clearButton;
    private ImageView backButton;

    // The one pending search; loadMoreTags and refreshTags both call finish on it before they
    // replace it.
    private SearchTagRequest searchRequest;
    // 0 means tags, 1 brands and 2 people; any other value falls to the empty default of every
    // switch.
    private int tagType;
    // This is the last page loaded. A refresh sets it to 1, and load-more asks for pageIndex + 1
    // and adds one only on success.
    private int pageIndex = 1;
    // canLoadMore returns this value, so it decides whether the list asks for another page.
    private boolean hasMore = true;
    // Set to the elapsed-realtime clock after a successful refresh and to -1 after a failed one.
    private long lastLoadTime;
    private List<TagItem.Tag2> tagList;
    private List<TagItem.Brand> brandList;
    private List<TagItem.Brand> historyBrands;
    private List<TagItem.UserSummary> historyPeople;
    private List<TagItem.UserSummary> peopleList;
    private List<TagItem.Tag2> historyTags;
    private View headView;
    // Holds the trimmed search text. It is empty while the hot list and history are shown.
    private String keyword = "";
    // Set by bindHistoryViews. The text watcher checks it so that clearing the search box brings
    // back the history block only when there is history.
    private boolean historyEmpty = false;

    // A value of 1 makes setResultAndFinish use the keys content, id and type; any other value
    // makes it use topic, id and add_pre.
    private int picFilter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(C2CResources.C2CLayouts.c2c_activity_add_tag);
        Intent intent = getIntent();
        // When the extra is missing, the value 0 opens the screen in tag mode.
        tagType = intent.getIntExtra("tag_type", 0);
        picFilter = getIntent().getIntExtra("pic_filter", 1);

        // The store must exist before initViews, which loads history through it.
        tagHelper = new C2CLocalDao(this);

        // initViews must run before refreshTags, because refreshTags uses emptyView and
        // hotTagHeadTitle, which it sets.
        initViews();
        refreshTags();
    }

    // Handles page-1 replies: results replace the current list content instead of being appended.
    private ApiCallback refreshListener = new ApiCallback<TagItem>() {
        @Override
        public void onComplete() {
            refreshList.onRefreshComplete();
        }

        @Override
        public void onSuccess(TagItem result) {
            // Resetting here makes the next load-more ask for page 2.
            pageIndex = 1;
            updateTagList(result, true);
            lastLoadTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            lastLoadTime = -1;
            // After a failed refresh the empty view becomes a retry control; tapping it runs the
            // page-1 search again and shows the fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    refreshTags();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    // Handles next-page replies, which are appended to the list.
    private ApiCallback loadMoreListener = new ApiCallback<TagItem>() {
        @Override
        public void onComplete() {
            refreshList.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(TagItem result) {
            refreshList.onLoadMoreCompleted();
            // The page advances only on success, so a failed load-more asks for the same page
            // again.
            pageIndex++;
            updateTagList(result, false);
        }

        @Override
        public void onError(Exception e) {
            refreshList.onLoadMoreFailed();
            handleException(e);
        }
    };

    // Merges a reply into the list for tagType: a refresh clears the list first, an empty batch
    // leaves it as it is and sets needToShowEmpty, any other batch is appended, and the adapter is
    // then notified.
    private void updateTagList(TagItem data, boolean isRefresh) {
        boolean needToShowEmpty = false;
        switch (tagType) {
            case 0:
                if (isRefresh) {
                    tagList.clear();
                }

                if (data.mTags.isEmpty()) {
                    needToShowEmpty = true;
                } else {
                    tagList.addAll(data.mTags);
                }
                tagAdapter.notifyDataSetChanged();
                hasMore = data.mTags.size() > tagList.size();
                break;
            case 1:
                if (isRefresh) {
                    brandList.clear();
                }
                if (data.mBrands.isEmpty()) {
                    needToShowEmpty = true;
                } else {
                    brandList.addAll(data.mBrands);
                }

                hasMore = data.mBrands.size() > brandList.size();
                brandAdapter.notifyDataSetChanged();
                break;
            case 2:
                if (isRefresh) {
                    peopleList.clear();
                }
                if (data.mUsers.isEmpty()) {
                    needToShowEmpty = true;
                } else {
                    if (isRefresh) {
                        peopleList.clear();
                    }
                    peopleList.addAll(data.mUsers);
                }
                peopleAdapter.notifyDataSetChanged();

                hasMore = data.mUsers.size() > peopleList.size();
                break;
            default:
                break;
        }

        // With no keyword, the hot-list title shows only when the batch was not empty; while
        // searching it is hidden. The empty view is hidden after every successful reply.
        if (keyword.isEmpty()) {
            if (needToShowEmpty) {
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

    // Creates the backing list on first use and binds a matching adapter, so the lists
    // updateTagList fills are the ones the adapter shows.
    private void setupListAdapter() {
        switch (tagType) {
            case 0:
                if (tagList == null) {
                    tagList = new ArrayList<TagItem.Tag2>();
                }
                tagAdapter = new SecondTagItemAdapter(this, tagList);
                listView.setAdapter(tagAdapter);
                break;
            case 1:
                if (brandList == null) {
                    brandList = new ArrayList<TagItem.Brand>();
                }
                brandAdapter = new TagItemAdapter(this, brandList);
                listView.setAdapter(brandAdapter);
                break;
            case 2:
                if (peopleList == null) {
                    peopleList = new ArrayList<TagItem.UserSummary>();
                }
                peopleAdapter = new PeopleTagAdapter(this, peopleList);
                listView.setAdapter(peopleAdapter);
                break;
            default:
                break;
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row positions count the history header added in initViews. With that one header,
                // the first data row arrives as 1 and maps to item 0.
                int position = i - listView.getHeaderViewsCount();
                onListItemClick(position);
            }
        });
    }

    // Only the history list for the current tagType is loaded; the other two stay null.
    private void loadHistoryData() {
        switch (tagType) {
            case 0:
                historyTags = tagHelper.loadTags();
                break;
            case 1:
                historyBrands = tagHelper.loadBrands();
                break;
            case 2:
                historyPeople = tagHelper.loadPeople();
                break;
            default:
                break;
        }
    }

    // Shows the loaded history in the header and records in historyEmpty whether there is any.
    private void bindHistoryViews() {
        switch (tagType) {
            case 0:
                historyTagLayout.setDes(historyTags);
                historyEmpty = historyTags.isEmpty();
                break;
            case 1:
                historyTagLayout.setBrand(historyBrands);
                historyEmpty = historyBrands.isEmpty();
                break;
            case 2:
                // People history is shown as inflated rows in historyPeopleLayout instead of chips
                // in the wrap layout.
                historyEmpty = historyPeople.isEmpty();
                historyTagLayout.setVisibility(View.GONE);
                historyPeopleLayout.setVisibility(View.VISIBLE);

                LayoutInflater inflater = LayoutInflater.from(this);
                for (int i = 0; i < historyPeople.size(); i++) {
                    TagItem.UserSummary user = historyPeople.get(i);
                    View root = inflater.inflate(C2CResources.C2CLayouts.c2c_people_tag_item, null);
                    CircleImageView iconImg = (CircleImageView) root.findViewById(C2CResources.C2CIds.civ_avatar);
                    TextView nickTv = (TextView) root.findViewById(C2CResources.C2CIds.tv_name);
                    C2CAuthView authView = (C2CAuthView) root.findViewById(C2CResources.C2CIds.auth_info);
                    nickTv.setText(user.nick);
                    authView.setAuthInfo(user.verificationText, user.mallText, user.verificationType);
                    // The row index is kept as the view tag, so the click handler can look the
                    // person up in historyPeople.
                    root.setTag(i);
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTrace.onClickEvent(view);
                            onHistoryItemClick((int)view.getTag());
                        }
                    });

                    // The avatar is center-cropped, and the default drawable is shown if loading
                    // fails.
                    ImageLoader.with(this).load(user.avatar).centerCrop().error(C2CResources.C2CDrawables.default_base).into(iconImg);
                    historyPeopleLayout.addView(root);
                }
                break;
            default:
                break;
        }

        // 历史记录显示
        if (!historyEmpty) {
            historyLayout.setVisibility(View.VISIBLE);
        }else {
            historyLayout.setVisibility(View.GONE);
        }

        // The clicked chip's tag is unboxed as the history index, so chips must carry an Integer
        // tag.
        historyTagLayout.setOnItemClickListener(new LineWrapLayout.ItemClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                onHistoryItemClick((int) view.getTag());
            }
        });
    }


    // 清空最新历史记录
    private void clearHistory() {
        // Both the in-memory list and the stored history are cleared. The rebind then finds the
        // list empty and hides the history block.
        switch (tagType) {
            case 0:
                historyTags.clear();
                tagHelper.clearTags();
                break;
            case 1:
                historyBrands.clear();
                tagHelper.clearBrands();
                break;
            case 2:
                historyPeople.clear();
                tagHelper.clearPeople();
                break;
            default:
                break;
        }
        bindHistoryViews();
    }

    // Builds an entry with only its name set and saves it to the history for the current type; the
    // id keeps its default value.
    private void addNewTag(String tag) {
        switch (tagType) {
            case 0:
                TagItem.Tag2 t = new TagItem.Tag2();
                t.tagName = tag;
                tagHelper.saveTag(t);
                break;
            case 1:
                TagItem.Brand b = new TagItem.Brand();
                b.brandName = tag;
                tagHelper.saveBrand(b);
                break;
            case 2:
                TagItem.UserSummary u = new TagItem.UserSummary();
                u.nick = tag;
                tagHelper.savePeople(u);
                break;
            default:
                break;
        }
    }

    // 在历史列表选中某一项
    private void onHistoryItemClick(int position) {
        // These defaults, id 0 and empty content, are what gets returned when tagType matches no
        // case.
        int id = 0;
        String content = "";
        switch (tagType) {
            case 0:
                id = historyTags.get(position).tagId;
                content = historyTags.get(position).tagName;
                break;
            case 1:
                id = historyBrands.get(position).brandId;
                content = historyBrands.get(position).brandName;
                tagHelper.clearBrands();
                break;
            case 2:
                id = historyPeople.get(position).uid;
                content = historyPeople.get(position).nick;
                break;
            default:
                break;
        }
        setResultAndFinish(id, content);
    }

    // 在列表选中某一项
    private void onListItemClick(int position) {
        // The picked row is saved to history before it is returned, so it shows in the history
        // block next time.
        int id = 0;
        String content = "";
        switch (tagType) {
            case 0:
                TagItem.Tag2 t = tagList.get(position);
                tagHelper.saveTag(t);
                id = t.tagId;
                content = t.tagName;
                break;
            case 1:
                TagItem.Brand b = brandList.get(position);
                tagHelper.saveBrand(b);
                id = b.brandId;
                content = b.brandName;
                break;
            case 2:
                TagItem.UserSummary u = peopleList.get(position);
                tagHelper.savePeople(u);
                id = peopleList.get(position).uid;
                content = peopleList.get(position).nick;
                break;
            default:
                break;
        }
        setResultAndFinish(id, content);
    }

    /**
     * type 0 标签, 1 品牌, 2 人物
     */
    private void setResultAndFinish(int id, String content) {
        // The launching intent is reused as the result, so its extras go back to the caller along
        // with the keys set here.
        Intent intent = getIntent();
        if (picFilter == 1) {
            intent.putExtra("content", content);
            intent.putExtra("id", id);
            intent.putExtra("type", tagType);
        } else {
            intent.putExtra("topic", content);
            intent.putExtra("id", id);
            // add_pre is copied onto itself, which writes 0 when the caller did not send it.
            intent.putExtra("add_pre", intent.getIntExtra("add_pre", 0));
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(C2CResources.C2CIds.iv_back_btn_hot_tag);
        refreshList = (AutoLoadMoreListView) findViewById(C2CResources.C2CIds.hot_tag_list);
        searchInput = (EditText) findViewById(C2CResources.C2CIds.et_hot_tag);
        addTagText = (TextView) findViewById(C2CResources.C2CIds.tv_add_new_tag);
        remainderText = (TextView) findViewById(C2CResources.C2CIds.tv_remainder);
        clearButton = (ImageView) findViewById(C2CResources.C2CIds.iv_clear);
        emptyView = (EmptyView) findViewById(C2CResources.C2CIds.ev_name_empty);
        listView = refreshList.getRefreshableView();

        // The empty view stays in its fetching state until the first reply arrives.
        emptyView.resetAsFetching();
        // 在listview中加入history head view
        LayoutInflater headInflater = LayoutInflater.from(this);
        headView = headInflater.inflate(C2CResources.C2CLayouts.c2c_tag_head_view, null);
        // The header's click listener only reports the tap to NBSEventTrace.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
            }
        });
        // The header is added before setupListAdapter calls setAdapter; older Android versions
        // require addHeaderView to come first.
        listView.addHeaderView(headView);

        historyLayout = (LinearLayout) findViewById(C2CResources.C2CIds.ll_history_tag);
        setupListAdapter();

        clearHistoryView = (LinearLayout) headView.findViewById(C2CResources.C2CIds.clear_tag_history);
        historyTagLayout = (LineWrapLayout) headView.findViewById(C2CResources.C2CIds.history_tag_container);
        historyPeopleLayout = (LinearLayout) headView.findViewById(C2CResources.C2CIds.history_tag_people_container);
        titleText = (TextView) headView.findViewById(C2CResources.C2CIds.tv_content);

        // People mode sets only the hint, so titleText keeps the text from its layout.
        if (tagType == 1) {
            searchInput.setHint("搜索你喜欢的品牌");
            titleText.setText("热门品牌");
        } else if (tagType == 2) {
            searchInput.setHint("这是谁，加个标签吧");
        } else {
            searchInput.setHint("写点什么描述一下吧");
            titleText.setText("热门标签");
        }

        // History must be loaded before binding, because bindHistoryViews reads the lists that
        // were just loaded.
        loadHistoryData();
        bindHistoryViews();

        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                clearHistory();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                searchInput.setText("");
            }
        });

        addNewTagLayout = (LinearLayout) findViewById(C2CResources.C2CIds.ll_add_new_tag);
        addNewTagView = (TextView) findViewById(C2CResources.C2CIds.add_new_tag);
        hotTagHeadTitle = (LinearLayout) headView.findViewById(C2CResources.C2CIds.hot_tag_head_title);
        // The typed text is saved to history and returned with id 0, since it has no server id.
        addNewTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                addNewTag(addNewTagView.getText().toString().trim());
                setResultAndFinish(0, addNewTagView.getText().toString().trim());
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The add-new row shows the current text, and its click handler reads the text
                // from there.
                addNewTagView.setText(charSequence.toString());
                if (TextUtils.isEmpty(charSequence.toString())) {
                    clearButton.setVisibility(View.GONE);
                    remainderText.setVisibility(View.VISIBLE);
                    addNewTagLayout.setVisibility(View.GONE);
                    if(!historyEmpty){
                        historyLayout.setVisibility(View.VISIBLE);
                    }
                    // In people mode the result list is hidden while the box is empty, because
                    // refreshTags does not search without a keyword.
                    if(tagType == 2){
                        refreshList.setVisibility(View.GONE);
                    }
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    remainderText.setVisibility(View.GONE);
                    addNewTagLayout.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.GONE);
                    if(tagType == 2){
                        refreshList.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit starts a new page-1 search for the trimmed text, and the pending
                // request is finished first.
                keyword = editable.toString().trim();
                refreshTags();
            }
        });

        // Pull-to-refresh is turned off, so only load-more at the list end, allowed by
        // canLoadMore, fetches further data.
        refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                refreshTags();
            }
        });
        refreshList.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMoreTags();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action hides the keyboard and consumes the event; other actions are
                // passed on.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    // Asks for the page after pageIndex, 20 items each. For example, right after a refresh
    // pageIndex is 1, so page 2 is requested.
    private void loadMoreTags() {
        if (searchRequest != null) {
            searchRequest.finish();
            searchRequest = null;
        }

        searchRequest = new SearchTagRequest();
        searchRequest.setPage(pageIndex + 1);
        searchRequest.setTagType(tagType);
        searchRequest.setPageSize(20);
        searchRequest.setKeyword(keyword);
        searchRequest.setRequestListener(loadMoreListener);
        addRequestToQueue(searchRequest);
    }

    // People mode with an empty keyword runs no search and hides the empty view and title; every
    // other case sends a page-1 request with 20 items.
    private void refreshTags() {
        if (tagType == 2 && TextUtils.isEmpty(keyword)) {
            emptyView.setVisibility(View.GONE);
            hotTagHeadTitle.setVisibility(View.GONE);
        } else {
            if (searchRequest != null) {
                searchRequest.finish();
                searchRequest = null;
            }

            searchRequest = new SearchTagRequest();
            searchRequest.setPage(1);
            searchRequest.setTagType(tagType);
            searchRequest.setPageSize(20);
            searchRequest.setKeyword(keyword);
            searchRequest.setRequestListener(refreshListener);
            addRequestToQueue(searchRequest);
        }
    }
}
