/*
 * setup turns the "_"-joined platforms string into an ordered, duplicate-free list of channel
 * numbers and labels shown in a GridView. show wraps that grid, below the optional header and
 * custom views, in a dialog at the bottom of the screen. A click dismisses that dialog if it is
 * showing, then reports the channel number. Every dismissal reports onShareDialogDismiss. Builder
 * prepares a panel offering channel 2 or nothing, plus an optional title header and a button that
 * only closes the panel. It also sets a listener that shares the configured card through
 * ShareUtil.
 */
package com.minebex.common.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.share.util.ShareConfig;
import com.minebex.common.share.util.ShareUtil;
import com.minebex.common.share.util.ShareUtils;
import com.minebex.common.share.view.listener.ShareDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享渠道面板。platforms 是以 "_" 连接的渠道名（如 "weixin_timeline_qq"），未知的名称不显示，null 或 "all" 为全部渠道；
 * 点击时以渠道编号回调：1 QQ空间，2 微信好友，3 朋友圈，4 微博，5 QQ好友，6 复制链接，8 短信，11 保存图片
 * （与 ShareHandlerFactory 的编号一致，名称见 ShareUtils.getChannelName）。可以弹出对话框（show），也可以填进页面里已有的 GridView（setup）。
 */
public class ShareDialog {

    /**
     * CHANNELS and LABELS are parallel arrays: index i in one matches index i in the other, so
     * they must be edited together.
     */
    private static final int[] CHANNELS = {1, 2, 3, 4, 5, 6, 8, 11};
    private static final String[] LABELS = {"QQ空间", "微信好友", "朋友圈", "微博", "QQ好友", "复制链接", "短信", "保存图片"};

    /**
     * 每行显示的渠道数
     */
    public int lineNum = 4;

    /**
     * 面板样式，由调用方设置（多图分享设为 1）
     */
    public int mode;

    /**
     * Assigned only by show. When setup is used on its own it stays null, so the dismiss call on
     * click does nothing.
     */
    private Dialog dialog;
    private View headerView;
    private View customView;
    /**
     * context, platforms and listener are filled only by Builder.build and are read only by the
     * no-argument show().
     */
    private Context context;
    private String platforms;
    private ShareDialogListener listener;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * 弹出 Builder 配好的面板
     */
    public int show() {
        return show(context, platforms, listener);
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * 弹出分享面板，返回显示的渠道数
     */
    public int show(Context context, String platforms, final ShareDialogListener listener) {
        // Children are stacked top to bottom: header, custom view, then the channel grid.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addDetached(content, headerView);
        addDetached(content, customView);
        GridView grid = new GridView(context);
        content.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The grid's click listener reads the dialog field only at click time, so assigning the
        // dialog after setup is enough for it to be dismissed on click.
        int count = setup(grid, platforms, listener);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Fires on every dismissal, including the one triggered by a channel click.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onShareDialogDismiss();
                }
            }
        });
        dialog.show();
        // May be 0; the dialog is shown even if no channel matched.
        return count;
    }

    /**
     * 把渠道填进 grid，点击时关闭面板（若是 show 弹出的）并回调渠道编号；返回显示的渠道数
     */
    public int setup(GridView grid, String platforms, final ShareDialogListener listener) {
        final List<Integer> channels = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // null or "all" expands to every channel. An empty string is neither, so it shows no
        // channels at all.
        if (platforms == null || "all".equals(platforms)) {
            platforms = "qzone_weixin_timeline_weibo_qq_copy_sms_saveimage";
        }
        if (!TextUtils.isEmpty(platforms)) {
            // Grid order follows the order of names in the string, not CHANNELS. A repeated name
            // adds its channel only once.
            for (String name : platforms.split("_")) {
                for (int i = 0; i < CHANNELS.length; i++) {
                    // Channel 1 is left out only when ShareConfig is already initialized and hides
                    // QQ Zone; before initialization it still appears.
                    if (CHANNELS[i] == 1 && ShareConfig.isInitialized() && ShareConfig.getInstance().isHideQQQzone()) {
                        continue;
                    }
                    if (ShareUtils.getChannelName(CHANNELS[i]).equals(name) && !channels.contains(CHANNELS[i])) {
                        channels.add(CHANNELS[i]);
                        labels.add(LABELS[i]);
                    }
                }
            }
        }
        // lineNum values of 0 or below fall back to 4 columns.
        grid.setNumColumns(lineNum > 0 ? lineNum : 4);
        grid.setAdapter(new ArrayAdapter<>(grid.getContext(), android.R.layout.simple_list_item_1, labels));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The panel closes before the listener runs, so a listener that opens another
                // dialog is not covered by this one.
                dismiss();
                if (listener != null) {
                    // position indexes channels, which stays aligned with the labels given to the
                    // adapter because both lists grow together.
                    listener.onShareDialogClick(channels.get(position));
                }
            }
        });
        return channels.size();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A View can have only one parent, and each show builds a new LinearLayout. Detaching first
     * lets the same header or custom view be shown again on a later show call.
     */
    private static void addDetached(LinearLayout parent, View child) {
        if (child == null) {
            return;
        }
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        parent.addView(child);
    }

    /**
     * 单条分享的面板：标题、分享卡片（缩略图 thumb、标题 shareTitle、链接 target），needShare 时提供微信好友渠道，
     * addRepayBtn 加一个关闭面板回到支付页的“重新支付”按钮。
     */
    public static class Builder {
        private final Context context;
        private boolean needShare;
        private String thumb;
        private String title;
        private String shareTitle;
        private String target;
        private boolean repayBtn;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNeedshare(boolean needShare) {
            this.needShare = needShare;
            return this;
        }

        public Builder setThumb(String thumb) {
            this.thumb = thumb;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
            return this;
        }

        public Builder setTarget(String target) {
            this.target = target;
            return this;
        }

        public Builder addRepayBtn() {
            this.repayBtn = true;
            return this;
        }

        public ShareDialog build() {
            final ShareDialog shareDialog = new ShareDialog();
            shareDialog.context = context;
            // needShare false yields an empty string, which setup turns into zero channels, unlike
            // null, which would show them all.
            shareDialog.platforms = needShare ? ShareUtils.getChannelName(2) : "";
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setGravity(Gravity.CENTER);
                titleView.setText(title);
                shareDialog.setHeaderView(titleView);
            }
            if (repayBtn) {
                Button repay = new Button(context);
                repay.setText("重新支付");
                // The button only dismisses the panel, which also triggers the dismiss listener.
                repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();
                    }
                });
                shareDialog.setCustomView(repay);
            }
            shareDialog.listener = new ShareDialogListener() {
                @Override
                public void onShareDialogClick(int channel) {
                    // Clicks are ignored unless the Builder was given an Activity, because
                    // ShareUtil.share needs one.
                    if (!(context instanceof Activity)) {
                        return;
                    }
                    ShareUtil.Builder builder = new ShareUtil.Builder();
                    builder.title = shareTitle;
                    builder.imageUrl = thumb;
                    builder.webPageUrl = target;
                    // No bitmap is set here, so ShareUtil downloads thumb first; with an empty
                    // thumb the share ends in a failure toast.
                    builder.build().share((Activity) context, channel, 0, null);
                }

                @Override
                public void onShareDialogDismiss() {
                }
            };
            return shareDialog;
        }
    }
}
