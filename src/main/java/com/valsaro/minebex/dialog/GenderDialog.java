/*
 * Builds a single-choice list dialog of gender labels on top of AlertDialog.Builder. The
 * constructor picks the two default labels or, in pregnancy mode, four others. show() attaches an
 * adapter that renders each label with a radio button checked at selectedIndex. A tap passes the
 * chosen label to the optional listener and closes the dialog.
 */
package com.valsaro.minebex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;

public class GenderDialog extends AlertDialog.Builder {

    /**
     * Default pair of labels, replaced in the constructor when pregnancyMode is true; the adapter
     * and the click handler both read whichever array ends up here.
     */
    private String[] genders = new String[] {"男", "女"};

    /**
     * Position whose radio is checked; a value outside 0..genders.length-1, such as -1, leaves
     * every radio unchecked.
     */
    private int selectedIndex;

    private GenderListener listener;

    private boolean pregnancyMode;

    public static abstract class GenderListener {
        public abstract void onGenderSelected(String gender);
    }

    public GenderDialog(Context context, int selectedIndex, boolean pregnancyMode) {
        super(context);
        this.selectedIndex = selectedIndex;
        this.pregnancyMode = pregnancyMode;
        if (pregnancyMode)
            genders = new String[]{"公主", "王子", "孕育中", "备孕中"};
    }

    public GenderDialog setListener(GenderListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public AlertDialog show() {
        // Title and adapter are applied at show time, and the click index i is the adapter
        // position, so it indexes genders directly.
        setTitle("设定性别");
        setAdapter(new GenderAdapter(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The listener is optional; without one a tap only dismisses.
                if (listener != null)
                    listener.onGenderSelected(genders[i]);
                dialogInterface.dismiss();
            }
        });
        return super.show();
    }

    private class GenderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return genders.length;
        }

        @Override
        public Object getItem(int i) {
            return genders[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Row views are recycled, so the radio state below is set on both branches; setting
            // only the checked case would leave stale checks on reused rows.
            if (view == null)
                view = LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.LayoutRes.layout_gender_dialog, viewGroup, false);
            TextView v1 = (TextView)view.findViewById(AppResources.IdRes.textView);
            RadioButton radio = (RadioButton) view.findViewById(AppResources.IdRes.radio);
            v1.setText(genders[i]);
            if (selectedIndex == i)
                radio.setChecked(true);
            else
                radio.setChecked(false);
            return view;
        }
    }
}
