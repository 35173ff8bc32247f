/*
 * Wraps one row of a card page: a type code, an untyped data object, a list of decoration strings
 * and links to neighbouring rows. It can be written and read as Externalizable so a page can be
 * cached, and canCacheData tells whether the data object allows that.
 */
package com.valsaro.minebex.member.card.module;

import com.valsaro.minebex.member.card.utils.CardUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class CommonItemInfo implements SiblingInfo.SiblingDataInterface, Externalizable {

    /**
     * data item
     */
    public static final int MAINITEM_TYPE_NONE = 0;
    /**
     * 带标题的item
     */
    public static final int MAINITEM_TYPE_COLUMN_TITLE = 2;

    /**
     * 会加载下一页数据
     */
    public static final int ADDITIONAL_TYPE_PAGE = -1;

    private int mItemType = MAINITEM_TYPE_NONE;
    private Object mItemData = null;
    private List<String> mSubDecos;
    /**
     * 前后相邻的数据项
     */
    private SiblingInfo mSiblingInfo;

    public Object getItemData() {
        return mItemData;
    }

    public void setItemData(Object object) {
        mItemData = object;
    }

    public void setItemType(int type) {
        mItemType = type;
    }

    public int getType() {
        return mItemType;
    }

    public void setType(int type) {
        mItemType = type;
    }

    public List<String> getSusDecos() {
        return mSubDecos;
    }

    public void setSubDecos(List<String> decoList) {
        mSubDecos = decoList;
    }

    @Override
    public SiblingInfo getSiblingInfo() {
        return mSiblingInfo;
    }

    @Override
    public void setSiblingInfo(SiblingInfo siblingInfo) {
        mSiblingInfo = siblingInfo;
    }

    /**
     * Reads in the order writeExternal writes: type, data, count, then that many strings. With
     * count 0 the list is left untouched, so it stays null on a fresh instance; null strings are
     * skipped, so the list may be shorter than the count.
     */
    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        mItemType = objectInput.readInt();
        mItemData = (Object) objectInput.readObject();
        int size = objectInput.readInt();
        if (size > 0) {
            mSubDecos = new ArrayList<String>(size);
        }
        for (int i = 0; i < size; i++) {
            String value = (String)objectInput.readObject();
            if (value != null) {
                mSubDecos.add(value);
            }
        }
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeInt(mItemType);
        objectOutput.writeObject(mItemData);
        if (CardUtils.CollectionUtils.isEmpty(mSubDecos)) {
            objectOutput.writeInt(0);
        } else {
            objectOutput.writeInt(mSubDecos.size());
            for (String obj : mSubDecos) {
                objectOutput.writeObject((Object)obj);
            }
        }
    }

    /**
     * Only null data or data implementing Externalizable returns true; other data, even plain
     * Serializable, returns false.
     */
    public boolean canCacheData() {
        return mItemData == null || mItemData instanceof Externalizable;
    }

    private static final long serialVersionUID = 13453623434L;
}
