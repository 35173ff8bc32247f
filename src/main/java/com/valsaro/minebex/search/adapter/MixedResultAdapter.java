/*
 * Merges two ResultItemAdapter grids into one list. The left adapter holds the main results; once
 * the right adapter has any data, a single label row follows the left rows, and the right
 * adapter's rows come after it. Each section's row count is its data size as (size + 1) / 2, and
 * getItemViewType and getView use that same boundary to route a position and shift it into the
 * right adapter's own numbering. The base list receives every appended batch, while each child
 * gets only its own batch.
 */
package com.valsaro.minebex.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.search.model.SearchResultItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MixedResultAdapter extends BaseDataAdapter<SearchResultItem> {

    private ResultItemAdapter leftAdapter;
    private ResultItemAdapter rightAdapter;

    private final int TYPE_LEFT = 0;
    private final int TYPE_RIGHT = 1;
    private final int TYPE_LABEL = 2;

	private int mode;

    public MixedResultAdapter(Activity activity, List<SearchResultItem> data) {
        super(activity, data);

        leftAdapter = new ResultItemAdapter(activity, new ArrayList<SearchResultItem>());
        rightAdapter = new ResultItemAdapter(activity, new ArrayList<SearchResultItem>());
        // Only the right adapter runs in search mode, so only its item clicks add the keyword,
        // search id and tab fields to the click event.
        rightAdapter.setSearchMode(true);
    }

    /**
     * ResultItemAdapter calls this when the favor icon of a not-yet-started item is tapped;
     * onUnfavor is chosen when the product was already collected at bind time.
     */
    public interface FavorListener {
        public void onFavor(SearchResultItem item);
        public void onUnfavor(SearchResultItem item);
    }

	public void setMode(int mode) {
		this.mode = mode;
		// Only the left adapter receives the mode. A mode above zero also makes getItemViewType
		// report every position as a left row.
		leftAdapter.setMode(mode);
	}

    @Override
    public void append(List<SearchResultItem> data) {
        super.append(data);
        leftAdapter.append(data);
    }

    public void appendAll2(List<SearchResultItem> data) {
        super.append(data);
        rightAdapter.append(data);
    }

    @Override
    public int getCount() {
        int counts = 0;
        // Example: 5 left items give (5 + 1) / 2 = 3 rows, and 3 right items add 1 label row plus
        // 2 rows, so the count is 6.
        counts += (leftAdapter.getData().size() + 1) / 2;

        if (rightAdapter.getData().size() != 0) {
            counts += 1 + (rightAdapter.getData().size() + 1) / 2;
        }
        return counts;
    }

	@Override
	public int getItemViewType(int position) {
		if (mode > 0) {
			return TYPE_LEFT;
		}
        if (position >= (leftAdapter.getData().size() + 1) / 2) {
            if (position == (leftAdapter.getData().size() + 1) / 2) {
                return TYPE_LABEL;
            } else if (position > (leftAdapter.getData().size() + 1) / 2) {
                return TYPE_RIGHT;
            }
            return super.getItemViewType(position);
        }
        return TYPE_LEFT;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        View v = null;
        switch (itemViewType) {
            case TYPE_LEFT:
                v = leftAdapter.getView(position, convertView, parent);
                break;
            case TYPE_RIGHT:
                // With 5 left items the label sits at position 3, so list position 5 becomes right
                // row 5 - 3 - 1 = 1.
                position = position - (leftAdapter.getData().size() + 1) / 2 - 1;
                v = rightAdapter.getView(position, convertView, parent);
                break;
            case TYPE_LABEL:
                v = inflateLabel(convertView, parent);
                break;
            default:
                v = super.getView(position, convertView, parent);
        }
        return v;
    }
    
    /**
     * The convertView argument is ignored, so every label row is inflated anew and is not attached
     * to parent.
     */
    private View inflateLabel(View convertView, ViewGroup parent){
        return LayoutInflater.from(mActivity).inflate(R.layout.search_result_label_text, null);
    }

    @Override
    public void clear() {
        super.clear();
        leftAdapter.clear();
        rightAdapter.clear();
    }

    public void setSearchId(String searchId) {
        leftAdapter.setSearchId(searchId);
        rightAdapter.setSearchId(searchId);
    }

    public void setTab(String tab) {
        leftAdapter.setTab(tab);
        rightAdapter.setTab(tab);
    }

    public ResultItemAdapter getRightAdapter() {
        return rightAdapter;
    }

    public ResultItemAdapter getLeftAdapter() {
        return leftAdapter;
    }

    public void setPageType(String type) {
        leftAdapter.setPageType(type);
    }

    public void setExtraParams(Map<String, Object> extraParams) {
        leftAdapter.setExtraParams(extraParams);
    }

    public void setItemListener(FavorListener listener) {
        leftAdapter.setListener(listener);
        rightAdapter.setListener(listener);
    }
}
