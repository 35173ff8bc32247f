/*
 * The age list arrives as a JSON string in the fragment's arguments. onCreateView parses it into
 * FitAge items, and their texts fill a single-choice list in the same order. The item whose id
 * equals the passed id starts checked. A click reports that item's id and text to the public
 * listener and then dismisses the dialog. onStart anchors the window to the bottom of the screen
 * at full width.
 */
package com.valsaro.minebex.idle.dialog.agrgroup;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.idle.R;
import com.valsaro.minebex.idle.post.model.FitAge;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择适用年龄：列出发布页传入的年龄段（JSON），当前选中的一项被勾选，点一项即交给 listener 并关闭。
 */
public class AgeGroupSelectDialog extends BaseDialogFragment {

    public OnAgeSelectedListener listener;

    public interface OnAgeSelectedListener {
        void onAgeSelected(int fitAgeId, String text);
    }

    /**
     * Both values go into the arguments so they survive recreation of the fragment; the listener
     * is a field and must be set again after recreation.
     */
    public static AgeGroupSelectDialog newInstance(String fitAgeJson, int fitAgeId) {
        AgeGroupSelectDialog dialog = new AgeGroupSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("fit_age_json", fitAgeJson);
        bundle.putInt("fit_age_id", fitAgeId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.idle_dialog_age_group, container, false);
        Bundle bundle = getArguments();
        List<FitAge> parsed = new Gson().fromJson(bundle.getString("fit_age_json"), new TypeToken<List<FitAge>>() {
        }.getType());
        // Gson returns null for a null or empty JSON string; that case gives an empty list here,
        // so parsing yields no NullPointerException.
        final List<FitAge> ages = parsed == null ? new ArrayList<FitAge>() : parsed;
        int selectedId = bundle.getInt("fit_age_id");

        List<String> texts = new ArrayList<>();
        // Stays -1 when no age matches, and then nothing is checked. If ids repeat, the last match
        // wins: ids 1, 2, 2 with selected id 2 check index 2.
        int checked = -1;
        for (int i = 0; i < ages.size(); i++) {
            texts.add(ages.get(i).mText);
            if (ages.get(i).mAgeId == selectedId) {
                checked = i;
            }
        }
        ListView listView = view.findViewById(R.id.lv_age);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, texts));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // ages and texts share indexes, so the clicked position selects the matching
                // FitAge.
                FitAge age = ages.get(position);
                if (listener != null) {
                    listener.onAgeSelected(age.mAgeId, age.mText);
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start: it puts the window at the bottom, at full screen width, with its
        // height fitted to the list.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
