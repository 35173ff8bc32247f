/*
 * A compound view for editing a moment's title and choosing its cover image. The constructor
 * inflates the title layout into this RelativeLayout and adds a watcher that keeps a character
 * counter in step with the title field. It also routes taps on the add-cover icon, the add-cover
 * text and the change button to one registered listener. Callers read and write the title through
 * getTitleText and setTitleText. After an image is picked they call setCoverImage, which swaps the
 * add-cover prompts for the image and the change button and records the path that
 * getCoverImagePath returns.
 */
package com.valsaro.minebex.c2c.moment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;

public class MomentTitleView extends RelativeLayout {

    private LayoutInflater inflater;
    private RelativeLayout titleLayout;
    private TextView countText;
    private EditText titleEdit;
    private DataImageView coverImage;
    private ImageView addCoverIcon;
    private TextView addCoverText;
    /**
     * Stays null until setOnCoverChangeListener is called, and cover taps before then do nothing.
     */
    private OnCoverChangeListener coverListener;
    private ImageButton changeButton;

    public interface OnCoverChangeListener {
        void onCoverClick();
    }

    public MomentTitleView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MomentTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MomentTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout's root params are not applied; the next line
        // adds it with match-parent width and wrap-content height (-1, -2).
        titleLayout = (RelativeLayout)inflater.inflate(R.layout.c2c_moment_title_layout, null);
        addView(titleLayout, new RelativeLayout.LayoutParams(-1, -2));

        titleEdit = (EditText)titleLayout.findViewById(R.id.moment_et_title);
        countText = (TextView)titleLayout.findViewById(R.id.moment_tv_num);
        titleEdit.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setTitleText, so setting a 5-character title
                // shows "5/32"; the 32 is only display text here and this watcher does not cap
                // input.
                int nums = s.toString().length();
                countText.setText(nums + "/32");
            }
        });
        coverImage = (DataImageView)titleLayout.findViewById(R.id.moment_iv_cover);
        addCoverIcon = (ImageView)titleLayout.findViewById(R.id.moment_iv_addcover);
        addCoverText = (TextView)titleLayout.findViewById(R.id.moment_tv_addcover);
        changeButton = (ImageButton)titleLayout.findViewById(R.id.moment_btn_change);
        // A single listener is shared by all three cover controls, so any of them asks the host to
        // pick a cover.
        OnClickListener onclick = new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (coverListener != null) {
                    coverListener.onCoverClick();
                }
            }
        };
        addCoverIcon.setOnClickListener(onclick);
        addCoverText.setOnClickListener(onclick);
        changeButton.setOnClickListener(onclick);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setOnCoverChangeListener(OnCoverChangeListener listener) {
        this.coverListener = listener;
    }

    public String getTitleText() {
        return titleEdit.getText().toString();
    }

    public void setTitleText(String title) {
        titleEdit.setText(title);
    }

    public String getCoverImagePath() {
        return coverImage.getAbsolutePath();
    }

    /**
     * The cover must be non-null, since startsWith is called on it.
     */
    public void setCoverImage(String cover) {
        addCoverIcon.setVisibility(View.GONE);
        addCoverText.setVisibility(View.GONE);
        coverImage.setVisibility(View.VISIBLE);
        changeButton.setVisibility(View.VISIBLE);
        coverImage.setImageSize(1000, 664);
        coverImage.setAbsolutePath(cover);
        if (cover.startsWith("file://")) {
            ImageLoader.with(getContext()).load(cover).into(coverImage);
        } else {
            ImageLoader.with(getContext()).load(cover).fitlarge().into(coverImage);
        }
    }

}
