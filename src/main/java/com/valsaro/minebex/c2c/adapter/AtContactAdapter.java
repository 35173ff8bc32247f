/*
 * Binds the followed-user list for the @-mention picker, grouped under sticky letter headers taken
 * from each item's mPinyin. Tapping a row first records that user in the recent_contact table of
 * the host activity's database, unless the uid is already there. It then puts the nickname into
 * the activity's own launch intent as "at", returns that intent with RESULT_OK and finishes the
 * activity. The host must be a C2CAtActivity, because both the click handler and the database
 * access go through that cast.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.activity.C2CAtActivity;
import com.valsaro.minebex.c2c.bean.FollowingItem;
import com.valsaro.minebex.c2c.util.C2CDatabaseManager;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public final class AtContactAdapter extends BaseDataAdapter<FollowingItem> implements StickyListHeadersAdapter {

    public AtContactAdapter(Activity activity, List<FollowingItem> list) {
        super(activity, list);
    }

    /**
     * The caller's list is stored by reference, not copied, so later changes to it show up on the
     * next refresh.
     */
    @Override
    public final void setData(List<FollowingItem> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        ContactItemHolder holder;

        // Rows are recycled: the holder built on first inflation is kept in the view tag, so
        // findViewById runs once per row view.
        if (rootView == null) {
            rootView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_following_item, parent, false);
            holder = new ContactItemHolder();
            holder.itemView = rootView.findViewById(R.id.ll_item_container);
            holder.nameView = (TextView) rootView.findViewById(R.id.following_name);
            holder.introView = (TextView) rootView.findViewById(R.id.following_intro);
            holder.avatar = (CircleImageView) rootView.findViewById(R.id.following_avatar);
            holder.divider = rootView.findViewById(R.id.item_divider);
            holder.authView = (C2CAuthView) rootView.findViewById(R.id.auth_info);
            rootView.setTag(holder);
        } else {
            holder = (ContactItemHolder) rootView.getTag();
        }
        FollowingItem item = mData.get(position);
        // A new listener is attached on every bind so that it captures the current position, not
        // the one from the row view's earlier use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent;
                C2CDatabaseManager databaseManager = ((C2CAtActivity) mActivity).dbHelper;
                String uid = mData.get(position).mUid;
                // The opened database goes into the shared manager field, and it is closed right
                // after the lookup. The insert branch below therefore reopens it before writing.
                databaseManager.database = databaseManager.dbHelper.getWritableDatabase();
                boolean isExist = false;
                Cursor cursor = databaseManager.database.rawQuery("select uid from recent_contact where uid=?", new String[]{uid});
                // The loop stops at the first row whose uid column equals the tapped uid. An empty
                // cursor leaves isExist false.
                while (true) {
                    if(cursor.moveToNext()) {
                        String temp = cursor.getString(cursor.getColumnIndex("uid"));
                        if (TextUtils.equals(temp, uid)){
                            isExist = true;
                            break;
                        }
                    }else {
                        break;
                    }
                }
                cursor.close();
                databaseManager.database.close();
                if(!isExist){
                    // 不在最近联系人中则保存到数据库
                    C2CDatabaseManager databaseManager1 = ((C2CAtActivity) mActivity).dbHelper;
                    FollowingItem followingItem = mData.get(position);
                    databaseManager1.database = databaseManager1.dbHelper.getWritableDatabase();
                    // If the insert throws, the exception is only printed. endTransaction then
                    // runs without setTransactionSuccessful, which rolls the row back, and the tap
                    // still returns its result.
                    databaseManager1.database.beginTransaction();
                    try{
                        // Values are inserted by position, so the table's columns must be ordered
                        // as id (null, filled by SQLite), nick, introduction, avatar and uid.
                        databaseManager1.database.execSQL("INSERT INTO recent_contact VALUES(null, ?, ?, ?, ?)", new Object[]{followingItem.mNick, followingItem.mIntroduce, followingItem.mAvatar, followingItem.mUid});
                        databaseManager1.database.setTransactionSuccessful();
                    }catch(Exception e){
                        e.printStackTrace();
                    }finally{
                        databaseManager1.database.endTransaction();
                    }
                    databaseManager1.database.close();
                }
                // The result reuses the intent that started the activity, so extras the caller
                // sent come back unchanged.
                intent = mActivity.getIntent();
                intent.putExtra("at", mData.get(position).mNick);
                // add_pre is written back with its incoming value, or 0 when the caller did not
                // send it.
                intent.putExtra("add_pre", intent.getIntExtra("add_pre", 0));
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });

        holder.nameView.setText(item.mNick);
        holder.introView.setText(item.mIntroduce);
        holder.authView.setAuthInfo(mData.get(position).mVerifyText, mData.get(position).mMallText,
                mData.get(position).mVerifyType);
        // Display type 2 and the default_base placeholder are set on the request before into()
        // starts loading the avatar.
        ImageRequest request = ImageLoader.with(mActivity).load(mData.get(position).mAvatar);
        request.displayType = 2;
        request.defaultResId = R.drawable.default_base;
        request.into(holder.avatar);

        return rootView;
    }

    @Override
    public final View getHeaderView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        GroupHeaderHolder holder;
        if (rootView == null) {
            rootView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_following_item_group, parent, false);
            holder = new GroupHeaderHolder();
            holder.titleView = (TextView) rootView.findViewById(R.id.tv_group_title);
            rootView.setTag(holder);
        } else {
            holder = (GroupHeaderHolder) rootView.getTag();
        }
        // An empty pinyin gives "#", a pinyin of exactly "*" gives the recent-contacts title, and
        // any other value shows its first character, so "zhang" gives "z".
        String title = TextUtils.isEmpty(mData.get(position).mPinyin) ? "#" :
                TextUtils.equals(mData.get(position).mPinyin, "*")?"最近联系人":mData.get(position).mPinyin.charAt(0) + "";

        holder.titleView.setText(title);
        return rootView;
    }

    @Override
    public final long getHeaderId(int position) {
        // Rows that share a first pinyin character share a header. For example, "zhang" gives id
        // 122 ('z'), "*" gives 42 and an empty pinyin gives 35 ('#'). For this to work, the list
        // must already be sorted so that these groups are contiguous.
        if (TextUtils.isEmpty(mData.get(position).mPinyin)) {
            return (long) '#';
        }
        return mData.get(position).mPinyin.charAt(0);
    }

    /**
     * Caches the row's child views so recycled rows can be rebound without further lookups.
     */
    final class ContactItemHolder {
        public View itemView;
        public TextView nameView;
        public TextView introView;
        public C2CAuthView authView;
        public CircleImageView avatar;
        public View divider;
    }

    final class GroupHeaderHolder {
        public TextView titleView;
    }
}
