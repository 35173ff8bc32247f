/*
 * Shows up to four filter properties as a row of equal-width buttons, and opens a
 * SearchFilterPopup listing the values of the button that is tapped. selectedPosition is the
 * single piece of shared state. Button taps, popup dismissal and value picks in the popup all go
 * through toggleSelection, which updates that state, redraws the affected buttons and shows or
 * dismisses the popup. Picking a value stores it on its FilterProp, posts a SearchFilterEntry on
 * the default EventBus and then closes the popup.
 */
package com.valsaro.minebex.search.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.search.fragment.SearchResultFragment;
import com.valsaro.minebex.search.model.FilterProp;
import com.valsaro.minebex.search.model.PropValue;
import com.valsaro.minebex.search.model.SearchFilterEntry;
import com.valsaro.minebex.search.view.SearchFilterPopup;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.List;

public class FilterPropAdapter extends HeaderFooterAdapter<FilterProp> {

    private Context context;
    private LinearLayout.LayoutParams itemLayoutParams;
    private SearchFilterPopup popup;
    /**
     * Index of the button whose popup is open, or -1 when none is; onBindBasicItemView draws that
     * button in the selected style.
     */
    private int selectedPosition = -1;

    private OnFilterClickListener clickListener;
    private SearchResultFragment fragment;


    public FilterPropAdapter(Context context, List<FilterProp> list, View view) {
        super(context, list);

        this.context = context;

        //计算每个item的宽度
        int width = (CommonUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 12) * 5) / 4;
        int height = DisplayUtils.dip2px(context, 30);
        // Four buttons share the screen width with five 12dp gaps, two at the edges and three
        // between them. For example, a 1080-pixel screen where 12dp is 36 pixels gives (1080 - 5 *
        // 36) / 4 = 225 pixels per button, and every button is 30dp tall.
        itemLayoutParams = new LinearLayout.LayoutParams(width, height);

        // The popup is anchored to the view passed in. Its dismiss listener routes through
        // toggleSelection(-1), so a popup closed from outside the adapter also clears the selected
        // button.
        popup = new SearchFilterPopup(context, view);
        popup.setDismissListener(new SearchFilterPopup.DismissListener() {
            @Override
            public void onDismiss() {
                toggleSelection(-1);
            }
        });
        
        popup.setItemClickListener(new SearchFilterPopup.ItemClickListener() {
            @Override
            public void onClick(int position) {
                // A pick is ignored unless a button is currently selected and its index is still
                // inside the data, because the picked value is read from that button's property.
                if (mData == null || mData.isEmpty() || selectedPosition < 0 || selectedPosition >= mData.size()) {
                    return;
                }
                
                FilterProp prop = mData.get(selectedPosition);
                if (prop == null || prop.mPropValueList == null || prop.mPropValueList.isEmpty() || position < 0 || position >= prop.mPropValueList.size()) {
                    return;
                }
                
                PropValue value = prop.mPropValueList.get(position);
                // Storing the chosen value on the property makes onBindBasicItemView show the
                // value's name instead of the property name once mSelectedId is above zero.
                prop.mSelectedId = value.mVid;
                prop.mSelectedName = value.mName;

                // The entry carries the property id in title, the value id in id, the value's
                // index in the popup list in count, the property name in code and the value name
                // in text.
                SearchFilterEntry entry = new SearchFilterEntry();
                entry.title = mData.get(selectedPosition).mPid;
                entry.id = value.mVid;
                entry.count = position;
                entry.code = mData.get(selectedPosition).mName;
                entry.text = value.mName;
                // 选中筛选属性之后发送 event bus
                de.greenrobot.event.EventBus.getDefault().post(entry);
                // Passing the index that is already selected takes the close-self branch of
                // toggleSelection, which clears the selection and dismisses the popup.
                toggleSelection(selectedPosition);

            }
            
        });
    }
    
    
    public void setFragment(SearchResultFragment fragment) {
        this.fragment = fragment;
    }
    
	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_layout_btn_filter, null);
		return new FilterViewHolder(view);
	}

	@Override
	public void onBindBasicItemView(final RecyclerView.ViewHolder viewholder, final int position) {
		((FilterViewHolder)viewholder).itemBox.setLayoutParams(itemLayoutParams);
		
        // A selected button gets the red arrow, red text and a visible bottom divider. Other
        // buttons get the grey arrow and a hidden divider, with darker text once a value has been
        // chosen.
        if (selectedPosition == position) {
            ((FilterViewHolder)viewholder).itemBox.setBackgroundResource(R.drawable.search_bg_filter_btn_selected);
            ((FilterViewHolder)viewholder).bottomDivider.setAlpha(1);
            ((FilterViewHolder)viewholder).titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.search_ic_filter_bar_red), null);
            ((FilterViewHolder)viewholder).titleText.setTextColor(context.getResources().getColor(R.color.search_red));
            if( mData.get(position).mSelectedId > 0){
                ((FilterViewHolder)viewholder).titleText.setText(mData.get(position).mSelectedName);
            }else{
                ((FilterViewHolder)viewholder).titleText.setText(mData.get(position).mName);
            }
        } else {
            ((FilterViewHolder)viewholder).itemBox.setBackgroundResource(R.drawable.search_bg_filter_btn);
            ((FilterViewHolder)viewholder).bottomDivider.setAlpha(0);
            ((FilterViewHolder)viewholder).titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.search_ic_filter_bar_grey), null);
            if( mData.get(position).mSelectedId > 0){
                ((FilterViewHolder)viewholder).titleText.setText(mData.get(position).mSelectedName);
                ((FilterViewHolder)viewholder).titleText.setTextColor(context.getResources().getColor(R.color.text_main_33));
            }else{
                ((FilterViewHolder)viewholder).titleText.setText(mData.get(position).mName);
                ((FilterViewHolder)viewholder).titleText.setTextColor(context.getResources().getColor(R.color.text_main_66));
            }
        }

        
        ((FilterViewHolder)viewholder).itemContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // While the fragment's item request is still running, taps are refused with a
                // toast, so the filter cannot change mid-load.
                if (fragment != null && fragment.mRepository.itemRequest != null && !fragment.mRepository.itemRequest.isFinished) {
                    Toast.makeText(AppHelper.getApplication(), "正在获取数据，请稍后...", Toast.LENGTH_SHORT).show();
                    return;
                }
                int adapterPosition = viewholder.getAdapterPosition();

                toggleSelection(adapterPosition);
                clickListener.onClick(v, position, mData.get(position).mName);
            }
        });
	}

    /**
     * Moves the selection to position, where -1 means close. With nothing open, a real index opens
     * that button. With a button open, -1 or the same index closes it, and any other index
     * switches to that button. Both the old and the new index are notified so their styles redraw.
     */
    public void toggleSelection(int position) {
        if (selectedPosition == -1) {//从未展开过
            if (position != -1) {//展开第position个
                selectedPosition = position;
                notifyItemChanged(position);
                popup.showItems(mData.get(position).mPropValueList);
            }
        } else {//曾经展开过
            if (position == -1) {//关闭
                int prePosition = selectedPosition;
                // selectedPosition is reset before popup.dismiss(). If dismissing fires the
                // dismiss listener, its toggleSelection(-1) then finds nothing open and does
                // nothing.
                selectedPosition = position;
                notifyItemChanged(prePosition);
                popup.dismiss();
            } else {//别的展开或者自己关闭
                if (selectedPosition == position) {//自己关闭
                    selectedPosition = -1;
                    notifyItemChanged(position);
                    popup.dismiss();
                } else {//别的展开
                    int prePosition = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(prePosition);
                    notifyItemChanged(position);
                    popup.showItems(mData.get(position).mPropValueList);
                }
            }
        }
    }



	@Override
	public int getBasicItemType(int i) {
		return 0;
	}

	@Override
	public int getBasicItemCount() {
        if (mData == null){
            return 0;
        } else {
            // At most four buttons are shown, matching the quarter-screen width computed in the
            // constructor; for example, six properties still yield 4.
            return mData.size() <= 4 ? mData.size() : 4;
        }
	}

	public class FilterViewHolder extends RecyclerView.ViewHolder {

		LinearLayout itemBox;
		View itemContainer;
		TextView titleText;
		View bottomDivider;

		public FilterViewHolder(View itemView) {
			super(itemView);
			itemContainer = itemView.findViewById(R.id.ll_item_container);
			bottomDivider = itemView.findViewById(R.id.ll_bottom_devide);
			titleText = (TextView) itemView.findViewById(R.id.tv_fliter_btn);
			itemBox = (LinearLayout) itemView.findViewById(R.id.ll_item_box);
		}
	}
	
	public void setClickListener(OnFilterClickListener listener) {
		clickListener = listener;
	}
	
	public interface OnFilterClickListener {
		void onClick(View view, int position, String name);
	}
}
