/*
 * Builds a single-choice list dialog of gender labels: baby mode offers 公主, 王子, 孕育中 and 备孕中, and
 * otherwise 男 and 女. show sets the title and a GenderAdapter, whose rows put a checked radio
 * button on the option at selectedIndex. Tapping a row passes that option's label to listener, if
 * one is set, and dismisses the dialog. Callers match on the returned label text, so these strings
 * must stay in step with theirs.
 */
package com.valsaro.minebex.member.setting.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsaro.minebex.member.R;

public final class GenderDialog extends AlertDialog.Builder {
    private int selectedIndex;
    private String title = "设定性别";
    public GenderListener listener;
    private String[] options;
    private boolean babyMode;

    public GenderDialog(Context context, int sex, boolean babyMode) {
        super(context);
        // An index into options that is shown as checked. It does not limit which rows can be
        // tapped, and an out-of-range value simply checks no row.
        this.selectedIndex = sex;
        this.babyMode = babyMode;
        if (babyMode) {
            this.options = new String[] {
                    "公主",
                    "王子",
                    "孕育中",
                    "备孕中"
            };
        } else {
            this.options = new String[] {
                    "男",
                    "女"
            };
        }
    }

    @Override
    public final AlertDialog show() {
        setTitle(title);
        final GenderDialog dialog = this;
        setAdapter(new GenderAdapter(), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                if (dialog.listener != null) {
                    // which is the tapped row's position, matching the adapter's order over
                    // options.
                    dialog.listener.onGenderSelected(options[which]);
                }
                dialogInterface.dismiss();
            }
        });
        return super.show();
    }

    /**
     * 性别列表的Adapter
     *
     */
    final class GenderAdapter extends BaseAdapter {
        private GenderDialog dialog = GenderDialog.this;

        public final int getCount() {
            return dialog.options.length;
        }

        public final Object getItem(int i) {
            return dialog.options[i];
        }

        public final long getItemId(int i) {
            return i;
        }

        public final View getView(final int i, View view, final ViewGroup viewGroup) {
            // Android may pass back a recycled row, so both the text and the checked state are set
            // every time.
            if (view == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
                view = layoutInflater.inflate(R.layout.member_dialog_gender, viewGroup, false);
            }
            TextView textView = (TextView) view.findViewById(R.id.textView);
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio);
            textView.setText(this.dialog.options[i]);
            if (dialog.selectedIndex == i) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            return view;
        }
    }

    /**
     * 性别选择的监听器
     */
    public static abstract class GenderListener {
        public abstract void onGenderSelected(String string);
    }

}
