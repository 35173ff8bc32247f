/*
 * Drives the suggestion list under an email field from saved email history. mHistory holds the
 * full history, as maps keyed "txt", copied from the data at construction. The filter narrows it
 * by prefix and publishes the matches as the shown data through setData. Tapping a row writes that
 * email into the field and closes the popup. The history is stored in preferences as one
 * ';'-separated string that loadHistoryEmails splits.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带有记录历史的邮箱适配器
 */
public class EmailHistoryAdapter extends BaseDataAdapter
        implements Filterable
{

    /**
     * 缓存用户邮箱的key
     */
    public static final String PREF_USER_EMAIL = "minebex_pref_user_email";

    private EmailHistoryFilter mFilter;
    /**
     * The unfiltered source for filtering; mData is replaced with each result, while this list
     * keeps every entry.
     */
    private List<Map<String, String>> mHistory = new ArrayList<Map<String, String>>();

    private EditText editText;
    private android.view.LayoutInflater inflater;

    private static class EmailItemHolder
    {
        TextView textView;
    }

    public EmailHistoryAdapter(Activity activity, List data, EditText mail)
    {
        super(activity, data);
        // Must be an AutoCompleteEditText, because the row click casts it to dismiss the popup.
        editText = mail;

        mHistory.addAll(mData);
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public void setData(List data)
    {
        // Replaces the shown list by reference; mHistory is not touched.
        mData = data;
        notifyDataSetChanged();
    }

    public void clearHistory()
    {
        String[] emails = loadHistoryEmails(mActivity);

        if (emails != null)
        {
            for (String email : emails)
            {
                Map<String, String> item = new HashMap<String, String>();
                item.put("txt", email);
                // HashMap equality is by content, so a new one-entry map matches and removes the
                // stored entry with the same email.
                mHistory.remove(item);
            }
        }

        // With the preference set to null, loadHistoryEmails returns null from then on.
        PrefUtils.setString(mActivity, PREF_USER_EMAIL, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        EmailItemHolder holder;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_popup_user_info, null);
            holder = new EmailItemHolder();
            
            holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else
        {
            holder = (EmailItemHolder) convertView.getTag();
        }
        
        if (mData != null && mData.size() > 0)
        {
            Map map = (Map) mData.get(position);
            if (holder.textView != null)
            {
                holder.textView.setText((CharSequence) map.get("txt"));
            }
        }

        // The email is read back from the bound text, so the click writes exactly what the row
        // shows, trimmed.
        final  String email =  holder.textView.getText().toString().trim();
        
        holder.textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                editText.setText(email);
                ((AutoCompleteEditText)editText).dismissPopup();
            }
        });
        
        return convertView;
    }

    class EmailHistoryFilter extends Filter
    {

        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults results = new FilterResults();

            String f = constraint.toString();

            List<Map<String, String>> filterList = new ArrayList<Map<String, String>>();

            if (mHistory != null && mHistory.size() > 0)
            {
                for (int i = 0; i < mHistory.size(); i++)
                {
                    Map<String, String> item = mHistory.get(i);

                    // Keeps entries that start with the typed text but do not begin with "@".
                    if (item.get("txt").startsWith(f) && !item.get("txt").startsWith("@"))
                    {
                        filterList.add(item);
                    }

                    // An exact match or an empty constraint ends filtering with an empty result
                    // whose values are null, which publishResults passes to setData. Typing an
                    // email already in the history hides all suggestions.
                    if (TextUtils.equals(item.get("txt"), f) || f.length() < 1)
                    {
                        return new FilterResults();
                    }
                }
            }

            results.count = filterList.size();
            results.values = filterList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            setData((List)results.values);
        }

    }

    @Override
    public Filter getFilter()
    {
        // Created on first use; later calls return the same filter.
        if (mFilter == null)
        {
            mFilter = new EmailHistoryFilter();
        }
        return mFilter;
    }

    /**
     * 从缓存中读取历史的邮箱数据
     * 
     * @return 上次保存的邮箱数据
     */
    public static String[] loadHistoryEmails(Context context)
    {
        String emailsStr = PrefUtils.getString(context, PREF_USER_EMAIL);
        // Two emails joined by ';' give a two-element array; a missing or empty value gives null.
        String[] emails = !TextUtils.isEmpty(emailsStr) ? emailsStr.split(";") : null;

        return emails;
    }

}
