/*
 * Guide dialog that shows one of two images, picked by the type passed to newInstance, and closes
 * when its root view is tapped.
 */
package com.valsaro.minebex.forum.knowledge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.obterel.yuerbao.dialog.ForumDialogFragment;
import com.valsaro.minebex.forum.R;

public class KnowGudieDialogFragment extends ForumDialogFragment implements View.OnClickListener {

    /**
     * The type is kept in the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static KnowGudieDialogFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("guide_type", type);
        KnowGudieDialogFragment fragment = new KnowGudieDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mParent = inflater.inflate(R.layout.know_poster_guide_dialog, container, false);
        ImageView img = mParent.findViewById(R.id.iv_gudie_img);
        Bundle args = getArguments();
        // Type 1 shows the task guide image; any other value, including a missing key read as 0,
        // shows the poster guide image.
        if (args.getInt("guide_type") == 1) {
            img.setImageResource(R.drawable.forum_knowledge_task_img_guide);
        } else {
            img.setImageResource(R.drawable.forum_know_detail_img_poster_guide);
        }
        // The whole root view is the click target, so a tap anywhere on the content closes the
        // dialog.
        mParent.setOnClickListener(KnowGudieDialogFragment.this);
        return mParent;
    }

    @Override
    public void onClick(View v) {
        // Allowing state loss lets a tap that arrives after the host's state was saved still close
        // the dialog instead of throwing.
        dismissAllowingStateLoss();
    }

    @Override
    public final float getDimAmount() {
        // Overrides ForumDialogFragment's dim amount with a fixed 0.8.
        return 0.8f;
    }
}
