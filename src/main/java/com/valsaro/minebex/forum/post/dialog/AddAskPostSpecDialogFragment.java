/*
 * Shows a one-button notice dialog over a background dimmed to 0.8; the button dismisses it.
 */
package com.valsaro.minebex.forum.post.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.obterel.yuerbao.dialog.ForumDialogFragment;
import com.valsaro.minebex.forum.R;

public class AddAskPostSpecDialogFragment extends ForumDialogFragment implements View.OnClickListener {
    /**
     * Creates the dialog without arguments, since the layout needs none.
     */
    public static AddAskPostSpecDialogFragment newInstance() {
        AddAskPostSpecDialogFragment addAskPostSpecDialogFragment = new AddAskPostSpecDialogFragment();
        return addAskPostSpecDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.yuer_ask_post_spec_dialog, container, false);
        View know = view.findViewById(R.id.tv_ask_post_spec_know);
        know.setOnClickListener(this);

        return view;
    }

    @Override
    public final float getDimAmount() {
        return 0.8f;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
