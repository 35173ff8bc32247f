/*
 * Shows a shipment tracking timeline followed by rows from a RecommendAdapter in one list, using
 * three view types: 0 for a shipment entry, 1 for a recommendation and 2 for an expand footer.
 * While hasHeader is true, only the first shipment, the footer and the recommendations are
 * counted. Tapping the footer clears hasHeader so all shipments appear. Phone-number-like runs in
 * each entry's description become clickable spans. Their LogisticsPopupCallback shows the shared
 * StringPickerPopup, and picking the number there opens the dialer. getAnalysePagedIds collects
 * tracking ids across both shipment and recommendation positions.
 */
package com.valsaro.minebex.order.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.utils.CallbackTextLinkSpan;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.LinkSpans;
import com.valsaro.minebex.views.StringPickerPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogisticsAdapter extends BaseDataAdapter<ShipmentState> {

    /**
     * One popup per adapter, reused by every link click through LogisticsPopupCallback.
     */
    StringPickerPopup popup;
    /**
     * When true, the list is collapsed to the first shipment plus the footer; callers set it, and
     * the footer click clears it.
     */
    public boolean hasHeader;
    /**
     * getCount calls this without a null check, so it has to be set before the list first asks for
     * a count.
     */
    public RecommendAdapter recommendAdapter;
    public RelativeLayout footerView;
    public LogisticsAdapter(Activity activity, List<ShipmentState> list) {
        super(activity, list);
        popup = new StringPickerPopup(activity);
        popup.onStringSelectedListener = new StringPickerPopup.OnStringSelectedListener() {
            @Override
            public void onStringSelected(String number) {
                // Both ASCII and full-width hyphens are removed, so "138-1234-5678" dials as
                // 13812345678.
                number = number.replaceAll("-", "").replaceAll("－","");
                Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" +
                        number));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogisticsAdapter.this.mActivity.startActivity(dialIntent);
            }
        };

    }

    class LogisticsViewHolder {
        RelativeLayout arrivedLayout;
        RelativeLayout currentNormalLayout;
        RelativeLayout specialLayout;
        RelativeLayout normalLayout;
        RelativeLayout startLayout;
        TextView statusLabel;
        TextView addressText;
        View horizontalLine;
        View specialTopLine;
        TextView dayText;
        TextView timeText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position is mapped onto shipments, the footer or recommendations according to
        // getItemViewType.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                LinearLayout shipmentView = (LinearLayout) convertView;
                LogisticsViewHolder holder;
                if (shipmentView == null) {
                    shipmentView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_logistics, null);
                    holder = new LogisticsViewHolder();
                    holder.arrivedLayout = (RelativeLayout) shipmentView.findViewById(R.id.rl_logistics_current_arrived);
                    holder.currentNormalLayout = (RelativeLayout) shipmentView.findViewById(R.id.rl_logistics_current_normal);
                    holder.specialLayout = (RelativeLayout) shipmentView.findViewById(R.id.rl_logistics_special);
                    holder.normalLayout = (RelativeLayout) shipmentView.findViewById(R.id.rl_logistics_normal);
                    holder.startLayout = (RelativeLayout) shipmentView.findViewById(R.id.rl_logistics_start);
                    holder.statusLabel = (TextView) shipmentView.findViewById(R.id.tv_status_label);
                    holder.addressText = (TextView) shipmentView.findViewById(R.id.tv_item_logistics_address);
                    holder.horizontalLine = shipmentView.findViewById(R.id.h_line);
                    holder.specialTopLine = shipmentView.findViewById(R.id.rl_logistics_special_top_line);
                    holder.dayText = (TextView) shipmentView.findViewById(R.id.tv_day);
                    holder.timeText = (TextView) shipmentView.findViewById(R.id.tv_time);
                    shipmentView.setTag(holder);
                } else {
                    holder = (LogisticsViewHolder) shipmentView.getTag();
                }
                // Every layout variant is hidden first so a recycled row keeps nothing from the
                // entry it showed before; the branches below turn on only what this entry needs.
                holder.arrivedLayout.setVisibility(View.GONE);
                holder.currentNormalLayout.setVisibility(View.GONE);
                holder.specialLayout.setVisibility(View.GONE);
                holder.normalLayout.setVisibility(View.GONE);
                holder.startLayout.setVisibility(View.GONE);
                holder.horizontalLine.setVisibility(View.GONE);

                ShipmentState shipmentState = mData.get(position);
                // Reset to the default size because some branches shrink it to 10 and the view may
                // be reused.
                holder.dayText.setTextSize(13);

                // The last shipment is the start of the timeline and gets the start layout without
                // a status label, whatever its status.
                if (position == mData.size() - 1) {
                    holder.startLayout.setVisibility(View.VISIBLE);
                    holder.statusLabel.setVisibility(View.GONE);
                    holder.specialTopLine.setVisibility(View.GONE);
                    holder.dayText.setTextSize(10);
                } else {
                    // Statuses 1, 3 and 5 get a label and a highlighted layout, the arrived one
                    // for 3; any other status uses the normal layout, or the current-normal layout
                    // at position 0.
                    switch (shipmentState.mStatus) {
                        //当前状态
                        case 1://揽件
                            holder.statusLabel.setVisibility(View.VISIBLE);
                            holder.statusLabel.setText("已揽件");
                            holder.specialLayout.setVisibility(View.VISIBLE);
                            break;
                        case 3://已经签收
                            holder.statusLabel.setVisibility(View.VISIBLE);
                            holder.statusLabel.setText("已签收");
                            holder.arrivedLayout.setVisibility(View.VISIBLE);
                            break;
                        case 5://派送中
                            holder.statusLabel.setVisibility(View.VISIBLE);
                            holder.statusLabel.setText("派送中");
                            holder.specialLayout.setVisibility(View.VISIBLE);
                            break;
                        default:
                            holder.statusLabel.setVisibility(View.GONE);
                            if (position != 0) {
                                holder.normalLayout.setVisibility(View.VISIBLE);
                            } else {
                                holder.currentNormalLayout.setVisibility(View.VISIBLE);
                            }
                            holder.dayText.setTextSize(10);
                            break;
                    }
                    // The connecting line above an entry is hidden only for the first row, which
                    // has nothing above it.
                    if (position != 0) {
                        holder.specialTopLine.setVisibility(View.VISIBLE);
                    } else {
                        holder.specialTopLine.setVisibility(View.GONE);
                    }
                }

                // Position 0 is the newest entry and gets its own colour, while all older rows
                // share a second colour.
                if (position == 0) {
                    holder.statusLabel.setTextColor(CommonUtils.parseColor("#4B976B"));
                    holder.addressText.setTextColor(CommonUtils.parseColor("#4B976B"));
                } else {
                    mData.size();
                    holder.statusLabel.setTextColor(CommonUtils.parseColor("#999999"));
                    holder.addressText.setTextColor(CommonUtils.parseColor("#999999"));
                }

                TextView textView = holder.addressText;
                final String address = shipmentState.mDesc;

                // A new callback is made for each bind, but every one points back at this adapter
                // and so at the one shared popup.
                LogisticsPopupCallback callback = new LogisticsPopupCallback(this);

                try {
                    // LinkMovementMethod delivers taps to the ClickableSpans, and the transparent
                    // highlight keeps a coloured box from appearing over a pressed link.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setHighlightColor(Color.TRANSPARENT);
                    // Matches runs of 11 or more digits, ASCII hyphens or full-width hyphens. Runs
                    // longer than 14 characters are skipped below, so "138-1234-5678" (13
                    // characters) becomes a link and a 20-digit run does not.
                    Pattern pattern = Pattern.compile("([0-9-－]{11,})");
                    Matcher matcher = pattern.matcher(address);

                    SpannableString spanText = new SpannableString(address);

                    while (matcher.find()) {
                        int length = matcher.end() - matcher.start();
                        if (length > 14) {
                            continue;
                        }
                        String link = spanText.subSequence(matcher.start(), matcher.end()).toString();
                        ClickableSpan sub = new CallbackTextLinkSpan(link, callback);
                        // INCLUSIVE_EXCLUSIVE spans grow over text inserted at their start but not
                        // at their end.
                        spanText.setSpan(sub, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    textView.setText(spanText);

                } catch (Exception e) {
                    // A failure here, such as a null description, is only logged and can leave a
                    // recycled row showing its previous text.
                    e.printStackTrace();
                }

                holder.dayText.setText(shipmentState.getDisplayDate());
                holder.timeText.setText(shipmentState.getDisplayDTime());

                return shipmentView;
            case 2:
                // The footer is inflated fresh on each call, ignoring convertView, and the field
                // is replaced so the click listener hides the newest instance.
                footerView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_logistics_show, null);
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing hasHeader makes getCount include every shipment, and
                        // notifyDataSetChanged rebuilds the list with them.
                        hasHeader = false;
                        footerView.setVisibility(View.GONE);
                        notifyDataSetChanged();
                        Map<String, Object> map = new HashMap<>();
                        EventTracker.getInstance().trackEvent(null, "展开物流信息", map);
                    }
                });
                return footerView;
            case 1:
                int pos;
                // Recommendation positions are offset by the rows before them: 2 when collapsed,
                // otherwise the shipment count. With 5 shipments and 4 recommendations, collapsed
                // position 3 and expanded position 6 both map to recommendation 1.
                if (hasHeader) {
                    pos = position - 2;
                } else {
                    pos = position - super.getCount();
                }
                return recommendAdapter.getView(pos, convertView, parent);
        }

        return convertView;
    }

    /**
     * Size of the shipment data alone, without the footer or recommendations.
     */
    public int getShipmentCount() {
        return super.getCount();
    }

    @Override
    public Object getAnalysePagedIds(int firstPosition, int visibleCount, Map<Object, Object> trackData) {
        boolean isReady = getCount() > 0;
        // Positions run from firstPosition to visibleCount inclusive. Positions past the shipment
        // data are read from recommendAdapter after the shipment count is subtracted.
        if (isReady && (firstPosition >= 0 && firstPosition < getCount()) && (visibleCount >= 0 && visibleCount < getCount())) {
            try {
                Object obj;
                HashMap<Object, IdAnalyse.PagedToStringList> idsMap = new HashMap<Object, IdAnalyse.PagedToStringList>();
                while (firstPosition <= visibleCount) {
                    if (firstPosition < super.getCount()) {
                        obj = getItem(firstPosition);
                    } else {
                        obj = recommendAdapter.getItem(firstPosition - super.getCount());
                    }
                    if (obj instanceof IdAnalyse) {
                        ((IdAnalyse) obj).fillPagedMap(trackData, idsMap);
                    }
                    firstPosition++;
                }
                if (!idsMap.isEmpty()) {
                    ArrayList<PageToStringHelpClass> list = new ArrayList<>();
                    for (Map.Entry<Object, IdAnalyse.PagedToStringList> entry : idsMap.entrySet()) {
                        PageToStringHelpClass item = new PageToStringHelpClass();
                        item.ids = entry.getValue().toString();
                        // An empty String key is stored as null track_data, and other keys pass
                        // through unchanged.
                        item.track_data = entry.getKey() instanceof String && TextUtils.isEmpty((String) entry.getKey()) ? null : entry.getKey();
                        list.add(item);
                    }
                    return list;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // Collapsed means one shipment, one footer and the recommendations; expanded means all
        // shipments plus the recommendations. With 5 shipments and 4 recommendations this gives 6
        // collapsed and 9 expanded.
        int size = hasHeader ? recommendAdapter.getCount() + 2 : super.getCount() + recommendAdapter.getCount();
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 2;
            }
            return 1;
        } else {
            if (position < super.getCount()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Covers the three types returned by getItemViewType, since ListView requires each
        // returned type to be below this count.
        return 3;
    }
}
