/*
 * Shows a centered dialog built from a DialogContent passed in the fragment arguments: a title,
 * formatted body text, a QR image, a WeChat id with a copy action, and a button that saves the QR
 * image. onCreateView only inflates the layout and looks up the views. onViewCreated sizes the
 * window, sends an analytics event and reads the arguments, then fills and wires every view. If
 * the content is missing it dismisses itself before any of that wiring. The click handlers all
 * read the dialogContent field set there.
 */
package com.valsaro.minebex.captain.home.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.DialogContent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.share.ImageShareUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class AddTeacherDialog extends DialogFragment {

    /**
     * Held from the constructor and used only to inflate the layout; window sizing, image loading,
     * copying and saving use getContext() instead.
     */
    private Context context;
    private ImageView closeButton;
    private TextView titleView;
    private TextView contentView;
    private ImageView qrCodeView;
    private TextView wechatTextView;
    private TextView wechatOperateView;
    private TextView confirmButton;

    private DialogContent dialogContent;

    public AddTeacherDialog(Context context) {
        this.context = context;
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View currentView = LayoutInflater.from(context).inflate(R.layout.captain_home_dialog_add_teacher , container , false);
        closeButton = currentView.findViewById(R.id.dialog_close);
        titleView = currentView.findViewById(R.id.dialog_title);
        contentView = currentView.findViewById(R.id.dialog_content);
        qrCodeView = currentView.findViewById(R.id.dialog_qr_code);
        wechatTextView = currentView.findViewById(R.id.dialog_wechat_text);
        wechatOperateView = currentView.findViewById(R.id.dialog_wechat_operate_text);
        confirmButton = currentView.findViewById(R.id.dialog_button);
        return currentView;
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog() is null when the fragment is not shown as a dialog, so all window setup is
        // skipped in that case.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.CENTER;
                // Leaves a 20 dp margin on each side: if dpToPx(20) gives 60 px on a 1080 px wide
                // screen, the dialog is 1080 - 2 * 60 = 960 px wide.
                params.width = AppUtils3.getScreenWidth(getContext()) - AppUtils3.dpToPx(20.0F) * 2;
                window.setAttributes(params);
            }
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Minebex_LoadingViewDialog);

        // The analytics event is sent before the arguments are checked, so it is recorded even
        // when the dialog then dismisses itself for missing content.
        Map<String, Object> properties = new HashMap<>();
        properties.put("e_name", "贝贝团长_添加导师弹窗_曝光");
        properties.put("router", "bb/captain/home");
        properties.put("tab", "团长");
        AnalyseManager.getAnalyser().trackEvent("float_start", properties);

        // The content must arrive as a Parcelable under DialogContent.TAG; with no arguments or no
        // such entry the dialog dismisses at once and no listeners are set.
        // dismissAllowingStateLoss does not throw if the host state is already saved.
        Bundle arguments = getArguments();
        if (arguments == null) {
            dismissAllowingStateLoss();
            return;
        }
        dialogContent = arguments.getParcelable(DialogContent.TAG);
        if (dialogContent == null) {
            dismissAllowingStateLoss();
            return;
        }

        closeButton.setOnClickListener(v -> dismissAllowingStateLoss());

        // View.GONE is passed as the visibility these helpers use when hiding a view, so a hidden
        // title, WeChat line or button takes no layout space.
        ViewUtils.setTextOrHideWithVisibility(titleView , dialogContent.title , View.GONE);
        ViewUtils.setFormattedTextOrGone(contentView , dialogContent.content);

        // The same img URL is what the save button downloads below.
        ImageLoader.getInstance(getContext()).load(dialogContent.img).into(qrCodeView);

        ViewUtils.setTextOrHideWithVisibility(wechatTextView , "微信号：" + dialogContent.wechatText , View.GONE);

        ViewUtils.setTextOrHideWithVisibility(wechatOperateView , dialogContent.wechatOperateText , View.GONE);
        wechatOperateView.setOnClickListener(v -> {
            // Copies the raw wechatText without the label prefix shown in wechatTextView, using an
            // empty clip label.
            AppUtils3.copyToClipboard(getContext() , dialogContent.wechatText , "");
            ToastUtils.showShortToast("复制成功");
        });

        // Tags the copy view with a fixed name and binds the content's getNeZha() data to it; the
        // save button gets the same treatment below with its own tag.
        ViewBindHelper.setViewTag(wechatOperateView, "添加导师弹窗_复制微信号");
        ViewBindHelper.manualBindNezhaData(wechatOperateView, dialogContent.getNeZha());

        ViewUtils.setTextOrHideWithVisibility(confirmButton , dialogContent.buttonText , View.GONE);
        confirmButton.setOnClickListener(v -> {
            // Downloads img and saves it; the callback only reports the outcome with a short toast
            // for success or failure.
            ImageShareUtils.downloadAndSave(getContext(), dialogContent.img, new ImageShareUtils.ShareCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.showShortToast("保存成功");
                }

                @Override
                public void onFailure() {
                    ToastUtils.showShortToast("保存失败");

                }
            });
        });

        ViewBindHelper.setViewTag(confirmButton, "添加导师弹窗_保存二维码");
        ViewBindHelper.manualBindNezhaData(confirmButton, dialogContent.getNeZha());
    }

}
