/*
 * Lays a flat list out in rows of two, so list row n shows items 2n and 2n+1 in a left slot and a
 * right slot, and subclasses fill each slot through fillItem. Slots past the end of the data are
 * emptied and made invisible. The analytics methods take an inclusive range of rows, turn it into
 * the matching item indices and join the collected values into comma-separated strings.
 */
package com.valsaro.minebex.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.search.model.SearchResultItem;

import java.util.List;

public abstract class PairGridAdapter<T> extends BaseDataAdapter<T> {

    public PairGridAdapter(Activity activity, List<T> data) {
        super(activity, data);
    }

    @Override
    public int getCount() {
        // Rounds up so an odd item count still gets a last row; for example, 5 items give (5 + 1)
        // / 2 = 3 rows, and the third row holds only item 4.
        return (mData.size() + 1) / 2;
    }

    /**
     * getView uses this count to decide which slots to hide; subclasses may override it to bind
     * fewer slots than mData holds.
     */
    protected int getDataSize() {
        return mData.size();
    }

    /**
     * Reassigned on every getView call to the holder of the row being bound, so it refers to that
     * row only during the call.
     */
    ItemHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_item_double_item, null);
            holder = new ItemHolder();
            holder.leftSlot = (RelativeLayout) convertView.findViewById(R.id.rl_left);
            holder.rightSlot = (RelativeLayout) convertView.findViewById(R.id.rl_right);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Leaves a one-pixel gap under each row.
        convertView.setPadding(0, 0, 0, 1);

        ViewGroup slot;
        int slotIndex;
        int dataSize = getDataSize();
        for (int i = 0; i < 2; i++) {
            slot = (i == 0 ? holder.leftSlot : holder.rightSlot);
            // For example, row 2 binds item indices 4 and 5.
            slotIndex = position * 2 + i;
            if (bindSlot(slotIndex, slot, dataSize)) {
                // An empty slot passes null as the reusable view, so the subclass builds a new
                // item. A slot that already has a child passes itself so that child can be reused.
                if (slot.getChildCount() == 0) {
                    fillItem(slotIndex, null, slot);
                } else {
                    fillItem(slotIndex, slot, slot);
                }
            }
        }

        return convertView;
    }

    /**
     * Returns whether slotIndex holds an item. A slot past the data loses its children and becomes
     * INVISIBLE, which keeps its layout space.
     */
    protected boolean bindSlot(int slotIndex, ViewGroup slot, int dataSize) {
        boolean result = true;
        if (slotIndex >= dataSize) {
            slot.removeAllViews();
            slot.setVisibility(View.INVISIBLE);
            result = false;
        } else {
            slot.setVisibility(View.VISIBLE);
        }
        return result;
    }

    /**
     * 填充每个位置的item
     *
     * @param index     位置索引
     * @param viewGroup 可复用的view，尚无子view时为null
     * @param view      承载item的容器
     */
    protected abstract void fillItem(int index, ViewGroup viewGroup, ViewGroup view);

    @Override
    public String getAnalyseIds(int start, int end) {
        if (mData == null) {
            return null;
        }

        int size = (mData.size() + 1) / 2;
        // start and end are row indices and both must fall within the row count. A start after end
        // passes this check, but the loop then collects nothing and null is returned.
        if (start < 0 || start >= size || end < 0 || end >= size) {
            return null;
        }

        int dataSize = mData.size();
        try {
            StringBuilder ids = new StringBuilder();
            T data;
            int i = start * 2;
            // Walks item indices from start * 2 up to the last item of row end, stopping early at
            // the data size; for example, with 5 items, rows 1 to 2 cover items 2, 3 and 4.
            while (i < (end + 1) * 2 && i < dataSize) {
                data = mData.get(i);
                // Items that are not IdAnalyse, or that report a null id, are skipped without
                // leaving an empty entry.
                if (data instanceof IdAnalyse) {
                    String id = ((IdAnalyse) data).analyseId();
                    if (id != null) {
                        ids.append(id).append(",");
                    }
                }
                if (i + 1 < dataSize) {
                    data = mData.get(i + 1);
                    if (data instanceof IdAnalyse) {
                        String id = ((IdAnalyse) data).analyseId();
                        if (id != null) {
                            ids.append(id).append(",");
                        }
                    }
                }
                i += 2;
            }
            int length = ids.length();
            if (length > 0) {
                // Drops the trailing comma. When no id was collected, or anything throws, null is
                // returned instead.
                return ids.substring(0, length - 1);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Uses the same row-to-item walk and rules as getAnalyseIds, but collects analyseRecomId.
     */
    @Override
    public String getAnalyseRecomIds(int start, int end) {
        if (mData == null) {
            return null;
        }

        int size = (mData.size() + 1) / 2;
        if (start < 0 || start >= size || end < 0 || end >= size) {
            return null;
        }

        int dataSize = mData.size();
        try {
            StringBuilder ids = new StringBuilder();
            T data;
            int i = start * 2;
            while (i < (end + 1) * 2 && i < dataSize) {
                data = mData.get(i);
                if (data instanceof IdAnalyse) {
                    String id = ((IdAnalyse) data).analyseRecomId();
                    if (id != null) {
                        ids.append(id).append(",");
                    }
                }
                if (i + 1 < dataSize) {
                    data = mData.get(i + 1);
                    if (data instanceof IdAnalyse) {
                        String id = ((IdAnalyse) data).analyseRecomId();
                        if (id != null) {
                            ids.append(id).append(",");
                        }
                    }
                }
                i += 2;
            }
            int length = ids.length();
            if (length > 0) {
                return ids.substring(0, length - 1);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public SearchResultItem.SearchResultItemExtra getAnalyseParams(int start, int end) {
        // The result object is built first, but null is still returned for missing data, an
        // out-of-range row or any exception during collection.
        SearchResultItem.SearchResultItemExtra extra = new SearchResultItem.SearchResultItemExtra();
        if (mData == null) {
            return null;
        }

        int size = (mData.size() + 1) / 2;
        if (start < 0 || start >= size || end < 0 || end >= size) {
            return null;
        }

        int dataSize = mData.size();
        try {
            StringBuilder bizType = new StringBuilder();
            StringBuilder adId = new StringBuilder();
            // Each of the three builders is joined separately, so a field is set only when at
            // least one item reported that value; fields with nothing collected are left unset.
            StringBuilder labels = new StringBuilder();
            T data;
            int i = start * 2;
            while (i < (end + 1) * 2 && i < dataSize) {
                data = mData.get(i);
                // Only SearchResultItem entries contribute: the business type goes to name, the ad
                // id to value and the bid id to label.
                if (data instanceof SearchResultItem) {
                    String id = ((SearchResultItem) data).analyseBiztype();
                    if (id != null) {
                        bizType.append(id).append(",");
                    }

                    id = ((SearchResultItem) data).analyseAdid();
                    if (id != null) {
                        adId.append(id).append(",");
                    }

                    id = ((SearchResultItem) data).analyseBidId();
                    if (id != null) {
                        labels.append(id).append(",");
                    }
                }
                if (i + 1 < dataSize) {
                    data = mData.get(i + 1);
                    if (data instanceof SearchResultItem) {
                        String id = ((SearchResultItem) data).analyseBiztype();
                        if (id != null) {
                            bizType.append(id).append(",");
                        }

                        id = ((SearchResultItem) data).analyseAdid();
                        if (id != null) {
                            adId.append(id).append(",");
                        }

                        id = ((SearchResultItem) data).analyseBidId();
                        if (id != null) {
                            labels.append(id).append(",");
                        }
                    }
                }
                i += 2;
            }
            int length = bizType.length();
            if (length > 0) {
                extra.name = bizType.substring(0, length - 1);
            }
            length = adId.length();
            if (length > 0) {
                extra.value = adId.substring(0, length - 1);
            }
            length = labels.length();
            if (length > 0) {
                extra.label = labels.substring(0, length - 1);
            }
        } catch (Exception e) {
            extra = null;
        }
        return extra;
    }

    private static class ItemHolder {
        RelativeLayout leftSlot;
        RelativeLayout rightSlot;
    }
}
