/*
 * Builds and shows a single-choice dialog of gender labels (two plain ones, or four when pregnancy
 * mode is on) and passes the tapped label to an optional listener. The constructor fixes the
 * option array. show() sets the title and an adapter whose rows pair each label with a radio
 * button checked only at the preselected index, then dismisses the dialog after a tap. setListener
 * must be called before show() for the choice to be reported.
 */
package com.valsaro.minebex.member.setting.gender;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

/**
 * 性别选择Dialog
 */
public class GenderDialog extends AlertDialog.Builder {

    /**
     * Row position whose radio starts checked; a value outside the options range leaves every
     * radio unchecked.
     */
    private int selectedIndex;
    private String title = "设定性别";
    private String[] options;
    private boolean pregnancyMode;

    public GenderDialog(Context context, int selectedIndex, boolean pregnancyMode) {
        super(context);
        this.selectedIndex = selectedIndex;
		this.pregnancyMode = pregnancyMode;
		if(pregnancyMode){
			// Four entries here, so valid indices are 0 to 3, against 0 to 1 otherwise.
			options = new String[]{"公主", "王子", "孕育中", "备孕中"};
		}else {
			options = new String[]{"男", "女"};
		}
    }

    private OnGenderSelectedListener listener;

    public GenderDialog setListener(OnGenderSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public AlertDialog show() {
        setTitle(title);
        setAdapter(new GenderAdapter(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // which is the tapped row position, so the listener receives the label text
                    // rather than an index, e.g. row 1 in plain mode gives options[1].
                    listener.onSelected(options[which]);
                }
                dialog.dismiss();
            }
        });
        return super.show();
    }

    private class GenderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object getItem(int position) {
            return options[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; setting the radio on every call below keeps a
            // reused row from showing a stale check.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_dialog_gender, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radio);
            textView.setText(options[position]);
            if (selectedIndex == position) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            return convertView;
        }
    }

    public static abstract class OnGenderSelectedListener {
        public abstract void onSelected(String gender);
    }
}
