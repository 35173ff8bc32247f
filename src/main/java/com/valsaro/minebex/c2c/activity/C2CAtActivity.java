/*
 * Shows the signed-in user's followed accounts in an alphabet-indexed list for picking someone,
 * with locally stored recent contacts placed on top. onCreate wires the views and the index
 * callback, then loadFollowing queues a request whose listener fills followingList. The adapter is
 * built on that same list, so the listeners change it in place and then call notifyDataSetChanged.
 * Typing filters by nickname into searchResults, and clearing the field hands the full list back
 * to the adapter.
 */
package com.valsaro.minebex.c2c.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.adapter.AtContactAdapter;
import com.valsaro.minebex.c2c.bean.FollowingItem;
import com.valsaro.minebex.c2c.bean.FollowingList;
import com.valsaro.minebex.c2c.request.GetFollowingRequest;
import com.valsaro.minebex.c2c.util.C2CDatabaseManager;
import com.valsaro.minebex.c2c.util.C2CLocalDao;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.AlphabetListView;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class C2CAtActivity extends BaseSwipeBackActivity {

    AlphabetListView alphabetListView;
    AtContactAdapter followingAdapter;
    /**
     * Backing list shared with the adapter. It holds recent contacts first, then every followed
     * user from the server, so a recent contact who is also followed appears in both parts.
     */
    List<FollowingItem> followingList = new ArrayList<>();
    /**
     * Rebuilt on each keystroke and given to the adapter while the filter text is not empty.
     */
    List<FollowingItem> searchResults = new ArrayList<>();
    private ImageView backButton;
    private EditText searchEditText;
    EmptyView emptyView;
    private GetFollowingRequest followingRequest;
    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(Object result) {
            // This local shadows the field, which is why the field is reached through
            // C2CAtActivity.this below.
            final FollowingList followingList = (FollowingList) result;
            // With no followed users, the no-follow notice is shown and the method returns before
            // recent contacts are read, so this path never makes the list visible.
            if (followingList.mUsers.size() == 0) {
                emptyView.reset(R.drawable.c2c_ic_fabu_nobody, R.string.c2c_no_follow_notice, R.string.c2c_no_follow_notice_sub, -1, null);
                return;
            }
            alphabetListView.setVisibility(View.VISIBLE);
            C2CAtActivity.this.followingList.clear();
            C2CAtActivity.this.followingList.addAll(followingList.mUsers);
            //最近聯繫人
            dbHelper = new C2CDatabaseManager(C2CAtActivity.this);
            // The writable database opened here is closed further down, right after the cursor is
            // closed.
            dbHelper.database = dbHelper.dbHelper.getWritableDatabase();
            List<FollowingItem> dbList = new ArrayList<>();
            // Rows come newest first by _id, so the five taken below are the five most recently
            // stored contacts.
            Cursor cursor = dbHelper.database.rawQuery("select * from recent_contact ORDER BY _id DESC", null);
            while (cursor.moveToNext()) {
                FollowingItem dbItem = new FollowingItem();
                dbItem.mNick = cursor.getString(cursor.getColumnIndex("name"));
                dbItem.mIntroduce = cursor.getString(cursor.getColumnIndex("desc"));
                dbItem.mAvatar = cursor.getString(cursor.getColumnIndex("avatar"));
                dbItem.mUid = cursor.getString(cursor.getColumnIndex("uid"));
                // Every recent row gets pinyin "*". They sit at position 0 onward, which is where
                // the index's ★ letter jumps.
                dbItem.mPinyin = "*";
                dbList.add(dbItem);
            }
            cursor.close();
            dbHelper.database.close();
            // Only the newest five rows are shown. For example, 8 stored rows give 5 prepended
            // entries, while 3 stored rows are all prepended by the else branch.
            if (dbList.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    FollowingItem item = dbList.get(i);
                    // Matching by uid replaces the stored nick, avatar and intro with the server's
                    // current values. A row with no matching uid keeps what the database held.
                    for (FollowingItem apiItem : followingList.mUsers) {
                        if (TextUtils.equals(item.mUid, apiItem.mUid)) {
                            item.mAvatar = apiItem.mAvatar;
                            item.mNick = apiItem.mNick;
                            item.mIntroduce = apiItem.mIntroduce;
                        }
                    }

                    // Kept items collect in the recentList field, which is then inserted at index
                    // 0 of the shown list.
                    recentList.add(item);
                }
                C2CAtActivity.this.followingList.addAll(0, recentList);
            } else {
                for (int i = 0; i < dbList.size(); i++) {
                    FollowingItem item = dbList.get(i);
                    for (FollowingItem apiItem : followingList.mUsers) {
                        if (TextUtils.equals(dbList.get(i).mUid, apiItem.mUid)) {
                            item.mAvatar = apiItem.mAvatar;
                            item.mNick = apiItem.mNick;
                            item.mIntroduce = apiItem.mIntroduce;
                        }
                    }
                }
                C2CAtActivity.this.followingList.addAll(0, dbList);
            }
            followingAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // The retry click queues a fresh request and switches the empty view back to its
            // fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFollowing();
                    emptyView.resetAsFetching();
                }
            });
        }
    };
    /**
     * A new manager is created on each successful load and is only used inside onSuccess.
     */
    public C2CDatabaseManager dbHelper;
    List<FollowingItem> recentList = new ArrayList<>();
    /** Records each picked user in the recent_contact table read above. */
    public C2CLocalDao recentFollowHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recentFollowHelper = new C2CLocalDao(this);
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_at);
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchEditText = (EditText) findViewById(R.id.et_friends);
        alphabetListView = (AlphabetListView) findViewById(R.id.name_listview);
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        emptyView.resetAsFetching();
        followingAdapter = new AtContactAdapter(this, followingList);
        alphabetListView.setAdapter(followingAdapter, new AlphabetListView.OnLetterChangedListener() {

            @Override
            public int getPositionForLetter(String alpha) {
                //快速索引，若alpha为★, 返回0即可
                if (TextUtils.equals(alpha, "★")) {
                    return 0;
                }
                // Scans the list in order and returns the first index whose pinyin starts with the
                // letter, or whose whole pinyin equals it. Empty pinyin counts as "#". For a list
                // ordered "*", "A…", "B…", the letter "B" returns the index of the first "B"
                // entry, and an unmatched letter returns -1.
                final int length = C2CAtActivity.this.followingList.size();
                for (int i = 0; i < length; i++) {
                    String pinyin = TextUtils.equals(C2CAtActivity.this.followingList.get(i).mPinyin, "") ? "#" : C2CAtActivity.this.followingList.get(i).mPinyin;
                    if (TextUtils.equals(Character.valueOf(pinyin.charAt(0)).toString(), alpha)) {
                        return i;
                    } else if (TextUtils.equals(C2CAtActivity.this.followingList.get(i).mPinyin, alpha)) {
                        return i;
                    }
                }
                return -1;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-sensitive substring match on the nickname, and the contains check skips an
                // item already added. An empty string matches every nick, so deleting the last
                // character briefly fills searchResults with all items before afterTextChanged
                // runs.
                searchResults.clear();
                for (FollowingItem item : followingList) {
                    if (item.mNick.contains(s) && !searchResults.contains(item)) {
                        searchResults.add(item);
                    }
                }
                followingAdapter.setData(searchResults);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the field is empty, the adapter is pointed back at the full list and the
                // leftover results are dropped.
                if (TextUtils.isEmpty(s.toString())) {
                    followingAdapter.setData(followingList);
                    searchResults.clear();
                }
            }
        });
        loadFollowing();
    }

    /**
     * Ends any previous request before building a new one, so the field only ever holds the latest
     * request. The user id comes from the current session.
     */
    void loadFollowing() {
        if (followingRequest != null) {
            followingRequest.finish();
            followingRequest = null;
        }
        followingRequest = new GetFollowingRequest();
        int followType = 1;
        followingRequest.setAll(followType)
                .setPinyin(1)
                .setUserId(UserSessionManager.getUserInfo().mUId);
        followingRequest.setRequestListener(requestListener);
        addRequestToQueue(followingRequest);
    }
}
