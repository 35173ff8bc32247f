/*
 * Shows a searchable, letter-indexed list of the current user's followed users, with up to five
 * recent contacts from the local database placed at the top. onCreate builds the views and sends
 * the following request. requestListener then fills followingItems, the list the adapter is built
 * over, and mergeRecentContacts puts the enriched recent contacts at its front. Typing in the
 * search field puts a nickname-filtered copy on the adapter, and clearing the field puts the full
 * list back.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.DBManager;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.adapter.C2CAtAdapter;
import com.valsaro.minebex.module.c2c.bean.FollowingItem;
import com.valsaro.minebex.module.c2c.bean.FollowingList;
import com.valsaro.minebex.module.c2c.request.GetFollowingRequest;
import com.valsaro.minebex.views.AlphabetListView;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class C2CAtActivity extends BaseActivity {


	private EditText friendsEdit;
	private ImageView backButton;

	AlphabetListView alphabetListView;
	C2CAtAdapter adapter;
	EmptyView emptyView;
	/**
	 * The adapter is built over this same list instance, so changes made here appear once
	 * notifyDataSetChanged runs. It holds recent contacts first, then followed users.
	 */
	List<FollowingItem> followingItems   = new ArrayList<FollowingItem>();
	/**
	 * Rebuilt from scratch on each text change while a search is typed.
	 */
	List<FollowingItem> filteredItems = new ArrayList<FollowingItem>();

	private ApiRequestListener requestListener = new ApiRequestListener() {

		@Override
		public void onError(Exception e) {
			C2CAtActivity.this.handleException(e);
			// After the base error handling, the empty view switches to a failure state. Its click
			// sends the request again and goes back to the loading look.
			emptyView.resetAsFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestFollowing();
					emptyView.resetAsFetching();
				}
			});
		}

		@Override
		public void onSuccess(Object obj) {
			FollowingList followingList = (FollowingList) obj;
			showFollowing(followingList);

		}

		@Override
		public void onComplete() {

		}

		public void showFollowing(FollowingList followingList) {
			// An empty response shows the no-follow notice and leaves followingItems and the list
			// view as they were.
			if (followingList.mUsers.size() == 0) {
				emptyView.reset(R.drawable.ic_c2c_fabu_nobody, R.string.no_follow_notice,
						R.string.no_follow_notice_sub, -1, null);
			} else {
				alphabetListView.setVisibility(View.VISIBLE);
				// The list is refilled from the response, then recent contacts are inserted at its
				// front before the adapter redraws.
				followingItems.clear();
				followingItems.addAll(followingList.mUsers);
				mergeRecentContacts(followingList.mUsers);
				adapter.notifyDataSetChanged();
				emptyView.setVisibility(View.GONE);
			}

		}
	};

	private List<FollowingItem> recentContacts = new ArrayList<FollowingItem>();

	/**
	 * 合并联系人
	 *
	 * 最近联系人只有uid，没有相应的头像等字段，所以把最近联系人和请求要来的用户集合合并，有相同uid值得用户，
	 * 把用户的头像等字段赋值给最近联系人
	 *
	 * @param followingItems
	 */
	public void mergeRecentContacts(List<FollowingItem> followingItems) {

		// A new DBManager is created on every merge and stored in the public dbManager field.
		dbManager = new DBManager(this);
		List<FollowingItem> items = dbManager.getContact();
		// Only the first five stored contacts are used. With 8 stored, items 0 to 4 are enriched
		// and prepended. With 5 or fewer, the else branch enriches and prepends all of them.
		if (items.size() > 5) {
			for (int i = 0; i < 5; i++) {
				FollowingItem item = items.get(i);
				// A contact is compared by mUid with every followed user, and a match copies
				// avatar, nick and introduction. A contact with no match keeps the fields read
				// from the database.
				for (FollowingItem followingItem : followingItems) {
					if (TextUtils.equals(item.mUid, followingItem.mUid)) {
						item.mAvatar = followingItem.mAvatar;
						item.mNick = followingItem.mNick;
						item.mIntroduce = followingItem.mIntroduce;
					}
				}
				recentContacts.add(item);
			}
			// Prepending at index 0 puts recent contacts above the followed users, so a user can
			// appear both here and further down.
			C2CAtActivity.this.followingItems.addAll(0, recentContacts);
		}else {
			for (int i = 0; i < items.size(); i++) {
				FollowingItem item = items.get(i);
				for (FollowingItem followingItem : followingItems) {
					if (TextUtils.equals(items.get(i).mUid, followingItem.mUid)) {
						item.mAvatar = followingItem.mAvatar;
						item.mNick = followingItem.mNick;
						item.mIntroduce = followingItem.mIntroduce;
					}
				}
			}
			C2CAtActivity.this.followingItems.addAll(0, items);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useToolBarHelper(false);
		setContentView(R.layout.c2c_activity_at);
		initViews();
		requestFollowing();
	}
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		friendsEdit = (EditText) findViewById(R.id.et_friends);
		alphabetListView = (AlphabetListView) findViewById(R.id.name_listview);
		emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
		emptyView.resetAsFetching();
		adapter = new C2CAtAdapter(this, followingItems);
		alphabetListView.setAdapter(adapter, new AlphabetListView.OnLetterChangedListener() {
			@Override
			public int getPositionForLetter(String section) {
				// The star section maps to position 0, where the recent contacts begin. Any other
				// section returns the first item whose pinyin's first character, or "#" when the
				// pinyin is empty, equals the section, or whose whole pinyin equals it. It returns
				// -1 when nothing matches.
				if (!TextUtils.equals(section, "\u2605")) {
					for (int i = 0, size = followingItems.size(); i < size; i++) {
						if (TextUtils.equals(
								Character.valueOf((TextUtils.equals(followingItems.get(i).mPinyin, "") ? "#"
										: followingItems.get(i).mPinyin).charAt(0)).toString(), section))
							return i;
						if (TextUtils.equals(followingItems.get(i).mPinyin, section))
							return i;
					}
				} else {
					return 0;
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

		friendsEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				filteredItems.clear();
				for (FollowingItem item : followingItems) {
					// A case-sensitive substring test on mNick. The contains check skips an item
					// already added, as judged by FollowingItem's equals.
					if (item.mNick.contains(charSequence)) {
						if (!filteredItems.contains(item))
							filteredItems.add(item);
					}
				}
				adapter.updateData(filteredItems);
			}

			@Override
			public void afterTextChanged(Editable editable) {

				// When the field is cleared, onTextChanged matches every item, since every nick
				// contains "". This branch then puts the full followingItems back on the adapter
				// and empties the filter list.
				if (TextUtils.isEmpty(editable.toString())) {
					adapter.updateData(followingItems);
					filteredItems.clear();
				}
			}
		});
	}

	public DBManager dbManager;
	private GetFollowingRequest followingRequest;

	final void requestFollowing() {
		// A request held from an earlier call, such as before a retry, is finished and dropped
		// before the new one is queued.
		if(followingRequest != null){
			followingRequest.finish();
			followingRequest  = null;
		}
		followingRequest = new GetFollowingRequest();
		// Asks for all followed users with pinyin, for the user id held in the application's user
		// info.
		followingRequest.setAll(1).setPinyin(1).setUserId(MineBexApplication.getInstance().getUserInfo().mUId);
		followingRequest.setRequestListener(requestListener);
		addRequestToQueue(followingRequest);
	}

}
